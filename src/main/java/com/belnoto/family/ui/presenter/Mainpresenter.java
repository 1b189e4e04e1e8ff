/*
 * Contract for fetching notices and system notices and sending check requests for them, with
 * replies arriving through RequestCallback.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.http.RequestCallback;

import okhttp3.RequestBody;

public interface Mainpresenter extends RequestCallback {
    void noticeCheck(RequestBody body);

    void requestNotice();

    void requestSystemNotice();

    void systemNoticeCheck(RequestBody body);
}
