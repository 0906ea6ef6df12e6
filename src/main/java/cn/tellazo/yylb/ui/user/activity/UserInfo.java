/*
 * Shows the signed-in user's avatar, name, phone and email from UserManager, and routes taps to
 * edit screens, phone binding, logout and avatar replacement. Avatar replacement is a chain:
 * ChoiceDialog offers camera or gallery, runtime permissions are checked on Android M and later,
 * the chosen image is written to tempFilePath, CameraUtil crops it, and the crop is written back
 * to the same path. upload then shows a progress dialog and starts a worker thread that sends the
 * file through FileUploadService. On success, modifyPhoto records the returned photo name on the
 * server and locally, shows the image and deletes the file; mHandler dismisses the progress dialog
 * whichever thread reports the end.
 */
package cn.tellazo.yylb.ui.user.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.MainStateBean;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.common.responsebean.modify_photo.UpLoadState;
import cn.tellazo.yylb.domain.service.FileUploadService;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.domain.service.ServiceGenerator;
import cn.tellazo.yylb.ui.customview.ChoiceDialog;
import cn.tellazo.yylb.ui.user.activity.loginreg.Register;
import cn.tellazo.yylb.ui.user.activity.setting.data.SetAddress;
import cn.tellazo.yylb.ui.user.activity.setting.data.SetEmail;
import cn.tellazo.yylb.ui.user.activity.setting.data.Setname;
import cn.tellazo.yylb.utils.CameraUtil;
import cn.tellazo.yylb.utils.CheckPermissionUtil;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfo extends Activity implements View.OnClickListener {
    private ImageView head;
    private TextView tv_name;
    private TextView tv_email;
    private TextView phone;
    private ImageView go_setphone;
    private RelativeLayout setphone;
    private RelativeLayout setemail;
    private ImageView go_setemail;

    private ProgressDialog mProgressDialog;
    private Handler mHandler;
    private ChoiceDialog choiceDialog;//选择拍照还是图库
    /**
     * Message code that mHandler answers by dismissing mProgressDialog.
     */
    private final int STOP = 1;
    /**
     * Request codes 2, 5, 6 and 7 are matched in onActivityResult by an if/else chain that also
     * tests CameraUtil.REQUEST_TAKE_PHOTO and REQUEST_CROP, so no two of these codes may be equal
     * or a result would reach the wrong branch.
     */
    private final int FILE_REQUEST_CODE_PICTURE = 2;
    private final int MODIFY_USER_NAME = 5;
    private final int MODIFY_USER_EMAIL = 6;
    private final int BINDING_PHONE = 7;
    /**
     * One JPEG path on external storage, set once in initView as the storage directory plus the
     * current milliseconds and .jpg. The camera is given this path, gallery and crop results
     * overwrite it, uploadHeadPhoto reads it, and modifyPhoto deletes it after success.
     */
    private String tempFilePath = "";
    private String mfilepath = "";
    private RestApi mRestApi;
    private CameraUtil cameraUtil;
    /**
     * Profile read once in initView; the phone case in onClick reads its mobile, so initView must
     * have run before any click.
     */
    Customer user1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initView();
        cameraUtil = new CameraUtil(this);
    }

    private void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        findViewById(R.id.back_layout_data).setOnClickListener(this);
        findViewById(R.id.sethead_layout_data).setOnClickListener(this);
        findViewById(R.id.setname_layout_data).setOnClickListener(this);
        findViewById(R.id.setaddress_layout_data).setOnClickListener(this);
        setphone = (RelativeLayout) findViewById(R.id.setphone_layout_data);
        setphone.setOnClickListener(this);
        setemail = (RelativeLayout) findViewById(R.id.setemail_layout_data);
        setemail.setOnClickListener(this);
        findViewById(R.id.bt_quit_login).setOnClickListener(this);

        head = (ImageView) findViewById(R.id.iv_head_data);
        tv_name = (TextView) findViewById(R.id.tv_name_data);
        tv_email = (TextView) findViewById(R.id.tv_email_data);
        phone = (TextView) findViewById(R.id.tv_phone_data);
        go_setphone = (ImageView) findViewById(R.id.iv_go_setphone);

        // The views are filled only for a user with a uid; otherwise they keep their layout
        // defaults, while mHandler and tempFilePath are still set below.
        user1 = UserManager.getUser();
        if (user1 != null) {
            if (user1.getUid() != null) {

                String imgUrl;
                // An image value containing http is used as a full URL; anything else is treated
                // as a path and appended to LoadManager.BaseImgUrl, so an img of a.jpg loads
                // BaseImgUrl followed by a.jpg.
                if (user1.getImg().contains("http")) {
                    imgUrl = user1.getImg();
                } else {
                    imgUrl = LoadManager.BaseImgUrl + user1.getImg();
                }
                tv_name.setText(user1.getUsername());
                phone.setText(user1.getMobile());
                tv_email.setText(user1.getEmail());
                // With no valid email, the row keeps its click handler and shows a hint; with a
                // valid email, the row is made unclickable, so SetEmail cannot be opened from
                // here.
                if (!StringCheck.isValid(user1.getEmail())) {
                    tv_email.setText("绑定邮箱，请到官方网站official.example");
                } else {
                    setemail.setClickable(false);
                    tv_email.setText(user1.getEmail());
                }
                // A missing mobile is offered for binding only when UserManager.getIsThird() is
                // the string true, in which case the text is colored and the arrow is shown;
                // otherwise a hint is shown. A valid mobile makes the row unclickable.
                if (!StringCheck.isValid(user1.getMobile())) {
                    if (UserManager.getIsThird().equals("true")) {
                        phone.setText("未绑定手机");
                        phone.setTextColor(getResources().getColor(R.color.colorPrimary));
                        go_setphone.setVisibility(View.VISIBLE);
                    } else {
                        phone.setText("绑定手机，请到官方网站official.example");
                    }
                } else {
                    setphone.setClickable(false);
                    phone.setText(user1.getMobile());
                }
                Glide.with(this).load(imgUrl).into(head);
            }
        }
        // Built on the main thread inside onCreate, so messages sent from the upload worker thread
        // and from Retrofit callbacks are handled on the main thread; STOP assumes mProgressDialog
        // was already created by upload.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == STOP) {
                    mProgressDialog.dismiss();
                }
                super.handleMessage(msg);
            }
        };
        // Computed once for each activity instance, so every photo taken or picked during this
        // screen's life reuses the same file name.
        tempFilePath = Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + ".jpg";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_data:
                finish();
                break;
            // The tv_photograph, tv_album and tv_cancel cases below expect clicks from the
            // ChoiceDialog that showDialog creates, since each of them dismisses that dialog
            // first.
            case R.id.sethead_layout_data:
                showDialog();
                break;
            case R.id.setname_layout_data:
                //去往修改昵称界面，返回后修改textview 显示内容。
                Intent intent = new Intent(this, Setname.class);
                startActivityForResult(intent, MODIFY_USER_NAME);
                break;
            case R.id.setemail_layout_data:
                startActivityForResult(new Intent(this, SetEmail.class), MODIFY_USER_EMAIL);
                break;
            case R.id.setphone_layout_data:
                // Register opens in binding mode only when getIsThird() is true and user1 has no
                // valid mobile; its result comes back under BINDING_PHONE. Every other case only
                // shows a toast.
                if (UserManager.getIsThird().equals("true") && !StringCheck.isValid(user1.getMobile())) {
                    Intent i = new Intent(UserInfo.this, Register.class);
                    i.putExtra("type", "binding");
                    startActivityForResult(i, BINDING_PHONE);
                } else {
                    ToastUtil.toToast("绑定手机，请到官方网站official.example");
                }

                break;
            case R.id.setaddress_layout_data:
                Intent intent1 = new Intent(this, SetAddress.class);
                startActivity(intent1);
                break;
            case R.id.bt_quit_login:
                logout();
                break;
            case R.id.tv_photograph:
                choiceDialog.dismiss();
                // From Android M on, both storage and camera permissions must be granted at
                // runtime before shooting. If either is missing, a request is made and
                // onRequestPermissionsResult resumes the shot. Earlier versions take the photo at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 检查该权限是否已经获取
                    int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
                    if (storagePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
                        cameraUtil.takephoto(tempFilePath);
                    } else {
                        // 如果没有授权，进行权限请求
                        CheckPermissionUtil.verifyCameraAndStoragePermissions(this);
                    }
                } else {
                    cameraUtil.takephoto(tempFilePath);
                }
                break;
            case R.id.tv_album: {
                choiceDialog.dismiss();
                // The gallery needs only the storage permission; a missing grant starts a request
                // that onRequestPermissionsResult continues under REQUEST_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                        Intent intent_picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent_picture, FILE_REQUEST_CODE_PICTURE);
                    } else {
                        CheckPermissionUtil.verifyStoragePermissions(this);
                    }
                } else {
                    Intent intent_picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent_picture, FILE_REQUEST_CODE_PICTURE);
                }
            }
            break;
            case R.id.tv_cancel:
                choiceDialog.dismiss();
                break;
        }
    }
    //请求权限****************************************************************************************

    // 用户权限 申请 的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Dismisses choiceDialog again, which relies on showDialog having run. Rather than reading
        // grantResults, the method checks the permissions themselves again, and it continues the
        // camera or gallery action only if every permission that action needs is now granted; a
        // denial ends here silently.
        choiceDialog.dismiss();
        //2为调用相机权限,
        if (requestCode == CheckPermissionUtil.REQUEST_CAMERA_AND_STORAGE && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraUtil.takephoto(tempFilePath);
        }
        //1 为调用相册权限，
        if (requestCode == CheckPermissionUtil.REQUEST_STORAGE && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent_picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent_picture, FILE_REQUEST_CODE_PICTURE);

        }


    }
    //****************************************************************************************

    // 再次回调返回调用相机或相册选中的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册调用
        if (FILE_REQUEST_CODE_PICTURE == requestCode && data != null && resultCode == RESULT_OK) {
            Uri selectImage = data.getData();
            if (null != selectImage) {
                Bitmap bitmap;
                File file = new File(tempFilePath);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectImage);

                    if (bitmap != null) {
                        FileOutputStream fos = new FileOutputStream(tempFilePath);
                        // The stream is flushed and closed only when compress succeeds; if
                        // compress fails, no crop starts.
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                            fos.flush();
                            fos.close();
                            Uri uri = Uri.fromFile(file);
                            if (uri != null) {
                                cameraUtil.startPhotoZoom(uri, 240, 240);
                            }
                        }

                    }
                } catch (IOException e) {
                    // A decode or write IOException is only printed, so the user sees no crop and
                    // no message.
                    e.printStackTrace();
                }

            } else {
                ToastUtil.toToast("没有选择文件");
            }
            // 系统相机 调用
        } else if (CameraUtil.REQUEST_TAKE_PHOTO == requestCode
                && resultCode == RESULT_OK) {
            // The camera result is read from tempFilePath, the path given to takephoto, so data is
            // neither needed nor checked in this branch.
            File file = new File(tempFilePath);
            Uri uri_c = Uri.fromFile(file);
            if (uri_c != null) {
                cameraUtil.startPhotoZoom(uri_c, 240, 240);
            }
            // 裁剪结果
        } else if (CameraUtil.REQUEST_CROP == requestCode && data != null && resultCode == RESULT_OK) {
            // The cropped bitmap is taken from the extras key data when extras exist; otherwise it
            // is decoded from the returned Uri, and a decode failure returns silently.
            Log.e("头像", String.valueOf(resultCode));
            Bitmap bitmap;
            Bundle bundle = data.getExtras();

            if (bundle == null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                } catch (IOException e) {
                    return;
                }
            } else {
                bitmap = bundle.getParcelable("data");
            }

            // 将Bitmap保存到文件
            if (bitmap != null) {

                try {
                    // The crop overwrites tempFilePath, and upload starts only after compress
                    // succeeds; any exception here skips the upload, so no progress dialog is
                    // shown.
                    FileOutputStream fos = new FileOutputStream(tempFilePath);
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        fos.flush();
                        fos.close();
                        upload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } else if (MODIFY_USER_NAME == requestCode) {
            //修改昵称成功之后，回来这个界面，重新设置昵称显示
            String name = UserManager.getUser().getUsername();
            // These last branches ignore resultCode, so the name, email or phone view is refreshed
            // from UserManager whether or not the edit screen reported RESULT_OK.
            tv_name.setText(name);
        } else if (MODIFY_USER_EMAIL == requestCode) {
            //修改邮箱之后，回来这个界面，重新设置邮箱显示
            String email = UserManager.getUser().getEmail();
            tv_email.setText(email);
        } else if (requestCode == BINDING_PHONE) {
            // Only a valid stored phone updates the text, hides the arrow and turns the text grey;
            // otherwise the row is left as it was.
            if (StringCheck.isValid(UserManager.getPhone())) {
                phone.setText(UserManager.getPhone());
                go_setphone.setVisibility(View.INVISIBLE);
                phone.setTextColor(getResources().getColor(R.color.gray99));
            }
        }
    }

    // 将压缩的图片显示到本界面
    private void setLocalImage(String filepath) {
        // Decodes the file at full size; if either side exceeds 4000 px, both sides are scaled by
        // 0.5, so 4200 by 3000 is shown as 2100 by 1500.
        Bitmap bm = BitmapFactory.decodeFile(filepath);

        if (bm.getWidth() > 4000 || bm.getHeight() > 4000) {
            Matrix matrix = new Matrix();
            matrix.postScale(0.5f, 0.5f); //长和宽放大缩小的比例
            Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

            head.setImageBitmap(newbm);
        } else {
            head.setImageBitmap(bm);
        }

    }
    //图片上传******************************************************************************************************************

    //头像上传
    private void uploadHeadPhoto() {
        // Runs on the worker thread started by upload. zipPhoto is called on the same path with
        // 240 by 240 before the existence check and before the file is read into the request body.
        FormatterSize(tempFilePath);//返回图片的大小
        cameraUtil.zipPhoto(tempFilePath, 240, 240);//图片压缩
        File mFile = new File(tempFilePath);
        // If the file is missing, both STOP and the failure toast go through mHandler, because
        // this code is not on the main thread.
        if (mFile.exists()) {
            FileUploadService service =
                    ServiceGenerator.createService(FileUploadService.class);


            // Both parts are sent with media type multipart/form-data: the file itself, and a
            // fixed description text.
            String descriptionString = "hello, this is description speaking";
            RequestBody description =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"), descriptionString);
            File file = new File(tempFilePath);
            RequestBody requestBody =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"), file);


            Call<UpLoadState> call = service.uploadheadphoto(requestBody, description);


            // Every branch of both callbacks sends STOP, except the success path with a photo
            // name, where modifyPhoto takes over dismissing the dialog.
            call.enqueue(new retrofit2.Callback<UpLoadState>() {
                @Override
                public void onResponse(Call<UpLoadState> call, Response<UpLoadState> response) {
                    UpLoadState bean = response.body();
                    if (bean != null) {
                        // State 0001 with a photo name continues to modifyPhoto, and 0001 without
                        // one only closes the dialog; 0005, any other state and a null body show a
                        // failure toast.
                        if (bean.getState().equals("0001")) {
                            String photo = bean.getResult().getPhoto();
                            if (photo != null) {
                                modifyPhoto(photo);//上传成功后，修改个人信息

                            } else {
                                mHandler.sendEmptyMessage(STOP);
                            }

                            LogUtil.d("CartStateBean" + bean.getState());
                        } else if (bean.getState().equals("0005")) {
                            mHandler.sendEmptyMessage(STOP);
                            ToastUtil.toToast("上传失败");
                            LogUtil.d("无法找到上传文件");
                        } else {
                            Log.d("userinfo", bean.getMessage());
                            ToastUtil.toToast("上传失败");
                            mHandler.sendEmptyMessage(STOP);
                        }

                    } else {
                        mHandler.sendEmptyMessage(STOP);
                        ToastUtil.toToast("上传失败");
                    }
                }

                @Override
                public void onFailure(Call<UpLoadState> call, Throwable throwable) {
                    LogUtil.d(throwable.getMessage());
                    mHandler.sendEmptyMessage(STOP);
                    ToastUtil.toToast("网络故障，稍后再试~");
                }
            });
        } else {
            LogUtil.d("文件不存在");
            mHandler.sendEmptyMessage(STOP);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toToast("上传失败");
                }
            });
        }


    }

    //更换头像，就会修改个人信息中头像图片的值
    public void modifyPhoto(final String photoname) {

        // Reads the uid and token from UserManager's current user, so a user must still be stored;
        // the server is sent the photo name returned by the upload.
        String uid = UserManager.getUser().getUid();
        //提交新的头像文件名
        Call<UpLoadState> call = mRestApi.modifyphoto(uid, photoname, UserManager.getUser().getToken());

        call.enqueue(new retrofit2.Callback<UpLoadState>() {
            @Override
            public void onResponse(Call<UpLoadState> call, Response<UpLoadState> response) {
                UpLoadState stateBean = response.body();
                if (stateBean == null) {
                    ToastUtil.toToast("修改失败");
                    mHandler.sendEmptyMessage(STOP);
                    return;
                }
                // On state 0001 the order matters: the file still at tempFilePath is displayed
                // first, then the new image name is set on the stored user and saved, and only
                // then is the file deleted; deleting earlier would leave setLocalImage nothing to
                // decode.
                if (stateBean.getState().equals("0001")) {
                    mHandler.sendEmptyMessage(STOP);

                    ToastUtil.toLongToast("修改成功！！");
                    setLocalImage(tempFilePath);//保存头像成功之后再显示图片

                    //替换本地存储的用户信息
                    UserManager.getUser().setImg(photoname);
                    UserManager.SaveUserInfo(UserManager.getUser(), UserInfo.this);
                    //删除拍摄的照片文件
                    File file_delete = new File(tempFilePath);
                    if (file_delete.exists()) {
                        file_delete.delete();
                    }
                } else {
                    // Any other state shows a toast and closes the dialog, and the file stays at
                    // tempFilePath.
                    ToastUtil.toToast("修改失败");
                    Log.d("userinfo", stateBean.getMessage());
                    mHandler.sendEmptyMessage(STOP);

                }
            }

            @Override
            public void onFailure(Call<UpLoadState> call, Throwable throwable) {
                mHandler.sendEmptyMessage(STOP);
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }


    public String FormatterSize(String filepath) {
        // File.length returns 0 for a missing file, so that case is formatted as a zero size and
        // does not throw.
        String fileSize = Formatter.formatFileSize(this, new File(filepath).length());
        return fileSize;
    }

    // 弹出制作 选择拍照还是图库
    public void showDialog() {
        // A new dialog is created on each call and replaces the field, so the dismiss calls in
        // onClick and onRequestPermissionsResult act on the most recent one.
        choiceDialog = new ChoiceDialog(this);
        choiceDialog.showDialog();
    }
    //****************************************************************************************

    //上传头像
    public void upload() {


        // Must be called on the main thread, because the ProgressDialog is built and shown here.
        // Touches outside the dialog do not close it, so it goes away only through STOP on
        // mHandler.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在提交...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // The worker thread only builds the request and enqueues it; the responses then arrive
        // through the Retrofit callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadHeadPhoto();
                LogUtil.d("mfilepath " + mfilepath);

            }
        }).start();
    }

    //****************************************************************************************

    private void logout() {
        // With no stored user, nothing happens at all; an invalid uid only shows a toast.
        Customer user = UserManager.getUser();
        String uid = null;
        String token = null;
        if (user != null) {
            uid = user.getUid();
            token = user.getToken();
            if (!StringCheck.isValid(uid)) {
                ToastUtil.toToast("账户信息丢失");
            } else {
                // An invalid token shows the same toast, but the logout request is still sent with
                // it.
                if (!StringCheck.isValid(token)) {
                    ToastUtil.toToast("账户信息丢失");
                }
                Call<MainStateBean> call = mRestApi.userLogout(uid, token);

                call.enqueue(new retrofit2.Callback<MainStateBean>() {
                    @Override
                    public void onResponse(Call<MainStateBean> call, Response<MainStateBean> response) {
                        MainStateBean bean = response.body();
                        if (bean != null) {
                            String state = bean.getState();
                            // Only state 0001 clears the stored user through resetUserInfo and
                            // closes this screen; 0005 and 0002 show a toast, while other states
                            // and a null body do nothing.
                            if (state.equals("0001")) {
                                UserManager.resetUserInfo(UserInfo.this);
                                UserInfo.this.finish();
                            } else if (state.equals("0005")) {
                                ToastUtil.toToast("退出登录失败");
                            } else if (state.equals("0002")) {
                                ToastUtil.toToast("退出登录失败");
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
}
