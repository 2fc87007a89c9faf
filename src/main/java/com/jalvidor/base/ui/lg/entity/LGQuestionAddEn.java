/*
 * Serializable pair of a supplement's text and its creation time, both plain strings with a getter
 * and setter each.
 */
package com.jalvidor.base.ui.lg.entity;

import java.io.Serializable;

/**
 * A supplement appended to a question.
 */
public class LGQuestionAddEn implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    /**
     * Kept as an unparsed string, so formatting it is up to the caller.
     */
    private String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
