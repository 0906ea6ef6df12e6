/*
 * Loads a paged list of order records for a fragment through the Shopshaidan REST call and shows
 * them in a one-column RecyclerView with pull-down refresh and pull-up load-more. The owner calls
 * loadData once to set the record type and start the first load. After that, the inner Puller and
 * onRefresh reuse the stored type and the shared currentPage counter. Each trigger sets mLoadType
 * before its asynchronous request, and the Retrofit callback reads it to decide whether to build
 * the adapter, replace its rows, append rows, or only stop the spinner or footer.
 */
package cn.tellazo.yylb.ui.main.fragment.fragment_helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.tellazo.yylb.common.adapter.CommentsOrderAdapter;
import cn.tellazo.yylb.common.custom.LoadType;
import cn.tellazo.yylb.common.responsebean.showorderrecord.OrderRecord;
import cn.tellazo.yylb.common.responsebean.showorderrecord.OrderRecordBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.PDialog;

import com.belnoro.xutil.pulltorefresh.PullToRefreshHelper;
import com.belnoro.xutil.pulltorefresh.RefreshLayout;
import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * T is used only to get the activity and as the lock object for page resets.
 */
public class CommentsOrderHelper<T extends Fragment> {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private CommentsOrderAdapter mAdapter;
    /**
     * Zero-based page counter: pull-down resets it to 0, and each load-more adds one before its
     * request. It is not lowered when a load-more returns no rows.
     */
    public int currentPage = 0;
    private PDialog mProgressDialgo;
    /**
     * Records what triggered the pending request and is read when the response arrives, so a newer
     * trigger decides how an older response is applied. FisrtLoad holds until the first non-empty
     * response.
     */
    private LoadType mLoadType = LoadType.FisrtLoad;
    private RestApi mRestApi;
    private Activity mActivity;
    T commentsOrderFragment;
    private boolean isloadmore;
    /**
     * Record type from the latest loadData call, reused by the pulls and onRefresh; null until
     * loadData has run.
     */
    private String type;

    public CommentsOrderHelper(T commentsOrderFragment, RefreshRecyclerView recyclerView, RefreshLayout refreshLayout) {
        this.commentsOrderFragment = commentsOrderFragment;
        mActivity = commentsOrderFragment.getActivity();
        mContext = mActivity;
        mRecyclerView = recyclerView;
        mRefreshLayout = refreshLayout;
        mRefreshLayout.setPullToRefreshListener(new Puller());
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        // The dialog is shown as soon as the helper is built, before any request, and the loadData
        // callbacks dismiss it.
        mProgressDialgo = new PDialog(this.mContext, false);
        mProgressDialgo.showDialog("载入中....");
    }

    public String getCurrentPage() {
        return String.valueOf(currentPage);
    }


    public class Puller extends PullToRefreshHelper {
        @Override
        public void pullToRefresh() {
            // Locks on the fragment while resetting the page; the load-more increment does not
            // take this lock.
            synchronized (commentsOrderFragment) {
                currentPage = 0;
            }
            mLoadType = LoadType.PullToRefresh;
            // Here the page number goes in the count argument, while load-more sends it as the
            // page argument; onRefresh follows this refresh form.
            loadData(type, String.valueOf(currentPage), null);
        }

        @Override
        public void pullToLoadMore() {
            // The footer appears at once, but the request waits 1500 ms on a Handler bound to the
            // calling thread's looper, so the page advances only when that task runs.
            mAdapter.showFooter();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPage++;
                    mLoadType = LoadType.PullToLoadMore;
                    loadData(type, null, String.valueOf(currentPage));
                }
            }, 1500);
        }
    }

    public void loadData(String type,String count,String page) {
        // Stored before the call so that later pulls and timer refreshes repeat the same type.
        this.type=type;
        Call<OrderRecordBean> Shopshaidan = mRestApi.Shopshaidan(type,count,page);
        // enqueue returns at once, and on Android Retrofit delivers onResponse and onFailure on
        // the main thread, so the callbacks touch views directly.
        Shopshaidan.enqueue(new Callback<OrderRecordBean>() {
            @Override
            public void onResponse(Call<OrderRecordBean> call, Response<OrderRecordBean> response) {
                if (response != null) {
                    OrderRecordBean bean = response.body();
                    // A missing body, as with a non-2xx status, is handled like an empty page:
                    // load-more shows the no-more footer and pull-down only stops its spinner.
                    if (bean == null) {
                        mProgressDialgo.dismiss();
                        if (mLoadType == LoadType.PullToLoadMore)
                            mAdapter.showNoMore();
                        else if (mLoadType == LoadType.PullToRefresh)
                            mRefreshLayout.setRefreshing(false);
                    } else {
                        List<OrderRecord> announcedList = bean.getResult().getRecord();
                        // A null or empty record list ends the request the same way and leaves the
                        // adapter's current rows in place.
                        if (announcedList == null || announcedList.size() == 0) {
                            mProgressDialgo.dismiss();
                            if (mLoadType == LoadType.PullToLoadMore)
                                mAdapter.showNoMore();
                            else if (mLoadType == LoadType.PullToRefresh)
                                mRefreshLayout.setRefreshing(false);
                        } else {
                            // After an empty first response the state stays FisrtLoad, so
                            // onRefresh does nothing until data arrives; a pull-down that brings
                            // the first data builds the adapter as the first load does.
                            if (mLoadType == LoadType.FisrtLoad || mAdapter == null) {//第一次加载(或之前没有数据)
                                // A grid with one span gives a single-column list.
                                mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
                                mAdapter = new CommentsOrderAdapter(mActivity, mRecyclerView, announcedList);
                                mRecyclerView.setAdapter(mAdapter);
                                if (mLoadType == LoadType.PullToRefresh)
                                    mRefreshLayout.setRefreshing(false);
                                // RefreshTimer matches none of the later branches, but because it
                                // is no longer FisrtLoad, onRefresh is now enabled.
                                mLoadType = LoadType.RefreshTimer;

                            } else if (mLoadType == LoadType.PullToRefresh) {  //下拉刷新
                                if (mAdapter != null)
                                    mAdapter.update(announcedList);
                                mRefreshLayout.setRefreshing(false);
                            } else if (mLoadType == LoadType.PullToLoadMore) { //上滑加载
                                // Appends this page after the rows already shown.
                                if (mAdapter != null)
                                    mAdapter.loadmore(bean.getResult().getRecord());
                            } else if (mLoadType == LoadType.Refresh) {  //间隔with定时刷新
                                if (mAdapter != null)
                                    mAdapter.update(announcedList);
                            }
                            // Runs after whichever branch applied the data, including the
                            // first-load one.
                            mProgressDialgo.dismiss();
                        }
                    }

                }


            }

            @Override
            public void onFailure(Call<OrderRecordBean> call, Throwable throwable) {
                // A failed call leaves the rows unchanged: load-more reports no more data and
                // pull-down stops its spinner.
                mProgressDialgo.dismiss();
                if (mLoadType == LoadType.PullToLoadMore)
                    mAdapter.showNoMore();
                else if (mLoadType == LoadType.PullToRefresh)
                    mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reloads the current page without resetting it. For example, after two load-mores currentPage
     * is 2, so it sends count "2" and the Refresh branch replaces the rows with that response.
     */
    public void onRefresh() {
        if (mLoadType != LoadType.FisrtLoad) {
            mLoadType = LoadType.Refresh;
            loadData(type,String.valueOf(currentPage), null);
        }
    }


}
