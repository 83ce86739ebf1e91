/*
 * Gives each color resource name a fixed int ID, held as public static final fields of a final
 * class with no methods, so other code can refer to a color by name rather than by number. Every
 * value shares the high half 0x7f06, and the values rise in the same order as the names sort
 * alphabetically, with gaps between runs. Most constants are set where declared. Two are blank
 * finals filled in by the static initializer, which changes how the compiler treats them but not
 * the values readers see.
 */
package app.media.res;

public final class ColorResources {
    /**
     * Names ending in _dark and _light come in adjacent pairs whose values differ by one, dark
     * first, because the light suffix sorts after the dark one; for example 0x7f060007 here and
     * 0x7f060008 below.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060007;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060008;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060009;
    public static final int abc_btn_colored_text_material = 0x7f06000a;
    public static final int abc_color_highlight_material = 0x7f06000b;
    public static final int abc_hint_foreground_material_dark = 0x7f06000c;
    public static final int abc_hint_foreground_material_light = 0x7f06000d;
    public static final int abc_input_method_navigation_guard = 0x7f06000e;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000f;
    public static final int abc_primary_text_disable_only_material_light = 0x7f060010;
    public static final int abc_primary_text_material_dark = 0x7f060011;
    public static final int abc_primary_text_material_light = 0x7f060012;
    public static final int abc_search_url_text = 0x7f060013;
    public static final int abc_search_url_text_normal = 0x7f060014;
    public static final int abc_search_url_text_pressed = 0x7f060015;
    public static final int abc_search_url_text_selected = 0x7f060016;
    public static final int abc_secondary_text_material_dark = 0x7f060017;
    public static final int abc_secondary_text_material_light = 0x7f060018;
    public static final int abc_tint_btn_checkable = 0x7f060019;
    public static final int abc_tint_default = 0x7f06001a;
    public static final int abc_tint_edittext = 0x7f06001b;
    public static final int abc_tint_seek_thumb = 0x7f06001c;
    public static final int abc_tint_spinner = 0x7f06001d;
    public static final int abc_tint_switch_track = 0x7f06001e;
    public static final int accent_material_dark = 0x7f06001f;
    public static final int accent_material_light = 0x7f060020;
    public static final int background_floating_material_dark = 0x7f060021;
    public static final int background_floating_material_light = 0x7f060022;
    public static final int background_material_dark = 0x7f060023;
    public static final int background_material_light = 0x7f060024;
    /**
     * The run jumps from 0x7f060024 to 0x7f060051 here, so neighbouring names do not always hold
     * neighbouring values.
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f060051;
    public static final int bright_foreground_disabled_material_light = 0x7f060052;
    public static final int bright_foreground_inverse_material_dark = 0x7f060053;
    public static final int bright_foreground_inverse_material_light = 0x7f060054;
    public static final int bright_foreground_material_dark = 0x7f060055;
    public static final int bright_foreground_material_light = 0x7f060056;
    public static final int button_material_dark = 0x7f060058;
    public static final int button_material_light = 0x7f060059;
    public static final int default_sure_bg = 0x7f060066;
    /**
     * A blank final with no initializer: its value comes from the static block below, so it is not
     * a compile-time constant. Classes that read it fetch it at run time, which first triggers
     * this class's initialization, and unlike the inline constants it cannot serve as a switch
     * case label.
     */
    public static final int default_sure_txt_color;
    public static final int dim_foreground_disabled_material_dark = 0x7f060078;
    public static final int dim_foreground_disabled_material_light = 0x7f060079;
    public static final int dim_foreground_material_dark = 0x7f06007a;
    public static final int dim_foreground_material_light = 0x7f06007b;
    public static final int error_color_material_dark = 0x7f060080;
    public static final int error_color_material_light = 0x7f060081;
    public static final int foreground_material_dark = 0x7f060083;
    public static final int foreground_material_light = 0x7f060084;
    public static final int highlighted_text_material_dark = 0x7f060086;
    public static final int highlighted_text_material_light = 0x7f060087;
    public static final int material_blue_grey_800 = 0x7f060093;
    public static final int material_blue_grey_900 = 0x7f060094;
    public static final int material_blue_grey_950 = 0x7f060095;
    public static final int material_deep_teal_200 = 0x7f060096;
    public static final int material_deep_teal_500 = 0x7f060097;
    public static final int material_grey_100 = 0x7f060098;
    public static final int material_grey_300 = 0x7f060099;
    /**
     * Text sorting puts grey_50 after grey_300 and before grey_600, so its value 0x7f06009a sits
     * between theirs rather than first in the material_grey run.
     */
    public static final int material_grey_50 = 0x7f06009a;
    public static final int material_grey_600 = 0x7f06009b;
    public static final int material_grey_800 = 0x7f06009c;
    public static final int material_grey_850 = 0x7f06009d;
    public static final int material_grey_900 = 0x7f06009e;
    public static final int notification_action_color_filter = 0x7f0600bd;
    public static final int notification_icon_bg_color = 0x7f0600be;
    public static final int notification_material_background_media_default_color = 0x7f0600bf;
    public static final int primary_dark_material_dark = 0x7f0600c9;
    public static final int primary_dark_material_light = 0x7f0600ca;
    public static final int primary_material_dark = 0x7f0600cb;
    public static final int primary_material_light = 0x7f0600cc;
    public static final int primary_text_default_material_dark = 0x7f0600cd;
    public static final int primary_text_default_material_light = 0x7f0600ce;
    public static final int primary_text_disabled_material_dark = 0x7f0600cf;
    public static final int primary_text_disabled_material_light = 0x7f0600d0;
    public static final int ripple_material_dark = 0x7f0600d6;
    public static final int ripple_material_light = 0x7f0600d7;
    public static final int secondary_text_default_material_dark = 0x7f0600d8;
    public static final int secondary_text_default_material_light = 0x7f0600d9;
    public static final int secondary_text_disabled_material_dark = 0x7f0600da;
    public static final int secondary_text_disabled_material_light = 0x7f0600db;
    public static final int switch_thumb_disabled_material_dark = 0x7f0600df;
    public static final int switch_thumb_disabled_material_light = 0x7f0600e0;
    public static final int switch_thumb_material_dark = 0x7f0600e1;
    public static final int switch_thumb_material_light = 0x7f0600e2;
    public static final int switch_thumb_normal_material_dark = 0x7f0600e3;
    public static final int switch_thumb_normal_material_light = 0x7f0600e4;
    public static final int tooltip_background_dark = 0x7f0600f0;
    public static final int tooltip_background_light = 0x7f0600f1;
    /**
     * Also a blank final set in the static block, and its 0x7f0600f8 is the largest value in the
     * class.
     */
    public static final int white;

    static {
        // Java requires each blank final to be assigned exactly once before the initializer
        // finishes, so dropping or doubling either assignment is a compile error. 0x7f060067 keeps
        // the ascending order, one above default_sure_bg.
        default_sure_txt_color = 0x7f060067;
        white = 0x7f0600f8;
    }
}
