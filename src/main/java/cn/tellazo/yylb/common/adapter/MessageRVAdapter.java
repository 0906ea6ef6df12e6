/*
 * Lists messages by title using the guide row layout and opens GuideDetail with the tapped
 * message's title and content. The constructor keeps the given list by reference and builds its
 * inflater from the context. onCreateViewHolder inflates guide_eplv_group, and onBindViewHolder
 * writes the title and attaches a listener. The count comes from the list size, so the list must
 * be non-null.
 */
package cn.tellazo.yylb.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.message.Messages;
import cn.tellazo.yylb.ui.main.activity.GuideDetail;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 用于查看消息列表的RV的适配器
 */
public class MessageRVAdapter extends RecyclerView.Adapter<MessageRVAdapter.ViewHolder> {

    /**
     * These keys hold the same strings as GuideRVAdapter's, so guides and messages reach
     * GuideDetail under identical extra names.
     */
    public static final String DetailTitleKey="title";
    public static final String DetailContentKey="content";
    List<Messages> newbies;
    Context mContext;
    LayoutInflater layoutInflater;

    public MessageRVAdapter(Context mContext,
                            List<Messages> newbies) {
        this.newbies = newbies;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = layoutInflater.inflate(R.layout.guide_eplv_group,parent,false);
        ViewHolder viewHolder =new ViewHolder(contentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each entry must be non-null, because a null at this position throws during binding.
        holder.tv_guide_group_item.setText(newbies.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,GuideDetail.class);     //用的是同一个活动
                // Content and title are read when the row is tapped, using the position captured
                // at bind time.
                intent.putExtra(DetailContentKey,newbies.get(position).getContent());
                intent.putExtra(DetailTitleKey,newbies.get(position).getTitle());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newbies.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_guide_group_item;
        public ViewHolder(View itemView) {
            super(itemView);
            // AutoUtils resizes the inflated row before the title view is looked up.
            AutoUtils.autoSize(itemView);
            tv_guide_group_item =(TextView) itemView.findViewById(R.id.tv_guide_group_item);
        }
    }
}
