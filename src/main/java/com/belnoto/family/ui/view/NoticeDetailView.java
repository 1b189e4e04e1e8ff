/*
 * Callbacks for one notice's detail; it declares its own progress and message methods instead of
 * extending BaseView.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.NoticeDetailBean;

public interface NoticeDetailView {
    void showNoticeDetail(NoticeDetailBean noticeDetailBean);

    void showProgress();

    void hideProgress();

    void showMessage(String errMsg);

}
