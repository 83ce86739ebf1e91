/*
 * Maps names to fixed int values. Both the names, in case-sensitive order, and the values ascend
 * from top to bottom. The values fall in scattered runs with gaps, so code must refer to each
 * constant by name rather than by its distance from another. All fields are compile-time
 * constants, so changing one needs recompiling every class that reads it.
 */
package app.media.res;

public final class ViewIds {
    /**
     * The ordering is by Java string comparison, so an underscore sorts after digits and capitals:
     * line1 and line3 come before line_checkBox, and tvForToast comes before tv_count.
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
    /**
     * The first gap in the values: action_menu_presenter is 2131296353 and the next field is
     * 2131296355.
     */
    public static final int action_mode_bar = 2131296355;
    public static final int action_mode_bar_stub = 2131296356;
    public static final int action_mode_close_button = 2131296357;
    public static final int action_text = 2131296358;
    public static final int actions = 2131296359;
    public static final int activity_chooser_view_content = 2131296360;
    /**
     * The gaps widen from here: add is 2131296362, alertTitle 2131296370, async 2131296393.
     */
    public static final int add = 2131296362;
    public static final int alertTitle = 2131296370;
    public static final int async = 2131296393;
    public static final int blocking = 2131296418;
    public static final int bottom = 2131296423;
    public static final int btn_selectFolder = 2131296455;
    public static final int btn_sure = 2131296458;
    public static final int buttonPanel = 2131296462;
    public static final int cancel_action = 2131296471;
    public static final int capture_layout = 2131296486;
    /**
     * The widest jump in the table: capture_layout is 2131296486 and checkbox is 2131296631, 145
     * apart.
     */
    public static final int checkbox = 2131296631;
    public static final int chronometer = 2131296637;
    public static final int content = 2131296674;
    public static final int contentPanel = 2131296677;
    public static final int custom = 2131296711;
    public static final int customPanel = 2131296712;
    public static final int decor_content_parent = 2131296721;
    public static final int default_activity_button = 2131296723;
    public static final int edit_query = 2131296773;
    public static final int end = 2131296778;
    public static final int end_padder = 2131296779;
    public static final int expand_activities_button = 2131296797;
    public static final int expanded_menu = 2131296798;
    public static final int fl_mediaList = 2131296820;
    public static final int forever = 2131296825;
    public static final int fouce_view = 2131296827;
    public static final int group_divider = 2131296863;
    public static final int home = 2131296889;
    public static final int icon = 2131296893;
    public static final int icon_group = 2131296894;
    public static final int image = 2131296924;
    public static final int image_flash = 2131296925;
    public static final int image_photo = 2131296926;
    public static final int image_switch = 2131296927;
    public static final int imageview_progress_spinner = 2131296930;
    public static final int info = 2131296956;
    public static final int italic = 2131296972;
    /**
     * Values pass 2131297000 here, rising from 2131296972 for italic to 2131297015.
     */
    public static final int item_touch_helper_previous_elevation = 2131297015;
    public static final int ivImage = 2131297016;
    public static final int ivPhotoCheaked = 2131297017;
    public static final int iv_back = 2131297019;
    public static final int iv_check = 2131297021;
    public static final int iv_folder = 2131297025;
    public static final int iv_photo = 2131297040;
    public static final int iv_takePhoto = 2131297055;
    public static final int iv_videoPlayIcon = 2131297058;
    public static final int left = 2131297074;
    public static final int line1 = 2131297078;
    public static final int line3 = 2131297080;
    public static final int line_checkBox = 2131297083;
    public static final int line_rootContent = 2131297085;
    public static final int line_topIcon = 2131297086;
    public static final int line_videoView = 2131297087;
    public static final int listMode = 2131297096;
    public static final int list_item = 2131297098;
    public static final int media_actions = 2131297144;
    public static final int message = 2131297163;
    public static final int multiply = 2131297207;
    public static final int myCameraView = 2131297210;
    public static final int none = 2131297226;
    public static final int normal = 2131297227;
    public static final int notification_background = 2131297231;
    public static final int notification_main_column = 2131297233;
    public static final int notification_main_column_container = 2131297234;
    public static final int parentPanel = 2131297257;
    public static final int progress_circular = 2131297277;
    public static final int progress_horizontal = 2131297278;
    public static final int radio = 2131297302;
    public static final int right = 2131297362;
    public static final int right_icon = 2131297370;
    public static final int right_side = 2131297372;
    public static final int rl_back = 2131297376;
    public static final int rl_bottom = 2131297377;
    public static final int rl_titleBar = 2131297396;
    public static final int rv_content = 2131297402;
    public static final int screen = 2131297416;
    public static final int scrollIndicatorDown = 2131297418;
    public static final int scrollIndicatorUp = 2131297419;
    public static final int scrollView = 2131297420;
    public static final int search_badge = 2131297425;
    public static final int search_bar = 2131297426;
    /**
     * search_button through search_voice_btn form an unbroken run from 2131297429 to 2131297436.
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
    public static final int shortcut = 2131297492;
    public static final int spacer = 2131297536;
    public static final int split_action_bar = 2131297539;
    /**
     * src_atop, src_in and src_over are 2131297550 to 2131297552, one apart.
     */
    public static final int src_atop = 2131297550;
    public static final int src_in = 2131297551;
    public static final int src_over = 2131297552;
    public static final int start = 2131297554;
    public static final int status_bar_latest_event_content = 2131297566;
    public static final int statusbarutil_fake_status_bar_view = 2131297567;
    public static final int statusbarutil_translucent_view = 2131297568;
    public static final int submenuarrow = 2131297571;
    public static final int submit_area = 2131297572;
    /**
     * tabMode through textSpacerNoTitle form an unbroken run from 2131297589 to 2131297596.
     */
    public static final int tabMode = 2131297589;
    public static final int tag_transition_group = 2131297590;
    public static final int tag_unhandled_key_event_manager = 2131297591;
    public static final int tag_unhandled_key_listeners = 2131297592;
    public static final int text = 2131297593;
    public static final int text2 = 2131297594;
    public static final int textSpacerNoButtons = 2131297595;
    public static final int textSpacerNoTitle = 2131297596;
    public static final int textview_message = 2131297604;
    public static final int time = 2131297609;
    public static final int title = 2131297612;
    public static final int titleDividerNoCustom = 2131297613;
    public static final int title_template = 2131297618;
    public static final int toastBaseLayout = 2131297625;
    public static final int top = 2131297629;
    public static final int topPanel = 2131297630;
    public static final int tvForToast = 2131297662;
    public static final int tv_count = 2131297674;
    public static final int tv_folderName = 2131297685;
    public static final int tv_pageTip = 2131297725;
    public static final int tv_title = 2131297746;
    public static final int uniform = 2131297762;
    public static final int up = 2131297766;
    public static final int videoView = 2131297831;
    public static final int video_preview = 2131297850;
    public static final int viewLine = 2131297855;
    public static final int vp_content = 2131297873;
    /**
     * The highest value in the table, 2131297889.
     */
    public static final int wrap_content = 2131297889;
}
