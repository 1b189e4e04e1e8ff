/*
 * Declares one screen's feed, comment, profile, student and red-dot requests, plus startup,
 * permission and bind-prompt steps, and onDestroy for teardown.
 */
package com.belnoto.family.ui.presenter;

import java.util.Map;

import okhttp3.RequestBody;

public interface Presenter {

    void getUserProfile();

    void refreshFeed(Map<String,String> params);
    void loadMoreFeed(Map<String,String> params);
    void deleteComment(RequestBody body);
    void postComment(RequestBody body);

    void getStudentDetail(int studentId);
    void getFeedCommentUnReadedCount(long noteId);

    void getListRedDots();

    void init();
    void requestPermissions();

    void showBindView();

    void onDestroy();
}
