/*
 * Holds four named int constants in ascending value order, inlined wherever read.
 */
package ui.shadow.res;

public final class WidgetIds {
    public static final int chat_answer_right_btn = 2131296519;
    public static final int chat_hangup_right_btn = 2131296541;
    public static final int gif_float = 2131296844;
    public static final int sdv_cover = 2131297424;
}
