package com.jalvidor.lib;

public final class R {
    public static final class anim {
        public static final int rotate_down = 2130968591;
        public static final int rotate_up = 2130968592;
    }
    public static final class attr {
        public static final int MaxLineColl = 2130771990;
        public static final int actualImageScaleType = 2130772010;
        public static final int animAlphaStart = 2130771996;
        public static final int animDuration = 2130771995;
        public static final int animating = 2130772034;
        public static final int animationDelay = 2130772036;
        public static final int animationSpeed = 2130772035;
        public static final int animationStripWidth = 2130772037;
        public static final int atg_backgroundColor = 2130772072;
        public static final int atg_borderColor = 2130772070;
        public static final int atg_borderStrokeWidth = 2130772081;
        public static final int atg_checkedBackgroundColor = 2130772079;
        public static final int atg_checkedBorderColor = 2130772076;
        public static final int atg_checkedMarkerColor = 2130772078;
        public static final int atg_checkedTextColor = 2130772077;
        public static final int atg_dashBorderColor = 2130772073;
        public static final int atg_horizontalPadding = 2130772085;
        public static final int atg_horizontalSpacing = 2130772083;
        public static final int atg_inputHint = 2130772069;
        public static final int atg_inputHintColor = 2130772074;
        public static final int atg_inputTextColor = 2130772075;
        public static final int atg_isAppendMode = 2130772068;
        public static final int atg_maxRow = 2130772087;
        public static final int atg_pressedBackgroundColor = 2130772080;
        public static final int atg_textColor = 2130772071;
        public static final int atg_textSize = 2130772082;
        public static final int atg_verticalPadding = 2130772086;
        public static final int atg_verticalSpacing = 2130772084;
        public static final int backgroundImage = 2130772011;
        public static final int border_color = 2130771988;
        public static final int border_width = 2130771987;
        public static final int circleColor = 2130772027;
        public static final int collapseString = 2130771998;
        public static final int collapsibleStyle = 2130771989;
        public static final int expandString = 2130771997;
        public static final int fadeDuration = 2130771999;
        public static final int failureImage = 2130772005;
        public static final int failureImageScaleType = 2130772006;
        public static final int hasStickyHeaders = 2130772065;
        public static final int innerSize = 2130772032;
        public static final int isDrawingListUnderStickyHeader = 2130772066;
        public static final int listType = 2130772067;
        public static final int max = 2130772026;
        public static final int maxCollapsedLines = 2130771994;
        public static final int maxProgress = 2130772046;
        public static final int overlayImage = 2130772012;
        public static final int pinned = 2130772033;
        public static final int pinnedDrawable = 2130772029;
        public static final int placeholderImage = 2130772001;
        public static final int placeholderImageScaleType = 2130772002;
        public static final int pressedStateOverlayImage = 2130772013;
        public static final int progress = 2130772025;
        public static final int progressBarAutoRotateInterval = 2130772009;
        public static final int progressBarImage = 2130772007;
        public static final int progressBarImageScaleType = 2130772008;
        public static final int progressButtonStyle = 2130771970;
        public static final int progressColor = 2130772028;
        public static final int ratio = 2130772038;
        public static final int ratioX = 2130772039;
        public static final int ratioY = 2130772040;
        public static final int retryImage = 2130772003;
        public static final int retryImageScaleType = 2130772004;
        public static final int roundAsCircle = 2130772014;
        public static final int roundBottomLeft = 2130772019;
        public static final int roundBottomRight = 2130772018;
        public static final int roundColor = 2130772043;
        public static final int roundProgressColor = 2130772044;
        public static final int roundTopLeft = 2130772016;
        public static final int roundTopRight = 2130772017;
        public static final int roundWidth = 2130772045;
        public static final int roundWithOverlayColor = 2130772020;
        public static final int roundedCornerRadius = 2130772015;
        public static final int roundingBorderColor = 2130772022;
        public static final int roundingBorderPadding = 2130772023;
        public static final int roundingBorderWidth = 2130772021;
        public static final int shadowDrawablea = 2130772031;
        public static final int stuckShadowDrawable = 2130771969;
        public static final int stuckShadowHeight = 2130771968;
        public static final int style = 2130772050;
        public static final int tagGroupStyle = 2130772088;
        public static final int textColor = 2130772047;
        public static final int textIsDisplayable = 2130772049;
        public static final int textSize = 2130772048;
        public static final int unpinnedDrawable = 2130772030;
        public static final int viewAspectRatio = 2130772000;
        public static final int vratioX = 2130772041;
        public static final int vratioY = 2130772042;
    }
    public static final class color {
        public static final int bg_progress = 2131427331;
        public static final int black = 2131427333;
        public static final int block_gray = 2131427334;
        public static final int calendar_title = 2131427339;
        public static final int calendar_title_bottom = 2131427340;
        public static final int calendar_title_top = 2131427341;
        public static final int canlendar_text_color_weekday = 2131427342;
        public static final int canlendar_text_color_weekend = 2131427343;
        public static final int common_bg = 2131427359;
        public static final int common_black = 2131427360;
        public static final int common_darkgray = 2131427362;
        public static final int common_dimgray = 2131427363;
        public static final int common_green = 2131427366;
        public static final int common_green_half_transparent = 2131427367;
        public static final int common_lightgrey = 2131427368;
        public static final int common_white = 2131427369;
        public static final int dialog_button_bg = 2131427375;
        public static final int font_btn_dark_gray = 2131427381;
        public static final int gray = 2131427383;
        public static final int gray_bg = 2131427384;
        public static final int green = 2131427385;
        public static final int green_bg = 2131427386;
        public static final int half_transparent = 2131427387;
        public static final int list_item_select_true = 2131427402;
        public static final int menu_text_press = 2131427407;
        public static final int no_this_month_weekday = 2131427411;
        public static final int no_this_month_weekend = 2131427412;
        public static final int orange = 2131427413;
        public static final int prepare_seperator_line_color = 2131427422;
        public static final int progress_default_circle_color = 2131427423;
        public static final int progress_default_progress_color = 2131427424;
        public static final int progress_small_font = 2131427425;
        public static final int red = 2131427428;
        public static final int text_more = 2131427442;
        public static final int text_normal_length = 2131427444;
        public static final int this_month_weekday = 2131427446;
        public static final int this_month_weekend = 2131427447;
        public static final int transparent = 2131427454;
        public static final int transparent_third = 2131427455;
        public static final int white = 2131427456;
        public static final int white_light = 2131427457;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230733;
        public static final int geolo_updatebar_content_height = 2131230738;
        public static final int geolo_updatebar_height = 2131230739;
        public static final int geolo_updatebar_left = 2131230740;
        public static final int geolo_updatebar_padding = 2131230741;
        public static final int gridView_vertical_spacing = 2131230742;
        public static final int list_divider_height = 2131230746;
        public static final int progress_inner_size = 2131230763;
        public static final int size_default_height = 2131230765;
        public static final int sp_12 = 2131230766;
        public static final int sp_13 = 2131230767;
        public static final int sp_14 = 2131230768;
        public static final int sp_15 = 2131230769;
        public static final int sp_16 = 2131230770;
        public static final int sp_17 = 2131230771;
        public static final int sp_18 = 2131230772;
        public static final int sp_22 = 2131230773;
    }
    public static final class drawable {
        public static final int arrow_down_blue = 2130837510;
        public static final int arrow_up_blue = 2130837512;
        public static final int bg_progress_blue = 2130837538;
        public static final int bg_progress_gray = 2130837539;
        public static final int bg_progress_red = 2130837540;
        public static final int bg_today = 2130837550;
        public static final int border = 2130837568;
        public static final int border_focused = 2130837569;
        public static final int btn_bg = 2130837575;
        public static final int circle_progress = 2130837615;
        public static final int close = 2130837616;
        public static final int corner = 2130837633;
        public static final int geo_bg_common_dlg = 2130837664;
        public static final int geo_common_trans_selector = 2130837665;
        public static final int hide = 2130837674;
        public static final int ic_collapse_holo_light = 2130837687;
        public static final int ic_collapse_large_holo_light = 2130837688;
        public static final int ic_collapse_small_holo_light = 2130837689;
        public static final int ic_dlg_time = 2130837691;
        public static final int ic_expand_holo_light = 2130837693;
        public static final int ic_expand_large_holo_light = 2130837694;
        public static final int ic_expand_small_holo_light = 2130837695;
        public static final int icon_learn_fail = 2130837818;
        public static final int icon_learn_suc = 2130837819;
        public static final int icon_loading = 2130837827;
        public static final int icon_next_month = 2130837872;
        public static final int icon_pre_month = 2130837888;
        public static final int maximize = 2130837965;
        public static final int pin_progress_pinned = 2130837998;
        public static final int pin_progress_shadow = 2130837999;
        public static final int pin_progress_unpinned = 2130838000;
        public static final int pulldown_arrow_down = 2130838004;
        public static final int pulldown_arrow_up = 2130838005;
        public static final int pulldown_listitem_bg = 2130838006;
        public static final int pulldwon_mm_listitem_normal = 2130838007;
        public static final int pulldwon_mm_listitem_pressed = 2130838008;
        public static final int pulldwon_mm_listitem_simple = 2130838009;
        public static final int rotate_loading_360 = 2130838021;
        public static final int spinner_76_inner = 2130838038;
        public static final int tick = 2130838057;
        public static final int transparent = 2130838066;
        public static final int xlistview_arrow = 2130838081;
    }
    public static final class id {
        public static final int FILL = 2131492887;
        public static final int STROKE = 2131492888;
        public static final int center = 2131492878;
        public static final int centerCrop = 2131492879;
        public static final int centerInside = 2131492880;
        public static final int desc_op_tv = 2131493238;
        public static final int desc_tv = 2131493237;
        public static final int dialogs_dlg_common_title = 2131493287;
        public static final int empty_main = 2131493882;
        public static final int expand_collapse = 2131492869;
        public static final int expandable_text = 2131492870;
        public static final int fitCenter = 2131492881;
        public static final int fitEnd = 2131492882;
        public static final int fitStart = 2131492883;
        public static final int fitXY = 2131492884;
        public static final int focusCrop = 2131492885;
        public static final int iv_content = 2131493885;
        public static final int iv_nextMonth = 2131493274;
        public static final int iv_preMonth = 2131493272;
        public static final int loadmore_list_footer_layout_btn = 2131493727;
        public static final int loadmore_list_footer_layout_load_progress = 2131493725;
        public static final int loadmore_list_footer_layout_load_titleTV = 2131493726;
        public static final int loadmore_list_footer_layout_progressLL = 2131493724;
        public static final int lv_list = 2131493286;
        public static final int msg = 2131493689;
        public static final int none = 2131492886;
        public static final int normal = 2131492893;
        public static final int parallaxList = 2131492894;
        public static final int picture = 2131492876;
        public static final int pv_read = 2131493688;
        public static final int ref = 2131493883;
        public static final int refbar = 2131493884;
        public static final int text = 2131492877;
        public static final int tvCurrentDate = 2131493273;
        public static final int tv_title = 2131493270;
        public static final int view_more = 2131494006;
        public static final int vp_calendar = 2131493275;
        public static final int xList = 2131492895;
        public static final int xlistview_footer_content = 2131494004;
        public static final int xlistview_footer_progressbar = 2131494005;
        public static final int xlistview_header_arrow = 2131494011;
        public static final int xlistview_header_content = 2131494007;
        public static final int xlistview_header_hint_textview = 2131494009;
        public static final int xlistview_header_progressbar = 2131494012;
        public static final int xlistview_header_text = 2131494008;
        public static final int xlistview_header_time = 2131494010;
    }
    public static final class layout {
        public static final int collapsible_textview = 2130903132;
        public static final int datecalendar = 2130903143;
        public static final int dialogs_dlg_common = 2130903146;
        public static final int dialogs_dlg_common_item = 2130903147;
        public static final int layout_toast = 2130903241;
        public static final int loadmore_list_footer_layout = 2130903257;
        public static final int pulldown_empty_main = 2130903304;
        public static final int pulldown_ref2 = 2130903305;
        public static final int pulldown_refresh_bar = 2130903306;
        public static final int xlistview_footer = 2130903334;
        public static final int xlistview_header = 2130903335;
    }
    public static final class plurals {
        public static final int hour = 2131623958;
        public static final int hour_before = 2131623959;
        public static final int min_before = 2131623967;
        public static final int minute = 2131623968;
        public static final int minute_unit = 2131623969;
        public static final int second = 2131623979;
    }
    public static final class string {
        public static final int click_load_more = 2131689583;
        public static final int day = 2131689662;
        public static final int desc_shrinkup = 2131689668;
        public static final int desc_spread = 2131689669;
        public static final int ellipsis = 2131689689;
        public static final int friday = 2131689760;
        public static final int geolo_lib_image_save_sdcard_deny = 2131689761;
        public static final int geolo_lib_sdcard_not_enough = 2131689762;
        public static final int geolo_lib_sdcard_not_enough_warning = 2131689763;
        public static final int geolo_listview_pull_loadmore_fail_title = 2131689764;
        public static final int geolo_listview_pull_loadmore_null_title = 2131689765;
        public static final int just = 2131689856;
        public static final int monday = 2131689931;
        public static final int month = 2131689932;
        public static final int more = 2131689933;
        public static final int saturday = 2131690085;
        public static final int score_unit = 2131690101;
        public static final int sunday = 2131690162;
        public static final int the_day_before_yesterday = 2131690210;
        public static final int thursday = 2131690216;
        public static final int today = 2131690250;
        public static final int tuesday = 2131690265;
        public static final int wednesday = 2131690296;
        public static final int xlistview_footer_hint_normal = 2131690308;
        public static final int xlistview_footer_hint_ready = 2131690309;
        public static final int xlistview_header_hint_loading = 2131690310;
        public static final int xlistview_header_hint_normal = 2131690311;
        public static final int xlistview_header_hint_ready = 2131690312;
        public static final int xlistview_header_last_time = 2131690313;
        public static final int year = 2131690314;
        public static final int yesterday = 2131690316;
    }
    public static final class style {
        public static final int Dialog = 2131165202;
        public static final int ProgressButton = 2131165207;
        public static final int ProgressButton_Pin = 2131165208;
        public static final int ProgressButton_Pin_Compat = 2131165184;
        public static final int TagGroup = 2131165210;
        public static final int dateStyle = 2131165214;
        public static final int geolo_CustomDialog = 2131165222;
        public static final int geolo_CustomProgressDialog = 2131165223;
        public static final int geolo_Theme_splash = 2131165224;
        public static final int geolo_Theme_splash_Fullscreen = 2131165225;
        public static final int geolo_common_listview = 2131165226;
    }
    public static final class styleable {
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int CollapsibleText_MaxLineColl = 1;
        public static final int CollapsibleText_collapsibleStyle = 0;
        public static final int ExpandableTextView_animAlphaStart = 2;
        public static final int ExpandableTextView_animDuration = 1;
        public static final int ExpandableTextView_collapseString = 4;
        public static final int ExpandableTextView_expandString = 3;
        public static final int ExpandableTextView_maxCollapsedLines = 0;
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_roundAsCircle = 15;
        public static final int GenericDraweeView_roundBottomLeft = 20;
        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        public static final int GenericDraweeView_roundingBorderColor = 23;
        public static final int GenericDraweeView_roundingBorderPadding = 24;
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        public static final int GenericDraweeView_viewAspectRatio = 1;
        public static final int ProgressButton_android_background = 0;
        public static final int ProgressButton_android_clickable = 2;
        public static final int ProgressButton_android_focusable = 1;
        public static final int ProgressButton_animating = 12;
        public static final int ProgressButton_animationDelay = 14;
        public static final int ProgressButton_animationSpeed = 13;
        public static final int ProgressButton_animationStripWidth = 15;
        public static final int ProgressButton_circleColor = 5;
        public static final int ProgressButton_innerSize = 10;
        public static final int ProgressButton_max = 4;
        public static final int ProgressButton_pinned = 11;
        public static final int ProgressButton_pinnedDrawable = 7;
        public static final int ProgressButton_progress = 3;
        public static final int ProgressButton_progressColor = 6;
        public static final int ProgressButton_shadowDrawablea = 9;
        public static final int ProgressButton_unpinnedDrawable = 8;
        public static final int RectImageView_ratio = 0;
        public static final int RectImageView_ratioX = 1;
        public static final int RectImageView_ratioY = 2;
        public static final int RectViewpager_vratioX = 0;
        public static final int RectViewpager_vratioY = 1;
        public static final int RoundProgressBar_maxProgress = 3;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textColor = 4;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 5;
        public static final int StickyListHeadersListView_android_cacheColorHint = 13;
        public static final int StickyListHeadersListView_android_choiceMode = 16;
        public static final int StickyListHeadersListView_android_clipToPadding = 8;
        public static final int StickyListHeadersListView_android_divider = 14;
        public static final int StickyListHeadersListView_android_dividerHeight = 15;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
        public static final int StickyListHeadersListView_android_listSelector = 9;
        public static final int StickyListHeadersListView_android_overScrollMode = 18;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_scrollbars = 6;
        public static final int StickyListHeadersListView_android_scrollingCache = 11;
        public static final int StickyListHeadersListView_android_transcriptMode = 12;
        public static final int StickyListHeadersListView_hasStickyHeaders = 21;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;
        public static final int StickyListHeadersListView_listType = 23;
        public static final int StickyScrollView_stuckShadowDrawable = 1;
        public static final int StickyScrollView_stuckShadowHeight = 0;
        public static final int TagGroup_atg_backgroundColor = 4;
        public static final int TagGroup_atg_borderColor = 2;
        public static final int TagGroup_atg_borderStrokeWidth = 13;
        public static final int TagGroup_atg_checkedBackgroundColor = 11;
        public static final int TagGroup_atg_checkedBorderColor = 8;
        public static final int TagGroup_atg_checkedMarkerColor = 10;
        public static final int TagGroup_atg_checkedTextColor = 9;
        public static final int TagGroup_atg_dashBorderColor = 5;
        public static final int TagGroup_atg_horizontalPadding = 17;
        public static final int TagGroup_atg_horizontalSpacing = 15;
        public static final int TagGroup_atg_inputHint = 1;
        public static final int TagGroup_atg_inputHintColor = 6;
        public static final int TagGroup_atg_inputTextColor = 7;
        public static final int TagGroup_atg_isAppendMode = 0;
        public static final int TagGroup_atg_maxRow = 19;
        public static final int TagGroup_atg_pressedBackgroundColor = 12;
        public static final int TagGroup_atg_textColor = 3;
        public static final int TagGroup_atg_textSize = 14;
        public static final int TagGroup_atg_verticalPadding = 18;
        public static final int TagGroup_atg_verticalSpacing = 16;
        public static final int Themes_tagGroupStyle = 0;
        public static final int[] CircleImageView = {
            2130771987, 2130771988
        };
        public static final int[] CollapsibleText = {
            2130771989, 2130771990
        };
        public static final int[] ExpandableTextView = {
            2130771994, 2130771995, 2130771996, 2130771997, 2130771998
        };
        public static final int[] GenericDraweeView = {
            2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
            2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
            2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
            2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
            2130772019, 2130772020, 2130772021, 2130772022, 2130772023
        };
        public static final int[] ProgressButton = {
            16842964, 16842970, 16842981, 2130772025, 2130772026,
            2130772027, 2130772028, 2130772029, 2130772030, 2130772031,
            2130772032, 2130772033, 2130772034, 2130772035, 2130772036,
            2130772037
        };
        public static final int[] RectImageView = {
            2130772038, 2130772039, 2130772040
        };
        public static final int[] RectViewpager = {
            2130772041, 2130772042
        };
        public static final int[] RoundProgressBar = {
            2130772043, 2130772044, 2130772045, 2130772046, 2130772047,
            2130772048, 2130772049, 2130772050
        };
        public static final int[] StickyListHeadersListView = {
            16842879, 16842965, 16842966, 16842967, 16842968,
            16842969, 16842974, 16842976, 16842987, 16843003,
            16843004, 16843006, 16843008, 16843009, 16843049,
            16843050, 16843051, 16843302, 16843457, 16843573,
            16843685, 2130772065, 2130772066, 2130772067
        };
        public static final int[] StickyScrollView = {
            2130771968, 2130771969
        };
        public static final int[] TagGroup = {
            2130772068, 2130772069, 2130772070, 2130772071, 2130772072,
            2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
            2130772078, 2130772079, 2130772080, 2130772081, 2130772082,
            2130772083, 2130772084, 2130772085, 2130772086, 2130772087
        };
        public static final int[] Themes = {
            2130772088
        };
    }
}
