package com.jalvidor.base.ui.lg.entity;

/**
 * The answer a Q&A comment was written on (LGAccountCommentEn.comment_to_answer).
 */
public class CommentToAnswer {
    private String answer_content;
    private Integer status;

    public String getAnswer_content() {
        return answer_content;
    }

    /**
     * As CommentToComment: a null status counts as not deleted, any nonzero one as deleted.
     */
    public boolean isDelete() {
        return null != status && status != 0;
    }
}
