/*
 * Fragment for the latest announcements list. onCreateView inflates the layout and finds the
 * swipe-refresh container and the recycler view. It passes both, with itself, to a
 * LatestAnnouceHelper that starts the first load right away. loadData lets the host trigger a
 * refresh later.
 */
package cn.tellazo.yylb.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.custom.LatestAnnouceHelper;

import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

/**
 * 最新公告
 */
public class Main_LatestAnnounce extends Fragment{
    private RefreshRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private View mContentView;
    private LatestAnnouceHelper mHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_announce_newest, container, false);
        initView();
        return mContentView;
    }

    public void initView(){
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.latest_swiprefresh);
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.latest_refreshrecyclerview);

        // The helper gets both views and the fragment, so it handles the list and the
        // pull-to-refresh gesture from here on.
        mHelper = new LatestAnnouceHelper(this, mRecyclerView, mRefreshLayout);
        // The first load starts as soon as the view exists, with a null first argument and the
        // string "0".
        mHelper.loadData(null,String.valueOf(0));
    }

    public void loadData(){
        // Before onCreateView has run, mHelper is null, so calling loadData does nothing.
        if (mHelper != null)
            mHelper.onRefresh();
    }
    /**
     * Looks up views only inside the inflated layout, so it needs mContentView to be set.
     */
    public View findViewById(int ResId) {
        return mContentView.findViewById(ResId);
    }

}
