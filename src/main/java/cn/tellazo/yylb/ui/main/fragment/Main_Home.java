/*
 * Home screen fragment: it holds a picture carousel, a scrolling message strip refreshed by a
 * polling thread, and three product tabs paged by a ViewPager and TabLayout. onCreateView must
 * assign mContentView before initView, because every lookup goes through it. The ButterKnife bind
 * then fills carouselView and the click handlers, and pDialog is created last, so initCarouselView
 * works only after onCreateView. Outside code pushes data in with loaddata, and reload or reLoad
 * act on whichever tab is showing.
 */
package cn.tellazo.yylb.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.carousel.Slide;
import cn.tellazo.yylb.common.carousel.SlideBean;
import cn.tellazo.yylb.common.custom.other.WinnerBroadCast;
import cn.tellazo.yylb.common.custom.recyrefresh.SlidingLayout;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.homebroadcast.HomeBroadCast;
import cn.tellazo.yylb.common.responsebean.homebroadcast.HomeMessage;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.Quota;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.Recommend;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.ResponseBean;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.Ten;
import cn.tellazo.yylb.common.utils.StringUtils;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.Carousel.CarouselView_Home;
import cn.tellazo.yylb.ui.main.activity.Guide;
import cn.tellazo.yylb.ui.main.activity.Mall;
import cn.tellazo.yylb.ui.main.activity.Message;
import cn.tellazo.yylb.ui.main.activity.OrderShow;
import cn.tellazo.yylb.ui.main.activity.Recharge;
import cn.tellazo.yylb.ui.main.activity.Search;
import cn.tellazo.yylb.ui.main.activity.Sign;
import cn.tellazo.yylb.ui.main.hometab_fragment.BaseTabFragment;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页
 */
public class Main_Home extends Fragment{

