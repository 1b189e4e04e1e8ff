package com.belnoto.family.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** A record's time, "2026-12-03 08:30"; null when the text is not one. */
    public static Date strToDate(String str) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(str, new ParsePosition(0));
    }
}
