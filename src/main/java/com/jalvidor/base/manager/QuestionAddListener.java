/*
 * Handles only the error callback for a question post. It parses any error body into a
 * MessageResult and reports failure with it.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.common.entity.MessageResult;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;

class QuestionAddListener implements Response.ErrorListener {
    private final StudyApiManager mHost;

    QuestionAddListener(StudyApiManager target) {
        this.mHost = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String result = null;
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            result = new String(error.networkResponse.data);
        }
        Gson gson = new Gson();
        MessageResult messageResult = null;
        try {
            // Gson returns null for a null result string, so a missing body reaches NULL_2 without
            // throwing.
            messageResult = gson.fromJson(result, MessageResult.class);
        } catch (Exception e) {
            // a body that is not JSON is reported like an empty one
        }
        // The array always has two slots: the MessageResult or NULL_2 first, then NULL_2.
        mHost.notifyObserver(false, "question/add",
                new Object[]{messageResult == null ? BusinessManager.NULL_2 : messageResult, BusinessManager.NULL_2});
    }
}
