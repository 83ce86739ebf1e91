/*
 * Collects named int constants, one per drawable name, with no methods or state. The values rise
 * through the whole class and none repeats. Related names sit in runs of adjacent numbers, such as
 * the numbered animation frame sets.
 */
package com.belvelor.core;

/**
 * These are compile-time constants, so the compiler inlines their values into every class that
 * uses them; changing a number here takes effect elsewhere only after those classes are
 * recompiled. Because no two values are equal, the names can serve as distinct case labels in one
 * switch, and a duplicate would stop such a switch from compiling.
 */
public final class DrawableIds {
  /**
   * The abc_ entries form one unbroken run of 84 values, from 2131230727 up to abc_vector_test at
   * 2131230810, each the previous plus one.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;

  public static final int abc_btn_colored_material = 2131230733;

  public static final int abc_btn_default_mtrl_shape = 2131230734;

  public static final int abc_btn_radio_material = 2131230735;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;

  public static final int abc_cab_background_internal_bg = 2131230740;

  public static final int abc_cab_background_top_material = 2131230741;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230742;

  public static final int abc_control_background_material = 2131230743;

  public static final int abc_dialog_material_background = 2131230744;

  public static final int abc_edit_text_material = 2131230745;

  public static final int abc_ic_ab_back_material = 2131230746;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;

  public static final int abc_ic_clear_material = 2131230748;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;

  public static final int abc_ic_go_search_api_material = 2131230750;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;

  public static final int abc_ic_menu_overflow_material = 2131230753;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;

  public static final int abc_ic_search_api_material = 2131230757;

  public static final int abc_ic_star_black_16dp = 2131230758;

  public static final int abc_ic_star_black_36dp = 2131230759;

  public static final int abc_ic_star_black_48dp = 2131230760;

  public static final int abc_ic_star_half_black_16dp = 2131230761;

  public static final int abc_ic_star_half_black_36dp = 2131230762;

  public static final int abc_ic_star_half_black_48dp = 2131230763;

  public static final int abc_ic_voice_search_api_material = 2131230764;

  public static final int abc_item_background_holo_dark = 2131230765;

  public static final int abc_item_background_holo_light = 2131230766;

  public static final int abc_list_divider_material = 2131230767;

  public static final int abc_list_divider_mtrl_alpha = 2131230768;

  public static final int abc_list_focused_holo = 2131230769;

  public static final int abc_list_longpressed_holo = 2131230770;

  public static final int abc_list_pressed_holo_dark = 2131230771;

  public static final int abc_list_pressed_holo_light = 2131230772;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230773;

  public static final int abc_list_selector_background_transition_holo_light = 2131230774;

  public static final int abc_list_selector_disabled_holo_dark = 2131230775;

  public static final int abc_list_selector_disabled_holo_light = 2131230776;

  public static final int abc_list_selector_holo_dark = 2131230777;

  public static final int abc_list_selector_holo_light = 2131230778;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;

  public static final int abc_popup_background_mtrl_mult = 2131230780;

  public static final int abc_ratingbar_indicator_material = 2131230781;

  public static final int abc_ratingbar_material = 2131230782;

  public static final int abc_ratingbar_small_material = 2131230783;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230788;

  public static final int abc_seekbar_thumb_material = 2131230789;

  public static final int abc_seekbar_tick_mark_material = 2131230790;

  public static final int abc_seekbar_track_material = 2131230791;

  public static final int abc_spinner_mtrl_am_alpha = 2131230792;

  public static final int abc_spinner_textfield_background_material = 2131230793;

  public static final int abc_switch_thumb_material = 2131230794;

  public static final int abc_switch_track_mtrl_alpha = 2131230795;

  public static final int abc_tab_indicator_material = 2131230796;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230797;

  public static final int abc_text_cursor_material = 2131230798;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230799;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230800;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230801;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230802;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230803;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230804;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230805;

  public static final int abc_textfield_default_mtrl_alpha = 2131230806;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230807;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230808;

  public static final int abc_textfield_search_material = 2131230809;

  public static final int abc_vector_test = 2131230810;

  /**
   * Twelve frames, 00 to 11, take 2131230818 to 2131230829 in suffix order, so frame n is
   * apple_round_spinner_00 plus n.
   */
  public static final int apple_round_spinner_00 = 2131230818;

