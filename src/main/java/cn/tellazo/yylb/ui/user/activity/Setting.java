/*
 * Runs the settings screen, sending each row's click to one handler: go back, edit the profile,
 * change the password, leave feedback, clear the cache, check for a new version, open About, or
 * show a notice. The shared VersionManager reports its check through a listener that closes the
 * progress dialog opened on the version row. readCacheSize sums the files in the external
 * "myCache" folder, shows the total and keeps the listing in mFiles, which clearCache later
 * deletes. When storage permission is granted, the APK is queued with the system DownloadManager
 * and its id is saved in shared preferences.
 */
package cn.tellazo.yylb.ui.user.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.manager.VersionManager;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;
import cn.tellazo.yylb.ui.user.activity.setting.About;
import cn.tellazo.yylb.ui.user.activity.setting.ChangePassword;
import cn.tellazo.yylb.ui.user.activity.setting.Feedback;
import cn.tellazo.yylb.utils.CheckPermissionUtil;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import java.io.File;

public class Setting extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initView();
    }

    /**
     * Shown when a version check starts and closed only by the check-result listener, so every
     * path through VersionManager must report a result or the dialog stays up.
     */
    private ProgressDialog mProgressDialog;
    private TextView mtv_cache;
    private TextView mtv_version;
    private VersionManager vm;
    /**
     * Marks the UserInfo launch so onActivityResult can check whether a user is still signed in
     * afterwards.
     */
    private final int REQUEST_CODE = 10;
    private void initView() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("检测新版本中....");
        mtv_cache = (TextView) findViewById(R.id.tv_cache);
        mtv_version = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.back_layout_setting).setOnClickListener(this);
        findViewById(R.id.edit_data_layout_setting).setOnClickListener(this);
        findViewById(R.id.change_password_layout_setting).setOnClickListener(this);
        findViewById(R.id.feedback_layout_setting).setOnClickListener(this);
        findViewById(R.id.clear_cache_layout_setting).setOnClickListener(this);
        findViewById(R.id.version_update_layout_setting).setOnClickListener(this);
        findViewById(R.id.about_us_layout_setting).setOnClickListener(this);
        findViewById(R.id.service_layout_setting).setOnClickListener(this);

        vm = new VersionManager(this);
        // The handler posts one second after the result arrives, so the dialog stays visible
        // briefly even for a fast check; a null or empty tag shows no toast but still closes the
        // dialog.
        vm.setCheckResultListener(new VersionManager.CheckResultListener() {
            @Override
            public void result(final String ResultTag) {
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       if (ResultTag!=null&&!ResultTag.equals("")){
                           ToastUtil.toToast(ResultTag);
                       }
                        mProgressDialog.dismiss();
                    }
                }, 1000);

            }
        });
        // The label gets a "v" prefix, so "1.2" shows as "v1.2"; if StringCheck rejects the name,
        // the layout's own text stays.
        String versionname = VersionManager.getVersionName(this);
        if (StringCheck.isValid(versionname)){
            mtv_version.setText("v"+versionname);
        }
        readCacheSize();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_setting://返回上层界面
                finish();
                break;
            case R.id.edit_data_layout_setting://编辑个人信息

                // A user counts as signed in only when one exists and its uid is not empty;
                // otherwise the Login screen opens instead of the editor.
                if (UserManager.getUser()!=null&&!UserManager.getUser().getUid().equals("")){
                    Intent intent = new Intent(this, UserInfo.class);
                    startActivityForResult(intent,REQUEST_CODE);
                }else {
                    Intent intent = new Intent(this, Login.class);
                    startActivity(intent);
                }

                break;
            case R.id.change_password_layout_setting://修改密码
                // Uses the same signed-in rule as the profile row, sending a signed-out user to
                // Login.
                if (UserManager.getUser()!=null&&!UserManager.getUser().getUid().equals("")){
                    Intent intent = new Intent(this, ChangePassword.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, Login.class);
                    startActivity(intent);
                }

                break;
            case R.id.feedback_layout_setting://意见反馈
                Intent intent=new Intent(this, Feedback.class);
                startActivity(intent);
                break;
            case R.id.clear_cache_layout_setting://清理缓存
                clearCache();
                break;
            case R.id.version_update_layout_setting://检测新版本更新
                mProgressDialog.show();
                vm.check();
                break;
            case R.id.about_us_layout_setting://关于我们
                Intent intent1=new Intent(this,About.class);
                startActivity(intent1);
                break;
            case R.id.service_layout_setting://待实现

                ToastUtil.toToast("服务后续开启，敬请期待！");
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If UserManager no longer holds a user after UserInfo returns, this screen closes as
        // well.
        if (REQUEST_CODE==requestCode){
            if (UserManager.getUser()==null){
                finish();
            }
        }
    }

    private File[] mFiles;

    public void readCacheSize() {
        // Only the files directly inside external cache + "/myCache" are counted; nested folders
        // are not walked.
        File file = new File(getExternalCacheDir() + "/myCache");

        int size = 0;
        try {
            // If the folder does not exist, the size label is left unchanged.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    // mFiles is replaced only when the listing is non-empty, so after a clear it
                    // keeps the old array; clearCache then walks it again and exists() skips files
                    // already gone.
                    mFiles = files;
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];
                        if (f != null && f.length() > 0) {
                            size += f.length();
                        }
                    }
                }
                // The byte total is turned into a short readable size, and an empty folder shows a
                // zero size.
                String fileSize = Formatter.formatFileSize(this, size);
                mtv_cache.setText(fileSize + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission is checked again here instead of reading grantResults, so the download
        // starts only if write access really holds now.
        if (requestCode == CheckPermissionUtil.REQUEST_STORAGE) {
            int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                String remoteUrl = "https://app-downloads.example/APPPackage/Android/app.apk";
                DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(remoteUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                //leave this download in the Download Manager Ui
                request.setVisibleInDownloadsUi(true);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "yylb.apk");
                request.setMimeType("application/vnd.android.package-archive");
                request.allowScanningByMediaScanner();
                // The enqueue id is saved under "downloadid" in the "downloadmanager" preferences,
                // so it outlives this activity.
                long id = downloadManager.enqueue(request);
                SharedPreferences sPreferences = getSharedPreferences("downloadmanager", Context.MODE_PRIVATE);
                sPreferences.edit().putLong("downloadid", id).commit();
            }

        }
    }

    /**
     * Deletes every file from the last listing at once, on the calling thread, then recounts so
     * the label shows what is left.
     */
    public void clearCache() {
        if (mFiles != null) {
            if (mFiles.length > 0) {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在清理");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                for (int i = 0; i < mFiles.length; i++) {
                    final File f = mFiles[i];
                    if (f.exists()) {
                        f.delete();
                    }
                }
                readCacheSize();
                // Deletion is already done; the 800 ms delay only keeps the "cleaning" dialog on
                // screen long enough to be seen.
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 800);
            }
        }
    }
}
