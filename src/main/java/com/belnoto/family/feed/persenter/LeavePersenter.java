/*
 * Declares the leave screen's presenter: it sends a new or edited leave form and supplies the
 * listeners that the date and type pickers report to.
 */
package com.belnoto.family.feed.persenter;

import com.belnoto.family.feed.LeaveTypeDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import okhttp3.RequestBody;

public interface LeavePersenter {
    //请假信息提交
    void addLeave(RequestBody body);
    //请假信息编辑
    void editLeave(RequestBody body);

    /**
     * 获取时间选择器
     * @param dateType
     * @return
     */
    DatePickerDialog.OnDateSetListener getDateSetListener(DateType dateType);

    /**
     * 获取请假类型选择
     * @return
     */

    LeaveTypeDialog.OnLeaveSelectedListener getLeaveSetListener();

    /**
     * Tells the date listener which field to fill, the start or the end.
     */
    enum DateType {
        START, END
    }
}
