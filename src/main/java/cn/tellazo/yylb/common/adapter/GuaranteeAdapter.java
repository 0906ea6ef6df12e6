/*
 * Shows a list of Yunbaozhang entries as title rows in a RecyclerView and opens YgguaranteeDetail
 * when a row is tapped. It reuses the distribution/guarantee row layout and its single title view.
 * The constructor keeps the given list by reference and takes its inflater from the activity.
 * Binding writes the title and attaches a listener that forwards the entry's content. The row
 * count is the list size, so the list must be non-null.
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
import cn.tellazo.yylb.common.responsebean.yunbaozhang.Yunbaozhang;
import cn.tellazo.yylb.ui.user.activity.help.YgguaranteeDetail;
import cn.tellazo.yylb.utils.StringCheck;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GuaranteeAdapter extends RecyclerView.Adapter<GuaranteeAdapter.MyViewHolder>{

	/**
	 * Extra key that carries the tapped entry's content to YgguaranteeDetail.
	 */
	public static final String DetailContentKey = "content";

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Yunbaozhang> yunbaozhangItems;
	private Activity mActivity;
	
	public GuaranteeAdapter(Activity activity, List<Yunbaozhang> itemList) {
		this.yunbaozhangItems = itemList;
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
		// Null entries are skipped entirely: no title is set and no listener is attached.
		final Yunbaozhang yunbaozhang = yunbaozhangItems.get(position);
		if (yunbaozhang != null) {
			String title = yunbaozhang.getTitle();
			// The title is written only when StringCheck accepts it, so an invalid title sets no
			// text on the row.
			if (StringCheck.isValid(title)) {
				holder.guarantee_item.setText(title);
			}
			
			// The final local lets the listener send the content of the entry bound at this
			// moment, launched from the stored Activity.
			holder.itemview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, YgguaranteeDetail.class);
					intent.putExtra(DetailContentKey, yunbaozhang.getContent());
					mActivity.startActivity(intent);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return yunbaozhangItems.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder{

		private View itemview;
		private TextView guarantee_item;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			// Row dimensions are scaled by AutoUtils before the title view is found.
			AutoUtils.autoSize(itemView);
			itemview = itemView;
			guarantee_item = (TextView) itemView.findViewById(R.id.tv_distribution_guarantee);
		}
		
	}
	
}
