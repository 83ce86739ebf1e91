/*
 * Gives each drawable name a fixed int, as static final constants on one final class; nothing here
 * computes, looks anything up or holds mutable state. Callers read the fields directly, and
 * because each is a compile-time constant, javac copies its number into every class that uses it.
 * The numbers rise strictly from the first field to the last, and the names run in ASCII order, so
 * the table can be searched either way.
 */
package org.pelvolix.videoplayer;

/**
 * Since every field is static, no instance is needed to read any value. Changing a number here
 * does not reach already-compiled callers, which keep the inlined old value until they are
 * recompiled too.
 */
public final class DrawableResources {
    /**
     * Values from here through abc_vector_test run without gaps, from 2131230727 to 2131230810,
     * one number per line, so no two names in this block share a value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    /**
     * The two frames are adjacent numbers, 2131230731 and 2131230732. Code that switches between
     * them by adding 1 relies on that adjacency, which only holds while no name is inserted
     * between them.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_colored_material = 2131230733;
    public static final int abc_btn_default_mtrl_shape = 2131230734;
    public static final int abc_btn_radio_material = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
    /**
     * The two switch entries are consecutive values, 2131230738 and 2131230739, even though their
     * name suffixes 00001 and 00012 are far apart; the suffix is never the offset.
     */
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
     * The numbering jumps from 2131230810 on the line above to 2131230818 here, skipping seven
     * values. Arithmetic that steps from one constant to another therefore only works inside a
     * contiguous run, never across this boundary.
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
     * The hide and show entries are adjacent values, 2131230830 and 2131230831, after a gap from
     * 2131230829 on the line above.
     */
    public static final int avd_hide_password = 2131230830;
    public static final int avd_show_password = 2131230831;
    public static final int bottom_backgroud = 2131230835;
    public static final int btn_back_selector = 2131230836;
    public static final int btn_foreground_selector = 2131230837;
    public static final int btn_green_shape = 2131230838;
    /**
     * Values jump again here, from 2131230838 to 2131230841, and leave another gap before the next
     * pair at 2131230844. Neighbouring names in this table are not always neighbouring numbers.
     */
    public static final int chat_item_top_voice_off_icon = 2131230841;
    public static final int chat_item_top_voice_open_icon = 2131230842;
    public static final int chat_yl_video_off_icon = 2131230844;
    public static final int chat_yl_video_open_icon = 2131230845;
    public static final int container_backgroud = 2131230847;
    public static final int design_bottom_navigation_item_background = 2131230852;
    public static final int design_fab_background = 2131230853;
    public static final int design_ic_visibility = 2131230854;
    public static final int design_ic_visibility_off = 2131230855;
    public static final int design_password_eye = 2131230856;
    public static final int design_snackbar_background = 2131230857;
    public static final int dialog_background = 2131230858;
    public static final int envelope_record_gradient_head = 2131230911;
    /**
     * This value, 2131231003, follows 2131230911 on the line above, the widest jump so far. A loop
     * that walks every int between two fields would meet many numbers that match no name in this
     * class.
     */
    public static final int failure = 2131231003;
    public static final int flash_off = 2131231004;
    public static final int flash_on = 2131231005;
    public static final int folder_bg = 2131231006;
    /**
     * The plain gear_spinner name sits one below its first frame. The ten frames _00 to _09 take
     * 2131231008 to 2131231017, so frame n = 2131231008 + n; for example _09 = 2131231017.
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
    public static final int ic_mtrl_chip_checked_black = 2131231029;
    public static final int ic_mtrl_chip_checked_circle = 2131231030;
    public static final int ic_mtrl_chip_close_circle = 2131231031;
    public static final int ic_photo_camera = 2131231033;
    public static final int icon_back = 2131231036;
    public static final int icon_download_new = 2131231037;
    public static final int icon_image_select = 2131231038;
    public static final int icon_image_un_select = 2131231039;
    /**
     * The 29 names from jc_back to jc_volume_progress_bg form one unbroken run, 2131231040 to
     * 2131231068. The number of values, 1068 − 1040 + 1 = 29, equals the number of fields.
     */
    public static final int jc_back = 2131231040;
    public static final int jc_back_tiny_normal = 2131231041;
    public static final int jc_back_tiny_pressed = 2131231042;
    public static final int jc_backward_icon = 2131231043;
    public static final int jc_brightness_video = 2131231044;
    public static final int jc_click_back_tiny_selector = 2131231045;
    public static final int jc_click_error_selector = 2131231046;
    public static final int jc_click_pause_selector = 2131231047;
    public static final int jc_click_play_selector = 2131231048;
    public static final int jc_dialog_progress = 2131231049;
    public static final int jc_dialog_progress_bg = 2131231050;
    public static final int jc_enlarge = 2131231051;
    public static final int jc_error_normal = 2131231052;
    public static final int jc_error_pressed = 2131231053;
    public static final int jc_forward_icon = 2131231054;
    public static final int jc_loading = 2131231055;
    public static final int jc_loading_bg = 2131231056;
    public static final int jc_pause_normal = 2131231057;
    public static final int jc_pause_pressed = 2131231058;
    public static final int jc_play_normal = 2131231059;
    public static final int jc_play_pressed = 2131231060;
    public static final int jc_progress = 2131231061;
    public static final int jc_seek_progress = 2131231062;
    public static final int jc_seek_thumb = 2131231063;
    public static final int jc_seek_thumb_normal = 2131231064;
    public static final int jc_seek_thumb_pressed = 2131231065;
    public static final int jc_shrink = 2131231066;
    public static final int jc_volume_icon = 2131231067;
    public static final int jc_volume_progress_bg = 2131231068;
    public static final int mtrl_snackbar_background = 2131231086;
    public static final int mtrl_tabs_default_indicator = 2131231087;
    public static final int navigation_empty_icon = 2131231089;
    /**
     * The twelve notification-related names fill 2131231094 to 2131231105 with no gaps, so two
     * fields in this group are always exactly as many numbers apart as they are lines apart.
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
    /**
     * po_seekbar at 2131231116 comes before pop, because in ASCII '_' sorts below 'p'. The value
     * 2131231117 between them belongs to no name here.
     */
    public static final int po_seekbar = 2131231116;
    public static final int pop = 2131231118;
    public static final int pop_b = 2131231119;
    public static final int qs_goback = 2131231121;
    public static final int refresh = 2131231123;
    public static final int right = 2131231124;
    /**
     * The three base names, round_spinner, round_spinner_apple and round_spinner_fade, take
     * 2131231126 to 2131231128. The fade frames follow directly after them.
     */
    public static final int round_spinner = 2131231126;
    public static final int round_spinner_apple = 2131231127;
    public static final int round_spinner_fade = 2131231128;
    /**
     * The eight fade frames _00 to _07 hold 2131231129 to 2131231136, so frame n = 2131231129 + n;
     * for example _05 is 2131231134.
     */
    public static final int round_spinner_fade_00 = 2131231129;
    public static final int round_spinner_fade_01 = 2131231130;
    public static final int round_spinner_fade_02 = 2131231131;
    public static final int round_spinner_fade_03 = 2131231132;
    public static final int round_spinner_fade_04 = 2131231133;
    public static final int round_spinner_fade_05 = 2131231134;
    public static final int round_spinner_fade_06 = 2131231135;
    public static final int round_spinner_fade_07 = 2131231136;
    /**
     * The number leaps from 2131231136 to 2131231234 here, so the round_spinner_fade frames and
     * the spinner_round frames below share no run that code could step through.
     */
    public static final int shape_white_rounded_corners_12 = 2131231234;
    /**
     * This twelve-frame set is contiguous, 2131231238 to 2131231249, so frame n = 2131231238 + n.
     * With twelve frames, a frame counter kept modulo 12 maps straight onto _00 to _11.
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
    /**
     * status_color and success are adjacent, 2131231251 and 2131231252. The jump to text_indicator
     * at 2131231261 shows that the single names near the end do not form one run.
     */
    public static final int status_color = 2131231251;
    public static final int success = 2131231252;
    public static final int text_indicator = 2131231261;
    public static final int thumb = 2131231269;
    public static final int toast_bg_color = 2131231272;
    public static final int toast_img_bg_color = 2131231273;
    /**
     * The tooltip pair holds 2131231274 and 2131231275. tooltip comes before top because in ASCII
     * "too" sorts before "top".
     */
    public static final int tooltip_frame_dark = 2131231274;
    public static final int tooltip_frame_light = 2131231275;
    public static final int top_backgroud = 2131231276;
    /**
     * The last and largest value, 2131231418, is 142 above top_backgroud at 2131231276. Every
     * field is an int constant, so each can serve as a case label in a switch over these names.
     */
    public static final int wrong = 2131231418;
}
