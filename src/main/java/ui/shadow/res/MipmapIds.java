/*
 * Holds named int constants in ascending value order, from 2131558425 to 2131558598.
 */
package ui.shadow.res;

public final class MipmapIds {
    public static final int chat_answer_right_icon = 2131558425;
    public static final int chat_hangup_right_icon = 2131558436;
    public static final int ic_launcher = 2131558569;
    public static final int ic_launcher_round = 2131558570;
    /**
     * The only value above 2131558570, and 28 past it.
     */
    public static final int mailgif = 2131558598;
}
