/*
 * FrameLayout that wraps a RefreshRecyclerView and drags its own content down to drive
 * pull-to-refresh. pullToRefresh, received as the inner list's listener, arms dragging.
 * dispatchTouchEvent then scrolls the layout by a scaled finger distance, tracks the state and
 * reports progress. ActionUp either parks the content at the refresh height or animates it back
 * with the Scroller through computeScroll. Heights come from setOffsetHeight, and progress and
 * refresh events go to a RefreshStateListener.
 */
package com.belnoro.xutil.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.belnoro.xutil.R;

public class RecyclerViewLayout extends FrameLayout implements RefreshRecyclerView.RecyclerViewRefershListener{

    private RefreshRecyclerView mRecyclerView;

    private boolean measured = false;
    /**
     * Raw screen Y from which the next move's offset is measured; it advances as each scroll uses
     * up movement.
     */
    private float downy;
    private Scroller mScroller;
    private int mOffsetY;
    /**
     * Pull distance at which progress reaches 100 and the Refresh state begins; mOffsetY caps how
     * far the drag is followed.
     */
    private double unexpandEndHeight;
    private boolean isRefreshing = false;
    private RefreshStateListener mListener;
    /**
     * Scaled distance from the press point to the finger, positive when dragging down; it decides
     * which drag band applies.
     */
    private double distance;
    /**
     * Set to false once a drag moves the content; setRefreshing's delayed check uses it to decide
     * whether to slide back.
     */
    private boolean OnOrignal = true;
    private Handler mRefreshHandler;
    private double origY;

