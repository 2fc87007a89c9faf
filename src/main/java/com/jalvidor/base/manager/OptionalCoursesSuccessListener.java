/*
 * Parses the "optionalCourses" array of the optional-course list response and reports it under
 * "optional-course/list".
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.OptionalCourseEn;

import java.util.ArrayList;

import org.json.JSONObject;

class OptionalCoursesSuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;

    OptionalCoursesSuccessListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String string) {
        ArrayList arrayList = null;
        try {
            arrayList = JsonUtil.fromJsonList(new JSONObject(string).getString("optionalCourses"), OptionalCourseEn.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flagged true even when parsing threw; observers then receive a null payload, not
        // BusinessManager.NULL_2.
        this.manager.notifyObserver(true, "optional-course/list", arrayList);
    }
}
