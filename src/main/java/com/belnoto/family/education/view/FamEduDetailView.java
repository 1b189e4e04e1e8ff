/*
 * Extends BaseView with one callback that receives the FamEduDetailBean list to display.
 */
package com.belnoto.family.education.view;

import com.belnoto.family.education.bean.FamEduDetailBean;
import com.belnoto.family.ui.view.BaseView;

import java.util.List;

public interface FamEduDetailView extends BaseView{
    void showContentView(List<FamEduDetailBean> famEduDetailBeans);
}
