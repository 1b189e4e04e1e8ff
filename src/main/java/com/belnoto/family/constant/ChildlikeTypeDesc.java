package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * What the child did before choosing the next work. Code 0 in a record means not recorded;
 * getDesc() is RecordUtil's String.format template in the app's language.
 */
public enum ChildlikeTypeDesc {
    SOCIAL(1, R.string.childlike_social),
    WANDER(2, R.string.childlike_wander),
    SIT_QUIETLY(3, R.string.childlike_sit_quietly),
    LOST_IN_FANTASY(4, R.string.childlike_lost_in_fantasy),
    INFLUENCE_OTHERS(5, R.string.childlike_influence_others),
    OBSERVE_OTHERS(6, R.string.childlike_observe_others),
    HELP_OTHERS(7, R.string.childlike_help_others);

    private final int code;
    private final int desc;

    ChildlikeTypeDesc(int code, int desc) {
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
