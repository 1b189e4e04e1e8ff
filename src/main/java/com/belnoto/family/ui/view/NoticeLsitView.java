package com.belnoto.family.ui.view;

import com.belnoto.family.bean.NoticeListBean;
import com.belnoto.family.constant.LoadType;

import java.util.List;

/**
 * SystemNoticePresenterImpl calls showMessage only when the response code is 0.
 */
public interface NoticeLsitView {
    void showMessage(List<NoticeListBean> noticeList, LoadType loadType);
}
