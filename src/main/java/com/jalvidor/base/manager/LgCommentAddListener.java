/*
 * Copies the server-assigned id into the submitted comment and reports that comment as a success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.entity.LGCommentAddEn;
import com.jalvidor.lib.core.BusinessManager;

import org.json.JSONException;
import org.json.JSONObject;

class LgCommentAddListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final LGCommentAddEn comment;

    LgCommentAddListener(StudyApiManager target, LGCommentAddEn comment) {
        this.mHost = target;
        this.comment = comment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            comment.setId(jsonObject.getLong("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHost.notifyObserver(true, "qa/comment/add", new Object[]{comment, BusinessManager.NULL_2});
    }
}
