/*
 * Lists past draws as RecyclerView rows: winner avatar and name, share count, winning code,
 * relative draw time, draw number and an IP field. The list comes only from the constructor. Each
 * bind reads the Record and its q_user, falls back to a default winner name, and loads the avatar
 * through Glide.
 */
package cn.tellazo.yylb.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.pastreveal.Record;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 *  往期揭晓的adapter
 */

public class PastRevealAdapter extends RecyclerView.Adapter<PastRevealAdapter.MyViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * List of past draws, shared with the caller and never replaced.
     */
    private List<Record> recordBean;


    /**
     * records is the list of Record rows. It is held by reference, not copied, and must not be
     * null for getItemCount.
     */
    public PastRevealAdapter(Context context, List<Record> records){

        this.mContext = context;
        this.recordBean = records;

        mInflater  = LayoutInflater.from(context);

    }


    /**
     * Looks up the seven bound views once per inflated row.
     */
    class MyViewHolder extends  RecyclerView.ViewHolder{

        ImageView iv_hp;
        TextView  tv_winner_name ;
        TextView tv_play_number_past ;
        TextView tv_treasureCode ;
        TextView tv_revealTime ;
        TextView tv_reveal_qihao;
        TextView tv_ip ;


        public MyViewHolder(View convertView){
            super(convertView);
            // The super constructor has already stored convertView in itemView, so this scales the
            // same view whose children are found below.
            AutoUtils.autoSize(itemView);
            iv_hp = (ImageView) convertView.findViewById(R.id.iv_announce_past);
            tv_winner_name = (TextView) convertView.findViewById(R.id.tv_winner_past);
            tv_play_number_past = (TextView) convertView.findViewById(R.id.tv_play_number_past);
            tv_treasureCode = (TextView) convertView.findViewById(R.id.tv_lbCode_past);
            tv_revealTime = (TextView) convertView.findViewById(R.id.tv_announce_date_past);
            tv_reveal_qihao = (TextView) convertView.findViewById(R.id.tv_announce_qihao);
            tv_ip = (TextView) convertView.findViewById(R.id.tv_ip);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View contentview = mInflater.inflate(R.layout.rvitem_past_announce, parent, false);

        MyViewHolder holder = new MyViewHolder(contentview);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


       Record record  = recordBean.get(position);

        // A null entry is only logged, and its row gets none of the calls below.
        if(record == null){
            LogUtil.d("PastRevealAdapter 中的record对象为空");
        }else{
            String imgurl = record.getQ_user().getImg();
            String winnerName = record.getQ_user().getUsername();

            // When the winner name fails the check, the fixed default label is shown instead.
            if (!StringCheck.isValid(winnerName)) {
                winnerName = "领宝用户";
            }
            String showtime = TimeUtil.friendly_time(record.getQ_end_time());
            String playnumber = record.getShopnumber();
            String code = record.getQ_user_code();
            String qihao = record.getQishu();

            holder.tv_winner_name.setText(winnerName);
            holder.tv_play_number_past.setText(playnumber);
            holder.tv_revealTime.setText(showtime);
            holder.tv_treasureCode.setText(code);
            // Wraps the draw number in the Chinese "第…期" pattern; a qihao of "12" shows as "第12期".
            holder.tv_reveal_qihao.setText("第" + qihao +"期");
            holder.tv_ip.setText( record.getIp());

            if (StringCheck.isValid(imgurl)) {

                // A relative avatar name gets the base image URL in front; a value containing
                // "http" is loaded as it stands.
                if (!imgurl.contains("http")) {
                    imgurl = LoadManager.BaseImgUrl + imgurl;
                }
                // No disk cache strategy is set here, so Glide uses its default, unlike the other
                // adapters.
                Glide.with(mContext)
                        .load(imgurl)
                        .into(holder.iv_hp);
            }
        }

    }



    @Override
    public int getItemCount() {
        // One row per entry; the list must not be null.
        return recordBean.size();
    }

}
