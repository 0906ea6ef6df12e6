/*
 * Shows the commission summary kept in MyApplication and offers two actions: opening
 * CommissionCash for a bank withdrawal, or converting commission to "coin" through an ExchangeView
 * dialog. The conversion uses the four-argument getCommissionExchange. On state "0001" the
 * returned figures are copied into fields and into MyApplication, User.setuserMoney is called, and
 * ExchangeResult is started for a result. When that screen returns, onActivityResult recomputes
 * the displayed figures from MyApplication.
 */
package cn.tellazo.yylb.ui.user.activity.commision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.commission.CommissionBean;
import cn.tellazo.yylb.common.responsebean.userdata.User;
import cn.tellazo.yylb.common.utils.StringUtils;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.ExchangeView;
import cn.tellazo.yylb.ui.main.activity.pay.ExchangeResult;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TextUtil;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommissionManage extends Activity implements View.OnClickListener {
    private TextView tv_commission_balance_manage;
    private TextView tv_total_cash;
    private TextView tv_cash_exchange;
    private TextView tv_cash_commission;
    private ExchangeView exchangeView;
    /**
     * These four hold the figures from the last successful conversion; the same values are pushed
     * to MyApplication.
     */
    private String commissionTotal;
    private String commissionCan;
    private String commissionCashout;
    private String commissionBalances;
    private RestApi mResApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_commission);
        MyApplication.saveProcessActivity(this);
        mResApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        initView();
    }

    private void initView() {

        tv_commission_balance_manage = (TextView) findViewById(R.id.tv_commission_balance_manage);
        tv_total_cash = (TextView) findViewById(R.id.tv_total_cash);
        tv_cash_exchange = (TextView) findViewById(R.id.tv_cash_exchange);
        tv_cash_commission = (TextView) findViewById(R.id.tv_cash_commission);

        tv_cash_exchange.setOnClickListener(this);
        tv_cash_commission.setOnClickListener(this);


        // The displayed total is total minus available, formatted by StringUtils.get2Point. For
        // example, a total of "500.5" and an available "120.25" give 380.25. The balance is set
        // only inside this block, so if either of these two values is not valid the balance stays
        // unset too.
        if (StringCheck.isValid(MyApplication.getCommissionTotal()) && StringCheck.isValid(MyApplication.getComissionCan())) {
            tv_total_cash.setText(StringUtils.get2Point(String.valueOf(Double.parseDouble(MyApplication.getCommissionTotal()) - Double
                    .parseDouble(MyApplication.getComissionCan()))));

            if (StringCheck.isValid(MyApplication.getComissionBalances())) {
                // Parsing and converting back to a string changes the text, for example "80"
                // becomes "80.0".
                tv_commission_balance_manage.setText(String.valueOf(Double.parseDouble(MyApplication.getComissionBalances())));
            }
        }

        findViewById(R.id.back_layout_manage_commission).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button and both actions share this single listener.
        switch (v.getId()) {
            case R.id.back_layout_manage_commission:
                finish();
                break;
            case R.id.tv_cash_exchange:
                showDialog();
                break;
            case R.id.tv_cash_commission:
                // Started without a result, so coming back from CommissionCash does not call
                // onActivityResult here.
                Intent intent = new Intent(this, CommissionCash.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void showDialog() {

        // A new ExchangeView is built each time the exchange action is tapped.
        exchangeView = new ExchangeView(this);
        exchangeView.setComissionText(TextUtil.getString(R.string.mycommsion), TextUtil.getString(R.string.commisiontext));

        exchangeView.setSubmitListener(new ExchangeView.SubmitListener() {
            @Override
            public void onSubmit() {
                String count = exchangeView.getCount();
                // Compared as doubles, so an amount equal to the available figure is accepted. For
                // example, "50" against "49.5" is rejected.
                if (Double.parseDouble(count) > Double.parseDouble(MyApplication.getComissionCan())) {
                    ToastUtil.toToast2StringRes(R.string.exchangeNotEnough);
                } else {
                    exchange(UserManager.getUserId(), UserManager.getToken(), "coin", count);
                }

            }
        });

        // If the available figure is not valid, the view is built but never shown.
        if (StringCheck.isValid(MyApplication.getComissionCan())) {
            exchangeView.show(String.valueOf(Double.parseDouble(MyApplication.getComissionCan())) + "元");
        }

    }

    //兑换
    public void exchange(String uid, String token, String type, final String count) {
        Call<CommissionBean> call = mResApi.getCommissionExchange(uid, token, type, count);
        call.enqueue(new Callback<CommissionBean>() {
            @Override
            public void onResponse(Call<CommissionBean> call, Response<CommissionBean> response) {
                CommissionBean bean = response.body();

                if (bean != null && bean.getState() != null) {
                    if (bean != null) {
                        String state = bean.getState();
                        // "0001" is the success state, and every state branch here ends by closing
                        // the dialog.
                        if (state.equals("0001")) {

                            User.setuserMoney(CommissionManage.this);
                            ToastUtil.toToast2StringRes(R.string.exchangeSuccess);

                            commissionTotal = bean.getResult().getCommissionTotal();
                            commissionCan = bean.getResult().getCommissionCan();
                            commissionCashout = bean.getResult().getCommissionCashout();
                            commissionBalances = bean.getResult().getCommissionBalances();

                            MyApplication.setComissionCan(commissionCan);
                            MyApplication.setCommissionTotal(commissionTotal);
                            MyApplication.setComissionCash(commissionCashout);
                            MyApplication.setComissionBalances(commissionBalances);

                            Intent intent = new Intent(CommissionManage.this, ExchangeResult.class);
                            intent.putExtra("exchangeCount", count);
                            intent.putExtra("type", "coin");
                            // The request code 0 brings control back to onActivityResult, which
                            // ignores the codes and just redraws the figures.
                            startActivityForResult(intent, 0);

                        } else if (state.equals("0002")) {
                            ToastUtil.toToast2StringRes(R.string.exchangeError);
                        } else if (state.equals("1003")) {
                            ToastUtil.toToast2StringRes(R.string.userVerify);
                        } else {
                            // Unrecognised states log the server message under "comm_manage" and
                            // show the same error as "0002".
                            Log.d("comm_manage", bean.getMessage());
                            ToastUtil.toToast2StringRes(R.string.exchangeError);
                        }
                        // The dialog is closed for any non-null state. When the body or its state
                        // is null, or the network call fails, it stays open.
                        exchangeView.dismiss();
                    }
                } else {
                    ToastUtil.toToast("");
                }

            }

            @Override
            public void onFailure(Call<CommissionBean> call, Throwable throwable) {
                // The dialog stays open on a network failure, so the amount can be submitted
                // again.
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the same total-minus-available formula as initView, with the values that exchange
        // stored.
        tv_total_cash.setText(StringUtils.get2Point(String.valueOf(Double.parseDouble(MyApplication.getCommissionTotal()) - Double.parseDouble(MyApplication
                .getComissionCan()))));

        tv_commission_balance_manage.setText(String.valueOf(Double.parseDouble(MyApplication.getComissionBalances())));
    }
}
