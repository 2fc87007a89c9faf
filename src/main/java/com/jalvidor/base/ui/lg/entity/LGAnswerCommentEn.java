/*
 * Holds one Q&A message, with getters and no setters for its data fields. Only
 * answerCommentFormatContent can be set. It is a transient cache of formatted text, kept out of
 * serialization.
 */
package com.jalvidor.base.ui.lg.entity;

/**
 * A Q&A message: someone answered, commented or replied (type 1..5).
 */
public class LGAnswerCommentEn {
    private long id;
    /**
     * Which kind of message this is; the class comment gives 1 to 5, and nothing here checks the
     * range.
     */
    private int type;
    private long question_id;
    private String question_content;
    private String answer_content;
    private String answer_comment_content;
    private String create_time;
    private String staff_name;
    private String staff_header_url;
    private String staff_org;
    private int notifier_account_id;
    private int account_num;
    private long reply_user_id;
    private String reply_user_name;
    private String reply_user_head_url;
    /**
     * Read through isDelete, the same method name the comment entities use for their deleted
     * state.
     */
    private boolean is_delete;
    /**
     * Null until a caller sets it; nothing here derives it from answer_comment_content.
     */
    private transient CharSequence answerCommentFormatContent;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getQuestion_id() {
        return question_id;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public String getAnswer_comment_content() {
        return answer_comment_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public String getStaff_header_url() {
        return staff_header_url;
    }

    public String getStaff_org() {
        return staff_org;
    }

    public int getNotifier_account_id() {
        return notifier_account_id;
    }

    public int getAccount_num() {
        return account_num;
    }

    public long getReply_user_id() {
        return reply_user_id;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public String getReply_user_head_url() {
        return reply_user_head_url;
    }

    public boolean isDelete() {
        return is_delete;
    }

    public CharSequence getAnswerCommentFormatContent() {
        return answerCommentFormatContent;
    }

    public void setAnswerCommentFormatContent(CharSequence answerCommentFormatContent) {
        this.answerCommentFormatContent = answerCommentFormatContent;
    }
}
