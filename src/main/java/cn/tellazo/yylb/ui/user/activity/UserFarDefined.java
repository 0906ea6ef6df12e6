/*
 * Takes free text from the user and submits it to the server through RestApi.uploadWish, along
 * with the current user's uid and token from UserManager. initView must run before any click,
 * because it obtains the RestApi instance and the EditText that commit reads. The back area closes
 * the screen and the submit button calls commit, whose asynchronous callback reports the server
 * state with a toast.
 */
package cn.tellazo.yylb.ui.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.MainStateBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFarDefined extends Activity implements View.OnClickListener {

    private EditText et_interest;
    private Button bt_push_wish;
    private RestApi mRestApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interest);
        initView();
    }

    public void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        findViewById(R.id.back_layout_myinterest).setOnClickListener(this);
        findViewById(R.id.bt_push_wish).setOnClickListener(this);
        et_interest = (EditText) findViewById(R.id.et_write_interest);
        bt_push_wish = (Button) findViewById(R.id.bt_push_wish);
        bt_push_wish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // After commit, the submit case continues into default, which only breaks, so nothing else
        // runs.
        switch (v.getId()) {
            case R.id.back_layout_myinterest:
                finish();
                break;
            case R.id.bt_push_wish:
                commit();

            default:
                break;
        }
    }

    public void commit() {
        String content = et_interest.getText().toString();
        String token = UserManager.getToken();

        // Only the exact empty string is rejected here; text made only of spaces is sent as it is.
        if (content.equals("")) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {

            //上传数据到远程服务器上
            Call<MainStateBean> call = mRestApi.uploadWish(UserManager.getUser().getUid(), content, token);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure back on the main thread, so the toasts and finish are
            // called there.
            call.enqueue(new Callback<MainStateBean>() {
                @Override
                public void onResponse(Call<MainStateBean> call, Response<MainStateBean> response) {
                    MainStateBean bean = response.body();
                    // Retrofit gives a null body for a non-successful HTTP response, and in that
                    // case nothing is shown.
                    if (bean != null) {
                        String state = bean.getState();
                        if (state.equals("0001")) {
                            ToastUtil.toLongToast("提交成功！！");
                            //发送postdelay
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    UserFarDefined.this.finish();
                                }
                            };
                            // finish runs 700 ms later on the main looper, so the screen stays
                            // open briefly while the success toast is showing.
                            new Handler().postDelayed(runnable, 700);
                        } else if (state.equals("0002")) {
                            // States 0002 and 0005 show the same failure toast; any other state
                            // shows nothing.
                            ToastUtil.toToast("提交失败");
                        } else if (state.equals("0005")) {
                            ToastUtil.toToast("提交失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<MainStateBean> call, Throwable throwable) {
                    ToastUtil.toToast("网络故障，稍后再试~");
                }
            });
        }
    }
}