    /** 手指移动距离换算为布局滑动距离的比率*/
    private static final float DEFAULT_SCROLL_RATIO = 0.38f;
    private final float SCROLL_RATIO = DEFAULT_SCROLL_RATIO;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        mRefreshHandler = new Handler();
        mScroller = new Scroller(context);
    }

    /**
     * @param unExpandOffsetY RefreshState.UnExpand时布局高度
     * @param maxOffsetY RefreshState.Refresh布局该要符合的高度
     */
    public void setOffsetHeight(int unExpandOffsetY,int maxOffsetY) {
        unexpandEndHeight = unExpandOffsetY;
        // Until this is called both heights are 0, and no move falls into either drag band.
        mOffsetY = maxOffsetY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(!measured){
            // The child is looked up by id on the first measure only, and this layout then
            // registers as its refresh listener.
            mRecyclerView= (RefreshRecyclerView) findViewById(R.id.id_refresh_recyclerview);
            mRecyclerView.setRecyclerViewRefershListener(this);
            measured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The cast to int truncates the raw Y before it is stored as a float.
                downy = (int) ev.getRawY();
                origY = downy;
                distance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if(dragtoRefresh){
                    // Movement not yet scrolled, scaled by the ratio. Dragging down gives
                    // a negative offset, so scrollBy moves the content down. A 100 px drag down
                    // gives -38.
                    int offset = (int) (SCROLL_RATIO*(downy - (int) ev.getRawY()));
                    // Total scaled drag since the press: 100 px down gives 38, however much has
                    // already been scrolled.
                    distance = (int) (ev.getRawY()-origY) * SCROLL_RATIO;
                    OnOrignal = false;
                    //正在刷新，下拉更新下拉距离
                    if(isRefreshing) {
                        scrollBy(0, offset);
                        // downy moves on by the finger's movement that the scroll used, so the next
                        // offset is incremental and a slow drag's fractions add up.
                        downy -= offset / SCROLL_RATIO;
                        state = RefreshState.UnExpand;
                        return true;
                    }
                    // First band, pulled but short of the threshold; progress is distance over
                    // threshold as a percent, so 19 of 50 gives 38.
                    if(distance > 0 && distance <= unexpandEndHeight){
                        scrollBy(0,offset);
                        downy -= offset / SCROLL_RATIO;
                        state = RefreshState.UnExpand;
                        int rate = (int) (distance / unexpandEndHeight * 100);
                        if (mListener != null) {
                            mListener.onProgress(rate);
                        }
                        return true;
                    }
                    // Second band, past the threshold up to mOffsetY; progress goes above 100, so
                    // 75 of 50 gives 150, which RefreshLayout uses to fade in its spinner.
                    if(distance > unexpandEndHeight && distance <= mOffsetY){
                        scrollBy(0,offset);
                        int rate = (int) (distance / unexpandEndHeight * 100);
                        if (mListener!=null){
                            mListener.onProgress(rate);
                        }
                        downy -= offset / SCROLL_RATIO;
                        if (!isRefreshing){
                            // Releasing now will start a refresh; onToRefresh is called on every
                            // move inside this band.
                            state = RefreshState.Refresh;
                            if(mListener!=null)
                                mListener.onToRefresh();
                            return true;
                        }
                        state = RefreshState.UnExpand;
                        return true;
                    }
                }
                // Upward drags, drags beyond mOffsetY and moves made before dragging is armed fall
                // through to normal dispatch.
                break;
            case MotionEvent.ACTION_UP:
                ActionUp();
                break;
        }
        // Downs, ups and unhandled moves still reach the children here.
        return super.dispatchTouchEvent(ev);
    };

    private boolean dragtoRefresh = false;

    @Override
    public void pullToRefresh() {
        // Until this callback arrives, moves are left to the list.
        dragtoRefresh = true;
    }

    @Override
    public void pullToLoadMore() {
        // Load-more requests go straight to the state listener.
        if(mListener!=null)
            mListener.loadmore();
    }

    public void ActionUp() {
        if(dragtoRefresh){
            //在Refresh状态放开时,如果当前刷新了，恢复位置，否则开始刷新
            if(state == RefreshState.Refresh){
                if (isRefreshing){
                    // If a refresh is already running, releasing here slides the content back and
                    // clears the refreshing flag.
                    slideToTop();
                }else{
                    //停在刷新位置，进度设为100%
                    scrollTo(0,-mOffsetY);
                    distance = unexpandEndHeight;
                    isRefreshing = true;
                    if(mListener!=null){
                        mListener.onRefresh();
                        mListener.onProgress(100);
                    }
                }
                return;
            }
            //当前处于没展开或向上拉的状态
            if (state == RefreshState.UnExpand){
                // Pushing up past the press point gives a negative distance, clamped to 0;
                // slideToTop starts from where the content stands.
                if(distance<0){
                    distance = 0;
                }
                slideToTop();
            }
        }
    }

    /**
     * 回弹到顶部
     */
    public void slideToTop() {
        // Animates scrollY from where the content stands back to 0 over 700 ms; computeScroll
        // applies each step.
        mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 700);
        // The redraw makes computeScroll start applying animation steps.
        invalidate();
        //reset
        dragtoRefresh = false;
        OnOrignal = true;
        if(isRefreshing){
            isRefreshing = false;
        }
        if(mListener!=null){
            mListener.onProgress(0);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame takes the Scroller's current position and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Set by move handling and read by ActionUp to choose between parking and sliding back.
     */
    public RefreshState state = RefreshState.UnExpand;
    public enum RefreshState{
        UnExpand, //未拉到可刷新位置
        Refresh, //可滑动到可刷新位置
    }

    public void setRefreshStateListener(RefreshStateListener listener) {
        mListener = listener;
    }

    public interface RefreshStateListener{
        /** 下拉进度变化时*/
        void onProgress(int ratio);
        /** 视图可拉动刷新*/
        void onToRefresh();
        /** 刷新时回调 */
        void onRefresh();
        /** 加载更多时回调 */
        void loadmore();
    }

    /**
     * 结束刷新时，延迟1秒后若布局未回到原位则回弹到顶部
     * @param refreshing 是否刷新中
     */
    public void setRefreshing(boolean refreshing) {
        // Passing true does nothing here.
        if (!refreshing) {
            mRefreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                        if(!OnOrignal)
                            slideToTop();
                }
            },1000L);
        }
    }

}
