/*
 * Pairs a six-element int array with six index constants numbered 0 to 5, one for each array
 * position. For example, ShadowLayout[ShadowLayout_sl_shadowColor] reads index 4, giving
 * 2130969175.
 */
package ui.shadow.res;

public final class ShadowLayoutStyleable {
    /**
     * The index constants are positions in the ShadowLayout array below, not values of their own;
     * reordering the array would change the value each name selects.
     */
    public static final int ShadowLayout_sl_cornerRadius = 0;
    public static final int ShadowLayout_sl_dx = 1;
    public static final int ShadowLayout_sl_dy = 2;
    public static final int ShadowLayout_sl_oval = 3;
    public static final int ShadowLayout_sl_shadowColor = 4;
    public static final int ShadowLayout_sl_shadowRadius = 5;
    /**
     * The array elements are consecutive, 2130969171 through 2130969176. Unlike the int fields, an
     * array is not a constant variable, so reading it loads this class at run time.
     */
    public static final int[] ShadowLayout = {
            2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
            2130969176
    };
}
