/*
 * Reports a failed course search with index, keyword and BusinessManager.NULL_2, in that order.
 * index arrives boxed as an Integer, and the VolleyError is not inspected.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class QaSearchCourseErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final int index;
    private final String keyword;

    QaSearchCourseErrorListener(StudyApiManager target, int index, String keyword) {
        this.mHost = target;
        this.index = index;
        this.keyword = keyword;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mHost.notifyObserver(false, "qa/search/course", new Object[]{index, keyword, BusinessManager.NULL_2});
    }
}
