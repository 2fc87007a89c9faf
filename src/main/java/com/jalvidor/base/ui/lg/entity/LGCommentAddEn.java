/*
 * Holds a comment on an answer: the question and answer it belongs to, the comment and user it
 * replies to, its text and the commenter's name. It also holds the id, set once the server has
 * one. It has only getters and setters, and question_id can be set but has no getter here.
 */
package com.jalvidor.base.ui.lg.entity;

/**
 * A comment on an answer as sent, and as kept once the server gave it an id.
 */
public class LGCommentAddEn {
    private long id;
    private long question_id;
    private long qa_answer_id;
    private String content;
    /**
     * A long that defaults to 0 until set; reply_user_id beside it is a String, while LGCommentEn
     * holds it as a long.
     */
    private long reply_comment_id;
    private String reply_user_id;
    private String comment_name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }

    public long getQa_answer_id() {
        return qa_answer_id;
    }

    public void setQa_answer_id(long qa_answer_id) {
        this.qa_answer_id = qa_answer_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(long reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getComment_name() {
        return comment_name;
    }

    public void setComment_name(String comment_name) {
        this.comment_name = comment_name;
    }
}
