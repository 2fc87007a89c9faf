/*
 * Turns a failed request from ElnRuntime.sendRequest into a JavaScript app_callback call with
 * appcall_status 0 and an errorCode, and passes it to manager 4 under the requesting client's tag.
 */
package com.jalvidor.base.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.lib.log.FLog;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorCallback implements Response.ErrorListener {
    final ElnRuntime runtime;
    final String url;
    final String callbackId;
    final String tag;

    ErrorCallback(ElnRuntime runtime, String url, String callbackId, String tag) {
        this.runtime = runtime;
        this.url = url;
        this.callbackId = callbackId;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        byte[] bytes = null;
        if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            bytes = volleyError.networkResponse.data;
        }

        // errorCode stays 0 when there is no body, the body is not JSON or it has no errorCode
        // field; a body {"errorCode":401} yields app_callback("id",{"appcall_status":0,
        // "errorCode":401}).
        int errorCode = 0;
        if(bytes != null) {
            String errorString = new String(bytes);
            FLog.d("BaseWebView", this.url + " errorResp:" + errorString);

            try {
                JSONObject json = new JSONObject(errorString);
                errorCode = json.optInt("errorCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String jsCode = "javascript:app_callback(" + JSONObject.quote(String.valueOf(this.callbackId)) + ",{\"appcall_status\":0, \"errorCode\":" + Integer.toString(errorCode) + "})";
        ((CourseEventManager)this.runtime.getManager(4)).fireWebCommonResponse(true, this.tag, jsCode);
    }
}
