/*
 * Receives education area items with their LoadType and message, advertisement entries, or an
 * error text to display.
 */
package com.belnoto.family.education.view;

import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.AdVO;
import com.belnoto.family.education.bean.EducationAreaVO;

import java.util.List;

public interface EducationView{
    void showEducationArea(List<EducationAreaVO> list, LoadType type, String msg);
    void showAds(List<AdVO> list);
    void onError(String msg);
}
