/*
 * Runs the daily sign-in screen. When the screen is created and again on each restart, it loads
 * the sign status and shows the total sign points; state "0004" greys out the button, and "0001"
 * shows the streak and the points for today. The sign button turns the shown points back into a
 * day index with getSignDay, sends it, and reloads the status after success. The exchange text
 * builds an ExchangeView, fetches the points that can be redeemed and shows the view only on
 * "0001". Submitting it calls exchange, which on success refreshes the user's money, opens
 * ExchangeResult and finishes this screen. Every reply is a JSON object with a "state" code, and
 * parse or read errors are only printed.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.userdata.User;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.ExchangeView;
import cn.tellazo.yylb.ui.customview.SignDateView;
import cn.tellazo.yylb.ui.main.activity.pay.ExchangeResult;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sign extends Activity {

    /**
     * Tag for the log line written when a sign request returns "0002".
     */
    private String TAG = "Sign";
    @Bind(R.id.tv_today_point)
    TextView tv_today_point;
    @Bind(R.id.tv_total_point)
    TextView tv_total_point;
    @Bind(R.id.bt_sign)
    Button bt_sign;
    @Bind(R.id.signdateview)
    SignDateView signDateView;
    RestApi mResApi;
    /**
     * Replaced on each status load, and the callbacks dismiss whichever dialog the field holds at
     * that moment.
     */
    PDialog pDialog;
    /**
     * A new view is created each time the exchange text is tapped; exchange dismisses the one held
     * here.
     */
    ExchangeView exchangeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sign);
        ButterKnife.bind(this);
        // This converter returns raw ResponseBody, which each callback parses itself with
        // JSONObject.
        mResApi = RestApi.Factory.getInstance(RestApi.Factory.DEF_CONVERTER);

        // 获取用户是否签到的信息
        obtainSignStatusData();
    }

    @Override
    protected void onRestart() {
        // Reloads the status each time the activity returns from the stopped state, so the points
        // and the button match the server.
        obtainSignStatusData();
        super.onRestart();
    }

    /**
     * 获取签到状态
     */
    private void obtainSignStatusData() {
        pDialog = new PDialog(Sign.this, false);
        pDialog.showDialog("加载中...");
        Call<ResponseBody> call = mResApi.getSignStatus(UserManager.getUserId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An HTTP error code brings no body.
                if (response.body() == null) {
                    pDialog.dismiss();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // getString throws JSONException when a key is missing; the catch then
                    // dismisses the dialog, and the views after that point are left unchanged.
                    String signPoints = jsonObject.getString("signPoints");
                    if (StringCheck.isValid(signPoints)) {
                        tv_total_point.setText(signPoints);
                    }
                    // Disabling the button here stops Sign() from being triggered again on this
                    // screen.
                    if (jsonObject.getString("state").equals("0004")) {//已签到
                        bt_sign.setBackgroundResource(R.drawable.shape_gray_f);
                        bt_sign.setText(getResources().getString(R.string.Signed));
                        bt_sign.setEnabled(false);
                        if (StringCheck.isValid(jsonObject.getString("signDay"))) {
                            int signDay = Integer.parseInt(jsonObject.getString("signDay"));
                            // The "signed" branch gives 5 points per streak day, so signDay 3
                            // shows 15.
                            int todayPoint = getTodayPoint(signDay, "signed");
                            tv_today_point.setText(todayPoint + "");
                            signDateView.show(signDay);
                        }
                    } else if (jsonObject.getString("state").equals("0001")) {//未签到
                        // "0001" means not yet signed. An empty signDay, or one outside 0..7, leaves
                        // the date view and today's points unchanged.
                        int signday = StringCheck.isValid(jsonObject.getString("signDay"))
                                ? Integer.parseInt(jsonObject.getString("signDay")) : -1;
                        if (signday >= 0 && signday <= 7) {
                            signDateView.show(signday);
                            // When not yet signed, the shown value is what the next sign-in will
                            // give, so signday 3 shows 20.
                            int todayPoint = getTodayPoint(signday, "unsign");
                            tv_today_point.setText(todayPoint + "");
                        }
                    }
                    // Every exit path dismisses the dialog: success, null body, both catches and
                    // failure.
                    pDialog.dismiss();
                } catch (JSONException e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                } catch (IOException e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                pDialog.dismiss();
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 根据签到状态和签到天数返回获得的积分
     */
    private int getTodayPoint(int signDay, String status) {
        // Signed gives 5×signDay and unsigned gives 5×(signDay+1), both capped at 35 on day 7;
        // signDay 0, or any value outside 1..7, keeps the default 5.
        int points = 5;
        switch (signDay) {
            case 1:
                points = status.equals("signed") ? 5 : 10;
                break;
            case 2:
                points = status.equals("signed") ? 10 : 15;
                break;
            case 3:
                points = status.equals("signed") ? 15 : 20;
                break;
            case 4:
                points = status.equals("signed") ? 20 : 25;
                break;
            case 5:
                points = status.equals("signed") ? 25 : 30;
                break;
            case 6:
                points = status.equals("signed") ? 30 : 35;
                break;
            case 7:
                points = 35;
                break;
        }
        return points;
    }

    /**
     * 根据积分返回签到天数
     */
    private int getSignDay(int todayPoint) {
        // Reverses the unsigned formula as points/5−1, so 20 gives 3 and 5 gives 0; any value
        // other than 5, 10, …, 35 falls back to 1.
        int signDay = 1;
        switch (todayPoint) {
            case 5:
                signDay = 0;//第一天
                break;
            case 10:
                signDay = 1;
                break;
            case 15:
                signDay = 2;
                break;
            case 20:
                signDay = 3;
                break;
            case 25:
                signDay = 4;
                break;
            case 30:
                signDay = 5;
                break;
            case 35:
                signDay = 6;
                break;
        }
        return signDay;
    }

    @OnClick({R.id.bt_sign, R.id.tv_exchange, R.id.back_layout_sign})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sign:
                Sign();
                break;
            case R.id.tv_exchange:
                showDialog();
                break;
            case R.id.back_layout_sign:
                finish();
                break;
        }
    }

    /**
     * 签到
     */
    private void Sign() {
        // The day sent is worked out from the points shown by the last status load; for example, a
        // text of "20" sends "3".
        int todayPoint = Integer.parseInt(tv_today_point.getText().toString());
        String signDay = getSignDay(todayPoint) + "";
        Call<ResponseBody> call = mResApi.sign(UserManager.getUserId(), signDay);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) return;    // an HTTP error code brings no body
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getString("state").equals("0001")) {//签到成功
                        ToastUtil.toToast2StringRes(R.string.signSuccess);
                        // Reloading the status after success switches the button to the signed
                        // state and updates both point totals.
                        obtainSignStatusData();
                    } else if (jsonObject.getString("state").equals("0002")) {//参数没有提交完整
                        // A "0002" reply is only logged, so the user sees nothing.
                        Log.e(TAG, "参数没有提交完整");
                    } else if (jsonObject.getString("state").equals("0003")) {//系统错误
                        ToastUtil.toToast2StringRes(R.string.signFail);
                    } else if (jsonObject.getString("state").equals("0004")) {//已签到 无法再次签到
                        ToastUtil.toToast2StringRes(R.string.alreadySign);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    /**
     * 显示兑换积分dialog
     */
    private void showDialog() {
        // The submit listener reads the count typed into this view when the user confirms.
        exchangeView = new ExchangeView(Sign.this);
        exchangeView.setSubmitListener(new ExchangeView.SubmitListener() {
            @Override
            public void onSubmit() {
                String count = exchangeView.getCount();
                exchange(count);
            }
        });
        //获取可兑换的积分数目
        Call<ResponseBody> call = mResApi.getSignPoints(UserManager.getUserId());
        // The view appears only after a "0001" reply, with signPoints as the amount available;
        // other states and failures leave it hidden.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) return;    // an HTTP error code brings no body
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getString("state").equals("0002")) {//缺少参数
                        ToastUtil.toToast2StringRes(R.string.missingParameters);
                    } else if (jsonObject.getString("state").equals("0001")) {//操作成功 显示dialog
                        String signPoints = jsonObject.getString("signPoints");
                        exchangeView.show(signPoints);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                throwable.printStackTrace();
                ToastUtil.toToast("请检查网络！");
            }
        });
    }

    /**
     * 兑换积分
     */
    public void exchange(final String count) {
        // The count is sent as typed, and the server checks it; "0007" and "0008" both mean too
        // few points but show different messages.
        Call<ResponseBody> call = mResApi.exchange(UserManager.getUserId(), count);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) return;    // an HTTP error code brings no body
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getString("state").equals("0002")) {//参数缺失
                        ToastUtil.toToast2StringRes(R.string.exchangeError);
                        exchangeView.dismiss();
                    } else if (jsonObject.getString("state").equals("0001")) {//兑换成功
                        // Order on success: refresh the user's money, open ExchangeResult with the
                        // count and type "sign", close the dialog, then finish this screen.
                        User.setuserMoney(Sign.this);
                        startActivity(new Intent(Sign.this, ExchangeResult.class)
                                .putExtra("exchangeCount", count)
                                .putExtra("type", "sign"));
                        exchangeView.dismiss();
                        finish();
                    } else if (jsonObject.getString("state").equals("0007")) {//签到积分不足
                        ToastUtil.toToast2StringRes(R.string.pointNotEnough100);
                        exchangeView.dismiss();
                    } else if (jsonObject.getString("state").equals("0008")) {//签到积分不足
                        ToastUtil.toToast2StringRes(R.string.pointNotEnough);
                        exchangeView.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                throwable.printStackTrace();
                ToastUtil.toToast("请检查网络！");
            }
        });
    }
}
