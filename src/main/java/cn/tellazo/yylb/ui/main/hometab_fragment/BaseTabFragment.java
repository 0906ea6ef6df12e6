/*
 * Hosts a pull-to-refresh recycler list for a home tab and hands loading, refresh and scrolling to
 * a RefreshHelper built on its views. Data can be passed in with setDataBean before the view
 * exists and is loaded once the view is created. loadData, scrollToTop and update all go through
 * the helper, which is only set after onCreateView.
 */
package cn.tellazo.yylb.ui.main.hometab_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.custom.recyrefresh.RefreshRootLayout;
import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;
import cn.tellazo.yylb.common.responsebean.shouyeload_all.ResponseBean;
import cn.tellazo.yylb.ui.main.fragment.fragment_helper.RefreshHelper;

import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

public class BaseTabFragment extends Fragment {
    private Context mContext;


    private View mContentView;//fragment界面

    private Class<BaseTabItem> mClassType;

    private RefreshHelper mHelper;
    private RefreshRecyclerView mRecyclerView;
    private RefreshRootLayout mRefreshRootView;

    private ResponseBean mResponseBean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        mContentView=inflater.inflate(R.layout.hometab_layout,container,false);
        initView();
        return mContentView;
    }
     /**
      * Must run after mContentView is inflated, since findViewById below reads it.
      */
     public void initView(){
        mRecyclerView=(RefreshRecyclerView) findViewById(R.id.id_home_tab_recyclerview);
        mRefreshRootView=(RefreshRootLayout) findViewById(R.id.id_home_tab_refreshrootview);


        mHelper=new RefreshHelper(getActivity(),mRecyclerView,mRefreshRootView);

    }

    public View findViewById(int resId){
        return mContentView.findViewById(resId);
    }


    public void loadData(ResponseBean mResponseBean, Class classType) {
        mHelper.loadData(mResponseBean, classType);
    }

    /**
     * Only stores the bean and class; onViewCreated loads them, so the call has effect only when
     * made before the view is created.
     */
    public void setDataBean(ResponseBean mResponseBean,Class classType) {
        this.mResponseBean=mResponseBean;
        this.mClassType=classType;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (mResponseBean!=null) {
            loadData(mResponseBean, mClassType);
        }
    }

    public void scrollToTop() {
        mHelper.scrollToTop();
    }
    public void update() {
        mHelper.update();
    }
}
