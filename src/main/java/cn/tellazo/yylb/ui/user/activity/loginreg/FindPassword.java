/*
 * Runs a two-step password reset screen built from two ViewStubs. Step one takes a phone number,
 * requests an SMS code through RestApi and, once the code is verified, keeps the key the server
 * returns. Step two collects the new password twice and sends the number, the password and that
 * key to reset it. The phone number stored by getCode and the key stored by nextStep are shared
 * fields, so the calls must run in the order getCode, nextStep, commit. Back navigation goes from
 * the second step to the first before leaving, and a background countdown keeps the code button
 * unclickable for 60 seconds after a successful send.
 */
package cn.tellazo.yylb.ui.user.activity.loginreg;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.MainStateBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.zhy.autolayout.AutoLinearLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click and focus listener, and both callbacks dispatch on the view id, so any new
 * control must be added to those switches.
 */
public class FindPassword extends Activity implements View.OnClickListener,
        View.OnFocusChangeListener {

    @Bind(R.id.back_layout_register)
    AutoLinearLayout backLayoutRegister;

    @Bind(R.id.vs_register1)
    ViewStub vs_first;

    @Bind(R.id.vs_register2)
    ViewStub vs_second;

    @Bind(R.id.tv_top_register_findpw)
    TextView tv_top_register_findpw;

    /**
     * These are set by initView and showSecondView from the inflated stub layouts, not by
     * ButterKnife, so the second-step fields stay null until the second stub is inflated.
     */
    EditText et_code, et_phone, et_password, et_passcomfirm, ed_invite_code;
    TextView tv_getcode;
    AutoLinearLayout invitecode_layout_register, setpassword_layout_register;
    View view1_register1, view2_register1, view2_register2, view3_register2;

    private RestApi mRestApi;
    /**
     * mPhoneNumber is set by getCode and mCodeKey by a successful verification in nextStep; commit
     * sends both.
     */
    private String mCodeKey;
    private String mPhoneNumber;

    // 第一个stub 上的控件
    private View mFirstView;
    // 第二个Stub上的控件
    private View mSecondView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register);
        // Binding must follow setContentView so the annotated views exist, and precede initView,
        // which uses backLayoutRegister and tv_top_register_findpw.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);

        findViewById(R.id.vs_register1).setOnClickListener(this);
        vs_first = (ViewStub) findViewById(R.id.vs_register1);
        // Inflating replaces the stub with its layout, and the step-one controls below are looked
        // up inside the returned view.
        mFirstView = vs_first.inflate();

        et_phone = (EditText) mFirstView.findViewById(R.id.et_phone_number);
        et_code = (EditText) mFirstView.findViewById(R.id.et_code);
        view1_register1 = mFirstView.findViewById(R.id.view1_register1);
        view2_register1 = mFirstView.findViewById(R.id.view2_register1);

        et_phone.setOnFocusChangeListener(this);
        et_code.setOnFocusChangeListener(this);

        tv_getcode = (TextView) mFirstView.findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);

        mFirstView.findViewById(R.id.bt_nextstep_register).setOnClickListener(this);

        backLayoutRegister.setOnClickListener(this);

        tv_top_register_findpw.setText("找回密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_register:
                preStep();
                break;
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.bt_nextstep_register:
                nextStep();
                break;
            case R.id.bt_finish_register:
                commit();
                // commit only enqueues the request, so the keyboard is hidden right away, before
                // the server answers.
                InputMethodManager manager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(et_passcomfirm
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    public void nextStep() {
        // 验证验证码是否正确
        String code = et_code.getText().toString().trim();
        if (code == null || code.equals("")) {
            ToastUtil.toToast("验证码为空");
            return;
        }

        // Uses whatever number getCode last stored, with the same "modify" purpose that was used
        // when the code was requested.
        Call<MainStateBean> call = mRestApi.SMSVerification(mPhoneNumber, "modify", code);
        call.enqueue(new Callback<MainStateBean>() {
            @Override
            public void onResponse(Call<MainStateBean> call, Response<MainStateBean> response) {
                // Retrofit gives a null body for a non-2xx response, which is reported here as a
                // failed verification.
                MainStateBean bean = response.body();
                if (bean == null) {
                    ToastUtil.toToast("验证码验证失败");
                } else {
                    String state = bean.getState();
                    // Only state 0001 moves on, and it stores the key that commit later sends. The
                    // other listed states show a message, and an unlisted state does nothing.
                    if (state.equals("0001")) {
                        // 验证码验证成功,进入第二个Stub
                        mCodeKey = bean.getResult().getKey();
                        showSecondView();
                    } else if (state.equals("0002")) {
                        ToastUtil.toToast("验证失败");
                    } else if (state.equals("0003")) {
                        ToastUtil.toToast("验证失败");
                    } else if (state.equals("0004")) {
                        ToastUtil.toToast("验证码已过期");
                    } else if (state.equals("0008")) {
                        ToastUtil.toToast("验证码未发送");
                    } else if (state.equals("0009")) {
                        ToastUtil.toToast("验证码错误");
                    }
                }
            }

            @Override
            public void onFailure(Call<MainStateBean> call, Throwable throwable) {
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    /**
     * Hides step one and shows step two, inflating the second stub only on the first call. An
     * inflated ViewStub is removed from the hierarchy and cannot be inflated again, so later calls
     * just make the kept mSecondView visible.
     */
    public void showSecondView() {
        mFirstView.setVisibility(View.GONE);
        if (mSecondView == null) {
            setpassword_layout_register = (AutoLinearLayout)
                    findViewById(R.id.setpassword_layout_register);
            vs_second = (ViewStub) findViewById(R.id.vs_register2);
            mSecondView = vs_second.inflate();
            mSecondView.setVisibility(View.VISIBLE);

            invitecode_layout_register = (AutoLinearLayout) mSecondView
                    .findViewById(R.id.invitecode_layout_register);
            // The invite code row is hidden in this reset flow.
            invitecode_layout_register.setVisibility(View.GONE);

            et_password = (EditText) mSecondView.findViewById(R.id.et_setpassword_register);
            et_passcomfirm = (EditText) mSecondView.findViewById(R.id.et_password2_register);

            mSecondView.findViewById(R.id.bt_finish_register).setOnClickListener(this);

            view2_register2 = mSecondView.findViewById(R.id.view2_register2);
            // et_password gets focus before its focus listener is attached, so the listener never
            // sees that first focus; the underline is coloured red here instead.
            view2_register2.setBackgroundColor(getResources().getColor(R.color.red));
            et_password.requestFocus();

            setpassword_layout_register = (AutoLinearLayout)
                    findViewById(R.id.setpassword_layout_register);
            // The height is fixed at 90, and the margins are cleared.
            AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, 90);
            params.setMargins(0, 0, 0, 0);
            setpassword_layout_register.setLayoutParams(params);

            view3_register2 = mSecondView.findViewById(R.id.view3_register2);
            et_password.setOnFocusChangeListener(this);
            et_passcomfirm.setOnFocusChangeListener(this);
        } else {
            mSecondView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps back one screen. From step one it leaves the activity; from step two it returns to
     * step one, and because only visibility changes, the entered text is kept.
     */
    public void preStep() {
        if (mFirstView.getVisibility() == View.VISIBLE) {
            // Calls the superclass directly because this class's onBackPressed calls preStep,
            // which would recurse without end.
            super.onBackPressed();
        } else if (mSecondView.getVisibility() == View.VISIBLE) {
            mSecondView.setVisibility(View.GONE);
            mFirstView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        preStep();
    }

    public void commit() {
        // Requires a number stored by getCode. The two password fields are only compared with each
        // other, so two identical entries of any content pass this check.
        if (mPhoneNumber == null || mPhoneNumber.equals("")) {
            ToastUtil.toToast("手机号为空");
            return;
        }
        final String newpass = et_password.getText().toString();
        String comfim = et_passcomfirm.getText().toString();
        // 验证两次密码是否一致
        if (!newpass.equals(comfim)) {
            ToastUtil.toToast("密码输入不一致");
            return;
        }

        // mCodeKey is the key saved from the successful verification in nextStep.
        Call<MainStateBean> call = mRestApi.resetpassword(mPhoneNumber, newpass, mCodeKey);
        call.enqueue(new Callback<MainStateBean>() {
            @Override
            public void onResponse(Call<MainStateBean> call, Response<MainStateBean> response) {
                MainStateBean bean = response.body();
                // A null body or an unlisted state shows nothing. Only state 0001 closes the
                // activity.
                if (bean != null) {
                    String state = bean.getState();
                    if (state.equals("0001")) {
                        ToastUtil.toToast("重置密码成功");
                        finish();
                    } else if (state.equals("0002")) {
                        ToastUtil.toToast("重置密码失败");
                    } else if (state.equals("0005")) {
                        ToastUtil.toToast("重置密码失败");
                    } else if (state.equals("0004")) {
                        ToastUtil.toToast("重置密码失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<MainStateBean> call, Throwable throwable) {
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    public void getCode() {
        // The number is stored before it is validated, so nextStep and commit use the number from
        // the latest tap on the code button rather than the field's current text.
        mPhoneNumber = et_phone.getText().toString().trim();
        // Text equal to the hint counts as empty. For example, a trimmed value of 11 characters
        // passes the length check, while 10 or 12 characters do not, and StringCheck.isValid then
        // has the last say.
        if (mPhoneNumber == null || mPhoneNumber.equals("")
                || mPhoneNumber.equals(et_phone.getHint().toString())) {
            ToastUtil.toToast("请填写手机号");
            return;
        }
        if (mPhoneNumber.length() != 11) {
            ToastUtil.toToast("无效手机号");
            return;
        }

        if (!StringCheck.isValid(mPhoneNumber)) {
            ToastUtil.toToast("手机号为空");
            return;
        }

        // Uses the "modify" purpose that nextStep later sends for verification.
        Call<MainStateBean> call = mRestApi.SendSMS(mPhoneNumber,
                "modify", "");
        call.enqueue(new Callback<MainStateBean>() {
            @Override
            public void onResponse(Call<MainStateBean> call, Response<MainStateBean> response) {
                MainStateBean bean = response.body();
                if (bean == null) {
                    ToastUtil.toToast("获取验证码失败");
                } else {
                    String state = bean.getState();
                    // Only state 0001 starts the countdown, so after a failure the button can be
                    // tapped again at once.
                    if (state.equals("0001")) {
                        ToastUtil.toToast("发送成功");
                        countdown(); // 开始倒计时
                    } else if (state.equals("0002")) {
                        ToastUtil.toToast("该手机号尚未注册");
                    } else if (state.equals("0003")) {
                        ToastUtil.toToast("发送失败");
                    } else if (state.equals("0004")) {
                        ToastUtil.toToast("发送失败");
                    } else if (state.equals("0005")) {
                        ToastUtil.toToast("发送失败");
                    } else if (state.equals("0006")) {
                        ToastUtil.toToast("该手机号已注册");
                    }
                }
            }

            @Override
            public void onFailure(Call<MainStateBean> call, Throwable throwable) {
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    /**
     * Seconds left in the countdown. The background thread writes it, the posted UI runnables read
     * it, and it is reset to 60 when a countdown ends.
     */
    private int mTime = 60;

    private void countdown() {
        // The Handler binds to the looper of the thread that calls countdown, so posted runnables
        // change tv_getcode on that thread while the worker thread only counts and sleeps.
        final Handler handler = new Handler();
        // Disabling the button stops a second countdown from starting while this one runs.
        tv_getcode.setClickable(false);
        tv_getcode.setTextColor(Color.parseColor("#c0c0c0"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mTime > 0) {
                    mTime--;
                    // The runnable reads mTime when it runs, not when it is posted, so it shows
                    // the current value. Starting from 60, the first update shows 59 and the last
                    // shows 0, after 60 passes that each sleep one second.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_getcode.setText(mTime + "秒后重发");
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // After the loop, the button is enabled again and mTime goes back to 60, so the
                // next successful send starts a full countdown.
                handler.post(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void run() {
                        tv_getcode.setClickable(true);
                        tv_getcode.setTextColor(Color.parseColor("#4FC3F7"));
                        tv_getcode.setText("获取验证码");
                        mTime = 60;
                    }
                });
            }
        }).start();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phone_number:
                if (hasFocus) {
                    view1_register1.setBackgroundColor(getResources().getColor(R.color.red));
                } else {
                    view1_register1.setBackgroundColor(getResources().getColor(R.color.view_gray));
                }
                break;
            case R.id.et_code:
                if (hasFocus) {
                    view2_register1.setBackgroundColor(getResources().getColor(R.color.red));
                } else {
                    view2_register1.setBackgroundColor(getResources().getColor(R.color.view_gray));
                }
                break;
            case R.id.et_setpassword_register:
                if (hasFocus) {
                    view2_register2.setBackgroundColor(getResources().getColor(R.color.red));
                } else {
                    view2_register2.setBackgroundColor(getResources().getColor(R.color.view_gray));
                }
                break;
            case R.id.et_password2_register:
                if (hasFocus) {
                    view3_register2.setBackgroundColor(getResources().getColor(R.color.red));
                } else {
                    view3_register2.setBackgroundColor(getResources().getColor(R.color.view_gray));
                }
                break;
        }
    }
}
