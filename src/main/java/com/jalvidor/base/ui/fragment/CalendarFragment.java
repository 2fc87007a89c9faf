/*
 * Draws one month as rows of seven TextViews, Sunday first, and colours the days the host reports
 * as marked or selected. The arrow buttons move the month, redraw it and tell the host the new
 * year and month through onRangeChanged. The host is read again on every refresh, so its lists
 * override whatever setMarkedDates or clear stored.
 */
package com.jalvidor.base.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.lib.ui.widget.calendar.CustomDate;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month of days with the marked ones (e.g. signed-in days) highlighted; the host is told when the
 * shown month changes.
 */
public class CalendarFragment extends BaseFragment<CalendarDataSource> implements View.OnClickListener {

    private final List<CustomDate> marked = new ArrayList<CustomDate>();
    private final List<CustomDate> selected = new ArrayList<CustomDate>();
    private final Calendar month = Calendar.getInstance();
    private TextView titleView;
    private LinearLayout gridLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title_desc);
        gridLayout = (LinearLayout) view.findViewById(R.id.course_calendar);
        view.findViewById(R.id.btn_bottom_left).setOnClickListener(this);
        view.findViewById(R.id.btn_next_node).setOnClickListener(this);
        // Day 1 makes DAY_OF_WEEK below the weekday of the month's first day, which fixes how many
        // blank cells come before it.
        month.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
        return view;
    }

    /**
     * The emptied list only holds while the host's getMarkedDates returns null; otherwise refresh
     * reloads it at once.
     */
    public void clear() {
        marked.clear();
        refresh();
    }

    public void setMarkedDates(List<CustomDate> dates) {
        marked.clear();
        if (dates != null) {
            marked.addAll(dates);
        }
        refresh();
    }

    public void refresh() {
        if (gridLayout == null) {
            return;
        }
        if (mDelegate != null && mDelegate.getMarkedDates() != null) {
            marked.clear();
            marked.addAll(mDelegate.getMarkedDates());
        }
        // Unlike marked, which keeps its old contents when the host returns null, selected is
        // emptied on every refresh before the host's days are added.
        selected.clear();
        if (mDelegate != null && mDelegate.getSelectedDates() != null) {
            selected.addAll(mDelegate.getSelectedDates());
        }
        int year = month.get(Calendar.YEAR);
        int monthValue = month.get(Calendar.MONTH) + 1;
        titleView.setText(String.format("%d-%02d", year, monthValue));
        gridLayout.removeAllViews();
        // A month starting on a Wednesday (DAY_OF_WEEK 4) gets offset 3: cells 0 to 2 stay blank
        // and cell 3 holds day 1. With 31 days, (3 + 31 + 6) / 7 * 7 gives 35 cells, or 5 rows.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // whole weeks: the last one is filled with blank days so the seven columns line up
        for (int cell = 0; cell < (offset + days + 6) / 7 * 7; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(mActivity);
                gridLayout.addView(row);
            }
            TextView dayView = new TextView(mActivity);
            dayView.setGravity(Gravity.CENTER);
            if (cell >= offset && cell < offset + days) {
                CustomDate date = new CustomDate();
                date.year = year;
                date.month = monthValue;
                date.day = cell - offset + 1;
                dayView.setText(String.valueOf(date.day));
                // contains relies on CustomDate.equals. A day found in both lists takes the marked
                // colour because it is checked first.
                if (marked.contains(date)) {
                    dayView.setBackgroundColor(getResources().getColor(R.color.sign_color));
                    dayView.setTextColor(Color.WHITE);
                } else if (selected.contains(date)) {
                    // the host's selected days (a course's failed days) stand apart from the marked ones
                    dayView.setBackgroundColor(getResources().getColor(R.color.orange_reward));
                    dayView.setTextColor(Color.WHITE);
                }
            }
            // Width 0 with weight 1 splits each row into seven equal columns.
            row.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        // Calendar.add carries over the year, so stepping forward from December shows January of
        // the next year.
        month.add(Calendar.MONTH, v.getId() == R.id.btn_bottom_left ? -1 : 1);
        refresh();
        // The grid has already been redrawn with the host's current lists, so a host that loads
        // data for the new month has to call refresh again to show it.
        if (mDelegate != null) {
            mDelegate.onRangeChanged(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        }
    }
}
