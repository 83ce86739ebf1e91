/*
 * Holds four named int constants; colorPrimary and colorPrimaryDark are one apart.
 */
package ui.shadow.res;

public final class ThemeIds {
    public static final int colorAccent = 2131099742;
    public static final int colorPrimary = 2131099744;
    public static final int colorPrimaryDark = 2131099745;
    public static final int default_shadow_color = 2131099749;
}
