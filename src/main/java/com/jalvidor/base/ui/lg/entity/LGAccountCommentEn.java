/*
 * Carries one comment row used to rebuild a question's reply list. It holds the question id,
 * comment id, commenter account id and name, and reply text, plus two optional nested objects: one
 * for a reply to an answer and one for a reply to a comment. Each member is a plain getter or
 * setter, and nothing here checks that the ids match each other.
 */
package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.PlaceholderBase;

/**
 * 重建问题回复列表的评论实体类
 * */
public class LGAccountCommentEn extends PlaceholderBase{
    private long question_id;//问题ID
    private long account_id;//评论人
    private String staff_name;//评论人姓名
    private long item_id;//评论ID
    private String content;//回复内容
    /**
     * Either nested object may stay null, and nothing here requires one, both or neither to be
     * set.
     */
    private CommentToAnswer comment_to_answer;//回复的回复
    private CommentToComment comment_to_comment;//回复的追问

    public long getItem_id() {
        return item_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }

    public CommentToAnswer getComment_to_answer() {
        return comment_to_answer;
    }

    public void setComment_to_answer(CommentToAnswer comment_to_answer) {
        this.comment_to_answer = comment_to_answer;
    }

    public CommentToComment getComment_to_comment() {
        return comment_to_comment;
    }

    public void setComment_to_comment(CommentToComment comment_to_comment) {
        this.comment_to_comment = comment_to_comment;
    }
}
