package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * The sensitive periods of Montessori education, by the codes a record's sensitivePeriods holds.
 */
public enum SensitivePeriodsDesc {
    ORDER(1, R.string.sensitive_period_order),
    LANGUAGE(2, R.string.sensitive_period_language),
    MOVEMENT(3, R.string.sensitive_period_movement),
    SENSES(4, R.string.sensitive_period_senses),
    SMALL_OBJECTS(5, R.string.sensitive_period_small_objects),
    SOCIAL(6, R.string.sensitive_period_social),
    WRITING(7, R.string.sensitive_period_writing),
    READING(8, R.string.sensitive_period_reading),
    NUMBERS(9, R.string.sensitive_period_numbers);

    private final int code;
    private final int name;

    SensitivePeriodsDesc(int code, int name) {
        this.code = code;
        this.name = name;
    }

    /** The period's name in the app's language; "" for an unknown code. */
    public static String getDesName(Integer code) {
        for (SensitivePeriodsDesc period : values()) {
            if (code != null && period.code == code) {
                return App.getResString(period.name);
            }
        }
        return "";
    }
}
