/*
 * Shows a vertical list of delivery entries fetched from RestApi.distribution. onCreate calls
 * initView, which creates the API client, wires the back button and starts loadData. The response
 * callback builds a DistributionAdapter from the result's Peisong list and attaches it to the
 * RecyclerView together with a linear layout manager.
 */
package cn.tellazo.yylb.ui.user.activity.help;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.DistributionAdapter;
import cn.tellazo.yylb.common.responsebean.distribution.DistributionBean;
import cn.tellazo.yylb.common.responsebean.distribution.Peisong;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品配送
 */
public class GoodsDistribution extends Activity implements View.OnClickListener {
    /**
     * Holds no adapter until the response arrives, because the adapter and the layout manager are
     * both set in onResponse.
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
        setContentView(R.layout.activity_goods_distribution);
        initView();
    }

    public void initView() {
        mContext = this;
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        findViewById(R.id.back_layout_goods_distribution).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_goods_distribution);
        loadData();
    }

    private void loadData() {
        // The request takes no user arguments, so it runs whether or not anyone is logged in.
        Call<DistributionBean> call = mRestApi.distribution();
        call.enqueue(new Callback<DistributionBean>() {
            @Override
            public void onResponse(Call<DistributionBean> call, Response<DistributionBean> response) {
                DistributionBean bean = response.body();
                // Retrofit gives a null body for a non-successful HTTP reply, and that case leads
                // to the toast below.
                if (bean != null) {
                    List<Peisong> peisongs = bean.getResult().getPeisong();
                    // A null list leaves the screen empty and shows no message.
                    if (peisongs != null) {
                        DistributionAdapter adapter = new DistributionAdapter(GoodsDistribution.this, peisongs);
                        mRecyclerView.setAdapter(adapter);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    }
                } else {
                    ToastUtil.toToast("暂时无法查看");
                }
            }

            @Override
            public void onFailure(Call<DistributionBean> call, Throwable throwable) {
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.back_layout_goods_distribution:
                finish();
                break;
        }
    }
}
