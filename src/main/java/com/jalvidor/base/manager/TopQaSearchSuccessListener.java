package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

class TopQaSearchSuccessListener implements Response.Listener<String> {
    final StudyApiManager this$0;

    TopQaSearchSuccessListener(StudyApiManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(String string) {
        // Gson returns null for an empty body, which is reported as failure. An empty JSON array
        // still counts as success.
        ArrayList history;
        try {
            history = (ArrayList) new Gson().fromJson(string, new TopQaSearchSuccessListener$1(this).getType());
        } catch (JsonParseException e) {
            history = null;
        }
        if (history == null) {
            this.this$0.notifyObserver(false, "qa/search/top", BusinessManager.NULL_2);
        } else {
            this.this$0.notifyObserver(true, "qa/search/top", history);
        }
    }
}
