/*
 * Lists a user's entries that are still running: only Record objects whose getJiexiao is the
 * string "false" are filled in. Each filled row gets the title with its period, the gonumber and
 * goucode values, a percentage bar, a type badge and a thumbnail. A bound row has two click
 * targets. The add view passes the shop id to the AddListener registered through setAddListener.
 * The whole row opens TreasureDetail with the id as the "goodId" extra, or shows a toast when the
 * id is invalid.
 */
package cn.tellazo.yylb.common.adapter.treasure_record;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.personal_treasurerecord.Record;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class TreasureRecordingAdapter extends RecyclerView.Adapter<TreasureRecordingAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Record> recordList;
    /**
     * Optional, and read only at click time, so a listener set after rows are bound still receives
     * their clicks.
     */
    private AddListener mListener;


    public TreasureRecordingAdapter(Context context, List<Record> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        recordList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.rvitem_mylbrecord_ing, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Record record = recordList.get(position);
        // Null records and records whose getJiexiao is not "false" are skipped, and nothing in
        // their row is set.
        if (record != null && record.getJiexiao().equals("false")) {
            final String id = record.getShopid();
            String qishu = record.getShopqishu();
            String title = record.getShopname();
            // Every "&nbsp;" becomes a plain space before the validity check and the period prefix
            // below.
            title = title.replace("&nbsp;", " ");
            String renci = record.getGonumber();
            String goucode = record.getGoucode();
            String zongrenshu = record.getZongrenshu();
            String canyurenshu = record.getCanyurenshu();
            String thumb = record.getThumb();

            if (StringCheck.isValid(title)) {
                // With shopqishu "3" and shopname "Tea&nbsp;Pot" the title reads "(第3期) Tea Pot".
                holder.title.setText("(第" + qishu + "期) " + title);
            }

            if (StringCheck.isValid(renci)) {
                holder.renci.setText(renci);
            }

            if (StringCheck.isValid(goucode)) {
                holder.haoma.setText(goucode);
            }

            // This uses the same percentage rule as the mall grid: 45 of 60 gives 75.0, shown as
            // 75%, and fractions are cut off by the int cast. Without a valid total the bar is not
            // touched.
            if (StringCheck.isValid(zongrenshu)) {
                double allpeople = Double.valueOf(zongrenshu);
                // a missing participant count is nobody yet
                double joinnumber = StringCheck.isValid(canyurenshu) ? Double.valueOf(canyurenshu) : 0;
                double progress = joinnumber / allpeople * 100;

                holder.pb.setProgress((int) progress);
                holder.pb_value.setText((int) progress + "%");
            }

            int isten = record.getIsShiyuan();
            int limit = record.getIslimit();
            // Clearing first drops a badge left by a recycled row; when both flags are 1 the limit
            // badge wins, because it is set last.
            holder.iv_tenlogo.setImageResource(0);
            if (isten == 1) {
                holder.iv_tenlogo.setImageResource(R.mipmap.ic_10yuan);
            }
            if (limit == 1) {
                holder.iv_tenlogo.setImageResource(R.mipmap.ic_limit);
            }

            if (StringCheck.isValid(thumb)) {
                // Thumbnail values are relative to LoadManager.BaseImgUrl.
                String imgurl = LoadManager.BaseImgUrl + thumb;
                Glide.with(mContext).load(imgurl).into(holder.icon);
            }

            // The listener is replaced on every bind, so a recycled row reports the id of the
            // record it shows now.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The id is passed on exactly as read from the record, without the
                        // validity check that the row tap applies.
                        mListener.add(id);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TreasureDetail.class);
                    // An invalid id stops the navigation and shows a toast instead.
                    if (StringCheck.isValid(id)) {
                        intent.putExtra("goodId", id);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.toToast("暂时无法查看该商品详情");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    /**
     * May be called before or after rows are bound; passing null makes taps on the add view do
     * nothing.
     */
    public void setAddListener(AddListener listener) {
        this.mListener = listener;
    }

    public interface AddListener {
        /**
         * Receives the shop id of the row whose add view was tapped.
         */
        void add(String id);
    }

    /**
     * Holds the views of one rvitem_mylbrecord_ing row, looked up once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView iv_tenlogo;
        private TextView title;
        private ProgressBar pb;
        private TextView pb_value;
        private TextView renci;
        private TextView haoma;
        private TextView add;

        public ViewHolder(View ConvertView) {
            super(ConvertView);
            icon = (ImageView) ConvertView.findViewById(R.id.iv_pic_ing);
            iv_tenlogo = (ImageView) ConvertView.findViewById(R.id.iv_ten);
            title = (TextView) ConvertView.findViewById(R.id.tv_goods_title_ing);
            pb = (ProgressBar) ConvertView.findViewById(R.id.pb_ing);
            pb_value = (TextView) ConvertView.findViewById(R.id.tv_pb_value_ing);
            renci = (TextView) ConvertView.findViewById(R.id.tv_you_play_value_ing);
            haoma = (TextView) ConvertView.findViewById(R.id.tv_treasure_value_ing);
            add = (TextView) ConvertView.findViewById(R.id.tv_add_ing);
        }
    }
}
