/*
 * Lists the user's winning Records, one rvitem_mywrecord row each, from a list that updateData can
 * replace. Each bind fills the issue and title, entries, winning number, draw time and image, and
 * sets the show-order button to one of two states from the record's flag. For a record not yet
 * shown, tapping the button hands its shopid both to MyApplication and to the ShopidInter callback
 * given at construction. The logistics link opens LogisticsStateActivity with the shopid and the
 * button's current label, and the row body opens TreasureDetail with the shopid.
 */
package cn.tellazo.yylb.common.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.personal_winrecord.Record;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.ui.user.activity.LogisticsStateActivity;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 中奖记录展示
 */

public class WinningRecordAdapter extends RecyclerView.Adapter<WinningRecordAdapter.MyViewHolder> {
    /**
     * Both context fields hold the activity passed to the constructor; mContext feeds the inflater
     * and Glide, mActivity the resources and intents.
     */
    private Activity mActivity;
    private Context mContext;
    private LayoutInflater mInflater;
    //中奖的结果
    private List<Record> resultList;
    /**
     * Intent extra keys; GOOD_ID is used for both the logistics and the detail screens.
     */
    public static final String GOOD_ID = "goodId";
    public static final String SHOW_STATE = "showstate";

    /**
     * Receives the shopid when the user taps the show-order button of a record not yet shown.
     */
    private ShopidInter shopidInter;
    public WinningRecordAdapter(Activity mContext, List<Record> resultList, ShopidInter shopidInter) {
        this.mActivity = mContext;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.resultList = resultList;
        this.shopidInter = shopidInter;
    }

    //更新数据
    public void updateData(List<Record> data) {
        // Swaps in a new list and redraws all rows; the list must be non-null because getItemCount
        // reads its size.
        this.resultList = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.rvitem_mywrecord, parent, false);
        MyViewHolder holder = new MyViewHolder(convertView);
        return holder;
    }

    /**
     * setBackground needs API 16 (Jelly Bean), hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Record record = resultList.get(position);
        if (record != null) {
            boolean hasShow = record.getIsShaiDan();//判断是否已经晒单
            String title = record.getShopname();//商品名称
            if (null != title && title.contains("&nbsp;")) {
                title = title.replace("&nbsp;", " ");
            }
            int isten=record.getIsShiyuan();//判断是否为10元专区
            int limit=record.getIslimit();//判断是否为限量专区
            // The badge is cleared first for recycled rows; if both flags are 1 the limited badge
            // overrides the ten-yuan one.
            holder.iv_tenlogo.setImageResource(0);
            if (isten==1){
                holder. iv_tenlogo.setImageResource(R.mipmap.ic_10yuan);
            }
            if (limit==1){
                holder. iv_tenlogo.setImageResource(R.mipmap.ic_limit);
            }
            String qishu = record.getShopqishu();//期数
            String renci = record.getGonumber();//参与人次
            String luckynumber = record.getHuode();//获得中奖号码
            // The draw time is formatted by TimeUtil.friendly_time before the validity check
            // below.
            String endTime = TimeUtil.friendly_time(record.getTime());//开奖时间
            String thumb = record.getThumb();

            if (StringCheck.isValid(title)) {
                // Same "(第qishu期) title" format as the search list, after &nbsp; has been replaced
                // by a space.
                holder.title.setText("(第" + qishu + "期) " + title);
            }
            if (StringCheck.isValid(renci)) {
                holder.renci.setText(renci);
            }
            if (StringCheck.isValid(luckynumber)) {
                holder.luckynumber.setText(luckynumber);
            }
            if (StringCheck.isValid(endTime)) {
                holder.jxtime.setText(endTime);
            }
            if (StringCheck.isValid(thumb)) {
                String url = LoadManager.BaseImgUrl + thumb;
                Glide.with(mContext)
                        .load(url)
                        .into(holder.icon);
            }

            // Red text and clickability are reset on every bind because holders are reused; the
            // already-shown branch then overrides both.
            holder.toshow.setTextColor(mActivity.getResources().getColor(R.color.red));
            holder.toshow.setClickable(true);
            //设置晒单的两种情况
            if (true == hasShow) {
                // Already shown: filled background, white text and a label that is not clickable.
                holder.toshow.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_red_f));
                holder.toshow.setTextColor(Color.parseColor("#ffffff"));
                holder.toshow.setText("已晒单");
                holder.toshow.setClickable(false);
            } else if (false == hasShow) {
                // Not yet shown: outlined background, red text, and a tap that stores the shopid
                // in MyApplication before calling the ShopidInter callback.
                holder.toshow.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_red_bianf));
                holder.toshow.setTextColor(Color.parseColor("#FF2D48"));
                holder.toshow.setText("去晒单");
                holder.toshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String shopid = record.getShopid();
                        MyApplication.setSelectedShopId(shopid);
                        //去晒单,将bean中的shopid传递到晒单页面
                        shopidInter.success(shopid);

                    }
                });
            }
            //去查看物流信息
            holder.tologistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the label at tap time, so the logistics screen gets whichever state
                    // text was bound last.
                    String showstate = holder.toshow.getText().toString();
                    String shopid = record.getShopid();
                    Intent intent = new Intent(mActivity, LogisticsStateActivity.class);
                    intent.putExtra(GOOD_ID, shopid);
                    //将晒单的状态也传递到物流页面
                    intent.putExtra(SHOW_STATE, showstate);
                    mActivity.startActivity(intent);
                }
            });

            //点击进入商品详情页面
            holder.wrecord2detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开启商品详情页面
                    String shopid = record.getShopid();
                    Intent intent = new Intent(mActivity, TreasureDetail.class);
                    // Passes the shopid under the same goodId key that ToAnnouceAdapter uses for
                    // this screen.
                    intent.putExtra(GOOD_ID, shopid);
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per record, with no header or footer.
        return resultList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, renci, luckynumber, jxtime, toshow, tologistics;
        ImageView icon,iv_tenlogo;
        AutoRelativeLayout wrecord2detail;

        public MyViewHolder(View ConvertView) {
            super(ConvertView);
            //调用自适应布局
            AutoUtils.autoSize(itemView);
            // itemView, set by super, is the same view as ConvertView, so the scaling and these
            // lookups act on one row.
            icon = (ImageView) ConvertView.findViewById(R.id.iv_pic_myWrecord);
            iv_tenlogo = (ImageView) ConvertView.findViewById(R.id.iv_ten);
            title = (TextView) ConvertView.findViewById(R.id.tv_goods_title_myWrecord);
            renci = (TextView) ConvertView.findViewById(R.id.tv_you_play_value_myWrecord);
            luckynumber = (TextView) ConvertView.findViewById(R.id.tv_lucky_value_myWrecord);
            jxtime = (TextView) ConvertView.findViewById(R.id.tv_time_myWrecord);
            toshow = (TextView) ConvertView.findViewById(R.id.tv_showorder_myWrecord);
            tologistics = (TextView) ConvertView.findViewById(R.id.tv_logistics_myWrecord);
            wrecord2detail = (AutoRelativeLayout) ConvertView.findViewById(R.id.wrecord2detail);
        }
    }

    /**
     * Implemented by the screen that hosts this list to start the show-order flow for a shopid.
     */
    public interface ShopidInter {
        void success(String Shopid);
    }
}
