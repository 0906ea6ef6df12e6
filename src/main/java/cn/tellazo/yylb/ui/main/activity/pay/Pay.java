package cn.tellazo.yylb.ui.main.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.PayResultAdapter;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.appcomponent.broadcast.BroadCastSender;
import cn.tellazo.yylb.common.appcomponent.broadcast.RefreshBroadCast;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.buy.BuyResult;
import cn.tellazo.yylb.common.responsebean.buy.Result;
import cn.tellazo.yylb.common.responsebean.buy.Shoplist;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.common.utils.CartUtil;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Recharge;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays for one good from the account balance: shows what is bought, the amount and the balance,
 * buys with BuyCommodity, then lists the lucky codes of each good bought. A short balance leads to
 * Recharge. CartPay pays for cart rows the same way.
 */
public class Pay extends Activity implements View.OnClickListener {
    /**
     * One entry per good, sent to BuyCommodity as a JSON array of {shopid, shopnumber}.
     */
    protected List<Shoplist> mShoplist = new ArrayList<>();
    /**
     * The amount to pay, in yuan.
     */
    protected int mMoney;
    /**
     * BuyCommodity's isCart: "0" for buying now, "1" for settling the cart.
     */
    protected String isCart = "0";

    private TextView tv_balance_pay;
    private View pay_layout, pay_result_layout;
    private PayResultAdapter mAdapter;
    private PDialog mPDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        findViewById(R.id.back_layout_pay).setOnClickListener(this);
        findViewById(R.id.bt_pay_now).setOnClickListener(this);
        findViewById(R.id.bt_pay_finish).setOnClickListener(this);
        tv_balance_pay = (TextView) findViewById(R.id.tv_balance_pay);
        pay_layout = findViewById(R.id.pay_layout);
        pay_result_layout = findViewById(R.id.pay_result_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_pay_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PayResultAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mPDialog = new PDialog(this, false);
        ((TextView) findViewById(R.id.tv_goods_pay)).setText(readOrder(getIntent()));
        ((TextView) findViewById(R.id.tv_money_pay)).setText(String.valueOf(mMoney));
    }

    /**
     * Reads what TreasureDetail hands on: the period id, the count under JOIN_RENCI (the empty
     * key) and the amount under JOIN_MONEY. Returns the text telling what is paid for.
     */
    protected String readOrder(Intent intent) {
        String count = intent.getStringExtra(TreasureDetail.JOIN_RENCI);
        addShop(intent.getStringExtra(TreasureDetail.GOOD_ID), count);
        mMoney = Integer.parseInt(intent.getStringExtra(TreasureDetail.JOIN_MONEY));
        return "本期商品 " + count + "人次";
    }

    protected void addShop(String shopid, String shopnumber) {
        Shoplist shop = new Shoplist();
        shop.setShopid(shopid);
        shop.setShopnumber(shopnumber);
        mShoplist.add(shop);
    }

    /**
     * Shown again on each return, so a recharge made meanwhile counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_balance_pay.setText(getBalance());
    }

    private String getBalance() {
        String money = UserManager.getUser().getMoney();
        return StringCheck.isValid(money) ? money : "0";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_pay:
            case R.id.bt_pay_finish:
                finish();
                break;
            case R.id.bt_pay_now:
                // The balance is read at the tap, so a recharge that arrived meanwhile counts.
                if (Double.parseDouble(getBalance()) < mMoney) {
                    ToastUtil.toToast("余额不足，请先充值");
                    startActivity(new Intent(this, Recharge.class));
                } else {
                    buy();
                }
                break;
        }
    }

    private void buy() {
        Customer user = UserManager.getUser();
        mPDialog.showDialog("支付中...");
        Call<BuyResult> call = RestApi.Factory.getInstance(1).BuyCommodity(user.getUid(),
                new Gson().toJson(mShoplist), user.getToken(), isCart);
        call.enqueue(new Callback<BuyResult>() {
            @Override
            public void onResponse(Call<BuyResult> call, Response<BuyResult> response) {
                mPDialog.dismiss();
                BuyResult bean = response.body();
                if (bean == null) {
                    ToastUtil.toToast("网络故障，稍后再试~");
                } else if (bean.getState().equals("0001")) {
                    showResult(bean.getResult());
                } else if (StringCheck.isValid(bean.getMessage())) {
                    ToastUtil.toToast(bean.getMessage());
                } else {
                    ToastUtil.toToast("支付失败");
                }
            }

            @Override
            public void onFailure(Call<BuyResult> call, Throwable throwable) {
                mPDialog.dismiss();
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    /**
     * Keeps the new balance in the saved user, tells the Me tab, the cart and the home tab (whose
     * goods have moved on), refreshes the cart badges and lists what was bought with its lucky codes.
     */
    private void showResult(Result result) {
        String money = result.getMoney();
        Customer user = UserManager.getUser();
        user.setMoney(money);
        UserManager.SaveUserInfo(user, this);
        BroadCastSender.MoneyChangeSend(this, money);
        BroadCastSender.ShopCartSend(this, "paysuccess");
        BroadCastSender.ShopCartSend(this, RefreshBroadCast.ACTION_REFRESH_HOME_DATA);
        CartUtil.queryCart();
        MyApplication.setOrderList(result.getOrder());
        mAdapter.update(MyApplication.getOrderList());
        pay_layout.setVisibility(View.GONE);
        pay_result_layout.setVisibility(View.VISIBLE);
        setResult(RESULT_OK);
    }
}
