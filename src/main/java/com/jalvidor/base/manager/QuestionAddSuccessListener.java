/*
 * Handles a successful question post by decoding the MessageResult and building a local
 * LGProblemEn from the current UserInfo plus the content and attachments the request sent.
 * Observers of question/add receive both, so they can show the new question without fetching it
 * again.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.entity.MessageResult;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;

import java.util.ArrayList;

class QuestionAddSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String content;
    final ArrayList attachments;

    QuestionAddSuccessListener(StudyApiManager studyApiManager, String content, ArrayList attachments) {
        repository = studyApiManager;
        this.content = content;
        this.attachments = attachments;
    }

    @Override
    public void onResponse(String response) {
        MessageResult messageResult = new Gson().fromJson(response, MessageResult.class);
        LGProblemEn problem = null;
        UserInfo userInfo = UserInfo.getInstance(BaseApplication.getInstance());
        // Without a current user no local problem is built, and its payload slot carries
        // BusinessManager.NULL_2.
        if (userInfo != null) {
            problem = new LGProblemEn();
            problem.author_id = Long.parseLong(userInfo.user_id);
            problem.author_name = userInfo.person_name;
            problem.author_header_url = userInfo.header_url;
            problem.author_org = userInfo.dept_name;
            problem.setContent(content);
            problem.attachments = attachments;
            // A freshly posted question starts with zero views and zero answers.
            problem.view_cnt = 0;
            problem.answer_cnt = 0;
            // The server-assigned id is copied only when the MessageResult decoded; otherwise the
            // id field keeps the value LGProblemEn gives it.
            if (messageResult != null) {
                problem.id = messageResult.id;
            }
        }
        repository.notifyObserver(true, "question/add", new Object[]{messageResult == null ? BusinessManager.NULL_2 : messageResult, problem == null ? BusinessManager.NULL_2 : problem});
    }
}
