/*
 * Shows how a shop's draw result was worked out, for the shop id passed in the launching intent.
 * onCreate reads the id and initView binds the views, then calls loadData, which fetches a
 * ShopRulerBean in the background and hands it to setData only when the state is "0001". setData
 * fills the lucky code, the total and the participant count, and keeps the Q_content entries in
 * contentList. Tapping the check view calls showDetail, which builds a single dialog with a
 * RecyclerView and ShopCalcuAdapter and refreshes it with contentList each time it opens. Until a
 * request succeeds, contentList stays null and showDetail only shows a toast.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.calcu_detail.ShopCalcuAdapter;
import cn.tellazo.yylb.common.responsebean.rulerdetail_shop.CalDetails;
import cn.tellazo.yylb.common.responsebean.rulerdetail_shop.Q_content;
import cn.tellazo.yylb.common.responsebean.rulerdetail_shop.ShopRulerBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.CircleImageView;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopCalcuDetail extends Activity implements View.OnClickListener {
    /**
     * Intent extra key for the shop id; if a caller leaves it out, loadData sends no request.
     */
    public static final String SHOP_ID = "shopId";
    private RestApi mRestApi;
    private Dialog mDialog;

    /**
     * Null when the extra is missing, and then loadData only shows the "cannot view" toast.
     */
    private String mId;
    private RecyclerView mRecyclerView;
    private ShopCalcuAdapter mAdapter;
    private LayoutInflater mInflater;

    private CircleImageView circleiv_close;
    private TextView tv_total_calculate, tv_PlayNum, tv_luckyCode;

    /**
     * Set by setData after a successful response and null before that; showDetail treats null and
     * an empty list the same way.
     */
    private List<Q_content> contentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_detail);
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getStringExtra(SHOP_ID);
        }
        initView();
    }

    private void initView() {
        // The client must exist before loadData runs at the end of this method, because loadData
        // uses it at once.
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        findViewById(R.id.back_layout_calculate_detail).setOnClickListener(this);
        findViewById(R.id.tv_check_calculate).setOnClickListener(this);
        tv_luckyCode = (TextView) findViewById(R.id.tv_lucky_number_calculate);
        tv_total_calculate = (TextView) findViewById(R.id.tv_total_calculate);
        tv_PlayNum = (TextView) findViewById(R.id.tv_goods_totalplay_number);
        mInflater = LayoutInflater.from(this);
        loadData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_calculate_detail:
                finish();
                break;
            case R.id.tv_check_calculate:
                showDetail();
                break;
            // circleiv_close belongs to the dialog layout built in showDetail, so this case can
            // only fire once mDialog exists.
            case R.id.circleiv_close:
                mDialog.dismiss();
                break;

        }
    }

    private void loadData() {
        if (mId == null) {
            ToastUtil.toToast("暂时无法查看");
        } else {
            // Both callbacks dismiss this progress dialog: onResponse at its start, onFailure
            // after the toast.
            final PDialog progressDialog = new PDialog(this, false);
            progressDialog.showDialog("载入中...");
            Call<ShopRulerBean>call=mRestApi.calcuDetailOfShop(mId);
            call.enqueue(new Callback<ShopRulerBean>() {
                @Override
                public void onResponse(Call<ShopRulerBean> call, Response<ShopRulerBean> response) {
                    progressDialog.dismiss();
                    // A null body shows no toast and leaves every view as the layout set it.
                    ShopRulerBean bean=response.body();
                    if(bean!=null){
                        String code=bean.getState();
                        // Only state "0001" fills the screen; any other state gets the same toast
                        // as a missing shop id.
                        if(code.equals("0001")){
                            setData(bean);
                        }else{
                            ToastUtil.toToast("暂时无法查看");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ShopRulerBean> call, Throwable throwable) {
                    ToastUtil.toToast("访问服务器出错");
                    throwable.printStackTrace();
                    progressDialog.dismiss();
                }
            });
        }
    }

    private void setData(ShopRulerBean bean) {
        // Each value is written only when StringCheck.isValid accepts it, so rejected values leave
        // that view's current text in place.
        CalDetails mDetail = bean.getResult().getCalDetails();
        if (mDetail != null) {
            String code = mDetail.getQ_user_code();
            String num_100 = mDetail.getQ_counttime();
            String zongcanyu = mDetail.getZongrenshu();
            if (StringCheck.isValid(code)) {
                tv_luckyCode.setText(code);
            }
            if (StringCheck.isValid(num_100)) {
                tv_total_calculate.setText(num_100);
            }
            if (StringCheck.isValid(zongcanyu)) {
                tv_PlayNum.setText(zongcanyu);
            }
            // Only stored here; the entries become visible when the user opens the detail dialog.
            contentList = mDetail.getQ_content();
        }
    }

    private void showDetail() {
        if (contentList == null || contentList.size() == 0) {
            ToastUtil.toToast("中奖详情为空");
        } else {
            // The dialog, RecyclerView, adapter and close listener are built on the first open and
            // reused on later opens.
            if (mDialog == null) {
                mDialog = new Dialog(this, R.style.dialog);
                View mContentView = mInflater.inflate(R.layout.dialog_calculate_detail, null, false);
                mDialog.setContentView(mContentView);
                mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview_dialog_calculate);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                mAdapter = new ShopCalcuAdapter(this);
                mRecyclerView.setAdapter(mAdapter);
                circleiv_close = (CircleImageView) mContentView.findViewById(R.id.circleiv_close);
                circleiv_close.setOnClickListener(this);
            }
            // Called on every open, so the dialog always shows the current contentList.
            mAdapter.update(contentList);
            mDialog.show();
        }
    }
}
