/*
 * Collects bank details and a withdrawal amount, checks the amount locally, then submits a cash
 * withdrawal through RestApi.getCommissionExchange with type "cash". The available, pending and
 * balance figures come from static values on MyApplication, which this screen also writes back
 * after a successful request, so they are state shared with CommissionManage. A progress dialog is
 * shown while the request runs, and both callbacks close it by posting message 0 to the handler.
 * On success ExchangeResult is started for a result, and onActivityResult then redraws the three
 * figures from MyApplication.
 */
package cn.tellazo.yylb.ui.user.activity.commision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.commission.CommissionBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.pay.ExchangeResult;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommissionCash extends Activity {
    private TextView tv_audit_cash_commission;
    private TextView tv_can_cash_commission;
    private TextView tv_commission_balance_cash;
    private EditText et_bank_cash;
    private EditText et_bank_subbranch_cash;
    private EditText et_bank_account_cash;
    private EditText et_account_holder_cash;
    private EditText et_phone_cash;
    private EditText et_apply_money_cash;
    private Button bt_add_recharge_ok;
    private RestApi restApi;

    /**
     * Created anew on each submitted request and kept here so the handler can dismiss it; it stays
     * null until the first submit, which is why the handler checks for null.
     */
    PDialog dialog;
    /**
     * Only message 0 is acted on, and it closes the progress dialog. The Handler is built with the
     * activity on the main thread, so the dismissal runs on the UI looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && dialog != null) {
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_cash_commission);
        MyApplication.saveProcessActivity(this);
        restApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        initView();
    }

    private void initView() {

        tv_commission_balance_cash = (TextView) findViewById(R.id.tv_commission_balance_cash);
        tv_audit_cash_commission = (TextView) findViewById(R.id.tv_audit_cash_commission);
        tv_can_cash_commission = (TextView) findViewById(R.id.tv_can_cash_commission);
        et_account_holder_cash = (EditText) findViewById(R.id.et_account_holder_cash);
        et_bank_cash = (EditText) findViewById(R.id.et_bank_cash);
        et_bank_subbranch_cash = (EditText) findViewById(R.id.et_bank_subbranch_cash);
        et_bank_account_cash = (EditText) findViewById(R.id.et_bank_account_cash);
        et_phone_cash = (EditText) findViewById(R.id.et_phone_cash);
        et_apply_money_cash = (EditText) findViewById(R.id.et_apply_money_cash);
        bt_add_recharge_ok = (Button) findViewById(R.id.bt_add_recharge_ok);

        // The stored strings are shown as they are, with no parsing or formatting.
        tv_commission_balance_cash.setText(MyApplication.getComissionBalances());
        tv_audit_cash_commission.setText(MyApplication.getComissionCash());
        tv_can_cash_commission.setText(MyApplication.getComissionCan());

        findViewById(R.id.back_layout_cash_commission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_add_recharge_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept final because the response callback captures it and passes the amount text
                // as typed to ExchangeResult as "exchangeCount".
                final String count = et_apply_money_cash.getText().toString();
                // An empty amount falls through to the "fill in all fields" message below
                int cash = StringCheck.isValid(count) ? Integer.valueOf(count) : 0;

                // Every one of the six input fields must be non-empty, with the amount field
                // checked twice, and the amount must be above 99, so at least 100. For example,
                // "50" fails here and shows the fill-in message, while "100" goes on to the limit
                // checks.
                if (StringCheck.isValid(count) && StringCheck.isValid(et_bank_cash.getText().toString()) && StringCheck.isValid(et_apply_money_cash.getText
                        ().toString()) && StringCheck.isValid(et_bank_subbranch_cash.getText().toString()) && StringCheck.isValid(et_bank_account_cash.getText().toString
                        ()) && StringCheck.isValid(et_account_holder_cash.getText().toString()) && StringCheck.isValid(et_phone_cash.getText().toString()) && Integer
                        .valueOf(et_apply_money_cash.getText().toString()) > 99) {

                    // When no available figure is stored, the click does nothing and shows no
                    // message.
                    if (MyApplication.getComissionCan() != null) {
                        // The integer part of the available commission is found by cutting at the
                        // first dot. For example, "250.75" gives end_index 3 and so "250", while
                        // "300" has no dot and is used whole.
                        int end_index;
                        if (MyApplication.getComissionCan().contains(".")) {
                            end_index = MyApplication.getComissionCan().indexOf(".");
                        } else {
                            end_index = MyApplication.getComissionCan().length();
                        }
                        // The limit is checked before the multiple-of-100 rule. For example, an
                        // amount of 300 against an available "250.75" gives 300 > 250, so the
                        // limit message is shown.
                        if (Integer.valueOf(et_apply_money_cash.getText().toString()) > Integer.valueOf(MyApplication.getComissionCan().substring(0, end_index))) {
                            ToastUtil.toToast("不可超过提现佣金");
                        } else if (cash % 100 == 0) {

                            // The dialog is stored in the field before the call is queued, so
                            // whichever callback runs later can close it.
                            dialog = new PDialog(CommissionCash.this);
                            dialog.showDialog("提现中...");
                            // Each value is read again from its field at send time: the amount,
                            // bank, subbranch, account number, holder and phone, along with the
                            // user id and token from UserManager.
                            Call<CommissionBean> call = restApi.getCommissionExchange(UserManager.getUserId(), UserManager.getToken(), "cash", et_apply_money_cash
                                    .getText().toString(), et_bank_cash.getText().toString(), et_bank_subbranch_cash.getText().toString(), et_bank_account_cash.getText()
                                    .toString(), et_account_holder_cash.getText().toString(), et_phone_cash.getText().toString());
                            // The call runs asynchronously. Retrofit on Android delivers these
                            // callbacks on the main thread, so they can touch views and show
                            // toasts directly.
                            call.enqueue(new Callback<CommissionBean>() {
                                @Override
                                public void onResponse(Call<CommissionBean> call, Response<CommissionBean> response) {
                                    CommissionBean bean = response.body();
                                    // The state is null when there is no parsed body, and that
                                    // case is handled by the final else branch.
                                    String state = bean != null ? bean.getState() : null;
                                    // The dialog is closed before any branching, so it goes away
                                    // whatever state comes back.
                                    handler.sendEmptyMessage(0);
                                    if (bean != null && state != null) {
                                        if (bean != null) {
                                            // On "0001", all four figures from the result are
                                            // stored in MyApplication before the result screen
                                            // opens, and onActivityResult reads them back from
                                            // there.
                                            if (state.equals("0001")) {
                                                MyApplication.setComissionBalances(bean.getResult().getCommissionBalances());
                                                MyApplication.setComissionCash(bean.getResult().getCommissionCashout());
                                                MyApplication.setComissionCan(bean.getResult().getCommissionCan());
                                                MyApplication.setCommissionTotal(bean.getResult().getCommissionTotal());
                                                Intent intent = new Intent(CommissionCash.this, ExchangeResult.class);
                                                intent.putExtra("exchangeCount", count);
                                                intent.putExtra("type", "cash");
                                                // The request code is 0, and onActivityResult
                                                // ignores both the request code and the result code.
                                                startActivityForResult(intent, 0);
                                            } else if (state.equals("0002")) {
                                                ToastUtil.toToast2StringRes(R.string.cashOutError);
                                            } else if (state.equals("0003")) {
                                                ToastUtil.toToast2StringRes(R.string.lessthan100);
                                            } else if (state.equals("1003")) {
                                                ToastUtil.toToast2StringRes(R.string.userVerify);
                                            } else {
                                                ToastUtil.toToast("提现失败");
                                            }
                                        }
                                    } else {
                                        // Reached when the body or its state is null.
                                        ToastUtil.toToast2StringRes(R.string.geterror);
                                    }

                                }

                                @Override
                                public void onFailure(Call<CommissionBean> call, Throwable throwable) {
                                    // A network failure also closes the dialog before the error
                                    // toast.
                                    handler.sendEmptyMessage(0);
                                    ToastUtil.toToast("网络故障，稍后再试~");
                                }
                            });

                        } else {
                            // Reached when the amount passes the other checks but is not a whole
                            // hundred. For example, 150 against an available 250 gives 150 % 100 =
                            // 50, so this message is shown.
                            ToastUtil.toToast("提现佣金必须是100的整数倍！");
                        }
                    }

                } else {
                    ToastUtil.toToast("请将资料补充完成（提现金额需满100元）");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs after ExchangeResult returns and shows the figures that onResponse stored.
        tv_commission_balance_cash.setText(MyApplication.getComissionBalances());
        tv_audit_cash_commission.setText(MyApplication.getComissionCash());
        tv_can_cash_commission.setText(MyApplication.getComissionCan());
    }
}
