package cn.tellazo.yylb.utils;

import android.util.Log;

/**
 * Debug log under one tag. Null messages are logged as "null".
 */
public class LogUtil {

    private static final String TAG = "yylb";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
