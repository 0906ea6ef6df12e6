/*
 * Hosts the app's five-tab main screen: one fragment per tab is created on first use, added to a
 * single container, and later shown or hidden in one transaction per switch. onCreate restores the
 * stored user, builds the tab bar, registers broadcast receivers and a connectivity listener, and
 * asks the server whether the saved token is still valid. Home data loads through a three-state
 * flag that blocks duplicate requests and is retried when connectivity returns. A version check is
 * scheduled after a successful load. Permission results either queue a package download or end the
 * process, and a second back press within two seconds exits.
 */
package cn.tellazo.yylb.ui.main.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.appcomponent.broadcast.MoneyChangeBroadCast;
import cn.tellazo.yylb.common.appcomponent.broadcast.RefreshBroadCast;
import cn.tellazo.yylb.common.appcomponent.broadcast.ShopCartBoradCast;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.manager.VersionManager;
import cn.tellazo.yylb.common.responsebean.shouye_loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.shouye_loadmanager.OnLoadImpl;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.ResponseBean;
import cn.tellazo.yylb.common.responsebean.userdata.User;
import cn.tellazo.yylb.common.utils.CartUtil;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.BadgeView;
import cn.tellazo.yylb.ui.main.fragment.Main_Home;
import cn.tellazo.yylb.ui.main.fragment.Main_LatestAnnounce;
import cn.tellazo.yylb.ui.main.fragment.Main_Me;
import cn.tellazo.yylb.ui.main.fragment.Main_ShoppingCart;
import cn.tellazo.yylb.ui.main.fragment.Main_ToBeAnnounced;
import cn.tellazo.yylb.utils.CheckPermissionUtil;
import cn.tellazo.yylb.utils.NetWorkUtil;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description  :  YYLB的首页
 */
public class Main extends FragmentActivity implements View.OnClickListener, NetWorkUtil.NetWorkEnableListner {

    private Main_Home mHf;
    private ImageView miv_home, miv_cart, miv_newest_announce, miv_ready_announce, miv_person_center;
    /**
     * Index of the tab last passed to selected; onKeyDown reads it to decide whether back should
     * collapse the home fragment's slide instead of exiting.
     */
    private int currentIndex = 0;
    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long exitTime;
    private Main_ShoppingCart mSCf;
    private Main_Me mMf;
    private FragmentManager mManager;
    /**
     * Shared by selected and hide: hide only adds operations to the transaction that selected has
     * just begun, so it must not run before beginTransaction.
     */
    private FragmentTransaction mTransaction;
    private Main_ToBeAnnounced mTBAf;
    private Main_LatestAnnounce mLAf;
    private RestApi mRestApi;
    private ShopCartBoradCast mCast;
    private RefreshBroadCast mRB;
    /**
     * Order matches the tab indexes 0 to 4 used by selected, so modifyText can colour labels by
     * position.
     */
    private ArrayList<TextView> TextViewList;
    private BadgeView mBadgeView;
    private MoneyChangeBroadCast mCB;


    /**
     * Guards loadData: unLoad allows a request, loading blocks duplicates while one is in flight,
     * and hasload blocks further loads; a null result returns to unLoad so a later retry can run.
     */
    private enum LoadState {
        unLoad, loading, hasload
    }

