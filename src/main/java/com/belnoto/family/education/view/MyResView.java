/*
 * Receives the ResVO list with its LoadType and message, a deletion-success signal, progress show
 * and dismiss calls, and errors.
 */
package com.belnoto.family.education.view;

import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.ResVO;

import java.util.List;

public interface MyResView{
    void showMyDownlaod(List<ResVO> list, LoadType type, String msg);
    void delSuccess();
    void showProgress();
    void dismissProgress();

    void onError(String msg);
}
