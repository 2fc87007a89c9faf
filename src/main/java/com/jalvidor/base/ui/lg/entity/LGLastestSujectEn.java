package com.jalvidor.base.ui.lg.entity;

/**
 * A question in a user's list of asked questions.
 */
public class LGLastestSujectEn {
    public long question_id;
    public int answer_cnt;
    public int follow_cnt;
    public int view_cnt;
    private String content;
    private boolean is_hot;
    private boolean is_top;

    public String getContent() {
        return content;
    }

    public boolean isHot() {
        return is_hot;
    }

    public boolean isTop() {
        return is_top;
    }
}
