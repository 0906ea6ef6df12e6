/*
 * Ties the pull-to-refresh views together. On first measure it finds the header text, spinner,
 * indicator, top layout and inner RecyclerViewLayout by id, and registers as the inner layout's
 * state listener. After first layout it gives the inner layout its threshold and maximum pull
 * heights. Drag progress then updates the indicator and the spinner's alpha, and refresh and
 * load-more events go to the PullToRefreshListener set by the app.
 */
package com.belnoro.xutil.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnoro.xutil.R;

public class RefreshLayout extends FrameLayout implements RecyclerViewLayout.RefreshStateListener{


    private TextView mRefreshText;
    private boolean measured = false;
    private RecyclerViewLayout mRecyclerLayout;
    private ViewGroup mTopLayout;
    private RefreshIndicatorView mIndicatorView;
    private PullToRefreshListener mListener;
    private boolean layouted = false;
    private int unExpandOffsetY;
    private ProgressBar mProgrssBar;
    /**
     * Last progress value at or above 100, used to tell whether the pull is growing or shrinking.
     */
    private int mratio;
    /**
     * Spinner alpha: 0 below 100 progress, stepped by 0.1 per event at or above it.
     */
    private float mAlpa = 0;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!measured){
            mRefreshText = (TextView) findViewById(R.id.id_refreshText);
            mProgrssBar = (ProgressBar) findViewById(R.id.id_refresh_progressbar);
            // The spinner starts fully transparent.
            mProgrssBar.setAlpha(mAlpa);
            mRecyclerLayout = (RecyclerViewLayout) findViewById(R.id.id_refresh_recyclerview_layout);
            mIndicatorView = (RefreshIndicatorView) findViewById(R.id.id_refresh_layout_indicatorview);
            mTopLayout = (ViewGroup) findViewById(R.id.id_top_layout);
            mRecyclerLayout.setRefreshStateListener(this);
            measured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(!layouted){
            // The full height of the top layout is the farthest the content can be pulled.
            int offsetHeight = mTopLayout.getMeasuredHeight();
            // The threshold sits 5 px below the bottom of the refresh text, so passing it reveals
            // the whole text.
            unExpandOffsetY = mRefreshText.getBottom() + 5;
            mRecyclerLayout.setOffsetHeight(unExpandOffsetY,offsetHeight);
            layouted = true;
        }
    }

    @Override
    public void onRefresh() {
        mRefreshText.setText("正在刷新");
        // Makes the spinner fully visible while refreshing.
        mAlpa = 1;
        if (mListener!=null) {
            mListener.pullToRefresh();
        }
        mProgrssBar.setAlpha(mAlpa);
    }

    @Override
    public void onToRefresh() {
        mRefreshText.setText("松开刷新");
    }

    @Override
    public void onProgress(int ratio) {
        mIndicatorView.setProgress(ratio);
        // At 100 or more, each event that keeps or raises progress adds 0.1 alpha and each drop
        // removes 0.1: progress 100, 120, 110 gives +0.1, +0.1, -0.1.
        if (ratio>=100) {
            if (ratio>=mratio) {
                mratio = ratio;
                mAlpa += 0.1F;
            }else{
                mratio = ratio;
                mAlpa -= 0.1F;
            }
        }else{
            // Any progress under 100, including the 0 sent when sliding back, hides the spinner.
            mAlpa = 0;
        }
        mProgrssBar.setAlpha(mAlpa);
    }

    @Override
    public void loadmore() {
        if (mListener!=null) {
            mListener.pullToLoadMore();
        }
    }

    /**
     * 结束刷新时，延迟1秒后若布局未回到原位则回弹到顶部
     * @param refreshing 是否刷新中
     */
    public void setRefreshing(boolean refreshing) {
        // Passing false schedules the inner layout's delayed slide back.
        mRecyclerLayout.setRefreshing(refreshing);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        mListener = listener;
    }

}
