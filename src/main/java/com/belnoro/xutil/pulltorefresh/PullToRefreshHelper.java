/*
 * Implements both PullToRefreshListener callbacks as empty methods, so a subclass overrides only
 * the one it needs.
 */
package com.belnoro.xutil.pulltorefresh;

/**
 * 通过继承该类，就无需创建所有的方法
 */
public class PullToRefreshHelper implements PullToRefreshListener{
    @Override
    public void pullToRefresh() {

    }
    @Override
    public void pullToLoadMore() {

    }
}
