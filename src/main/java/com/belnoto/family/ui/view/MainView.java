/*
 * Callbacks for the main screen: a feed list with its LoadType and entrance year, the user
 * profile, a student detail, comment success, error text, an unread count, red-dot state and a
 * permission request. Unlike MainFeedView, it does not extend BaseView.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.FeedBean;
import com.belnoto.family.bean.RedDots;
import com.belnoto.family.bean.StudentDetailBean;
import com.belnoto.family.bean.UserProfileBean;
import com.belnoto.family.constant.LoadType;

import java.util.List;

public interface MainView {
    void showFeedList(List<FeedBean> feedBeanList, LoadType loadType, String entranceYear);

    void requestPermissions();

    void showUserProfile(UserProfileBean user);

    void showStudentDetail(StudentDetailBean studentDetailBean);

    void commentSuccess();

    void showErrorMsg(String msg);

    void showUnreadMessageCount(int count);

    void showRedDots(RedDots redDots);
}
