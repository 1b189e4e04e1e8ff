/*
 * Extends BaseView with a feed list that carries a LoadType and an entrance year, a student
 * detail, a feed sync with its request body and success callback, and opening the feed detail.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.FamFeedVO;
import com.belnoto.family.bean.StudentBean;
import com.belnoto.family.constant.LoadType;

import java.util.List;

import okhttp3.RequestBody;

public interface MainFeedView extends BaseView {
    void showFeedList(List<FamFeedVO> familyFeedVOList, LoadType loadType, String entranceYear);

    void showStuDetail(StudentBean student);

    void syncFeed(RequestBody requestBody);

    void syncSuccess();

    void startDetailFeedActivity();
}
