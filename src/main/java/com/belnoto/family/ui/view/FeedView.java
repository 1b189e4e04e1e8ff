/*
 * Callbacks for a feed-detail screen: student and feed details, comment success, hiding progress,
 * message text, and a Subscription handed in through setSubscription.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.FeedDetailBean;
import com.belnoto.family.bean.StudentDetailBean;

import org.reactivestreams.Subscription;

public interface FeedView {
    void showStudentDetail(StudentDetailBean studentDetailBean);

    void showFeedDetail(FeedDetailBean feedDetailBean);

    void setSubscription(Subscription subscription);

    void hideProgress();

    void commentSuccess();

    void showMessage(String msg);
}
