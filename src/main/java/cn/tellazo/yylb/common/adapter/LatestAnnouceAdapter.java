/*
 * Renders latest-announced goods in a RecyclerView built on FooterItemAdapter, which calls
 * onCreateItemViewHolder and onBindItemViewHolder for item rows. Each row shows a picture, a type
 * badge, the title and the issue number. It then branches on the announce flag: "N" shows the
 * winner panel with name, count, lucky code, date and avatar, while "Y" shows a countdown driven
 * by a Timer stored on the holder. onViewRecycled cancels that Timer so a recycled row stops
 * counting. Tapping the picture opens TreasureDetail with the goods id.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.custom.other.TimeLoader;
import cn.tellazo.yylb.common.custom.other.Timer;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.new_reveal.Announced;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;

import com.belnoro.xutil.footer.FooterItemAdapter;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

/**
 * 最新揭晓的物品的列表适配器
 */
public class LatestAnnouceAdapter extends FooterItemAdapter<Announced> {

	private Context mContext;
	public static HashMap<String, Long> mThreadPools = new HashMap<>();

	
	public LatestAnnouceAdapter(Activity activity, RecyclerView recyclerView,
			List<Announced> list) {
		// The base class receives the activity, the RecyclerView and the list, and it hands each
		// item to onBindItemViewHolder already typed as Announced.
		super(activity, recyclerView, list, 2);
		this.mContext = activity;
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, Announced bean,
			int position) {
		// The cast holds because onCreateItemViewHolder creates only MyViewViewHolder for item
		// rows.
		bindview((MyViewViewHolder) holder, bean, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater,
			ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.rvitem_newest_goods, parent,
				false);
		MyViewViewHolder holder = new MyViewViewHolder(itemView);
		return holder;
	}
	
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder vholder) {
		super.onViewRecycled(vholder);
		// The instanceof check passes over other holder types that the base class recycles.
		if (vholder instanceof MyViewViewHolder) {
			MyViewViewHolder holder = (MyViewViewHolder) vholder;		//回收时取消倒计时
			if (holder.mTimer != null) {
				holder.mTimer.cancel();
				// Nulling the field means a later recycle finds no timer left to cancel.
				holder.mTimer = null;
			}
		}
	}
	
	private void bindview(final MyViewViewHolder myHolder, final Announced bean, int position) {
		if (bean != null) {
			String goodId = bean.getId();
			String qishu = bean.getQishu();		//期数
			String title = bean.getTitle();		//商品名称
			int isten = bean.getIsShiyuan();		//是否十元购商品
			int isquota = bean.getIsQuota();		//是否定额购商品
			
			//根据商品种类显示类型图标
			myHolder.iv_type_logo.setImageResource(0);
			// The badge is cleared with resource 0 first so a reused row drops an old badge. If
			// both flags are 1, the quota icon wins because it is set last.
			if (isten == 1) {
				myHolder.iv_type_logo.setImageResource(R.mipmap.ic_10yuan);
			}
			if (isquota == 1) {
				myHolder.iv_type_logo.setImageResource(R.mipmap.ic_limit);
			}
			
			//去除文字中的转移字符
			if (title!=null && title.contains("&nbsp;")) {
				// For example "A&nbsp;B" becomes "A B", while a null title passes straight to
				// setText.
				title = title.replace("&nbsp;", " ");
			}
			
			myHolder.title.setText(title);
			myHolder.qihao.setText(qishu);
			
			String hasshow = bean.getQ_showtime();		//判断是否已经揭晓
			// For "N" the winner panel and avatar replace the countdown; for "Y" the countdown
			// replaces them.
			if (hasshow.equals("N")) {
				myHolder.layout_countdown.setVisibility(View.GONE);
				myHolder.timerView.setVisibility(View.GONE);
				myHolder.layout_showwinner.setVisibility(View.VISIBLE);
				myHolder.iv_winner_head_newest.setVisibility(View.VISIBLE);
				
				// Winner name, count and avatar come from the nested q_user object, which must be
				// non-null for an "N" item.
				String winnerName = bean.getQ_user().getUsername();
				String playnum = bean.getQ_user().getGonumber();
				String luckcode = bean.getQ_user_code();
				
				String date = bean.getQ_end_time();
				
				String userImage = bean.getQ_user().getImg();
				
				// Only the winner name has a fixed placeholder; an invalid count, lucky code or
				// date sets no text.
				if (StringCheck.isValid(winnerName)) {
					myHolder.tv_winner_newest.setText(winnerName);
				}else {
					myHolder.tv_winner_newest.setText("领宝用户");
				}
				if (StringCheck.isValid(playnum)) {
					myHolder.tv_play_number_newest.setText(playnum);
				}
				if (StringCheck.isValid(luckcode)) {
					myHolder.tv_lucky_number_newest.setText(luckcode);
				}
				if (StringCheck.isValid(date)) {
					// The raw end-time string is converted by TimeUtil.getDate before it is shown.
					date = TimeUtil.getDate(date);
					myHolder.tv_announce_date.setText(date);
				}
				
				if (StringCheck.isValid(userImage)) {
					String imgurl = LoadManager.BaseImgUrl + userImage;
					Glide.with(mContext).load(imgurl).into(myHolder.iv_winner_head_newest);
				}
				// Once an item shows its winner, its goods id entry is removed from TimeLoader's
				// shared map.
				if (TimeLoader.mThreadPools.containsKey(goodId)) {
					TimeLoader.mThreadPools.remove(goodId);
				}
				
			}else if (hasshow.equals("Y")) {
				myHolder.layout_countdown.setVisibility(View.VISIBLE);
				myHolder.timerView.setVisibility(View.VISIBLE);
				myHolder.layout_showwinner.setVisibility(View.GONE);
				myHolder.iv_winner_head_newest.setVisibility(View.GONE);
				
				String endtime = bean.getQ_end_time();
				if (StringCheck.isValid(endtime)) {
					// The cast applies before the multiplication, so fractional seconds are
					// dropped: "12.7" becomes 12 and then 12000 ms.
					long end = (long) Double.parseDouble(endtime)* 1000;
					// If the end time has already passed, no timer starts.
					if (end <= MyApplication.getRunTime()) {
						myHolder.timerView.setText("正在计算....");
					} else {
						// Remaining time is the end minus the run time: an end of 12000 with a run
						// time of 10000 gives 2000 ms for the Timer.
						long surplus_time = end - MyApplication.getRunTime();

						// The Timer is kept on the holder so onViewRecycled can cancel it, and it
						// is handed timerView to write into.
						myHolder.mTimer = new Timer(surplus_time, myHolder.timerView);
						myHolder.mTimer.start();
					}
				}
			}
			
			String thumb = bean.getThumb();		//图片url
			// The picture URL is the image base URL plus the thumb path; nothing is loaded when
			// thumb is invalid.
			if (StringCheck.isValid(thumb)) {
				String imgUrl = LoadManager.BaseImgUrl ;
				String url = imgUrl + thumb;
				Glide.with(mContext).load(url).into(myHolder.icon);
			}
			
			// Only the picture is clickable, and it sends the bound bean's id under "goodId".
			myHolder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,TreasureDetail.class);
					intent.putExtra("goodId", bean.getId());
					mContext.startActivity(intent);
				}
			});
		}
	}
	
	class MyViewViewHolder extends RecyclerView.ViewHolder {
		private ImageView icon;		//图片
		private ImageView iv_type_logo;//提供的类型logo
		private TextView title;		//标题
		private TextView qihao;		//期号
		private TextView timerView;		//计时器布局
		/**
		 * The countdown running for this row, or null when none was started or it has been
		 * cancelled on recycle.
		 */
		private Timer mTimer;
		private LinearLayout layout_countdown;		//倒计时布局
		private RelativeLayout layout_showwinner;	//显示中奖用户
		private TextView tv_winner_newest;		//获奖用户
		private TextView tv_play_number_newest;	//参与次数
		private TextView tv_lucky_number_newest;	//中奖号码
		private TextView tv_announce_date;		//揭晓时间
		private ImageView iv_winner_head_newest;	//获奖用户头像

		public MyViewViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.ib_goods);
			iv_type_logo = (ImageView) itemView.findViewById(R.id.iv_type_logo);
			title = (TextView) itemView.findViewById(R.id.title_goods);
			qihao = (TextView) itemView.findViewById(R.id.on_number);
			timerView = (TextView) itemView.findViewById(R.id.tv_countdown);

			layout_countdown = (LinearLayout) itemView.findViewById(R.id.rl_new_countdown);
			layout_showwinner = (RelativeLayout) itemView.findViewById(R.id.rl_new_showwinner);
			tv_winner_newest = (TextView) itemView.findViewById(R.id.tv_winner_newest);
			tv_play_number_newest = (TextView) itemView.findViewById(R.id.tv_play_number_newest);
			tv_lucky_number_newest = (TextView) itemView.findViewById(R.id.tv_lucky_number_newest);
			tv_announce_date = (TextView) itemView.findViewById(R.id.tv_announce_date);
			iv_winner_head_newest = (ImageView) itemView.findViewById(R.id.iv_winner_head_newest);
		}
	}
		
}
