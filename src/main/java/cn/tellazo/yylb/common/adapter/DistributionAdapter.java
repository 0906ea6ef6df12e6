/*
 * Shows a list of Peisong entries as title rows in a RecyclerView and opens
 * GoodsDistributionDetail when a row is tapped. The constructor keeps the caller's list by
 * reference and builds the inflater from the activity. onCreateViewHolder inflates the shared
 * distribution/guarantee row, and onBindViewHolder fills in the title and wires the click.
 * getItemCount reads the list size directly, so the list must be non-null.
 */
package cn.tellazo.yylb.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.distribution.Peisong;
import cn.tellazo.yylb.ui.user.activity.help.GoodsDistributionDetail;
import cn.tellazo.yylb.utils.StringCheck;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class DistributionAdapter extends RecyclerView.Adapter<DistributionAdapter.MyViewHolder>{

	/**
	 * Intent extra key under which the tapped entry's content string goes to the detail screen.
	 */
	public static final String DetailContentKey = "content";

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Peisong> peisongItems;
	private Activity mActivity;
	
	public DistributionAdapter(Activity activity, List<Peisong> itemList) {
		this.peisongItems = itemList;
		this.mContext = activity;
		this.mInflater = LayoutInflater.from(mContext);
		this.mActivity = activity;
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = mInflater.inflate(R.layout.rvitem_distribution_guarantee, parent, false);
		MyViewHolder holder = new MyViewHolder(convertView);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// A null entry gets neither a title nor a click listener; only non-null entries are bound.
		final Peisong peisong = peisongItems.get(position);
		if (peisong != null) {
			String title = peisong.getTitle();
			if (StringCheck.isValid(title)) {
				holder.distribution_item.setText(title);
			}
			
			// The listener captures this entry, so a tap sends the content of the item bound here,
			// and it starts the detail from the stored Activity.
			holder.itemview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, GoodsDistributionDetail.class);
					intent.putExtra(DetailContentKey, peisong.getContent());
					mActivity.startActivity(intent);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return peisongItems.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder{

		private View itemview;
		private TextView distribution_item;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			// AutoUtils scales the inflated row before its title view is looked up.
			AutoUtils.autoSize(itemView);
			itemview = itemView;
			distribution_item = (TextView) itemView.findViewById(R.id.tv_distribution_guarantee);
		}
		
	}
	
}
