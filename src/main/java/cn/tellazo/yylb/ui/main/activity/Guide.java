/*
 * Shows the newbie guide as a list. onCreate sets the layout and calls initView, which wires the
 * back area, gives the list a vertical layout, then calls loadData. loadData asks RestApi.NewBie()
 * in the background. It hands the entries to a GuideRVAdapter only when the answer has state
 * "0001" and a list. Any other outcome shows a toast and leaves the list empty.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.GuideRVAdapter;
import cn.tellazo.yylb.common.responsebean.newbie.NewBieBean;
import cn.tellazo.yylb.common.responsebean.newbie.newguide;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新手指引：列出新手指引，点击查看详情（GuideDetail）
 */
public class Guide extends Activity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RestApi mRestApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
    }

    private void initView() {
        // The client is taken with the Gson converter, so the answer arrives already parsed into a
        // NewBieBean.
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        findViewById(R.id.back_layout_guide).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_guide);
        // The layout manager is set now, and the adapter only once the answer is back, so the list
        // stays blank while loading.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadData();
    }

    private void loadData() {
        Call<NewBieBean> call = mRestApi.NewBie();
        call.enqueue(new Callback<NewBieBean>() {
            @Override
            public void onResponse(Call<NewBieBean> call, Response<NewBieBean> response) {
                NewBieBean bean = response.body();
                // The checks run in this order so that each getter is only called on a non-null
                // object. A missing body, a state other than "0001", a missing result or a missing
                // list all end at the toast instead of throwing.
                if (bean != null && "0001".equals(bean.getState()) && bean.getResult() != null
                        && bean.getResult().getNewbies() != null) {
                    List<newguide> newbies = bean.getResult().getNewbies();
                    // Retrofit on Android calls back on the main thread, so the adapter can be set
                    // here directly. Guide.this is needed because plain this is the callback.
                    mRecyclerView.setAdapter(new GuideRVAdapter(Guide.this, newbies));
                } else {
                    ToastUtil.toToast("暂时无法查看");
                }
            }

            @Override
            public void onFailure(Call<NewBieBean> call, Throwable throwable) {
                // A failed call, such as no connection or a body that cannot be parsed, leaves the
                // list empty with only a toast, and nothing retries it.
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.back_layout_guide:
                finish();
                break;
        }
    }
}
