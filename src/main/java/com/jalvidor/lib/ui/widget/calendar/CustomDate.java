/*
 * Holds a day as three public ints compared field by field; equals and hashCode agree, so it can
 * serve as a key in hash maps and sets.
 */
package com.jalvidor.lib.ui.widget.calendar;

/**
 * A calendar day; month runs from 1 to 12.
 */
public class CustomDate {

    public int year;
    public int month;
    public int day;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CustomDate)) {
            return false;
        }
        CustomDate d = (CustomDate) o;
        return year == d.year && month == d.month && day == d.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
