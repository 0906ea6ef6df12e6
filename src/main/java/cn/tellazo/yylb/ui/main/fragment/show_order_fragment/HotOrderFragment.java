/*
 * Shows the "hot" kind of order list through a CommentsOrderHelper built on the inherited recycler
 * and refresh views, with a first load once the view exists.
 */
package cn.tellazo.yylb.ui.main.fragment.show_order_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.tellazo.yylb.ui.main.fragment.fragment_helper.CommentsOrderHelper;

public class HotOrderFragment extends BaseFragment {


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        type="hot";
        mHelper=new CommentsOrderHelper<>(this, mRecyclerView, mRefreshLayout);
        mHelper.loadData(type,null,String.valueOf(0));

    }

    @Override
    public void onResume() {
        // The helper is set in onViewCreated, which the fragment lifecycle runs before onResume,
        // so mHelper is never null here.
        mHelper.onRefresh();
        super.onResume();
    }
}
