package app.media.res;

import cn.com.talktous.R;

/**
 * Animation ids of the media library, taken from the app's R.
 */
public final class AnimRes {
    public static final int im_loadding_anim = R.anim.im_loadding_anim;
}
