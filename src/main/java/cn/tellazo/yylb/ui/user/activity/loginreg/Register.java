/*
 * Drives a two-step screen for registering or binding a phone number. The first stub takes the
 * phone number and SMS code: getCode sends the code and starts a countdown shared through
 * MyApplication, and nextStep checks the code with the server and keeps the returned key.
 * showSecondView then inflates the second stub for the invite code and password, and commit sends
 * these with the stored phone number and key. Each server call uses an asynchronous Retrofit
 * callback that branches on the state string in the response body. The type field chooses register
 * or binding for both the requests and the messages.
 */
package cn.tellazo.yylb.ui.user.activity.loginreg;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.MainStateBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.scancode.CommonScanActivity;
import cn.tellazo.yylb.utils.CheckPermissionUtil;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    @Bind(R.id.back_layout_register)
    AutoLinearLayout backLayoutRegister;
    @Bind(R.id.vs_register2)
    ViewStub vs_second;
    @Bind(R.id.vs_register1)
    ViewStub vs_first;
    /**
     * initView sets the first-step views, and the second-step views stay null until showSecondView
     * inflates that stub.
     */
    EditText et_phone, et_code, et_invite_code, et_password, et_passcomfirm;
    View view1_register1, view2_register1, view1_register2, view2_register2, view3_register2;
    TextView tv_getcode;
    /**
     * Sent to SendSMS and SMSVerification. initView replaces it with the intent extra and falls
     * back to "register" for any value other than "binding".
     */
    String type = "register";
    private ImageView iv_scan;
    /**
     * Only getCode sets this, so nextStep and commit use the number the code was sent to, not the
     * current text in the field.
     */
    private String mPhoneNumber;
    private PDialog pDialog;
    private View mFirstView;
    private RestApi mRestApi;
    /**
     * Seconds left before a new code can be requested. A background thread counts it down, and it
     * is reset to 60 when it reaches zero.
     */
    private int mTime = 60;
    /**
     * Key returned by a successful SMS check. commit refuses to register until it is set.
     */
    private String mCodeKey;
    private View mSecondView;
    private TextView tv_tip;
    private String typeString;
    /**
     * Read only in binding mode. For registration it stays null and is passed as is to SendSMS.
     */
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register);
        // Binding has to come before initView, which uses backLayoutRegister.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化组件
     */
    public void initView() {
        pDialog = new PDialog(this);
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        findViewById(R.id.vs_register1).setOnClickListener(this);
        vs_first = (ViewStub) findViewById(R.id.vs_register1);
        // The first step is inflated at once. The second stub waits until the SMS code passes.
        mFirstView = vs_first.inflate();
        et_phone = (EditText) mFirstView.findViewById(R.id.et_phone_number);
        et_code = (EditText) mFirstView.findViewById(R.id.et_code);
        view1_register1 = mFirstView.findViewById(R.id.view1_register1);
        view2_register1 = mFirstView.findViewById(R.id.view2_register1);

        et_phone.setOnFocusChangeListener(this);
        et_code.setOnFocusChangeListener(this);

        tv_getcode = (TextView) mFirstView.findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);

        // Each countdown tick rewrites MyApplication.countTime, so reopening the screen
        // mid-countdown resumes it. With 42 seconds left, mTime starts at 42 and the button stays
        // disabled. A finished countdown leaves the value at 0, which skips this branch.
        int countTime = MyApplication.getCountTime();
        if (countTime != 0) {
            mTime = countTime;
            countdown();
        }
        mFirstView.findViewById(R.id.bt_nextstep_register).setOnClickListener(this);

        backLayoutRegister.setOnClickListener(this);//返回

        // In binding mode the title changes and the uid is read. typeString is reused in the
        // success, failure and already-used messages.
        type = getIntent().getStringExtra("type");
        if (type != null && type.equals("binding")) {
            typeString = "绑定";
            ((TextView) findViewById(R.id.tv_top_register_findpw)).setText(typeString);
            uid = UserManager.getUserId();
        } else {
            typeString = "注册";
            type="register";
        }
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
                nextStep(mPhoneNumber);
                break;
            case R.id.iv_scan:
                // From Android 6 the util asks for camera permission. If it is already granted the
                // scanner opens here; otherwise onRequestPermissionsResult opens it once the user
                // allows it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CheckPermissionUtil.verifyCameraPermissions(this);
                }
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, CommonScanActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.bt_finish_register:
                String invite_code = et_invite_code.getText().toString().trim();
                String pass = et_password.getText().toString().trim();
                String comfirm = et_passcomfirm.getText().toString().trim();
                commit(invite_code,pass,comfirm);
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden after commit returns, whether validation passed or not,
                // because commit only queues the request.
                manager.hideSoftInputFromWindow(et_passcomfirm.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Re-checks the permission instead of reading grantResults, so a denial leaves the scanner
        // closed.
        if (requestCode == CheckPermissionUtil.REQUEST_CAMERA) {//相机权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CommonScanActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Callers pass mPhoneNumber, which is null until getCode has run. A code must be requested
     * first, or the phone-number toast appears.
     */
    public void nextStep(String phone) {
        if (!StringCheck.isValid(phone)) {
            ToastUtil.toToast("请填写手机号码");
            return;
        }
        String code = et_code.getText().toString().trim();
        if (code != null && !code.equals("")) {
            Call<MainStateBean> call = mRestApi.SMSVerification(phone, type, code);
            call.enqueue(new Callback<MainStateBean>() {
                @Override
                public void onResponse(Call<MainStateBean> call, Response<MainStateBean> response) {
                    MainStateBean bean = response.body();
                    if (bean != null) {
                        String state = bean.getState();
                        // Only state 0001 moves on: the key from the result is kept for commit and
                        // the second step is shown. Every other state stays on the first step with
                        // a toast, and a null body does nothing.
                        if (state.equals("0001")) {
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
                        }else{
                            ToastUtil.toToast("验证失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<MainStateBean> call, Throwable throwable) {
                    ToastUtil.toToast("网络故障，稍后再试~");
                }
            });
        } else {
            ToastUtil.toToast("验证码为空");
        }
    }

    /**
     * Hides the first step. The second stub is inflated and wired only on the first call; later
     * calls show the same view again and keep its typed text.
     */
    public void showSecondView() {
        mFirstView.setVisibility(View.GONE);
        if (mSecondView == null) {
            vs_second = (ViewStub) findViewById(R.id.vs_register2);
            mSecondView = vs_second.inflate();
            mSecondView.setVisibility(View.VISIBLE);
            mSecondView.findViewById(R.id.bt_finish_register).setOnClickListener(this);
            et_invite_code = (EditText) mSecondView.findViewById(R.id.et_invite_code);
            et_password = (EditText) mSecondView.findViewById(R.id.et_setpassword_register);
            et_passcomfirm = (EditText) mSecondView.findViewById(R.id.et_password2_register);

            et_invite_code.setOnFocusChangeListener(this);
            et_password.setOnFocusChangeListener(this);
            et_passcomfirm.setOnFocusChangeListener(this);

            view1_register2 = mSecondView.findViewById(R.id.view1_register2);
            view2_register2 = mSecondView.findViewById(R.id.view2_register2);
            view3_register2 = mSecondView.findViewById(R.id.view3_register2);

            iv_scan = (ImageView) mSecondView.findViewById(R.id.iv_scan);
            iv_scan.setOnClickListener(this);

            tv_tip = (TextView) mSecondView.findViewById(R.id.tv_tip);

            // A check runs whenever the text becomes exactly six characters, for example on typing
            // the sixth character of "AB12CD". Any other length hides the tip.
            et_invite_code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String input = et_invite_code.getText().toString();
                    if (StringCheck.isValid(input) && input.length() == 6) {
                        verify_invite_code(input);
                    } else {
                        tv_tip.setVisibility(View.INVISIBLE);
                    }
                }

                // afterTextChanged follows onTextChanged for the same edit, so the tip text
                // becomes the checking message right after a request is queued. The response later
                // makes the tip visible with the result.
                @Override
                public void afterTextChanged(Editable s) {
                    tv_tip.setText("校验中...");
                }
            });

        } else {
            mSecondView.setVisibility(View.VISIBLE);
        }
    }

    private void verify_invite_code(String code) {
        Call<MainStateBean> call = mRestApi.checkInviteCode(code);
        call.enqueue(new Callback<MainStateBean>() {
            @Override
            public void onResponse(Call<MainStateBean> call, Response<MainStateBean> response) {
                MainStateBean bean = response.body();
                if (bean != null) {
                    String state = bean.getState();
                    // The tip turns visible for any non-null body, but its text changes only for
                    // states 0001 to 0003. Other states leave the previous text showing.
                    tv_tip.setVisibility(View.VISIBLE);
                    if (state.equals("0001")) {
                        tv_tip.setText("验证通过");
                    } else if (state.equals("0002")) {
                        tv_tip.setText("发送失败");
                    } else if (state.equals("0003")) {
                        tv_tip.setText("邀请码不存在");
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
     * When the first step is showing, this leaves through super.onBackPressed, because the
     * overridden onBackPressed would call back into this method. When the second step is showing,
     * it swaps back to the first step without clearing either step's input.
     */
    public void preStep() {
        if (mFirstView.getVisibility() == View.VISIBLE) {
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

    public void commit(String invite_code, String pass, String comfirm) {
        if (!StringCheck.isValid(mPhoneNumber)) {
            ToastUtil.toToast("手机号为空");
            return;
        }
        // The phone number already passed StringCheck above. This check stops an empty password or
        // confirmation, while the invite code may be empty.
        if (mPhoneNumber.isEmpty() || pass.isEmpty() || comfirm.isEmpty()) {
            ToastUtil.toToast("请补全注册信息!");
            return;
        }
        // The whole string must be 6 to 20 ASCII letters or digits. "abc123" passes, "abc12" is
        // too short, and "abc 123" fails on the inner space. A failure shows a red error on the
        // password field instead of a toast.
        String regx = "[A-Za-z0-9]{6,20}";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(pass);
        boolean flag = matcher.matches();
        if (flag == false) {
            Spanned html = Html.fromHtml("<font color='red'>6-20位字母、数字组合</font>");
            et_password.setError(html);
            return;
        }
        if (!pass.equals(comfirm)) {
            ToastUtil.toToast("密码两次输入不一致!");
            return;
        }
        // Stops commit when no SMS check has succeeded.
        if (mCodeKey == null || mCodeKey.equals("")) {
            ToastUtil.toToast("验证码校验失败");
            return;
        }
        RestApi restApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);//注册
        // Two empty strings fill the middle parameters, and the key from nextStep is sent rather
        // than the code text.
        Call<MainStateBean> call = restApi.register(invite_code, mPhoneNumber, pass, "", "", mCodeKey);
        call.enqueue(new Callback<MainStateBean>() {
            @Override
            public void onResponse(Call<MainStateBean> call, Response<MainStateBean> response) {
                MainStateBean bean = response.body();
                if (bean != null) {
                    String state = bean.getState();
                    if (state.equals("0001")) {
                        ToastUtil.toToast(typeString + "成功");
                        if (type.equals("binding")) {
                            UserManager.setPhone(Register.this, mPhoneNumber);
                        }
                        // On success, binding mode first stores the phone for the user, then the
                        // activity finishes 700 ms after the toast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 700);
                    } else if (state.equals("0004")) {
                        ToastUtil.toToast(typeString + "失败!");
                        LogUtil.d(bean.getMessage());
                    } else if (state.equals("0006")) {
                        ToastUtil.toToast("此邀请码不存在");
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
        mPhoneNumber = et_phone.getText().toString().trim();
        // Rejects empty input and text equal to the field's hint, then requires exactly 11
        // characters. A 10-character entry is refused before any request is sent.
        if (!StringCheck.isValid(mPhoneNumber) || mPhoneNumber.equals(et_phone.getHint().toString())) {
            ToastUtil.toToast("请填写手机号");
        } else {
            if (mPhoneNumber.length() != 11) {
                ToastUtil.toToast("无效手机号");
            } else {
                // Both callbacks dismiss the dialog, so it stays up until the send succeeds or
                // fails.
                pDialog.showDialog("正在发送");
                Call<MainStateBean> call = mRestApi.SendSMS(mPhoneNumber, type, uid);//注册的请求  发送验证码
                call.enqueue(new Callback<MainStateBean>() {
                    @Override
                    public void onResponse(Call<MainStateBean> call, Response<MainStateBean> response) {
                        pDialog.dismiss();
                        MainStateBean bean = response.body();
                        if (bean != null) {
                            String state = bean.getState();
                            if (state.equals("0001")) {
                                ToastUtil.toToast("发送成功");
                                // The countdown starts only on 0001. Any other state leaves the
                                // button clickable for another try.
                                countdown();
                            } else if (state.equals("0003")) {
                                ToastUtil.toToast("发送失败");
                            } else if (state.equals("0004")) {
                                ToastUtil.toToast("发送失败");
                            } else if (state.equals("0005")) {
                                ToastUtil.toToast("发送失败");
                            } else if (state.equals("0006")) {
                                ToastUtil.toToast("该手机号已"+typeString);
                            } else if (state.equals("0007")) {
                                ToastUtil.toToast("请勿频繁发送验证码");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MainStateBean> call, Throwable throwable) {
                        pDialog.dismiss();
                        ToastUtil.toToast("网络故障，稍后再试~");
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner returns result codes 1 and 2. Setting the text fires the invite code
        // watcher, so a six-character scan is checked at once, and the cursor moves to the end.
        if (resultCode == 1) {//成功
            et_invite_code.setText(data.getStringExtra("scan_code"));
            et_invite_code.setSelection(et_invite_code.getText().length());
        } else if (resultCode == 2) {
            ToastUtil.toToast("二维码无效");
        }
    }

    /**
     * 验证码倒计时
     */
    private void countdown() {
        // The handler is created on the calling main thread, so the posted runnables update
        // tv_getcode there while the worker thread sleeps.
        final Handler handler = new Handler();
        // The button is disabled and greyed for the whole countdown, and the final post restores
        // it.
        tv_getcode.setClickable(false);
        tv_getcode.setTextColor(Color.parseColor("#c0c0c0"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each tick decrements mTime, copies it into MyApplication.countTime, posts the
                // new label and sleeps one second. Starting from 60, the label shows 59 down to 0
                // over about a minute.
                while (mTime > 0) {
                    mTime--;
                    MyApplication.countTime = mTime;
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
                handler.post(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void run() {
                        tv_getcode.setClickable(true);
                        tv_getcode.setTextColor(Color.parseColor("#4FC3F7"));
                        tv_getcode.setText("获取验证码");
                        // Only the field is reset here; the last tick already left
                        // MyApplication.countTime at 0.
                        mTime = 60;
                    }
                });
            }
        }).start();
    }

    /**
     * Each input has a divider line that turns red while it has focus and gray when focus leaves.
     */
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
            case R.id.et_invite_code:
                if (hasFocus) {
                    view1_register2.setBackgroundColor(getResources().getColor(R.color.red));
                } else {
                    view1_register2.setBackgroundColor(getResources().getColor(R.color.view_gray));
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
