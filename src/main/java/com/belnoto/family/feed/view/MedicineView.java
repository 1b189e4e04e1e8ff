/*
 * Callbacks through which a medicine form shows progress, messages and the latest medicine record,
 * and finishes.
 */
package com.belnoto.family.feed.view;

import com.belnoto.family.bean.MedicineVO;

public interface MedicineView {
    void showProgress();
    void hideProgress();
    void showMessage(String msg);

    void showLast(MedicineVO.MedicineDataBean data);

    void onFinish();

}
