package com.jalvidor.base.ui.entity;

/**
 * A finished course, exam, solution or training class; is_evaluated 1 = commented.
 */
public class FinishLearnEn {
    public long id;
    public String name;
    public String thumbnail_url;
    public String type;
    public int is_evaluated;
    private Plan plan;

    public Plan getPlan() {
        if (plan == null) {
            plan = new Plan();
        }
        return plan;
    }
}
