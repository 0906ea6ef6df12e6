/*
 * Hosts a refresh header as child 0 and a RecyclerViewLayout as child 1, and acts as that layout's
 * pull listener. Each layout pass sizes the header from the screen height, finds its text and
 * animated image, and hands the text's top and bottom to the RecyclerViewLayout as pull
 * thresholds. The callbacks change the header text, start or stop the frame animation, and forward
 * refresh and load-more requests to a PullToRefreshListener; setOnLoadFinish later tells the
 * content to slide back.
 */
package cn.tellazo.yylb.common.custom.recyrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;

import com.belnoro.xutil.pulltorefresh.PullToRefreshListener;
import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

public class RefreshRootLayout extends FrameLayout implements
		RecyclerViewLayout.OnPullListener {
	public RefreshRootLayout(Context context) {
		this(context, null);
	}

	public RefreshRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outmetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outmetrics);
		mScreenHeight = outmetrics.heightPixels;
		// Header height is four tenths of the screen height, e.g. 768 px on a 1920-pixel screen.
		mFreshLayoutHeight = (outmetrics.heightPixels/10.0)*4;
		mHandler = new Handler();
	}

	private double mScreenHeight,mFreshLayoutHeight;
	private ViewGroup mRefreshLayout;
	private TextView mRefreshText;
	private ImageView iv_anim_logo;
	private RecyclerViewLayout rvLayout;
	private int mPositionOffset;
	private PullToRefreshListener mPullListener;
	private RefreshRecyclerView mRecyclerView;
	AnimationDrawable  animationDrawable;
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		//初始化下拉刷新布局1
		mRefreshLayout = (ViewGroup)getChildAt(0);
		// Runs on every layout pass, resizing the header and re-wiring the child
		// RecyclerViewLayout.
		ViewGroup.LayoutParams layoutParams = mRefreshLayout.getLayoutParams();
		layoutParams.height = (int)mFreshLayoutHeight;
		mRefreshText = (TextView)mRefreshLayout.findViewById(R.id.tv_refresh_text);
		iv_anim_logo=(ImageView)mRefreshLayout.findViewById(R.id.iv_refresh_animator);
		//初始化Recycleview
		mRecyclerView = (RefreshRecyclerView) findViewById(R.id.id_home_tab_recyclerview);
		// Applies an offset that was set before the recycler was found.
		mRecyclerView.setLoadPositionOffset(mPositionOffset);
		animationDrawable= (AnimationDrawable)iv_anim_logo.getBackground();
		// These are read before super.onLayout lays out the children, so they are the text
		// positions from the previous pass, and zero on the first.
		int unExpandY = mRefreshText.getTop();
		int refreshY = mRefreshText.getBottom();
		rvLayout = (RecyclerViewLayout)getChildAt(1);
		rvLayout.setOnPullListener(this);
		// The text top becomes the pull needed to leave UnExpand, and the text bottom becomes the
		// parked refresh offset.
		rvLayout.setScrollerHeight(unExpandY,refreshY);
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void OnToRefresh() {
		mRefreshText.setText("松开刷新\n继续下拉，返回主页");
	}

	@Override
	public void OnToBack() {
		mRefreshText.setText("松开返回主页");
	}

	@Override
	public void OnRefreshing() {

		// Refresh work is handed to the outside listener; then the header shows the refreshing
		// text and starts the frame animation.
		if (mPullListener != null) {
			mPullListener.pullToRefresh();
		}
		mRefreshText.setText("正在刷新......");
		animationDrawable.start();
	}

	@Override
	public void OnToRestore() {
		mRefreshText.setText("");
		animationDrawable.stop();
	}

	@Override
	public void OnLoadMore() {
		if (mPullListener != null) {
			mPullListener.pullToLoadMore();
		}
	}
	public void setLoadPositionOffset(int PositionOffset){
		mPositionOffset = PositionOffset;
		if(mRecyclerView != null){
			mRecyclerView.setLoadPositionOffset(PositionOffset);
		}
	}
	public void setPullToRefreshListener(PullToRefreshListener l){
		this.mPullListener = l;
	}
	private Handler mHandler;
	/**
	 * Waits one second before asking the content to slide back, and does nothing if no layout pass
	 * has found it yet.
	 */
	public void setOnLoadFinish(){
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(rvLayout != null){
					rvLayout.setOnLoadFinish();
				}
			}
		},1000);
	}
}
