/*
 * Feeds a ListView with category buttons built from CateList items. After each updateList call the
 * list is headed by an extra all-goods row whose category id is "0". getView fills each row,
 * highlights it and wires its click. A click moves the grey highlight to the tapped row and
 * reports that row's category id to the registered OnItemClickListener.
 */
package cn.tellazo.yylb.common.adapter.bwmall_adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.good_class.CateList;
import cn.tellazo.yylb.utils.StringCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list for the mall. The selected row is kept as a position (mSelected) and as the view
 * that shows it highlighted (mcacheview), since row views are reused for other positions.
 */
public class BwMallListViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CateList> itemList;
    private OnItemClickListener mListener;


    /**
     * The list starts empty, so getCount returns 0 until updateList runs.
     */
    public BwMallListViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        itemList = new ArrayList<>();
    }

    /**
     * The given list becomes the backing list itself and gets the all-goods entry inserted at
     * index 0, so every server category moves one position down.
     */
    public void updateList(List<CateList> list) {
        itemList = list;
        //默认增加一个全部商品属性分类
        CateList category = new CateList();
        category.setCateid("0");
        category.setName("全部商品");
        itemList.add(0, category);
        //刷新更新
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.bwmall_list_item, parent, false);
            holder.itemname = (Button) convertView.findViewById(R.id.id_bwmall_listitem_name);
            convertView.setTag(holder);
            // The first row ever inflated becomes mcacheview, so the click handler always has a
            // highlighted view to reset.
            if (mcacheview == null){
                mcacheview = convertView;
                mcacheview.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reused row view takes the highlight of the position it now shows.
        convertView.setBackgroundColor(Color.parseColor(i == mSelected ? "#EEEEEE" : "#ffffff"));
        // The view now showing the selected position replaces the cached one, so a later click
        // whitens the view that actually carries the highlight.
        if (i == mSelected) {
            mcacheview = convertView;
        }

        CateList cateList = itemList.get(i);
        final String name = cateList.getName();
        final String catid = cateList.getCateid();
        if (StringCheck.isValid(name)) {
            holder.itemname.setText(name);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already highlighted skips the colour swap but still
                // reports its id.
                if (view != mcacheview){
                    mcacheview.setBackgroundColor(Color.parseColor("#ffffff"));
                    view.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    mcacheview = view;
                }
                // Keeping the position lets getView put the highlight back when the row scrolls
                // into view again.
                mSelected = i;
                if (mListener != null) {
                    mListener.onItemClick(catid);
                }
            }
        });

        return convertView;
    }

    /**
     * The view currently drawn grey; it turns white again when another row is clicked.
     */
    private View mcacheview;
    /** The selected position; the leading "全部商品" row starts selected. */
    private int mSelected;

    public void setonItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * Receives the cateid of the tapped row, which is "0" for the all-goods row.
     */
    public interface OnItemClickListener {
        void onItemClick(String value);
    }

    class ViewHolder {
        Button itemname;

    }
}
