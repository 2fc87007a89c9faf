/*
 * Holds one follow-up reply aimed at another comment: its text, the target's name and account id,
 * and a nullable status code that isDelete reads.
 */
package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.PlaceholderBase;

public class CommentToComment extends PlaceholderBase{
    private String comment_content;
    private String comment_target_name;
    private long comment_target_accountId;
    private Integer status;

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_target_name() {
        return comment_target_name;
    }

    public void setComment_target_name(String comment_target_name) {
        this.comment_target_name = comment_target_name;
    }

    public long getComment_target_accountId() {
        return comment_target_accountId;
    }

    public void setComment_target_accountId(long comment_target_accountId) {
        this.comment_target_accountId = comment_target_accountId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * A null status counts as not deleted; any non-zero value, negative ones included, counts as
     * deleted, so only 0 marks a live comment.
     */
    public boolean isDelete(){
        return null != status && status != 0;
    }
}
