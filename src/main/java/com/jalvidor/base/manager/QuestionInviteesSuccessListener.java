package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.google.gson.Gson;

class QuestionInviteesSuccessListener implements Response.Listener<String> {
    final StudyApiManager this$0;

    QuestionInviteesSuccessListener(StudyApiManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(String string) {
        // Parses the whole body as one LGInviteeEn, with no null check, so observers may receive
        // null.
        this.this$0.notifyObserver(true, "question/listInvitees", new Gson().fromJson(string, LGInviteeEn.class));
    }
}
