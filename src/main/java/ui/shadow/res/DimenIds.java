/*
 * Names two int constants with adjacent values, 2131165272 and 2131165273.
 */
package ui.shadow.res;

public final class DimenIds {
    public static final int default_corner_radius = 2131165272;
    public static final int default_shadow_radius = 2131165273;
}
