/*
 * Reads time strings and turns them into display text. parse is the single way in: an all-digit
 * string is taken as epoch milliseconds, otherwise the patterns are tried in order and the first
 * that parses wins. format picks a relative phrase from the time's age, and reformat redraws the
 * time in a fixed pattern. Unreadable strings pass through unchanged and null becomes "". All
 * parsing and formatting uses Locale.US and the device's time zone.
 */
package com.jalvidor.base.common.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.luye.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the backend's time strings ("yyyy-MM-dd HH:mm:ss") to the user and makes time strings
 * to send.
 */
public final class TimeFormatter {

    /**
     * Order matters because SimpleDateFormat.parse reads from the start and ignores trailing text.
     * With the date-only pattern first, a full date-time string would lose its time of day.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy.MM.dd HH:mm", "yyyy-MM-dd"};

    private TimeFormatter() {
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // A raw millisecond count such as "60000" becomes one minute after the epoch and is never
        // matched against the patterns.
        if (TextUtils.isDigitsOnly(time)) {
            return new Date(Long.parseLong(time));
        }
        for (String pattern : PATTERNS) {
            // A new formatter for each attempt means no formatter state is shared between threads.
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static String reformat(String time, String pattern) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : format(pattern, date);
    }

    /** Time relative to now: just now, minutes ago, today at a time, then the date. */
    public static String format(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // Integer division floors the age, so 119 seconds gives 1 minute. A time in the future
        // gives a negative count, which is below 1 and shows as just now.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        Resources res = BaseApplication.getInstance().getResources();
        if (minutes < 1) {
            return res.getString(R.string.just);
        } else if (minutes < 60) {
            // The count both picks the plural form and fills the text, so 5 gives the
            // five-minutes-ago phrase.
            return res.getQuantityString(R.plurals.min_before, (int) minutes, (int) minutes);
        } else if (format("yyyy-MM-dd", date).equals(format("yyyy-MM-dd", new Date()))) {
            return res.getString(R.string.today) + " " + format("HH:mm", date);
        } else if (format("yyyy", date).equals(format("yyyy", new Date()))) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd", date);
    }

    public static String formatTime(String time) {
        return format(time);
    }

    public static String formatMomentTime(String time) {
        return format(time);
    }

    public static String formatReleaseTime(String time) {
        return format(time);
    }

    public static String formatDate(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    public static String formatDateTime(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /** Minutes from the first time to the second; 0 when either cannot be read. */
    public static int getMinutesBetween(String from, String to) {
        Date start = parse(from);
        Date end = parse(to);
        if (start == null || end == null) {
            return 0;
        }
        // Truncates toward zero, so an end 90 seconds before the start gives -1.
        return (int) ((end.getTime() - start.getTime()) / 60000);
    }

    public static String now() {
        // Uses the first pattern, so parse reads this output back.
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String currentTime() {
        return now();
    }

    public static String getCurrentTime() {
        return now();
    }
}
