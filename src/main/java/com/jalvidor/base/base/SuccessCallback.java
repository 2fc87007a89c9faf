/*
 * Turns a successful response from ElnRuntime.sendRequest into a JavaScript app_callback call,
 * with the response as its second argument, and passes it to manager 4 under the client tag.
 */
package com.jalvidor.base.base;

import android.text.TextUtils;

import com.android.volley.Response;
import com.jalvidor.base.manager.CourseEventManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class SuccessCallback implements Response.Listener<String> {
    final ElnRuntime runtime;
    final String callbackId;
    final String tag;

    SuccessCallback(ElnRuntime runtime, String callbackId, String tag) {
        this.runtime = runtime;
        this.callbackId = callbackId;
        this.tag = tag;
    }

    @Override
    public void onResponse(String s) {
        // A null or empty body becomes an empty object, so the call always has two arguments.
        if(TextUtils.isEmpty(s)) {
            s = "{}";
        }

        String jsCode = "javascript:app_callback(" + JSONObject.quote(String.valueOf(this.callbackId)) + "," + toJsValue(s) + ")";
        ((CourseEventManager)this.runtime.getManager(4)).fireWebCommonResponse(true, this.tag, jsCode);
    }

    /**
     * A body that parses as a JSON string is quoted again. Objects, arrays, numbers and booleans
     * are inserted as their JSON text, and if parsing throws, the whole body is inserted as a
     * quoted string.
     */
    private static String toJsValue(String s) {
        try {
            Object value = new JSONTokener(s).nextValue();
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
            if (value != null) {
                return value.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSONObject.quote(s);
    }
}
