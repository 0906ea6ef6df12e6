/*
 * Binds Fastest items for the latest-draw list onto rows inflated from rvitem_ready_goods, through
 * the item hooks of FooterItemAdapter, which is given the activity, RecyclerView, list and span
 * count. Each bind fills the title, image, type badge, progress and remaining count. It also wires
 * the picture to open TreasureDetail with the item id under "goodId", and the cart icon to add one
 * unit to the cart.
 */
package cn.tellazo.yylb.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.custom.other.SaveToCart;
import cn.tellazo.yylb.common.responsebean.load_all.Fastest;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.utils.StringCheck;

import com.belnoro.xutil.footer.FooterItemAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 最新揭晓Adapter
 */

public class ToAnnouceAdapter extends FooterItemAdapter<Fastest> {

    /**
     * Used for Glide, for building the detail intent and for SaveToCart; the same activity is also
     * passed to the superclass.
     */
    private Activity mActivity;


    public ToAnnouceAdapter(Activity mActivty, RecyclerView mRecyclerView, List<Fastest> mItems, int span) {
        super(mActivty, mRecyclerView, mItems, span);
        this.mActivity=mActivty;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.rvitem_ready_goods, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final Fastest fastest, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        if (fastest!=null){
            /**
             * 1. 设置图片
             * 2. 商品名称
             * 3. 是否是10元专区
             * 4. 剩余值
             */
            String title = fastest.getTitle();//商品名称
            String thumb = fastest.getThumb();//商品图片地址
            String shengyu=fastest.getShenyurenshu();//剩余
            String zongrenshu=fastest.getZongrenshu();
            String canyurenshu=fastest.getCanyurenshu();
            int isten=fastest.getIsShiyuan();
            int isquota = fastest.getIsQuota();//是否是限量专区
            // Clears any badge left from a recycled row; when both flags are 1 the limited-quota
            // badge is set last and wins.
            holder.iv_type_logo.setImageResource(0);
            if (isten==1) {
                holder.iv_type_logo.setImageResource(R.mipmap.ic_10yuan);
            }
            if (isquota==1) {
                holder.iv_type_logo.setImageResource(R.mipmap.ic_limit);
            }

            //1. 数据获取： 商品名称
            if (StringCheck.isValid(title)) {
                //将商品名称中的&nbsp;替换成空格
                if (title.contains("&nbsp;")) {
                    title = title.replace("&nbsp;", " ");
                }
                holder.tv_title.setText(title);
            }
            // 商品图片
            if (StringCheck.isValid(thumb)) {
                // DiskCacheStrategy.RESULT makes Glide cache the resized image rather than the
                // full source.
                Glide.with(mActivity).load(LoadManager.BaseImgUrl+thumb).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.iv_icon);
            }
            if(StringCheck.isValid(zongrenshu)){
                double allpeople = Double.valueOf(zongrenshu);//总需人次
                // a missing participant count is nobody yet
                double joinnumber = StringCheck.isValid(canyurenshu) ? Double.valueOf(canyurenshu) : 0;//已参与人数
                //设置进度条的变化
                double progress = (joinnumber/allpeople) * 100.0;
                // Same truncating percentage as the search list, e.g. 50 joined of 200 needed
                // gives 25 and "25%"; the bar is left as it is when the total is missing.
                holder.progressBar.setProgress((int) progress);
                holder.tv_progressValue.setText((int) progress + "%");
            }
            //剩余人数
            if (StringCheck.isValid(shengyu)) {
                // The remaining count is shown as the raw string from the item.
                holder.tv_over.setText(shengyu);
            }
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mActivity, TreasureDetail.class);
                    // Unlike the search list, the item id travels in the intent under "goodId".
                    intent.putExtra("goodId", fastest.getId());
                    mActivity.startActivity(intent);
                }
            });
            holder.iv_cart_ready.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveToCart saveToCart=new SaveToCart();
                    // Always adds a quantity of 1, with no success or failure listener attached.
                    saveToCart.Save(mActivity,fastest.getId(),String.valueOf(1));
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon, iv_type_logo,iv_cart_ready;
        private TextView tv_title, tv_progressValue, tv_over;
        private ProgressBar progressBar;
        public MyViewHolder(View itemView) {
            super(itemView);
            //调用自适应布局
            AutoUtils.autoSize(itemView);
            // Views are looked up once per holder, so each bind only sets values on them.
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_goods_pic_ready);
            iv_type_logo = (ImageView) itemView.findViewById(R.id.iv_type_logo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_goods_title_ready);
            tv_progressValue = (TextView) itemView.findViewById(R.id.tv_progressValue_ready);
            tv_over = (TextView) itemView.findViewById(R.id.tv_surplus_person_ready);
            iv_cart_ready= (ImageView) itemView.findViewById(R.id.iv_cart_ready);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_ready);

        }
    }

}
