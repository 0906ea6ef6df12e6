package cn.tellazo.yylb.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import cn.tellazo.yylb.common.appcomponent.MyApplication;

/**
 * Watches the connection (register getMonitor() for CONNECTIVITY_ACTION) and tells the listener
 * when the network is back. isNetBreak tells a lost network from other request failures.
 */
public class NetWorkUtil {

    public interface NetWorkEnableListner {
        void NetWorkEnable();
    }

    private NetWorkEnableListner mListener;

    private final BroadcastReceiver mMonitor = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isConnected() && mListener != null) {
                mListener.NetWorkEnable();
            }
        }
    };

    public void setNetWorkEnableListner(NetWorkEnableListner listener) {
        mListener = listener;
    }

    public BroadcastReceiver getMonitor() {
        return mMonitor;
    }

    /**
     * True, with a toast, when the request failed for want of a network.
     */
    public static boolean isNetBreak(Throwable throwable) {
        boolean broken = !isConnected() || throwable instanceof UnknownHostException
                || throwable instanceof ConnectException || throwable instanceof NoRouteToHostException
                || throwable instanceof SocketTimeoutException;
        if (broken) {
            ToastUtil.toToast("网络连接失败，请检查你的网络设置");
        }
        return broken;
    }

    private static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
