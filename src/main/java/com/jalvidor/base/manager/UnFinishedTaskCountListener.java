/*
 * Reads the "un_finish_count" integer from the response and reports it to observers. For example,
 * {"un_finish_count":3} gives success with 3, while bad JSON or a missing key gives failure with
 * 0.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

import org.json.JSONObject;

class UnFinishedTaskCountListener implements Response.Listener<String> {
    final StudyApiManager manager;

    UnFinishedTaskCountListener(StudyApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String string) {
        try {
            // getInt throws when the key is absent or not numeric, so those cases land in the
            // catch and observers receive 0.
            this.manager.notifyObserver(true, "myTask/getUnFinishedTaskCount", Integer.valueOf(new JSONObject(string).getInt("un_finish_count")));
        } catch (Exception e) {
            this.manager.notifyObserver(false, "myTask/getUnFinishedTaskCount", Integer.valueOf(0));
        }
    }
}
