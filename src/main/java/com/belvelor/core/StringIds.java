/*
 * Holds named int constants as public static final fields with literal initializers, which makes
 * each one a compile-time constant that javac copies into every class reading it instead of
 * fetching it from here at run time. There are no methods, no mutable state and no call order to
 * respect; callers only read the fields, and every value is positive and below Integer.MAX_VALUE,
 * so each fits an int without overflow.
 */
package com.belvelor.core;

/**
 * Being final, the class cannot be subclassed, but with no declared constructor the compiler still
 * supplies a public no-argument one; an instance would hold no state, so fields are read as
 * StringIds.name. Because values are inlined at compile time, editing a number here reaches other
 * classes only after they are recompiled too.
 */
public  final class StringIds {
    /**
     * This line and the ones through abc_toolbar_collapse_description form one unbroken run,
     * 2131689473 up to 2131689511 in steps of one: 2131689511 minus 2131689473 is 38, plus one
     * gives the 39 fields. The compiler does not reject two fields with the same value, so a field
     * inserted into the run with a reused number would go unnoticed.
     */
    public static final int abc_action_bar_home_description = 2131689473;
    public static final int abc_action_bar_up_description = 2131689474;
    public static final int abc_action_menu_overflow_description = 2131689475;
    public static final int abc_action_mode_done = 2131689476;
    public static final int abc_activity_chooser_view_see_all = 2131689477;
    public static final int abc_activitychooserview_choose_application = 2131689478;
    public static final int abc_capital_off = 2131689479;
    public static final int abc_capital_on = 2131689480;
    public static final int abc_font_family_body_1_material = 2131689481;
    public static final int abc_font_family_body_2_material = 2131689482;
    public static final int abc_font_family_button_material = 2131689483;
    public static final int abc_font_family_caption_material = 2131689484;
    public static final int abc_font_family_display_1_material = 2131689485;
    public static final int abc_font_family_display_2_material = 2131689486;
    public static final int abc_font_family_display_3_material = 2131689487;
    public static final int abc_font_family_display_4_material = 2131689488;
    public static final int abc_font_family_headline_material = 2131689489;
    public static final int abc_font_family_menu_material = 2131689490;
    public static final int abc_font_family_subhead_material = 2131689491;
    public static final int abc_font_family_title_material = 2131689492;
    public static final int abc_menu_alt_shortcut_label = 2131689493;
    public static final int abc_menu_ctrl_shortcut_label = 2131689494;
    public static final int abc_menu_delete_shortcut_label = 2131689495;
    public static final int abc_menu_enter_shortcut_label = 2131689496;
    public static final int abc_menu_function_shortcut_label = 2131689497;
    public static final int abc_menu_meta_shortcut_label = 2131689498;
    public static final int abc_menu_shift_shortcut_label = 2131689499;
    public static final int abc_menu_space_shortcut_label = 2131689500;
    public static final int abc_menu_sym_shortcut_label = 2131689501;
    public static final int abc_prepend_shortcut_label = 2131689502;
    public static final int abc_search_hint = 2131689503;
    public static final int abc_searchview_description_clear = 2131689504;
    public static final int abc_searchview_description_query = 2131689505;
    public static final int abc_searchview_description_search = 2131689506;
    public static final int abc_searchview_description_submit = 2131689507;
    public static final int abc_searchview_description_voice = 2131689508;
    public static final int abc_shareactionprovider_share_with = 2131689509;
    public static final int abc_shareactionprovider_share_with_application = 2131689510;
    public static final int abc_toolbar_collapse_description = 2131689511;
    /**
     * The run stops here: app_name jumps from 2131689511 to 2131689515, leaving 2131689512 to
     * 2131689514 unused in this class, and later values are spaced unevenly, for example
     * 2131689538 followed by 2131689561.
     */
    public static final int app_name = 2131689515;
    public static final int appbar_scrolling_view_behavior = 2131689516;
    public static final int bottom_sheet_behavior = 2131689528;
    public static final int character_counter_content_description = 2131689537;
    public static final int character_counter_pattern = 2131689538;
    public static final int fab_transformation_scrim_behavior = 2131689561;
    public static final int fab_transformation_sheet_behavior = 2131689562;
    public static final int hide_bottom_view_on_scroll_behavior = 2131689583;
    public static final int mtrl_chip_close_icon_content_description = 2131689631;

    /**
     * The four path_password fields take consecutive values, 2131689643 through 2131689646.
     */
    public static final int path_password_eye = 2131689643;
    public static final int path_password_eye_mask_strike_through = 2131689644;
    public static final int path_password_eye_mask_visible = 2131689645;
    public static final int path_password_strike_through = 2131689646;
    public static final int search_menu_title = 2131689693;
    /**
     * From here on, declaration order is not numeric order: this field holds 2131689740, yet the
     * selector_ fields after it drop back to 2131689697 and rise by one each line to 2131689709.
     * Code must not assume the fields are sorted by value.
     */
    public static final int status_bar_notification_info_overflow = 2131689740;
    public static final int selector_all_image = 2131689697;
    public static final int selector_cancel = 2131689698;
    public static final int selector_confirm = 2131689699;
    public static final int selector_hint = 2131689700;
    public static final int selector_image = 2131689701;
    public static final int selector_image_num = 2131689702;
    public static final int selector_permissions_hint = 2131689703;
    public static final int selector_preview = 2131689704;
    public static final int selector_select = 2131689705;
    public static final int selector_send = 2131689706;
    public static final int selector_this_month = 2131689707;
    public static final int selector_this_today = 2131689708;
    public static final int selector_this_week = 2131689709;
    public static final int vertify_access = 2131689777;
    public static final int vertify_failed = 2131689778;
    /**
     * This value, 2131689642, sits one below path_password_eye at 2131689643, although it is
     * declared well after it.
     */
    public static final int password_toggle_content_description = 2131689642;
    /**
     * The last value, 2131689621, falls between hide_bottom_view_on_scroll_behavior at 2131689583
     * and mtrl_chip_close_icon_content_description at 2131689631. Across the whole class no two
     * fields share a value, so no two names compare equal.
     */
    public static final int indicator = 2131689621;
}
