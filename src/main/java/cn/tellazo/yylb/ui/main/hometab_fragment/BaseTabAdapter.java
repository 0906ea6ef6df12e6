/*
 * Binds a list of goods items to a RecyclerView, with a loading footer as the last row. Item rows
 * show the issue number and title, a participation percentage, a Glide-loaded thumbnail, a type
 * badge and a cart button; the footer holds a spinner and a status text. Callers feed data through
 * pullToRefresh, which replaces the list, and loadmore, which appends to it. They drive the footer
 * with showFooter and NotifyFooterChange. On a GridLayoutManager the footer is given two spans and
 * each item one.
 */
package cn.tellazo.yylb.ui.main.hometab_fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.custom.other.SaveToCart;
import cn.tellazo.yylb.common.custom.recyrefresh.SlideManager;
import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.utils.StringCheck;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class BaseTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: TYPE_ITEM for goods rows, TYPE_FOOTER for the single footer row, which only
     * exists while addFoot is true.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private RecyclerView.LayoutManager mManager;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The most recently inflated footer view; null until the footer row is first created, so the
     * footer methods check it before use.
     */
    private View FootView;

    /**
     * The adapter keeps and changes the list object it is given, so loadmore also adds to the
     * caller's list.
     */
    private List<BaseTabItem> baseTabItemList;

    private Activity mActivity;
    /**
     * Set by FooterViewHolder when the footer is created, so it is filled in at the same time as
     * FootView.
     */
    private ProgressBar mLoadProgress;
    private TextView tv_loadText;

    @Override
    public int getItemViewType(int position) {
        if (!addFoot) return TYPE_ITEM;
        // With the footer on, the last position is the footer: with 5 items getItemCount is 6, so
        // position 5 gives TYPE_FOOTER and 0 to 4 give TYPE_ITEM.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return addFoot ? baseTabItemList.size() + 1 : baseTabItemList.size();

    }

    /**
     * Set to true in the only constructor and never reset, so every constructed adapter has a
     * footer row.
     */
    private boolean addFoot = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View convertView = mInflater.inflate(R.layout.rvitem_home_goods, parent, false);
            holder = new MyViewHolder(convertView);
        } else if (viewType == TYPE_FOOTER) {
            // Each footer inflation replaces FootView; it starts hidden and becomes visible only
            // through showFooter.
            FootView = mInflater.inflate(R.layout.recyclerview_footer, parent, false);
            FootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FootView.setVisibility(View.GONE);
            holder = new FooterViewHolder(FootView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer holders are skipped, so position here always indexes a real list entry.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            final BaseTabItem baseTabItem = baseTabItemList.get(position);

            if (baseTabItem == null) {
                Log.d("e->BaseTabAdapter", "没有商品资源");
            } else {

                String qishu = baseTabItem.getQishu();
                // Titles can contain the HTML entity &nbsp;, so it is turned into a plain space
                // before display.
                String title = baseTabItem.getTitle().replace("&nbsp;", " ");
                myHolder.title.setText("(第" + qishu + "期) " + title);

                // Double.valueOf throws NumberFormatException if the total is not numeric; a missing
                // participant count is nobody yet.
                double allpeople = Double.valueOf(baseTabItem.getZongrenshu());

                double joinnumber = StringCheck.isValid(baseTabItem.getCanyurenshu()) ? Double.valueOf(baseTabItem.getCanyurenshu()) : 0;
                // Example: 200 total and 50 joined give 25.0; the (int) casts below truncate, so 1
                // of 3 shows as 33%.
                double progress = (joinnumber / allpeople) * 100;
                myHolder.progressBar.setProgress((int) progress);//double to int
                //给进度数字添加“%”
                myHolder.progressValue.setText((int) progress + "%");
                String thumbUrl = baseTabItem.getThumb();
                String url = LoadManager.BaseImgUrl + thumbUrl;


                // Glide.with(activity) ties the load to the activity's lifecycle; RESULT disk
                // caching stores the resized image rather than the source, and crossFade fades it
                // in.
                Glide.with(mActivity).
                        load(url).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).
                        crossFade().into(myHolder.iv);


                // Listeners are set again on every bind because holders are recycled, keeping each
                // click tied to the item now shown.
                myHolder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SlideManager.startActivity(mActivity, baseTabItem);
                    }
                });


                final int isten = baseTabItem.getIsShiyuan();//是否是十元专区1：是，0：否
                final int isquota = baseTabItem.getIsQuota();//是否是限购1：是，0：否
                // Clears any badge left from a recycled row; if both flags are 1 the
                // limited-purchase badge wins because it is set last.
                myHolder.iv_type_logo.setImageResource(0);
                if (isten == 1) {
                    myHolder.iv_type_logo.setImageResource(R.mipmap.ic_10yuan);
                }
                if (isquota == 1) {
                    myHolder.iv_type_logo.setImageResource(R.mipmap.ic_limit);
                }
                myHolder.iv_cart_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SaveToCart saveToCart = new SaveToCart();
                        // Ten-yuan items go into the cart with quantity 10, all others with 1.
                        if (isten == 0) {//非十元专区
                            saveToCart.Save(mActivity, baseTabItem.getId(), String.valueOf(1));
                        } else {
                            saveToCart.Save(mActivity, baseTabItem.getId(), String.valueOf(10));
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the views of one goods row, looked up once per inflation; the progress bar is scaled
     * to 0 to 100 to match the percentage computed in onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;//商品图片
        ImageView iv_type_logo;//是否是十元专区，或者 限购商品
        TextView title;//商品标题
        ProgressBar progressBar;//参与进度
        TextView progressValue;//参与百分比
        RelativeLayout rootLayout;
        ImageView iv_cart_home;

        public MyViewHolder(final View convertView) {
            super(convertView);

            rootLayout = (RelativeLayout) convertView.findViewById(R.id.goods_home_item_layout);
            iv = (ImageView) convertView.findViewById(R.id.iv_goods_pic_home);
            iv_type_logo = (ImageView) convertView.findViewById(R.id.iv_type_logo);

            title = (TextView) convertView.findViewById(R.id.tv_goods_title_home);

            progressBar = (ProgressBar) convertView.findViewById(R.id.pb_home);
            progressBar.setMax(100);//设定进度条的最大值
            progressValue = (TextView) convertView.findViewById(R.id.tv_progressValue_home);//显示百分比的textview,进度
            iv_cart_home = (ImageView) convertView.findViewById(R.id.iv_cart_home);

        }
    }


    //底部footview
    class FooterViewHolder extends RecyclerView.ViewHolder {


        /**
         * Stores the footer spinner in the adapter field so NotifyFooterChange and pullToRefresh
         * can reach it.
         */
        public FooterViewHolder(View view) {
            super(view);

            mLoadProgress = (ProgressBar) view.findViewById(R.id.foot_progressbar);
        }
    }

    /**
     * The layout manager is read once here, so it must be attached to recyclerView before the
     * adapter is built; if none is set yet, setSpanCount does nothing and no span lookup is
     * installed.
     */
    public BaseTabAdapter(RecyclerView recyclerView, Activity activity, List<BaseTabItem> baseTabItems) {
        baseTabItemList = baseTabItems;
        mActivity = activity;
        this.mContext = activity;
        mInflater = LayoutInflater.from(mContext);
        mManager = recyclerView.getLayoutManager();
        addFoot = true;
        setSpanCount(mManager);
    }

    // 加载更多数据
    public void loadmore(List<BaseTabItem> baseTabItems) {
        // Appends and redraws every row, then hides the footer once the new page is in.
        baseTabItemList.addAll(baseTabItems);
        notifyDataSetChanged();
        if (FootView != null) {
            FootView.setVisibility(View.GONE);
        }

    }


    //下拉刷新
    public void pullToRefresh(List<BaseTabItem> baseTabItems) {
        // Swaps in the new list instead of copying it. The footer text goes back to the loading
        // state only when the spinner is hidden, which NotifyFooterChange(true) does after
        // everything has loaded, so a fresh list can be paged again.
        baseTabItemList = baseTabItems;

        if (FootView != null && mLoadProgress.getVisibility() == View.GONE) {
            NotifyFooterChange(false);
        }


        notifyDataSetChanged();

    }

    /**
     * Reveals the footer; only loadmore hides it again.
     */
    public void showFooter() {
        if (FootView.getVisibility() == View.GONE) {
            FootView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 对外提供调用
     *
     * @param layoutManager
     */
    public void setSpanCount(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = ((GridLayoutManager) layoutManager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each item takes one span and the footer two; the default branch is never
                    // reached since getItemViewType only returns these two types.
                    switch (getItemViewType(position)) {
                        case TYPE_ITEM:
                            return 1;
                        case TYPE_FOOTER:
                            return 2;
                        default:
                            return -1;
                    }
                }
            });
        }
    }


    /**
     * true shows the all-loaded text and hides the spinner; false shows the loading text with the
     * spinner. Does nothing before the footer row exists.
     */
    public void NotifyFooterChange(boolean isLoadComplete) {

        if (FootView != null) {

            tv_loadText = (TextView) FootView.findViewById(R.id.foot_load_text);
            if (isLoadComplete) {
                tv_loadText.setText("已经全部加载完毕");
                mLoadProgress.setVisibility(View.GONE);
            } else {
                tv_loadText.setText("正在加载数据...");

                mLoadProgress.setVisibility(View.VISIBLE);
            }
        }
    }
}
