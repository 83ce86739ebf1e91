/*
 * Builds a GridLayoutManager with the given span count and passes itemViewType straight to
 * setOrientation, so callers must supply an orientation constant in that argument.
 */
package com.garmerio.library.media.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class GridLayoutUtils {

    /**
     * @param spanCount   一行的个数
     */
    public static GridLayoutManager createGridLayoutManager(Context context, int spanCount, final int itemViewType) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setOrientation(itemViewType);
        return gridLayoutManager;
    }
}
