/*
 * Holds process-wide static state that screens share through static getters and setters: the
 * current tab item, address, shop id, fragment index, badge views, order list and commission
 * amounts. It also keeps a list of open activities so they can all be closed together. onCreate
 * sets up Glide's disk cache, stores the application context, registers the BeeCloud parameters
 * and binds CountDownService. The connection callback gives the service a listener that writes
 * runTime on each tick, and getRunTime reads that value. Static values are null, or hold their
 * initial values, until a caller sets them.
 */
package cn.tellazo.yylb.common.appcomponent;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.beecloud.BeeCloud;
import cn.tellazo.yylb.common.custom.other.CountDownService;
import cn.tellazo.yylb.common.responsebean.address_load.Address;
import cn.tellazo.yylb.common.responsebean.buy.Order;
import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;
import cn.tellazo.yylb.common.utils.StringUtils;
import cn.tellazo.yylb.ui.customview.BadgeView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    //申明上下文
    private static Context mContext;
    //保存记录的Activity
    private static List<Activity> activities = new ArrayList<>();
    //选中的Item
    private static BaseTabItem selectedItem;
    //选中的地址
    private static Address SelectedAdress;
    public static int countTime;
    /**
     * Screens register these badge views through the setters; each getter returns null until its
     * setter has run.
     */
    private static BadgeView mBadgeView;
    private static BadgeView mBadgeView1;
    private static BadgeView mBadgeView2;
    private static List<Order> orderList;
    //当前选中的页面
    private static int fragmentIndex = -1;
    //默认是第一次打开最新通告页面
    private static boolean firstLatest = true;
    //选中的商家Id
    private static String selectedShopId;
    /**
     * The four commission strings are stored only after passing through StringUtils.get2Point, so
     * the getters return that result and not the raw input.
     */
    private static String comissionBalances;
    private static String comissionCash;
    private static String comissionCan;
    private static String commissionTotal;
    /**
     * Assigned only in onServiceConnected, so it stays null until the asynchronous bind finishes.
     */
    private CountDownService mService;
    private MyServiceConnect mConnection;
    /**
     * Latest time reported by CountDownService; 0 means no tick has arrived yet, which getRunTime
     * treats as unset.
     */
    private static long runTime;

    /**
     * Non-static inner class so its callback can write the application's mService field.
     */
    class MyServiceConnect implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast so the service instance can be reached directly; a binder of any
            // other type would throw ClassCastException here.
            CountDownService.MyBinder myBinder = ((CountDownService.MyBinder) iBinder);
            mService = myBinder.getInstance();
            mService.setRunTimeListener(new CountDownService.RunTimeListener() {
                @Override
                public void onRun(long time) {
                    // Each tick overwrites the previous value, so readers see only the most recent
                    // time.
                    runTime = time;
                }
            });
        }

        /**
         * 异常断开后 会进行回调，,可以在这里再次执行绑定服务操作
         *
         * @param componentName
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs: no rebind is attempted, so mService and runTime keep their last values
            // and the time stops advancing.
            Log.e("onServiceDisconnected: ", "service break");
        }
    }

    public static int getCountTime() {
        return countTime;
    }

    public static boolean isFirstLatest() {
        return firstLatest;
    }

    public static void setFirstLatest(boolean mFirstLatest) {
        firstLatest = mFirstLatest;
    }

    public static String getSelectedShopId() {
        return selectedShopId;
    }

    public static void setSelectedShopId(String SelectedShopId) {
        selectedShopId = SelectedShopId;
    }

    public static void setSelectedItem(BaseTabItem selectItem) {
        selectedItem = selectItem;
    }

    public static BaseTabItem getSlectedItem() {
        return selectedItem;
    }

    /**
     * 记录Activity
     */
    public static void saveProcessActivity(Activity activity) {
        // No duplicate check: an activity saved twice is finished twice, and a single
        // removeProcessActivity call removes just one of its entries.
        activities.add(activity);
    }

    public static void removeProcessActivity(Activity activity) {
        activities.remove(activity);
    }

    public static Context getContext() {
        return mContext;
    }

    public static Address getSelectedAdress() {
        return SelectedAdress;
    }

    public static void setSelectedAdress(Address mSelectedAdress) {
        SelectedAdress = mSelectedAdress;
    }

    /**
     * 关闭所有记录的Activity
     */
    public static void CloseProcessActivitys() {
        // An empty list skips the loop; otherwise each recorded activity is asked to finish, and
        // then the list is emptied.
        if (activities.size() > 0) {
            for (Activity context : activities) {
                context.finish();
            }
            activities.clear();
        }
    }

    public static BadgeView getBadgeView() {
        return mBadgeView;
    }

    public static void setBadgeView(BadgeView mmBadgeView) {
        mBadgeView = mmBadgeView;
    }

    public static BadgeView getBadgeView1() {
        return mBadgeView1;
    }

    public static void setBadgeView1(BadgeView mmBadgeView1) {
        mBadgeView1 = mmBadgeView1;
    }

    public static BadgeView getBadgeView2() {
        return mBadgeView2;
    }

    public static void setBadgeView2(BadgeView mmBadgeView2) {
        mBadgeView2 = mmBadgeView2;
    }

    public static List<Order> getOrderList() {
        return orderList;
    }

    public static void setOrderList(List<Order> mOrderList) {
        orderList = mOrderList;
    }

    public static int getFragmentIndex() {
        return fragmentIndex;
    }

    public static void setFragmentIndex(int mFragmentIndex) {
        fragmentIndex = mFragmentIndex;
    }

    public static String getComissionBalances() {
        return comissionBalances;
    }

    public static void setComissionBalances(String mComissionBalances) {
        // For example, the getter returns whatever get2Point produced from the input string.
        comissionBalances = StringUtils.get2Point(mComissionBalances);
    }

    public static String getComissionCash() {
        return comissionCash;
    }

    public static void setComissionCash(String mComissionCash) {
        comissionCash = StringUtils.get2Point(mComissionCash);
    }

    public static String getComissionCan() {
        return comissionCan;
    }

    public static void setComissionCan(String mComissionCan) {
        comissionCan = StringUtils.get2Point(mComissionCan);
    }

    public static String getCommissionTotal() {
        return commissionTotal;
    }

    public static void setCommissionTotal(String mCommissionTotal) {
        commissionTotal = StringUtils.get2Point(mCommissionTotal);
    }

    public static long getRunTime() {
        // Zero is the "no tick yet" marker. Before the service reports, this returns the current
        // wall-clock millis; after onRun(t), it returns t. A reported time of 0 also falls back to
        // the clock.
        if (runTime != 0) {
            return runTime;
        } else {
            return System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //配置Glide的磁盘缓存
        GlideBuilder builder = new GlideBuilder(this);
        // Disk cache named "myCache" in the external cache directory, capped at 100 * 1024 * 1024
        // = 104,857,600 bytes.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(this, "myCache", 100 * 1024 * 1024));
        // Done first in onCreate so the builder is in place before any screen loads an image.
        Glide.setup(builder);
        // Must come before initService, which builds its Intent from getContext(); moved later,
        // the Intent would get a null context and fail.
        mContext = getApplicationContext();
        initBeeCloudParameter();
        //初始化计时器服务
        initService();
    }

    private void initService() {
        mConnection = new MyServiceConnect();
        Intent startService = new Intent(getContext(), CountDownService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The callback arrives later, so
        // right after onCreate runTime is still 0.
        bindService(startService, mConnection, BIND_AUTO_CREATE);

    }

    /*
    BeeCloud支付参数
     */
    private void initBeeCloudParameter() {
        // Runs during application startup, before any activity can start a payment.
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
                "YOUR_BEECLOUD_APP_SECRET");
    }
}
