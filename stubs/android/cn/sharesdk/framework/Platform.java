// Stand-in for the ShareSDK sign-in service (not served by any registry): no outside service is
// asked; showUser completes with a local identity for this platform, kept per install.
package cn.sharesdk.framework;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    private final String mName;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        SharedPreferences prefs = ShareSDK.context.getSharedPreferences("sharesdk", 0);
        String id = prefs.getString(mName, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(mName, id).commit();
        }
        return new PlatformDb(mName, id);
    }

    /**
     * Completes on the main thread, as a sign-in that came back from the platform's app.
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, 8, new HashMap<String, Object>());
                }
            }
        });
    }
}
