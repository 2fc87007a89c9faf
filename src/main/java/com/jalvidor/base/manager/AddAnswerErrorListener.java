/*
 * Turns a failed "qa/answer/add" request into a failure notice for the manager's observers. The
 * notice carries the server's error message when the response body can be read as one.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.common.entity.MessageData;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;

/**
 * Holds the manager only to call its notifyObserver.
 */
class AddAnswerErrorListener implements Response.ErrorListener {
    final StudyApiManager manager;

    AddAnswerErrorListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null error sends no notice at all.
        if (error != null) {
            if (error.networkResponse != null) {
                // Decoded with the platform default charset.
                String body = new String(error.networkResponse.data);
                Object data = null;
                try {
                    // A body that is not valid MessageData JSON leaves data null, which is then
                    // sent as BusinessManager.NULL_2.
                    data = new Gson().fromJson(body, MessageData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.manager.notifyObserver(false, "qa/answer/add", data == null ? BusinessManager.NULL_2 : data);
            } else {
                // With no response at all, such as a timeout or no network, the NULL_2 marker is
                // sent without trying to parse anything.
                this.manager.notifyObserver(false, "qa/answer/add", BusinessManager.NULL_2);
            }
        }
    }
}
