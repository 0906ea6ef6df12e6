/*
 * The request runs asynchronously through Retrofit's enqueue, so setuserMoney returns at once and
 * the update happens later in the callback.
 */
package cn.tellazo.yylb.common.responsebean.userdata;

import android.app.Activity;

import cn.tellazo.yylb.common.appcomponent.broadcast.BroadCastSender;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.domain.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Refreshes the balance: asks the server for the logged-in user's data, keeps the money in the
 * saved user and broadcasts it. Does nothing when logged out.
 */
public class User {

    public static void setuserMoney(final Activity activity) {
        Customer user = UserManager.getUser();
        if (user == null) {
            return;
        }
        // Sends the uid and token read just now; the Gson converter turns the reply into UserData.
        Call<UserData> call = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER).getuserdata(user.getUid(), user.getToken());
        call.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                UserData bean = response.body();
                // Reads the user again because the reply arrives later; a logout in between leaves
                // nothing to update.
                Customer user = UserManager.getUser();
                if (bean == null || user == null || !bean.getState().equals("0001")) {
                    return;
                }
                // Only money is copied from the reply; the saved user's other fields keep their
                // values.
                String money = bean.getResult().getUser().getMoney();
                user.setMoney(money);
                UserManager.SaveUserInfo(user, activity);
                BroadCastSender.MoneyChangeSend(activity, money);
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable throwable) {
                // A failure is only printed: no retry and no broadcast.
                throwable.printStackTrace();
            }
        });
    }
}
