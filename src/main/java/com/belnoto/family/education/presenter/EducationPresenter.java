/*
 * Declares the education screen's ad request, its paged list calls and its teardown call.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.http.RequestCallback;

public interface EducationPresenter extends RequestCallback {
    void getAdData();
    void loadMoreData();
    void refreshData();
    void destoryView();
}
