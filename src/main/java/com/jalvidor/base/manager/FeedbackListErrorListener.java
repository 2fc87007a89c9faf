/*
 * Reports a failed feedback list page to HomeManager observers under
 * userfeedback/listFeedBackByCreateBy with a false flag and a two-element payload: the page's
 * lastItemId, then BusinessManager.NULL_2 in place of a list.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class FeedbackListErrorListener implements Response.ErrorListener {

    final HomeManager owner;
    final long lastItemId;

    FeedbackListErrorListener(HomeManager owner, long lastItemId) {
        this.owner = owner;
        this.lastItemId = lastItemId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyObserver(false, "userfeedback/listFeedBackByCreateBy", new Object[]{lastItemId, BusinessManager.NULL_2});
    }
}
