/*
 * Callbacks RefreshLayout fires when a pull-down refresh starts and when a load-more is requested.
 */
package com.belnoro.xutil.pulltorefresh;

public interface PullToRefreshListener {
    public void pullToRefresh();
    public void pullToLoadMore();
}
