/*
 * Shows a list of strings in a RecyclerView, one per row. onCreateItemViewHolder inflates
 * R.layout.rvitem_code into a SearchHolder, and onBindItemViewHolder writes the string at each
 * row's position into that holder's buy_code TextView.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.yylb.R;

import com.belnoro.xutil.footer.FooterItemAdapter;

import java.util.List;

/**
 * 夺宝号
 */

public class CodeDialogAdapter extends FooterItemAdapter<String> {
    private Activity mActivity;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> data;

    public CodeDialogAdapter(Activity activity, RecyclerView recyclerView, List<String> data) {
        super(activity, recyclerView, data,3);
        mActivity = activity;
        mContext = activity;
        mInflater = LayoutInflater.from(mContext);

        this.data = data;

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, String item, int position) {
        // The cast holds because item holders come from onCreateItemViewHolder below, which only
        // builds SearchHolder.
        CodeDialogAdapter.SearchHolder searchHolder = (CodeDialogAdapter.SearchHolder) holder;
        // Reads the list stored at construction by position rather than the item argument, so that
        // list must stay in step with what the base class displays.
        searchHolder.title.setText(data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to itself; the parent still
        // supplies the layout params.
        final View convertView = mInflater.inflate(R.layout.rvitem_code, parent, false);
        CodeDialogAdapter.SearchHolder holder = new CodeDialogAdapter.SearchHolder(convertView);
        return holder;
    }

    class SearchHolder extends RecyclerView.ViewHolder {

        TextView title;


        public SearchHolder(View ConvertView)

        {
            super(ConvertView);

            title = (TextView) ConvertView.findViewById(R.id.buy_code);



        }
    }
}
