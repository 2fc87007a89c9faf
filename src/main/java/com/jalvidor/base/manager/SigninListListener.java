/*
 * Turns a sign-in calendar response (year, month and an array of day numbers) into CustomDate
 * entries, plus a flag for whether a reward object is present, and reports both to the
 * HomeManager.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.ui.widget.calendar.CustomDate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class SigninListListener implements Response.Listener<String> {
    final HomeManager host;

    SigninListListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        try {
            ArrayList<CustomDate> resultDates = new ArrayList<>();
            JSONTokener jsonParser = new JSONTokener(response);
            // nextValue returns a plain Object, so a top-level array or primitive makes this cast
            // throw and falls into the failure branch.
            JSONObject data = (JSONObject) jsonParser.nextValue();
            int year = data.getInt("year");
            int month = data.getInt("month");
            JSONArray daysArr = data.getJSONArray("days");
            int size = daysArr.length();
            // Each day number becomes one CustomDate sharing the response's year and month; for
            // example, days [3, 7] give two entries with day 3 and day 7.
            for (int i = 0; i < size; i++) {
                CustomDate date = new CustomDate();
                date.year = year;
                date.month = month;
                date.day = daysArr.getInt(i);
                resultDates.add(date);
            }
            // hasReward is true only when reward exists and isn't JSON null; a reward that isn't
            // an object makes getJSONObject throw, and the whole response is then reported as
            // failure.
            boolean hasReward = !data.isNull("reward") && data.getJSONObject("reward") != null;
            this.host.notifyObserver(true, "account/getSigninList", resultDates, Boolean.valueOf(hasReward));
        } catch (Exception e) {
            this.host.notifyObserver(false, "account/getSigninList", BusinessManager.NULL_2);
        }
    }
}
