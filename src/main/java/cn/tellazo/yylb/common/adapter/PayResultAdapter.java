/*
 * Lists the orders of a finished payment as RecyclerView rows showing goods title, purchase count
 * and purchase code. The adapter starts empty, and update later supplies the orders and redraws
 * all rows. Each field is written only when it passes StringCheck.isValid.
 */
package cn.tellazo.yylb.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.buy.Order;
import cn.tellazo.yylb.utils.StringCheck;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class PayResultAdapter extends RecyclerView.Adapter<PayResultAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;

    private List<Order> orderList;

    public PayResultAdapter(Context context){
        mInflater  =  LayoutInflater.from(context);
        this.mContext = context;
        // Starts with an empty list so getItemCount returns 0, and the RecyclerView shows nothing
        // until update is called.
        orderList = new ArrayList<>();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_title;
        private TextView tv_gocode;
        private TextView tv_play_number_result;

        public MyViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            tv_title  = (TextView) itemView.findViewById(R.id.tv_goods_title_result);
            tv_gocode = (TextView) itemView.findViewById(R.id.tv_LBnumber_result);
            tv_play_number_result = (TextView) itemView.findViewById(R.id.tv_play_number_result);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = mInflater.inflate(R.layout.rvitem_payment_result, parent, false);
        MyViewHolder holder = new MyViewHolder(convertView);

        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each of the three fields is written only when its value passes the check.
        Order order = orderList.get(position);
        String buyCount = order.getGonumber();
        String code = order.getGoucode();
        String shopname = order.getShopname();
        if(StringCheck.isValid(buyCount)){
            holder.tv_play_number_result.setText(buyCount);
        }
        if(StringCheck.isValid(code)){
            holder.tv_gocode.setText(code);
        }
        if(StringCheck.isValid(shopname)){
            // "&nbsp;" entities are removed, not turned into spaces, so "A&nbsp;B" shows as "AB".
            if(shopname.contains("&nbsp;")){
                shopname = shopname.replace("&nbsp;","");
            }
            holder.tv_title.setText(shopname);
        }

    }
    /**
     * Replaces the list reference without copying it, then rebinds all rows; a null list would
     * make getItemCount throw.
     */
    public void update(List<Order> orderList){
        this.orderList = orderList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Size of whichever list was given last, or 0 before the first update.
        return orderList.size();
    }
}
