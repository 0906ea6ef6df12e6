/*
 * Shows the mall screen: a list whose adapter is wired through TabSelectHelper to five ordering
 * tabs, plus a cart badge of its own. On creation it closes other activities tracked by
 * MyApplication, registers itself, shows the badge and queries the cart. The cart icon opens login
 * when no user is stored. Otherwise it stores tab index 3 and finishes, so the main screen's
 * onResume opens the cart tab.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.bwmall_adapter.BwMallListViewAdapter;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.utils.CartUtil;
import cn.tellazo.yylb.ui.customview.BadgeView;
import cn.tellazo.yylb.ui.main.fragment.bw_mall.TabSelectHelper;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;

/**
 * YYLB商城
 */
public class Mall extends FragmentActivity implements View.OnClickListener {


    private ListView mListView;
    private TabLayout mTabLayout;
    private BwMallListViewAdapter lvdapter;
    private TabSelectHelper mHelper;
    private BadgeView mBadgeView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbmall);
        // Other tracked activities are closed before this one adds itself; it removes itself again
        // on back.
        MyApplication.CloseProcessActivitys();
        MyApplication.saveProcessActivity(this);
        mBadgeView1 = (BadgeView) findViewById(R.id.home_top_badgeview);
        // This badge is stored separately from the main screen's badge through setBadgeView1, then
        // the cart is queried.
        mBadgeView1.setBadgeMargin(10, 25);
        mBadgeView1.hide();
        MyApplication.setBadgeView1(mBadgeView1);
        CartUtil.queryCart();
        initView();
    }

    private void initView() {
        findViewById(R.id.back_layout_lbmall).setOnClickListener(this);
        findViewById(R.id.iv_cart_bwmall).setOnClickListener(this);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout_lbmall_);
        mListView = (ListView) findViewById(R.id.left_listview_lbmall);
        lvdapter = new BwMallListViewAdapter(Mall.this);
        mListView.setAdapter(lvdapter);
        initTabLayout();
    }


    public void initTabLayout() {
        mTabLayout.addTab(mTabLayout.newTab().setText("人气"));
        mTabLayout.addTab(mTabLayout.newTab().setText("最新"));
        mTabLayout.addTab(mTabLayout.newTab().setText("进度"));
        mTabLayout.addTab(mTabLayout.newTab().setText("价格↑"));
        mTabLayout.addTab(mTabLayout.newTab().setText("价格↓"));
        // The helper is created only after all five tabs exist, with the same adapter that backs
        // the list.
        mHelper = new TabSelectHelper(this, mTabLayout, lvdapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_lbmall:
                onBackPressed();
                break;
            case R.id.iv_cart_bwmall:
                // A null user sends the user to login. Otherwise index 3 is left for the main
                // screen's onResume and this screen finishes.
                if (UserManager.getUser() == null) {
                    Intent intent = new Intent(Mall.this, Login.class);
                    startActivity(intent);
                } else {
                    MyApplication.setFragmentIndex(3);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Removed from MyApplication's tracked activities before the default back handling closes
        // the screen.
        MyApplication.removeProcessActivity(this);
        super.onBackPressed();
    }
}
