/*
 * Contract a calendar uses to pull its selected and marked dates, its selection mode, and to
 * report the visible month range.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.lib.ui.widget.calendar.CustomDate;

import java.util.List;

public interface CalendarDataSource {
    public List<CustomDate> getSelectedDates();
    public List<CustomDate> getMarkedDates();
    public boolean isSingleMode();
    public void onRangeChanged(int firstViewMonth, int lastViewMonth);
}
