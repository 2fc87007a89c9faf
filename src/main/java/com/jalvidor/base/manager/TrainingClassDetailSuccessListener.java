/*
 * Parses a training-class detail response into TrainingCourseEn and reports success as {course,
 * false, classId}.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.TrainingCourseEn;

class TrainingClassDetailSuccessListener implements Response.Listener<String> {
    final String classId;
    final StudyApiManager manager;

    TrainingClassDetailSuccessListener(StudyApiManager manager, String classId) {
        this.manager = manager;
        this.classId = classId;
    }

    @Override
    public void onResponse(String string) {
        // The course may be null when parsing fails, and it is still flagged as success with
        // noPermission set to false.
        this.manager.notifyObserver(true, "training_class/detail", new Object[]{JsonUtil.fromJson2(string, TrainingCourseEn.class), Boolean.valueOf(false), this.classId});
    }
}
