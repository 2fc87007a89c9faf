/*
 * Makes a liker's name in a text clickable, opening that author's personal info screen from the
 * clicked view's context.
 */
package com.jalvidor.base.ui.moment;

import android.view.View;

import com.jalvidor.base.common.util.ColoredClickableSpan;
import com.jalvidor.base.ui.activity.WeiboPersonalInfoActivity;

/**
 * <p/>
 * 点赞人点击监听
 */
public class AuthorClickListener extends ColoredClickableSpan {

    String name;
    String authorId;

    public AuthorClickListener(String name, String authorId) {
        this.name = name;
        this.authorId = authorId;
    }

    @Override
    public void onClick(View v) {
        // The stored name and id go straight to the screen, with the last argument passed as null.
        WeiboPersonalInfoActivity.start(v.getContext(), authorId, name, null);
    }
}
