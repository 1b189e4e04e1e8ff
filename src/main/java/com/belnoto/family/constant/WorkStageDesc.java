package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * The child's stage in the work. Code 0 in a record means not recorded; getDesc() is RecordUtil's
 * String.format template in the app's language.
 */
public enum WorkStageDesc {
    WORK_STAGE_WATCH(1, R.string.work_stage_watch),
    WORK_STAGE_OPERATE(2, R.string.work_stage_operate),
    WORK_STAGE_MASTER(3, R.string.work_stage_master);

    private final int code;
    private final int desc;

    WorkStageDesc(int code, int desc) {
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
