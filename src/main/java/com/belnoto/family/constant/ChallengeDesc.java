package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * How much of a challenge the work was. Code 0 in a record means not recorded; getDesc() is
 * RecordUtil's String.format template in the app's language.
 */
public enum ChallengeDesc {
    CHALLENGE_LACK(1, R.string.challenge_lack),
    CHALLENGE_MODERATION(2, R.string.challenge_moderation),
    CHALLENGE_OVERSIZE(3, R.string.challenge_oversize);

    private final int code;
    private final int desc;

    ChallengeDesc(int code, int desc) {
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
