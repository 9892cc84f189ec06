/*
 * Formats dates and durations as text with SimpleDateFormat, building a new formatter on each
 * call.
 */
package com.cyrevel.hcpapplication.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * A duration in milliseconds in the pattern, e.g. 75000 with "mm:ss" gives "01:15".
     */
    public static String trans(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // UTC keeps the device's offset out of a duration: in UTC+8, 75000 ms with "HH:mm:ss"
        // would otherwise show "08:01:15".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String getDateStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
