package com.jalvidor.base.ui.lg.entity;

/**
 * The answer a Q&A comment was written on (LGCommentEn2.comment_to_answer).
 */
public class AnswerCommentEn2 {
    private String answer_content;
    private boolean is_delete;

    public String getAnswer_content() {
        return answer_content;
    }

    public boolean isDelete() {
        return is_delete;
    }
}
