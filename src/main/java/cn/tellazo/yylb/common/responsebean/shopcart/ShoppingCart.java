/*
 * Holds the cart rows; CartUtil shows this list's size on the cart badges.
 */
package cn.tellazo.yylb.common.responsebean.shopcart;

import java.util.List;

public class ShoppingCart {

    private List<Goodslist> goodslist;

    public List<Goodslist> getGoodslist() {
        return goodslist;
    }
}
