/*
 * Shows a vertical list of Yunbaozhang entries fetched from RestApi.yunbaozhangbean, following the
 * same steps as the delivery list. onCreate wires the back button and calls initView, which
 * creates the API client and starts loadData. The callback builds a GuaranteeAdapter from the
 * result's list and attaches it with a linear layout manager.
 */
package cn.tellazo.yylb.ui.user.activity.help;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.GuaranteeAdapter;
import cn.tellazo.yylb.common.responsebean.yunbaozhang.Yunbaozhang;
import cn.tellazo.yylb.common.responsebean.yunbaozhang.YunbaozhangBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ygguarantee extends Activity implements View.OnClickListener {
    /**
     * Holds no adapter until onResponse sets both the adapter and the layout manager.
     */
    private RecyclerView mRecyclerView;
    private RestApi mRestApi;
    /**
     * The activity itself, kept so the anonymous callback can build the layout manager.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guarantee);
        // The back button is wired before initView, so it works even while the request is pending.
        findViewById(R.id.back_layout_guarantee).setOnClickListener(this);
        initView();
    }

    public void initView() {
        mContext = this;
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_guarantee);
        loadData();
    }

    private void loadData() {
        // The request takes no user arguments, so it runs whether or not anyone is logged in.
        Call<YunbaozhangBean> call = mRestApi.yunbaozhangbean();
        call.enqueue(new Callback<YunbaozhangBean>() {
            @Override
            public void onResponse(Call<YunbaozhangBean> call, Response<YunbaozhangBean> response) {
                YunbaozhangBean bean = response.body();
                // Retrofit gives a null body for a non-successful HTTP reply, and that case leads
                // to the toast below.
                if (bean != null) {
                    List<Yunbaozhang> yunbaozhangs = bean.getResult().getYunbaozhang();
                    // A null list leaves the screen empty without any message.
                    if (yunbaozhangs != null) {
                        GuaranteeAdapter adapter = new GuaranteeAdapter(Ygguarantee.this, yunbaozhangs);
                        mRecyclerView.setAdapter(adapter);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    }
                } else {
                    ToastUtil.toToast("暂时无法查看");
                }
            }

            @Override
            public void onFailure(Call<YunbaozhangBean> call, Throwable throwable) {
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.back_layout_guarantee:
                finish();
                break;
        }
    }
}
