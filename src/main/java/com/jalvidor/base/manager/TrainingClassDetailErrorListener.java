/*
 * Reports a failed training-class detail request as {NULL_2, isNoPermission, classId}. It decodes
 * an HTTP 400 body to decide whether the failure means the user lacks permission.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalvidor.base.common.entity.ErrorResponse;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;

class TrainingClassDetailErrorListener implements Response.ErrorListener {
    final String classId;
    final StudyApiManager manager;

    TrainingClassDetailErrorListener(StudyApiManager manager, String classId) {
        this.manager = manager;
        this.classId = classId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stays false unless both the HTTP status and the errorCode in the body are 400.
        boolean isNoPermission = false;
        if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
            try {
                // Decodes the body with the charset from the response headers and parses it as
                // ErrorResponse. Bad JSON, a null parse result or any other exception is caught
                // and leaves the flag false.
                if (JsonUtil.fromJson2(new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers)), ErrorResponse.class).errorCode == 400) {
                    isNoPermission = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Slot order is {data, noPermission, classId}, the same order the success listener uses.
        this.manager.notifyObserver(false, "training_class/detail", new Object[]{BusinessManager.NULL_2, Boolean.valueOf(isNoPermission), this.classId});
    }
}
