/*
 * Reports a failed question fetch under question/get as the questionId plus a Boolean. The Boolean
 * is true only when the server answered HTTP 400 and its body decodes to an ErrorResponse with
 * errorCode 400.
 */
package com.jalvidor.base.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalvidor.base.common.entity.ErrorResponse;
import com.jalvidor.base.json.JsonUtil;

class QuestionGetErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final long questionId;

    QuestionGetErrorListener(StudyApiManager studyApiManager, long questionId) {
        repository = studyApiManager;
        this.questionId = questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // true only when an HTTP 400 response carries error code 400 in its body
        Boolean isb = Boolean.valueOf(false);
        NetworkResponse networkResponse = error.networkResponse;
        // Other statuses, or no network response at all, skip body parsing and report false. For
        // example, a 500 or a timeout gives false, while a 400 body with errorCode 400 gives true.
        if (networkResponse != null && networkResponse.statusCode == 400) {
            try {
                String httpResponseStr = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                ErrorResponse response = JsonUtil.fromJson2(httpResponseStr, ErrorResponse.class);
                if (response.errorCode == 400) {
                    isb = Boolean.valueOf(true);
                }
            } catch (Exception e) {
                // Any failure while decoding the body, including a null ErrorResponse, lands here
                // and leaves the flag false.
                e.printStackTrace();
            }
        }

        repository.notifyObserver(false, "question/get", new Object[]{questionId, isb});
    }
}
