/*
 * Reports a failed phone-binding request to HomeManager observers, taking a numeric "errorCode"
 * from the error response body when one is present. Observers get validType, phone and that code,
 * in the same order the success listener uses.
 */
package com.jalvidor.base.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

class BindMobilePhoneErrorListener implements Response.ErrorListener {
    final HomeManager owner;
    final String validType;
    final String phone;

    BindMobilePhoneErrorListener(HomeManager manager, String validType, String phone) {
        owner = manager;
        this.validType = validType;
        this.phone = phone;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stays 0 when there is no network response, the body is not JSON, or the field is absent.
        int errorCode = 0;
        try {
            // the server reports the failure reason as "errorCode" in the response body
            if ((error != null) && (error.networkResponse != null)) {
                NetworkResponse response = error.networkResponse;
                errorCode = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers))).optInt("errorCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally, so observers are notified even when decoding the body or parsing
            // the JSON throws.
            owner.notifyObserver(false, "account/bindMobilePhone", new Object[]{validType, phone, Integer.valueOf(errorCode)});
        }
    }
}
