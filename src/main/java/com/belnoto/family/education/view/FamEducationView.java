/*
 * Extends BaseView with callbacks for an AdsBean list and for DataBean content, which arrives with
 * its LoadType and a message.
 */
package com.belnoto.family.education.view;

import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.AdsBean;
import com.belnoto.family.education.bean.DataBean;
import com.belnoto.family.ui.view.BaseView;

import java.util.List;

public interface FamEducationView extends BaseView {
    void showADs(List<AdsBean> ads);
    void showContent(List<DataBean> datas, LoadType loadType, String msg);
}
