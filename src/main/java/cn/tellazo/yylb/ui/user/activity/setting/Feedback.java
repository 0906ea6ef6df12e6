/*
 * Feedback screen. The submit button sends the typed text, with the user id and token from
 * UserManager, to the server through RestApi. A 0001 state closes the screen after a short delay,
 * and the back control closes it at once. The feedback field also registers this listener, but
 * onClick has no case for its id, so tapping it does nothing more.
 */
package cn.tellazo.yylb.ui.user.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.feedback.FeedbackBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Feedback extends Activity implements View.OnClickListener {

    private EditText mFeedback;
    private RestApi mRestApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);
        findViewById(R.id.back_layout_feedback).setOnClickListener(this);
        findViewById(R.id.bt_submit_feedback).setOnClickListener(this);
        // The client is built once here and reused by every submit.
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mFeedback = (EditText) findViewById(R.id.ed_feedback);
        mFeedback.setOnClickListener(this);
    }

    public void submitFeedback() {
        String token = UserManager.getToken();
        String feedback = mFeedback.getText().toString();
        // The text is not trimmed, so whitespace alone passes this check and is sent as it is.
        if (!feedback.equals("") && feedback != null) {
            Call<FeedbackBean> call = mRestApi.feedbackbean(UserManager.getUserId(), feedback, token);
            call.enqueue(new Callback<FeedbackBean>() {
                @Override
                public void onResponse(Call<FeedbackBean> call, Response<FeedbackBean> response) {
                    FeedbackBean bean = response.body();
                    if (bean != null) {
                        String state = bean.getState();
                        // 0001 shows a long toast and closes the screen after 700 ms. 0002, 0005
                        // and 1003 each show the same failure toast. Any other state, or a null
                        // body, shows nothing.
                        if (state.equals("0001")) {
                            ToastUtil.toLongToast("提交成功！！");
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            };
                            new Handler().postDelayed(runnable, 700);
                        } else if (state.equals("0002")) {
                            ToastUtil.toToast("提交失败");
                        } else if (state.equals("0005")) {
                            ToastUtil.toToast("提交失败");
                        } else if (state.equals("1003")) {
                            ToastUtil.toToast("提交失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<FeedbackBean> call, Throwable throwable) {
                    // A network failure is only logged, so the user sees no message.
                    Log.d("feedback", throwable.getMessage());
                }
            });
        } else {
            ToastUtil.toToast("输入不能为空");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout_feedback:
                finish();
                break;
            case R.id.bt_submit_feedback:
                submitFeedback();
                break;
        }
    }
}
