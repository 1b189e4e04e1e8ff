/*
 * Delivers a list of DataBean entries together with a date string and the LoadType of the request.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.DataBean;
import com.belnoto.family.constant.LoadType;

import java.util.List;

public interface PhyView {
    void showList(List<DataBean> phyLevelList, String date, LoadType loadType);
}
