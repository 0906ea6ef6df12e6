/*
 * Shows home-tab items in a two-column RecyclerView and pages them through a LoadManager. The
 * owner passes an already fetched ResponseBean and an item class (Recommend, Ten or Quota) to
 * loadData, which builds the adapter on its first call, appends on later calls, and remembers the
 * class. Pull-down, scrollToTop and update reset the page to 0, while pull-up advances it after a
 * delay; each of them asks LoadManager for home data. Its answer reaches Loader, which uses the
 * stored pullStyle and class to replace or append rows.
 */
package cn.tellazo.yylb.ui.main.fragment.fragment_helper;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;

import cn.tellazo.yylb.common.custom.recyrefresh.RefreshRootLayout;
import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;
import cn.tellazo.yylb.common.responsebean.shouye_loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.shouye_loadmanager.OnLoadImpl;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.Quota;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.Recommend;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.ResponseBean;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.Ten;
import cn.tellazo.yylb.ui.main.hometab_fragment.BaseTabAdapter;
import cn.tellazo.yylb.utils.BaseTabUtil;

import com.belnoro.xutil.pulltorefresh.PullToRefreshHelper;
import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

import java.util.List;

public class RefreshHelper {
    private Activity mActivity;
    private RefreshRecyclerView mRecyclerView;
    private RefreshRootLayout mRefreshRootView;
    private int currentPage = 0;
    private int pullToRefresh = 1;
    private int pullToLoadMore = 2;
    /**
     * 0 until the first pull or refresh, 1 for a refresh, 2 for a load-more; Loader applies
     * nothing while it is 0.
     */
    private int pullStyle = 0;
    private LoadManager loadManager;
    private BaseTabAdapter mTabAdapter;
    /**
     * Item class stored by getBaseTabItems so that Loader converts later pages the same way. While
     * it is null, no branch matches and Loader gets a null list.
     */
    private Class mClassType;
    /**
     * Created on the thread that builds the helper, so delayed load-more tasks run on that
     * thread's looper.
     */
    private Handler mPullHandler = new Handler();


    public RefreshHelper(Activity activity, RefreshRecyclerView recyclerView, RefreshRootLayout refreshRootLayout) {
        this.mActivity = activity;
        this.mRecyclerView = recyclerView;
        this.mRefreshRootView = refreshRootLayout;
        this.mRefreshRootView.setPullToRefreshListener(new Puller());
        this.loadManager = new LoadManager();
        this.loadManager.setLoadListener(new Loader());
    }

    public void loadData(ResponseBean bean, Class classType) {
        // The guard checks the recommend list whatever classType is, so a bean without it is
        // dropped even when Ten or Quota is requested.
        if (bean == null || bean.getResult() == null || bean.getResult().getShopListResults().getRecommend() == null)
            return;
        List<BaseTabItem> baseTabItems = getBaseTabItems(bean, classType);
        // Only the first accepted bean creates the layout and adapter; every later call appends to
        // the rows already shown.
        if (mTabAdapter == null) {
            GridLayoutManager Lm = new GridLayoutManager(mActivity, 2);
            mRecyclerView.setLayoutManager(Lm);
            mTabAdapter = new BaseTabAdapter(mRecyclerView, mActivity, baseTabItems);
            mRecyclerView.setAdapter(mTabAdapter);
        } else {
            mTabAdapter.loadmore(baseTabItems);
        }
    }

    @Nullable
    private List<BaseTabItem> getBaseTabItems(ResponseBean bean, Class classType) {
        List<BaseTabItem> baseTabItems = null;
        if (classType == Recommend.class) {
            List<Recommend> recommends = bean.getResult().getShopListResults().getRecommend();
            baseTabItems = BaseTabUtil.toBaseTabList(recommends);
        } else if (classType == Ten.class) {
            List<Ten> tens = bean.getResult().getShopListResults().getTen();
            baseTabItems = BaseTabUtil.toBaseTabList(tens);
        } else if (classType == Quota.class) {
            List<Quota> quotas = bean.getResult().getShopListResults().getQuota();
            baseTabItems = BaseTabUtil.toBaseTabList(quotas);
        }
        mClassType = classType;
        return baseTabItems;
    }

    public void scrollToTop() {
        // Does nothing until the adapter has rows; otherwise it starts a page-0 refresh and
        // scrolls up while the request is in flight.
        if (mTabAdapter != null && mTabAdapter.getItemCount() > 0 && mRecyclerView != null) {
            pullStyle = pullToRefresh;
            currentPage = 0;
            loadManager.loadhomeData(null, String.valueOf(currentPage));
            mRecyclerView.smoothScrollToPosition(0);
        }
    }


    class Puller extends PullToRefreshHelper {
        @Override
        public void pullToRefresh() {
            pullStyle = pullToRefresh;
            currentPage = 0;
            loadManager.loadhomeData(null, String.valueOf(currentPage));
        }

        @Override
        public void pullToLoadMore() {
            // The footer is shown at once and the request goes out after 1500 ms; the page
            // advances only inside the delayed task.
            mTabAdapter.showFooter();
            mPullHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullStyle = pullToLoadMore;
                    currentPage++;
                    loadManager.loadhomeData(null, String.valueOf(currentPage));
                }
            }, 1500);
        }
    }

    class Loader extends OnLoadImpl {

        @Override
        public void load(ResponseBean bean) {
            // A null bean is ignored, leaving any refresh animation or footer as it was.
            if (bean != null) {
                List<BaseTabItem> baseTabItems = getBaseTabItems(bean, mClassType);
                if (pullStyle == pullToRefresh) {
                    // No adapter yet when the first home load failed: nothing to refresh.
                    if (mTabAdapter != null) mTabAdapter.pullToRefresh(baseTabItems);
                    // Ends the pull-down animation even when there is no adapter to refresh.
                    mRefreshRootView.setOnLoadFinish();
                } else if (pullStyle == pullToLoadMore) {
                    if (baseTabItems == null || baseTabItems.size() == 0) {
                        // An empty page switches the footer to its no-more state; currentPage
                        // keeps its advanced value.
                        mTabAdapter.NotifyFooterChange(true);
                    } else {
                        mTabAdapter.loadmore(baseTabItems);
                    }
                }
            }
        }
    }

    /**
     * Sends the same page-0 request as a pull-down without any gesture, and Loader replaces the
     * rows with the result.
     */
    public void update() {
        pullStyle = pullToRefresh;
        currentPage = 0;
        loadManager.loadhomeData(null, String.valueOf(currentPage));
    }
}
