package app.media.res;

import cn.com.talktous.R;

/**
 * Style ids of the media library, taken from the app's R.
 */
public final class StyleRes {
    public static final int CustomDialog = R.style.CustomDialog;
}
