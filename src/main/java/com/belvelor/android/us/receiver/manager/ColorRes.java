/*
 * Declares named int constants for colours and nothing else, in a first block written in decimal
 * and a second written in hex, both of the same int type. Every field is a compile-time constant,
 * so Java copies its value into each caller when that caller is compiled, and a changed value only
 * reaches code that is rebuilt. Checked across both blocks, no two fields share a value, so any
 * one of them can be matched against an int without ambiguity.
 */
package com.belvelor.android.us.receiver.manager;

/**
 * Holds only static fields and declares no constructor, so Java supplies a public default one. An
 * instance would carry no state, and fields are read through the class name, as in ColorRes.black.
 */
public final class ColorRes {
    /**
     * black and BLACK further down are two separate fields because Java names are case-sensitive.
     * black is 2131099727 and BLACK is 2131099648, so changing the letter case changes which value
     * a caller gets.
     */
    public static final int black = 2131099727;
    /**
     * ffffff, FF727272 and FFF3904F are valid field names only because each begins with a letter;
     * a name starting with a digit would not compile.
     */
    public static final int ffffff = 2131099778;
    public static final int theme_commit = 2131099886;
    public static final int upsdk_blue_text_007dff = 2131099891;
    public static final int upsdk_category_button_select_pressed = 2131099892;
    public static final int upsdk_white = 2131099893;
    public static final int white = 2131099896;
    /**
     * The three gray fields run in the text order of their names, not the numeric order of the
     * suffix. gray_1 is 2131099772, gray_10 is 2131099773 and gray_7 is 2131099774, matching a
     * text sort where "10" comes before "7".
     */
    public static final int emui_color_gray_7 = 2131099774;
    public static final int emui_color_gray_10 = 2131099773;
    public static final int emui_color_gray_1 = 2131099772;
    /**
     * end_envelope is 2131099775, one above the last gray field, while start_envelope is
     * 2131099870, so the two envelope values are not adjacent.
     */
    public static final int end_envelope = 2131099775;
    public static final int start_envelope = 2131099870;
    /**
     * FF727272 holds 2131099650, which is 0x7f060002 in hex, not 0xFF727272. The hex text in the
     * name is not the stored number, so this field does not hold that ARGB colour, and the same
     * goes for FFF3904F.
     */
    public static final int FF727272 = 2131099650;
    public static final int FFF3904F = 2131099651;
    /**
     * x_blue, declared last below, is 2131099897. The four x_ fields therefore hold the
     * consecutive values 2131099897 to 2131099900 in the order blue, green, red, yellow, right
     * after white at 2131099896.
     */
    public static final int x_green = 2131099898;
    public static final int x_red = 2131099899;
    public static final int x_yellow = 2131099900;
    public static final int notification_action_color_filter = 2131099837;
    public static final int notification_icon_bg_color = 2131099838;
    public static final int ripple_material_light = 2131099863;
    public static final int secondary_text_default_material_light = 2131099865;
    /**
     * BLACK is 2131099648, equal to 0x7f060000, the smallest value in the class, with FF727272 and
     * FFF3904F following at +2 and +3.
     */
    public static final int BLACK = 2131099648;
    public static final int x_blue = 2131099897;

    /**
     * The hex block shares one number range with the decimal block above. For example,
     * ripple_material_dark here is 0x7f0600d6 and ripple_material_light above is 2131099863, which
     * is 0x7f0600d7, so a dark and light pair can sit side by side across both blocks.
     */
    public final static int abc_background_cache_hint_selector_material_dark = 0x7f060007;

    public final static int abc_background_cache_hint_selector_material_light = 0x7f060008;

    public final static int abc_btn_colored_borderless_text_material = 0x7f060009;

    public final static int abc_btn_colored_text_material = 0x7f06000a;

    public final static int abc_color_highlight_material = 0x7f06000b;

    public final static int abc_hint_foreground_material_dark = 0x7f06000c;

    public final static int abc_hint_foreground_material_light = 0x7f06000d;

    public final static int abc_input_method_navigation_guard = 0x7f06000e;

    public final static int abc_primary_text_disable_only_material_dark = 0x7f06000f;

    public final static int abc_primary_text_disable_only_material_light = 0x7f060010;

    public final static int abc_primary_text_material_dark = 0x7f060011;

    public final static int abc_primary_text_material_light = 0x7f060012;

    public final static int abc_search_url_text = 0x7f060013;

    public final static int abc_search_url_text_normal = 0x7f060014;

    public final static int abc_search_url_text_pressed = 0x7f060015;

    public final static int abc_search_url_text_selected = 0x7f060016;

