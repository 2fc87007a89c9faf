/*
 * Splits a recommendation response into two parts, "newestOne" as one OptionalCourseEn and
 * "optionalCourses" as a list of them. It reports both to observers as a two-element array, and a
 * malformed body still counts as success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.OptionalCourseEn;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendCoursesSuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;

    RecommendCoursesSuccessListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String string) {
        // Both start as null so the finally block can send whatever was parsed before a
        // JSONException. For example, a body with "newestOne" but no "optionalCourses" yields
        // {course, null}, and one missing "newestOne" yields {null, null}.
        OptionalCourseEn newestOne = null;
        ArrayList optionalCourses = null;
        try {
            JSONObject objs = new JSONObject(string);
            newestOne = JsonUtil.fromJson2(objs.getString("newestOne"), OptionalCourseEn.class);
            optionalCourses = JsonUtil.fromJsonList(objs.getString("optionalCourses"), OptionalCourseEn.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Always report success with whatever could be parsed
            this.manager.notifyObserver(true, "optional-course/recommend", new Object[]{newestOne, optionalCourses});
        }
    }
}
