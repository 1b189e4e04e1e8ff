/*
 * Keeps the allowed range and a flag, and builds a new dialog on each show call. start and end are
 * parsed once in the constructor: text that does not parse falls back to the epoch for start and
 * to the current moment for end. show parses its own text the same way, falling back to end, and
 * limits the date picker to the range; the time picker has no limit. The handler runs only when OK
 * is pressed.
 */
package com.belnoto.family.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.belnoto.family.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog with the platform's date picker (and time picker with showSpecificTime(true)) between
 * two times "yyyy-MM-dd HH:mm"; OK hands the pick to the handler as "yyyy-MM-dd" (or
 * "yyyy-MM-dd HH:mm" with the time).
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;
    private boolean specificTime;

    public CustomDatePicker(Context context, ResultHandler handler, String start, String end) {
        this.context = context;
        this.handler = handler;
        this.start = parse(start, new Date(0));
        this.end = parse(end, new Date());
    }

    /**
     * parse reads from the start of the text, so "2026-12-03 10:15:00" also parses, and its
     * seconds are ignored.
     */
    private static Date parse(String time, Date fallback) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return fallback;
        }
    }

    /**
     * Must be set before show: it decides whether the time picker appears and whether the result
     * includes the time.
     */
    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    /** The platform's spinners wrap around by themselves. */
    public void setIsLoop(boolean isLoop) {
    }

    /** time: the time picked at first ("yyyy-MM-dd HH:mm"); "" or another text picks the end. */
    public void show(String time) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        DatePicker datePicker = view.findViewById(R.id.datePicker);
        TimePicker timePicker = view.findViewById(R.id.timePicker);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(time, end));
        // The bounds are given in milliseconds.
        datePicker.setMinDate(start.getTime());
        datePicker.setMaxDate(end.getTime());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        // setHour and setMinute need API 23.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        timePicker.setVisibility(specificTime ? View.VISIBLE : View.GONE);
        new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The picker counts months from 0, hence the +1: December 3 gives 11+1 and
                    // becomes "2026-12-03".
                    String date = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                    // With the time shown, a pick of 8:05 gives "2026-12-03 08:05".
                    handler.handle(specificTime ? String.format(Locale.CHINA, "%s %02d:%02d", date,
                            timePicker.getHour(), timePicker.getMinute()) : date);
                })
                .show();
    }
}