    private LoadState mLoadState = LoadState.unLoad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The stored user is read first so the id and token checked below are available.
        UserManager.readUserInfo(this);
        User.setuserMoney(this);
        initView();
        initNetWorkUtil();
        CheckPermissionUtil.verifyAllPermissions(this);
        // The token is only checked when both a user id and a token pass StringCheck.isValid;
        // otherwise no request is made.
        if (StringCheck.isValid(UserManager.getUserId()) && StringCheck.isValid(UserManager.getToken()))
            checkToken();

    }

    private void checkToken() {
        // The string converter delivers the body as raw text, which is parsed by hand below.
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.STRING_CONVERTER);
        Call<String> call = mRestApi.checkTokn
                (UserManager.getUserId(), UserManager.getToken());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                try {
                    if (StringCheck.isValid(result))
                        if (new JSONObject(result).getString("state").equals("0002")) {
                            ToastUtil.toToast("登录已过期，请重新登录~");
                            UserManager.resetUserInfo(Main.this);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // On network failure the throwable's message is shown as a toast; the stored user
                // is left as it is.
                ToastUtil.toToast(throwable.getMessage());
            }
        });
    }

    private void initView() {
        mManager = getSupportFragmentManager();
        findViewById(R.id.home_layout).setOnClickListener(this);
        findViewById(R.id.ready_announce_layout).setOnClickListener(this);
        findViewById(R.id.newest_announce_layout).setOnClickListener(this);
        findViewById(R.id.shopping_cart_layout).setOnClickListener(this);
        findViewById(R.id.personal_center_layout).setOnClickListener(this);


        miv_home = (ImageView) findViewById(R.id.iv_home);
        miv_cart = (ImageView) findViewById(R.id.iv_cart);
        miv_newest_announce = (ImageView) findViewById(R.id.iv_newest_announce);
        miv_person_center = (ImageView) findViewById(R.id.iv_person_center);
        miv_ready_announce = (ImageView) findViewById(R.id.iv_ready_announce);

        TextViewList = new ArrayList<>();
        TextViewList.add((TextView) findViewById(R.id.tv_home));
        TextViewList.add((TextView) findViewById(R.id.tv_announce_ready));
        TextViewList.add((TextView) findViewById(R.id.tv_newest_announce));
        TextViewList.add((TextView) findViewById(R.id.tv_cart));
        TextViewList.add((TextView) findViewById(R.id.tv_person_center));

        // Selecting tab 0 here creates the home fragment, registers its refresh receiver and
        // starts loadData.
        selected(0);

        mBadgeView = (BadgeView) findViewById(R.id.home_top_badgeview);
        mBadgeView.setBadgeMargin(0, 0);
        mBadgeView.hide();
        // The badge starts hidden and is handed to MyApplication before the cart query starts.
        MyApplication.setBadgeView(mBadgeView);
        CartUtil.queryCart();

        // The money-change receiver listens for "MONEY_CHANGE" until it is unregistered on
        // back-exit or in onDestroy.
        mCB = new MoneyChangeBroadCast(null);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("MONEY_CHANGE");
        registerReceiver(mCB, mFilter);
    }

    private NetWorkUtil mNetUtil;

    public void initNetWorkUtil() {
        mNetUtil = new NetWorkUtil();
        mNetUtil.setNetWorkEnableListner(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The monitor reports back through NetWorkEnable, set as the listener above, which calls
        // loadData.
        registerReceiver(mNetUtil.getMonitor(), filter);
    }

    /**
     * Switches tabs in one transaction. hide adds hide steps for every fragment created so far and
     * resets their icons. The chosen fragment is then added on first visit or shown and refreshed
     * on later visits, its icon and label are highlighted, and the transaction is committed. For
     * example, the first tap on tab 3 creates the cart fragment and registers its receiver; a
     * second tap calls setData with the current user id.
     */
    public void selected(int index) {
        mTransaction = mManager.beginTransaction();
        hide();
        currentIndex = index;
        switch (index) {

            case 0:
                if (mHf == null) {
                    mHf = new Main_Home();
                    // mHf is assigned before loadData runs, because loadData's listener only fills
                    // the home fragment when mHf is non-null.
                    mTransaction.add(R.id.id_fragment_container, mHf);
                    mRB = new RefreshBroadCast(mHf);
                    IntentFilter filter = new IntentFilter("refresh_home");
                    registerReceiver(mRB, filter);
                    loadData();
                } else {
                    mTransaction.show(mHf);
                    // A revisit reloads the home fragment instead of creating it again.
                    mHf.reLoad();
                }
                miv_home.setImageResource(R.mipmap.ic_h2);

                // The other tabs also ask the cart fragment, if it exists, to update.
                if (mSCf != null) {
                    mSCf.updateCart();
                }
                break;

            case 1:
                if (mTBAf == null) {
                    mTBAf = new Main_ToBeAnnounced();
                    mTransaction.add(R.id.id_fragment_container, mTBAf);
                } else {
                    mTransaction.show(mTBAf);
                    mTBAf.onRefresh();
                }
                miv_ready_announce.setImageResource(R.mipmap.ic_ready2);

                if (mSCf != null) {
                    mSCf.updateCart();
                }
                break;

            case 2:
                if (mLAf == null) {
                    mLAf = new Main_LatestAnnounce();
                    mTransaction.add(R.id.id_fragment_container, mLAf);
                } else {
                    mTransaction.show(mLAf);
                    if (MyApplication.isFirstLatest()) {
                    }
                    mLAf.loadData();
                }
                miv_newest_announce.setImageResource(R.mipmap.ic_newest2);
                if (mSCf != null) {
                    mSCf.updateCart();
                }
                break;
            case 3:
                if (mSCf == null) {
                    mSCf = new Main_ShoppingCart();
                    mTransaction.add(R.id.id_fragment_container, mSCf);
                    // The guard keeps the cart receiver from being registered more than once for
                    // its four actions.
                    if (mCast == null) {
                        mCast = new ShopCartBoradCast(mSCf);
                        IntentFilter mFilter = new IntentFilter();
                        mFilter.addAction("paysuccess");
                        mFilter.addAction("add_success");
                        mFilter.addAction("clear");
                        mFilter.addAction("update");
                        registerReceiver(mCast, mFilter);
                    }

                } else {
                    mTransaction.show(mSCf);
                    String uid = UserManager.getUserId();
                    mSCf.setData(uid, false);
                }
                miv_cart.setImageResource(R.mipmap.ic_cart2);

                break;
            case 4:
                if (mMf == null) {
                    mMf = new Main_Me();
                    mTransaction.add(R.id.id_fragment_container, mMf);

                } else {
                    mTransaction.show(mMf);
                    if (mMf != null) {
                        mMf.updateAccount();
                    }
                }
                miv_person_center.setImageResource(R.mipmap.ic_me2);

                if (mSCf != null) {
                    mSCf.updateCart();
                }
                break;

            default:
                break;
        }
        // Labels are coloured before the commit so icon and text change together.
        modifyText(index);
        mTransaction.commit();
    }


    /**
     * @return void
     * @Title: hide
     * @Description: 隐藏所有的fragment
     */
    public void hide() {
        // Only fragments that already exist are hidden; null ones were never added to the
        // container.
        if (mHf != null) {
            mTransaction.hide(mHf);
            miv_home.setImageResource(R.mipmap.ic_h1);
        }
        if (mTBAf != null) {
            mTransaction.hide(mTBAf);
            miv_ready_announce.setImageResource(R.mipmap.ic_ready1);
        }
        if (mLAf != null) {
            mTransaction.hide(mLAf);
            miv_newest_announce.setImageResource(R.mipmap.ic_newest1);
        }
        if (mSCf != null) {
            mTransaction.hide(mSCf);
            miv_cart.setImageResource(R.mipmap.ic_cart1);
        }
        if (mMf != null) {
            mTransaction.hide(mMf);
            miv_person_center.setImageResource(R.mipmap.ic_me1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout:
                selected(0);
                break;
            case R.id.ready_announce_layout:
                selected(1);
                break;
            case R.id.newest_announce_layout:
                selected(2);
                break;
            case R.id.shopping_cart_layout:
                selected(3);
                break;
            case R.id.personal_center_layout:
                selected(4);
                break;
        }
    }

    public void modifyText(int index) {
        // The label whose position equals index turns red and all others gray; an index outside 0
        // to 4 leaves every label gray.
        for (int i = 0; i < TextViewList.size(); i++) {
            TextView tv = TextViewList.get(i);
            if (index == i) {
                tv.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.gray66));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded only to the Me fragment, and only once it has been
        // created.
        if (mMf != null) {
            mMf.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void NetWorkEnable() {

        // Called when connectivity returns; loadData does nothing unless the state is still
        // unLoad.
        loadData();
    }

    /**
     * @return void
     * @Title: loadData
     * @Description: 加载首页轮播图以及产品列表项的数据
     */
    public void loadData() {
        // Only the unLoad state starts a request, so repeated connectivity events or tab visits
        // issue at most one request at a time.
        if (mLoadState == LoadState.unLoad) {
            mLoadState = LoadState.loading;
            LoadManager loadManager = new LoadManager();
            loadManager.loadhomeData(null, "0");
            loadManager.setLoadListener(new OnLoadImpl() {
                @Override
                public void load(ResponseBean bean) {
                    // A non-null bean fills the home fragment, builds the carousel, clears the
                    // empty view and marks the data as loaded.
                    if (bean != null) {
                        if (mHf != null) {
                            mHf.loaddata(bean);
                            mHf.initCarouselView();
                            mHf.getmSlideLayout().setContentEmpty(false);
                        }
                        mLoadState = LoadState.hasload;
                        // The version check runs 3000 ms after the first successful load.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                VersionManager vm = new VersionManager(Main.this);
                                vm.check();
                            }
                        }, 3000);

                    } else {
                        // A null result shows the empty view and resets the state so the next
                        // NetWorkEnable call retries.
                        mHf.getmSlideLayout().setContentEmpty(true);
                        mLoadState = LoadState.unLoad;
                    }

                }

            });

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A value of -1 means no tab is pending. Another screen can store an index (the mall
        // stores 3 and finishes), and it is applied on resume, then reset so it is not applied
        // again.
        if (MyApplication.getFragmentIndex() != -1) {
            selected(MyApplication.getFragmentIndex());
            MyApplication.setFragmentIndex(-1);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All three permissions must be granted whatever the request code; if any is missing, the
        // activity finishes and the process exits.
        if (ActivityCompat.checkSelfPermission(this, READ_PHONE_STATE) == (PackageManager.PERMISSION_GRANTED) &&
                ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED)) {

            // For the storage request, the package is downloaded over mobile or Wi-Fi into the
            // public Downloads folder as "yylb.apk" and listed in the downloads UI.
            if (requestCode == CheckPermissionUtil.REQUEST_STORAGE) {
                if (ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) {
                    String remoteUrl = "https://downloads.example/yylbAPP/APPPackage/Android/yylb.apk";
                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(remoteUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setVisibleInDownloadsUi(true);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "yylb.apk");
                    request.setMimeType("application/vnd.android.package-archive");
                    request.allowScanningByMediaScanner();
                    long id = downloadManager.enqueue(request);
                    // The download id is saved under "downloadid" in the "downloadmanager"
                    // preferences so it can be looked up later; commit writes synchronously.
                    SharedPreferences sPreferences = getSharedPreferences("downloadmanager", Context.MODE_PRIVATE);
                    sPreferences.edit().putLong("downloadid", id).commit();
                }
            }
        } else {

            this.finish();
            System.exit(0);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true means the back key was consumed here.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键

            // On the home tab with its slide pulled up, back slides it down instead of starting
            // the exit sequence.
            if (currentIndex == 0 && mHf != null && mHf.isSlingup()) {
                mHf.slidedownFromTop();
            } else {
                // For example, presses at 10000 and 11500 ms: the first shows the hint because
                // 10000 - 0 > 2000 and stores 10000; the second differs by 1500, which is not over
                // 2000, so the app exits.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtil.toToast("再按一次退出应用");
                    exitTime = System.currentTimeMillis();
                } else {
                    // Each receiver is unregistered in its own try block so that one failure does
                    // not skip the rest; Android throws when asked to unregister a receiver that
                    // is not registered.
                    try {
                        if (mCast != null)
                            unregisterReceiver(mCast);
                    } catch (Exception e) {

                    }
                    try {
                        if (mRB != null)
                            unregisterReceiver(mRB);
                    } catch (Exception e) {

                    }

                    try {
                        if (mCB != null)
                            unregisterReceiver(mCB);
                        if (mNetUtil.getMonitor() != null)
                            unregisterReceiver(mNetUtil.getMonitor());
                    } catch (Exception e) {

                    }
                    // The activity finishes first and the process is killed 500 ms later.
                    finish();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            System.exit(0);
                        }
                    }, 500);

                }
            }

        } else {
            // Keys other than back get the default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    @Override
    protected void onDestroy() {
        // Repeats the unregistering done on back-exit. Exceptions are swallowed, so receivers that
        // were already unregistered do not crash teardown.
        super.onDestroy();
        try {
            if (mCast != null)
                unregisterReceiver(mCast);
        } catch (Exception e) {

        }
        try {
            if (mRB != null)
                unregisterReceiver(mRB);
        } catch (Exception e) {

        }

        try {
            if (mCB != null)
                unregisterReceiver(mCB);
        } catch (Exception e) {

        }
        try {
            unregisterReceiver(mNetUtil.getMonitor());
        } catch (Exception e) {

        }
    }
}
