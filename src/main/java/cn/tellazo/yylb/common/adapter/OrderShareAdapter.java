/*
 * Shows the order-show posts for a goods item as RecyclerView rows that use the same row layout as
 * MyShowAdapter. Each bind sets the poster name, comment and relative time. It shows or hides the
 * like-count block and clears and reloads the avatar and up to three 50x50 thumbnails through
 * Glide. The list is fixed at construction, and a tap on a row with a valid sd_id opens
 * OrderShowDetail. The view holder scales its row with AutoUtils and keeps references to all the
 * views it binds.
 */
package cn.tellazo.yylb.common.adapter;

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
import cn.tellazo.yylb.common.responsebean.ordershare.Goodsshaidan;
import cn.tellazo.yylb.ui.main.activity.OrderShowDetail;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderShareAdapter extends RecyclerView.Adapter<OrderShareAdapter.MyViewViewHolder> {

    private Context mContext;

    /**
     * Extra key under which the post id goes to OrderShowDetail; it has the same value as
     * MyShowAdapter.SHANDANKEY.
     */
    public static final String SHANDANKEY = "sd_id";
    private LayoutInflater layoutInflater;
    /**
     * Set only in the constructor and held by reference. It must not be null, since getItemCount
     * calls size() on it.
     */
    private List<Goodsshaidan> beanList;


    public OrderShareAdapter(Context context, List<Goodsshaidan> beanList) {
        this.layoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.beanList = beanList;
    }

    @Override
    public MyViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated into parent's layout params without attaching; RecyclerView attaches the row
        // itself.
        View itemView = layoutInflater.inflate(R.layout.rvitem_show_order, parent, false);
        MyViewViewHolder holder = new MyViewViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewViewHolder holder, int position) {


        final Goodsshaidan  bean = beanList.get(position);

        if (bean != null) {
            // Declared final so the click listener created further down can capture them.
            final String name = bean.getUsername();
            final String userimg = bean.getUserimg();
            String content = bean.getSd_content();
            String num = bean.getSd_zhan();
            String time = bean.getSd_time();
            if (StringCheck.isValid(time)) {
                holder.tv_order_time.setText(TimeUtil.friendly_time(time));
            }
            // These two are set without a check. TextView shows empty text for a null value, so a
            // recycled row never keeps the previous poster's name or comment.
            holder.nc_order.setText(name);
            holder.pl_order.setText(content);
            if (StringCheck.isValid(num)) {
                // The like-count layout is shown only when num is valid, and hidden again otherwise.
                holder.dianzan_layout_showorder.setVisibility(View.VISIBLE);
                holder.tv_dianzan_number_showorder.setText(num);
            } else {
                holder.dianzan_layout_showorder.setVisibility(View.GONE);
            }
            // Base URL that every relative photo name from the split list is appended to.
            String imgUrl = LoadManager.BaseImgUrl;
            String thumb = bean.getSd_photolist();
            // Rows are recycled: the avatar and pictures go back to their defaults, and a load still
            // running for the previous item is cancelled, before this item's loads.
            Glide.clear(holder.iv_head_order);
            Glide.clear(holder.iv_pic1_order);
            Glide.clear(holder.iv_pic2_order);
            Glide.clear(holder.iv_pic3_order);
            holder.iv_head_order.setImageResource(R.mipmap.head_default);
            holder.iv_pic1_order.setImageResource(R.mipmap.goods_default);
            holder.iv_pic2_order.setImageResource(R.mipmap.goods_default);
            holder.iv_pic3_order.setImageResource(R.mipmap.goods_default);
            if (StringCheck.isValid(thumb)) {
                String[] imgUrls = thumb.split(";");
                // At most three are shown. Example: "a;b" gives length 2, so case 2 loads pic1 and
                // pic2; four or more names load the first three, as case 3.
                switch (Math.min(imgUrls.length, 3)) {
                    // There is no case 0: a photo list of only separators, such as ";", splits to
                    // an empty array, so no case runs and all three default pictures stay.
                    case 1: {
                        String url1 = imgUrl + imgUrls[0];
                                // override(50,50) makes Glide decode each thumbnail at 50x50
                                // pixels, whatever the size of the ImageView, which keeps bitmap
                                // memory small.
                                Glide.with(mContext).load(url1)
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .override(50,50)
                                        .into(holder.iv_pic1_order);
                        break;
                    }
                    case 2: {
                        String url1 = imgUrl + imgUrls[0];
                                Glide.with(mContext).load(url1)
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .override(50,50)
                                        .into(holder.iv_pic1_order);
                        String url2 = imgUrl + imgUrls[1];
                                Glide.with(mContext).load(url2)
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .override(50,50)
                                        .into(holder.iv_pic2_order);
                        break;
                    }
                    case 3: {
                        String url1 = imgUrl + imgUrls[0];
                                Glide.with(mContext).load(url1)
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .override(50,50)
                                        .into(holder.iv_pic1_order);
                        String url2 = imgUrl + imgUrls[1];
                                Glide.with(mContext).load(url2)
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .override(50,50)
                                        .into(holder.iv_pic2_order);
                        String url3 = imgUrl + imgUrls[2];
                                Glide.with(mContext).load(url3)
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .override(50,50)
                                        .into(holder.iv_pic3_order);
                        break;
                    }
                }
            }

            // An avatar value containing "http" is loaded as it stands. Otherwise it is a relative
            // name and gets the base image URL in front, e.g. BaseImgUrl + "u1.png".
            if (StringCheck.isValid(userimg)) {
                String hpurl ;
                if(userimg.contains("http")){
                    hpurl = userimg;
                }else{
                    hpurl = LoadManager.BaseImgUrl + userimg;
                }
                Glide.with(mContext)
                        .load(hpurl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.iv_head_order);
            }
            // The id is read here, after images are queued, and the listener below captures it as
            // a final local.
            final String shaiDanId = bean.getSd_id();
            if (StringCheck.isValid(shaiDanId)) {
                // A listener is set only for a valid sd_id (a reused row drops its old one). It
                // passes the poster's image and name under "img" and "userName" along with the id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, OrderShowDetail.class)
                                .putExtra(SHANDANKEY, shaiDanId)
                                .putExtra("img",userimg)
                                .putExtra("userName",name)
                        );
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Row count follows the list's current size, including null entries, which bind nothing.
        return beanList.size();
    }

    /**
     * Keeps the row's views, looked up once when the row is inflated.
     */
    class MyViewViewHolder extends RecyclerView.ViewHolder {
        private AutoLinearLayout dianzan_layout_showorder;
        private ImageView iv_head_order;
        private ImageView iv_pic1_order;
        private ImageView iv_pic2_order;
        private ImageView iv_pic3_order;
        private TextView nc_order;
        private TextView pl_order;
        private TextView tv_order_time;
        private TextView tv_dianzan_number_showorder;


        public MyViewViewHolder(View itemView) {
            super(itemView);
            // AutoUtils from the AutoLayout library adjusts this row's sizes for the screen. This
            // happens once, when the holder is created, not on each bind.
            AutoUtils.autoSize(itemView);
            iv_head_order = (ImageView) itemView.findViewById(R.id.iv_head_order);
            iv_pic1_order = (ImageView) itemView.findViewById(R.id.iv_pic1_order);
            iv_pic2_order = (ImageView) itemView.findViewById(R.id.iv_pic2_order);
            iv_pic3_order = (ImageView) itemView.findViewById(R.id.iv_pic3_order);
            nc_order = (TextView) itemView.findViewById(R.id.nc_order);
            pl_order = (TextView) itemView.findViewById(R.id.pl_order);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
            tv_dianzan_number_showorder = (TextView) itemView.findViewById(R.id.tv_dianzan_number_showorder);
            // The cast requires the layout to declare this view as an AutoLinearLayout; any other
            // type throws ClassCastException when the holder is created.
            dianzan_layout_showorder = (AutoLinearLayout) itemView.findViewById(R.id.dianzan_layout_showorder);
        }


    }
}
