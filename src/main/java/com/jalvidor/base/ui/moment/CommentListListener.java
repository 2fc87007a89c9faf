/*
 * Callbacks that a comment list uses to report a removed comment, a pull refresh and a shown
 * placeholder row.
 */
package com.jalvidor.base.ui.moment;

public interface CommentListListener {

    void onCommentRemoved();

    void onRefreshRequested();

    void onPlaceholderShown(int commentCount);
}
