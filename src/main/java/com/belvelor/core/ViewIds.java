/*
 * Holds a second, larger set of named int constants, declared like StringIds as public static
 * final ints with literal initializers, so every value is a compile-time constant inlined into the
 * classes that read it. There are no methods and no mutable state. A short column-aligned block
 * comes first, then a long block whose values rise with each line, then a tail whose values are
 * unsorted. Across all of them no two fields share a value, and every value is positive and fits
 * an int.
 */
package com.belvelor.core;

/**
 * SuppressWarnings has source retention, so it only affects tools that read the source; it changes
 * neither the compiled constants nor any value seen at run time.
 */
@SuppressWarnings("ALL")
public  final class ViewIds {
    /**
     * This aligned block is not in numeric order: accessFailed is 2131296332, accessFailedText
     * 2131296333, accessRight 2131296334 and accessText 2131296335. The four make a consecutive
     * run only when sorted by value, not in the order written.
     */
    public static final int accessFailed      = 2131296332;
    public static final int accessRight       = 2131296334;
    public static final int accessFailedText  = 2131296333;
    public static final int accessText        = 2131296335;
    /**
     * masking holds 2131297142, one above masked at 2131297141 further down, and cancelView at
     * 2131296470 is one below cancel_action at 2131296471. The near-identical names map to
     * different numbers, so using one in place of the other quietly changes the value.
     */
    public static final int masking           = 2131297142;
    public static final int sureView          = 2131297587;
    public static final int cancelView        = 2131296470;
    public static final int vertifyView       = 2131297828;
    public static final int contentTxt        = 2131296678;
    public static final int seekbar           = 2131297440;
    /**
     * XINGHAO and CIRCLE are used by name as written; their values, 2131296325 and 2131296281, are
     * the second smallest and the smallest in the class.
     */
    public static final int XINGHAO           = 2131296325;
    public static final int mTitle            = 2131297130;
    public static final int CIRCLE            = 2131296281;

