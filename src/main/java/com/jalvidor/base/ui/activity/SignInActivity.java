/*
 * Shows the user's sign-in history as marked days on a calendar. The activity serves as the
 * CalendarFragment's data source: when the visible month changes, onRangeChanged asks HomeManager
 * for that month's sign-ins. Replies in signInListener are merged into signInDates and pushed to
 * the fragment as marked dates, and the current month is requested on create.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.fragment.CalendarDataSource;
import com.jalvidor.base.ui.fragment.CalendarFragment;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.ui.widget.calendar.CustomDate;
import com.jalvidor.lib.ui.widget.calendar.DateUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends TitlebarActivity implements CalendarDataSource {

    CalendarFragment calendarFragment = null;
    List<CustomDate> signInDates = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        setTitle(R.string.text_sign_record);
        appRuntime.registerObserver(signInListener);
        signInDates = new ArrayList<>();
        calendarFragment = new CalendarFragment();
        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved.
        fragmentManager.beginTransaction().replace(R.id.fl_signIn, calendarFragment).commitAllowingStateLoss();
        onRangeChanged(DateUtil.getYear(), DateUtil.getMonth());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(signInListener);
    }

    @Override
    public List<CustomDate> getMarkedDates() {
        return null;
    }

    @Override
    public List<CustomDate> getSelectedDates() {
        return null;
    }

    @Override
    public void onRangeChanged(int year, int month) {
        requestHistory(year, month);
    }

    @Override
    public boolean isSingleMode() {
        return true;
    }

    // 获取历史签到记录
    private void requestHistory(int year, int month) {
        // Moves one step across a year boundary: (Y, 13) becomes (Y+1, 1) and (Y, 0) becomes (Y-1,
        // 12).
        if (month > 12) {
            year++;
            month = 1;
        } else if (month < 1) {
            year--;
            month = 12;
        }
        try {
            int currentYear = DateUtil.getYear();
            int currentMonth = DateUtil.getMonth();
            // Only the current month or earlier is requested; if the current month is 5, a request
            // for month 6 of the same year is skipped.
            if (year < currentYear || (year == currentYear && month <= currentMonth)) {
                ((HomeManager) appRuntime.getManager(1)).fetchSigninList(year, month);
            }
        } catch (Exception e) {
            FLog.e("SignInActivity", e, ">>>>>>>>> requestSigninHistory() <<<<<<<<<<<");
        }
    }

    private ApiResponseObserver signInListener = new ApiResponseObserver() {
        @Override
        public void onSigninList(boolean success, ArrayList<CustomDate> list, boolean isFirstPage) {
            if (success) {
                // A first page clears the calendar's marks, but signInDates is kept, so dates from
                // months loaded earlier are marked again below.
                if (isFirstPage && calendarFragment != null) {
                    calendarFragment.clear();
                }
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        CustomDate in = list.get(i);
                        // contains relies on CustomDate equality, so a date already held is not
                        // added twice.
                        if (!signInDates.contains(in)) {
                            signInDates.add(in);
                        }
                    }
                    if (calendarFragment != null) {
                        calendarFragment.setMarkedDates(signInDates);
                    }
                }
            }
        }
    };
}
