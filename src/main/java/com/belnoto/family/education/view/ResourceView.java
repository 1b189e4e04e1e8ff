/*
 * Receives Categories for the tabs, a ResVO list with its LoadType and message, or an error text
 * to show.
 */
package com.belnoto.family.education.view;

import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.Categories;
import com.belnoto.family.education.bean.ResVO;

import java.util.List;

public interface ResourceView{
    void showTabs(List<Categories> categories);
    void showRes(List<ResVO> list, LoadType type, String msg);
    void onError(String msg);
}
