package com.belvelor.android.us;

import com.belvelor.core.PreferenceHelper;

/**
 * 缓存keys：某些缓存只属于当前登录用户使用，避免用户多时共用
 */
public class CacheKeys {

    /**
     * Each key is a base name plus the logged-in uid. The uid is read once, when this class is
     * first initialized, and stays fixed for the life of the process even if another user logs in
     * later. BassApp.getAppContext() must already be available on first access. With no stored
     * uid, the key is just the bare base name.
     */
    public static final String alipayLoginBind = "alipay_login_bind" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * IM网络消息id
     */
    public static final String imNetMessageId = "im_net_messageid" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * IM最后一条消息id
     */
    public static final String imLastMessageId = "im_last_messageid" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 本地消息条数
     */
    public static final String localMsgSums = "localMsgSums" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");


    /**
     * 记录消息时间
     */
    public static final String postRecMsgIdTime = "postRecMsdIdTime" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存红包开启状态
     */
    public static final String cachedRedEnvelopeStatus = "cached_red_envelope_status" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存最后一条消息信息
     */
    public static final String cachedLastMsgInfo = "cached_last_msg_info" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存首页消息列表
     */
    public static final String cachedHomeMsgList = "cached_home_msg_list" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存精选更多的数据
     */
    public static final String selectMoreForData = "select_more_for_data" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * IM token
     */
    public static final String rcImToken = "rc_im_token" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 发布的消息
     */
    public static final String saveReleaseMsg = "save_release_msg" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 发布的消息(图片类型)
     */
    public static final String saveReleaseImgMsg = "save_release_img_msg" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");
    /**
     * 用户发布的图片内容的集合
     */
    public static final String saveUserReleaseImgList = "save_user_release_img_list" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 用于存储发布的图片信息
     */
    public static final String saveUserReleaseImgInfo = "save_user_release_img_info" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 用于存储用户发布的信息
     */
    public static final String saveUserReleaseInfo =
            "save_user_release_info" + PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存本地发布列表
     */
    public static final String saveLocalReleaseList = "save_local_release_list" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存本地发布的广场列表
     */
    public static final String saveLocalSquareReleaseList = "save_local_square_release_list" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");


    /**
     * 缓存的IM消息
     */
    public static final String cachedImMessage = "cached_im_message" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 是否有下一页
     */
    public static final String callMsgIsHasNext = "callMsgIsHasNext" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 消息版本号
     */
    public static final String messageVersion = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
            "") + "_message_version";

    /**
     * 订阅开关状态
     */
    public static final String openSubscribeStatus = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
            "") + "_open_subscribe_status";
}
