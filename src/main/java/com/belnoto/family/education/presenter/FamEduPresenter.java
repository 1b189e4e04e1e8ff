/*
 * Declares the school list's refresh, load-more and teardown calls, with callbacks typed to
 * SchoolListDTO answers.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.education.bean.SchoolListDTO;
import com.belnoto.family.http.RequestCallback;

public interface FamEduPresenter extends RequestCallback<SchoolListDTO> {
    void onDestroy();

    void refreshData();
    void loadMoreData();
}
