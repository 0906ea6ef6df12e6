/*
 * Wraps one ShoppingCart in a field named exactly like its type, with plain accessors.
 */
package cn.tellazo.yylb.common.responsebean.shopcart;

public class Result {

    private ShoppingCart ShoppingCart;

    public void setShoppingCart(ShoppingCart ShoppingCart) {
        this.ShoppingCart = ShoppingCart;
    }

    public ShoppingCart getShoppingCart() {
        return ShoppingCart;
    }
}
