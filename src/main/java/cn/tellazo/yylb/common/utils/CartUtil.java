/*
 * queryCart reads the user id; with none it zeroes the badges at once, otherwise it enqueues
 * selectShoppingCart and sets the badges later in the callback. setBadges writes the count as text
 * on each non-null badge, then shows it for a positive count and hides it for zero. A failed call
 * leaves the badges as they were and hands the error to NetWorkUtil.
 */
package cn.tellazo.yylb.common.utils;

import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.shopcart.CartBean;
import cn.tellazo.yylb.common.responsebean.shopcart.Goodslist;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.BadgeView;
import cn.tellazo.yylb.utils.NetWorkUtil;
import cn.tellazo.yylb.utils.StringCheck;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart badges: asks the server how many rows the user's cart holds and shows that count on
 * every badge MyApplication holds (Main's tab, Mall, the goods detail). A logged-out user or an
 * empty cart hides them.
 */
public class CartUtil {

    public static void queryCart() {
        String uid = UserManager.getUserId();
        if (!StringCheck.isValid(uid)) {
            setBadges(0);
            return;
        }
        Call<CartBean> call = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER).selectShoppingCart(uid);
        call.enqueue(new Callback<CartBean>() {
            @Override
            public void onResponse(Call<CartBean> call, Response<CartBean> response) {
                CartBean bean = response.body();
                // An empty body leaves the badges untouched, unlike a state other than "0001",
                // which zeroes them.
                if (bean == null) {
                    return;
                }
                int count = 0;
                // Any other state keeps count at 0, so every badge hides.
                if (bean.getState().equals("0001")) {
                    List<Goodslist> list = bean.getResult().getShoppingCart().getGoodslist();
                    if (list != null) {
                        count = list.size();
                    }
                }
                setBadges(count);
            }

            @Override
            public void onFailure(Call<CartBean> call, Throwable throwable) {
                NetWorkUtil.isNetBreak(throwable);
            }
        });
    }

    private static void setBadges(int count) {
        // A badge not created yet is null and skipped, so an early call changes nothing on it.
        BadgeView[] badges = {MyApplication.getBadgeView(), MyApplication.getBadgeView1(), MyApplication.getBadgeView2()};
        for (BadgeView badge : badges) {
            if (badge != null) {
                // The text is set even when hiding, so count 0 writes "0" and then hides the view.
                badge.setText(String.valueOf(count));
                if (count > 0) {
                    badge.show();
                } else {
                    badge.hide();
                }
            }
        }
    }
}
