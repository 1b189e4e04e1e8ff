package com.belnoto.family.ui.view;

import com.belnoto.family.bean.NoticeListBean;
import com.belnoto.family.constant.LoadType;

import java.util.List;

/**
 * The presenters send a page (code 0) as a SUCCESS load type and a failed request as an ERROR one
 * with a null list.
 */
public interface NoticeLsitView {
    void showMessage(List<NoticeListBean> noticeList, LoadType loadType);
}
