package app.media.res;

import cn.com.talktous.R;

/**
 * Styleable attributes of the media library's views, taken from the app's R.
 */
public final class StyleableRes {
    public static final int[] RatioImageView = R.styleable.RatioImageView;
    public static final int RatioImageView_ratio = R.styleable.RatioImageView_ratio;
}
