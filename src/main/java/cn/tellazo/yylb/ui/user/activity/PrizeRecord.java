/*
 * Shows the user's win records in a RecyclerView. When the adapter reports a tapped shopid, it
 * checks that item's logistics before opening ToShowOrder. onCreate sets up the query client, the
 * empty-state layout and the Mall button, and then initView opens a progress dialog and calls
 * loadData; onRestart reloads without the dialog. setAdapter gives WinningRecordAdapter the
 * records and a ShopidInter callback, and that callback runs the logistics check.
 */
package cn.tellazo.yylb.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.WinningRecordAdapter;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.logistics.LogisticsBean;
import cn.tellazo.yylb.common.responsebean.logistics.Record;
import cn.tellazo.yylb.common.responsebean.personal_winrecord.WinRecordBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Mall;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrizeRecord extends Activity implements View.OnClickListener {
    private WinningRecordAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Used only by the adapter callback for logistics queries; loadData builds its own client on
     * each call.
     */
    private RestApi mQueryApi;
    private PDialog mProgressDialog;
    /**
     * Made visible by a "0002" reply and hidden again when setAdapter builds the list.
     */
    private LinearLayout null_wrecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wrecord);

        mQueryApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        null_wrecord = (LinearLayout) findViewById(R.id.null_wrecord_layout);

        Button bt_goto_lbmall = ((Button) findViewById(R.id.bt_goto_bwmall_winning));
        bt_goto_lbmall.setOnClickListener(this);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    public void initView() {
        findViewById(R.id.back_layout_myWrecord).setOnClickListener(this);

        mRecyclerView = ((RecyclerView) findViewById(R.id.recyclerview_myWrecord));
        mProgressDialog = new PDialog(this, false);
        mProgressDialog.showDialog("查询中奖记录");
        loadData();
    }

    public void loadData() {
        // A separate GSON client created on each load, not the mQueryApi field.
        final RestApi restApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);

        String uid = UserManager.getUser().getUid();
        if (!StringCheck.isValid(uid)) {
            uid = UserManager.getUserId();
        }
        // The uid must be a decimal integer string. For example, "123" becomes 123, but an empty
        // or non-numeric uid throws NumberFormatException before any request is sent, and nothing
        // here catches it.
        int UID = Integer.parseInt(uid);

        Call<WinRecordBean> call = restApi.personWinRecord(UID);

        call.enqueue(new Callback<WinRecordBean>() {
            @Override
            public void onResponse(Call<WinRecordBean> call, Response<WinRecordBean> response) {
                WinRecordBean bean = response.body();
                // A null body or a null result skips all branches, and only closes the dialog.
                mProgressDialog.dismiss();
                if (bean != null && bean.getResult() != null) {
                    String state = bean.getState();
                    // "0001" fills the list, and "0002" shows the empty layout with a long toast.
                    // Any other state only closes the dialog, with no message.
                    if (state.equals("0001")) {
                        setAdapter(bean);
                    } else if (state.equals("0002")) {
                        PrizeRecord.this.null_wrecord.setVisibility(View.VISIBLE);
                        ToastUtil.toLongToast("暂无中奖记录");
                        mProgressDialog.dismiss();
                    } else {
                        mProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<WinRecordBean> call, Throwable throwable) {
                mProgressDialog.dismiss();
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    public void setAdapter(WinRecordBean bean) {
        if (adapter == null) {
            null_wrecord.setVisibility(View.GONE);
            // The adapter calls success with a shopid. The callback then queries that item's
            // logistics using the current user's id and token.
            WinningRecordAdapter winadapter = new WinningRecordAdapter(this, bean.getResult().getRecord(), new WinningRecordAdapter.ShopidInter() {
                @Override
                public void success(String shopid) {

                    String uid = UserManager.getUserId();
                    // Uses UserManager.getUserId directly, without the user-object fallback that
                    // loadData applies.
                    Call<LogisticsBean> call = mQueryApi.logistics(uid, shopid, UserManager.getUser().getToken());

                    call.enqueue(new Callback<LogisticsBean>() {
                        @Override
                        public void onResponse(Call<LogisticsBean> call, Response<LogisticsBean> response) {
                            LogisticsBean bean = response.body();
                            if (bean == null) {
                                // A null body returns without any toast, so the tap appears to do
                                // nothing.
                                return;
                            }

                            if (bean.getState().equals("0001")) {
                                Record record = bean.getResult().getRecord();

                                // Only a received prize (complete "Y") opens ToShowOrder.
                                if (!record.getComplete().equals("Y")) {

                                    ToastUtil.toToast("晒单前，请确认收货");
                                } else {
                                    Intent intent = new Intent(PrizeRecord.this, ToShowOrder.class);
                                    startActivity(intent);
                                }
                            } else  {
                                // For any state other than "0001", the server's message is shown
                                // instead of opening ToShowOrder.
                                ToastUtil.toToast(bean.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<LogisticsBean> call, Throwable throwable) {
                        }
                    });
                }
            });

            // Runs only on the branch that builds a new adapter from a "0001" reply.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(winadapter);
            mProgressDialog.dismiss();
        } else {
            adapter.updateData(bean.getResult().getRecord());
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_myWrecord:
                finish();
                break;
            case R.id.bt_goto_bwmall_winning:
                // Reached from the empty-state button, which leads the user to the mall.
                Intent intent = new Intent(this, Mall.class);
                startActivity(intent);
                break;
        }
    }

}
