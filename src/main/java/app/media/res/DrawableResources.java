/*
 * Maps drawable resource names to fixed int IDs held as public static final fields of a final
 * class, so code can name a drawable by constant. All values share the high half 0x7f08 and
 * increase with the alphabetical order of the names, leaving gaps where the sequence skips values.
 * Six fields, the ic_camera and ic_flash group plus shape_btn_default and theme_commit_color, are
 * blank finals given their values in the static initializer. The rest are compile-time constants
 * set where declared.
 */
package app.media.res;

public final class DrawableResources {
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    /**
     * Numeric name suffixes such as _000 and _015 sort as text, and the two names take consecutive
     * values, 0x7f08000b and 0x7f08000c, whatever the numbers in the names.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
    public static final int abc_btn_colored_material = 0x7f08000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000e;
    public static final int abc_btn_radio_material = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080010;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080011;
    /**
     * The _00001 and _00012 suffixes are zero-padded to the same width, so their text order
     * matches their numeric order.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080012;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080013;
    public static final int abc_cab_background_internal_bg = 0x7f080014;
    public static final int abc_cab_background_top_material = 0x7f080015;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080016;
    public static final int abc_control_background_material = 0x7f080017;
    public static final int abc_dialog_material_background = 0x7f080018;
    public static final int abc_edit_text_material = 0x7f080019;
    public static final int abc_ic_ab_back_material = 0x7f08001a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001b;
    public static final int abc_ic_clear_material = 0x7f08001c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001d;
    public static final int abc_ic_go_search_api_material = 0x7f08001e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_menu_overflow_material = 0x7f080021;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080022;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080024;
    public static final int abc_ic_search_api_material = 0x7f080025;
    public static final int abc_ic_star_black_16dp = 0x7f080026;
    public static final int abc_ic_star_black_36dp = 0x7f080027;
    public static final int abc_ic_star_black_48dp = 0x7f080028;
    public static final int abc_ic_star_half_black_16dp = 0x7f080029;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002b;
    public static final int abc_ic_voice_search_api_material = 0x7f08002c;
    public static final int abc_item_background_holo_dark = 0x7f08002d;
    public static final int abc_item_background_holo_light = 0x7f08002e;
    public static final int abc_list_divider_material = 0x7f08002f;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080030;
    public static final int abc_list_focused_holo = 0x7f080031;
    public static final int abc_list_longpressed_holo = 0x7f080032;
    public static final int abc_list_pressed_holo_dark = 0x7f080033;
    public static final int abc_list_pressed_holo_light = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080035;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080037;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080038;
    public static final int abc_list_selector_holo_dark = 0x7f080039;
    public static final int abc_list_selector_holo_light = 0x7f08003a;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003b;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003c;
    public static final int abc_ratingbar_indicator_material = 0x7f08003d;
    public static final int abc_ratingbar_material = 0x7f08003e;
    public static final int abc_ratingbar_small_material = 0x7f08003f;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080041;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080042;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080043;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080044;
    public static final int abc_seekbar_thumb_material = 0x7f080045;
    public static final int abc_seekbar_tick_mark_material = 0x7f080046;
    public static final int abc_seekbar_track_material = 0x7f080047;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080048;
    public static final int abc_spinner_textfield_background_material = 0x7f080049;
    public static final int abc_switch_thumb_material = 0x7f08004a;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004b;
    public static final int abc_tab_indicator_material = 0x7f08004c;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;
    public static final int abc_text_cursor_material = 0x7f08004e;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004f;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080054;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_material = 0x7f080059;
    public static final int abc_vector_test = 0x7f08005a;
    /**
     * The sequence leaps from 0x7f08005a to 0x7f08008a between abc_vector_test and
     * dialog_background, and again to 0x7f08012e before ic_camera, so a field's place in this list
     * does not predict its value.
     */
    public static final int dialog_background = 0x7f08008a;
    /**
     * First of four blank finals whose values arrive in the static block. Because they are not
     * constants, they are read from this class at run time instead of being copied into each class
     * that uses them, and they cannot be switch case labels.
     */
    public static final int ic_camera;
    public static final int ic_flash_auto;
    public static final int ic_flash_off;
    public static final int ic_flash_on;
    /**
     * ic_photo, at 0x7f080138, lies seven above ic_flash_on's 0x7f080131, so the ic_ group is not
     * one unbroken run.
     */
    public static final int ic_photo = 0x7f080138;
    public static final int ic_repeat_black_24dp = 0x7f08013a;
    /**
     * The notification_ and notify_ names form one consecutive run from 0x7f080176 to 0x7f080181,
     * since notify_ sorts right after notification_.
     */
    public static final int notification_action_background = 0x7f080176;
    public static final int notification_bg = 0x7f080177;
    public static final int notification_bg_low = 0x7f080178;
    public static final int notification_bg_low_normal = 0x7f080179;
    public static final int notification_bg_low_pressed = 0x7f08017a;
    public static final int notification_bg_normal = 0x7f08017b;
    public static final int notification_bg_normal_pressed = 0x7f08017c;
    public static final int notification_icon_background = 0x7f08017d;
    public static final int notification_template_icon_bg = 0x7f08017e;
    public static final int notification_template_icon_low_bg = 0x7f08017f;
    public static final int notification_tile_bg = 0x7f080180;
    public static final int notify_panel_notification_icon_bg = 0x7f080181;
    public static final int round_spinner_fade_00 = 0x7f080199;
    public static final int selector_check_btn_select = 0x7f0801a1;
    /**
     * shape_btn_default and theme_commit_color are also blank finals, so like the ic_ group above
     * they get their values only in the static block and are read at run time.
     */
    public static final int shape_btn_default;
    public static final int theme_commit_color;
    public static final int toast_bg_color = 0x7f080228;
    public static final int tooltip_frame_dark = 0x7f08022a;
    public static final int tooltip_frame_light = 0x7f08022b;

    static {
        // Runs once when the class is initialized, before any reader sees these fields, and each
        // blank final must be assigned exactly once here or compilation fails. The four ic_ values
        // are consecutive, 0x7f08012e through 0x7f080131.
        ic_camera = 0x7f08012e;
        ic_flash_auto = 0x7f08012f;
        ic_flash_off = 0x7f080130;
        ic_flash_on = 0x7f080131;
        shape_btn_default = 0x7f0801be;
        // 0x7f080220 sits just below toast_bg_color's 0x7f080228, so the ascending order of the
        // whole class still holds after these assignments.
        theme_commit_color = 0x7f080220;
    }
}
