package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * How focused the child was, from 1 (hardly) to 6 (absorbed). Code 0 in a record means not
 * recorded; getDesc() is RecordUtil's String.format template in the app's language.
 */
public enum FocusStatusDesc {
    FOCUS_STATUS_1(1, R.string.focus_status_1),
    FOCUS_STATUS_2(2, R.string.focus_status_2),
    FOCUS_STATUS_3(3, R.string.focus_status_3),
    FOCUS_STATUS_4(4, R.string.focus_status_4),
    FOCUS_STATUS_5(5, R.string.focus_status_5),
    FOCUS_STATUS_6(6, R.string.focus_status_6);

    private final int code;
    private final int desc;

    FocusStatusDesc(int code, int desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return App.getResString(desc);
    }
}
