/*
 * Backs the search screen's RecyclerView in one of two modes fixed at construction: a history list
 * read from SharedPreferences, or a list of Goods search results. In history mode row 0 is a
 * header whose tap wipes the stored history, and rows 1..n show the saved terms, so every history
 * index is the row position minus one. getItemViewType and getItemCount both branch on isSearch,
 * and onCreateViewHolder and onBindViewHolder rely on that to cast each holder to the matching
 * class. Tapping a result stores it in MyApplication and opens TreasureDetail, tapping its cart
 * icon adds it to the cart, and tapping a history term is forwarded to the registered listener.
 */
package cn.tellazo.yylb.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.custom.other.SaveToCart;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.search.Goods;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 搜索Adapter
 */

public class SearchRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; HEADER is produced only for row 0 in history mode.
     */
    private static final int HEADER = 0;
    private static final int BODY = 1;
    private LayoutInflater layoutInflater;//layout加载器
    private Context mContext;//上下文
    /**
     * Set only by the three-argument constructor, so an adapter instance never switches between
     * history and result mode.
     */
    private boolean isSearch = false;//当isSearch为true，展示搜索的页面，否则展示搜索历史列表
    /**
     * Saved search terms split from the comma-joined preference; stays null when nothing is stored
     * or after the header clears it.
     */
    private String[] historyRecords;//历史记录List
    private SharedPreferences.Editor editor;//历史记录sharedPreference编辑器
    private SharedPreferences sharedPreferences;//历史记录的sharedpreference
    private OnClickHistoryRecordItemListener onClickHistoryRecordItemListener;
    /**
     * Search results; read only in result mode, where getItemCount uses its size, so it must be
     * non-null there.
     */
    private List<Goods> goodses;
    private Activity activity;
    /**
     * History-mode constructor: isSearch stays false and goodses stays null, which works because
     * both are read only in result mode.
     */
    public SearchRVAdapter(Activity context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        getHistoryRecordData(mContext);
        activity=context;
    }

    /**
     * 展示搜索结果时isSearch传true
     *
     * @param context
     */
    public SearchRVAdapter(Activity context, List<Goods> goodses, boolean isSearch) {
        // History is loaded here too, so passing isSearch false still gives a working history
        // list; goodses is only used when isSearch is true.
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        getHistoryRecordData(mContext);//获取历史记录的List
        activity=context;
        this.goodses = goodses;
        this.isSearch = isSearch;//查看当前是否展示的是搜索页面

    }

    /**
     * 获取历史记录的List
     * @param mContext 上下文
     */
    private void getHistoryRecordData(Context mContext) {
        // Terms are kept as one comma-joined string under the key historyRecord, e.g.
        // "phone,watch" splits into two entries; the sharedPreferences field is reused later by
        // the clear action.
        sharedPreferences = mContext.getSharedPreferences("HistoryRecord", Context.MODE_PRIVATE);
        String historyRecord = sharedPreferences.getString("historyRecord", "");
        // An empty string is skipped because split would give one empty entry; leaving
        // historyRecords null makes getItemCount treat it as no history.
        if (!historyRecord.equals("")){
            historyRecords = historyRecord.split(",");//历史记录的List
        }
    }
    //更新商品数据
    public void update(List<Goods> list) {
        // Replaces the whole result list and redraws every row; isSearch is unchanged, so this
        // only shows in result mode.
        this.goodses = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The layout follows isSearch first; viewType only matters in history mode, where
        // getItemViewType gives HEADER for row 0.
        if (isSearch) {//查看当前是否展示的是搜索页面，加载展示的Item
            View searchingView = layoutInflater.inflate(R.layout.rvitem_search_searching, parent, false);//加载搜索页面的Item
            holder = new SearchResultHolder(searchingView);//获取搜索页面Item里面的控件
        } else {//加载展示历史记录的Item
            if (viewType == HEADER) {
                View headerHistoryView = layoutInflater.inflate(R.layout.header_search_history, parent, false);//清空历史记录textView
                HeaderHistoryHolder headerHistoryHolder = new HeaderHistoryHolder(headerHistoryView);//获取控件
                holder = headerHistoryHolder;
            } else if (viewType == BODY) {
                View historyRecordView = layoutInflater.inflate(R.layout.rvitem_search_historyrecord, parent, false);//历史记录文本
                HistoryRecordHolder historyRecordHolder = new HistoryRecordHolder(historyRecordView);//获取控件
                holder = historyRecordHolder;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isSearch) {
            final SearchResultHolder searchResultHolder = (SearchResultHolder) holder;
            // Result mode has no header row, so the adapter position indexes goodses directly.
            final Goods goods = goodses.get(position);

            if (goods == null) {
                Log.d("e->searhAdapter","没有商品资源");
            } else {
                String qishu = goods.getQishu();//期数
                String title = goods.getTitle();//商品名称
                String zongrenshu = goods.getZongrenshu();//开奖总人数
                String canyurenshu = goods.getCanyurenshu();//已参与的人数
                //1. 图片
                String thumbUrl = goods.getThumb();//图片地址
                final int isten = goods.getIsShiyuan();//是否是十元专区
                //判断哪个是十元专区
                searchResultHolder.iv_isTen.setVisibility(View.GONE);
                if (isten == 1) {
                    searchResultHolder.iv_isTen.setVisibility(View.VISIBLE);
                } else {
                    searchResultHolder.iv_isTen.setVisibility(View.GONE);
                }
                if (StringCheck.isValid(title)) {
                    title = title.replace("&nbsp;", " ");
                    // Puts the issue number in brackets before the name, e.g. qishu "12" and title
                    // "A&nbsp;B" give "(第12期) A B".
                    searchResultHolder.tv_search_goods_Title.setText("(第" + qishu + "期) " + title);
                }

                if (StringCheck.isValid(zongrenshu)) {
                    double allpeople = Double.valueOf(zongrenshu);//总需人次
                    // a missing participant count is nobody yet
                    double joinnumber = StringCheck.isValid(canyurenshu) ? Double.valueOf(canyurenshu) : 0;//已参与人数
                    //设置进度条的变化
                    double progress = (joinnumber/allpeople) * 100.0;
                    // The percentage is truncated, not rounded: 199 joined of 200 needed gives
                    // 99.5, shown as 99 on the bar and "99%" in the text.
                    searchResultHolder.pb_search.setProgress((int) progress);
                    searchResultHolder.tv_search_progress.setText((int) progress + "%");
                }
                if (StringCheck.isValid(thumbUrl)) {
                    // The thumb value is appended to LoadManager.BaseImgUrl before Glide loads it
                    // with a centre crop and cross-fade.
                    String url = LoadManager.BaseImgUrl + thumbUrl;
                     //设置商品图片
                    Glide.with(mContext)
                            .load(url)
                            .centerCrop()
                            .crossFade()
                            .into(searchResultHolder.iv_search_goods_pic);
                }
                //整个Item的点击事件
                searchResultHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                     // The intent carries no extras; the goods is handed over through the
                     // MyApplication selection, which is set just before startActivity.
                     if (goods!=null){
                         //把选中的Goods放到MyApplication里面，供详情页面使用
                         MyApplication.setSelectedItem(goods);
                         Intent intent = new Intent();
                         intent.setClass(activity, TreasureDetail.class);
                         activity.startActivity(intent);
                     }

                    }
                });
                searchResultHolder.iv_shopCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new SaveToCart is made for each tap and given the activity, the goods
                        // id and the quantity as a string.
                        SaveToCart stc = new SaveToCart();
                        // Ten-yuan items (isten == 1) are added with quantity 10; all others are added
                        // with quantity 1.
                        if (isten==1){
                            stc.Save(activity,goods.getId(),String.valueOf(10));
                        }else {
                            stc.Save(activity, goods.getId(), String.valueOf(1));
                        }
                        // On success the cart icon in this row switches to ic_cart2; on failure
                        // the message passed back by SaveToCart is shown as a toast.
                        stc.setSaveToCartListener(new SaveToCart.SaveToCartListener() {
                            @Override
                            public void onSuccess(String data) {
                                searchResultHolder.iv_shopCar.setImageResource(R.mipmap.ic_cart2);
                            }
                            @Override
                            public void onFailure(String erro) {
                                ToastUtil.toToast(erro);
                            }
                        });
                    }
                });
            }
        } else {
            // History mode: position 0 is the clear-all header, later positions are saved terms.
            if (getItemViewType(position) == HEADER) {
                ((HeaderHistoryHolder) holder).tv_clear_historyRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty string is written and committed synchronously, so the next
                        // getHistoryRecordData call finds no history.
                        editor = sharedPreferences.edit();
                        editor.putString("historyRecord", "");//清空历史记录
                        editor.commit();
                        // With historyRecords null, getItemCount returns 1, so after the refresh
                        // only the header row remains.
                        historyRecords = null;//清空历史记录List
                        notifyDataSetChanged();
                    }
                });
            } else if (getItemViewType(position) == BODY) {
                // Skips binding a term row when the array is empty or has been cleared.
                if (historyRecords == null || historyRecords.length == 0) return;
                ((HistoryRecordHolder) holder).tv_historyrecord.setText(historyRecords[position - 1]);
                ((HistoryRecordHolder) holder).tv_historyrecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the index into historyRecords, not the adapter
                        // position; it has to be registered before any term is tapped.
                        onClickHistoryRecordItemListener.onClick(position - 1);
                    }
                });
            }
        }

    }

    public void setOnClickHistoryRecordItemListener(OnClickHistoryRecordItemListener onClickHistoryRecordItemListener) {
        this.onClickHistoryRecordItemListener = onClickHistoryRecordItemListener;
    }

    /**
     * 获取Item的类型
     * @param position  item的position
     * @return  类型
     */
    @Override
    public int getItemViewType(int position) {
        // Every row is BODY in result mode; in history mode only position 0 is HEADER.
        return isSearch || position != 0 ? BODY : HEADER;
    }

    /**
     * Item个数
     */
    @Override
    public int getItemCount() {
        // Result mode gives one row per goods; history mode gives one header plus one row per
        // term, e.g. three stored terms give 4 rows and no terms give 1, the header alone.
        return isSearch ? goodses.size() : historyRecords == null || historyRecords.length == 0 ? 1 : historyRecords.length + 1;
    }

    /**
     * 搜索界面Item中的控件
     */
    class SearchResultHolder extends RecyclerView.ViewHolder {
        ImageView iv_isTen, iv_search_goods_pic, iv_shopCar;
        TextView tv_search_goods_Title, tv_search_progress, tv_search_surplusMan;
        ProgressBar pb_search;

        public SearchResultHolder(View itemView) {
            super(itemView);

            iv_isTen = (ImageView) itemView.findViewById(R.id.iv_isTen);
            iv_search_goods_pic = (ImageView) itemView.findViewById(R.id.iv_search_goods_pic);
            iv_shopCar = (ImageView) itemView.findViewById(R.id.iv_shopCar);
            tv_search_goods_Title = (TextView) itemView.findViewById(R.id.tv_search_goods_Title);
            tv_search_progress = (TextView) itemView.findViewById(R.id.tv_search_progress);
            tv_search_surplusMan = (TextView) itemView.findViewById(R.id.tv_search_surplusMan);
            pb_search = (ProgressBar) itemView.findViewById(R.id.pb_search);


        }
    }

    /**
     * 历史记录List的Item中的控件
     */
    class HistoryRecordHolder extends RecyclerView.ViewHolder {
        TextView tv_historyrecord;

        public HistoryRecordHolder(View itemView) {
            super(itemView);
            tv_historyrecord = (TextView) itemView.findViewById(R.id.tv_historyrecord);
        }
    }

    /**
     * 清空历史记录List的item中的控件
     */
    class HeaderHistoryHolder extends RecyclerView.ViewHolder {
        TextView tv_clear_historyRecord;

        public HeaderHistoryHolder(View itemView) {
            super(itemView);

            tv_clear_historyRecord = (TextView) itemView.findViewById(R.id.tv_clear_historyRecord);
        }
    }

    /**
     * Callback for taps on a history term; the int is the term's index in historyRecords as split
     * from the stored string.
     */
    public interface OnClickHistoryRecordItemListener {
        void onClick(int position);
    }
}
