/*
 * Callbacks for the main screen's notice list, a single system notice, message text, and
 * dismissing its dialog.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.NoticeBean;

import java.util.List;

public interface MainActivityView {
    void showNotice(List<NoticeBean> noticeLists);

    void showMessage(String msg);

    void showSystemNotice(NoticeBean systemNotice);

    void dissmissDialog();
}
