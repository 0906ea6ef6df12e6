/*
 * Shows the logged-in user's invite code, commission amounts and a three-level table of invited
 * friends, spending, rebate rate and rebate commission. onCreate binds the views first. Only when
 * UserManager has a user with a uid does it store uid and token and enqueue three independent
 * requests, whose callbacks fill the views in whatever order the replies arrive. getCommission
 * also writes the amounts into MyApplication, and the balance stored there later decides whether
 * the commission-management screen opens. Tapping the code area either sends a logged-out user to
 * Login for a result, after which the invite code is fetched again, or passes the fetched code to
 * CreateCodeActivity.
 */
package cn.tellazo.yylb.ui.user.activity.commision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.commission.CommissionBean;
import cn.tellazo.yylb.common.responsebean.commission.CommissionDetailsBean;
import cn.tellazo.yylb.common.responsebean.invite_code.InviteBean;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.common.utils.StringUtils;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.scancode.CreateCodeActivity;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks from the back layout, the scan-code area and the manage-commission label all arrive at
 * onClick.
 */
public class Manage extends Activity implements View.OnClickListener {
    /**
     * Suffixes 1, 2 and 3 are the three levels filled by getCommissionDetails from getOne, getTwo
     * and getThree of the result.
     */
    private TextView tv_all_friend1, tv_spend1, tv_rebate1, tv_rebate_commission1;
    private TextView tv_all_friend2, tv_spend2, tv_rebate2, tv_rebate_commission2;
    private TextView tv_all_friend3, tv_spend3, tv_rebate3, tv_rebate_commission3;
    /**
     * These show the balance and the total, each with a unit suffix, once getCommission succeeds.
     */
    private TextView tv_ljfl, tv_balance;
    TextView invite_code;
    /**
     * Stays null until getInvidecode gets state 0001, and onClick refuses to open the code screen
     * while it is null.
     */
    private String invitecode;
    private RestApi restApi;
    /**
     * Copied from the last successful getCommission reply and mirrored into MyApplication.
     */
    private String commissionTotal, commissionCan, commissionCashout, commissionBalances;
    /**
     * Sent with every request, set in onCreate and read again in onActivityResult.
     */
    private String uid, token;
    /**
     * The request code when starting Login.
     */
    public static final int LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_manage);
        findViewById(R.id.back_layout_manage).setOnClickListener(this);
        findViewById(R.id.rl_scan_code).setOnClickListener(this);
        Customer user = UserManager.getUser();
        MyApplication.saveProcessActivity(this);
        // Views must be bound before any request is enqueued, because the callbacks write into
        // them.
        initView();
        // With no user or no uid, nothing is fetched and the views keep their layout defaults.
        if (user != null && user.getUid() != null) {
            uid = user.getUid();
            token = user.getToken();
            // getCommission and getCommissionDetails read this field, so it is assigned before
            // they are called.
            restApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
            getInvidecode();
            getCommission();
            getCommissionDetails();
        }
    }

    private void initView() {
        invite_code = (TextView) findViewById(R.id.tv_invitecode);
        tv_ljfl = (TextView) findViewById(R.id.tv_ljfl);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_all_friend1 = (TextView) findViewById(R.id.tv_all_friend1);
        tv_spend1 = (TextView) findViewById(R.id.tv_spend1);
        tv_rebate1 = (TextView) findViewById(R.id.tv_rebate_rule1);
        tv_rebate_commission1 = (TextView) findViewById(R.id.tv_rebate_commission1);

        tv_all_friend2 = (TextView) findViewById(R.id.tv_all_friend2);
        tv_spend2 = (TextView) findViewById(R.id.tv_spend2);
        tv_rebate2 = (TextView) findViewById(R.id.tv_rebate_rule2);
        tv_rebate_commission2 = (TextView) findViewById(R.id.tv_rebate_commission2);

        tv_all_friend3 = (TextView) findViewById(R.id.tv_all_friend3);
        tv_spend3 = (TextView) findViewById(R.id.tv_spend3);
        tv_rebate3 = (TextView) findViewById(R.id.tv_rebate_rule3);
        tv_rebate_commission3 = (TextView) findViewById(R.id.tv_rebate_commission3);

        findViewById(R.id.tv_manage_commission).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user is read on every click rather than cached, so a login that happened after
        // onCreate counts here.
        Customer mUser = UserManager.getUser();

        switch (v.getId()) {
            case R.id.back_layout_manage:
                finish();
                break;
            case R.id.rl_scan_code:
                if (mUser == null) {
                    Intent intent = new Intent(this, Login.class);
                    // Because of the LOGIN request code, onActivityResult runs on return and
                    // reloads the invite code.
                    startActivityForResult(intent, LOGIN);
                } else {
                    Intent intent = new Intent(this, CreateCodeActivity.class);
                    // invitecode is still null if the request has not answered yet or did not
                    // return state 0001, and a toast is shown instead of opening the screen.
                    if (invitecode == null) {
                        ToastUtil.toToast("邀请码为空");
                    } else {
                        intent.putExtra("invitecode", invitecode);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_manage_commission:
                // The check uses the balance cached in MyApplication by the last successful
                // getCommission, not the field, and compares it as text. A value rejected by
                // StringCheck.isValid, or exactly "0", shows a toast, while "12.50" opens
                // CommissionManage.
                if (StringCheck.isValid(MyApplication.getComissionBalances()) && !MyApplication.getComissionBalances().equals("0")) {
                    Intent intent = new Intent(this, CommissionManage.class);
                    startActivity(intent);
                } else {
                    ToastUtil.toToast("佣金不足 ");
                }
                break;
        }
    }

    /**
     * Uses its own RestApi instance rather than the field. uid and token are the values captured
     * in onCreate, or read again in onActivityResult.
     */
    private void getInvidecode() {
        RestApi restApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        Call<InviteBean> call = restApi.getInviteCode(uid, token);
        // The call runs asynchronously. onResponse acts only on a non-null body with a non-null
        // state, and states other than the three listed are ignored without any message.
        call.enqueue(new Callback<InviteBean>() {
            @Override
            public void onResponse(Call<InviteBean> call, Response<InviteBean> response) {
                InviteBean bean = response.body();
                if (bean != null) {
                    if (bean.getState() != null && bean != null) {
                        String state = bean.getState();
                        if (state.equals("0001")) {
                            // Kept in the field for the scan-code click as well as shown on
                            // screen.
                            invitecode = bean.getResult().getInvite_code();
                            invite_code.setText(invitecode);
                        } else if (state.equals("0002")) {
                            ToastUtil.toToast("暂时无法查看邀请码");
                        } else if (state.equals("0003")) {
                            ToastUtil.toToast("不存在此邀请码");
                            LogUtil.d(bean.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteBean> call, Throwable throwable) {
                // A failure leaves any earlier invitecode in place.
                ToastUtil.toToast("请检查网络");
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Fetches the commission amounts. On state 0001 it keeps them in fields, pushes them into
     * MyApplication and shows the balance and the total. States 0002 and 1003 show toasts, and any
     * other state changes nothing.
     */
    private void getCommission() {
        Call<CommissionBean> call = restApi.getCommission(uid, token);
        call.enqueue(new Callback<CommissionBean>() {
            @Override
            public void onResponse(Call<CommissionBean> call, Response<CommissionBean> response) {
                CommissionBean bean = response.body();
                if (bean != null) {
                    if (bean.getState() != null && bean != null) {
                        String state = bean.getState();
                        if (state.equals("0001")) {
                            commissionTotal = bean.getResult().getCommissionTotal();
                            commissionCan = bean.getResult().getCommissionCan();
                            commissionCashout = bean.getResult().getCommissionCashout();
                            commissionBalances = bean.getResult().getCommissionBalances();
                            // MyApplication keeps the amounts beyond this activity, and onClick
                            // reads the balance from there.
                            MyApplication.setComissionCan(commissionCan);
                            MyApplication.setCommissionTotal(commissionTotal);
                            MyApplication.setComissionCash(commissionCashout);
                            MyApplication.setComissionBalances(commissionBalances);
                            // The texts are read back from MyApplication, which was just set from
                            // this reply.
                            tv_balance.setText(MyApplication.getComissionBalances() + "元");
                            tv_ljfl.setText(MyApplication.getCommissionTotal() + "元");
                        } else if (state.equals("0002")) {
                            ToastUtil.toToast("系统提交的信息不全");
                        } else if (state.equals("1003")) {
                            ToastUtil.toToast("用户验证失败");
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<CommissionBean> call, Throwable throwable) {
                ToastUtil.toToast("连接服务器错误");
            }
        });
    }

    /**
     * Fills the three rows from getOne, getTwo and getThree of the result. In each row, spending
     * and commission go through StringUtils.get2Point, and the friend count is shown as received.
     */
    private void getCommissionDetails() {
        Call<CommissionDetailsBean> call = restApi.getCommissionDetails(uid, token);
        call.enqueue(new Callback<CommissionDetailsBean>() {
            @Override
            public void onResponse(Call<CommissionDetailsBean> call, Response<CommissionDetailsBean> response) {
                CommissionDetailsBean bean = response.body();
                if (bean != null) {
                    if (bean.getState() != null && bean != null) {
                        String state = bean.getState();
                        // Only 0001 fills the rows; 0002 and 1003 show toasts, and any other state
                        // leaves the rows unchanged.
                        if (state.equals("0001")) {
                            String all_friend1 = bean.getResult().getOne().getNum();
                            String spend1 = StringUtils.get2Point(bean.getResult().getOne().getYgmoney());
                            // The rate goes through get3Point, is parsed with Double.valueOf,
                            // multiplied by 100, passed through get1Point and given a "%" suffix,
                            // so a rate read as 0.5 becomes 50.0 before get1Point. A value
                            // Double.valueOf cannot parse throws NumberFormatException inside the
                            // callback.
                            String rebate1 = StringUtils.get1Point(String.valueOf(Double.valueOf(StringUtils.get3Point(bean.getResult().getOne().getRate())) * 100)) + "%";
                            String rebate_commission1 = StringUtils.get2Point(bean.getResult().getOne().getMoney());
                            tv_all_friend1.setText(all_friend1);
                            tv_spend1.setText(spend1);
                            tv_rebate1.setText(rebate1);
                            tv_rebate_commission1.setText(rebate_commission1);

                            // This follows the same steps as level one, for the second level.
                            String all_friend2 = bean.getResult().getTwo().getNum();
                            String spend2 = StringUtils.get2Point(bean.getResult().getTwo().getYgmoney());
                            String rebate2 = StringUtils.get1Point(String.valueOf(Double.valueOf(StringUtils.get3Point(bean.getResult().getTwo().getRate())) * 100)) + "%";
                            String rebate_commission2 = StringUtils.get2Point(bean.getResult().getTwo().getMoney());
                            tv_all_friend2.setText(all_friend2);
                            tv_spend2.setText(spend2);
                            tv_rebate2.setText(rebate2);
                            tv_rebate_commission2.setText(rebate_commission2);

                            // This follows the same steps again, for the third level.
                            String all_friend3 = bean.getResult().getThree().getNum();
                            String spend3 = StringUtils.get2Point(bean.getResult().getThree().getYgmoney());
                            String rebate3 = StringUtils.get1Point(String.valueOf(Double.valueOf(StringUtils.get3Point(bean.getResult().getThree().getRate())) * 100)) + "%";
                            String rebate_commission3 = StringUtils.get2Point(bean.getResult().getThree().getMoney());
                            tv_all_friend3.setText(all_friend3);
                            tv_spend3.setText(spend3);
                            tv_rebate3.setText(rebate3);
                            tv_rebate_commission3.setText(rebate_commission3);
                        } else if (state.equals("0002")) {
                            ToastUtil.toToast("提交信息不全");
                        } else if (state.equals("1003")) {
                            ToastUtil.toToast("暂时无法查看");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CommissionDetailsBean> call, Throwable throwable) {
                // On failure, the rows keep whatever they showed before.
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, whatever the requestCode or resultCode, including a cancelled
        // login. The user may have logged in meanwhile, so uid and token are read again.
        uid = UserManager.getUserId();
        token = UserManager.getToken();
        // Only the invite code is reloaded; the commission data fetched in onCreate is not
        // requested again here.
        getInvidecode();
    }
}