  public static final int apple_round_spinner_01 = 2131230819;

  public static final int apple_round_spinner_02 = 2131230820;

  public static final int apple_round_spinner_03 = 2131230821;

  public static final int apple_round_spinner_04 = 2131230822;

  public static final int apple_round_spinner_05 = 2131230823;

  public static final int apple_round_spinner_06 = 2131230824;

  public static final int apple_round_spinner_07 = 2131230825;

  public static final int apple_round_spinner_08 = 2131230826;

  public static final int apple_round_spinner_09 = 2131230827;

  public static final int apple_round_spinner_10 = 2131230828;

  public static final int apple_round_spinner_11 = 2131230829;

  /**
   * The two password icons sit next to each other at 2131230830 and 2131230831.
   */
  public static final int avd_hide_password = 2131230830;

  public static final int avd_show_password = 2131230831;

  /**
   * The button, container, design and dialog names that follow leave gaps between groups instead
   * of continuing one run.
   */
  public static final int btn_back_selector = 2131230836;

  public static final int btn_foreground_selector = 2131230837;

  public static final int btn_green_shape = 2131230838;

  public static final int container_backgroud = 2131230847;

  public static final int design_bottom_navigation_item_background = 2131230852;

  public static final int design_fab_background = 2131230853;

  public static final int design_ic_visibility = 2131230854;

  public static final int design_ic_visibility_off = 2131230855;

  public static final int design_password_eye = 2131230856;

  public static final int design_snackbar_background = 2131230857;

  public static final int dialog_background = 2131230858;

  /**
   * The value jumps from 2131230858 to 2131230911 here, and then to 2131231003 for failure.
   */
  public static final int envelope_record_gradient_head = 2131230911;

  public static final int failure = 2131231003;

  public static final int flash_off = 2131231004;

  public static final int flash_on = 2131231005;

  public static final int folder_bg = 2131231006;

  /**
   * gear_spinner at 2131231007 is followed by its ten numbered frames, 00 to 09, at 2131231008 to
   * 2131231017.
   */
  public static final int gear_spinner = 2131231007;

  public static final int gear_spinner_00 = 2131231008;

  public static final int gear_spinner_01 = 2131231009;

  public static final int gear_spinner_02 = 2131231010;

  public static final int gear_spinner_03 = 2131231011;

  public static final int gear_spinner_04 = 2131231012;

  public static final int gear_spinner_05 = 2131231013;

  public static final int gear_spinner_06 = 2131231014;

  public static final int gear_spinner_07 = 2131231015;

  public static final int gear_spinner_08 = 2131231016;

  public static final int gear_spinner_09 = 2131231017;

  public static final int ic_action_close = 2131231020;

  public static final int ic_gif = 2131231026;

  public static final int ic_launcher_background = 2131231027;

  public static final int ic_launcher_foreground = 2131231028;

  /**
   * The three mtrl chip icons are adjacent, from 2131231029 to 2131231031.
   */
  public static final int ic_mtrl_chip_checked_black = 2131231029;

  public static final int ic_mtrl_chip_checked_circle = 2131231030;

  public static final int ic_mtrl_chip_close_circle = 2131231031;

  public static final int ic_photo_camera = 2131231033;

  /**
   * The four icon_ names take 2131231036 to 2131231039 without a gap.
   */
  public static final int icon_back = 2131231036;

  public static final int icon_download_new = 2131231037;

  public static final int icon_image_select = 2131231038;

  public static final int icon_image_un_select = 2131231039;

  public static final int mtrl_snackbar_background = 2131231086;

