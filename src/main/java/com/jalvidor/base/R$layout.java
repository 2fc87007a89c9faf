/*
 * Maps each layout resource name to the int ID Android uses to find that layout at run time.
 * Callers pass a field to calls such as Activity.setContentView or LayoutInflater.inflate, and the
 * framework resolves the number through the app's Resources. There are no methods and no mutable
 * state, so no call order matters. Every value starts with 0x7f03, and the low 16 bits count up by
 * one from 0x0000 to 0x0128 in name order.
 */
package com.jalvidor.base;

/**
 * The class holds only public static final int fields, so code reads them statically and needs no
 * instance. Each value identifies one layout. For example, inflating the course detail screen
 * means passing activity_course_detail, whose value 0x7f03000b asks the framework for entry 11 of
 * the layout type.
 */
public final class R$layout {
    /**
     * An Android resource ID packs three parts into the int as 0xPPTTEEEE: PP is the package byte,
     * TT the resource type and EEEE the entry index within that type. Here PP is 0x7f, the value
     * used for an application's own resources. TT is 0x03, shared by every field in this class,
     * and EEEE is 0x0000, which makes this the first layout entry.
     */
    public static final int act_lp_course_scene_list_group=0x7f030000;
    public static final int act_reward_rule_cell=0x7f030001;
    public static final int act_reward_rule_layout=0x7f030002;
    public static final int action_item=0x7f030003;
    public static final int activity_answer_owner_list=0x7f030004;
    public static final int activity_bind_email=0x7f030005;
    public static final int activity_bind_phone_number=0x7f030006;
    /**
     * Any two fields here differ, because their entry indexes differ. Each field is also a
     * constant expression, so code can compare layout IDs as plain ints or use them as case labels
     * in a switch statement.
     */
    public static final int activity_browse_home=0x7f030007;
    public static final int activity_comment_create=0x7f030008;
    public static final int activity_community_microblog=0x7f030009;
    public static final int activity_community_new_build=0x7f03000a;
    public static final int activity_course_detail=0x7f03000b;
    public static final int activity_course_evaluate_add=0x7f03000c;
    public static final int activity_course_history=0x7f03000d;
    public static final int activity_course_list=0x7f03000e;
    public static final int activity_course_memory_detail=0x7f03000f;
    public static final int activity_course_practice=0x7f030010;
    public static final int activity_course_scene_create=0x7f030011;
    public static final int activity_course_scene_list=0x7f030012;
    public static final int activity_daily_task=0x7f030013;
    public static final int activity_debug_tool=0x7f030014;
    public static final int activity_download_detail=0x7f030015;
    public static final int activity_feedback=0x7f030016;
    public static final int activity_feedback_detail=0x7f030017;
    public static final int activity_feedback_history=0x7f030018;
    public static final int activity_finish_learn=0x7f030019;
    public static final int activity_forget_pwd=0x7f03001a;
    public static final int activity_invite_list=0x7f03001b;
    public static final int activity_invite_person=0x7f03001c;
    public static final int activity_jpush_message=0x7f03001d;
    public static final int activity_level_info=0x7f03001e;
    public static final int activity_level_intro=0x7f03001f;
    /**
     * Each field is a compile-time constant because it is static, final and set from a literal.
     * The Java compiler therefore copies the number into every class that reads it instead of
     * loading this field. A changed value reaches only classes that are recompiled; the others
     * keep the old number and may inflate a different layout or fail with
     * Resources.NotFoundException.
     */
    public static final int activity_live=0x7f030020;
    public static final int activity_live_detail=0x7f030021;
    public static final int activity_live_history=0x7f030022;
    public static final int activity_magazine_detail=0x7f030023;
    public static final int activity_message_notice=0x7f030024;
    public static final int activity_moment_location=0x7f030025;
    public static final int activity_my_examination=0x7f030026;
    public static final int activity_my_task=0x7f030027;
    public static final int activity_new_staff_train=0x7f030028;
    public static final int activity_pdf_notice=0x7f030029;
    public static final int activity_photo=0x7f03002a;
    public static final int activity_photo_detail=0x7f03002b;
    public static final int activity_product_intro=0x7f03002c;
    public static final int activity_qa=0x7f03002d;
    public static final int activity_qa_person_info=0x7f03002e;
    public static final int activity_qa_reply=0x7f03002f;
    public static final int activity_quesiton_create=0x7f030030;
    public static final int activity_question_owner_ask_list=0x7f030031;
    public static final int activity_question_search=0x7f030032;
    public static final int activity_question_search_result=0x7f030033;
    public static final int activity_quiz_authorize=0x7f030034;
    public static final int activity_recommend_course=0x7f030035;
    public static final int activity_search_course=0x7f030036;
    public static final int activity_signature=0x7f030037;
    public static final int activity_signin=0x7f030038;
    public static final int activity_study_plan=0x7f030039;
    public static final int activity_task_detail=0x7f03003a;
    public static final int activity_training_course_detail_elective=0x7f03003b;
    public static final int activity_training_course_evaluate_list=0x7f03003c;
    public static final int activity_ui_monitor=0x7f03003d;
    public static final int activity_user_home_header=0x7f03003e;
    public static final int activity_video_notice=0x7f03003f;
    public static final int activity_weibo_reply=0x7f030040;
    /**
     * Entries are ordered by name using character codes. That is why ad_cell takes 0x41 right
     * after activity_weibo_reply at 0x40: the second letters 'c' and 'd' decide it. Because an
     * entry's index follows its position in that order, code should refer to the field rather than
     * to a copied literal such as 0x7f030041.
     */
    public static final int ad_cell=0x7f030041;
    public static final int ad_live_cell=0x7f030042;
    public static final int ad_viewpager=0x7f030043;
    public static final int adapter_location_item=0x7f030044;
    public static final int add_focused_dep=0x7f030045;
    public static final int add_my_focused_dep=0x7f030046;
    public static final int additional_issue_activity=0x7f030047;
    public static final int all_live_layout=0x7f030048;
    public static final int birth_list_act=0x7f030049;
    public static final int birth_list_header=0x7f03004a;
    public static final int birthday_header=0x7f03004b;
    public static final int birthday_item=0x7f03004c;
    public static final int birthday_main=0x7f03004d;
    public static final int birthday_time_list_act=0x7f03004e;
    public static final int birthday_time_list_item=0x7f03004f;
    public static final int bottom_push_issue=0x7f030050;
    public static final int browser_control_bar_exam=0x7f030051;
    public static final int browser_control_bar_gallery=0x7f030052;
    public static final int browser_control_bar_h5=0x7f030053;
    public static final int browser_home_top_menu=0x7f030054;
    public static final int browser_net_error_layout=0x7f030055;
    public static final int browser_pdf_control_bar=0x7f030056;
    public static final int browser_title_layout=0x7f030057;
    public static final int browser_video_control_bar=0x7f030058;
    public static final int buttons=0x7f030059;
    public static final int choice_or_filter_item=0x7f03005a;
    public static final int choice_or_filter_layout=0x7f03005b;
    public static final int collapsible_textview=0x7f03005c;
    public static final int community_search_edittext_layout=0x7f03005d;
    public static final int contact_listview_child_cell=0x7f03005e;
    public static final int contact_listview_group_cell=0x7f03005f;
    public static final int contact_treeview_item=0x7f030060;
    public static final int course_common_item=0x7f030061;
    public static final int course_evaluate_main_layout=0x7f030062;
    public static final int course_history_item=0x7f030063;
    public static final int course_label_list_item=0x7f030064;
    public static final int course_scene_list_header=0x7f030065;
    public static final int daily_task_list_cell=0x7f030066;
    public static final int datecalendar=0x7f030067;
    public static final int department_tree_item=0x7f030068;
    public static final int dialog_guess_like=0x7f030069;
    public static final int dialogs_dlg_common=0x7f03006a;
    public static final int dialogs_dlg_common_item=0x7f03006b;
    public static final int download_item=0x7f03006c;
    /**
     * Looking up one of these IDs through Resources.getLayout returns an XmlResourceParser over
     * the layout. An ID the resource table does not contain, such as a stale copied number, makes
     * the lookup throw Resources.NotFoundException rather than return null.
     */
    public static final int empty_layout=0x7f03006d;
    public static final int empty_list_item=0x7f03006e;
    public static final int exam_detail_layout=0x7f03006f;
    public static final int exam_list_head_layout=0x7f030070;
    public static final int exam_record_activity=0x7f030071;
    public static final int exam_record_item=0x7f030072;
    public static final int exam_report=0x7f030073;
    public static final int exam_score=0x7f030074;
    public static final int finish_learn_item=0x7f030075;
    public static final int focused_dep_item=0x7f030076;
    public static final int follow_department_item=0x7f030077;
    public static final int follow_department_layout=0x7f030078;
    /**
     * The int carries no marker of whether a layout serves an activity, a fragment, a list row or
     * a dialog. Name prefixes such as fragment_ or item_ are the only grouping, and the index
     * follows alphabetical position, not that role.
     */
    public static final int fragment_ad=0x7f030079;
    public static final int fragment_bind_email=0x7f03007a;
    public static final int fragment_bind_email_fresh=0x7f03007b;
    public static final int fragment_bind_phone_fail=0x7f03007c;
    public static final int fragment_bind_phone_number=0x7f03007d;
    public static final int fragment_bind_suc=0x7f03007e;
    public static final int fragment_calendar=0x7f03007f;
    public static final int fragment_change_pwd=0x7f030080;
    public static final int fragment_chapter=0x7f030081;
    public static final int fragment_community_list=0x7f030082;
    public static final int fragment_course_exam=0x7f030083;
    public static final int fragment_course_memory=0x7f030084;
    public static final int fragment_course_study=0x7f030085;
    public static final int fragment_course_train=0x7f030086;
    public static final int fragment_courseinfo=0x7f030087;
    public static final int fragment_evaluate_help=0x7f030088;
    public static final int fragment_forget_pwd=0x7f030089;
    public static final int fragment_gallery=0x7f03008a;
    public static final int fragment_guide=0x7f03008b;
    public static final int fragment_home_community=0x7f03008c;
    public static final int fragment_home_discorver=0x7f03008d;
    public static final int fragment_home_live=0x7f03008e;
    public static final int fragment_home_live_banner=0x7f03008f;
    public static final int fragment_home_my=0x7f030090;
    public static final int fragment_identify=0x7f030091;
    public static final int fragment_login_by_account=0x7f030092;
    public static final int fragment_login_by_bind_phone=0x7f030093;
    public static final int fragment_login_by_bind_phone_pwd=0x7f030094;
    public static final int fragment_pdf=0x7f030095;
    public static final int fragment_qa_message=0x7f030096;
    public static final int fragment_search_course_result=0x7f030097;
    public static final int fragment_search_result_base=0x7f030098;
    public static final int fragment_unbind_email=0x7f030099;
    public static final int fragment_unbind_phone_number=0x7f03009a;
    public static final int fragment_versionupdatedialogfg=0x7f03009b;
    public static final int fragment_video_play=0x7f03009c;
    public static final int fragment_weibo_message_at=0x7f03009d;
    public static final int fragment_weibo_message_comment=0x7f03009e;
    public static final int fragment_weibo_message_like=0x7f03009f;
    /**
     * The same name can appear under several resource types: gallery_dialog is 0x7f0300a0 here and
     * 0x7f070025 in R$style. The type byte keeps the two apart. Layout inflation must be given
     * this field, while a theme or dialog style call needs the style one; swapping them asks the
     * framework for the wrong kind of resource.
     */
    public static final int gallery_dialog=0x7f0300a0;
    public static final int generate_dialog_main=0x7f0300a1;
    public static final int get_image_layout=0x7f0300a2;
    public static final int griditem_photo=0x7f0300a3;
    public static final int griditem_photo_detail=0x7f0300a4;
    public static final int guideadact=0x7f0300a5;
    public static final int home_fg=0x7f0300a6;
    public static final int home_item=0x7f0300a7;
    public static final int home_live_header=0x7f0300a8;
    public static final int home_main=0x7f0300a9;
    public static final int home_sign_dialog=0x7f0300aa;
    public static final int issue_add_answer_activity=0x7f0300ab;
    public static final int item_answer_comment=0x7f0300ac;
    public static final int item_capture_report_exam=0x7f0300ad;
    public static final int item_capture_report_micro=0x7f0300ae;
    public static final int item_course_list=0x7f0300af;
    public static final int item_course_source=0x7f0300b0;
    public static final int item_exam_report_adapter=0x7f0300b1;
    public static final int item_gallery_image=0x7f0300b2;
    public static final int item_guide=0x7f0300b3;
    public static final int item_home_community_header=0x7f0300b4;
    public static final int item_home_live=0x7f0300b5;
    public static final int item_home_live_title=0x7f0300b6;
    public static final int item_location_hearder_search=0x7f0300b7;
    public static final int item_micro_blog_adapter=0x7f0300b8;
    public static final int item_my_task_adapter=0x7f0300b9;
    public static final int item_my_task_adapter_header=0x7f0300ba;
    public static final int item_my_task_detail_adapter=0x7f0300bb;
    public static final int item_person_info_header=0x7f0300bc;
    public static final int item_solution_detail_adapter=0x7f0300bd;
    public static final int item_solution_detail_header=0x7f0300be;
    public static final int item_training_course_detail_contact=0x7f0300bf;
    public static final int item_training_course_detail_introduce=0x7f0300c0;
    public static final int item_training_course_staff=0x7f0300c1;
    public static final int item_weibo_detail_comment=0x7f0300c2;
    public static final int item_weibo_like_list_adapter=0x7f0300c3;
    public static final int jpush_popwin_layout=0x7f0300c4;
    public static final int jpush_webview_layout=0x7f0300c5;
    public static final int js_propt_dialog=0x7f0300c6;
    public static final int layout_base_tab_page=0x7f0300c7;
    public static final int layout_question_replenish=0x7f0300c8;
    public static final int layout_toast=0x7f0300c9;
    public static final int level_info_header=0x7f0300ca;
    public static final int level_info_item=0x7f0300cb;
    public static final int level_intro_header=0x7f0300cc;
    public static final int level_intro_item=0x7f0300cd;
    public static final int lg_discuss_participate_layout_selected_people_item=0x7f0300ce;
    public static final int lg_home_lise_header=0x7f0300cf;
    public static final int lg_search_activity_hot_key_cell=0x7f0300d0;
    public static final int lg_search_edittext_layout=0x7f0300d1;
    public static final int lg_search_history_item=0x7f0300d2;
    public static final int lg_userpost_item=0x7f0300d3;
    public static final int lg_usersubject_item=0x7f0300d4;
    public static final int lg_zan_list_item=0x7f0300d5;
    public static final int list_item_qa=0x7f0300d6;
    public static final int listdialog=0x7f0300d7;
    public static final int listdialog_item=0x7f0300d8;
    public static final int loadmore_list_footer_layout=0x7f0300d9;
    public static final int log_export_activity=0x7f0300da;
    public static final int login_act=0x7f0300db;
    public static final int lp_chapteritem=0x7f0300dc;
    public static final int lp_course_evaluate_add_act_layout_item=0x7f0300dd;
    public static final int lp_course_evaluate_list_item_layout=0x7f0300de;
    public static final int lp_course_list_act=0x7f0300df;
    public static final int lp_course_scene_list_child=0x7f0300e0;
    public static final int lv_message_notice_item=0x7f0300e1;
    public static final int magazine_detail_header=0x7f0300e2;
    public static final int magazine_detail_item=0x7f0300e3;
    public static final int magazine_detail_subitem=0x7f0300e4;
    public static final int magazine_fragment=0x7f0300e5;
    public static final int magazine_list_act=0x7f0300e6;
    public static final int magazine_read_act=0x7f0300e7;
    public static final int magazine_read_fg=0x7f0300e8;
    /**
     * magazinereadimagefragment sorts after magazine_read_fg because both share the prefix
     * "magazine" and the ninth character decides. The underscore, character code 0x5F, comes
     * before the letter 'r' at 0x72, so this entry gets 0xe9, one past 0xe8.
     */
    public static final int magazinereadimagefragment=0x7f0300e9;
    /**
     * main holds 0x7f0300ea, entry 234 of the layout type. It follows the magazine names because
     * 'g' sorts before 'i' after the shared "ma".
     */
    public static final int main=0x7f0300ea;
    public static final int mall_entrance_activity_layout=0x7f0300eb;
    public static final int mall_entrance_activity_list_header=0x7f0300ec;
    public static final int mall_entrance_activity_list_item=0x7f0300ed;
    public static final int mall_exchange_detail_act=0x7f0300ee;
    public static final int mall_exchange_history_activity_layout=0x7f0300ef;
    public static final int mall_exchange_history_activity_list_item=0x7f0300f0;
    public static final int mall_exchange_select_qty_dialog=0x7f0300f1;
    public static final int mall_exchange_success_activity=0x7f0300f2;
    public static final int mall_exchange_success_activity_grid_item=0x7f0300f3;
    public static final int micro_report=0x7f0300f4;
    public static final int mn_birthday_layout_cell=0x7f0300f5;
    public static final int moment_detail_listitem=0x7f0300f6;
    public static final int moment_listactivity_owner=0x7f0300f7;
    public static final int moment_msgfragment=0x7f0300f8;
    public static final int msg_notice_list_layout_cell=0x7f0300f9;
    public static final int my_collection_layout=0x7f0300fa;
    public static final int my_download_activity=0x7f0300fb;
    public static final int my_examination_list_item=0x7f0300fc;
    public static final int new_staff_train_item=0x7f0300fd;
    public static final int ot_participant_act=0x7f0300fe;
    public static final int ot_participant_item=0x7f0300ff;
    /**
     * The entry index is a 16-bit field, so counting past 0xff only carries into the third byte.
     * ot_participant_item is 0x7f0300ff, entry 255, and ot_participant_row is 0x7f030100, entry
     * 256. The type byte stays 0x03, so the layout type holds more than 256 entries without
     * running into the next type.
     */
    public static final int ot_participant_row=0x7f030100;
    public static final int outline_entry=0x7f030101;
    public static final int password_layout=0x7f030102;
    public static final int personinfoact=0x7f030103;
    public static final int picker_entry=0x7f030104;
    public static final int popup=0x7f030105;
    public static final int print_dialog=0x7f030106;
    public static final int progress_bar_layout=0x7f030107;
    public static final int pulldown_empty_main=0x7f030108;
    public static final int pulldown_ref2=0x7f030109;
    public static final int pulldown_refresh_bar=0x7f03010a;
    public static final int push_weibo_activity=0x7f03010b;
    public static final int qa_answer_list_item=0x7f03010c;
    public static final int qa_detail_head_layout=0x7f03010d;
    public static final int qa_detail_header=0x7f03010e;
    public static final int qa_detail_layout=0x7f03010f;
    public static final int qa_message_list_item=0x7f030110;
    public static final int qa_topic_list_item=0x7f030111;
    public static final int rank_list_activity=0x7f030112;
    public static final int rank_list_item=0x7f030113;
    public static final int sc_history_list_item=0x7f030114;
    public static final int scene_practice_info_dialog=0x7f030115;
    public static final int se_search_layout=0x7f030116;
    public static final int search_answer_result_item=0x7f030117;
    public static final int search_problem_result_item=0x7f030118;
    public static final int setting_layout=0x7f030119;
    public static final int small_community_header=0x7f03011a;
    public static final int study_plan_item=0x7f03011b;
    public static final int textentry=0x7f03011c;
    public static final int title_layout=0x7f03011d;
    public static final int title_layout_pdf=0x7f03011e;
    public static final int topic_layout=0x7f03011f;
    /**
     * Logs and debuggers often show these IDs in decimal. 0x7f030120 is 2130903040 plus 288, which
     * is 2130903328. Because the top byte 0x7f is below 0x80, every value here is positive as a
     * signed int.
     */
    public static final int user_feedback_dialog=0x7f030120;
    public static final int user_feedback_history_item=0x7f030121;
    public static final int videoview=0x7f030122;
    public static final int webview_layout=0x7f030123;
    public static final int weibo_detail_activity=0x7f030124;
    public static final int weibo_detail_header=0x7f030125;
    public static final int xlistview_footer=0x7f030126;
    public static final int xlistview_header=0x7f030127;
    /**
     * The table ends here. 0x7f030128 is entry 296, so the layout type spans 297 consecutive
     * indexes with no gaps, one for each field in this class.
     */
    public static final int xscrollview_layout=0x7f030128;
}
