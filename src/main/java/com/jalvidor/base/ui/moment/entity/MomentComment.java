/*
 * Holds one comment on a microblog as received, plus client-only state. Fields named
 * reply_comment_* and replay_comment_* describe the comment this one answers, and
 * replay_comment_replay_* the person that comment itself answered. The three transient fields are
 * skipped by Java serialization and are set only through their setters: flag, plus cached
 * formatted text for the content and for the quoted reply.
 */
package com.jalvidor.base.ui.moment.entity;

import java.util.ArrayList;

/**
 * A comment on a microblog, possibly replying to another comment. flag is client-side (placeholder
 * rows: 1 loading, 2 empty, 3 failed).
 */
public class MomentComment {
    private long comment_id;
    private long blog_id;
    /**
     * Public and without a getter; getUserId returns comment_author_id, not this field.
     */
    public String author_id;
    private String comment_author_id;
    private String comment_author_name;
    private String comment_author_header_url;
    public String comment_author_department;
    private String content;
    private String release_time;
    /**
     * Starts as an empty list, so a comment built here returns a list from getNotifyList rather
     * than null until something replaces the field.
     */
    private ArrayList<MentionUser> receivers = new ArrayList<MentionUser>();
    private long reply_comment_id;
    private String reply_comment_author_id;
    private String replay_comment_author_name;
    private String replay_comment_content;
    private String replay_comment_replay_author_id;
    private String replay_comment_replay_author_name;
    /**
     * Placeholder marker from the class comment; 0 for a real comment, since an int field starts
     * at 0.
     */
    private transient int flag;
    /**
     * Cache for the rendered content, so callers can format once and reuse it; null until
     * setFormatContent is called.
     */
    private transient CharSequence formatContent;
    /**
     * Same caching for the quoted reply text, held apart from formatContent so each can be
     * rendered separately.
     */
    private transient CharSequence relyCommentFormatContent;

    public long getCommentId() {
        return comment_id;
    }

    public long getBlogId() {
        return blog_id;
    }

    /**
     * Returns the comment's author, not author_id.
     */
    public String getUserId() {
        return comment_author_id;
    }

    public String getUserName() {
        return comment_author_name;
    }

    public String getUserHeaderUrl() {
        return comment_author_header_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Release time kept as the raw string.
     */
    public String getRelaseTime() {
        return release_time;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller change this comment.
     */
    public ArrayList<MentionUser> getNotifyList() {
        return receivers;
    }

    public long getReplyCommentId() {
        return reply_comment_id;
    }

    public String getReply_comment_author_id() {
        return reply_comment_author_id;
    }

    public String getReplay_comment_author_name() {
        return replay_comment_author_name;
    }

    public String getReplay_comment_content() {
        return replay_comment_content;
    }

    public String getReplay_comment_replay_author_id() {
        return replay_comment_replay_author_id;
    }

    public String getReplay_comment_replay_author_name() {
        return replay_comment_replay_author_name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public CharSequence getFormatContent() {
        return formatContent;
    }

    public void setFormatContent(CharSequence formatContent) {
        this.formatContent = formatContent;
    }

    public CharSequence getRelyCommentFormatContent() {
        return relyCommentFormatContent;
    }

    public void setRelyCommentFormatContent(CharSequence relyCommentFormatContent) {
        this.relyCommentFormatContent = relyCommentFormatContent;
    }
}
