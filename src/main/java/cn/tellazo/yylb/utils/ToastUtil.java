package cn.tellazo.yylb.utils;

import android.widget.Toast;

import cn.tellazo.yylb.common.appcomponent.MyApplication;

/**
 * Toasts through the application context, so callers need no Context. Null text shows nothing.
 */
public class ToastUtil {

    public static void toToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void toLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void toToast2StringRes(int resId) {
        show(MyApplication.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    private static void show(String text, int duration) {
        if (text != null) {
            Toast.makeText(MyApplication.getContext(), text, duration).show();
        }
    }
}
