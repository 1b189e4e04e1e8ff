/*
 * Receives a page of PlateVO items with its LoadType and message, or an error text.
 */
package com.belnoto.family.education.view;

import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.PlateVO;

import java.util.List;

public interface PlateDetailView{
    void showPlate(List<PlateVO> plates, LoadType type, String msg);
    void onError(String msg);
}
