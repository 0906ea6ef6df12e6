/*
 * Lists new-user guide entries by title and opens GuideDetail with the tapped entry's title and
 * content. Rows use the guide_eplv_group layout. The constructor keeps the given list by reference
 * and builds its inflater from the context. Binding sets the title text and attaches a click
 * listener that reads the entry again when tapped.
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
import cn.tellazo.yylb.common.responsebean.newbie.newguide;
import cn.tellazo.yylb.ui.main.activity.GuideDetail;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 专门用于查看新手指引的RV适配器
 */
public class GuideRVAdapter extends RecyclerView.Adapter<GuideRVAdapter.ViewHolder> {

    /**
     * Two separate extras carry the detail: the title under one key and the content under the
     * other.
     */
    public static final String DetailTitleKey="title";
    public static final String DetailContentKey="content";

    List<newguide> newbies;
    Context mContext;
    LayoutInflater layoutInflater;

    public GuideRVAdapter(Context mContext,
                          List<newguide> newbies) {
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
        // There is no null check, so every entry must be non-null or binding throws.
        holder.tv_guide_group_item.setText(newbies.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up at tap time by the position captured at bind time, and
                // both of its fields are sent.
                Intent intent=new Intent(mContext,GuideDetail.class);
                intent.putExtra(DetailContentKey,newbies.get(position).getContent());
                intent.putExtra(DetailTitleKey,newbies.get(position).getTitle());
                // The launch uses the context passed to the constructor.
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
            // AutoUtils scales the row before the title view is looked up.
            AutoUtils.autoSize(itemView);
            tv_guide_group_item =(TextView) itemView.findViewById(R.id.tv_guide_group_item);
        }
    }
}
