package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * How the child came to the work. Code 0 in a record means not recorded; getDesc() is RecordUtil's
 * String.format template in the app's language.
 */
public enum OriginDesc {
    ORIGIN_SELF(1, R.string.origin_self),
    ORIGIN_EXAMPLE(2, R.string.origin_example),
    ORIGIN_GUIDE(3, R.string.origin_guide),
    ORIGIN_INQUISITIVE(4, R.string.origin_inquisitive),
    ORIGIN_REFUSE(5, R.string.origin_refuse);

    private final int code;
    private final int desc;

    OriginDesc(int code, int desc) {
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
