/*
 * Parses the "optionalCourses" array of a hottest-by-classification response. It reports a
 * two-slot payload, the classification then the list.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.OptionalCourseEn;

import java.util.ArrayList;

import org.json.JSONObject;

class HottestByClassificationSuccessListener implements Response.Listener<String> {
    /**
     * Echoed back as the first payload slot, so observers can tell which classification a result
     * belongs to.
     */
    final String classification;
    final StudyApiManager manager;

    HottestByClassificationSuccessListener(StudyApiManager manager, String classification) {
        this.manager = manager;
        this.classification = classification;
    }

    @Override
    public void onResponse(String string) {
        ArrayList arrayList = null;
        try {
            arrayList = JsonUtil.fromJsonList(new JSONObject(string).getString("optionalCourses"), OptionalCourseEn.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always flagged true; any parse exception leaves the list slot null instead of reporting
        // failure.
        this.manager.notifyObserver(true, "optional-course/search-hottest-by-classification", new Object[]{this.classification, arrayList});
    }
}
