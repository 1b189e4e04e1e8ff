/*
 * Contract for a message list with pull-to-refresh and load-more paging.
 */
package com.belnoto.family.ui.presenter;

public interface MessagePresenter {
    /**
     * 下拉刷新
     */
    void refreshData();

    /**
     * 列表上拉加载
     */
    void loadMoreData();
}
