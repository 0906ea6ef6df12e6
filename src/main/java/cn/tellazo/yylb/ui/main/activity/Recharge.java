package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.beecloud.BeeCloud;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.userdata.User;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.ChargeMoneyView;
import cn.tellazo.yylb.ui.customview.PaymentMethodView;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 充值: the user picks an amount and a payment method, the billing service takes the payment,
 * and the server is then asked whether the bill was paid; only then is the balance refreshed.
 */
public class Recharge extends Activity implements View.OnClickListener {
    private ChargeMoneyView mChargeMoneyView;
    private PaymentMethodView mPaymentMethodView;
    private PDialog mPDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        findViewById(R.id.back_layout_recharge).setOnClickListener(this);
        findViewById(R.id.bt_recharge_now).setOnClickListener(this);
        mChargeMoneyView = (ChargeMoneyView) findViewById(R.id.charge_money_recharge);
        mPaymentMethodView = (PaymentMethodView) findViewById(R.id.payment_method_recharge);
        mPDialog = new PDialog(this, false);
        String money = UserManager.getUser().getMoney();
        ((TextView) findViewById(R.id.tv_balance_recharge)).setText(StringCheck.isValid(money) ? money : "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_recharge:
                finish();
                break;
            case R.id.bt_recharge_now:
                recharge();
                break;
        }
    }

    /**
     * The amount is whole yuan; nothing chosen, an empty or a non-numeric entry, or 0 is refused.
     * The bill number is the uid and the time, so each payment has its own.
     */
    private void recharge() {
        int amount = 0;
        try {
            amount = Integer.parseInt(mChargeMoneyView.getCount());
        } catch (NumberFormatException e) {
            // left at 0 and refused below
        }
        if (amount <= 0) {
            ToastUtil.toToast("请输入正确的充值金额");
            return;
        }
        final String billNum = UserManager.getUserId() + System.currentTimeMillis();
        BeeCloud.pay(mPaymentMethodView.getPayMethod(), amount, billNum, new BeeCloud.PayCallback() {
            @Override
            public void done(final boolean paid) {
                // The answer may come on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            checkOrder(billNum);
                        } else {
                            ToastUtil.toToast("未支付");
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询充值情况: state "0001" means the server has the bill as paid and has credited it.
     */
    private void checkOrder(String billNum) {
        mPDialog.showDialog("查询充值情况...");
        Call<String> call = RestApi.Factory.getInstance(0).checkOrderStatus(UserManager.getUserId(), billNum);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mPDialog.dismiss();
                String state = "";
                try {
                    if (response.body() != null) {
                        state = new JSONObject(response.body()).optString("state");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (state.equals("0001")) {
                    ToastUtil.toToast("充值成功");
                    User.setuserMoney(Recharge.this);
                    finish();
                } else {
                    ToastUtil.toToast("未支付");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                mPDialog.dismiss();
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }
}
