/*
 * Shows two swipeable pages, a RechargeFragment and a ComsumpFragment, in a ViewPager joined to a
 * fixed-mode TabLayout. onCreate runs initView to build the title list, the fragment list and the
 * view references, and then initAdapter to wrap them in a FragmentPagerAdapter. That order is
 * required, because the adapter reads fragmentList and mTitleList, and they would still be null if
 * it ran first. Tapping the back layout finishes the activity.
 */
package cn.tellazo.yylb.ui.user.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.account_detail.Detail;
import cn.tellazo.yylb.ui.user.fragment.ComsumpFragment;
import cn.tellazo.yylb.ui.user.fragment.RechargeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccoutDetail extends FragmentActivity implements View.OnClickListener {

    private TabLayout mAccountDetailTab;
    private PagerAdapter mPagerAdapter;
    private List<Fragment> fragmentList;
    private ViewPager mViewPager;

    private List<String> mTitleList;
    /**
     * A new empty map replaces this one on every initView. Any entries put in by an earlier
     * instance are therefore dropped. Because the field is public static, other classes can reach
     * it without a reference to this activity.
     */
    public static HashMap<Integer, List<Detail>> mMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_detail);
        initView();
        initAdapter();
    }

    private void initView() {
        mMaps = new HashMap<>();
        mTitleList = new ArrayList<>();

        // The title order must match the fragment order below. Index 0 is the recharge page and
        // index 1 is the consumption page, because getPageTitle and getItem look up the same
        // position.
        mTitleList.add("充值记录");
        mTitleList.add("消费记录");

        mAccountDetailTab = ((TabLayout) findViewById(R.id.tab_layout_account_detail));
        // setupWithViewPager in initAdapter removes these hand-added tabs and rebuilds them from
        // the adapter's getPageTitle. The visible labels therefore come from mTitleList through
        // the adapter.
        mAccountDetailTab.addTab(mAccountDetailTab.newTab().setText(mTitleList.get(0)));
        mAccountDetailTab.addTab(mAccountDetailTab.newTab().setText(mTitleList.get(1)));

        mViewPager = ((ViewPager) findViewById(R.id.viewpager_account_detail));

        RechargeFragment rechargeFragment = new RechargeFragment();
        ComsumpFragment comsumpFragment = new ComsumpFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(rechargeFragment);
        fragmentList.add(comsumpFragment);

        findViewById(R.id.back_layout_account_detail).setOnClickListener(this);
    }

    public void initAdapter() {
        // FragmentPagerAdapter keeps each fragment it creates in the FragmentManager. getItem is
        // called only when no fragment exists yet for a position, so the instances in fragmentList
        // are what the pager shows.
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitleList.get(position);
            }
        };

        mViewPager.setAdapter(mPagerAdapter);
        // Links tab taps to page changes and swipes to tab selection.
        mAccountDetailTab.setupWithViewPager(mViewPager);
        // MODE_FIXED spreads the two tabs across the full width instead of letting them scroll.
        mAccountDetailTab.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_account_detail:
                finish();
                break;
        }
    }
}
