/*
 * Lets the signed-in user change their email address. onCreate wires the back and save views to
 * onClick, which either closes the screen or calls changUserEmail. That method checks that the
 * typed text is non-empty and passes FormatVerify.CheckEmail, then sends the cached uid, username
 * and token with the new address through RestApi.modifyuserdata. When the reply's state is 0001,
 * the cached UserManager user takes the new email, is saved, and the activity finishes 700 ms
 * later. A null body, any other state or a network failure only shows a toast and leaves the
 * screen open.
 */
package cn.tellazo.yylb.ui.user.activity.setting.data;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.modify_userdata.UserDataModify;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.FormatVerify;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetEmail extends Activity implements View.OnClickListener {

    /**
     * Read only when save is tapped; nothing is kept from it between attempts.
     */
    private EditText mNewEmail;
    private RestApi mRestApi;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_setemail);

        mNewEmail = (EditText) findViewById(R.id.ed_new_email);


        findViewById(R.id.back_layout_setemail).setOnClickListener(this);
        findViewById(R.id.tv_save_email).setOnClickListener(this);

        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);

        mNewEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are consumed by returning true, so the field does not act on
                // them; a null event or any other key returns false and keeps the default
                // handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)//这里是Enter键
                    return true;//返回true表示消息已被处理
                else
                    return false;
            }
        });

    }

    /**
     * 修改邮箱
     */
    public void changUserEmail(){
        // The text is not trimmed, so input of only spaces passes the empty check and is left to
        // CheckEmail.
        final String newEmail = mNewEmail.getText().toString();

        if(newEmail.isEmpty() ){
            ToastUtil.toToast("输入不能为空");
            return;
        }

        if(!FormatVerify.CheckEmail(newEmail)){
            ToastUtil.toToast("邮箱格式错误！");
            return;
        }

        // Username and token are resent unchanged from the cached user, so the email is the only
        // value this request changes.
        Call<UserDataModify> call = mRestApi.modifyuserdata(UserManager.getUser().getUid(),
                UserManager.getUser().getUsername(),newEmail,
                UserManager.getUser().getToken());

        call.enqueue(new Callback<UserDataModify>() {
            @Override
            public void onResponse(Call<UserDataModify> call, Response<UserDataModify> response) {

                UserDataModify um = response.body();
                if (um == null) {
                    ToastUtil.toToast("修改失败");
                    return;
                }
                // The cached user is changed only inside this branch, so an address the server
                // turns down is not written locally.
                if(um.getState().equals("0001")){
                    ToastUtil.toToast("邮箱修改成功");
                    UserManager.getUser().setEmail(newEmail);
                    UserManager.SaveUserInfo(UserManager.getUser(),SetEmail.this); //写入最新的用户信息
                    Runnable runnable = new Runnable(){
                        @Override
                        public void run() {
                            SetEmail.this.finish();
                        }
                    };
                    // The 700 ms delay leaves the success toast on screen before the activity
                    // closes.
                    new Handler().postDelayed(runnable, 700);
                }
                else {
                    // The server's message goes only to the log under tag setemail; the user sees
                    // the generic failure toast.
                    Log.d("setemail",um.getMessage());
                    ToastUtil.toToast("修改失败");
                }
            }

            @Override
            public void onFailure(Call<UserDataModify> call, Throwable throwable) {
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout_setemail: //返回
                finish();
                break;
            case R.id.tv_save_email:
                changUserEmail();
                break;
            default:
                break;
        }
    }
}