  public static final int mtrl_tabs_default_indicator = 2131231087;

  public static final int navigation_empty_icon = 2131231089;

  /**
   * Twelve notification entries run from 2131231094 to 2131231105 with no gap.
   */
  public static final int notification_action_background = 2131231094;

  public static final int notification_bg = 2131231095;

  public static final int notification_bg_low = 2131231096;

  public static final int notification_bg_low_normal = 2131231097;

  public static final int notification_bg_low_pressed = 2131231098;

  public static final int notification_bg_normal = 2131231099;

  public static final int notification_bg_normal_pressed = 2131231100;

  public static final int notification_icon_background = 2131231101;

  public static final int notification_template_icon_bg = 2131231102;

  public static final int notification_template_icon_low_bg = 2131231103;

  public static final int notification_tile_bg = 2131231104;

  public static final int notify_panel_notification_icon_bg = 2131231105;

  public static final int po_seekbar = 2131231116;

  public static final int refresh = 2131231123;

  public static final int right = 2131231124;

  /**
   * The three round_spinner variants take 2131231126 to 2131231128, and the eight fade frames
   * follow directly at 2131231129 to 2131231136.
   */
  public static final int round_spinner = 2131231126;

  public static final int round_spinner_apple = 2131231127;

  public static final int round_spinner_fade = 2131231128;

  public static final int round_spinner_fade_00 = 2131231129;

  public static final int round_spinner_fade_01 = 2131231130;

  public static final int round_spinner_fade_02 = 2131231131;

  public static final int round_spinner_fade_03 = 2131231132;

  public static final int round_spinner_fade_04 = 2131231133;

  public static final int round_spinner_fade_05 = 2131231134;

  public static final int round_spinner_fade_06 = 2131231135;

  public static final int round_spinner_fade_07 = 2131231136;

  /**
   * The jump from 2131231136 to 2131231234 comes before this single shape entry.
   */
  public static final int shape_white_rounded_corners_12 = 2131231234;

  /**
   * Twelve frames, 00 to 11, at 2131231238 to 2131231249; frame n is spinner_round_00 plus n.
   */
  public static final int spinner_round_00 = 2131231238;

  public static final int spinner_round_01 = 2131231239;

  public static final int spinner_round_02 = 2131231240;

  public static final int spinner_round_03 = 2131231241;

  public static final int spinner_round_04 = 2131231242;

  public static final int spinner_round_05 = 2131231243;

  public static final int spinner_round_06 = 2131231244;

  public static final int spinner_round_07 = 2131231245;

  public static final int spinner_round_08 = 2131231246;

  public static final int spinner_round_09 = 2131231247;

  public static final int spinner_round_10 = 2131231248;

  public static final int spinner_round_11 = 2131231249;

  public static final int status_color = 2131231251;

  public static final int success = 2131231252;

  public static final int text_indicator = 2131231261;

  public static final int thumb = 2131231269;

  /**
   * The toast and tooltip entries form one adjacent run from 2131231272 to 2131231275.
   */
  public static final int toast_bg_color = 2131231272;

  public static final int toast_img_bg_color = 2131231273;

  public static final int tooltip_frame_dark = 2131231274;

  public static final int tooltip_frame_light = 2131231275;

  /**
   * This is the largest value in the first block and follows a jump from 2131231275.
   */
  public static final int wrong = 2131231418;

    /**
     * A second block with its own indentation begins here; its values, from 2131558421, exceed
     * every value above, and the two captcha entries are adjacent.
     */
    public static final int captcha_bg = 2131558421;
    public static final int captcha_thumb = 2131558422;
    public static final int default_avatar = 2131558512;

    /**
     * The two launcher icons are adjacent at 2131558569 and 2131558570, and send_card_ok is the
     * largest value in the class.
     */
    public static final int ic_launcher = 2131558569;
    public static final int ic_launcher_round = 2131558570;
    public static final int send_card_ok = 2131558665;
}
