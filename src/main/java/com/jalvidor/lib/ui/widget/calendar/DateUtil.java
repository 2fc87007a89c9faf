/*
 * Reads the current year and month from the default Calendar and turns date strings into
 * CustomDate values for the calendar widget.
 */
package com.jalvidor.lib.ui.widget.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DateUtil {

    private DateUtil() {
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The current month, 1 to 12. */
    public static int getMonth() {
        // Calendar.MONTH counts from 0, so 1 is added to match CustomDate's 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** Days written "yyyy-MM-dd" (a time after the date is ignored); unreadable ones are skipped. */
    public static List<CustomDate> parseStringToCustomDate(String[] dates) {
        List<CustomDate> list = new ArrayList<>();
        if (dates == null) {
            return list;
        }
        for (String s : dates) {
            if (s == null) {
                continue;
            }
            // Splits on dash, slash or space, so a time after the date becomes extra parts that
            // are never read; a part that is not a number, or fewer than three parts, throws and
            // the catch skips that string.
            String[] parts = s.trim().split("[-/ ]");
            try {
                CustomDate date = new CustomDate();
                date.year = Integer.parseInt(parts[0]);
                date.month = Integer.parseInt(parts[1]);
                date.day = Integer.parseInt(parts[2]);
                list.add(date);
            } catch (RuntimeException e) {
                // not a date
            }
        }
        return list;
    }
}
