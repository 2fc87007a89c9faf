/*
 * Home banner data: a link target of one of the kinds named by the TYPE_ constants, with image,
 * order, duration and ids for a linked course or solution, plus a Plan that getPlan never returns
 * as null.
 */
package com.jalvidor.base.ui.home.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.ui.entity.Plan;

/**
 * 首页 Banner 实体类
 */

public class HomeBannerEn extends PlaceholderBase {

    /**
     * 链接到网址
     */
    public static final int TYPE_LINK = 0;
    /**
     * 链接到课程(资源)
     */
    public static final int TYPE_COURSE = 1;
    /**
     * 链接到抽奖
     */
    public static final int TYPE_LOTTERY = 2;
    /**
     * 链接到考试
     */
    public static final int TYPE_EXAM = 3;
    /**
     * 链接到培训班
     */
    public static final int TYPE_TRANIN_CLASS = 4;
    /**
     * 链接到评估问卷
     */
    public static final int TYPE_SURVEY = 5;

    /**
     * 链接到方案
     */
    public static final int TYPE_SOLUTION = 6;

    public Plan plan;

    public long id;
    public int link_course_id;
    public String link_course_name;
    public int link_switch;
    public int link_type;
    public String link_url;
    public String image_url;
    public int order;
    public int duration;
    public String solution_id;

    /**
     * Creates an empty Plan on first access when none is set, so callers can chain calls;
     * setPlan(null) only makes the next call create a fresh one.
     */
    public Plan getPlan() {
        if (plan == null) {
            plan = new Plan();
        }
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }
}
