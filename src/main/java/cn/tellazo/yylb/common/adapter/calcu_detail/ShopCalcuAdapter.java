/*
 * Shows Q_content records in a RecyclerView, one rvitem_dialog_calculate row each, with the
 * record's time, its time_add value and its username. update swaps in a new list and redraws all
 * rows.
 */
package cn.tellazo.yylb.common.adapter.calcu_detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.rulerdetail_shop.Q_content;
import cn.tellazo.yylb.utils.StringCheck;

import java.util.List;

public class ShopCalcuAdapter extends RecyclerView.Adapter<ShopCalcuAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Stays null until update is called; the list is kept by reference as given.
     */
    private List<Q_content> contentList;

    public ShopCalcuAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since no finer change information is
     * tracked.
     */
    public void update(List<Q_content> list) {
        this.contentList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        View contentView = mInflater.inflate(R.layout.rvitem_dialog_calculate, parent, false);
        MyViewHolder holder = new MyViewHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Q_content content = contentList.get(position);
        // For a null entry, or a field that fails StringCheck.isValid, the matching text view is
        // not set.
        if (content != null) {
            String date = content.getTime();
            String multitime = content.getTime_add();
            String username = content.getUsername();

            if (StringCheck.isValid(date)){
                holder.tv_date.setText(date);
            }

            if (StringCheck.isValid(multitime)){
                holder.tv_multitime.setText(multitime);
            }

            if (StringCheck.isValid(username)){
                holder.tv_username.setText(username);
            }
        }
    }

    @Override
    public int getItemCount() {
        // no data until update() has been called
        return contentList == null ? 0 : contentList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_date;
        private TextView tv_multitime;
        private TextView tv_username;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_calcu_date);
            tv_multitime = (TextView) itemView.findViewById(R.id.tv_calcu_multitime);
            tv_username = (TextView) itemView.findViewById(R.id.tv_calcu_username);
        }
    }
}
