/*
 * Turns dates into text: format uses any pattern with the device locale, while getCurrentTime uses
 * a fixed pattern with Locale.US so its output does not depend on the device's language settings.
 */
package com.jalvidor.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Now, in the backend's "yyyy-MM-dd HH:mm:ss" form. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
