/*
 * Lists the earlier announced rounds for one item, identified by the "sid" extra. initView sets up
 * a vertical RecyclerView and the back button, then loadData shows a progress dialog, checks sid
 * and requests the records. The returned list is handed to a PastRevealAdapter that is attached to
 * the RecyclerView; until a list arrives, the list stays empty.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.PastRevealAdapter;
import cn.tellazo.yylb.common.responsebean.pastreveal.PastRevealBean;
import cn.tellazo.yylb.common.responsebean.pastreveal.Record;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 往期揭晓记录
 */

public class PreviousAnnounce extends Activity {
    /**
     * mRestApi uses the Gson converter, so pastReveal returns a parsed PastRevealBean.
     */
    private RestApi mRestApi;
    private RecyclerView mRecyclerView;
    private PDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_announce);
        initView();
    }

    private void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mRecyclerView = (RecyclerView) findViewById(R.id.past_reveal_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The layout manager is set before any data arrives; an adapter is attached only when the
        // callback gets a record list.
        mRecyclerView.setLayoutManager(layoutManager);

        findViewById(R.id.past_reveal_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // loadData runs last because its callback needs mRecyclerView to be ready.
        loadData();
    }
    //网络请求数据
    public void loadData() {
//        调用服务器接口请求数据
        mProgressDialog = new PDialog(this);
        // Each loadData call creates a new dialog and replaces mProgressDialog, and the callbacks
        // dismiss whichever dialog is current.
        mProgressDialog.showDialog();
        Intent intent = getIntent();
        String sid = null;
        if (intent != null)
            sid = intent.getStringExtra("sid");
        // A missing intent or an invalid sid closes the dialog and shows a message without sending
        // any request.
        if(!StringCheck.isValid(sid)) {
            mProgressDialog.dismiss();
            ToastUtil.toToast("暂时无法查看");
        }else {
            Call<PastRevealBean> call = mRestApi.pastReveal(sid);
            call.enqueue(new Callback<PastRevealBean>() {
                @Override
                public void onResponse(Call<PastRevealBean> call, Response<PastRevealBean> response) {
                    mProgressDialog.dismiss();
                    // A null body, such as the one for an error status, leaves the list empty; the
                    // dialog is already closed.
                    PastRevealBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState().equals("0002"))
                            ToastUtil.toLongToast("暂无往期记录");
                        else if (bean.getState().equals("0005"))
                            ToastUtil.toToast("暂时无法查看");
                        else {
                            // Any state other than "0002" or "0005" counts as success, and its
                            // result is read without a null check.
                            List<Record> list = bean.getResult().getRecord();
                            // A null record list leaves the RecyclerView without an adapter.
                            if (list !=null) {
                                PastRevealAdapter mAdapter = new PastRevealAdapter(PreviousAnnounce.this, list);
                                mRecyclerView.setAdapter(mAdapter);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<PastRevealBean> call, Throwable throwable) {
                    mProgressDialog.dismiss();
                    ToastUtil.toToast("网络故障，暂时无法查看！");
                }
            });
        }
    }

}
