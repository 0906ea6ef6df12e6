/*
 * Shows a user's own order-show posts as rows of a RecyclerView, each with poster name, relative
 * time, comment text, like count, avatar and up to three photos. The caller supplies the list at
 * construction and can swap it later through updateData, which redraws every row. onBindViewHolder
 * first resets a recycled row to defaults, then fills in whatever fields of the record pass
 * StringCheck.isValid, and loads images through Glide. Tapping a row with a valid sd_id opens
 * OrderShowDetail for that post.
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
import cn.tellazo.yylb.common.responsebean.myshow.Myshaidan;
import cn.tellazo.yylb.ui.main.activity.OrderShowDetail;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 我的晒单
 */

public class MyShowAdapter extends RecyclerView.Adapter<MyShowAdapter.MyViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Intent extra key for the clicked post's id, read by OrderShowDetail; OrderShareAdapter
     * declares the same value.
     */
    public static final String SHANDANKEY = "sd_id";
    /**
     * Held by reference, not copied, so later changes the caller makes to this list show up on the
     * next bind; it must not be null because getItemCount calls size() on it.
     */
    private List<Myshaidan> recordList;

    /**
     * Replaces the whole list reference. notifyDataSetChanged then makes RecyclerView rebind every
     * visible row, with no per-item change animations.
     */
    public void updateData(List<Myshaidan> recordList){

        this.recordList = recordList;
        notifyDataSetChanged();

    }

    public MyShowAdapter(Context context, List<Myshaidan> recordList){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.recordList = recordList;
    }


    /**
     * Looks up the eight row views once per inflated row, so each bind reuses these references
     * instead of searching the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView headerIcon, pic1, pic2, pic3;
        TextView nickname, showtime, comment, dianzan;

        public MyViewHolder(View convertView){

            super(convertView);
            headerIcon = (ImageView) convertView.findViewById(R.id.iv_head_order);
            nickname = (TextView) convertView.findViewById(R.id.nc_order);
            showtime = (TextView) convertView.findViewById(R.id.tv_order_time);
            comment = (TextView) convertView.findViewById(R.id.pl_order);
            pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1_order);
            pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2_order);
            pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3_order);
            dianzan = (TextView) convertView.findViewById(R.id.tv_dianzan_number_showorder);

        }


    }





    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent lets the row XML's layout params apply, and attachToRoot false leaves
        // adding the view to RecyclerView itself.
        View convertView = mInflater.inflate(R.layout.rvitem_show_order, parent, false);
        MyViewHolder holder = new MyViewHolder(convertView);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView only binds positions from 0 up to getItemCount() - 1, so the index is
        // always in range for the current list.
        Myshaidan record = recordList.get(position);

        if (record != null) {
            // These locals are final because the anonymous click listener below captures them.
            final String username = record.getUsername();
            String showtime = TimeUtil.friendly_time(record.getSd_time());
            String comment = record.getSd_content();
            String photolist = record.getSd_photolist();
            final String userImage = record.getUserimg();
            final String sd_id = record.getSd_id();
            // This listener passes the id together with the poster's image and name. A reused row
            // whose record has no valid id drops its old one.
            if (StringCheck.isValid(sd_id)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, OrderShowDetail.class)
                                .putExtra(SHANDANKEY, sd_id)
                                .putExtra("img", userImage)
                                .putExtra("userName", username)
                        );
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
            String dianzan = record.getSd_zhan();

            // Rows are recycled: texts and pictures go back to what a new row shows, and a load
            // still running for the previous record is cancelled, before this record's values.
            holder.nickname.setText("");
            holder.showtime.setText("");
            holder.comment.setText("");
            holder.dianzan.setText("0");
            Glide.clear(holder.headerIcon);
            Glide.clear(holder.pic1);
            Glide.clear(holder.pic2);
            Glide.clear(holder.pic3);
            holder.headerIcon.setImageResource(R.mipmap.head_default);
            holder.pic1.setImageResource(R.mipmap.goods_default);
            holder.pic2.setImageResource(R.mipmap.goods_default);
            holder.pic3.setImageResource(R.mipmap.goods_default);

            if (StringCheck.isValid(username)) {
                holder.nickname.setText(username);
            }
            if (StringCheck.isValid(showtime))
                holder.showtime.setText(showtime);


            if (StringCheck.isValid(comment)) {
                holder.comment.setText(comment);
            }
            if (StringCheck.isValid(dianzan)) {
                holder.dianzan.setText(dianzan);
            }


            // Photo names are separated by ';'. Example: "a.jpg;b.jpg;" gives two names, because
            // String.split drops trailing empty strings. A value of only ";" gives an empty array,
            // so nothing loads and the default pictures stay.
            if (StringCheck.isValid(photolist)) {

                String imgs[] = photolist.split(";");
                String baseurl = LoadManager.BaseImgUrl;


                if (imgs.length > 0) {
                    // Each name is appended to the base image URL, e.g. BaseImgUrl + "a.jpg". With
                    // DiskCacheStrategy.RESULT, Glide keeps the decoded and resized image on disk,
                    // not the raw download.
                    String url = baseurl + imgs[0];
                    Glide.with(mContext)
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.pic1);

                    // The second and third photos load only when the list has that many names. Any
                    // names past the third are ignored.
                    if (imgs.length > 1) {
                        String url2 = baseurl + imgs[1];
                        Glide.with(mContext)
                        .load(url2)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.pic2);
                    }

                    if (imgs.length > 2) {
                        String url3 = baseurl + imgs[2];
                        Glide.with(mContext)
                        .load(url3)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.pic3);
                    }
                }


            }
            if (StringCheck.isValid(userImage)) {
                String hpurl ;
                // An avatar value containing "http" is used as a full URL as it stands. Any other
                // value is treated as a relative name and gets the base image URL in front.
                if(userImage.contains("http")){
                    hpurl = userImage;
                }else{
                    hpurl = LoadManager.BaseImgUrl + userImage;
                }
                Glide.with(mContext)
                        .load(hpurl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.headerIcon);
            }
        }
    }
    @Override
    public int getItemCount() {
        // One row per list entry, including null entries, which bind nothing.
        return recordList.size();
    }











}
