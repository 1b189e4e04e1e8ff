/*
 * Implements the leave presenter over the default-host API service and reports back to a
 * LeaveView. Both submit calls run the request on the IO scheduler, deliver on the main thread and
 * give this object to BaseSubscriber as its RequestCallback, so the outcome arrives in the
 * callback methods here. The picker listeners turn each selection into a string and pass it to the
 * view.
 */
package com.belnoto.family.feed.persenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.feed.LeaveTypeDialog;
import com.belnoto.family.feed.view.LeaveView;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class LeavePersenterImpl implements LeavePersenter, RequestCallback<BaseBean> {
    private LeaveView leaveView;
    private String stuId;

    public LeavePersenterImpl(LeaveView leaveView, String stuId) {
        this.stuId = stuId;
        this.leaveView = leaveView;
    }

    private String dateToStr(Date date){
        // A fixed pattern and fixed locale keep the digits and field order apart from device
        // settings, and a new formatter on each call means no SimpleDateFormat state is shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    @Override
    public void addLeave(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .leaveAdd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        // Shows progress as the request starts.
        leaveView.showProgress();
    }

    @Override
    public void editLeave(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .editLeave(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public DatePickerDialog.OnDateSetListener getDateSetListener(DateType dateType) {
        return (view, year, monthOfYear, dayOfMonth) -> {
            // Starts from the current instant and replaces only the year, month and day; the time
            // of day left in it is dropped by the date-only format.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);                     //重置日历年份
            // The month is zero-based, as in Calendar, so a picked index 0 formats as 01.
            cal.set(Calendar.MONTH, monthOfYear);             //重置日历月份
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);       //重置日历天数
            switch (dateType) {
                case START:
                    leaveView.onStartTime(dateToStr(cal.getTime()));
                    break;
                case END:
                    leaveView.onEndTime(dateToStr(cal.getTime()));
                    break;
                default:
                    break;
            }
        };
    }

    @Override
    public LeaveTypeDialog.OnLeaveSelectedListener getLeaveSetListener() {
        return selectedName -> {
            leaveView.leaveType(selectedName);                 //重置请假类型
        };
    }

    @Override
    public void requestComplete() {
        // Hides progress after a normal completion; requestError hides it on the failure path.
        leaveView.hideProgress();
    }

    @Override
    public void requestError(String msg) {
        leaveView.hideProgress();
        leaveView.showMessage(msg);
    }

    @Override
    public void requestSuccess(BaseBean o) {
        // Code 0 counts as success and closes the screen. Any other code shows the server's
        // message and leaves the form open for another try.
        if(o.getCode() == 0){
            leaveView.onFinish();
        }else {
            leaveView.showMessage(o.getMsg());
        }
    }
}
