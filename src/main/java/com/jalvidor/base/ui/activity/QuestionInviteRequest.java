/*
 * Carries the invite receivers and the question id; transient keeps the activity reference out of
 * serialization.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.PlaceholderBase;

public class QuestionInviteRequest extends PlaceholderBase {

    final transient InvitePersonActivity activity;

    String[] receivers;
    long question_id;

    public QuestionInviteRequest(InvitePersonActivity activity) {
        this.activity = activity;
    }
}
