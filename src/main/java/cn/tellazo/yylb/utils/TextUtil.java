package cn.tellazo.yylb.utils;

import cn.tellazo.yylb.common.appcomponent.MyApplication;

public class TextUtil {

    /**
     * A string resource read through the application context.
     */
    public static String getString(int resId) {
        return MyApplication.getContext().getString(resId);
    }
}
