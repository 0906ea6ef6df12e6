// Stand-in for the ShareSDK sign-in service (not served by any registry).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    static Context context;

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static void stopSDK(Context c) {
    }

    public static Platform getPlatform(String name) {
        return QQ.NAME.equals(name) ? new QQ() : Wechat.NAME.equals(name) ? new Wechat() : null;
    }
}
