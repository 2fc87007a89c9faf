/*
 * Reads the optionalCourses field from a JSON object response, parses it into a list of
 * OptionalCourseEn and reports the list together with the search key. An empty body or malformed
 * JSON is reported as failure.
 */
package com.jalvidor.base.manager;

import android.text.TextUtils;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选修课-课程搜索
 */
class OptionalCourseSearchListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final String key;

    OptionalCourseSearchListener(StudyApiManager target, String key) {
        this.mHost = target;
        this.key = key;
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when optionalCourses is absent, which sends
                // control to the failure branch.
                String json = jsonObject.getString("optionalCourses");
                ArrayList<OptionalCourseEn> optionalCourseEns = JsonUtil.fromJsonList(json, OptionalCourseEn.class);
                // Success passes key and the list as two separate arguments, while failure passes
                // only NULL_2, so observers must check the flag before reading the arguments.
                mHost.notifyObserver(true, "optional-course/search-newest-by-name", key, optionalCourseEns);
            } catch (JSONException e) {
                mHost.notifyObserver(false, "optional-course/search-newest-by-name", BusinessManager.NULL_2);
            }
        } else {
            mHost.notifyObserver(false, "optional-course/search-newest-by-name", BusinessManager.NULL_2);
        }
    }
}
