// Stands in for RxTools' RxTimeTool (com.vondear.rxtools).
package com.vondear.rxtools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RxTimeTool {

    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    /** Formats a time given in seconds (as a string) with the pattern. */
    public static String getDate(String seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000L));
    }

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        return format.format(date);
    }
}