    public final static int abc_secondary_text_material_dark = 0x7f060017;

    public final static int abc_secondary_text_material_light = 0x7f060018;

    public final static int abc_tint_btn_checkable = 0x7f060019;

    public final static int abc_tint_default = 0x7f06001a;

    public final static int abc_tint_edittext = 0x7f06001b;

    public final static int abc_tint_seek_thumb = 0x7f06001c;

    public final static int abc_tint_spinner = 0x7f06001d;

    public final static int abc_tint_switch_track = 0x7f06001e;

    public final static int accent_material_dark = 0x7f06001f;

    public final static int accent_material_light = 0x7f060020;

    public final static int background_floating_material_dark = 0x7f060021;

    public final static int background_floating_material_light = 0x7f060022;

    public final static int background_material_dark = 0x7f060023;

    public final static int background_material_light = 0x7f060024;

    /**
     * Values jump from 0x7f060024 to 0x7f060051 here; the constants need not be contiguous, and
     * nothing in the class iterates over them or relies on a range.
     */
    public final static int bright_foreground_disabled_material_dark = 0x7f060051;

    public final static int bright_foreground_disabled_material_light = 0x7f060052;

    public final static int bright_foreground_inverse_material_dark = 0x7f060053;

    public final static int bright_foreground_inverse_material_light = 0x7f060054;

    public final static int bright_foreground_material_dark = 0x7f060055;

    public final static int bright_foreground_material_light = 0x7f060056;

    public final static int button_material_dark = 0x7f060058;

    public final static int button_material_light = 0x7f060059;

    public final static int cardview_dark_background = 0x7f06005a;

    public final static int cardview_light_background = 0x7f06005b;

    public final static int cardview_shadow_end_color = 0x7f06005c;

    public final static int cardview_shadow_start_color = 0x7f06005d;

    public final static int colorAccent = 0x7f06005e;

    /**
     * 0x7f06005f lies between colorAccent and colorPrimary and is not held by any field.
     */
    public final static int colorPrimary = 0x7f060060;

    public final static int colorPrimaryDark = 0x7f060061;

    public final static int design_bottom_navigation_shadow_color = 0x7f06006b;

    public final static int design_default_color_primary = 0x7f06006c;

    public final static int design_default_color_primary_dark = 0x7f06006d;

    public final static int design_error = 0x7f06006e;

    public final static int design_fab_shadow_end_color = 0x7f06006f;

    public final static int design_fab_shadow_mid_color = 0x7f060070;

    public final static int design_fab_shadow_start_color = 0x7f060071;

    public final static int design_fab_stroke_end_inner_color = 0x7f060072;

    public final static int design_fab_stroke_end_outer_color = 0x7f060073;

    public final static int design_fab_stroke_top_inner_color = 0x7f060074;

    public final static int design_fab_stroke_top_outer_color = 0x7f060075;

    public final static int design_snackbar_background_color = 0x7f060076;

    public final static int design_tint_password_toggle = 0x7f060077;

    public final static int dim_foreground_disabled_material_dark = 0x7f060078;

    public final static int dim_foreground_disabled_material_light = 0x7f060079;

    public final static int dim_foreground_material_dark = 0x7f06007a;

    public final static int dim_foreground_material_light = 0x7f06007b;

    /**
     * 0x7f060082, between the two error fields and the two foreground fields, is held by ffffff in
     * the decimal block as 2131099778.
     */
    public final static int error_color_material_dark = 0x7f060080;

    public final static int error_color_material_light = 0x7f060081;

    public final static int foreground_material_dark = 0x7f060083;

    public final static int foreground_material_light = 0x7f060084;

    public final static int highlighted_text_material_dark = 0x7f060086;

    public final static int highlighted_text_material_light = 0x7f060087;

    public final static int material_blue_grey_800 = 0x7f060093;

    public final static int material_blue_grey_900 = 0x7f060094;

    public final static int material_blue_grey_950 = 0x7f060095;

    public final static int material_deep_teal_200 = 0x7f060096;

    public final static int material_deep_teal_500 = 0x7f060097;

    public final static int material_grey_100 = 0x7f060098;

    public final static int material_grey_300 = 0x7f060099;

    public final static int material_grey_50 = 0x7f06009a;

    public final static int material_grey_600 = 0x7f06009b;

    public final static int material_grey_800 = 0x7f06009c;

    public final static int material_grey_850 = 0x7f06009d;

    public final static int material_grey_900 = 0x7f06009e;

    /**
     * The mtrl_ fields run without a gap from 0x7f0600a3 to 0x7f0600bc, each one above the
     * previous in declaration order.
     */
    public final static int mtrl_bottom_nav_colored_item_tint = 0x7f0600a3;

