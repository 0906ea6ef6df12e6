/*
 * Shows the official messages as a list. onCreate calls initView, which wires the back area and a
 * vertical list, then calls loadData. loadData fetches RestApi.official() in the background. It
 * fills a MessageRVAdapter only from an answer with state "0001" and a message list. Every other
 * reply, and every failed call, only shows a toast and leaves the screen empty.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.MessageRVAdapter;
import cn.tellazo.yylb.common.responsebean.message.MessageBean;
import cn.tellazo.yylb.common.responsebean.message.Messages;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息中心：列出官方消息，点击查看详情（GuideDetail）
 */
public class Message extends Activity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RestApi mRestApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    private void initView() {
        // Built with the Gson converter, so the call yields a parsed MessageBean rather than raw
        // text.
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        findViewById(R.id.back_layout_message).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_message);
        // The adapter is not set here; until the answer comes back the list has none and shows
        // nothing.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadData();
    }

    private void loadData() {
        Call<MessageBean> call = mRestApi.official();
        call.enqueue(new Callback<MessageBean>() {
            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                MessageBean bean = response.body();
                // Evaluated left to right, so each getter runs only on a non-null object. A null
                // body, a state other than "0001", or a missing result or list all fall to the
                // toast.
                if (bean != null && "0001".equals(bean.getState()) && bean.getResult() != null
                        && bean.getResult().getOfficial() != null) {
                    List<Messages> messages = bean.getResult().getOfficial();
                    // The callback runs on the main thread under Retrofit on Android, so the view
                    // can be touched here. Message.this is needed because this refers to the
                    // callback.
                    mRecyclerView.setAdapter(new MessageRVAdapter(Message.this, messages));
                } else {
                    ToastUtil.toToast("暂时无法查看");
                }
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable throwable) {
                // Network errors and unparseable bodies both land here. There is no retry; the
                // user must reopen the screen.
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered, so only that id is acted on.
        switch (v.getId()) {
            case R.id.back_layout_message:
                finish();
                break;
        }
    }
}
