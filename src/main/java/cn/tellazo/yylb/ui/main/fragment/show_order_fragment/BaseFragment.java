package cn.tellazo.yylb.ui.main.fragment.show_order_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.main.fragment.fragment_helper.CommentsOrderHelper;

import com.belnoro.xutil.pulltorefresh.RefreshLayout;
import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

/**
 * One tab of share orders: a pull-to-refresh list. Each subclass sets its type and fills the list
 * through a CommentsOrderHelper in onViewCreated.
 */
public abstract class BaseFragment extends Fragment {
    protected String type;
    protected CommentsOrderHelper<BaseFragment> mHelper;
    protected RefreshRecyclerView mRecyclerView;
    protected RefreshLayout mRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview_show_order, container, false);
        // The layout's root is the RefreshLayout that holds the list.
        mRefreshLayout = (RefreshLayout) view;
        mRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.id_refresh_recyclerview);
        return view;
    }
}
