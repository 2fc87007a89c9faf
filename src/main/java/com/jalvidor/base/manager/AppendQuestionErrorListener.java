/*
 * Reports a failed append to a question under "question/appendQuestion", always with success
 * false. The payload starts with the questionId the request was made for, so it names the question
 * it concerns.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

class AppendQuestionErrorListener implements Response.ErrorListener {
    final long questionId;
    final StudyApiManager manager;

    AppendQuestionErrorListener(StudyApiManager manager, long questionId) {
        this.manager = manager;
        this.questionId = questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Payload is always {questionId, NULL_2, third}. The third slot holds a parsed
        // BlogCommentResultEn only when the error carries a response body that parses as JSON.
        if (error == null) {
            this.manager.notifyObserver(false, "question/appendQuestion", new Object[]{Long.valueOf(this.questionId), BusinessManager.NULL_2, BusinessManager.NULL_2});
        } else if (error.networkResponse == null || error.networkResponse.data == null) {
            this.manager.notifyObserver(false, "question/appendQuestion", new Object[]{Long.valueOf(this.questionId), BusinessManager.NULL_2, BusinessManager.NULL_2});
        } else {
            Object result;
            // new String uses the platform default charset. Gson's JsonSyntaxException is a
            // JsonParseException, so malformed JSON falls back to NULL_2 instead of escaping the
            // listener.
            try {
                result = new Gson().fromJson(new String(error.networkResponse.data), BlogCommentResultEn.class);
            } catch (JsonParseException e) {
                result = BusinessManager.NULL_2;
            }
            this.manager.notifyObserver(false, "question/appendQuestion", new Object[]{Long.valueOf(this.questionId), BusinessManager.NULL_2, result});
        }
    }
}
