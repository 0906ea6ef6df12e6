/*
 * Receiver that reloads the home fragment whenever it gets a broadcast.
 */
package cn.tellazo.yylb.common.appcomponent.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tellazo.yylb.ui.main.fragment.Main_Home;

public class RefreshBroadCast extends BroadcastReceiver {

    public static final String ACTION_REFRESH_HOME_DATA = "refresh_home";
    private Main_Home mHome;

    public RefreshBroadCast(Main_Home Home) {
        mHome = Home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are ignored, so every delivery triggers a reload.
        if (mHome != null) {
            mHome.reload();
        }
    }
}
