package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * The child's hold on the words of the work. Code 0 in a record means not recorded; getDesc() is
 * RecordUtil's String.format template in the app's language.
 */
public enum LanguageStageDesc {
    LAN_STAGE_FORGET(1, R.string.language_stage_forget),
    LAN_STAGE_ALIEN(2, R.string.language_stage_alien),
    LAN_STAGE_REMEMBER(3, R.string.language_stage_remember);

    private final int code;
    private final int desc;

    LanguageStageDesc(int code, int desc) {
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
