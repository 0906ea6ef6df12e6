/*
 * Slides a content panel up over a top view. On first layout, child 1 is moved into an inner
 * ScrollerLayout that puts a spacer as tall as child 0 above it, and the wrapper is laid over
 * child 0. An upward drag scrolls the wrapper, and on release it either falls back or animates up
 * by the spacer height so the content covers child 0; slidedownFromTop reverses this. The
 * constructor registers the layout with SlideManager. RecyclerViewLayout reads the wrapper's
 * isOnTop, and it is copied to SlideManager while no scroll animation runs.
 */
package cn.tellazo.yylb.common.custom.recyrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlidingLayout extends FrameLayout {

	private boolean measured ;
	ScrollerLayout mScrollerLayout;
	LinearLayout mLinearLayout;
	private boolean ContentEmpty;
	public SlidingLayout(Context context) {
		this(context, null);
	}
	private Context mContext;
	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		SlideManager.setSlidingLayout(this);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The wrap happens once: child 1 is detached and re-added inside a ScrollerLayout whose
		// spacer matches child 0's measured height.
		if (!measured) {
			int ChildHeight = getChildAt(0).getMeasuredHeight();
			int ParentHeight = getMeasuredHeight();
			mLinearLayout = (LinearLayout) getChildAt(1);
			
			if (mLinearLayout.getParent() != null) {
				ViewGroup vp = (ViewGroup) mLinearLayout.getParent();
				vp.removeView(mLinearLayout);
			}
			// Content and wrapper both take the full parent height, so scrolling the wrapper up by
			// the spacer height leaves the content filling the parent.
			mLinearLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, ParentHeight));
			mScrollerLayout = new ScrollerLayout(mContext, mLinearLayout,ChildHeight);
			mScrollerLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, ParentHeight));
			// Added last, the wrapper sits above child 0 in the frame's drawing and touch order.
			this.addView(mScrollerLayout);
			measured = true;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	public ScrollerLayout getScrollerLayout() {
		return mScrollerLayout;
	}

	/**
	 * Reports the flag set when a slide starts, not when it ends.
	 */
	public boolean isOnTop() {
		return mScrollerLayout.isOnTop;
	}

	public void slidedownFromTop() {
		mScrollerLayout.slidedownFromTop();
	}
	/**
	 * When set, a downward drag at the top slides the content back down, and release handling runs
	 * even while on top.
	 */
	public void setContentEmpty(boolean ContentEmpty){
		this.ContentEmpty = ContentEmpty;
	}
	/**
	 * 用以滑动顶部图片
	 */
	public class ScrollerLayout extends LinearLayout {
		private View mTopView;
		private LinearLayout mContentLayout;
		public boolean isOnTop = false;
		/**
		 * offsetY is the spacer height and the full scroll reached when on top. downY follows the
		 * finger after each step, while origY stays at the press point.
		 */
		private int origY, downY, offsetY;
		public int duration = 700;
		private int mdistance;
		private Context mContext;
		private int mTouchSlap;
		/**
		 * False once the content has left its resting scroll position, whether by a drag or a
		 * slide up.
		 */
		private boolean OnOrignalPlace = true;
		public boolean measured;

		public ScrollerLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.setOrientation(LinearLayout.VERTICAL);
		}

		public ScrollerLayout(Context context) {
			this(context, null);
		}

		/**
		 * Builds a spacer of Height pixels above the content. The spacer is not clickable, so
		 * touches over it can reach child 0 beneath, while the clickable content takes touches
		 * itself.
		 */
		public ScrollerLayout(Context context, LinearLayout layout, int Height) {
			this(context);
			mContext = context;
			mScroller = new Scroller(context);
			offsetY = Height;
			mTopView = new View(mContext, null);
			mTopView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, Height));
			this.addView(mTopView);
			mTopView.setClickable(false);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outmetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outmetrics);
			mTopView.getLayoutParams().height = Height;
			mContentLayout = layout;
			mContentLayout.setClickable(true);
			this.addView(mContentLayout);
			mTouchSlap = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			if (!measured) {
				// On first layout the content is stretched to the wrapper's own height, so it
				// still fills the view after scrolling up by offsetY.
				mContentLayout.getLayoutParams().height = getMeasuredHeight();
				measured = true;
			}
			super.onLayout(changed, l, t, r, b);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downY = (int) event.getRawY();
				origY = downY;
				mdistance = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!this.isOnTop) {
					int SlideUpDistance = downY - (int) event.getRawY();
					// A negative mdistance means the finger moved up.
					this.mdistance = (int) (event.getRawY() - origY);
					if (mdistance < 0) {
						// From rest, the drag must pass five touch slops before the content moves.
						// The first step then jumps by the whole movement since the press, e.g. 41
						// px with a slop of 8.
						if (OnOrignalPlace
								&& Math.abs(mdistance) > mTouchSlap * 5) {
							scrollBy(0, SlideUpDistance);
							downY = (int) event.getRawY();
							OnOrignalPlace = false;
							return true;
						} else if (!OnOrignalPlace) {
							// Past offsetY the pull is clamped for release handling, and scrolling
							// continues only while scrollY is at most offsetY.
							if (mdistance < -offsetY) {
								mdistance = -offsetY;
								if (this.getScrollY() <= offsetY) {
									scrollBy(0, SlideUpDistance);
								}
							} else {
								scrollBy(0, SlideUpDistance);
							}

							downY = (int) event.getRawY();
							return true;
						}
						break;
					}
				}else if(isOnTop && ContentEmpty){
					mdistance = (int) (event.getRawY() - origY);
					if(mdistance > mTouchSlap*5){
						slidedownFromTop();
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// On release after an upward drag, a pull within five slops falls back to rest,
				// and a longer one completes the slide to the top.
				if (!this.isOnTop || ContentEmpty) {
					if (mdistance < 0 && !OnOrignalPlace) {
						if (Math.abs(mdistance) <= mTouchSlap * 5) {
							slidedown(mdistance);
						} else {
							slideup(mdistance);
						}
					}
				}
				break;
			}
			return super.dispatchTouchEvent(event);
		}

		@Override
		public void computeScroll() {
			// 先判断mScroller滚动是否完成
			if (mScroller.computeScrollOffset()) {

				// 这里调用View的scrollTo()完成实际的滚动
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

				// 必须调用该方法，否则不一定能看到滚动效果
				postInvalidate();
			} else {
				// The state is mirrored to SlideManager only when no animation runs.
				SlideManager.isOnTop = this.isOnTop;
			}
			super.computeScroll();
		}

		/**
		 * Animates scrollY from |startY| to 0 and marks the layout as at rest at once, before the
		 * animation ends.
		 */
		public void slidedown(int startY) {
			int distance = Math.abs(startY);
			mScroller.startScroll(0, distance, 0, -distance, duration);
			invalidate();
			OnOrignalPlace = true;
			isOnTop = false;

		}

		/**
		 * Animates from |startY| to offsetY, e.g. from 120 to 400 with a 400 px spacer, and does
		 * nothing if already on top.
		 */
		public void slideup(int startY) {
			if (!this.isOnTop) {
				int distance = Math.abs(startY);
				mScroller.startScroll(0, distance, 0, offsetY - distance,
						duration);
				invalidate();
				OnOrignalPlace = false;
				isOnTop = true;
			}
		}

		public void slidedownFromTop() {
			this.slidedown(offsetY);
		}

		/**
		 * Starts from 0, so it assumes the content is at rest; SlideManager calls it before
		 * opening a detail page.
		 */
		public void slideupToTop() {
			this.slideup(0);
		}

		public boolean isSlingUp() {
			return this.isOnTop;
		}

		public int getBottomLayoutHeight() {
			return mContentLayout.getHeight();
		}

		public int getDuration() {
			return duration;
		}

		// 用于实现滚动效果
		public Scroller mScroller;
	}
}
