/*
 * Declares refresh, load-more and delete-by-resource-id calls for the user's downloaded resources.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.http.RequestCallback;

public interface MyResPresenter extends RequestCallback {
    void refreshData();
    void loadMoreData();
    void delMyDownload(int resId);
}
