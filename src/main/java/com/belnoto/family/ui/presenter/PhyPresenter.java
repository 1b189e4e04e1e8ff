/*
 * Declares paged loading, refresh and load-more; the request callbacks are inherited.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.http.RequestCallback;

public interface PhyPresenter extends RequestCallback {

    void loadMoreData();

    void refreshData();

}
