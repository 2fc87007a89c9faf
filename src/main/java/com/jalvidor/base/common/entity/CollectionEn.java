package com.jalvidor.base.common.entity;

import com.jalvidor.base.ui.entity.Plan;

/**
 * An item of the user's favourites (my/favor/list): a course, exam, training class or solution.
 */
public class CollectionEn {

    public String task_id;
    public String task_name;
    /** course, exam, trainingClass or solution. */
    public String type;
    public String img;
    public String favor_time;
    private Plan plan;

    public Plan getPlan() {
        return plan;
    }
}
