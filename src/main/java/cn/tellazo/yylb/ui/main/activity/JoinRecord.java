/*
 * Lists the participation records of one goods item. onCreate sets up a vertical RecyclerView, a
 * back button and the title, then loadData reads the "goodId" extra and requests the records
 * through RestApi while a progress dialog shows. On response the state decides between a long
 * toast and filling the list with a JoinRecordAdapter; a failed call shows a network toast.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.JoinRecordAdapter;
import cn.tellazo.yylb.common.responsebean.joinrecord.JoinBean;
import cn.tellazo.yylb.common.responsebean.joinrecord.Record;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 参与记录
 */

public class JoinRecord extends Activity {
    private RecyclerView mRecyclerView;
    private PDialog mProgressDialog;
    private RestApi mRestApi;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses R.layout.activity_past_announce; its title text is replaced in initView.
        setContentView(R.layout.activity_past_announce);
        initView();
    }

    private void initView() {
        // Created before loadData runs, since the request there needs it.
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mRecyclerView = (RecyclerView) findViewById(R.id.past_reveal_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        
        findViewById(R.id.past_reveal_back_layout).setOnClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("参与记录");
        loadData();
        
    }
    
    public void loadData() {
        // Each call builds a new dialog; the invalid-id branch, the response and the failure
        // callback all dismiss it, so it does not stay on screen.
        mProgressDialog = new PDialog(this);
        mProgressDialog.showDialog();
        Intent intent = getIntent();
        String goodid = null;
        if (intent != null) {
            goodid = intent.getStringExtra("goodId");
        }
        if (!StringCheck.isValid(goodid)) {
            mProgressDialog.dismiss();
            ToastUtil.toToast("暂时无法查询记录");
        } else {
            Call<JoinBean> call = mRestApi.joinrecord(goodid);
            call.enqueue(new Callback<JoinBean>() {
                @Override
                public void onResponse(Call<JoinBean> call, Response<JoinBean> response) {
                    // Dismissed before the body is checked, so a null body also clears the dialog
                    // but shows no message.
                    mProgressDialog.dismiss();
                    JoinBean bean = response.body();
                    if (bean != null) {
                        // Only "0002" and "0005" are treated as empty; any other state, success
                        // included, is read as carrying a result with a record list.
                        if (bean.getState().equals("0002")) {
                            ToastUtil.toLongToast("暂无参与记录");
                        } else if (bean.getState().equals("0005")) {
                            ToastUtil.toLongToast("暂时没有参与记录");
                        } else {
                            List<Record> list = bean.getResult().getRecord();
                            // A null list leaves the RecyclerView with no adapter, so the screen
                            // stays empty.
                            if (list != null) {
                                // A fresh adapter replaces any earlier one each time a response
                                // arrives.
                                JoinRecordAdapter mAdapter = new JoinRecordAdapter
                                        (JoinRecord.this, list);
                                mRecyclerView.setAdapter(mAdapter);
                
                            }
                        }
                    }
                }
                
                @Override
                public void onFailure(Call<JoinBean> call, Throwable throwable) {
                    mProgressDialog.dismiss();
                    ToastUtil.toToast("网络故障，稍后再试~");
                }
            });
            
        }
        
    }
}
