/*
 * Adds pull-down-to-refresh to a RefreshRecyclerView child. Once the recycler calls pullToRefresh
 * and the shared SlidingLayout is on top, dispatchTouchEvent takes over move events, scrolls this
 * layout down at half the finger speed and sorts the pull into the RefreshState bands set by
 * setScrollerHeight. On release, ActionUp does one of three things: it parks the content at the
 * refresh text and reports refreshing, slides the SlidingLayout back down, or animates home
 * through the Scroller and computeScroll. Band changes and results go to an OnPullListener, and
 * load-more requests pass straight through. It also writes SlideManager.ismove so that taps can be
 * told from drags.
 */
package cn.tellazo.yylb.common.custom.recyrefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.tellazo.yylb.R;

import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

public class RecyclerViewLayout extends LinearLayout implements RefreshRecyclerView.RecyclerViewRefershListener {
    /**
     * Band the current pull falls in. It is set during moves and read by ActionUp on release to
     * choose between returning, parking at the refresh position or sliding the outer layout down.
     */
    public RefreshState state = RefreshState.UnExpand;
    /**
     * downy moves to the latest raw Y after every scroll step, so each step scrolls only by the
     * new finger movement, while origY stays at the press point to measure the whole pull.
     */
    private int downy;
    private double origY;
    private boolean measured = false;
    private boolean isRefreshing = false;
    /**
     * Cleared once a refresh drag begins and set again by slideToTop; setOnLoadFinish animates
     * back only while it is false.
     */
    private boolean OnOrignal = true;
    /**
     * Set by the recycler's pullToRefresh callback and cleared by slideToTop; no refresh drag is
     * handled while it is false.
     */
    private boolean dragtoRefresh = false;
    // 拉动距离
    private double distance;
    /**
     * Pull distances in pixels from setScrollerHeight: below unexpandEndHeight the pull is
     * UnExpand, up to refreshEndHeight it is Refresh, and beyond that it is slidedown.
     */
    private double unexpandEndHeight, refreshEndHeight;
    /**
     * Finger movement is halved before it moves the view or counts as pull distance.
     */
    private float SCROLL_RATIO = 0.5f;
    private int refreshTextY;
    private Scroller mScroller;
    private int mTouchSlap;

    private int ScreenHeight;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        setOrientation(LinearLayout.VERTICAL);

