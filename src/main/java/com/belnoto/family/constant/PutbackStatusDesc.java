package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * How the material went back to the shelf. Code 0 in a record means not recorded; getDesc() is
 * RecordUtil's String.format template in the app's language.
 */
public enum PutbackStatusDesc {
    PUTBACK_1(1, R.string.putback_1),
    PUTBACK_2(2, R.string.putback_2),
    PUTBACK_3(3, R.string.putback_3),
    PUTBACK_4(4, R.string.putback_4);

    private final int code;
    private final int desc;

    PutbackStatusDesc(int code, int desc) {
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