    private RestApi mRestApi;
    private View mContentView;
    private TabLayout mTabLayout;
    private FragmentActivity mActivity;
    private ViewPager mViewPager;
    /**
     * Order matters: index 0 is recommendFragment, 1 is tenFragment and 2 is quotaFragment,
     * matching the tab titles and the position checks in reload and onTabReselected.
     */
    private ArrayList<BaseTabFragment> TabFragmentList;
    private TabFragmentAdapter mAdapter;
    private ArrayList<String> mTitleList;
    /**
     * The same instances sit in TabFragmentList, so loaddata and reload reach the pages the
     * adapter shows.
     */
    private BaseTabFragment recommendFragment,tenFragment,quotaFragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_home,container,false);
        mActivity = getActivity();
        initView();
        // Bind runs after initView, so carouselView is still null while initView runs.
        ButterKnife.bind(this, mContentView);
        pDialog = new PDialog(mActivity);
        return mContentView;
    }
    @Bind(R.id.carouselView)
    CarouselView_Home carouselView;//首页轮播图
    PDialog pDialog;
    /**
     * Shows pDialog, requests the slides with the argument "4", and fills the carousel on success.
     * Each branch of both callbacks dismisses the dialog, whether the body is null, the state is
     * wrong, or the call fails.
     */
    public void initCarouselView(){
        pDialog.showDialog();
        Call<SlideBean> call = mRestApi.slide("4");//获取轮播图
        call.enqueue(new Callback<SlideBean>() {
            @Override
            public void onResponse(Call<SlideBean> call, Response<SlideBean> response) {
                final SlideBean slide = response.body();
                if (slide!=null) {
                    // Only state "0001" counts as success; any other state shows the network error
                    // toast.
                    if (slide.getState().equals("0001")) {
                        List<Slide> slideList = slide.getResult().getSlide();

                        // The slide list becomes a picture array plus a matching shop id string,
                        // and both go to the carousel together.
                        String[] temp = StringUtils.list2string(slideList);
                        carouselView.initPictureSwitcher(temp, StringUtils.getshopidstring(slideList));
                        pDialog.dismiss();
                    } else {
                        ToastUtil.toToast("错误，请检查你的网络设置");
                        pDialog.dismiss();
                    }

                }else{
                    pDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<SlideBean> call, Throwable throwable) {
                pDialog.dismiss();
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }
    private WinnerBroadCast mBroadCast;
    private LinearLayout winnerLayout;
    private TextView tv_winning_detail;
    /**
     * 初始化控件
     */
    private SlidingLayout mSlideLayout;
    private void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        // winnerLayout and tv_winning_detail are handed to WinnerBroadCast when the first
        // broadcast response arrives.
        winnerLayout = (LinearLayout) findViewById(R.id.winner_layout);
        tv_winning_detail = (TextView) findViewById(R.id.tv_winning_detail);
        mSlideLayout = (SlidingLayout) findViewById(R.id.id_home_slidinglayout);
        mViewPager = (ViewPager) findViewById(R.id.vpGoodContent_homefragment);
        // A limit of 3 covers both other pages, so none of the three tab fragments is torn down
        // while the user swipes between them.
        mViewPager.setOffscreenPageLimit(3);
        // initTabFragment must run first, because initTabLayout passes mAdapter to the TabLayout.
        initTabFragment();
        initTabLayout();
    }

    /**
     * 设置三个TabFragment
     */
    private void initTabFragment() {
        TabFragmentList = new ArrayList<>();
        recommendFragment = new BaseTabFragment();
        tenFragment =new BaseTabFragment();
        quotaFragment = new BaseTabFragment();
        TabFragmentList.add(recommendFragment);
        TabFragmentList.add(tenFragment);
        TabFragmentList.add(quotaFragment);
        FragmentManager manager = getChildFragmentManager();
        // The child fragment manager scopes the tab pages to this fragment rather than to the
        // activity.
        mAdapter = new TabFragmentAdapter(manager, TabFragmentList);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        mTitleList = new ArrayList<>();
        mTabLayout = (TabLayout) findViewById(R.id.tablayout_homefragment);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTitleList.add("推荐商品");
        mTitleList.add("十元专区");
        mTitleList.add("限购专区");
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        // The tab titles come from the adapter's getPageTitle, which reads mTitleList, so the list
        // must be filled before these calls.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // The pager is kept in step with the selected tab, and reselecting a tab scrolls its page
        // to the top.
        mTabLayout.setOnTabSelectedListener(new TabSelectedListener());
    }


    /**
     * Searches only inside the inflated layout, so it works only once onCreateView has set
     * mContentView.
     */
    public View findViewById(int ResId) {
        return mContentView.findViewById(ResId);
    }

    @OnClick({
            R.id.guide_layout_homefragment,
            R.id.sign_layout_homefragment,
            R.id.top_search_layout,
            R.id.recharge_layout_homefragment,
            R.id.mall_layout_homefragment,
            R.id.winner_layout,
            R.id.show_layout_homefragment,
            R.id.message_center_layout
    })
    public void onClick(View view) {
        // winner_layout is bound to this handler but has no case here, so a click on it falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.mall_layout_homefragment:
                startActivity(new Intent(getActivity(),Mall.class));
                break;
            case R.id.recharge_layout_homefragment:
                // Recharge, sign and message center need a logged-in user. If
                // UserManager.getUser() is null, Login opens instead and the method returns early.
                if (UserManager.getUser() == null){
                    startActivity(new Intent(getActivity(), Login.class));
                    return;
                }
                startActivity(new Intent(getActivity(),Recharge.class));
                break;
            case R.id.show_layout_homefragment:
                startActivity(new Intent(getActivity(),OrderShow.class));
                break;
            case R.id.sign_layout_homefragment:
                if (UserManager.getUser() == null){
                    startActivity(new Intent(getActivity(), Login.class));
                    return;
                }
                startActivity(new Intent(getActivity(),Sign.class));
                break;
            case R.id.guide_layout_homefragment:
                startActivity(new Intent(getActivity(), Guide.class));
                break;
            case R.id.top_search_layout:
                startActivity(new Intent(getActivity(), Search.class));
                break;
            case R.id.message_center_layout:
                if (UserManager.getUser() == null){
                    startActivity(new Intent(getActivity(), Login.class));
                    return;
                }
                startActivity(new Intent(getActivity(), Message.class));
                break;
        }
    }

    /**
     * 设置公告滚动
     */
    public void setUpBroadCast(){
        // Requests the home broadcast with the argument "8". A null body or any state other than
        // "0001" is ignored.
        Call<HomeBroadCast> call = mRestApi.homeBroadcast("8");
        call.enqueue(new Callback<HomeBroadCast>() {
            @Override
            public void onResponse(Call<HomeBroadCast> call, Response<HomeBroadCast> response) {
                HomeBroadCast cast = response.body();
                if (cast == null  || !cast.getState().equals("0001"))
                    return;
                List<HomeMessage> messageList = cast.getResult().getHomeMessage();
                // The first success builds the WinnerBroadCast; later polls only swap in the new
                // message list, so the same scroller keeps running.
                if (mBroadCast == null)
                    mBroadCast = new WinnerBroadCast(messageList,winnerLayout,tv_winning_detail);
                else
                    mBroadCast.updateList(messageList);
            }

            // Failures are silent; the polling thread retries on its next pass.
            @Override
            public void onFailure(Call<HomeBroadCast> call, Throwable throwable) {

            }
        });
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Calls setUpBroadCast() every 10 seconds from a background thread; enqueue makes each
        // request asynchronous. onDestroyView interrupts the thread, which ends the loop.
        mPoller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Main_Home.this.setUpBroadCast();
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        mPoller.start();
    }

    private Thread mPoller;

    @Override
    public void onDestroyView() {
        // If the interrupt lands while setUpBroadCast is running rather than sleeping, the flag
        // stays set and the next Thread.sleep throws at once, so the loop still ends.
        mPoller.interrupt();
        super.onDestroyView();
    }

    /**
     * Exposes the sliding layout so the host can drive pull-down behavior.
     */
    public SlidingLayout getmSlideLayout() {
        return mSlideLayout;
    }

    /**
     * Gives the same ResponseBean to each tab, each with its own class token. A visible tab loads
     * it at once; a hidden tab gets it through setDataBean instead.
     */
    public void loaddata(ResponseBean rb) {
        if (recommendFragment!=null){
            if (recommendFragment.isVisible()){
                recommendFragment.loadData(rb,Recommend.class);
            }else{
                recommendFragment.setDataBean(rb,Recommend.class);
            }

        }
        if (tenFragment!=null){
            if (tenFragment.isVisible()){
                tenFragment.loadData(rb,Ten.class);
            }else{

                tenFragment.setDataBean(rb,Ten.class);
            }
        }
        if (quotaFragment!=null){
            if (quotaFragment.isVisible()){
                quotaFragment.loadData(rb,Quota.class);
            }else{
                quotaFragment.setDataBean(rb,Quota.class);
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel turns only while the fragment is resumed; onPause stops it with closeLunbo.
        carouselView.startTurning();
    }
    @Override
    public void onPause() {
        super.onPause();
        carouselView.closeLunbo();
    }

    class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab positions match pager page indices, because both come from the same three-entry
            // setup.
            int position = tab.getPosition();
            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting the current tab scrolls that tab's page back to its top.
            int position = tab.getPosition();
            if (position == 0)
                recommendFragment.scrollToTop();
            else if (position == 1)
                tenFragment.scrollToTop();
            else if (position == 2)
                quotaFragment.scrollToTop();
        }
    }

    /**
     * Tab页的adapter
     */
    private class TabFragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * This is the same list object as TabFragmentList, not a copy.
         */
        public List<BaseTabFragment> fraglist;

        public TabFragmentAdapter(FragmentManager fm, List<BaseTabFragment> list) {
            super(fm);
            this.fraglist = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-created instances rather than new ones, so Main_Home's references
            // stay valid for the pages shown.
            return fraglist.get(position);
        }

        @Override
        public int getCount() {
            return fraglist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mTitleList, so a position outside 0 to 2 would throw.
            return mTitleList.get(position);
        }
    }

    /**
     * 调用SlidingLayout展开功能
     */
    public void slidedownFromTop() {
        // Delegates to the scroller inside mSlideLayout to open the pull-down header.
        mSlideLayout.getScrollerLayout().slidedownFromTop();
    }
    /**
     * 判断下拉头部是否被完全指向上方
     */
    public boolean isSlingup(){
        // Reports the scroller's isSlingUp state without changing it.
        return mSlideLayout.getScrollerLayout().isSlingUp();
    }

    /**
     * 刷新，定位到当前页面
     */
    public void reload() {
        // Scrolls only the tab currently shown back to the top; positions outside 0 to 2 do
        // nothing.
        int position = mViewPager.getCurrentItem();
        if (position == 0)
            recommendFragment.scrollToTop();
        else if (position == 1)
            tenFragment.scrollToTop();
        else if (position == 2) {
            quotaFragment.scrollToTop();
        }
    }


    public void reLoad() {
        int position = mViewPager.getCurrentItem();
        // Unlike reload, this calls update on the current page, found by index in TabFragmentList.
        TabFragmentList.get(position).update();
    }
}