    public final static int mtrl_bottom_nav_item_tint = 0x7f0600a4;

    public final static int mtrl_btn_bg_color_disabled = 0x7f0600a5;

    public final static int mtrl_btn_bg_color_selector = 0x7f0600a6;

    public final static int mtrl_btn_ripple_color = 0x7f0600a7;

    public final static int mtrl_btn_stroke_color_selector = 0x7f0600a8;

    public final static int mtrl_btn_text_btn_ripple_color = 0x7f0600a9;

    public final static int mtrl_btn_text_color_disabled = 0x7f0600aa;

    public final static int mtrl_btn_text_color_selector = 0x7f0600ab;

    public final static int mtrl_btn_transparent_bg_color = 0x7f0600ac;

    public final static int mtrl_chip_background_color = 0x7f0600ad;

    public final static int mtrl_chip_close_icon_tint = 0x7f0600ae;

    public final static int mtrl_chip_ripple_color = 0x7f0600af;

    public final static int mtrl_chip_text_color = 0x7f0600b0;

    public final static int mtrl_fab_ripple_color = 0x7f0600b1;

    public final static int mtrl_scrim_color = 0x7f0600b2;

    public final static int mtrl_tabs_colored_ripple_color = 0x7f0600b3;

    public final static int mtrl_tabs_icon_color_selector = 0x7f0600b4;

    public final static int mtrl_tabs_icon_color_selector_colored = 0x7f0600b5;

    public final static int mtrl_tabs_legacy_text_color_selector = 0x7f0600b6;

    public final static int mtrl_tabs_ripple_color = 0x7f0600b7;

    public final static int mtrl_text_btn_text_color_selector = 0x7f0600b8;

    public final static int mtrl_textinput_default_box_stroke_color = 0x7f0600b9;

    public final static int mtrl_textinput_disabled_color = 0x7f0600ba;

    public final static int mtrl_textinput_filled_box_default_background_color = 0x7f0600bb;

    public final static int mtrl_textinput_hovered_box_stroke_color = 0x7f0600bc;

    /**
     * The gap at 0x7f0600bd and 0x7f0600be is filled by the two notification fields in the decimal
     * block, 2131099837 and 2131099838.
     */
    public final static int notification_material_background_media_default_color = 0x7f0600bf;

    public final static int primary_dark_material_dark = 0x7f0600c9;

    public final static int primary_dark_material_light = 0x7f0600ca;

    public final static int primary_material_dark = 0x7f0600cb;

    public final static int primary_material_light = 0x7f0600cc;

    public final static int primary_text_default_material_dark = 0x7f0600cd;

    public final static int primary_text_default_material_light = 0x7f0600ce;

    public final static int primary_text_disabled_material_dark = 0x7f0600cf;

    public final static int primary_text_disabled_material_light = 0x7f0600d0;

    public final static int purple_200 = 0x7f0600d1;

    public final static int purple_500 = 0x7f0600d2;

    public final static int purple_700 = 0x7f0600d3;

    public final static int ripple_material_dark = 0x7f0600d6;

    /**
     * secondary_text_default_material_light, declared in the decimal block as 2131099865
     * (0x7f0600d9), sits between this field and secondary_text_disabled_material_dark.
     */
    public final static int secondary_text_default_material_dark = 0x7f0600d8;

    public final static int secondary_text_disabled_material_dark = 0x7f0600da;

    public final static int secondary_text_disabled_material_light = 0x7f0600db;

    /**
     * Before the switch fields, 0x7f0600de is start_envelope (2131099870) from the decimal block,
     * while 0x7f0600dc and 0x7f0600dd are held by no field.
     */
    public final static int switch_thumb_disabled_material_dark = 0x7f0600df;

    public final static int switch_thumb_disabled_material_light = 0x7f0600e0;

    public final static int switch_thumb_material_dark = 0x7f0600e1;

    public final static int switch_thumb_material_light = 0x7f0600e2;

    public final static int switch_thumb_normal_material_dark = 0x7f0600e3;

    public final static int switch_thumb_normal_material_light = 0x7f0600e4;

    public final static int teal_200 = 0x7f0600e5;

    public final static int teal_700 = 0x7f0600e6;

    public final static int tooltip_background_dark = 0x7f0600f0;

    /**
     * tooltip_background_light is the highest hex value at 0x7f0600f1, but the decimal block goes
     * higher, up to x_yellow at 2131099900 (0x7f0600fc).
     */
    public final static int tooltip_background_light = 0x7f0600f1;

}
