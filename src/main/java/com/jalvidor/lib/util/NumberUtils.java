package com.jalvidor.lib.util;

/**
 * Counts for display: up to 9999 as they are, larger ones in ten-thousands with one decimal,
 * e.g. 12345 gives "1.2万".
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenths = count / 1000;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + "万";
    }

    /** A text that is not a whole number is shown as it is. */
    public static String format(String count) {
        try {
            return format(Integer.parseInt(count.trim()));
        } catch (RuntimeException e) {
            return count;
        }
    }
}
