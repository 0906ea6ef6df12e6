/*
 * Shows order-show posts (OrderRecord) as rows with poster name, text, time, like count, avatar
 * and up to three pictures. The FooterItemAdapter base is built with the activity, the
 * RecyclerView and the caller's list. It asks this class to create item holders and to bind each
 * record, and bindview does the binding. Images are fetched with Glide from paths joined to
 * LoadManager.BaseImgUrl. Tapping a row opens OrderShowDetail with the record's id, user name and
 * avatar value.
 */
package cn.tellazo.yylb.common.adapter;

import android.app.Activity;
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
import cn.tellazo.yylb.common.responsebean.showorderrecord.OrderRecord;
import cn.tellazo.yylb.ui.main.activity.OrderShowDetail;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;

import com.belnoro.xutil.footer.FooterItemAdapter;
import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CommentsOrderAdapter extends FooterItemAdapter<OrderRecord> {

    private List<OrderRecord> beanList;
    private Context mContext;
    private Activity mActivity;

    public CommentsOrderAdapter(Activity context, RecyclerView recyclerView, List<OrderRecord> recordBeanList) {
        // The record list and RecyclerView go to the base class, which hands each record and its
        // position to onBindItemViewHolder.
        super(context, recyclerView, recordBeanList, 1);
        this.mActivity = context;
        this.mContext = context;
        this.beanList = recordBeanList;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, OrderRecord record, int position) {
        // The cast holds because onCreateItemViewHolder creates only MyViewViewHolder for item
        // rows.
        bindview((MyViewViewHolder) holder, record, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.rvitem_show_order, parent, false);
        MyViewViewHolder holder = new MyViewViewHolder(itemView);
        return holder;
    }

    private void bindview(MyViewViewHolder myHolder, OrderRecord orderRecordBean, int position) {
        if (orderRecordBean != null) {
            String name = orderRecordBean.getUsername();
            String content = orderRecordBean.getSd_content();
            String num = orderRecordBean.getSd_zhan();
            String time = orderRecordBean.getSd_time();
            if (StringCheck.isValid(time)) {
                String friendly_time = TimeUtil.friendly_time(time);
                myHolder.tv_order_time.setText(friendly_time);
            }
            // Name and content are set without a validity check, unlike the time. The like area is
            // hidden when the count is not valid.
            myHolder.nc_order.setText(name);
            myHolder.pl_order.setText(content);
            if (StringCheck.isValid(num)) {
                myHolder.dianzan_layout_showorder.setVisibility(View.VISIBLE);
                myHolder.tv_dianzan_number_showorder.setText(num);
            } else {
                myHolder.dianzan_layout_showorder.setVisibility(View.GONE);
            }
            // Picture paths in sd_photolist are relative and separated by semicolons.
            String imgUrl = LoadManager.BaseImgUrl;
            String thumb = orderRecordBean.getSd_photolist();
            String[] imgUrls;

            // Rows are recycled, so the avatar and the three pictures are reset to defaults before
            // any Glide load, and a load still running for the previous record is cancelled.
            // Otherwise a record with fewer pictures would keep or later get the previous row's
            // images.
            Glide.clear(myHolder.iv_head_order);
            Glide.clear(myHolder.iv_pic1_order);
            Glide.clear(myHolder.iv_pic2_order);
            Glide.clear(myHolder.iv_pic3_order);
            myHolder.iv_head_order.setImageResource(R.mipmap.head_default);
            myHolder.iv_pic1_order.setImageResource(R.mipmap.goods_default);
            myHolder.iv_pic2_order.setImageResource(R.mipmap.goods_default);
            myHolder.iv_pic3_order.setImageResource(R.mipmap.goods_default);
            if (StringCheck.isValid(thumb)) {
                // Example: "a.jpg;b.jpg" gives count 2, so pic1 and pic2 load BaseImgUrl + "a.jpg"
                // and BaseImgUrl + "b.jpg", while pic3 keeps the default image.
                imgUrls = thumb.split(";");
                int count = imgUrls.length;
                // at most the first three pictures are shown
                if (count >= 1) {
                    String img1 = imgUrl + imgUrls[0];
                    Glide.with(mContext).load(img1).into(myHolder.iv_pic1_order);
                }
                if (count >= 2) {
                    String img2 = imgUrl + imgUrls[1];
                    Glide.with(mContext).load(img2).into(myHolder.iv_pic2_order);
                }
                if (count >= 3) {
                    String img3 = imgUrl + imgUrls[2];
                    Glide.with(mContext).load(img3).into(myHolder.iv_pic3_order);
                }
            }
            String userimg = orderRecordBean.getUserimg();
            if (StringCheck.isValid(userimg)) {
                String hpurl;
                // Any avatar value containing "http" is taken as a full URL. Otherwise it is
                // treated as a relative path, so "u/1.png" becomes BaseImgUrl + "u/1.png".
                if (userimg.contains("http")) {
                    hpurl = userimg;
                } else {
                    hpurl = LoadManager.BaseImgUrl + userimg;
                }
                Glide.with(mContext).load(hpurl).into(myHolder.iv_head_order);
            }
            final String shaiDanId = orderRecordBean.getSd_id();
            final String userName = orderRecordBean.getUsername();
            // The "img" extra carries the raw getUserimg value, not the resolved hpurl, so the
            // detail screen receives it without the base prefix.
            final String img = orderRecordBean.getUserimg();
            // Without a valid record id, the row takes no click (a reused row drops its old one).
            if (StringCheck.isValid(shaiDanId)) {
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.startActivity(new Intent(mActivity, OrderShowDetail.class).putExtra(SHANDANKEY, shaiDanId).putExtra("userName", userName).putExtra("img", img));
                    }
                });
            } else {
                myHolder.itemView.setOnClickListener(null);
            }
        }
    }

    class MyViewViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_head_order, iv_pic1_order, iv_pic2_order, iv_pic3_order;
        private TextView nc_order, pl_order, tv_order_time, tv_dianzan_number_showorder;
        private AutoLinearLayout dianzan_layout_showorder;

        /**
         * autoSize adjusts the row's dimensions through the autolayout library before the child
         * views are looked up.
         */
        public MyViewViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            iv_head_order = (ImageView) itemView.findViewById(R.id.iv_head_order);
            iv_pic1_order = (ImageView) itemView.findViewById(R.id.iv_pic1_order);
            iv_pic2_order = (ImageView) itemView.findViewById(R.id.iv_pic2_order);
            iv_pic3_order = (ImageView) itemView.findViewById(R.id.iv_pic3_order);
            nc_order = (TextView) itemView.findViewById(R.id.nc_order);
            pl_order = (TextView) itemView.findViewById(R.id.pl_order);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
            tv_dianzan_number_showorder = (TextView) itemView.findViewById(R.id.tv_dianzan_number_showorder);
            dianzan_layout_showorder = (AutoLinearLayout) itemView.findViewById(R.id.dianzan_layout_showorder);
        }
    }

    /**
     * Intent extra key under which the record id is passed to OrderShowDetail.
     */
    public static final String SHANDANKEY = "sd_id";

}
