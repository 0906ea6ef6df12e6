/*
 * Shows participation records in a RecyclerView in reverse list order. onBindViewHolder maps each
 * adapter position to the mirrored index, so the last record in the list appears at the top. Each
 * row shows the user's avatar, loaded by Glide from the image base URL joined to the record's
 * photo path, together with the username, gonumber, the time in parentheses and the IP. The
 * constructor keeps the list by reference, and getItemCount uses its size for both the count and
 * the mirrored index.
 */
package cn.tellazo.yylb.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.joinrecord.Record;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.utils.LogUtil;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 参与记录列表的Adapter
 */
public class JoinRecordAdapter extends RecyclerView.Adapter<JoinRecordAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Record> recordBean;

    //Adapter的构造方法
    public JoinRecordAdapter(Context context,List<Record> records) {
        this.mContext = context;
        this.recordBean = records;
        this.mInflater = LayoutInflater.from(mContext);
    }


    //创建ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentview = mInflater.inflate(R.layout.rvitem_join_record,parent,false);
        MyViewHolder holder = new MyViewHolder(contentview);
        return holder;
    }


    //绑定ViewHolder,按倒序显示记录
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reverse mapping: with 5 records, position 0 reads index 4 and position 4 reads index 0.
        Record record = recordBean.get(getItemCount()-1-position);
        if (record == null) {
            // A null record is only logged, and none of the row's views are updated.
            LogUtil.d("PastRevealAdapter 中的record对象为空");
        }
        else {
            // The avatar URL is the base image URL with the photo path appended, for example the
            // base plus "a.jpg".
            String imgurl = LoadManager.BaseImgUrl +  record.getUphoto();
            String username = record.getUsername();
            String playtime = record.getTime();
            String gonumber = record.getGonumber();

            holder.tv_username.setText(username);
            holder. tv_gonumber.setText(gonumber);
            // The time is wrapped in parentheses, so "12:30" shows as "(12:30)".
            holder. tv_time.setText("("+playtime+")");
            holder.tv_ip.setText(record.getIp());
            Glide.with(mContext).load(imgurl).into(holder.iv_user);
        }
    }

    @Override
    public int getItemCount() {
        return recordBean.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_user;
        TextView tv_username;
        TextView tv_gonumber;
        TextView tv_time;
        TextView tv_ip;

        public MyViewHolder(View convertView) {
            super(convertView);
            // After super() has run, itemView is the same view as convertView, so AutoUtils scales
            // the row before the child lookups.
            AutoUtils.autoSize(itemView);
            iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
            tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            tv_gonumber = (TextView) convertView.findViewById(R.id.tv_gonumber);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_ip = (TextView) convertView.findViewById(R.id.tv_ip);
        }
    }


}
