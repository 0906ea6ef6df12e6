/*
 * Links a category list, a five-tab TabLayout and one lazily added BWTabFragment per tab inside a
 * shared container. The constructor sets the list and tab listeners, then shows a dialog, asks for
 * the categories, adds tab 0's fragment and asks for page 0 of category "0". Successful responses
 * are cached per category id in mDataList. A tab switch or category click takes that tab's slice
 * of the cached response (popular, latest, fastest, increase or reduce) and pushes it to the tab's
 * fragment through reload, and a category not yet cached is fetched first. currentTabIndex and
 * currentCatId are the shared state, and the fragments read them back through the two getters when
 * they page on their own.
 */
package cn.tellazo.yylb.ui.main.fragment.bw_mall;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.bwmall_adapter.BwMallListViewAdapter;
import cn.tellazo.yylb.common.responsebean.good_class.CateList;
import cn.tellazo.yylb.common.responsebean.good_class.GoodClass;
import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;
import cn.tellazo.yylb.common.responsebean.load_all.Fastest;
import cn.tellazo.yylb.common.responsebean.load_all.Increase;
import cn.tellazo.yylb.common.responsebean.load_all.Latest;
import cn.tellazo.yylb.common.responsebean.load_all.Popular;
import cn.tellazo.yylb.common.responsebean.load_all.Reduce;
import cn.tellazo.yylb.common.responsebean.load_all.ResponseBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Mall;
import cn.tellazo.yylb.utils.BaseTabUtil;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabSelectHelper {

    private TabLayout mTabLayout;//需要操作的tablayout对象。
    private BwMallListViewAdapter mListAdapter;//listview适配器
    private FragmentManager fragManager; //fragment管理器
    private Activity fragmentActivity;  //当前的activity对象
    private RestApi mRestApi;
    /**
     * The selected tab position, starting at 0 to match select(0) in initData.
     */
    private int currentTabIndex;
    private PDialog dialog;

    /**
     * The five tab fragments are created on first selection and kept for reuse afterwards.
     */
    private BWTabFragment HotFragment;  //热门推荐fragment
    private BWTabFragment LatestFragment; //最新上架
    private BWTabFragment FastFragment; //最快揭晓
    private BWTabFragment PriceUpFragment;  //价格递增。
    private BWTabFragment PriceDownFragment; //价格递减。
    private String currentCatId = "0"; //当前商品分类。
    private FragmentTransaction mTransaction; //当前的fragment事务
    /**
     * Maps tab position 0–4 to its fragment, filled only as select creates each one.
     */
    private HashMap<Integer, BWTabFragment> bwTabFragments = new HashMap<>(); //用于缓存

    /**
     * Holds the last successful response for each category id. Both callers ask for page "0", so
     * only first pages are cached, and no entry is removed here.
     */
    private HashMap<String, ResponseBean> mDataList = new HashMap<>(); //key:catId

    public TabSelectHelper(Mall fragmentActivity, TabLayout tabLayout, BwMallListViewAdapter lvAdapter) {

        mTabLayout = tabLayout;
        mListAdapter = lvAdapter;
        this.fragmentActivity = fragmentActivity;
        fragManager = fragmentActivity.getSupportFragmentManager();
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        // Listeners are set before initData starts any request.
        mListAdapter.setonItemClickListener(new ListItemClick());
        mTabLayout.setOnTabSelectedListener(new MyTabSelectedListener());
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        dialog = new PDialog(fragmentActivity);
        // The dialog is closed by loadData's response or failure, not by the category request.
        dialog.showDialog("加载数据中...");
        loadClass();  //先加载分类,
        // select(0) runs before the request so that tab 0's fragment is already in bwTabFragments
        // when the response looks it up.
        select(0); //初始化创建基本数据
        loadData("0", "0"); //默认
    }

    /**
     * 加载分类
     */
    private void loadClass() {
        Call<GoodClass> call = mRestApi.loadClass();
        call.enqueue(new Callback<GoodClass>() {
            @Override
            public void onResponse(Call<GoodClass> call, Response<GoodClass> response) {
                GoodClass goodclass = response.body();
                // A missing body or a failed call leaves the category list as it was, with no
                // message.
                if (goodclass == null) {
                    return;
                }
                List<CateList> list = goodclass.getResult().getCateList();
                if (list != null && list.size() > 0) {
                    mListAdapter.updateList(list); //更新列表
                }
            }

            @Override
            public void onFailure(Call<GoodClass> call, Throwable throwable) {

            }
        });
    }


    /**
     * 根据数据索引的变化,切换fragment
     *
     * @param tabPosition
     */

    private void select(int tabPosition) {
        // Each selection uses a fresh transaction: every created fragment is hidden, then the
        // chosen one is added or shown, and it is all committed together.
        mTransaction = fragManager.beginTransaction();
        hide(mTransaction);
        //先隐藏所有fragment,再显示或添加当前tab对应的fragment.
        switch (tabPosition) {
            case 0: //热门推荐
                if (HotFragment == null) {
                    HotFragment = new BWTabFragment();
                    bwTabFragments.put(0, HotFragment);
                    // The fragment gets its view only after this commit, so a reload arriving
                    // before then is stored and replayed from its onViewCreated.
                    mTransaction.add(R.id.bw_fragment_container, HotFragment);
                } else {
                    mTransaction.show(HotFragment);
                }
                break;
            case 1: //最新上架
                if (LatestFragment == null) {
                    LatestFragment = new BWTabFragment();
                    bwTabFragments.put(1, LatestFragment);
                    mTransaction.add(R.id.bw_fragment_container, LatestFragment);
                } else {
                    mTransaction.show(LatestFragment);
                }
                break;
            case 2: //最快揭晓
                if (FastFragment == null) {
                    FastFragment = new BWTabFragment();
                    bwTabFragments.put(2, FastFragment);
                    mTransaction.add(R.id.bw_fragment_container, FastFragment);
                } else {
                    mTransaction.show(FastFragment);
                }
                break;
            case 3://价格递增
                if (PriceUpFragment == null) {
                    PriceUpFragment = new BWTabFragment();
                    bwTabFragments.put(3, PriceUpFragment);
                    mTransaction.add(R.id.bw_fragment_container, PriceUpFragment);
                } else {
                    mTransaction.show(PriceUpFragment);
                }
                break;
            case 4://价格递减
                if (PriceDownFragment == null) {
                    PriceDownFragment = new BWTabFragment();
                    bwTabFragments.put(4, PriceDownFragment);
                    mTransaction.add(R.id.bw_fragment_container, PriceDownFragment);
                } else {
                    mTransaction.show(PriceDownFragment);
                }
                break;
        }
        mTransaction.commit();
    }

    /**
     * 隐藏上次的状态
     *
     * @param transaction
     */
    private void hide(FragmentTransaction transaction) {
        // This also hides the fragment about to be shown; the show call later in the same
        // transaction puts it back.
        if (FastFragment != null) {
            transaction.hide(FastFragment);
        }
        if (LatestFragment != null) {
            transaction.hide(LatestFragment);
        }
        if (HotFragment != null) {
            transaction.hide(HotFragment);
        }

        if (PriceUpFragment != null) {
            transaction.hide(PriceUpFragment);
        }
        if (PriceDownFragment != null) {
            transaction.hide(PriceDownFragment);
        }
    }


    /**
     * 获取接口数据。根据当前tab Position加载不同的数据,然后根据对应的position设置对应的数据。
     *
     * @param page
     * @param cid
     */
    private void loadData(String page, final String cid) {
        if (mRestApi == null) {
            mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        }
        Call<ResponseBean> call = mRestApi.loadData(null, page, cid);
        call.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                // The first response of either kind closes the initial dialog.
                if (dialog != null && dialog.getDialog().isShowing()) {
                    dialog.dismiss();
                }
                ResponseBean currentBean = response.body();
                if (currentBean != null && currentBean.getState().equals("0001")) {   //将数据显示到列表上
                    // The cache key is the cid the request was made with. The list is shown only
                    // while that cid is still the chosen category, picked and delivered for
                    // currentTabIndex as it stands when the response arrives.
                    mDataList.put(cid, currentBean); //每次加载列表数据存储下来
                    if (cid.equals(currentCatId)) {
                        List<BaseTabItem> list = obtainBaseItems(currentBean, currentTabIndex);
                        // If category "3" is clicked and then "7" before "3" returns, "3" is
                        // cached but only "7" reaches the list. The fragment is looked up by the
                        // tab index at arrival, which select has already registered.
                        bwTabFragments.get(currentTabIndex).reload(list, TabSelectHelper.this);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                ToastUtil.toToast("网络故障，稍后再试~");
                if (dialog != null && dialog.getDialog().isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.d("失败");
            }
        });
    }

    /**
     * 根据tab索引,获取对应的商品列表
     *
     * @return
     */
    public List<BaseTabItem> obtainBaseItems(ResponseBean responseBean, int tabIndex) {
        // Stays null for an index outside 0–4. Otherwise the matching typed list in the response
        // is converted by BaseTabUtil into the common item type.
        List<BaseTabItem> baseTabItems = null;
        switch (tabIndex) {
            case 0: //热门推荐
                List<Popular> populars = responseBean.getResult().getPopular();
                baseTabItems = BaseTabUtil.toBaseTabList(populars);
                break;
            case 1: //最新上架
                List<Latest> latests = responseBean.getResult().getLatest();
                baseTabItems = BaseTabUtil.toBaseTabList(latests);

                break;
            case 2: //最快揭晓
                List<Fastest> fastests = responseBean.getResult().getFastest();
                baseTabItems = BaseTabUtil.toBaseTabList(fastests);
                break;
            case 3://价格递增
                List<Increase> increases = responseBean.getResult().getIncrease();
                baseTabItems = BaseTabUtil.toBaseTabList(increases);
                break;
            case 4://价格递减
                List<Reduce> reduces = responseBean.getResult().getReduce();
                baseTabItems = BaseTabUtil.toBaseTabList(reduces);
                break;
        }
        return baseTabItems;
    }

    /*****
     * 监听tab的点击
     */
    class MyTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Updated before select() and obtainBaseItems(), because both are given currentTabIndex.
            currentTabIndex = tab.getPosition();
            // select runs before the cache lookup so that the fragment for this index exists in
            // bwTabFragments.
            select(currentTabIndex);
            // If this category is not cached yet, nothing is pushed here; its pending response is
            // delivered to whatever tab is current when it arrives.
            if (mDataList.containsKey(currentCatId)) {  //这个Catid已经加载过了.
                ResponseBean responseBean = mDataList.get(currentCatId);  //获取数据.
                List<BaseTabItem> list = obtainBaseItems(responseBean, currentTabIndex);
                // For a fragment that already has an adapter and the same category, reload changes
                // nothing, so its list and paging are kept.
                bwTabFragments.get(currentTabIndex).reload(list, TabSelectHelper.this);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            //滚动到头部.
            bwTabFragments.get(currentTabIndex).scrollToTop();
        }
    }

    /****
     * 列表点击
     */
    private class ListItemClick implements BwMallListViewAdapter.OnItemClickListener {
        @Override
        public void onItemClick(String cid) {
            // Set before the request, so the check in loadData's response finds this category
            // current and shows it.
            currentCatId = cid; //选中的cid,
            if (!mDataList.containsKey(cid)) {
                loadData("0", cid);
            } else {
                ResponseBean bean = mDataList.get(cid);
                // A cached category is pushed only to the current tab; other tabs receive it when
                // they are next selected.
                List<BaseTabItem> list = obtainBaseItems(bean, currentTabIndex);
                bwTabFragments.get(currentTabIndex).reload(list, TabSelectHelper.this);
            }
        }
    }


    public String getCurrentCatId() {
        return currentCatId;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }
}
