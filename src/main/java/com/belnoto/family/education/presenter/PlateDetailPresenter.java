/*
 * Declares a paged request for one plate, by plate id and page.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.http.RequestCallback;

public interface PlateDetailPresenter extends RequestCallback {
    void refreshData(int plateId,int page);
}
