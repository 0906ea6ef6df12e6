package com.belnoro.xutil.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that reports two gestures to its listener: a downward drag while the list is at
 * its top (pullToRefresh), and a scroll that brings the last items into view (pullToLoadMore,
 * once each time the end comes into view: it fires again only after the end has left the view,
 * as when a page of items has been added).
 */
public class RefreshRecyclerView extends RecyclerView {

    public interface RecyclerViewRefershListener {
        void pullToRefresh();

        void pullToLoadMore();
    }

    private RecyclerViewRefershListener mListener;
    private int mLoadPositionOffset;
    private boolean mLoadMoreArmed = true;
    private float mLastY;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerViewRefershListener(RecyclerViewRefershListener listener) {
        mListener = listener;
    }

    /**
     * Load-more fires this many items before the last one.
     */
    public void setLoadPositionOffset(int offset) {
        mLoadPositionOffset = offset;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getRawY() > mLastY && !canScrollVertically(-1) && mListener != null) {
                    mListener.pullToRefresh();
                }
                mLastY = event.getRawY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last < manager.getItemCount() - 1 - mLoadPositionOffset) {
            mLoadMoreArmed = true;
        } else if (dy > 0 && mLoadMoreArmed && mListener != null) {
            mLoadMoreArmed = false;
            mListener.pullToLoadMore();
        }
    }
}
