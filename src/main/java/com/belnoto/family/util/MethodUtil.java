package com.belnoto.family.util;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Parts of a record's workTime ("2026-12-03 10:15:00"), the screen width, today's date for file names. */
public class MethodUtil {

    /** field 0: the year, 1: the month (1-12), 2: the day of the month. */
    public static int getDate(String workTime, int field) {
        return Integer.parseInt(workTime.split("[^0-9]+")[field]);
    }

    /** The month's short English name: "Dec". */
    public static String getEnglishMonth(String workTime) {
        return new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[getDate(workTime, 1) - 1];
    }

    /** The time of day, "10:15"; "" when workTime has none. */
    public static String getTime(String workTime) {
        return workTime.length() >= 16 ? workTime.substring(11, 16) : "";
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getyyMMdd() {
        return new SimpleDateFormat("yyMMdd", Locale.CHINA).format(new Date());
    }
}
