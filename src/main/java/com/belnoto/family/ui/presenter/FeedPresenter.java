/*
 * Contract for loading feed and student details and for posting or deleting comments.
 */
package com.belnoto.family.ui.presenter;

import okhttp3.RequestBody;

public interface FeedPresenter {
    void getFeedDetail(String feedId);

    void postComment(RequestBody body);

    void deleteComment(RequestBody body);

    void getStudentDetail(int stuId);

}
