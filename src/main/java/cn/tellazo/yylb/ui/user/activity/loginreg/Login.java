/*
 * Login screen that signs a user in either with an account and password or through QQ or WeChat,
 * then stores the returned customer and closes. onCreate inflates the layout, starts ShareSDK,
 * binds the views and creates the REST client and progress dialog, and the handlers below rely on
 * all of these. Taps reach onClick, which routes to login() for the password path or to
 * thirdLogin() for the social path; thirdLogin collects the platform's user profile and hands it
 * to post2Server. Both server paths treat state "0001" as success, save the customer through
 * UserManager, refresh the cart and finish. onDestroy stops the SDK started in onCreate.
 */
package cn.tellazo.yylb.ui.user.activity.loginreg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.broadcast.BroadCastSender;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.common.responsebean.login.LoginResultBean;
import cn.tellazo.yylb.common.utils.CartUtil;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.CircleImageView;
import cn.tellazo.yylb.utils.FormatVerify;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends Activity {
    @Bind(R.id.rl_close_login)
    AutoRelativeLayout rlCloseLogin;
    @Bind(R.id.iv_login_head)
    CircleImageView ivLoginHead;
    @Bind(R.id.iv_phone)
    ImageView ivPhone;
    @Bind(R.id.et_account_login)
    EditText etAccountLogin;
    @Bind(R.id.account_layout_login)
    AutoLinearLayout accountLayoutLogin;
    @Bind(R.id.iv_password)
    ImageView ivPassword;
    @Bind(R.id.et_password_login)
    EditText etPasswordLogin;
    @Bind(R.id.password_layout_login)
    AutoLinearLayout passwordLayoutLogin;
    @Bind(R.id.bt_login)
    Button btLogin;
    @Bind(R.id.tv_find_password)
    TextView tvFindPassword;
    @Bind(R.id.tv_new_user)
    TextView tvNewUser;
    @Bind(R.id.qq_layout_login)
    AutoLinearLayout qqLayoutLogin;
    @Bind(R.id.weixin_layout_login)
    AutoLinearLayout weixinLayoutLogin;

    /**
     * Shared by both login paths. It is built in onCreate with a Gson converter, so it is null
     * before then.
     */
    RestApi restApi;
    /**
     * The progress dialog is shown only on the third-party path. thirdLogin shows it, and the
     * platform error or cancel callbacks or post2Server's callbacks dismiss it.
     */
    private PDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because bind looks every bound
        // view up in it and would fail on the first required view otherwise.
        setContentView(R.layout.user_login);
        // The SDK is started here and stopped in onDestroy, so it lives exactly as long as this
        // screen.
        ShareSDK.initSDK(this);
        ButterKnife.bind(this);
        restApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        pDialog = new PDialog(this);
    }

    @OnFocusChange({R.id.et_account_login, R.id.et_password_login})
    public void onFocusChange(View v, boolean hasFocus) {
        // Each input restyles only its own container and icon: red while focused, gray otherwise.
        switch (v.getId()) {
            case R.id.et_account_login:
                if (hasFocus) {
                    accountLayoutLogin.setBackgroundResource(R.drawable.shape_red_biany);
                    ivPhone.setImageDrawable(getResources().getDrawable(R.mipmap.phone_red));
                } else {
                    accountLayoutLogin.setBackgroundResource(R.drawable.shape_gray_biany);
                    ivPhone.setImageDrawable(getResources().getDrawable(R.mipmap.phone_gray));
                }
                break;
            case R.id.et_password_login:
                if (hasFocus) {
                    passwordLayoutLogin.setBackgroundResource(R.drawable.shape_red_biany);
                    ivPassword.setImageDrawable(getResources().getDrawable(R.mipmap.password_red));
                } else {
                    passwordLayoutLogin.setBackgroundResource(R.drawable.shape_gray_biany);
                    ivPassword.setImageDrawable(getResources().getDrawable(R.mipmap.password_gray));
                }
                break;
        }

    }

    @OnClick({R.id.rl_close_login, R.id.bt_login, R.id.tv_find_password, R.id.tv_new_user, R.id.qq_layout_login, R.id.weixin_layout_login})
    public void onClick(View view) {
        // Find-password and register open new screens on top without finishing this one; close
        // finishes without logging in.
        switch (view.getId()) {
            case R.id.rl_close_login:
                finish();
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_find_password:
                startActivity(new Intent(this, FindPassword.class));
                break;
            case R.id.tv_new_user:
                startActivity(new Intent(this, Register.class));
                break;
            case R.id.qq_layout_login:
                thirdLogin(QQ.NAME);
                break;
            case R.id.weixin_layout_login:
                thirdLogin(Wechat.NAME);
                break;

        }
    }

    /**
     * Registers the listener before calling showUser(null), which asks ShareSDK to authorise on
     * the named platform and fetch the user, with results arriving through the three callbacks.
     * The dialog is shown right after the request, so each outcome path has to dismiss it.
     */
    private void thirdLogin(String name) {
        Platform plat = ShareSDK.getPlatform(name);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The profile is read from the platform's local store filled during authorisation.
                // String.valueOf turns a null id into the text "null".
                String thirdparty_id = String.valueOf(platform.getDb().getUserId());
                String username = platform.getDb().getUserName();
                String platName = platform.getDb().getPlatformNname();
                // Maps the SDK platform name to the server's type value; it stays null for any
                // platform other than WeChat or QQ.
                String thirdparty_type = null;
                Log.e("platform",platName);
                if (Wechat.NAME.equals(platName)) {
                    thirdparty_type = "wechat";
                } else if (QQ.NAME.equals(platName)) {
                    thirdparty_type = "qq";
                }
                String img = platform.getDb().getUserIcon();
                post2Server(thirdparty_id, thirdparty_type, img, username);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.toToast("登录出错");
                pDialog.dismiss();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.toToast("取消登录");
                pDialog.dismiss();
            }
        });
        plat.showUser(null);

        pDialog.showDialog("登录中...");
    }

    /**
     * Checks run in order: empty account, then empty password, then format. Each failure shows a
     * toast and stops, so a request is sent only when both fields are filled and the account is a
     * valid phone number or email. This path never shows the progress dialog.
     */
    public void login() {

        String phoneormail = etAccountLogin.getText().toString().trim();
        String password = etPasswordLogin.getText().toString().trim();
        boolean isMobile = true;
        if (phoneormail.isEmpty()) {
            ToastUtil.toToast("请填写账号");
        } else if (password.isEmpty()) {
            ToastUtil.toToast("请填写密码");
        } else {
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(phoneormail);
            if (m.matches()) {
                if (phoneormail.length() != 11) {
                    ToastUtil.toToast("无效手机号");
                    return;
                }
            } else {
                boolean emailValid = FormatVerify.CheckEmail(phoneormail);
                if (!emailValid) {
                    ToastUtil.toToast("邮箱格式错误");
                    return;
                }
                isMobile = false;
            }
            Call<LoginResultBean> call = null;

            // The server takes phone and email as separate parameters; exactly one is filled and
            // the other is passed as null.
            if (isMobile) {
                call = restApi.login(phoneormail, password, null);
            } else {
                call = restApi.login(null, password, phoneormail);
            }
            call.enqueue(new Callback<LoginResultBean>() {
                @Override
                public void onResponse(Call<LoginResultBean> call, Response<LoginResultBean> response) {
                    LoginResultBean resultBean = response.body();
                    // A null body or a missing state ends with no toast and leaves the screen as
                    // it is.
                    if (resultBean != null && resultBean.getState() != null) {
                        String state = resultBean.getState();
                        if (state.equals("0001")) {
                            ToastUtil.toToast("登录成功!");
                            Customer customer = resultBean.getResult().getCustomer();
                            // Saving, the cart refresh, the broadcast and finish happen only when
                            // a customer is present; otherwise the success toast appears and the
                            // screen stays open.
                            if (customer != null) {
                                // "false" marks a password login, as opposed to the "true" set in
                                // post2Server.
                                customer.setIsThird("false");
                                UserManager.SaveUserInfo(customer, Login.this);
                                CartUtil.queryCart();
                                // Only this path sends the "add_success" shop-cart broadcast; the
                                // third-party path skips it.
                                BroadCastSender.ShopCartSend(Login.this, "add_success");
                                finish();
                            }
                        } else if (state.equals("0002")) {
                            ToastUtil.toToast("登录失败");
                        } else if (state.equals("0010")) {
                            ToastUtil.toToast("账号不存在或者帐号密码错误！");
                        } else {
                            ToastUtil.toToast("登录失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    // String.valueOf keeps a null message from throwing. Only connection failures
                    // get a toast, and any other failure passes silently.
                    if (String.valueOf(throwable.getMessage()).toLowerCase().contains("failed to connect to")) {
                        ToastUtil.toToast("网络故障，稍后再试~");
                    }
                }
            });
        }

    }

    /**
     * Sends the profile gathered in thirdLogin to the server; every branch that receives a body
     * with a state, or a failure, ends the dialog started there.
     */
    private void post2Server(String thirdparty_id, String thirdparty_type, String img, String username) {
        Call<LoginResultBean> call = restApi.thirdpartylogin(thirdparty_id, thirdparty_type, img, username);
        call.enqueue(new Callback<LoginResultBean>() {
            @Override
            public void onResponse(Call<LoginResultBean> call, Response<LoginResultBean> response) {
                LoginResultBean resultBean = response.body();
                // A null body dismisses the dialog without any message.
                if (resultBean == null) {
                    pDialog.dismiss();
                } else {
                    if (resultBean != null && resultBean.getState() != null) {
                        String state = resultBean.getState();
                        if (state.equals("0001")) {
                            ToastUtil.toToast("登录成功!");
                            Customer customer = resultBean.getResult().getCustomer();
                            if (customer != null) {
                                customer.setIsThird("true");
                                UserManager.SaveUserInfo(customer, Login.this);
                                CartUtil.queryCart();
                                finish();
                            }
                        } else if (state.equals("0003")) {
                            ToastUtil.toToast("请从指定第三方渠道登陆");
                        } else if (state.equals("0005")) {
                            ToastUtil.toToast("获取第三方用户资料不全");
                        }
                        // On success this runs after finish(), closing the dialog as the screen
                        // goes away.
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResultBean> call, Throwable throwable) {
                // Every network failure dismisses the dialog and shows a toast here, whereas
                // login() reports only connection errors.
                pDialog.dismiss();
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initSDK in onCreate.
        ShareSDK.stopSDK(this);
    }
}
