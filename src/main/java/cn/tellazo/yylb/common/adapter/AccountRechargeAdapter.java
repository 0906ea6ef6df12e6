/*
 * Shows recharge records (Detail objects) in a RecyclerView, with one extra footer row after them
 * for the load-more state. The host replaces the data with pullToRefresh or appends a page with
 * loadmore, and drives the footer with showFooter and NotifyFooterChange. The footer view and its
 * progress bar are stored in fields only when RecyclerView first creates the footer holder, so the
 * footer methods act on that stored view and find null before then.
 */
package cn.tellazo.yylb.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.account_detail.Detail;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * After pullToRefresh this field is the caller's list object itself, so later loadmore calls
     * append into that list.
     */
    private List<Detail> beanList = new ArrayList<>();
    private RecyclerView.LayoutManager mManager;
    private Context mContext;
    private LayoutInflater mInflater;
    private ProgressBar mLoadProgress;
    private TextView tv_loadText;

    /**
     * Only the constructor writes this, setting it to true, so the count is always one more than
     * the number of records.
     */
    private boolean addFoot = false;
    private View FootView;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    public AccountRechargeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.addFoot = true;
    }

    /**
     * Appends a page, rebinds every row, then hides the footer view stored when the footer row was
     * created.
     */
    public void loadmore(List<Detail> list) {
        this.beanList.addAll(list);
        notifyDataSetChanged();
        FootView.setVisibility(View.GONE);
    }

    /**
     * A hidden progress bar means the footer shows its all-loaded look, so it is set back to the
     * loading look before the rows rebind.
     */
    public void pullToRefresh(List<Detail> list) {
        this.beanList = list;
        if (FootView!=null&&mLoadProgress.getVisibility() == View.GONE) {
            NotifyFooterChange(false);
        }
        notifyDataSetChanged();
    }

    /**
     * The false branch writes to the tv_loadText found by an earlier true call; pullToRefresh
     * calls false only when the progress bar is hidden.
     */
    public void NotifyFooterChange(boolean bool) {
        if (FootView != null) {
            if (bool) {//允许上拉加载更多就显示出来已全部加载字样，反之已全部加载字样回复回正在记载数据的样子；
                tv_loadText = (TextView) FootView.findViewById(R.id.foot_load_text);
                tv_loadText.setText("已经全部加载完毕");
                mLoadProgress.setVisibility(View.GONE);
            } else {
                tv_loadText.setText("正在加载数据...");
                mLoadProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showFooter(){
        if (FootView.getVisibility() == View.GONE) {
            FootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three records give a count of four, so position 3 is the footer and positions 0
        // to 2 are items.
        return addFoot && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return addFoot ? beanList.size()+1 : beanList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.rvitem_detail_recharge, parent, false);
            holder = new MyViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            // The inflated footer is kept in FootView for the footer methods and starts hidden
            // until showFooter.
            FootView = mInflater.inflate(R.layout.recyclerview_footer, parent, false);
            FootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FootView.setVisibility(View.GONE);
            holder = new FooterViewHolder(FootView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mholder, final int position) {
        // Footer holders get no binding here; their state comes only from the footer methods. Item
        // positions index beanList directly because the footer comes after all records, and each
        // TextView changes only when its value passes StringCheck.isValid.
        if (mholder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) mholder;
            Detail bean = beanList.get(position);
            if (bean != null) {
                String paymentMetyhd = bean.getPay();
                if (StringCheck.isValid(paymentMetyhd)) {
                    holder.tv_payment_method.setText(paymentMetyhd);
                }
                String value = bean.getMoney();
                if (StringCheck.isValid(value)) {
                    holder.tv_recharge_value.setText(value);
                }
                String date = bean.getTime();
                if (StringCheck.isValid(date)) {
                    String friendly_time = TimeUtil.friendly_time(date);
                    holder.tv_recharge_date.setText(friendly_time);
                }
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_payment_method, tv_recharge_value, tv_recharge_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_payment_method = (TextView) itemView.findViewById(R.id.tv_payment_method_recharge);
            tv_recharge_value = (TextView) itemView.findViewById(R.id.tv_recharge_value);
            tv_recharge_date = (TextView) itemView.findViewById(R.id.tv_recharge_date);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View footerView) {
            super(footerView);
            // Stores the footer's progress bar in the outer adapter's field, where
            // NotifyFooterChange and pullToRefresh read it.
            mLoadProgress = (ProgressBar) footerView.findViewById(R.id.foot_progressbar);
        }
    }

}
