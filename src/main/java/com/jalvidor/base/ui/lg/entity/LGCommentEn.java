/*
 * Holds one comment on an answer and is Serializable, so it can travel inside an answer's comment
 * list. The author fields are public and read directly, while the reply fields go through
 * accessors. reply_user_head_url has a getter but no setter.
 */
package com.jalvidor.base.ui.lg.entity;

import java.io.Serializable;

/**
 * A comment on an answer, possibly replying to another comment.
 */
public class LGCommentEn implements Serializable {
    private static final long serialVersionUID = 1L;

    public long comment_id;
    public long answer_id;
    public String comment_author_id;
    public String comment_author_name;
    public String comment_author_head_url;
    public String content;
    private long reply_comment_id;
    private long reply_user_id;
    private String reply_user_name;
    private String reply_user_head_url;
    /**
     * Transient, so a formatted copy is dropped on serialization and comes back null.
     */
    private transient CharSequence formatContent;

    public long getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(long reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public long getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(long reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getReply_user_head_url() {
        return reply_user_head_url;
    }

    public CharSequence getFormatContent() {
        return formatContent;
    }

    public void setFormatContent(CharSequence formatContent) {
        this.formatContent = formatContent;
    }
}
