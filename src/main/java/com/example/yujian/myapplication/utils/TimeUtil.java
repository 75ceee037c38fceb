/*
 * Converts between timestamps in seconds and formatted dates in the Asia/Shanghai zone. The other
 * methods all format through timeStamp2Date.
 */
package com.example.yujian.myapplication.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具：时间戳均为秒，按北京时间换算
 */
public class TimeUtil {

    /**
     * 将时间戳转换为时间
     */
    public static String timeStamp2Date(String seconds, String format) {
        // Null, empty or the literal text "null" give an empty string. Other non-numeric text
        // makes Long.valueOf throw.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Appending "000" turns seconds into milliseconds, so "1500000000" becomes 1500000000000.
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }

    /**
     * 将"yyyy-MM-dd HH:mm:ss"格式的时间转换为时间戳（秒）
     */
    public static String getTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Dividing milliseconds by 1000 returns whole seconds as text. A parse failure returns
            // an empty string.
            return sdf.parse(time).getTime() / 1000 + "";
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 两个时间戳是否在同一天
     */
    public static boolean isSameData(String s1, String s2) {
        // Compares calendar days in Shanghai time. Two empty or null inputs both format to "", so
        // they count as the same day.
        return timeStamp2Date(s1, "yyyy-MM-dd").equals(timeStamp2Date(s2, "yyyy-MM-dd"));
    }

    /**
     * 时间段："开始-结束"
     */
    public static String timeDuration(long start, long end, String format) {
        return timeStamp2Date(start + "", format) + "-" + timeStamp2Date(end + "", format);
    }

    /**
     * 训练营学习时间段，今天开始的显示"今天"
     */
    public static String timeCampListDuration(long start, long end, String format, boolean sameDay) {
        // sameDay is decided by the caller; start is not checked against today here.
        String startStr = sameDay ? "今天" : timeStamp2Date(start + "", format);
        return "学习时间：" + startStr + " 至 " + timeStamp2Date(end + "", format);
    }
}
