/*
 * Reports a failed comment post, and every path reports failure. Observers get a two-element
 * array: the submitted comment first, then a BlogCommentResultEn parsed from the error body, or
 * BusinessManager.NULL_2.
 */
package com.jalvidor.base.manager;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.lg.entity.LGCommentAddEn;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;

class LgCommentAddErrorListener implements Response.ErrorListener {
    private final StudyApiManager mHost;
    private final LGCommentAddEn comment;

    LgCommentAddErrorListener(StudyApiManager target, LGCommentAddEn comment) {
        this.mHost = target;
        this.comment = comment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null networkResponse means no HTTP reply arrived, for example after a timeout, so
        // there is no body to read.
        if (error.networkResponse == null) {
            mHost.notifyObserver(false, "qa/comment/add", new Object[]{comment, BusinessManager.NULL_2});
            return;
        }
        // The bytes are decoded with the platform default charset.
        String result = new String(error.networkResponse.data);
        // When the body is empty, only the comment is sent.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            BlogCommentResultEn commentResultEn = null;
            try {
                commentResultEn = gson.fromJson(result, BlogCommentResultEn.class);
            } catch (Exception e) {
                mHost.notifyObserver(false, "qa/comment/add", new Object[]{comment, BusinessManager.NULL_2});
                return;
            }
            mHost.notifyObserver(false, "qa/comment/add", new Object[]{comment, commentResultEn});
        } else {
            mHost.notifyObserver(false, "qa/comment/add", new Object[]{comment, BusinessManager.NULL_2});
        }
    }
}
