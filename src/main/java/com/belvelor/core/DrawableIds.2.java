package com.belvelor.core;

/**
 * These are plain int drawable ids. Nothing stops one being passed where a view id is expected.
 */
public final class DrawableIds {
	
    public static final int captcha_bg = 2131558421;
    public static final int captcha_thumb = 2131558422;
    public static final int default_avatar = 2131558512;

    public static final int ic_launcher = 2131558569;
    public static final int ic_launcher_round = 2131558570;
    public static final int send_card_ok = 2131558665;
}
