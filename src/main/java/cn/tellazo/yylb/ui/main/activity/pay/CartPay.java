package cn.tellazo.yylb.ui.main.activity.pay;

import android.content.Intent;

import cn.tellazo.yylb.common.responsebean.shopcart.Goodslist;
import cn.tellazo.yylb.ui.main.fragment.Main_ShoppingCart;

import java.util.List;

/**
 * Pays for the checked cart rows that Main_ShoppingCart hands on, all in one BuyCommodity marked
 * as the cart's.
 */
public class CartPay extends Pay {

    /**
     * A row's sid is its period id; it costs its count, times 10 when yunjiage is "10".
     */
    @Override
    protected String readOrder(Intent intent) {
        isCart = "1";
        List<Goodslist> goodslist = (List<Goodslist>) intent.getSerializableExtra(Main_ShoppingCart.GOODLIST);
        StringBuilder goods = new StringBuilder();
        for (Goodslist gl : goodslist) {
            int count = Integer.parseInt(gl.getCanyurenci());
            addShop(gl.getSid(), gl.getCanyurenci());
            mMoney += gl.getYunjiage().equals("10") ? count * 10 : count;
            String title = gl.getS_title().replace("&nbsp;", " ");
            goods.append(title).append("  ").append(count).append("人次\n");
        }
        return goods.toString().trim();
    }
}
