/*
 * Groups named int constants whose values run one apart in declaration order, from 2131558572 to
 * 2131558582.
 */
package app.media.res;

public final class DrawableIds {
    /**
     * Each field is a constant variable, so javac copies its value into every class that reads it;
     * a changed value here takes effect there only after those classes are recompiled.
     */
    public static final int icon_dv_album = 2131558572;
    public static final int icon_dv_arrow_left_white_back = 2131558573;
    public static final int icon_dv_camera = 2131558574;
    public static final int icon_dv_checked = 2131558575;
    public static final int icon_dv_default_image = 2131558576;
    public static final int icon_dv_folder = 2131558577;
    public static final int icon_dv_folder_selected = 2131558578;
    public static final int icon_dv_switch_camera = 2131558579;
    public static final int icon_dv_take_photo = 2131558580;
    public static final int icon_dv_unchecked = 2131558581;
    public static final int icon_dv_video_play = 2131558582;
}
