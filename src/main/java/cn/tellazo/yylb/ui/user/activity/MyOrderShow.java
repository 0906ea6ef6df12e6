/*
 * Lists the current user's show records from the myshow endpoint in a vertical RecyclerView. When
 * there are none, it reveals an empty-state layout whose button opens Mall. initView shows a
 * progress dialog and loads once, and onRestart loads again whenever the activity comes back from
 * being stopped. setAdapter builds the adapter on the first successful reply and passes later data
 * to updateData.
 */
package cn.tellazo.yylb.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.MyShowAdapter;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.myshow.MyShowBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Mall;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderShow extends Activity implements View.OnClickListener {
    private RestApi mRestApi;
    private RecyclerView mRecyclerView;
    /**
     * Null until the first successful load. setAdapter uses its null state to choose between
     * building a new adapter and updating the existing one.
     */
    MyShowAdapter adapter;
    private PDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_showorder);
        initView();
    }

    @Override
    protected void onRestart() {
        // onRestart does not run on first launch, so the list is not loaded twice at start. The
        // progress dialog is not shown again here, so refreshes run without it.
        super.onRestart();
        loadData();
    }

    private LinearLayout null_showorder;

    public void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);

        findViewById(R.id.back_layout_myshoworder).setOnClickListener(this);

        null_showorder = (LinearLayout) findViewById(R.id.null_showorder_layout);
        // Hidden at start. Only a "0002" reply makes it visible, and nothing in this file hides it
        // again.
        null_showorder.setVisibility(View.GONE);

        findViewById(R.id.bt_goto_lbmall_showorder).setOnClickListener(this);
        mRecyclerView = ((RecyclerView) findViewById(R.id.recyclerview_myshoworder));

        progressDialog = new PDialog(this, false);

        progressDialog.showDialog("正在载入...");
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_myshoworder:
                finish();
                break;
            case R.id.bt_goto_lbmall_showorder:
                Intent intent = new Intent(this, Mall.class);
                startActivity(intent);
                break;
        }
    }

    public void loadData() {

        // Prefers the uid on the user object and falls back to UserManager.getUserId when that uid
        // fails StringCheck.
        String uid = UserManager.getUser().getUid();
        if (!StringCheck.isValid(uid)) {
            uid = UserManager.getUserId();
        }

        Call<MyShowBean> call = mRestApi.myshow(uid);

        call.enqueue(new Callback<MyShowBean>() {
            @Override
            public void onResponse(Call<MyShowBean> call, Response<MyShowBean> response) {
                MyShowBean bean = response.body();

                // A reply has three outcomes. "0001" fills the list; "0002" shows the empty layout
                // and a long toast; anything else, including a null body, shows a short error
                // toast.
                if (bean != null && bean.getState().equals("0001")) {
                    setAdapter(bean);

                } else if (bean != null && bean.getState().equals("0002")) {

                    MyOrderShow.this.null_showorder.setVisibility(View.VISIBLE);
                    ToastUtil.toLongToast("暂无晒单记录");
                    progressDialog.dismiss();
                } else {
                    ToastUtil.toToast("暂时无法查询晒单记录");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MyShowBean> call, Throwable throwable) {
                ToastUtil.toToast("网络故障，稍后再试~");
                throwable.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }

    public void setAdapter(MyShowBean bean) {
        // The first success sets the layout manager and adapter once. Later reloads hand the new
        // list to updateData, so the RecyclerView keeps the same adapter.
        if (adapter == null) {
            adapter = new MyShowAdapter(this, bean.getResult().getMyshaidan());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(adapter);
            progressDialog.dismiss();
        } else {
            adapter.updateData(bean.getResult().getMyshaidan());
            progressDialog.dismiss();
        }
    }
}
