package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Reports failure for birthday/getBirthListToday with the same argument order as the success path:
 * date, then payload.
 */
class BirthTodayErrorListener implements Response.ErrorListener {
    final long birthdayDate;
    final HomeManager host;

    BirthTodayErrorListener(HomeManager homeManager, long birthdayDate) {
        this.host = homeManager;
        this.birthdayDate = birthdayDate;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.notifyObserver(false, "birthday/getBirthListToday", Long.valueOf(this.birthdayDate), BusinessManager.NULL_2);
    }
}
