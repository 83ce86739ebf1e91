package app.media.res;

import cn.com.talktous.R;

/**
 * Layout ids of the media library, taken from the app's R.
 */
public final class LayoutRes {
    public static final int base_toast_layout = R.layout.base_toast_layout;
    public static final int dialog_loading_progress = R.layout.dialog_loading_progress;
}
