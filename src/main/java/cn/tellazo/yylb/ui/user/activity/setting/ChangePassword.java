/*
 * Lets a signed-in user change their password. The change button reads the old and new passwords,
 * checks them locally, and sends them with the stored user id and token to the server through
 * RestApi. The server's state code picks the toast, and on success the screen closes itself after
 * a short delay. isShowPasw only switches the new-password field between masked and visible text.
 */
package cn.tellazo.yylb.ui.user.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.common.responsebean.modify_password.PasswordModify;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends Activity implements View.OnClickListener {

    private EditText mOldPasswrod;
    private EditText mNewPasswrod;
    private RestApi mRestApi;
    private Button mChangePassword;
    /**
     * Eye icon whose image isShowPasw swaps to match the new-password field's masking.
     */
    private ImageView isShowPasw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        initView();

    }

    private void initView() {
        findViewById(R.id.back_layout_change_password).setOnClickListener(this);
        mOldPasswrod = (EditText) findViewById(R.id.ed_old_passwrod_setting);
        mNewPasswrod = (EditText) findViewById(R.id.ed_new_passwrod_setting);
        mChangePassword = (Button) findViewById(R.id.bt_change_passwrod);
        isShowPasw = (ImageView) findViewById(R.id.iv_isShow);
        // This button and the back layout both route to onClick, which dispatches by view id.
        mChangePassword.setOnClickListener(this);
    }

    /**
     * Toggles the new-password field between a visible password (open-eye icon) and a masked one.
     * Any type other than the visible one counts as masked, including the layout's starting one, so
     * the first call reveals the text.
     */
    public void isShowPasw(View view) {
        if (mNewPasswrod.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            isShowPasw.setImageResource(R.mipmap.ic_displaypassword);
            mNewPasswrod.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = mNewPasswrod.getText();
            // After the input type changes, the cursor is put back after the last character.
            Selection.setSelection(etable, etable.length());
        } else {
            isShowPasw.setImageResource(R.mipmap.ic_displaypassword_openeye);
            mNewPasswrod.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = mNewPasswrod.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    public void changepasswrod() {
        // The client is fetched again on every submit, with the Gson converter turning the reply
        // into PasswordModify.
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        String oldPassword = mOldPasswrod.getText().toString().trim();
        String newPassword = mNewPasswrod.getText().toString().trim();
        // Both values are trimmed first, so input that is only whitespace counts as empty and
        // shows the "cannot be empty" toast.
        if (!oldPassword.equals("") && !newPassword.equals("")) {
            // The length check reads the field itself, not the trimmed string. Five or fewer
            // characters is rejected: "abc12" fails and "abc123" goes on.
            if (mNewPasswrod.length() <= 5) {
                ToastUtil.toToast("修改失败，密码由6-20位数字、字母组成");
            } else {
                // User id and token come from UserManager's stored user. modifypassword takes the
                // new password before the old one.
                Customer mUser = UserManager.getUser();
                String uid = mUser.getUid();
                String token = mUser.getToken();
                Call<PasswordModify> call = mRestApi.modifypassword(uid, newPassword, oldPassword, token);
                call.enqueue(new Callback<PasswordModify>() {
                    @Override
                    public void onResponse(Call<PasswordModify> call, Response<PasswordModify> response) {
                        PasswordModify pm = response.body();
                        // A null body, such as a reply with a non-2xx HTTP status, ends here with
                        // no message.
                        if (pm == null) {
                            return;
                        }
                        // 0001 means success, 0006 means the new password equals the old one, 0003
                        // means a wrong old password, and 1003 logs the server message and shows a
                        // general failure. Any other state shows nothing.
                        if (pm.getState().equals("0001")) {
                            ToastUtil.toToast("修改成功");
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            };
                            // The Handler binds to the callback thread's looper, which is the main
                            // thread under Retrofit's Android default. It closes the screen 1500
                            // ms later, after the success toast has appeared.
                            new Handler().postDelayed(runnable, 1500);
                        } else if (pm.getState().equals("0006")) {
                            ToastUtil.toToast("新密码与旧密码不能相同，请重新输入");
                        } else if (pm.getState().equals("0003")) {
                            ToastUtil.toToast("旧密码不正确，请重新输入");
                        } else if (pm.getState().equals("1003")) {
                            Log.d("changePw", pm.getMessage());
                            ToastUtil.toToast("修改失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<PasswordModify> call, Throwable throwable) {
                        // No network, a timeout or an unreadable reply all lead to the same
                        // retry-later toast.
                        ToastUtil.toToast("网络故障，稍后再试~");
                    }
                });
            }
        } else {
            ToastUtil.toToast("输入不能为空");
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two registered in initView fall through with no action.
        switch (view.getId()) {
            case R.id.back_layout_change_password:
                finish();
                break;
            case R.id.bt_change_passwrod:
                changepasswrod();
                break;
        }
    }
}
