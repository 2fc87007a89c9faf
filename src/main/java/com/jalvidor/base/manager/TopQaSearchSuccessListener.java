/*
 * Parses the top question-search response as a list of strings with Gson. A usable list is
 * reported as success, and null or malformed input as failure with NULL_2.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

class TopQaSearchSuccessListener implements Response.Listener<String> {
    final StudyApiManager manager;

    TopQaSearchSuccessListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String string) {
        ArrayList history;
        try {
            // The type token supplies List<String> as the target type. Gson returns null for an
            // empty body, which lands in the same failure branch as a JsonParseException.
            history = (ArrayList) new Gson().fromJson(string, new TopQaSearchTypeToken(this).getType());
        } catch (JsonParseException e) {
            history = null;
        }
        if (history == null) {
            this.manager.notifyObserver(false, "qa/search/top", BusinessManager.NULL_2);
        } else {
            this.manager.notifyObserver(true, "qa/search/top", history);
        }
    }
}
