package com.jalvidor.base.ui.entity;

/**
 * An elective item (course, exam, solution or training class).
 */
public class OptionalCourseEn {
    public long id;
    public String name;
    public String thumbnail_url;
    public String type;
    public String publish_time;
    public String solution_id;
    private Plan plan;

    public Plan getPlan() {
        if (plan == null) {
            plan = new Plan();
        }
        return plan;
    }
}
