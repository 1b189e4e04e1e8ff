package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * How the child did the work. Code 0 in a record means not recorded; getDesc() is RecordUtil's
 * String.format template in the app's language.
 */
public enum OperationTypeDesc {
    OPERATION_TYPE_INDEPENDENT(1, R.string.operation_independent),
    OPERATION_TYPE_HELP(2, R.string.operation_help),
    OPERATION_TYPE_TEAMWORK(3, R.string.operation_teamwork);

    private final int code;
    private final int desc;

    OperationTypeDesc(int code, int desc) {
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