        mRefreshHandler = new Handler();
        mScroller = new Scroller(context);
        mTouchSlap = ViewConfiguration.get(context).getScaledTouchSlop();
        // Taken once here, so a SlidingLayout must already have registered itself with
        // SlideManager; touch and release handling call isOnTop on it.
        mSlideLayout = SlideManager.getSlidinglayout();
        ScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    private Handler mRefreshHandler;
    private SlidingLayout mSlideLayout;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The recycler is looked up and hooked to this layout only on the first measure, when the
        // inflated children exist.
        if (!measured) {
            mRecyclerView = (RefreshRecyclerView) findViewById(R.id.id_home_tab_recyclerview);
            mRecyclerView.setRecyclerViewRefershListener(this);
            measured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setScrollerHeight(int unexpandEndHeight, int refreshTextY) {
        this.unexpandEndHeight = unexpandEndHeight;
        this.refreshTextY = refreshTextY;
        // The refresh band ends 0.625/8 of the screen height below the text bottom, e.g. 300 +
        // 1920 * 0.625 / 8 = 300 + 150 = 450 on a 1920-pixel screen.
        this.refreshEndHeight = refreshTextY + (ScreenHeight * 0.625 / 8);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int SlideUpDistance;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press resets the pull and clears the shared move flag that
                // SlideManager.startActivity checks before opening a detail page.
                downy = (int) event.getRawY();
                origY = downy;
                distance = 0;
                SlideManager.ismove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The compound assignment truncates the halved step back to int. It is negative
                // when the finger moves down, so scrollBy shifts the content down with scrollY
                // going negative.
                SlideUpDistance = downy - (int) event.getRawY();
                SlideUpDistance *= SCROLL_RATIO;
                // distance is the whole halved pull since the press, positive downwards; once it
                // passes the touch slop the gesture counts as a move rather than a tap.
                this.distance = ((int) (event.getRawY() - origY)) * SCROLL_RATIO;
                if (Math.abs(distance) > mTouchSlap) {
                    SlideManager.ismove = true;
                }
                // Refresh drags are handled here and consumed, so the recycler does not scroll as
                // well.
                if (mSlideLayout.isOnTop() && dragtoRefresh) {
                    OnOrignal = false;
                    // While a refresh is already showing, the content just follows the finger and
                    // the state only chooses between returning and sliding the outer layout down.
                    if (isRefreshing) {
                        scrollBy(0, SlideUpDistance);
                        downy = (int) event.getRawY();
                        if (distance < unexpandEndHeight) {
                            state = RefreshState.UnExpand;
                        } else {
                            state = RefreshState.slidedown;
                        }
                        return true;
                    }
                    // With unexpandEndHeight 300 and refreshEndHeight 450, a finger 500 px down
                    // gives distance 250 and stays UnExpand, 700 px gives 350 and enters Refresh,
                    // and 1000 px gives 500 and goes on to slidedown.
                    if (distance > 0 && distance < unexpandEndHeight) {

                        scrollBy(0, SlideUpDistance);
                        downy = (int) event.getRawY();
                        state = RefreshState.UnExpand;
                        return true;
                    }
                    if (distance >= unexpandEndHeight && distance <= refreshEndHeight) {
                        scrollBy(0, SlideUpDistance);
                        downy = (int) event.getRawY();
                        if (mlistener != null) {
                            if (!isRefreshing) {
                                mlistener.OnToRefresh();
                                state = RefreshState.Refresh;
                            } else {
                                state = RefreshState.UnExpand;
                                ActionUp();
                            }
                        }
                        return true;
                    }
                    // Past the refresh band the content stops following the finger when a listener
                    // is set, and release will slide the outer layout down.
                    if (distance > refreshEndHeight) {
                        if (mlistener != null) {
                            mlistener.OnToBack();
                            state = RefreshState.slidedown;
                        } else {
                            scrollBy(0, SlideUpDistance);
                            downy = (int) event.getRawY();
                        }
                    }
                    // A refresh drag with zero or upward pull is swallowed without scrolling.
                    return true;
                } else {
                    // Outside a refresh drag, events reach the children only while the outer
                    // layout is on top; otherwise they are swallowed here and only the move flag
                    // is updated.
                    if (mSlideLayout.isOnTop()) {
                        return super.dispatchTouchEvent(event);
                    }
                    SlideManager.ismove = Math.abs(distance) >= mTouchSlap;
                    return true;
                }
            case MotionEvent.ACTION_UP:
                // Release is handled first, and the up event still reaches the children through
                // the call below.
                ActionUp();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void pullToRefresh() {
        // Called by RefreshRecyclerView; arms the refresh drag handled in dispatchTouchEvent.
        dragtoRefresh = true;
    }

    @Override
    public void pullToLoadMore() {
        // Load-more requests go straight to the listener; nothing in this layout moves.
        if (mlistener != null) {
            mlistener.OnLoadMore();
        }
    }

    public void ActionUp() {
        // Release is ignored unless a refresh drag was armed and the outer layout is on top.
        if (dragtoRefresh && mSlideLayout.isOnTop()) {

            if (state == RefreshState.Refresh) {
                // A second pull into the refresh band while refreshing slides the outer layout
                // down instead of refreshing again.
                if (isRefreshing) {
                    if (mSlideLayout != null) {
                        mSlideLayout.slidedownFromTop();
                    }
                    if (mlistener != null) {
                        mlistener.OnToRestore();
                    }
                } else {
                    if (mlistener != null) {
                        // Parks the content refreshTextY pixels down so the refresh text stays
                        // visible. dragtoRefresh stays set, so the next drag is still a refresh
                        // drag until slideToTop clears it.
                        scrollTo(0, -refreshTextY);
                        mlistener.OnRefreshing();
                    }
                    isRefreshing = true;
                }
            } else if (state == RefreshState.slidedown) {
                if (mSlideLayout != null) {
                    mSlideLayout.slidedownFromTop();
                }
                slideToTop();
            } else if (state == RefreshState.UnExpand) {
                // An upward pull leaves distance negative; zeroing it makes slideToTop start and
                // end at scrollY 0.
                if (distance < 0) {
                    distance = 0;
                }
                slideToTop();
                if (mlistener != null) {
                    mlistener.OnToRestore();
                }
            }
        }
    }

    public void slideToTop() {
        // Animates scrollY from -distance back to 0 over 700 ms, with computeScroll driving the
        // frames.
        mScroller.startScroll(0, -(int) distance, 0, (int) distance, 700);
        invalidate();
        // Resets the drag flags, so only a new pullToRefresh callback arms the next refresh drag.
        dragtoRefresh = false;
        OnOrignal = true;
        if (isRefreshing) {
            isRefreshing = false;
        }
        if (mlistener != null) {
            mlistener.OnToRestore();
        }
    }

    public enum RefreshState {UnExpand, Refresh, slidedown}

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller position and requests another frame until the animation
        // ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * OnToRefresh fires on entering the refresh band and OnToBack past it. OnRefreshing fires on
     * release inside the band, OnToRestore on return, and OnLoadMore when the recycler asks for
     * more.
     */
    public interface OnPullListener {
        void OnToRestore();

        void OnToRefresh();

        void OnToBack();

        void OnRefreshing();

        void OnLoadMore();
    }

    private OnPullListener mlistener;

    public void setOnPullListener(OnPullListener l) {
        this.mlistener = l;
    }

    /**
     * Slides back only if a refresh drag has moved the content since the last return.
     */
    public void setOnLoadFinish() {
        if (!OnOrignal) {
            slideToTop();
        }
    }

    private RefreshRecyclerView mRecyclerView;
}
