/*
 * Shows a two-column grid of the "fastest" entries from a server response, fetched through a
 * LoadManager that hands its listener either a ResponseBean or null. initView (from onCreateView)
 * creates the LoadManager, and onViewCreated then sets the listener and asks for page 0.
 * Swipe-down resets the page to 0, and reaching the list bottom raises it by one after a 500 ms
 * delay. Every request first sets mLoadType, and the listener reads it when the result arrives to
 * decide whether to build the adapter, replace its items or append to them.
 */
package cn.tellazo.yylb.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.ToAnnouceAdapter;
import cn.tellazo.yylb.common.custom.LoadType;
import cn.tellazo.yylb.common.responsebean.load_all.Fastest;
import cn.tellazo.yylb.common.responsebean.load_all.ResponseBean;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.loadmanager.OnLoadImpl;
import cn.tellazo.yylb.utils.PDialog;

import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

import java.util.List;

/**
 * 功能: 即将开奖,fragment
 */
public class Main_ToBeAnnounced extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefreshLayout;
    private RefreshRecyclerView mRecyclerView; //显示列表内容
    private Context mContext;
    private ToAnnouceAdapter mAdapter;  //适配器
    private PDialog mPDialog;  //加载状态
    private View mContentView;//整个布局
    /**
     * Created in initView, so loadData's null check skips any call made before onCreateView has
     * run.
     */
    private LoadManager mLoadManager;
    /**
     * Set just before each request and read in the listener, so a result is applied according to
     * the most recent request type.
     */
    private LoadType mLoadType=LoadType.FisrtLoad; //加载类型
    /**
     * The page sent to the server. It is 0 at start and for each new view, set back to 0 on
     * pull-down, and raised by one for each load-more.
     */
    private int currentPage;  //数据页码


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the GridLayoutManager that the listener builds later, outside onCreateView.
        mContext=getContext();
        mContentView=inflater.inflate(R.layout.fragment_announce_ready,container,false);
        initView();
        return mContentView;
    }

    /**
     * 初始化布局控件
     */
    public void initView(){
        mRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.beannouce_swiperefresh);
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.beannouce_refresh);
        //设置小菊花颜色.
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mRefreshLayout.setOnRefreshListener(this);   //设置下拉刷新监听器
        // Puller only handles load-more; swipe-down goes through onRefresh on this fragment
        // instead.
        mRecyclerView.setRecyclerViewRefershListener(new Puller()); //设置加载更多
        mLoadManager=new LoadManager(); //初始化加载数据类
    }

    /**
     * 在整个布局中查找控件
     * @param ResId
     * @return
     */
    public View findViewById(int ResId) {
        return mContentView.findViewById(ResId);
    }

    /**
     * view创建完成后,显示加载状态并加载服务器列表.
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mPDialog=new PDialog(getContext());  //初始化
        mPDialog.showDialog();  //打开
        // Set before the first loadData below, so the first result already has a listener to
        // reach.
        mLoadManager.setLoadListener(new OnLoadImpl() {
            @Override
            public void load(ResponseBean bean) {

                // A null bean is the failure case: reset stops the spinner for a refresh or shows
                // "no more" for a load-more.
                if(bean==null){ //加载失败.
                    mPDialog.dismiss(); //关闭加载进度条
                    reset(); //重置加载状态
                }else{
                    List<Fastest> fastestList =bean.getResult().getFastest(); //最快揭晓列表.
                    if(fastestList!=null&&fastestList.size()>0) {
                        // mAdapter is also checked because a first load that returned an empty
                        // list leaves it null; a later refresh that returns items then builds the
                        // adapter here instead of calling update on null.
                        if(mLoadType==LoadType.FisrtLoad||mAdapter==null){ //第一次加载数据(或之前没有数据)
                            //一行两列显示
                            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
                            mAdapter =new ToAnnouceAdapter(getActivity(),mRecyclerView,fastestList,2);
                            mRecyclerView.setAdapter(mAdapter);   //添加适配器.
                            mRefreshLayout.setRefreshing(false);
                        }else if(mLoadType==LoadType.PullToRefresh){ //下拉加载数据
                            mAdapter.update(fastestList);   //更新数据
                            mRefreshLayout.setRefreshing(false);  //停止刷新状态.
                        }else if(mLoadType==LoadType.PullToLoadMore){ //上拉加载更多数据
                            // Load-more never touches the swipe spinner; only the adapter footer,
                            // shown in Puller, reflects it.
                            mAdapter.loadmore(fastestList); //加载更多
                        }
                    }else {
                        // A null or empty list is handled like a failure, so an empty page during
                        // load-more shows "no more".
                        reset(); //重置加载状态
                    }
                    // Dismissed for every non-null bean, whether it had items or not.
                    mPDialog.dismiss(); //加载完毕,关闭加载状态
                }
            }
        });
        // A new view (also one created again) starts as a first load of page 0, which gives its
        // list an adapter.
        currentPage=0;
        mLoadType=LoadType.FisrtLoad;
        loadData();  //加载网络数据

    }

    /**
     * 加载失败或没有数据,重置
     */
    private void reset(){
        // A first load needs nothing here, because its caller already dismisses the dialog.
        if(mLoadType==LoadType.PullToRefresh){ //如果下拉加载,修改加载状态
            mRefreshLayout.setRefreshing(false);
        }
        if(mLoadType==LoadType.PullToLoadMore){
            mAdapter.showNoMore(); //显示没有更多
        }
    }

    /**
     * 加载服务器数据
     */
    public void loadData() {
        if(mLoadManager!=null){
            // The page goes out as a decimal string (page 2 is sent as "2"), with null first and
            // "0" as the third argument.
            mLoadManager.loadData(null,String.valueOf(currentPage),"0");
        }
    }

    /**
     * 下拉刷新操作
     */
   @Override
    public void onRefresh() {
       // Back to page 0, so the result replaces the list rather than extending it.
       currentPage=0; //清空为0;
       mLoadType=LoadType.PullToRefresh;
       loadData();
    }

    /**
     * 加载的辅助类
     */
  public class  Puller implements RefreshRecyclerView.RecyclerViewRefershListener{
        @Override
        public void pullToRefresh() {

        }

        @Override
        public void pullToLoadMore() {
            mAdapter.showFooter(); //显示加载状态
            // A Handler built with no arguments posts to the looper of the calling thread. The
            // page is raised and the type set only inside the runnable, so for those 500 ms
            // mLoadType still holds the previous value.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the first page (0), the first load-more asks for page 1 and the next
                    // for page 2.
                    currentPage++;
                    mLoadType=LoadType.PullToLoadMore; //加载更多
                    loadData(); //加载数据
                }
            },500);  //停顿0.5秒.
        }
    }

}
