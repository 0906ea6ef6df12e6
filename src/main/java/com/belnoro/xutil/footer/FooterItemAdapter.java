/*
 * Abstract RecyclerView adapter that adds one footer row after a list of items; subclasses supply
 * only item holder creation and binding. Counting, view types, footer creation and list updates
 * are delegated to a FooterBinder built in the constructor. The public update, load-more, footer
 * and no-more methods pass straight through to it.
 */
package com.belnoro.xutil.footer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class FooterItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 抽象方法，创建ViewHolder*/
    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent);
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, T data ,int position);

    private FooterBinder<T> footerBinder;

    private LayoutInflater mInflater;

    public FooterItemAdapter(Activity activity, RecyclerView recyclerView, List<T> list, int gridSpanCount) {
        // The inflater and binder are created only when an activity is given; every other method
        // here uses the binder.
        if(activity != null) {
            mInflater = LayoutInflater.from(activity);
            footerBinder= new FooterBinder<T>(this, list);
            // Installs the span lookup so the footer fills a whole row, but only if the
            // RecyclerView already has a GridLayoutManager.
            footerBinder.setGridSpanCount(recyclerView,gridSpanCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Items get their holder from the subclass and the footer from the binder; any other view
        // type yields null.
        return viewType == footerBinder.TYPE_ITEM? onCreateItemViewHolder(mInflater, parent):
                viewType == footerBinder.TYPE_FOOTER?footerBinder.createFooter(mInflater, parent):null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, so getItem is only asked for positions inside the list.
        if(!(holder instanceof FooterBinder.FooterViewHolder)) {
            onBindItemViewHolder(holder, footerBinder.getItem(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return footerBinder.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return footerBinder.getItemViewType(position);
    }

    public void update(List<T> list) {
        footerBinder.update(list);
    }

    public void loadmore(List<T> list) {
        footerBinder.loadmore(list);
    }

    public void pullToRefresh(List<T> list) {
        footerBinder.pullToRefresh(list);
    }

    /**
     * 显示Footer
     */
    public void showFooter(){
        footerBinder.showFooter();
    }

    /**
     * 设置当前加载无更多数据
     */
    public void showNoMore(){
        // Sets the footer text to its finished message and hides its progress bar.
        footerBinder.NotifyFooterChange(true);
    };

    /**
     * 隐藏Footer
     */
    public void hideFooter(){
        footerBinder.hideFooter();
    }

}
