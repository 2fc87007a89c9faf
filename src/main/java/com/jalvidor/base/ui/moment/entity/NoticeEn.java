package com.jalvidor.base.ui.moment.entity;

/**
 * A microblog notice: the blog, the comment or the like it is about. notice_id pages the list.
 */
public class NoticeEn {
    private int notice_id;
    private String release_time;
    private MomentEn micro_blog;
    private MomentComment comment;
    private MomentZanInfo reply_comment;

    public int getNotifyId() {
        return notice_id;
    }

    public String getReleaseTime() {
        return release_time;
    }

    public MomentEn getMomentEntity() {
        return micro_blog;
    }

    public MomentComment getCommentEntity() {
        return comment;
    }

    public MomentZanInfo getReplyComment() {
        return reply_comment;
    }
}
