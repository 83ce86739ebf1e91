/*
 * Holds a single named int constant, inlined wherever it is read.
 */
package ui.shadow.res;

public final class LayoutIds {
    public static final int floating_view = 2131493027;
}
