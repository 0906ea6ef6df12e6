package cn.tellazo.yylb.common.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;

import cn.tellazo.yylb.common.adapter.LatestAnnouceAdapter;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.responsebean.new_reveal.Announced;
import cn.tellazo.yylb.common.responsebean.new_reveal.RevealBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.fragment.Main_LatestAnnounce;
import cn.tellazo.yylb.utils.NetWorkUtil;
import cn.tellazo.yylb.utils.PDialog;

import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 最新通告帮助类
 */

public class LatestAnnouceHelper implements SwipeRefreshLayout.OnRefreshListener {
    //上下文
    private Main_LatestAnnounce mLateAnnouce;
    private Context mContext;
    //Loading对话框
    private PDialog mProgressDialog;
    //Activity
    private Activity mActivity;
    //布局适配器
    private LatestAnnouceAdapter mAdapter;
    //RecyclerView
    private RefreshRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    //网络
    private RestApi mRestApi;
    //加载状态
    private LoadType mLoadType = LoadType.FisrtLoad;

    //当前页数
    private int currentPage = 0;
    //是否在长轮询中
    private boolean Running = false;
    //是否在加载更多
    private boolean isloadmore;
    /**
     * Bound to the creating thread's Looper. timerTask reposts itself on this handler.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging, so later load-more requests ask for page 1, 2 and so
        // on.
        currentPage = 0;
        mLoadType = LoadType.PullToRefresh;
        loadData(null, String.valueOf(currentPage));
    }

    /**
     * The next run is scheduled before loading, so polling repeats every 5000 ms whether or not
     * the request succeeds, until the page's fragment has left its screen (destroyed with it). It
     * is started once, from the first non-empty response that builds the adapter, guarded by
     * Running.
     */
    private void timerTask() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLateAnnouce.isAdded())
                    timerTask();
            }
        }, 5000);
        // The timer sends nextId = currentPage + 1 and no page. For example, after two load-mores
        // currentPage is 2, so nextId is "3".
        int nextId = currentPage + 1;
        // Each request keeps the load type it was sent with (see loadData).
        mLoadType = LoadType.RefreshTimer;
        loadData(String.valueOf(nextId), null);
    }

    /**
     * Shows the loading dialog at once. mAdapter stays null until a caller's loadData returns a
     * non-empty page.
     */
    public LatestAnnouceHelper(Main_LatestAnnounce mmain, RefreshRecyclerView almRecyclerView, SwipeRefreshLayout almRefreshLayout) {
        mLateAnnouce = mmain;
        // The fragment must be attached here. Its Activity is the context for the dialog, layout
        // manager and adapter.
        mActivity = mLateAnnouce.getActivity();
        mContext = mActivity;
        //初始化RecyclerView
        mRecyclerView = almRecyclerView;
        mRecyclerView.setRecyclerViewRefershListener(new Puller());
        //初始化RefreshLayout
        mRefreshLayout = almRefreshLayout;
        //初始化RefreshLayout监听
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mRefreshLayout.setOnRefreshListener(this);
        //初始化网络请求
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mProgressDialog = new PDialog(mContext, false);
        mProgressDialog.showDialog("载入中....");

    }

    /**
     * @param nextId  请求的条数参数（计时器轮询时使用）
     * @param Startid 请求的页码
     */
    public void loadData(String nextId, String Startid) {
        // Every call in this class passes exactly one non-null argument: the timer sends nextId,
        // and refresh or load-more send the page.
        Call<RevealBean> call = mRestApi.newReVeal(nextId, Startid);
        // The answer is handled as the request it belongs to, even if a poll or a load-more has
        // set another type since.
        final LoadType loadType = mLoadType;
        call.enqueue(new Callback<RevealBean>() {
            @Override
            public void onResponse(Call<RevealBean> call, Response<RevealBean> response) {
                mLoadType = loadType;
                // An HTTP error has no body: it closes the dialog and the footer or spinner as an
                // empty answer does.
                if (response != null) {
                    RevealBean mRevealBean = response.body();
                    if (mRevealBean == null) {
                        mProgressDialog.dismiss();
                        //如果最后一页是空
                        if (mLoadType == LoadType.PullToLoadMore) {
                            mAdapter.showNoMore();
                        } else if (mLoadType == LoadType.PullToRefresh) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        List<Announced> data = mRevealBean.getResult().getAnnounced();
                        if (data != null && data.size() != 0) {
                            // Any non-empty page marks the announce page as already opened.
                            MyApplication.setFirstLatest(false);
                            if (mLoadType == LoadType.FisrtLoad || mAdapter == null) {
                                //如果是首次加载(或之前没有数据)
                                mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                                mAdapter = new LatestAnnouceAdapter(mActivity, mRecyclerView,
                                        data);
                                mRecyclerView.setAdapter(mAdapter);
                                // Running stops a repeated first load from starting a second 5
                                // s loop.
                                if (!Running) {
                                    timerTask();
                                    Running = true;
                                }
                            } else if (mLoadType == LoadType.PullToRefresh) {
                                //如果是刷新请求
                                if (mAdapter != null) {
                                    mAdapter.pullToRefresh(data);
                                }
                                mRefreshLayout.setRefreshing(false);
                            } else if (mLoadType == LoadType.RefreshTimer) {
                                //如果是计时器请求
                                if (mAdapter != null) {
                                    mAdapter.update(data);
                                }
                                // This also stops a pull-to-refresh spinner whose answer is
                                // still on its way.
                                mRefreshLayout.setRefreshing(false);
                            } else if (mLoadType == LoadType.PullToLoadMore) {
                                //如果是加载更多的请求
                                if (mAdapter != null) {
                                    mAdapter.loadmore(mRevealBean.getResult().getAnnounced());
                                }
                                isloadmore = false;
                            }
                            mProgressDialog.dismiss();
                        } else {
                            mProgressDialog.dismiss();
                            //如果最后一页是空
                            if (mLoadType == LoadType.PullToLoadMore) {
                                // currentPage was already incremented and is not rolled back,
                                // so the next load-more asks for the page after this empty
                                // one.
                                mAdapter.showNoMore();
                            } else if (mLoadType == LoadType.PullToRefresh) {
                                mRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RevealBean> call, Throwable t) {
                mLoadType = loadType;
                //网络请求出现异常
                NetWorkUtil.isNetBreak(t);
                mProgressDialog.dismiss();
                // On failure only load-more gets the no-more footer. A refresh spinner is not
                // stopped here.
                if (mLoadType == LoadType.PullToLoadMore) {
                    mAdapter.showNoMore();
                }
            }
        });
    }

    class Puller implements RefreshRecyclerView.RecyclerViewRefershListener {
        @Override
        public void pullToRefresh() {

        }

        @Override
        public void pullToLoadMore() {
            // The footer shows first. The page is incremented inside the delayed task, so two
            // quick pulls each advance currentPage.
            mAdapter.showFooter();
            isloadmore = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPage++;
                    mLoadType = LoadType.PullToLoadMore;
                    loadData(null, String.valueOf(currentPage));
                }
            }, 500);
        }
    }
}
