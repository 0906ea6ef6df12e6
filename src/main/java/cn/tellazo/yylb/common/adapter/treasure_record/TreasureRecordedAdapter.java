/*
 * Lists a user's finished entries: only Record objects whose getJiexiao is the string "true" are
 * filled in. Each filled row gets the title with its period, the gonumber value, the getHuode
 * value in the lucky-number field, the end time passed through TimeUtil.friendly_time, a thumbnail
 * and a type badge. A tap on a row with a valid shop id opens TreasureDetail and passes that id as
 * the "goodId" extra. The record list is handed in at construction and is never replaced here.
 */
package cn.tellazo.yylb.common.adapter.treasure_record;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.personal_treasurerecord.Record;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;
import cn.tellazo.yylb.utils.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class TreasureRecordedAdapter extends RecyclerView.Adapter<TreasureRecordedAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference, so rows follow the caller's list once the adapter is notified of a
     * change.
     */
    private List<Record> resultList;

    public TreasureRecordedAdapter(Context context, List<Record> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        resultList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.rvitem_mylbrecord_end, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Record record = resultList.get(position);
        // Null records and records whose getJiexiao is not "true" are skipped, and nothing in
        // their row is set.
        if (record != null && record.getJiexiao().equals("true")) {
            final String id = record.getShopid();
            String qishu = record.getShopqishu();
            String title = record.getShopname();
            String renci = record.getGonumber();
            String jxtime = record.getEnd_time();
            String huode = record.getHuode();
            String thumb = record.getThumb();

            int isten = record.getIsShiyuan();

            if (StringCheck.isValid(title)) {
                if (title.contains("&nbsp;")) {
                    title = title.replace("&nbsp;", " ");
                }
                // With shopqishu "7" and shopname "Watch&nbsp;Set" the title reads "(第7期) Watch
                // Set".
                holder.title.setText("(第" + qishu + "期) " + title);
            }

            if (StringCheck.isValid(renci)) {
                holder.renci.setText(renci);
            }

            if (StringCheck.isValid(huode)) {
                holder.luckynum.setText(huode);
            }

            if (StringCheck.isValid(jxtime)) {
                // The raw end time goes through TimeUtil.friendly_time before it is shown.
                holder.jxTime.setText(TimeUtil.friendly_time(jxtime));
            }

            if (StringCheck.isValid(thumb)) {
                // Thumbnail values are relative to LoadManager.BaseImgUrl.
                String imgurl = LoadManager.BaseImgUrl + thumb;
                Glide.with(mContext).load(imgurl).into(holder.icon);
            }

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

            // Rows without a valid shop id get no new click listener; the others pass the id to
            // the detail screen as "goodId".
            if (StringCheck.isValid(id)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, TreasureDetail.class);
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
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    /**
     * Holds the views of one rvitem_mylbrecord_end row, looked up once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView iv_tenlogo;
        private TextView title;
        private TextView renci;
        private TextView luckynum;
        private TextView jxTime;
        private TextView add;

        public ViewHolder(View ConvertView) {
            super(ConvertView);
            icon = (ImageView) ConvertView.findViewById(R.id.iv_pic_end);
            iv_tenlogo = (ImageView) ConvertView.findViewById(R.id.iv_ten);
            title = (TextView) ConvertView.findViewById(R.id.tv_goods_title_end);
            renci = (TextView) ConvertView.findViewById(R.id.tv_you_play_value_end);
            luckynum = (TextView) ConvertView.findViewById(R.id.tv_lucky_value_end);
            jxTime = (TextView) ConvertView.findViewById(R.id.tv_time_end);
            add = (TextView) ConvertView.findViewById(R.id.tv_add_ing);
        }
    }
}
