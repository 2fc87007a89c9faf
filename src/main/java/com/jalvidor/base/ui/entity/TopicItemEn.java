/*
 * Pairs an id and a type string with two holders, an LGProblemEn question and a MomentEn blog, all
 * behind getters and setters.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;

public class TopicItemEn extends BaseEn {

    /**
     * Type values are Strings, so check type with equals, e.g. TYPE_BLOG.equals(getType()), which
     * also copes with a null type.
     */
    public static final String TYPE_BLOG = "blog";
    public static final String TYPE_QUESTION = "question";

    /**
     * Two int flags, 1 and 2, kept apart from the string type values.
     */
    public static final int STATUS_TOP = 1;
    public static final int STATUS_HOT = 2;

    private long id;
    private String type;// blog/question

    private LGProblemEn question;
    private MomentEn blog;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LGProblemEn getQuestion() {
        return question;
    }

    public void setQuestion(LGProblemEn question) {
        this.question = question;
    }

    public MomentEn getBlog() {
        return blog;
    }

    public void setBlog(MomentEn blog) {
        this.blog = blog;
    }
}
