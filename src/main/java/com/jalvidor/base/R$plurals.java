/*
 * Maps each quantity-string resource name to its int ID for use with
 * Resources.getQuantityString(id, count, args). That call picks the grammatical form that matches
 * count under the device locale's plural rules and then formats it. Every value begins 0x7f0e, the
 * plurals type byte here, and the 64 entries run from 0x0000 to 0x003f in name order. The fields
 * are compile-time constants, so callers hold copies of the numbers.
 */
package com.jalvidor.base;

public final class R$plurals {
    public static final int answer_number=0x7f0e0000;
    public static final int answer_the_question=0x7f0e0001;
    public static final int approved_num=0x7f0e0002;
    public static final int bless_received_statistic=0x7f0e0003;
    public static final int challenge_count=0x7f0e0004;
    public static final int ci_course=0x7f0e0005;
    public static final int ci_exercise_practice=0x7f0e0006;
    public static final int ci_scene_practice=0x7f0e0007;
    public static final int comment_count=0x7f0e0008;
    public static final int comment_number=0x7f0e0009;
    public static final int complete_times_practice=0x7f0e000a;
    public static final int day_everyday_go=0x7f0e000b;
    public static final int day_everyday_review=0x7f0e000c;
    public static final int exercise_unit=0x7f0e000d;
    public static final int feedback_alert_length=0x7f0e000e;
    public static final int follow_the_question=0x7f0e000f;
    public static final int have_invited_number=0x7f0e0010;
    public static final int hint_answer=0x7f0e0011;
    public static final int hint_image_select=0x7f0e0012;
    public static final int hint_number_word=0x7f0e0013;
    public static final int hint_weibo=0x7f0e0014;
    public static final int hint_zan=0x7f0e0015;
    /**
     * Choosing a quantity form does not insert the number by itself. The count must also be among
     * the format arguments if the chosen text is to show it, as in getQuantityString(hour, 3, 3).
     */
    public static final int hour=0x7f0e0016;
    public static final int hour_before=0x7f0e0017;
    public static final int join_number_hint=0x7f0e0018;
    public static final int like_num=0x7f0e0019;
    public static final int like_weibo_number=0x7f0e001a;
    public static final int limit_signup=0x7f0e001b;
    public static final int live_rest_seat=0x7f0e001c;
    public static final int mall_item_cost_gold=0x7f0e001d;
    public static final int mall_user_gold=0x7f0e001e;
    public static final int min_before=0x7f0e001f;
    public static final int minute=0x7f0e0020;
    public static final int minute_unit=0x7f0e0021;
    public static final int more_answer_the_question=0x7f0e0022;
    public static final int n_episode=0x7f0e0023;
    public static final int practice_to_do=0x7f0e0024;
    public static final int rank_unit=0x7f0e0025;
    public static final int register_num=0x7f0e0026;
    public static final int rest_count=0x7f0e0027;
    public static final int scene_already_finish=0x7f0e0028;
    public static final int scene_need_finish=0x7f0e0029;
    public static final int scene_today_need_finish=0x7f0e002a;
    public static final int second=0x7f0e002b;
    public static final int signature_content_count_left=0x7f0e002c;
    public static final int signature_too_long=0x7f0e002d;
    public static final int some_people_fill=0x7f0e002e;
    public static final int some_people_finish=0x7f0e002f;
    public static final int stocks_left=0x7f0e0030;
    public static final int time_chance=0x7f0e0031;
    public static final int time_course=0x7f0e0032;
    public static final int time_course_power_knowledge=0x7f0e0033;
    public static final int time_exercise_practice_power_knowledge=0x7f0e0034;
    public static final int time_learn=0x7f0e0035;
    public static final int time_practice=0x7f0e0036;
    public static final int time_practice_and_finish=0x7f0e0037;
    public static final int time_scene_practice=0x7f0e0038;
    public static final int time_scene_train_power_knowledge=0x7f0e0039;
    public static final int time_unit=0x7f0e003a;
    public static final int times=0x7f0e003b;
    public static final int tip_input_limit_count=0x7f0e003c;
    public static final int txt_exam_time=0x7f0e003d;
    public static final int txt_rank=0x7f0e003e;
    /**
     * un_practice_course ends the table at 0x7f0e003f, entry 63. Names sort by character code, so
     * time_unit precedes times ('_' before 's') and times precedes tip_input_limit_count ('m'
     * before 'p').
     */
    public static final int un_practice_course=0x7f0e003f;
}
