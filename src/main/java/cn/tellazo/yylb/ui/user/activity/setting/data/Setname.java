/*
 * Lets the signed-in user change their nickname. The back view finishes the activity, and the save
 * view calls changUserName. That method rejects an empty name and makes no other check on it, then
 * sends the cached uid and email with the new name and UserManager.getToken() through
 * RestApi.modifyuserdata. On state 0001 the cached user's username is replaced and saved, and the
 * activity finishes after 700 ms. A null body, another state or a network failure shows a toast
 * and keeps the screen open.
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
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Setname extends Activity implements View.OnClickListener {

    private EditText mNewName;
    private RestApi mRestApi;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_setname);
        mNewName = (EditText) findViewById(R.id.ed_new_name);


        findViewById(R.id.back_layout_setname).setOnClickListener(this);
        findViewById(R.id.tv_save_name).setOnClickListener(this);

        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);

        mNewName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true swallows Enter key events; when event is null or the key is not
                // Enter, false lets the field handle the action as usual.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)//这里是Enter键
                    return true;//返回true表示消息已被处理
                else
                    return false;
            }
        });

    }

    /**
     * 修改昵称
     */
    public void changUserName(){
        final String newName = mNewName.getText().toString();

        // Only the exact empty string is refused; a name of spaces is sent as typed.
        if(newName.equals("")){
            ToastUtil.toToast("输入不能为空");
            return;
        }


        // The email is passed back from the cache unchanged, and the token is taken from
        // UserManager.getToken() rather than from the user object.
        Call<UserDataModify> call = mRestApi.modifyuserdata(UserManager.getUser().getUid(),
                newName,UserManager.getUser().getEmail(),
                UserManager.getToken());

        call.enqueue(new Callback<UserDataModify>() {
            @Override
            public void onResponse(Call<UserDataModify> call, Response<UserDataModify> response) {

                UserDataModify um = response.body();
                if (um == null) {
                    ToastUtil.toToast("修改失败");
                    return;
                }
                if(um.getState().equals("0001")){
                    ToastUtil.toToast("昵称修改成功");
                    // The new name is written to the cached user and saved only after the server
                    // answers 0001.
                    UserManager.getUser().setUsername(newName);
                    UserManager.SaveUserInfo(UserManager.getUser(),Setname.this); //写入最新的用户信息
                    Runnable runnable = new Runnable(){
                        @Override
                        public void run() {
                            Setname.this.finish();
                        }
                    };
                    // Finishing is held back 700 ms so the success toast can be seen first.
                    new Handler().postDelayed(runnable, 700);
                }
                else {
                    // The server's message is only logged under tag setname, and the user gets the
                    // generic failure toast.
                    Log.d("setname",um.getMessage());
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
            case R.id.back_layout_setname: //返回
                finish();
                break;
            case R.id.tv_save_name:
                changUserName();
                break;
            default:
                break;
        }
    }
}
