/*
 * Progress and error callbacks shared by the views that extend it, such as MainFeedView and
 * PayServiceView.
 */
package com.belnoto.family.ui.view;

public interface BaseView {
    //显示进度
    void showProgress();

    //隐藏进度
    void hideProgress();

    //显示错误信息
    void showError(String message);
}
