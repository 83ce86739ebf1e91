package com.belvelor.android.us;

import cn.com.talktous.R;

/**
 * Attribute sets that the app's custom views read.
 */
public final class Styleable {
    /** maxHeight (index 0) and maxWidth (index 1), dimensions. */
    public static final int[] MaxLimitRecyclerView = R.styleable.MaxLimitRecyclerView;
}
