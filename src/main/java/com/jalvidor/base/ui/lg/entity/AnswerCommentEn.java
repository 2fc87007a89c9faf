package com.jalvidor.base.ui.lg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The comments of an answer: the total count and the comments loaded so far.
 */
public class AnswerCommentEn implements Serializable {
    private static final long serialVersionUID = 1L;

    private int total_count;
    private List<LGCommentEn> comment_overview;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<LGCommentEn> getCommentList() {
        return comment_overview;
    }

    public void setComment_overview(List<LGCommentEn> comment_overview) {
        this.comment_overview = comment_overview;
    }
}
