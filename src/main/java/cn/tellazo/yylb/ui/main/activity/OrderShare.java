/*
 * Shows the share entries for one order. onCreate inflates the layout, binds the views, reads the
 * sid extra and calls initData, which shows a progress dialog and sends an asynchronous Retrofit
 * request for that sid. The callback either hands the returned list to an OrderShareAdapter in a
 * one-column grid, or hides the list and shows the empty layout. On network failure it only shows
 * a toast. Every callback path dismisses the dialog.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.OrderShareAdapter;
import cn.tellazo.yylb.common.responsebean.ordershare.Goodsshaidan;
import cn.tellazo.yylb.common.responsebean.ordershare.Root;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.ToastUtil;

import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OrderShare extends AppCompatActivity {

    private static final String TAG = "OrderShare";
    @Bind(R.id.recyclerview_ordershare)
    RecyclerView recyclerview_ordershare;
    PDialog pDialog;
    List<Goodsshaidan> list;
    OrderShareAdapter orderShareAdapter;
    @Bind(R.id.null_showorder_layout)
    AutoRelativeLayout null_showorder_layout;

    String Sid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_share);
        // Binding has to follow setContentView, because the binder looks the views up in the
        // inflated layout and throws on any that are missing.
        ButterKnife.bind(this);
        // This is read before initData, which passes Sid to the request. It is null when the
        // launching intent carries no "sid" extra.
        Sid = getIntent().getStringExtra("sid");
        // Created before initData because initData shows this dialog right away.
        pDialog = new PDialog(this,false);
        initData();
        findViewById(R.id.back_layout_myshoworder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initRecyclerView(){
        orderShareAdapter = new OrderShareAdapter(this,list);
        // A span count of 1 lays the items out as a single vertical column, like a plain list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        recyclerview_ordershare.setAdapter(orderShareAdapter);
        recyclerview_ordershare.setLayoutManager(gridLayoutManager);
    }

    private void initData(){
        pDialog.showDialog("正在加载...");
        RestApi restApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        Call<Root> call = restApi.GoodsShaidan(Sid);
        call.enqueue(new retrofit2.Callback<Root>() {
            @Override
            public void onResponse(Call<Root> call, Response<Root> response) {
                // A null body skips all state checks and falls to the else branch, which shows the
                // empty layout the same way an unknown state does.
                if (response.body()!=null){
                    Root root = response.body();
                    // Only state "0001" fills the list. Every other state, named or not, hides the
                    // recycler view and shows the empty layout, and the branches differ only in
                    // their log message.
                    if (root.getState().equals("0001")){
                        list = response.body().getResult().getGoodsshaidan();
                        // The adapter and layout manager are set up only the first time data
                        // arrives.
                        if (orderShareAdapter==null){
                            initRecyclerView();
                        }
                    }else if (root.getState().equals("0002")){
                        Log.d(TAG, "内容不存在");
                        recyclerview_ordershare.setVisibility(View.GONE);
                        null_showorder_layout.setVisibility(View.VISIBLE);
                    }else if (root.getState().equals("0005")){
                        recyclerview_ordershare.setVisibility(View.GONE);
                        null_showorder_layout.setVisibility(View.VISIBLE);
                        Log.d(TAG, "请求参数丢失");
                    }else {
                        Log.d(TAG, "访问无效");
                        recyclerview_ordershare.setVisibility(View.GONE);
                        null_showorder_layout.setVisibility(View.VISIBLE);
                    }
                    pDialog.dismiss();
                }else{
                    Log.d(TAG, "访问无效");
                    recyclerview_ordershare.setVisibility(View.GONE);
                    null_showorder_layout.setVisibility(View.VISIBLE);
                    pDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<Root> call, Throwable throwable) {
                ToastUtil.toToast("网络故障，暂时无法查看！");
                pDialog.dismiss();
            }
        });
    }
}