    /**
     * From here through wrap_content the values rise strictly with each line, from 2131296338 to
     * 2131297889, so a later line in this block always holds a larger value. Gaps are common, for
     * example action_menu_presenter at 2131296353 followed by action_mode_bar at 2131296355, which
     * skips 2131296354.
     */
    public static final int action0 = 2131296338;
    public static final int action_bar = 2131296341;
    public static final int action_bar_activity_content = 2131296342;
    public static final int action_bar_container = 2131296343;
    public static final int action_bar_root = 2131296344;
    public static final int action_bar_spinner = 2131296345;
    public static final int action_bar_subtitle = 2131296346;
    public static final int action_bar_title = 2131296347;
    public static final int action_container = 2131296348;
    public static final int action_context_bar = 2131296349;
    public static final int action_divider = 2131296350;
    public static final int action_image = 2131296351;
    public static final int action_menu_divider = 2131296352;
    public static final int action_menu_presenter = 2131296353;
    public static final int action_mode_bar = 2131296355;
    public static final int action_mode_bar_stub = 2131296356;
    public static final int action_mode_close_button = 2131296357;
    public static final int action_text = 2131296358;
    public static final int actions = 2131296359;
    public static final int activity_chooser_view_content = 2131296360;
    public static final int add = 2131296362;
    public static final int alertTitle = 2131296370;
    public static final int always = 2131296380;
    public static final int async = 2131296393;
    public static final int auto = 2131296395;
    public static final int beginning = 2131296410;
    public static final int blocking = 2131296418;
    public static final int bottom = 2131296423;
    public static final int buttonPanel = 2131296462;
    public static final int cancel_action = 2131296471;
    public static final int center = 2131296492;
    public static final int checkbox = 2131296631;
    public static final int chronometer = 2131296637;
    public static final int collapseActionView = 2131296663;
    public static final int container = 2131296673;
    public static final int content = 2131296674;
    public static final int contentPanel = 2131296677;
    public static final int coordinator = 2131296697;
    public static final int custom = 2131296711;
    public static final int customPanel = 2131296712;
    public static final int decor_content_parent = 2131296721;
    public static final int default_activity_button = 2131296723;
    public static final int design_bottom_sheet = 2131296738;
    public static final int design_menu_item_action_area = 2131296739;
    public static final int design_menu_item_action_area_stub = 2131296740;
    public static final int design_menu_item_text = 2131296741;
    public static final int design_navigation_view = 2131296742;
    public static final int disableHome = 2131296748;
    public static final int edit_query = 2131296773;
    public static final int end = 2131296778;
    public static final int end_padder = 2131296779;
    public static final int expand_activities_button = 2131296797;
    public static final int expanded_menu = 2131296798;
    public static final int fill = 2131296812;
    public static final int filled = 2131296815;
    public static final int fixed = 2131296818;
    public static final int forever = 2131296825;
    public static final int ghost_view = 2131296843;
    public static final int glide_custom_view_target_tag = 2131296845;
    public static final int group_divider = 2131296863;
    public static final int home = 2131296889;
    public static final int homeAsUp = 2131296890;
    public static final int icon = 2131296893;
    public static final int icon_group = 2131296894;
    public static final int ifRoom = 2131296920;
    public static final int image = 2131296924;
    /**
     * The three immersion_ fields take consecutive values, 2131296952 through 2131296954.
     */
    public static final int immersion_fits_layout_overlap = 2131296952;
    public static final int immersion_navigation_bar_view = 2131296953;
    public static final int immersion_status_bar_view = 2131296954;
    public static final int info = 2131296956;
    public static final int insideInset = 2131296963;
    public static final int insideOverlay = 2131296964;
    public static final int italic = 2131296972;
    public static final int item_touch_helper_previous_elevation = 2131297015;
    public static final int labeled = 2131297061;
    public static final int largeLabel = 2131297063;
    public static final int left = 2131297074;
    public static final int line1 = 2131297078;
    public static final int line3 = 2131297080;
    public static final int listMode = 2131297096;
    public static final int list_item = 2131297098;
    public static final int masked = 2131297141;
    public static final int media_actions = 2131297144;
    public static final int message = 2131297163;
    public static final int middle = 2131297172;
    public static final int mini = 2131297174;
    public static final int mode_bar = 2131297175;
    public static final int mode_nonbar = 2131297176;
    public static final int mtrl_child_content_container = 2131297205;
    public static final int mtrl_internal_children_alpha_tag = 2131297206;
    public static final int multiply = 2131297207;
    public static final int navigation_header_container = 2131297217;
    public static final int never = 2131297220;
    public static final int none = 2131297226;
    public static final int normal = 2131297227;
    public static final int notification_background = 2131297231;
    public static final int notification_main_column = 2131297233;
    public static final int notification_main_column_container = 2131297234;
    public static final int outline = 2131297250;
    public static final int outsideInset = 2131297252;
    public static final int outsideOverlay = 2131297253;
    public static final int parallax = 2131297255;
    public static final int parentPanel = 2131297257;
    public static final int parent_matrix = 2131297259;
    public static final int pin = 2131297268;
    public static final int progressBar = 2131297276;
    public static final int progress_circular = 2131297277;
    public static final int progress_horizontal = 2131297278;
    public static final int radio = 2131297302;
    public static final int recyclerView = 2131297329;
    public static final int right = 2131297362;
    public static final int right_icon = 2131297370;
    public static final int right_side = 2131297372;
    public static final int save_image_matrix = 2131297410;
    public static final int save_non_transition_alpha = 2131297411;
    public static final int save_scale_type = 2131297412;
    public static final int screen = 2131297416;
    public static final int scrollIndicatorDown = 2131297418;
    public static final int scrollIndicatorUp = 2131297419;
    public static final int scrollView = 2131297420;
    public static final int scrollable = 2131297423;
    public static final int search_badge = 2131297425;
    public static final int search_bar = 2131297426;
    /**
     * The eight fields from search_button to search_voice_btn occupy consecutive values,
     * 2131297429 through 2131297436.
     */
    public static final int search_button = 2131297429;
    public static final int search_close_btn = 2131297430;
    public static final int search_edit_frame = 2131297431;
    public static final int search_go_btn = 2131297432;
    public static final int search_mag_icon = 2131297433;
    public static final int search_plate = 2131297434;
    public static final int search_src_text = 2131297435;
    public static final int search_voice_btn = 2131297436;
    public static final int select_dialog_listview = 2131297442;
    public static final int selected = 2131297444;
    public static final int shortcut = 2131297492;
    public static final int showCustom = 2131297496;
    public static final int showHome = 2131297500;
    public static final int showTitle = 2131297510;
    public static final int smallLabel = 2131297527;
    public static final int snackbar_action = 2131297531;
    public static final int snackbar_text = 2131297532;
    public static final int spacer = 2131297536;
    public static final int split_action_bar = 2131297539;
    public static final int src_atop = 2131297550;
    public static final int src_in = 2131297551;
    public static final int src_over = 2131297552;
    public static final int start = 2131297554;
    public static final int status_bar_latest_event_content = 2131297566;
    public static final int stretch = 2131297570;
    public static final int submenuarrow = 2131297571;
    public static final int submit_area = 2131297572;
    /**
     * swipeRefreshLayout at 2131297588 is one above sureView at 2131297587 from the first block. A
     * value declared outside this sorted run can therefore sit right inside its range.
     */
    public static final int swipeRefreshLayout = 2131297588;
    public static final int tabMode = 2131297589;
    public static final int tag_transition_group = 2131297590;
    public static final int tag_unhandled_key_event_manager = 2131297591;
    public static final int tag_unhandled_key_listeners = 2131297592;
    public static final int text = 2131297593;
    public static final int text2 = 2131297594;
    public static final int textSpacerNoButtons = 2131297595;
    public static final int textSpacerNoTitle = 2131297596;
    public static final int text_input_password_toggle = 2131297599;
    public static final int textinput_counter = 2131297601;
    public static final int textinput_error = 2131297602;
    public static final int textinput_helper_text = 2131297603;
    public static final int time = 2131297609;
    public static final int title = 2131297612;
    public static final int titleDividerNoCustom = 2131297613;
    public static final int title_template = 2131297618;
    public static final int toastBaseLayout = 2131297625;
    public static final int top = 2131297629;
    public static final int topPanel = 2131297630;
    public static final int touch_outside = 2131297635;
    /**
     * The five transition_ fields take consecutive values, 2131297655 through 2131297659, and
     * tvForToast in the tail holds 2131297662, three above the last of them.
     */
    public static final int transition_current_scene = 2131297655;
    public static final int transition_layout_save = 2131297656;
    public static final int transition_position = 2131297657;
    public static final int transition_scene_layoutid_cache = 2131297658;
    public static final int transition_transform = 2131297659;
    public static final int uniform = 2131297762;
    public static final int unlabeled = 2131297763;
    public static final int up = 2131297766;
    public static final int useLogo = 2131297768;
    public static final int view_offset_helper = 2131297858;
    public static final int visible = 2131297863;
    public static final int withText = 2131297887;
    public static final int wrap_content = 2131297889;
    /**
     * The tail from vp_image onward breaks the ascending order: vp_image is 2131297874, the next
     * line drops to 2131297052, and btn_preview later falls to 2131296450. The compiler does not
     * reject a repeated value, so before picking a number for a new field, check the whole class
     * rather than only the neighbouring lines.
     */
    public static final int vp_image = 2131297874;
    public static final int iv_select = 2131297052;
    public static final int iv_masking = 2131297036;
    public static final int iv_camera = 2131297020;
    public static final int btn_preview = 2131296450;
    public static final int tv_select = 2131297740;
    public static final int iv_image = 2131297032;
    public static final int iv_gif = 2131297030;
    public static final int tv_confirm = 2131297671;
    public static final int tv_indicator = 2131297695;
    /**
     * fl_folder holds 2131296819, one above fixed at 2131296818 in the sorted block. Later,
     * rv_folder at 2131297403 is one below rv_image at 2131297404 even though it is declared after
     * it.
     */
    public static final int fl_folder = 2131296819;
    public static final int tv_folder_name = 2131297686;
    public static final int tv_folder_size = 2131297687;
    public static final int btn_back = 2131296432;
    public static final int btn_confirm = 2131296437;
    public static final int btn_folder = 2131296440;
    public static final int rl_top_bar = 2131297397;
    public static final int rl_bottom_bar = 2131297378;
    public static final int tv_preview = 2131297730;
    public static final int rv_image = 2131297404;
    public static final int rv_folder = 2131297403;
    /**
     * process_img is 2131297275, one below progressBar at 2131297276 in the sorted block.
     */
    public static final int process_img = 2131297275;

    /**
     * This last group is unsorted as well: tv_msg is 2131297712, while tv_time at 2131297744 sits
     * four above tv_select at 2131297740 from the tail.
     */
    public static final int tv_msg = 2131297712;
    /**
     * textview_message at 2131297604 is one above textinput_helper_text at 2131297603 in the
     * sorted block.
     */
    public static final int textview_message = 2131297604;
    public static final int tv_time = 2131297744;
    public static final int tvForToast = 2131297662;
    /**
     * Declared order here is failure, success, spinner, but the values are 2131296928, 2131296931
     * and 2131296930, so the spinner falls between the other two only by value.
     */
    public static final int imageview_failure = 2131296928;
    public static final int imageview_success = 2131296931;
    public static final int imageview_progress_spinner = 2131296930;
}
