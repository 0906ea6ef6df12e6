/*
 * Shows the user's consumption records in a list that loads more on pull-up. onCreateView builds
 * the list, the adapter and a progress dialog that opens at once, and onViewCreated then requests
 * page 0. Each pull-up raises consumpPage, shows the footer and requests that page 1.3 s later.
 * loadData calls RestApi.userDetail with type "consumption" and acts on the reply's state: rows
 * are appended to the adapter and stored in AccoutDetail.mMaps under key 1. On page 0 an empty
 * answer shows the no-data view, and on later pages it changes the footer. Error states and
 * network failures roll the page back through loadMoreFailed.
 */
package cn.tellazo.yylb.ui.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.AccountSpendAdapter;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.account_detail.AccountDetatilBean;
import cn.tellazo.yylb.common.responsebean.account_detail.Detail;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.user.activity.AccoutDetail;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.ToastUtil;

import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComsumpFragment  extends Fragment {

    /**
     * Receives each page of rows through loadmore, which appends to what is already shown.
     */
    private AccountSpendAdapter mConsumAdapter;
    private RefreshRecyclerView mConsumpRecyclerView;
    private PDialog mProgressDialog;
    private Context mContext;

    private RestApi mRestApi;
    private View mContentView;
    /**
     * Starts at 0 by field default, so the first request from onViewCreated asks for page 0.
     */
    private int consumpPage; //刷新页数

    /**
     * Type value sent to userDetail to select consumption records.
     */
    private String consump = "consumption";
    /**
     * Hidden at start and shown only when page 0 brings no records.
     */
    private RelativeLayout mConsumpNullView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mContext = getContext();
        // attachToRoot is false because the view is returned and attached by the fragment
        // machinery.
        mContentView = inflater.inflate(R.layout.account_page_layout,container,false);
        initView();
        initEvent();
        return mContentView;
    }



    private void initView(){

        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mConsumpRecyclerView = (RefreshRecyclerView)mContentView.findViewById(R.id.account_page_recyclerview);
        mConsumpNullView = (RelativeLayout)mContentView.findViewById(R.id.id_layout_nodata);
        ((TextView)mContentView.findViewById(R.id.tv_nodata)).setText("暂无消费记录~");
        mConsumpNullView.setVisibility(View.GONE);

        mConsumAdapter = new AccountSpendAdapter(mContext);
        mConsumpRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mConsumpRecyclerView.setAdapter(mConsumAdapter);

        mProgressDialog = new PDialog(mContext,false);
        // The dialog opens once here, and every reply or failure in loadData dismisses it.
        mProgressDialog.showDialog("正在查询...");
    }

    private void initEvent(){
            //上拉加载更多
        mConsumpRecyclerView.setRecyclerViewRefershListener(new RefreshRecyclerView. RecyclerViewRefershListener() {
                @Override
                public void pullToRefresh() {

                }

                @Override
                public void pullToLoadMore() {
                    // The counter moves before the request is sent, and goes back when the page
                    // does not come (loadMoreFailed).
                    consumpPage++;
                    mConsumAdapter.showFooter();
                    // consumpPage is read when the Runnable runs, 1.3 s after the footer appears,
                    // not when it is posted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(consump,null, String.valueOf(consumpPage));
                        }
                    },1300);

                }
            });
    }

    /**
     * 获取消费信息
     */
    public void loadData(String type,String count,String page){
        // uid and token are read from the cached user on every call; both callers pass count as
        // null.
        String uid = UserManager.getUser().getUid();

        Call<AccountDetatilBean> call = mRestApi.userDetail(uid,type,count,page, UserManager.getUser().getToken());
        call.enqueue(new Callback<AccountDetatilBean>() {
            @Override
            public void onResponse(Call<AccountDetatilBean> call, Response<AccountDetatilBean> response) {

                mProgressDialog.dismiss();
                AccountDetatilBean bean = response.body();
                if(bean != null){
                    // A state not matched by any branch below changes neither the counter nor the
                    // footer.
                    String state = bean.getState();
                    if(state.equals("0001")){
                        List<Detail> list = bean.getResult().getDetail();
                        // A list whose first element is null counts as empty.
                        if(list!=null && list.size()>0 && list.get(0)!=null){
                            // The page is stored under key 1 of the shared AccoutDetail.mMaps,
                            // while RechargeFragment uses key 0.
                            AccoutDetail.mMaps.put(1,list);
                            mConsumAdapter.loadmore(list);
                        }
                        else {
                            // Success with no rows calls NotifyFooterChange(true) and keeps the
                            // counter, so the next pull-up asks for the following page.
                            mConsumAdapter.NotifyFooterChange(true);
                        }
                    }
                    else if(state.equals("0002")){
                        ToastUtil.toToast("暂时无法查询记录");
                        loadMoreFailed();
                    }
                    else if(state.equals("0003")){
                        // On page 0 this state shows the no-data view and a toast; on a later page
                        // the footer changes instead, and the counter is not rolled back.
                        if(consumpPage !=0){
                            mConsumAdapter.NotifyFooterChange(true);
                        }
                        else {
                            mConsumpNullView.setVisibility(View.VISIBLE);
                            ToastUtil.toToast("暂无消费记录");
                        }
                    }
                    else if(state.equals("0004")){
                        ToastUtil.toToast("暂时无法查询记录");
                        loadMoreFailed();
                    }
                    else if(state.equals("0011")){
                        ToastUtil.toToast("暂时无法查询记录");
                        loadMoreFailed();
                    }
                    else if(state.equals("1003")){
                        ToastUtil.toToast("用户验证失败");
                        loadMoreFailed();
                    }
                    else if(state.equals("0005")){
                        ToastUtil.toToast("暂时无法查询记录");
                        loadMoreFailed();
                    }
                }
                else {
                    // A null body is split by page the same way as state 0003, but with no toast.
                    if(consumpPage !=0){
                        mConsumAdapter.NotifyFooterChange(true);
                    }
                    if(consumpPage ==0){
                        mConsumpNullView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountDetatilBean> call, Throwable throwable) {
                mProgressDialog.dismiss();
                ToastUtil.toToast("网络故障，稍后再试~");
                // For example, if a pull-up to page 2 fails, the counter returns to 1 and the next
                // pull-up asks for 2 again; a failure on page 0 leaves the list empty and the
                // no-data view hidden.
                loadMoreFailed();

            }
        });
    }

    /**
     * A pull-up whose page did not come: the next pull-up asks for the same page again, and the
     * footer goes (loadmore of nothing hides it) until then.
     */
    private void loadMoreFailed() {
        // The guard keeps the counter from going below 0, so the first load's failure is reported
        // only by its toast.
        if (consumpPage != 0) {
            consumpPage--;
            mConsumAdapter.loadmore(new ArrayList<Detail>());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so mRestApi and the dialog from initView exist before the first
        // request.
        loadData(consump,null, String.valueOf(consumpPage));
    }

}
