/*
 * Shows the signed-in user's treasure records on two swipeable pages: records still being revealed
 * and records already revealed. onCreate first runs initView to build the tabs, the pager and two
 * empty RecyclerViews. It then runs loadData, which fetches the records asynchronously and fills
 * both lists from the response. initView must run first, because the response handler and the
 * inner pager adapter use rvList and the RecyclerView fields it creates. A response state of
 * "0002" instead inflates a no-record view whose button opens the mall.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.treasure_record.TreasureRecordedAdapter;
import cn.tellazo.yylb.common.adapter.treasure_record.TreasureRecordingAdapter;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.personal_treasurerecord.Record;
import cn.tellazo.yylb.common.responsebean.personal_treasurerecord.TreaSureRecordBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreasureRecord extends Activity implements View.OnClickListener {


    /**
     * Holds the activity so that anonymous callbacks, where this means the callback, can still
     * pass a Context.
     */
    private Context mContext;
    private PDialog mPDialog;

    //请求数据
    private List<Record> recordList;
    private TreasureRecordingAdapter tring_adapter;
    private TreasureRecordedAdapter tred_adapter;
    private RestApi mRestApi;

    //无记录
    private Button bt_goto_bwmall_trecord;
    private ViewStub vs_null_record;


    //recyclerview 集合
    private List<RecyclerView> rvList;
    /**
     * Tab titles in page order, read both when the tabs are created and by the pager's
     * getPageTitle, so each index must stay aligned with rvList.
     */
    private List<String> titleList;
    private RecyclerView mRevealing;
    private RecyclerView mRevealed;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lbrecord);
        //初始化相关view
        initView();
        //绑定数据
        loadData();
    }

    public void initView() {
        mContext = this;
        mPDialog = new PDialog(this, false);
        findViewById(R.id.treasure_record_back_layout).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_atr);
        //左右两个recyclerview添加到集合
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The order of rvList fixes the page order: page 0 is mRevealing and page 1 is mRevealed.
        rvList = new ArrayList<>();
        // No layout manager or adapter is set here, so both pages stay blank until a successful
        // response supplies them.
        mRevealing = new RecyclerView(this);
        mRevealed = new RecyclerView(this);
        mRevealing.setLayoutParams(lp);
        mRevealed.setLayoutParams(lp);
        rvList.add(mRevealing);
        rvList.add(mRevealed);
        //设置tablayout的title
        mTabLayout = (TabLayout) findViewById(R.id.record_tab_layout);
        titleList = new ArrayList<>();
        titleList.add("正在揭晓");
        titleList.add("已揭晓");
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(1)));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TrPageAdapter adapter = new TrPageAdapter();
        mViewPager.setAdapter(adapter);
        // Links tab selection and swiping; the tab texts and the adapter's page titles both come
        // from titleList, so they match.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);

    }

    /**
     * 绑定网络数据
     */
    private void loadData() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        // The stored uid is a string and must hold a decimal integer, otherwise parseInt throws
        // NumberFormatException before any request is sent.
        int uid = Integer.parseInt(UserManager.getUser().getUid());
        Call<TreaSureRecordBean> call = mRestApi.myTreasureRecord(uid);
        // Every branch of onResponse and the onFailure handler dismiss this dialog.
        mPDialog.showDialog("正在查询...");
        call.enqueue(new Callback<TreaSureRecordBean>() {
            @Override
            public void onResponse(Call<TreaSureRecordBean> call, Response<TreaSureRecordBean> response) {
                TreaSureRecordBean bean = response.body();
                if (bean != null && bean.getState().equals("0001")) {
                    recordList = bean.getResult().getRecord();
                    // A null record list leaves both pages empty, but the dialog is still
                    // dismissed below.
                    if (recordList != null) {
                        LogUtil.d(bean.getState());
                        List<Record> RevealingList = new ArrayList<Record>();
                        List<Record> RevealedList = new ArrayList<Record>();
                        for (Record record : recordList) {
                            // Sorts records by their string flag: "true" goes to the revealed page
                            // and "false" to the revealing page, while any other value appears on
                            // neither; for example, flags "true", "false" and "" give one item on
                            // each page.
                            if (record.getJiexiao().equals("true")) {
                                RevealedList.add(record);
                            } else if (record.getJiexiao().equals("false")) {
                                RevealingList.add(record);
                            }
                        }
                        tring_adapter = new TreasureRecordingAdapter(mContext, RevealingList);
                        tred_adapter = new TreasureRecordedAdapter(mContext, RevealedList);
                        //设置管理器
                        mRevealing.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                        mRevealed.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                        //设置适配器
                        mRevealing.setAdapter(tring_adapter);
                        mRevealed.setAdapter(tred_adapter);
                        //正在揭晓适配器点击前往详情页面
                        tring_adapter.setAddListener(new TreasureRecordingAdapter.AddListener() {

                            @Override
                            public void add(String goodId) {
                                Intent intent = new Intent(mContext, TreasureDetail.class);
                                if (StringCheck.isValid(goodId)) {
                                    intent.putExtra("goodId", goodId);
                                    startActivity(intent);
                                    // Registers this activity with MyApplication after the detail
                                    // page starts; onBackPressed removes it again.
                                    MyApplication.saveProcessActivity(TreasureRecord.this);
                                } else {
                                    ToastUtil.toToast("暂无法查询该商品");
                                }
                            }
                        });
                    }
                    mPDialog.dismiss();
                } else if (bean != null && bean.getState().equals("0002")) {
                    //设置无记录显示
                    vs_null_record = (ViewStub) findViewById(R.id.vs_null_trecord);
                    // ViewStub.inflate replaces the stub in the view hierarchy, so this lookup
                    // works only once per activity, and loadData runs once from onCreate.
                    View view_null = vs_null_record.inflate();
                    bt_goto_bwmall_trecord = (Button) view_null.findViewById(R.id.bt_goto_bwmall_trecord);
                    bt_goto_bwmall_trecord.setOnClickListener(TreasureRecord.this);
                    mPDialog.dismiss();
                } else {
                    mPDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<TreaSureRecordBean> call, Throwable throwable) {
                LogUtil.d("访问失败");
                mPDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.treasure_record_back_layout:
                onBackPressed();
                break;
            case R.id.bt_goto_bwmall_trecord:
                // Opens the mall and finishes this screen, so going back from the mall does not
                // return here.
                Intent intent = new Intent(this, Mall.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unregisters this activity from MyApplication before the normal back handling closes it.
        MyApplication.removeProcessActivity(this);
        super.onBackPressed();
    }


    //适配器
    class TrPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return rvList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the page's RecyclerView to the pager and returns that same view as the page key,
         * which lets isViewFromObject compare by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(rvList.get(position), 0);
            return rvList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view when the pager drops the page; the RecyclerView stays in rvList
            // and is added again when the page comes back.
            container.removeView(rvList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

}
