package com.brilenor.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and .NET ticks: ticks = (unix ms + 62135596800000) * 10000.
 */
public class TimeUtil {
    private static final long TICKS_AT_EPOCH_MS = 62135596800000L;
    private static final long TICKS_PER_MS = 10000L;

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd" of today. */
    public static String getCurrentYMD() {
        return format("yyyy-MM-dd", new Date());
    }

    /** "yyyy-MM-dd" of yesterday. */
    public static String getYesterdayOfCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /** "yyyy-MM-dd" of a time in ms. */
    public static String getDateString(long timeMillis) {
        return format("yyyy-MM-dd", new Date(timeMillis));
    }

    /** "HH:mm" of a date. */
    public static String getHMByDate(Date date) {
        return format("HH:mm", date);
    }

    /** Ticks of a "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" text. */
    public static long dateTimeStrToCshapTicks(String dateTime) throws ParseException {
        return msToTicks(parse(dateTime).getTime());
    }

    /** Ticks of the end of the given day: the start of the next day. */
    public static long dateTimeStrToCshapTicksAddToday(String dateTime) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(dateTime.trim().substring(0, 10)));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return msToTicks(calendar.getTimeInMillis());
    }

    /** Ticks text to "HH:mm". */
    public static String DateTimeCtoJ(String ticks) {
        return getHMByDate(new Date(ticksToMs(ticks)));
    }

    /** Ticks text to "yyyy-MM-dd HH:mm:ss". */
    public static String DateTimeCtoJYMD(String ticks) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(ticksToMs(ticks)));
    }

    /** Ticks text to unix seconds. */
    public static long DateTimeCtoJString(String ticks) {
        return ticksToMs(ticks) / 1000;
    }

    private static Date parse(String dateTime) throws ParseException {
        String text = dateTime.trim();
        String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    private static long msToTicks(long ms) {
        return (ms + TICKS_AT_EPOCH_MS) * TICKS_PER_MS;
    }

    private static long ticksToMs(String ticks) {
        return Long.parseLong(ticks.trim()) / TICKS_PER_MS - TICKS_AT_EPOCH_MS;
    }
}
