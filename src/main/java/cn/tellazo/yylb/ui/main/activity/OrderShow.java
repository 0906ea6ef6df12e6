/*
 * Hosts three share-list fragments in swipeable pages under a tab strip. onCreate inflates and
 * binds the views, then initFragment builds the fragments in tab order. It wraps them with the
 * titles in a TabFragmentAdapter and links the ViewPager to the TabLayout, so tapping a tab and
 * swiping stay in step. Clicking the back layout closes the activity.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.TabFragmentAdapter;
import cn.tellazo.yylb.ui.main.fragment.show_order_fragment.CommentsOrderFragment;
import cn.tellazo.yylb.ui.main.fragment.show_order_fragment.HotOrderFragment;
import cn.tellazo.yylb.ui.main.fragment.show_order_fragment.TimeOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderShow extends AppCompatActivity {

    @Bind(R.id.tablayout_order)
    TabLayout tabLayout_order;
    @Bind(R.id.viewPager_show_order)
    ViewPager viewPager_show_order;
    List<Fragment> fragmentList;
    CommentsOrderFragment commentsOrderFragment;
    TimeOrderFragment timeOrderFragment;
    HotOrderFragment hotOrderFragment;
    /**
     * Titles pair with fragmentList by index, so both need the same order and length.
     */
    String[] mTitle = {"推荐分享", "最新分享", "精华分享"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_order);
        ButterKnife.bind(this);
        initFragment();
    }

    private void initFragment(){
        fragmentList = new ArrayList<>();
        commentsOrderFragment = new CommentsOrderFragment();
        timeOrderFragment = new TimeOrderFragment();
        hotOrderFragment = new HotOrderFragment();
        fragmentList.add(commentsOrderFragment);
        fragmentList.add(timeOrderFragment);
        fragmentList.add(hotOrderFragment);

        tabLayout_order.addTab(tabLayout_order.newTab().setText(mTitle[0]));
        tabLayout_order.addTab(tabLayout_order.newTab().setText(mTitle[1]));
        tabLayout_order.addTab(tabLayout_order.newTab().setText(mTitle[2]));

        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, mTitle);
        viewPager_show_order.setAdapter(tabFragmentAdapter);
        // With three pages, a limit of 3 keeps every fragment alive instead of destroying the ones
        // that scroll off screen.
        viewPager_show_order.setOffscreenPageLimit(3);
        tabLayout_order.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager rebuilds the tab strip from the adapter's page titles, so the tabs
        // added above are replaced rather than doubled.
        tabLayout_order.setupWithViewPager(viewPager_show_order);
        tabLayout_order.setTabsFromPagerAdapter(tabFragmentAdapter);
    }

    /**
     * Called through the binder's debouncing listener. The switch leaves room for more ids in the
     * annotation.
     */
    @OnClick({R.id.showorder_back_layout})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.showorder_back_layout:
                finish();
                break;
        }
    }
}
