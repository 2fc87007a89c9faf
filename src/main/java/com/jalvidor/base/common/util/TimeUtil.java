package com.jalvidor.base.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers for logs, players and statistics; times are milliseconds.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /** Time stamp of a log line. */
    public static String formatLogTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", time);
    }

    /** Hour in log file names; the export screen reads the same form back. */
    public static String formatHour(long time) {
        return format("yyyy-MM-dd_HH", time);
    }

    public static String formatFileTime(long time) {
        return formatHour(time);
    }

    /** Start of the hour that holds time. */
    public static long getHourStart(long time) {
        Calendar c = calendar(time);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Day number (yyyyMMdd) of time, so two times compare equal on the same day. */
    public static int getDay(long time) {
        return Integer.parseInt(format("yyyyMMdd", time));
    }

    public static long getHour(long time) {
        return calendar(time).get(Calendar.HOUR_OF_DAY);
    }

    public static long getMinute(long time) {
        return calendar(time).get(Calendar.MINUTE);
    }

    public static long getSecond(long time) {
        return calendar(time).get(Calendar.SECOND);
    }

    public static long getMillisecond(long time) {
        return calendar(time).get(Calendar.MILLISECOND);
    }

    /** A duration as {milliseconds, seconds, minutes, hours}. */
    public static long[] splitDuration(long duration) {
        return new long[] {duration % 1000, duration / 1000 % 60, duration / 60000 % 60, duration / 3600000};
    }

    /** A play position as mm:ss, or HH:mm:ss from one hour on. */
    public static String formatDuration(int duration) {
        long[] parts = splitDuration(duration);
        if (parts[3] > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", parts[3], parts[2], parts[1]);
        }
        return String.format(Locale.US, "%02d:%02d", parts[2], parts[1]);
    }

    public static String formatTime(int duration) {
        return formatDuration(duration);
    }
}
