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
    private int sort_type;

    public String getContent() {
        return content;
    }

    /** As LGProblemEn: sort_type 1 is top and 2 is hot. */
    public boolean isHot() {
        return sort_type == 2;
    }

    public boolean isTop() {
        return sort_type == 1;
    }
}
