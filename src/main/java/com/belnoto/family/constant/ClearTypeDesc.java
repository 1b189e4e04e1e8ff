package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * Who tidied up after the work (RecordUtil formats only NON_CLEARED's desc). Code 0 in a record
 * means not recorded; getDesc() is RecordUtil's String.format template in the app's language.
 */
public enum ClearTypeDesc {
    CLEAR_SELF(1, R.string.tidies_up_work_independently),
    CLEAR_HELP(2, R.string.under_guidance_of_teacher),
    NON_CLEARED(3, R.string.not_cleared);

    private final int code;
    private final int desc;

    ClearTypeDesc(int code, int desc) {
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
