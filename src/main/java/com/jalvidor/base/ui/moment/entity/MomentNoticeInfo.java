package com.jalvidor.base.ui.moment.entity;

/**
 * Whether there are unread @-mentions and likes for the user.
 */
public class MomentNoticeInfo {
    private int has_at_notice;
    private int has_like_notice;

    public int getHas_at_notice() {
        return has_at_notice;
    }

    public int getHas_like_notice() {
        return has_like_notice;
    }

    public boolean hasUnReadMessage() {
        return has_at_notice > 0 || has_like_notice > 0;
    }
}
