package cn.tellazo.yylb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a request runs. dismiss may come before any show, or from a
 * callback after the screen has closed.
 */
public class PDialog {

    private final Context mContext;
    private final ProgressDialog mDialog;

    public PDialog(Context context) {
        this(context, true);
    }

    public PDialog(Context context, boolean cancelable) {
        mContext = context;
        mDialog = new ProgressDialog(context);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        showDialog("加载数据中...");
    }

    public void showDialog(String message) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog.setMessage(message);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of a closed screen is already gone
            }
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
