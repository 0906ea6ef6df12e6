/*
 * Adds a good to the shopping cart after checking its purchase limit. Save sends a missing user to
 * the login screen and stops on empty ids or counts with a toast. It then asks the server for the
 * good's remaining limit and, depending on the reply state, calls addtoCart. addtoCart posts the
 * user id, good id and count. On success it notifies the SaveToCartListener, broadcasts the change
 * and writes the new cart count into the application's badge views. Both requests are
 * asynchronous, so Save returns before anything is added.
 */
package cn.tellazo.yylb.common.custom.other;

import android.app.Activity;
import android.content.Intent;

import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.appcomponent.broadcast.BroadCastSender;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.add_delete_cart.CartCount;
import cn.tellazo.yylb.common.responsebean.good_limit.GoodLimitBean;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;
import cn.tellazo.yylb.utils.NetWorkUtil;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * des：加入购物车时候的检查逻辑
 */

public class SaveToCart {
    private RestApi mRestApi;
    /**
     * Remaining limit from the last limit reply; it is only compared with "0".
     */
    private String surplus;
    private SaveToCartListener mListener;

    public SaveToCart() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
    }

    /**
     * A missing user or an empty uid opens login without a toast. A uid that fails
     * StringCheck.isValid for another reason only gets a toast.
     */
    public void Save(Activity activity, String goodId, String canyurenshu) {
        Customer user = UserManager.getUser();
        if (user == null || user.getUid().equals("")) {
            Intent intent = new Intent(activity,Login.class);
            activity.startActivity(intent);
            return;
        }
        final String uid = user.getUid();
        if (!StringCheck.isValid(uid)) {
            ToastUtil.toToast("用户id为空");
            return;
        }
        if (!StringCheck.isValid(goodId)) {
            ToastUtil.toToast("商品id为空");
            return;
        }

        if (!StringCheck.isValid(canyurenshu)) {
            ToastUtil.toToast("参与人数为空");
            return;
        }

        //获取限购数量
        Call<GoodLimitBean> call = mRestApi.getGoodLimit(UserManager.getUserId(), goodId);
        call.enqueue(new Callback<GoodLimitBean>() {
            @Override
            public void onResponse(Call<GoodLimitBean> call, Response<GoodLimitBean> response) {
                GoodLimitBean bean = response.body();
                // A reply without a body, such as a non-2xx status, ends silently.
                if (bean == null)
                    return;
                String state = bean.getState();
                // State "0001" carries the remaining limit: "0" stops with a toast, and any other
                // value goes on to the cart.
                if (state.equals("0001")) {
                    surplus = bean.getResult().getSurplus();
                    if (surplus.equals("0")) {
                        ToastUtil.toToast("限购数量最大额，请等待开奖");
                    } else {
                        addtoCart(uid, activity, goodId, canyurenshu);
                    }
                }
                // State "0004" adds to the cart without looking at a limit. Any other state ends
                // without feedback.
                if (state.equals("0004")) {
                    addtoCart(uid, activity, goodId, canyurenshu);
                }
            }

            @Override
            public void onFailure(Call<GoodLimitBean> call, Throwable throwable) {
                // A failed limit request only shows a toast; the listener is not called.
                ToastUtil.toToast("网络连接错误");
            }
        });

    }

    /**
     * 加入购物车
     *
     * @param uid         用户id
     * @param activity    当前activity的上下文
     * @param goodId      商品id
     * @param canyurenshu 购买的参与人次
     */
    public void addtoCart(String uid, final Activity activity, String goodId, String canyurenshu) {
        // canyurenshu is sent as given; it is not compared with surplus here.
        Call<CartCount> call1 = mRestApi.addToCart(uid, goodId, canyurenshu);//用户id/商品id/参与人次
        call1.enqueue(new Callback<CartCount>() {
            @Override
            public void onResponse(Call<CartCount> call, Response<CartCount> response) {
                CartCount bean = response.body();
                // On state "0001" the listener gets the new count before the broadcast and the
                // badge updates.
                if (bean != null && bean.getState().equals("0001")) {
                    ToastUtil.toToast("加入成功");
                    String count = bean.getResult().getCount();
                    if (mListener != null)
                        mListener.onSuccess(count);
                    BroadCastSender.ShopCartSend(activity, "add_success");
                    // Badges change only for a valid count. Each of the three views is
                    // null-checked on its own, so any subset of them can be updated.
                    if (StringCheck.isValid(count)) {
                        if (MyApplication.getBadgeView() != null) {
                            MyApplication.getBadgeView().show();
                            MyApplication.getBadgeView().setText(count);

                        }
                        if (MyApplication.getBadgeView1() != null) {
                            MyApplication.getBadgeView1().show();
                            MyApplication.getBadgeView1().setText(count);

                        }
                        if (MyApplication.getBadgeView2() != null) {
                            MyApplication.getBadgeView2().show();
                            MyApplication.getBadgeView2().setText(count);

                        }
                    }
                } else if (bean != null && bean.getState().equals("0002")) {
                    if (mListener != null)
                        mListener.onFailure("加入失败");
                    ToastUtil.toToast("加入失败");
                } else if (bean != null && bean.getState().equals("0003")) {
                    if (mListener != null)
                        mListener.onFailure("商品剩余人次不足");
                    ToastUtil.toToast("商品剩余人次不足");
                } else if (bean != null && bean.getState().equals("0005")) {
                    if (mListener != null)
                        mListener.onFailure("请求参数丢失");
                    ToastUtil.toToast("请求参数丢失");
                }
            }

            @Override
            public void onFailure(Call<CartCount> call, Throwable throwable) {
                // Errors for which NetWorkUtil.isNetBreak returns true end without a toast or a
                // listener call.
                if (!NetWorkUtil.isNetBreak(throwable)) {
                    ToastUtil.toToast("加入购物车出错");
                    if (mListener != null)
                        mListener.onFailure("加入购物车出错");
                }
            }
        });
    }

    /**
     * A single listener. The callbacks read the field when they complete, so replacing it also
     * affects requests already under way.
     */
    public void setSaveToCartListener(SaveToCartListener listener) {
        mListener = listener;
    }

    public interface SaveToCartListener {
        void onSuccess(String count);

        void onFailure(String message);


    }
}
