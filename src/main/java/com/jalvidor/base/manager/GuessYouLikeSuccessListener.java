/*
 * Extracts the optionalCourses field from the response object, decodes it as a list of
 * OptionalCourseEn with Gson and reports the list under optional-course/guess-you-like. If the
 * body is not a JSON object or lacks that field, it reports a failure instead.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GuessYouLikeSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;

    GuessYouLikeSuccessListener(StudyApiManager studyApiManager) {
        repository = studyApiManager;
    }

    @Override
    public void onResponse(String response) {
        try {
            // getString returns the field as text, which Gson then parses as a second JSON
            // document.
            String optionalCoursesStr = new JSONObject(response).getString("optionalCourses");
            List<OptionalCourseEn> list = (List) new Gson().fromJson(optionalCoursesStr, new CourseListType().getType());
            repository.notifyObserver(true, "optional-course/guess-you-like", list);
        } catch (JSONException e) {
            e.printStackTrace();
            // The false flag with BusinessManager.NULL_2 matches GuessYouLikeErrorListener, so a
            // malformed body reaches observers in the same form as a network error.
            repository.notifyObserver(false, "optional-course/guess-you-like", BusinessManager.NULL_2);
        }
    }

    /**
     * Inner TypeToken that keeps the OptionalCourseEn element type for Gson.
     */
    class CourseListType extends TypeToken<List<OptionalCourseEn>> {
        CourseListType() {
        }
    }
}
