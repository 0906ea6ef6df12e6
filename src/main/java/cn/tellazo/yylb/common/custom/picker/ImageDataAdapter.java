/*
 * Grid adapter that shows image files from a path list and lets the user tick images up to a
 * limit. The selection lives in the static mSelectedImg, which every instance shares and the
 * picker activity reads, while selectcount holds how many may be picked. Each cell click toggles
 * its path in that list, updates the dim overlay and check icon in place, and reports the change
 * to the registered ItemSlectedListener. Update swaps in a new path list and redraws.
 */
package cn.tellazo.yylb.common.custom.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.tellazo.yylb.R;

import java.util.ArrayList;
import java.util.List;

public class ImageDataAdapter extends BaseAdapter {


    /**
     * 选中的图片集合
     */
    //TODO 注意，全局静态变量，没有及时置空，下次进入可能还存在;
    public static List<String> mSelectedImg = new ArrayList<String>();
    private ImageLoader mLoader;
    private LayoutInflater inflater;
    //当前显示的图片路径集合;
    private List<String> mImgPaths;
    /**
     * Cap on the size of mSelectedImg; static, so each constructor call overwrites it for all
     * instances.
     */
    public static int selectcount;
    private ItemSlectedListener mListener;

    public ImageDataAdapter(Context context, List<String> mDatas, int count) {

        // count is how many images the caller already holds out of 3, so count 1 leaves room for
        // 2; a count of 3 or more makes the cap 0 or negative and no click can add.
        selectcount = 3 - count;
        this.mImgPaths = mDatas;
        this.inflater = LayoutInflater.from(context);
        mLoader = ImageLoader.getInstance(5, ImageLoader.Type.FIFO);
    }

    public void Update(List<String> datas) {
        // The list is kept by reference, not copied; PhotoPicker passes its own mImgList and later
        // refills it in place.
        this.mImgPaths = datas;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mImgPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.photopicker_gridview_item, null);
            holder.selectImg = (ImageButton) convertView.
                    findViewById(R.id.id_item_select);
            holder.imageview = (ImageView) convertView.
                    findViewById(R.id.gridview_item_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A recycled cell may still show the previous path's dimming and check icon, so both are
        // reset before the selection state is reapplied below.
        holder.imageview.setColorFilter(null);
        holder.selectImg.setVisibility(View.GONE);
        //加载默认图片;
        holder.imageview.setImageResource(R.mipmap.ic_nopic);
        mLoader.LoadImage(getItem(position).toString(), holder.imageview);
        final String filepath = getItem(position).toString();
        final ViewHolder holder1 = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking a selected image always deselects it; clicking an unselected one does
                // nothing once the list already holds selectcount paths.
                if (mSelectedImg.contains(filepath)) {
                    mSelectedImg.remove(filepath);
                    holder1.imageview.setColorFilter(null);
                    holder1.selectImg.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.deleteItem(filepath);
                    }
                } else {
                    if (mSelectedImg.size() < selectcount) {
                        holder1.selectImg.setVisibility(View.VISIBLE);
                        mSelectedImg.add(filepath);
                        if (mListener != null) {
                            mListener.addItem(filepath);
                        }
                        // #77000000 is black at alpha 0x77, a semi-transparent overlay marking the
                        // image as selected.
                        holder1.imageview.setColorFilter(Color.parseColor("#77000000"));
                    }
                }

            }
        });

        // Restores the selected look for cells scrolled back into view.
        if (mSelectedImg.contains(filepath)) {
            holder.imageview.setColorFilter(Color.parseColor("#77000000"));
            holder.selectImg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageview;
        ImageButton selectImg;

    }

    public void setItemSlectedListener(ItemSlectedListener listener) {
        this.mListener = listener;
    }

    /**
     * 单击图片的回调
     */
    public static interface ItemSlectedListener {
        void addItem(String path);

        void deleteItem(String path);
    }
}
