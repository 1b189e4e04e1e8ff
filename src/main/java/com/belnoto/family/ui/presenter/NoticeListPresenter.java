/*
 * Declares paged notice-list loading, refresh and load-more, with request callbacks.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.http.RequestCallback;

public interface NoticeListPresenter extends RequestCallback{

    void loadMoreData();

    void refreshData();

}
