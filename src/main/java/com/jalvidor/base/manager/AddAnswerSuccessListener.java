/*
 * Builds an LGAnswerEn for a newly posted answer from three sources: the backend's reply, the
 * current user's profile, and the content and attachments the caller sent. It hands the answer to
 * the StudyApiManager under "qa/answer/add". Any reply without a positive id is reported as a
 * failure carrying NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class AddAnswerSuccessListener implements Response.Listener<String> {
    final ArrayList attachments;
    final String content;
    final long questionId;
    final StudyApiManager manager;

    AddAnswerSuccessListener(StudyApiManager manager, long questionId, String content, ArrayList attachments) {
        this.manager = manager;
        this.questionId = questionId;
        this.content = content;
        this.attachments = attachments;
    }

    @Override
    public void onResponse(String string) {
        // A body that is not a JSON object, or that lacks a numeric "id", throws JSONException and
        // leaves id at 0. So {"id":42} gives pid 42, while {} takes the failure path.
        long id = 0;
        try {
            id = new JSONObject(string).getLong("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (id > 0) {
            LGAnswerEn answerEn = new LGAnswerEn();
            answerEn.setPid(id);
            answerEn.setQuestion_id(this.questionId);
            UserInfo userInfo = UserInfo.getInstance(BaseApplication.getInstance());
            answerEn.setDepartment(userInfo.getDeptName());
            answerEn.setPostAuthorName(userInfo.getPersonName());
            answerEn.setPostAuthorID(userInfo.user_id);
            answerEn.setPostMessage(this.content);
            answerEn.setPostAttachments(this.attachments);
            answerEn.setHeaderUrl(userInfo.getHeaderUrl());
            this.manager.notifyObserver(true, "qa/answer/add", answerEn);
            // Returning here stops the failure notice below from also firing after a success.
            return;
        }
        this.manager.notifyObserver(false, "qa/answer/add", BusinessManager.NULL_2);
    }
}
