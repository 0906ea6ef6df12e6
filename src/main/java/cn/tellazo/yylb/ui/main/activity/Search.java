/*
 * Searches goods and keeps a history of keywords. mResultAdapter holds the screen's mode: null
 * while the saved history is listed, set once results are shown. Typed keywords and tapped history
 * items both go through search, which saves the keyword and shows a dialog. It then asks
 * FuzzySearch in the background and puts the goods into a results adapter, creating it on the
 * first answer and updating it after that. Back, from the key or the back area, returns from
 * results to history before it leaves the screen.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.SearchRVAdapter;
import cn.tellazo.yylb.common.responsebean.search.Goods;
import cn.tellazo.yylb.common.responsebean.search.GoodsBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.NetWorkUtil;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索：先展示搜索历史（SharedPreferences "HistoryRecord"，逗号分隔），搜索后展示结果
 */
public class Search extends Activity implements View.OnClickListener {

    private EditText et_search;
    private RecyclerView mRecyclerView;
    /**
     * The adapter of the results; null while the history is shown. An adapter shows either
     * history or results, so switching makes a new one.
     */
    private SearchRVAdapter mResultAdapter;
    private RestApi mRestApi;
    private PDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        pDialog = new PDialog(this);
        findViewById(R.id.back_layout_search).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_search);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The screen opens in history mode, so mResultAdapter is null and a first back leaves.
        showHistoryRecord();
    }

    /**
     * 展示搜索历史，点击一条历史记录即搜索它
     */
    private void showHistoryRecord() {
        // Clearing it puts the screen back in history mode. The next answer then builds a new
        // results adapter, and back exits.
        mResultAdapter = null;
        SearchRVAdapter historyAdapter = new SearchRVAdapter(this);
        historyAdapter.setOnClickHistoryRecordItemListener(new SearchRVAdapter.OnClickHistoryRecordItemListener() {
            @Override
            public void onClick(int position) {
                // The keyword is found by splitting the stored string again and indexing it by the
                // tapped position. With "shoes,hat" stored, position 1 gives "hat".
                String keywords = getHistoryRecord().split(",")[position];
                // The keyword is put into the box too, so the search button repeats the same
                // search.
                et_search.setText(keywords);
                search(keywords);
            }
        });
        mRecyclerView.setAdapter(historyAdapter);
    }

    private String getHistoryRecord() {
        return getSharedPreferences("HistoryRecord", MODE_PRIVATE).getString("historyRecord", "");
    }

    /**
     * 记录搜索历史：最新的在前，已有的不重复记录
     */
    private void saveHistoryRecord(String keywords) {
        String historyRecord = getHistoryRecord();
        // Wrapping both sides in commas matches whole entries only. With "shoes,hat" stored, "hat"
        // is found but "ha" is not. A repeated keyword returns here and keeps its old place in the
        // order.
        if (("," + historyRecord + ",").contains("," + keywords + ",")) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("HistoryRecord", MODE_PRIVATE).edit();
        // The newest keyword goes in front: searching "hat" then "shoes" stores "shoes,hat". The
        // empty case avoids a trailing comma.
        editor.putString("historyRecord", historyRecord.equals("") ? keywords : keywords + "," + historyRecord);
        // commit writes synchronously, so the history is stored before the request below starts.
        editor.commit();
    }

    private void search(String keywords) {
        // Input that StringCheck.isValid rejects stops here, before it is saved to the history or
        // sent.
        if (!StringCheck.isValid(keywords)) {
            ToastUtil.toToast("请输入搜索内容");
            return;
        }
        // Saved before the request, so a keyword stays in history even if the search then fails.
        saveHistoryRecord(keywords);
        pDialog.showDialog("正在查询....");
        Call<GoodsBean> call = mRestApi.FuzzySearch(keywords);
        call.enqueue(new Callback<GoodsBean>() {
            @Override
            public void onResponse(Call<GoodsBean> call, Response<GoodsBean> response) {
                pDialog.dismiss();
                GoodsBean bean = response.body();
                // Starting from an empty list means a bad answer is shown as no results, replacing
                // any earlier results rather than leaving them.
                List<Goods> goodses = new ArrayList<>();
                if (bean != null && "0001".equals(bean.getState()) && bean.getResult() != null
                        && bean.getResult().getGoods() != null) {
                    goodses = bean.getResult().getGoods();
                }
                if (goodses.isEmpty()) {
                    ToastUtil.toToast("没有找到相关商品");
                }
                // The first answer after history mode swaps in a new results adapter, even with no
                // goods. Later answers reuse it through update.
                if (mResultAdapter == null) {
                    mResultAdapter = new SearchRVAdapter(Search.this, goodses, true);
                    mRecyclerView.setAdapter(mResultAdapter);
                } else {
                    mResultAdapter.update(goodses);
                }
            }

            @Override
            public void onFailure(Call<GoodsBean> call, Throwable throwable) {
                pDialog.dismiss();
                // Whether a toast appears is decided by NetWorkUtil.isNetBreak on the throwable;
                // when it returns true, none is shown.
                if (!NetWorkUtil.isNetBreak(throwable)) {
                    ToastUtil.toToast("网络故障，稍后再试~");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Trimmed so that spaces around the text neither pass the check nor get stored in
                // the history.
                search(et_search.getText().toString().trim());
                break;
            case R.id.back_layout_search:
                // Routed through onBackPressed, so the on-screen back area also steps from results
                // to history first.
                onBackPressed();
                break;
        }
    }

    /**
     * 展示搜索结果时返回搜索历史，否则退出
     */
    @Override
    public void onBackPressed() {
        if (mResultAdapter != null) {
            showHistoryRecord();
        } else {
            super.onBackPressed();
        }
    }
}
