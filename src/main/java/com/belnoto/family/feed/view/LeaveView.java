/*
 * Callbacks through which a leave form learns of progress, messages, chosen leave type, times and
 * finishing.
 */
package com.belnoto.family.feed.view;

public interface LeaveView {
    void showProgress();
    void hideProgress();
    void showMessage(String msg);
    void leaveType(String leave);
    void onStartTime(String startTime);

    void onEndTime(String endTime);

    void onFinish();
}
