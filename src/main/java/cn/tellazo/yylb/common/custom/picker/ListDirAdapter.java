/*
 * List adapter for the folder drawer: each row shows a folder's first image, its name with the
 * image count in brackets, and a check icon. Selection is single: a click clears mCheckBoxSet,
 * adds this folder's path, redraws every row so only that folder stays checked, then passes the
 * path to the DirSelectListener.
 */
package cn.tellazo.yylb.common.custom.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文件夹列表Adapter;
 */
public class ListDirAdapter extends ArrayAdapter<FolderBean> {

    private LayoutInflater mInflater;
    /**
     * Holds at most one folder path, the one last clicked; each row compares its own path against
     * it when drawn.
     */
    private Set<String> mCheckBoxSet = new HashSet<String>();
    private DirSelectListener mListener;


    public ListDirAdapter(Context context, List<FolderBean> mdata) {
        super(context, 0, mdata);
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.photopicker_listview_item,
                    parent, false);
            holder.mImag = (ImageView) convertView.findViewById(R.id.id_folder_list_itemimg);
            holder.mDirName = (TextView) convertView.findViewById(R.id.id_popup_foldername);
            holder.mCheckBoxButton = (ImageButton) convertView.findViewById(R.id.id_popup_listview_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FolderBean bean = getItem(position);
        // Reset for recycled rows; the final visibility is decided by the set check at the end of
        // getView.
        holder.mCheckBoxButton.setVisibility(View.GONE);
        //加载默认图片，防止闪屏现象;
        holder.mImag.setImageResource(R.mipmap.ic_nopic);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).LoadImage(bean.getFirstImgPath(), holder.mImag);
        // For example, a folder named Camera with count "42" shows as Camera(42).
        holder.mDirName.setText(bean.getName() + "(" + bean.getCount() + ")");

        final ViewHolder holder1 = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBoxSet.clear();
                holder1.mCheckBoxButton.setVisibility(View.VISIBLE);
                mCheckBoxSet.add(bean.getDirPath());
                // Needed because other visible rows keep their check icons until getView runs
                // again for them.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.selectDir(bean.getDirPath());
                }
            }
        });
        if (mCheckBoxSet.contains(bean.getDirPath())) {
            holder.mCheckBoxButton.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBoxButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView mImag;
        TextView mDirName;
        ImageButton mCheckBoxButton;
    }

    public void setDirSelectListener(DirSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * 文件夹选择回调
     */
    public static interface DirSelectListener {
        void selectDir(String dir);
    }
}
