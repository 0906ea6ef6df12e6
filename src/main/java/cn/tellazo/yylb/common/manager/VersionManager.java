/*
 * Checks a server for a newer app version and, when one exists, offers a dialog that downloads the
 * package through the system DownloadManager. check() runs query() on a new thread. query() reads
 * the JSON reply, parses it with Gson into a VersionBean, compares the remote version name with
 * the installed one and posts a result code to mHandler. The handler shows the dialog and reports
 * to the optional listener on the thread that built this object. query() also sets isForced, which
 * the dialog reads later to choose between the optional and the mandatory form. The static helpers
 * return the installed version code and name, and UserManager also relies on the version name.
 */
package cn.tellazo.yylb.common.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import cn.tellazo.yylb.common.responsebean.app_version.VersionBean;
import cn.tellazo.yylb.utils.CheckPermissionUtil;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.StringCheck;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionManager {

    /**
     * Message code kept distinct from 10 and 11 so the handler's switch can tell the three results
     * apart.
     */
    public final int ALREADY_LATEST = 12;
    public static int storagePermission;//储存权限

    /**
     * Relative path; query prepends the host.
     */
    private String version_url = "/yylbAPP/index.php/home/version/queryversion";

    /**
     * Posted when the remote version name differs from the local one.
     */
    private final int UPDATA_CLIENT = 10;
    /**
     * Posted for any exception during the query, including network and parse failures.
     */
    private final int GET_UNDATAINFO_ERROR = 11;
    private String localVersion; // 获取当前软件的
    /**
     * Written by query on the worker thread before it posts UPDATA_CLIENT, then read by
     * showUpDateDialog.
     */
    private boolean isForced = false;
    private AlertDialog mAlertDialog;

    /**
     * Looks up the fixed package name rather than the context's own, and returns -1 if that
     * package is not found.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    "cn.tellazo.yylb", 0).versionCode;
        } catch (NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verCode;
    }

    /**
     * Returns "" if the package is not found; UserManager compares the stored version against this
     * value.
     */
    public static String getVersionName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    "cn.tellazo.yylb", 0).versionName;
        } catch (NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verName;
    }

    private Context mContext;
    private Activity mActivity;

    private CheckResultListener mListener;

    /*
     * 更新UI的handler
     */
    private Handler mHandler = new Handler() {
        // UPDATA_CLIENT shows the dialog and passes "" to the listener; the other two codes pass a
        // message text instead. Unknown codes are ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA_CLIENT:
                    showUpDateDialog();
                    if (mListener != null)
                        mListener.result("");
                    break;
                case GET_UNDATAINFO_ERROR:
                    if (mListener != null)
                        mListener.result("网络错误");
                    break;
                case ALREADY_LATEST:
                    if (mListener != null)
                        mListener.result("已是最新版本");
                    break;
            }
        }
    };

    /**
     * The same Activity serves as the Context for dialogs and downloads and as the Activity for
     * finish and permission checks. The local version is read once, here.
     */
    public VersionManager(Activity context) {
        mContext = context;
        mActivity = context;
        localVersion = getVersionName(mContext) + "";

    }

    /**
     * The optional form has confirm and cancel buttons, and cancel does nothing. The forced form
     * has one button that starts the download and then finishes the activity. Neither form closes
     * on an outside touch.
     */
    private void showUpDateDialog() {
        if (!isForced) {
            mAlertDialog = new AlertDialog.Builder(mContext).setTitle("提示")
                    .setMessage("是否要更新到最新版本")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startDownLoad("https://app-server.example/yylbAPP/APPPackage/Android/yylb.apk");
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create();
        } else {
            mAlertDialog = new AlertDialog.Builder(mContext).setTitle("提示")
                    .setMessage("发现新版本！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startDownLoad("https://app-server.example/yylbAPP/APPPackage/Android/yylb.apk");
                            mActivity.finish();
                        }
                    }).create();
            // The forced dialog also ignores the back key, so the confirm button is the only way
            // out.
            mAlertDialog.setCancelable(false);
        }
        mAlertDialog.setCanceledOnTouchOutside(false);
        // The result can arrive after the user has left the activity, so the dialog is skipped
        // while it is finishing.
        if (!mActivity.isFinishing()) {
            mAlertDialog.show();
        }
    }

    /*
     * 检查更新
     */
    public void check() {
        // Android refuses network access on the main thread, so the request runs on a plain thread
        // and the result goes back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                query();
            }
        }).start();
    }

    /*
     * 检查更新获得版本信息
     */
    public void query() {
        InputStream is = null;
        try {
            URL url;
            String remoteUrl = "http://app-server.example" + version_url;
            url = new URL(remoteUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Limits only how long connecting may take: 5000 ms.
            conn.setConnectTimeout(5000);
            is = conn.getInputStream();
            String json = getJsonData(is);
            Gson gson = new Gson();
            VersionBean bean = gson.fromJson(json, VersionBean.class);
            String remoteVersion = null;
            // Stores the server's forced flag for showUpDateDialog before any message is posted.
            isForced = bean.getResult().getVersion().getIsForced();
            if (bean != null) {
                remoteVersion = bean.getResult().getVersion().getVersionName();
            }
            if (!StringCheck.isValid(remoteVersion)) {
                LogUtil.d("remoteVersion==null||remoteVersion.equals(\"\")");
            } else if (remoteVersion.equals(localVersion)) {
                Message msg = Message.obtain();
                msg.what = ALREADY_LATEST;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = UPDATA_CLIENT;
                mHandler.sendMessage(msg);

            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = GET_UNDATAINFO_ERROR;
            mHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    /**
     * On Android 6.0 and later it calls CheckPermissionUtil.verifyStoragePermissions and then
     * enqueues only if WRITE_EXTERNAL_STORAGE is granted at that moment; otherwise nothing is
     * downloaded. On success the id returned by enqueue is committed under "downloadid" in the
     * "downloadmanager" preferences.
     */
    public void startDownLoad(String url) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allows the download on both mobile data and Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//大于6.0兼容
            CheckPermissionUtil.verifyStoragePermissions(mActivity);
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Fixed file name in the public Downloads folder; the MIME type lets the system
                // treat the file as an installable package.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "yylb.apk");
                request.setMimeType("application/vnd.android.package-archive");//设置文件类型
                request.allowScanningByMediaScanner();
                long id = downloadManager.enqueue(request);
                SharedPreferences sPreferences = mContext.getSharedPreferences("downloadmanager", Context.MODE_PRIVATE);
                sPreferences.edit().putLong("downloadid", id).commit();
            }
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "yylb.apk");
            request.setMimeType("application/vnd.android.package-archive");//设置文件类型
            request.allowScanningByMediaScanner();
            long id = downloadManager.enqueue(request);
            SharedPreferences sPreferences = mContext.getSharedPreferences("downloadmanager", Context.MODE_PRIVATE);
            sPreferences.edit().putLong("downloadid", id).commit();
        }
    }

    /**
     * readLine strips line terminators, so the lines are joined with no newline, which JSON
     * tolerates. It returns null on an IOException; in query, Gson turns that null into a null
     * bean, and the resulting exception ends in the GET_UNDATAINFO_ERROR branch.
     */
    public String getJsonData(InputStream is) {

        StringBuffer buffer = new StringBuffer();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        String readContent;
        try {
            while ((readContent = reader.readLine()) != null) {
                buffer.append(readContent);
            }
            isr.close();
            reader.close();
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set this before calling check so the result reaches the listener; it is called on the
     * handler's thread.
     */
    public void setCheckResultListener(CheckResultListener listener) {
        mListener = listener;
    }

    /**
     * Receives "" when an update is offered and a message text for the error and up-to-date cases.
     */
    public interface CheckResultListener {
        void result(String msg);
    }
}
