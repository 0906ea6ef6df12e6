/*
 * Keeps the data list and the footer view for a RecyclerView adapter whose last position is a
 * loading footer. The adapter passes item count, view types and holder creation to this class.
 * getItemCount reports the list size plus one, and getItemViewType marks the last position as the
 * footer. createFooter inflates the footer hidden, and its holder stores the footer's progress bar
 * in this binder, where NotifyFooterChange and pullToRefresh later read it. update, loadmore and
 * pullToRefresh change the list and then call notifyDataSetChanged on the adapter given to the
 * constructor.
 */
package com.belnoro.xutil.footer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnoro.xutil.R;

import java.util.List;

public class FooterBinder<T> {

    /**
     * View type values returned by getItemViewType; FooterItemAdapter compares against them to
     * choose which holder to create.
     */
    public static final int TYPE_ITEM = 10;
    public static final int TYPE_FOOTER = 11;

    private List<T> beanList;
    private View FootView;
    private TextView tv_loadText;
    private ProgressBar mLoadProgress;
    /**
     * The adapter passed in; each list change here ends with notifyDataSetChanged on it.
     */
    private RecyclerView.Adapter mAdapter;


    public FooterBinder(FooterItemAdapter adapter, List<T> list) {
        mAdapter = adapter;
        beanList = list;
    }

    public void setGridSpanCount(RecyclerView recyclerView, int spanCount) {
        // Any layout manager will do; the span lookup is installed only for a GridLayoutManager.
        setSpanCount(recyclerView.getLayoutManager(), spanCount);
    }

    /** 显示Footer*/
    public void showFooter(){
        if (FootView!=null&&FootView.getVisibility()==View.GONE){
            FootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏Footer
     */
    public void hideFooter(){
        if (FootView!=null&&FootView.getVisibility()==View.VISIBLE){
            FootView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建表尾视图
     */
    public FooterViewHolder createFooter(LayoutInflater inflater, ViewGroup parent) {
        // Replaces any earlier footer view, so later show, hide and text changes act on the most
        // recently created footer.
        FootView = inflater.inflate(R.layout.recyclerview_footer, parent, false);
        FootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer starts hidden and becomes visible only through showFooter.
        FootView.setVisibility(View.GONE);
        return new FooterViewHolder(FootView);
    }

    public void update(List<T> list) {
        // The list is replaced by reference, so the caller's list object becomes the one shown.
        beanList = list;
        mAdapter.notifyDataSetChanged();
    }

    public void loadmore(List<T> list) {
        // Appends to the current list in place, so that list must accept addAll; loading more also
        // hides the footer again.
        beanList.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (FootView!=null) {
            FootView.setVisibility(View.GONE);
        }
    }

    public void pullToRefresh(List<T> list) {
        beanList = list;
        // Only when the progress bar is hidden, as after the no-more state, is the footer switched
        // back to the loading text and spinner.
        if (FootView != null && mLoadProgress.getVisibility() == View.GONE) {
            NotifyFooterChange(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 设置GridView Footer单行显示*/
    private void setSpanCount(RecyclerView.LayoutManager layoutManager, final int SpanCount) {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Stays -1 for any type other than the two constants, but getItemViewType only
                    // returns those two.
                    int spanSize = -1;
                    // Uses this binder's getItemViewType, so the footer spans all SpanCount
                    // columns while each item takes one: with 3 columns and 5 items, positions 0
                    // to 4 get 1 and position 5 gets 3.
                    int type = getItemViewType(position);
                    switch (type){
                        case TYPE_ITEM:
                            spanSize = 1;
                            break;
                        case TYPE_FOOTER:
                            spanSize = SpanCount;
                            break;
                    }
                    return spanSize;
                }
            });
        }
    }


    /**
     * 刷新通知
     * @param isNoMore 是否已无更多数据
     */
    public void NotifyFooterChange(boolean isNoMore) {
        if (FootView!=null){
            if (isNoMore){
                // The text view is looked up here and kept in tv_loadText, which the loading
                // branch below also uses.
                tv_loadText = (TextView) FootView.findViewById(R.id.foot_load_text);
                tv_loadText.setText("已经全部加载完毕");
                mLoadProgress.setVisibility(View.GONE);
            }else {
                tv_loadText.setText("正在加载数据...");
                mLoadProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getItemViewType(int position){
        // With a list of 4, getItemCount is 5, so position 4 is the footer and positions 0 to 3
        // are items.
        return position+1 == getItemCount() ? TYPE_FOOTER :TYPE_ITEM;
    }

    /**
     * 获取的总数量为 集合数量和底部布局
     */
    public int getItemCount() {
        // A null list gives 0, so no footer row appears either.
        return beanList != null ? beanList.size()+1:0;
    }

    /**
     * 返回集合中对应的数据
     */
    public T getItem(int position) {
        // FooterItemAdapter skips binding for footer holders, so this is only asked for positions
        // inside the list.
        return beanList.get(position);
    }

    class  FooterViewHolder extends RecyclerView.ViewHolder{
        public FooterViewHolder(View view) {
            super(view);
            // As an inner class, the holder stores the footer's progress bar in the enclosing
            // binder for NotifyFooterChange and pullToRefresh.
            mLoadProgress= ((ProgressBar) view.findViewById(R.id.foot_progressbar));
        }
    }
}
