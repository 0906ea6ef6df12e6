/*
 * Shows a grid of photo paths in which the string MORE is drawn as the add tile instead of an
 * image. getView inflates or reuses a cell through ViewHolder, clears any earlier Glide load, then
 * either shows the add label or loads the file centre-cropped. Each tap reports the cell's
 * position and path to the GetPicPosition callback, which decides what a tap on MORE or on a photo
 * does.
 */
package cn.tellazo.yylb.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.user.activity.ToShowOrder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 晒单图片: the picked photos (local paths) and the "MORE" tile that adds one. A tap on a cell
 * hands its position and path to GetPicPosition.
 */
public class ToShowAdapter extends BaseAdapter {
    /**
     * Any entry equal to this string is shown as the add tile, so a real photo path must never
     * equal it.
     */
    private static final String MORE = "MORE";
    private Context mContext;
    private LayoutInflater mInflater;
    private ToShowOrder.GetPicPosition mGetPicPosition;
    // Until the first update the grid holds the "MORE" tile alone.
    private List<String> pathList = new ArrayList<String>();

    public ToShowAdapter(Context context, ToShowOrder.GetPicPosition getPicPosition) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mGetPicPosition = getPicPosition;
        pathList.add(MORE);
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes to it are what the grid shows.
     */
    public void update(List<String> list) {
        pathList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object getItem(int position) {
        return pathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gridview_item_toshow, parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_toshow_pic);
            holder.add = (TextView) convertView.findViewById(R.id.tv_toshow_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String path = pathList.get(position);
        // Cancels a load still pending on a reused cell, so an older photo cannot land on it after
        // it is rebound.
        Glide.clear(holder.pic);
        if (MORE.equals(path)) {
            // Blanks the reused image so the add tile does not keep showing the photo that cell
            // held before.
            holder.pic.setImageDrawable(null);
            holder.add.setVisibility(View.VISIBLE);
        } else {
            holder.add.setVisibility(View.GONE);
            Glide.with(mContext).load(new File(path)).centerCrop().into(holder.pic);
        }
        // Set on every bind because a reused cell would otherwise keep reporting the position and
        // path it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGetPicPosition.success(position, path);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView pic;
        TextView add;
    }
}
