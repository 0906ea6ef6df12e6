/*
 * Binds mall goods of type BaseTabItem into a RecyclerView grid through the FooterItemAdapter
 * base, which receives the activity, the RecyclerView, the item list and a column count.
 * onCreateItemViewHolder inflates a row and wraps it in MyViewHolder. onBindItemViewHolder then
 * fills in the title, a fill percentage, the remaining count, the picture and a type badge, and
 * attaches two click handlers. A tap on the picture stores the item in MyApplication and opens
 * TreasureDetail. A tap on the cart icon hands the item id to SaveToCart.
 */
package cn.tellazo.yylb.common.adapter.bwmall_adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.custom.other.SaveToCart;
import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.utils.StringCheck;

import com.belnoro.xutil.footer.FooterItemAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

public class BWMallRecyAdapter extends FooterItemAdapter<BaseTabItem> {
    /**
     * Used for Glide loading, for starting TreasureDetail and for saving to the cart from the
     * click handlers; the base class receives the same activity.
     */
    private Activity mActivity;

    public BWMallRecyAdapter(Activity activity, RecyclerView recyclerview, List<BaseTabItem> objects, int columnNum) {
        super(activity, recyclerview, objects, columnNum);
        mActivity = activity;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final BaseTabItem baseTabItem, int position) {
        // A null entry only logs a message and leaves the holder's views untouched.
        if (baseTabItem == null) {
            Log.d("e->FastTabAdapter", "没有商品资源");
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            //获取对应属性
            String qishu = baseTabItem.getQishu();
            String title = baseTabItem.getTitle();
            String zongrenshu = baseTabItem.getZongrenshu();
            String canyurenshu = baseTabItem.getCanyurenshu();
            String shengyurenshu = baseTabItem.getShenyurenshu();
            String thumbUrl = baseTabItem.getThumb();

            if (StringCheck.isValid(title)) {
                // The title text can carry "&nbsp;" entities. They are turned into plain spaces
                // before the period number is prefixed.
                if (title.contains("&nbsp;")) {
                    title = title.replace("&nbsp;", " ");
                }
                // With qishu "12" and title "Red&nbsp;Cup" the text reads "(第12期) Red Cup"; when
                // the title is invalid the text view is not set at all.
                myViewHolder.title.setText("(第" + qishu + "期) " + title );
            }

            // The fill percentage is participants over total, times 100, cut down by the int cast:
            // 30 of 120 shows 25, and 1 of 3 gives 33.33, shown as 33. Without a valid total the
            // bar and label are not touched.
            if (StringCheck.isValid(zongrenshu)) {
                double allpeople = Double.valueOf(zongrenshu);
                // a missing participant count is nobody yet
                double joinnumber = StringCheck.isValid(canyurenshu) ? Double.valueOf(canyurenshu) : 0;
                double progress = joinnumber / allpeople * 100;
                myViewHolder.progressBar.setProgress((int) progress);
                myViewHolder.progressValue.setText((int)progress + "%");
            }

            if (StringCheck.isValid(shengyurenshu)) {
                myViewHolder.remain_people.setText(shengyurenshu);
            }

            if (StringCheck.isValid(thumbUrl)) {
                // Thumbnail values are relative paths, so LoadManager.BaseImgUrl is put in front;
                // centerCrop fills the image view and crossFade fades the picture in.
                String url = LoadManager.BaseImgUrl + thumbUrl;
                Glide.with(mActivity).load(url).centerCrop().crossFade().into(myViewHolder.iv);
            }

            // A new listener is set on each bind, so a recycled holder opens the item it shows now
            // and not the one it was first bound to.
            myViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item reaches TreasureDetail only through MyApplication's selected item,
                    // because the intent carries no extras; the selection has to be stored before
                    // the activity is started.
                    MyApplication.setSelectedItem(baseTabItem);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, TreasureDetail.class);
                    mActivity.startActivity(intent);
                }
            });

            //设置展示产品图标（1、十元专区2、限量专场）
            int isten = baseTabItem.getIsShiyuan();
            int isquota = baseTabItem.getIsQuota();
            // Clearing first removes a badge left over from a recycled row. When both flags are 1
            // the limit badge wins, because it is set last.
            myViewHolder.iv_type_logo.setImageResource(0);
            if (isten == 1) {
                myViewHolder.iv_type_logo.setImageResource(R.mipmap.ic_10yuan);
            }
            if (isquota == 1) {
                myViewHolder.iv_type_logo.setImageResource(R.mipmap.ic_limit);
            }

            //加入购物车
            myViewHolder.addto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a new SaveToCart and passes it the activity, the item id and
                    // the string "1".
                    SaveToCart saveToCart = new SaveToCart();
                    //加入商品到购物车
                    saveToCart.Save(mActivity, baseTabItem.getId(), String.valueOf(1));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the row to the
        // parent.
        View convertView = inflater.inflate(R.layout.rvitem_lbmall, parent, false);
        MyViewHolder holder = new MyViewHolder(convertView);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView iv;
        ImageView iv_type_logo;
        TextView title;
        ProgressBar progressBar;
        TextView progressValue;
        ImageView addto;
        TextView remain_people;


        public MyViewHolder(View ConvertView) {
            super(ConvertView);
            rootLayout = (RelativeLayout) ConvertView.findViewById(R.id.item_layout_lbmall);
            iv = (ImageView) ConvertView.findViewById(R.id.iv_goods_pic_lbmall);
            iv_type_logo = (ImageView) ConvertView.findViewById(R.id.iv_type_logo);
            title = (TextView) ConvertView.findViewById(R.id.tv_goods_title_lbmall);
            progressBar = (ProgressBar) ConvertView.findViewById(R.id.pb);
            // The maximum is 100, so the percentage worked out in onBindItemViewHolder can go
            // straight into setProgress.
            progressBar.setMax(100);
            progressValue = (TextView) ConvertView.findViewById(R.id.tv_progressvalue_lbmall);

            addto = (ImageView) ConvertView.findViewById(R.id.iv_cart_lbmall);

            remain_people = (TextView) ConvertView.findViewById(R.id.tv_surplus_person_lbmall);
        }
    }
}
