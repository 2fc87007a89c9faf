/*
 * Maps each style and theme name to the int ID passed to calls such as Activity.setTheme, a Dialog
 * constructor that takes a theme, or PopupWindow.setAnimationStyle. Dots in a style name appear as
 * underscores in its field name, so Animations_PopDownMenu_Left stands for
 * Animations.PopDownMenu.Left. Values share the prefix 0x7f07 and cover entries 0x0000 through
 * 0x0042, with none repeated.
 */
package com.jalvidor.base;

public final class R$style {
    public static final int ActivityAnimation=0x7f070001;
    public static final int ActivityTheme=0x7f070002;
    public static final int Animations=0x7f070003;
    public static final int Animations_PopDownMenu=0x7f070004;
    public static final int Animations_PopDownMenu_Center=0x7f070005;
    public static final int Animations_PopDownMenu_Left=0x7f070006;
    public static final int Animations_PopDownMenu_Reflect=0x7f070007;
    public static final int Animations_PopDownMenu_Right=0x7f070008;
    public static final int Animations_PopUpMenu=0x7f070009;
    public static final int Animations_PopUpMenu_Center=0x7f07000a;
    public static final int Animations_PopUpMenu_Left=0x7f07000b;
    public static final int Animations_PopUpMenu_Reflect=0x7f07000c;
    public static final int Animations_PopUpMenu_Right=0x7f07000d;
    /**
     * Uppercase names sort ahead of lowercase ones because capital letters have lower character
     * codes. That is why AppBaseTheme and the other capitalised styles take lower indexes than
     * common_listview.
     */
    public static final int AppBaseTheme=0x7f07000e;
    public static final int AppTheme=0x7f07000f;
    public static final int CustomDialog=0x7f070010;
    public static final int CustomTabPageIndicator=0x7f070011;
    public static final int Dialog=0x7f070012;
    public static final int DialogStyle=0x7f070013;
    public static final int GeneralDialog=0x7f070014;
    public static final int MyDialogStyle=0x7f070015;
    public static final int ProgressBar_Mini=0x7f070016;
    public static final int ProgressButton=0x7f070017;
    public static final int ProgressButton_Pin=0x7f070018;
    /**
     * This entry breaks the name order. ProgressButton_Pin_Compat holds index 0x0000 while its
     * neighbours hold 0x0018 and 0x0019, so the first field, ActivityAnimation, starts at 0x0001.
     * A style cannot be inferred from its position or from adjacent IDs; only the field's value
     * identifies it.
     */
    public static final int ProgressButton_Pin_Compat=0x7f070000;
    public static final int StyledIndicators=0x7f070019;
    public static final int TagGroup=0x7f07001a;
    public static final int common_listview=0x7f07001b;
    public static final int custom_dlg=0x7f07001c;
    public static final int d_3=0x7f07001d;
    public static final int dateStyle=0x7f07001e;
    public static final int dialogWindowAnim=0x7f07001f;
    public static final int divide_1=0x7f070020;
    public static final int divide_2=0x7f070021;
    public static final int divide_top_bottom=0x7f070022;
    public static final int e_1=0x7f070023;
    public static final int feedback_radio_button_style=0x7f070024;
    public static final int gallery_dialog=0x7f070025;
    public static final int geolo_CustomDialog=0x7f070026;
    public static final int geolo_CustomProgressDialog=0x7f070027;
    public static final int geolo_Theme_splash=0x7f070028;
    public static final int geolo_Theme_splash_Fullscreen=0x7f070029;
    public static final int geolo_common_listview=0x7f07002a;
    public static final int guess_like_dialog=0x7f07002b;
    public static final int home_my_text=0x7f07002c;
    public static final int home_side_info=0x7f07002d;
    public static final int line_1=0x7f07002e;
    public static final int line_1_portrait=0x7f07002f;
    public static final int line_2=0x7f070030;
    public static final int listitem_line=0x7f070031;
    public static final int roomRatingBarBig=0x7f070032;
    public static final int roomRatingBarL=0x7f070033;
    public static final int roomRatingBarSmaller=0x7f070034;
    public static final int style_circle_header=0x7f070035;
    public static final int style_list_view=0x7f070036;
    public static final int style_list_view_no_divider=0x7f070037;
    public static final int tabindicator=0x7f070038;
    public static final int tabindicator_exam=0x7f070039;
    public static final int translucent_and_noTitle=0x7f07003a;
    public static final int transparent_activity=0x7f07003b;
    public static final int update_dlg=0x7f07003c;
    public static final int user_info_function_big_divider=0x7f07003d;
    public static final int user_info_function_divider=0x7f07003e;
    public static final int user_info_function_image=0x7f07003f;
    public static final int user_info_function_layout=0x7f070040;
    public static final int user_info_function_right_arrow=0x7f070041;
    /**
     * user_info_function_text is 0x7f070042, entry 66, the highest style index.
     */
    public static final int user_info_function_text=0x7f070042;
}
