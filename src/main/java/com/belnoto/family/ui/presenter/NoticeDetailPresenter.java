/*
 * Declares the two notice-detail loads; the request callbacks are inherited.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.http.RequestCallback;

public interface NoticeDetailPresenter extends RequestCallback {

    void getNoticeDetail();

    void getSystemNoticeDetail();

}
