package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.TrainingCourseEn;

class TrainingClassDetailSuccessListener implements Response.Listener<String> {
    final String val$classId;
    final StudyApiManager this$0;

    TrainingClassDetailSuccessListener(StudyApiManager this$0, String classId) {
        this.this$0 = this$0;
        this.val$classId = classId;
    }

    @Override
    public void onResponse(String string) {
        // Payload is {course, noPermission, classId}. The flag is always false here; only the
        // error listener can set it.
        this.this$0.notifyObserver(true, "training_class/detail", new Object[]{JsonUtil.fromJson2(string, TrainingCourseEn.class), Boolean.valueOf(false), this.val$classId});
    }
}
