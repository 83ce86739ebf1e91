package com.belvelor.core.res;

import cn.com.talktous.R;

/**
 * Layout ids read by the framework's own screens and views.
 */
public final class LayoutIds {
    public static final int floating_view = R.layout.floating_view;
    public static final int activity_clip_image = R.layout.activity_clip_image;
}
