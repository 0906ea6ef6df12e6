/*
 * Shows one tab's two-column product grid, fed by TabSelectHelper. The helper pushes lists through
 * reload. If the view does not exist yet, the list is kept in baseTabItems and replayed from
 * onViewCreated; afterwards the first list creates the adapter, and later lists replace it only
 * when the helper's category differs from cacheCatId. Swipe-down and load-more call loadData,
 * which asks RestApi for a page of the helper's current category and takes this tab's part of the
 * response through the helper's obtainBaseItems. Until the first reload has stored the helper,
 * loadData just stops the spinner.
 */
package cn.tellazo.yylb.ui.main.fragment.bw_mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.bwmall_adapter.BWMallRecyAdapter;
import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;
import cn.tellazo.yylb.common.responsebean.load_all.ResponseBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.ToastUtil;

import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能: 表示菜单tablayout,中，显示商品列表的fragment。
 * isCteated,它是否创建了view
 */

public class BWTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View mContentView;//整个布局的view
    private SwipeRefreshLayout mRefreshLayout;
    //显示recycleview列表数据布局
    private RefreshRecyclerView mRecyclerView; //显示列表内容
    //需要显示的商品列表。
    private BWMallRecyAdapter mRecyclerAdapter;
    /**
     * Reset to 0 by a refresh or a category change, and raised by one for each load-more.
     */
    private int mPageCount;  //当前页码。

    private RestApi mRestApi;   //网络请求
    /**
     * Holds a list that arrived before the view was created, until onViewCreated replays it.
     */
    private List<BaseTabItem> baseTabItems;
    /**
     * Taken from the first reload only; helpers passed in later calls are ignored.
     */
    private TabSelectHelper mHelper;
   /**
    * Set true in onViewCreated and not cleared anywhere in this class.
    */
   public boolean isCteated; //是不是已经创建控件了

   /**
    * The category the list currently shows; reload compares it with the helper's category to spot
    * a change.
    */
   public String cacheCatId="0"; //默认是0；

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_bw_tablayout, container, false);
        initView();
        return mContentView;
    }


    private void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_bw_layout); //表示刷新布局
        //设置小菊花颜色.
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mRefreshLayout.setOnRefreshListener(this);   //设置下拉刷新监听器
        //显示列表
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.id_refresh_recyclerview); //获取列表布局
        // The grid is set up here, but the adapter is only attached on the first reload after the
        // view exists.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setRecyclerViewRefershListener(new Puller()); //设置监听器
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        mPageCount = 0;
        // A refresh asks for page "0" and, on success, replaces the list.
        loadData(RefreshType.Refresh, String.valueOf(mPageCount));
    }

    /**
     * 在整个布局中查找控件
     *
     * @param resId
     * @return
     */
    private View findViewById(int resId) {
        View view = mContentView.findViewById(resId);
        return view;
    }

    /**
     * 根据类型刷新数据。
     *
     * @param refreshType
     * @param page
     */
    public void loadData(final RefreshType refreshType, String page) {

        if (mRestApi == null) {
            mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        }

        if (mHelper == null) {
            // Without a helper there is no category to ask for, so the spinner is stopped and
            // nothing is sent.
            mRefreshLayout.setRefreshing(false);
        } else {
            // The category is read from the helper at request time, not from cacheCatId. Only the
            // shown tab asks, so the helper's tab is this fragment's own.
            final String catId = mHelper.getCurrentCatId();
            // The tab index is captured now, so the response is sliced for the tab that asked,
            // even if the helper's index changes meanwhile.
            final int tabIndex = mHelper.getCurrentTabIndex();
            Call<ResponseBean> call = mRestApi.loadData(null, page, catId);
            call.enqueue(new Callback<ResponseBean>() {
                @Override
                public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                    // The spinner stops on any response, successful or not.
                    BWTabFragment.this.mRefreshLayout.setRefreshing(false); //停止刷新状态
                    ResponseBean currentBean = response.body();
                    // Only a body whose state equals "0001" is shown; anything else is dropped
                    // without a message.
                    if (currentBean != null && currentBean.getState().equals("0001")) {
                        // Responses that arrive before the adapter exists, or after another
                        // category was chosen, are dropped.
                        if (BWTabFragment.this.mRecyclerAdapter != null && catId.equals(mHelper.getCurrentCatId())) {  //将数据显示到列表上
                            List<BaseTabItem> list = mHelper.obtainBaseItems(currentBean, tabIndex);  //获取当前page的对象
                            //加载完毕.
                            if (list!=null&&list.size() == 0&&refreshType==RefreshType.Loadmore) {
                                BWTabFragment.this.mRecyclerAdapter.showNoMore();  //显示没有更多了.
                            } else {
                                if (refreshType == RefreshType.Refresh) {
                                    BWTabFragment.this.mRecyclerAdapter.pullToRefresh(list);
                                    BWTabFragment.this.mRecyclerAdapter.hideFooter(); //隐藏footer
                                } else {
                                    BWTabFragment.this.mRecyclerAdapter.loadmore(list);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    // A failure shows a toast and a log line, and stops the spinner.
                    mRefreshLayout.setRefreshing(false);
                    ToastUtil.toToast("网络故障，稍后再试~");
                    LogUtil.d("失败");
                }
            });
        }
    }

    /**
     * 加载对应的数据到列表上
     *
     * @param list
     * @param helper
     */
    public void reload(List<BaseTabItem> list, TabSelectHelper helper) {

        // Only the first helper is stored, so a later reload cannot swap it.
        if (mHelper == null) { //第一次保存helper
            mHelper = helper;
        }

        if (isCteated) {   //已经创建好了
            if (mRecyclerAdapter == null) {  //创建新的
                // The first list after the view exists creates the adapter, and the category it
                // shows is recorded.
                mRecyclerAdapter = new BWMallRecyAdapter(getActivity(), mRecyclerView, list, 2);
                mRecyclerView.setAdapter(mRecyclerAdapter);
                cacheCatId=mHelper.getCurrentCatId();
            } else {
                //判断这次选取的cate id是不是和刚才一致，如果不一致，那么代表换了一个catid
                //刷新第一页的数据
                if (!cacheCatId.equals(mHelper.getCurrentCatId())) {
                    mPageCount = 0;
                    mRecyclerAdapter.hideFooter();
                    mRecyclerAdapter.pullToRefresh(list);
                    cacheCatId=mHelper.getCurrentCatId();
                }
            }
        } else {
            // The view is not ready, so the list is stored and its category recorded for the
            // replay in onViewCreated.
            baseTabItems = list;
            cacheCatId=mHelper.getCurrentCatId();
        }
    }

    /*****
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The flag is set before the replay so that reload takes the created-view path and builds
        // the adapter.
        isCteated = true;  //已经初始化了
        //发现数据,重新加载
        if (baseTabItems != null && baseTabItems.size() > 0) {
            reload(baseTabItems, mHelper);  //重新加载
        }
    }

    /**
     * 滚动到头部
     */
    public void scrollToTop(){
        // Jumps straight to the first item without a scroll animation.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 刷新状态,刷新更多
     */
    class Puller implements RefreshRecyclerView.RecyclerViewRefershListener {
        /**
         * Left empty because swipe-down is handled by onRefresh.
         */
        @Override
        public void pullToRefresh() {

        }

        @Override
        public void pullToLoadMore() {
            // Unlike the fastest-entry fragment, there is no delay here: the footer is shown and
            // the next page requested at once.
            mRecyclerAdapter.showFooter(); //显示加载状态
            mPageCount++;
            loadData(RefreshType.Loadmore, String.valueOf(mPageCount));
        }
    }

    /*******
     * 数据刷新状态
     */
    public enum RefreshType {
        Refresh, Loadmore
    }
}
