/*
 * Load states; LatestAnnouceHelper chooses how to handle each response by this value.
 */
package cn.tellazo.yylb.common.custom;

public enum LoadType {
    /**
     * 首次加载
     */
    FisrtLoad,
    /**
     * 向下拉刷新
     */
    PullToRefresh,
    /**
     * 上啦加载更多
     */
    PullToLoadMore,
    /**
     * 计时器低轮询
     */
    RefreshTimer,
    /**
     * 刷新
     */
    Refresh
}
