/*
 * Keeps the names of per-account cache entries in public, mutable static strings, so each account
 * that uses the same install gets its own message, release and list data. The uid is appended to
 * the base name for nineteen keys; messageVersion and openSubscribeStatus put it first. Callers
 * should read a field each time they need a key and not keep their own copy, because forUser
 * reassigns the fields in place and a saved copy would still point at the previous account.
 * forUser changes only these fields in memory. It does not write the stored uid, so a new process
 * starts again from whatever uid is stored.
 */
package com.belvelor.android.us;

import com.belvelor.core.PreferenceHelper;

/**
 * 缓存keys：某些缓存只属于当前登录用户使用，避免用户多时共用
 */
public class CacheKeys {

    /**
     * Each key is a base name plus the logged-in uid. The stored uid is read when this class is
     * first initialized, and forUser moves every key to the account that signs in later.
     * BassApp.getAppContext() must already be available on first access. With no stored uid, the
     * key is just the bare base name.
     */
    public static String alipayLoginBind = "alipay_login_bind" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * IM网络消息id
     */
    public static String imNetMessageId = "im_net_messageid" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * IM最后一条消息id
     */
    public static String imLastMessageId = "im_last_messageid" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 本地消息条数
     */
    public static String localMsgSums = "localMsgSums" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");


    /**
     * 记录消息时间
     */
    public static String postRecMsgIdTime = "postRecMsdIdTime" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存红包开启状态
     */
    public static String cachedRedEnvelopeStatus = "cached_red_envelope_status" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存最后一条消息信息
     */
    public static String cachedLastMsgInfo = "cached_last_msg_info" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存首页消息列表
     */
    public static String cachedHomeMsgList = "cached_home_msg_list" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存精选更多的数据
     */
    public static String selectMoreForData = "select_more_for_data" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * IM token
     */
    public static String rcImToken = "rc_im_token" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 发布的消息
     */
    public static String saveReleaseMsg = "save_release_msg" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 发布的消息(图片类型)
     */
    public static String saveReleaseImgMsg = "save_release_img_msg" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");
    /**
     * 用户发布的图片内容的集合
     */
    public static String saveUserReleaseImgList = "save_user_release_img_list" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 用于存储发布的图片信息
     */
    public static String saveUserReleaseImgInfo = "save_user_release_img_info" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 用于存储用户发布的信息
     */
    public static String saveUserReleaseInfo =
            "save_user_release_info" + PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存本地发布列表
     */
    public static String saveLocalReleaseList = "save_local_release_list" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 缓存本地发布的广场列表
     */
    public static String saveLocalSquareReleaseList = "save_local_square_release_list" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");


    /**
     * 缓存的IM消息
     */
    public static String cachedImMessage = "cached_im_message" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 是否有下一页
     */
    public static String callMsgIsHasNext = "callMsgIsHasNext" +
            PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
                    "");

    /**
     * 消息版本号
     */
    public static String messageVersion = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
            "") + "_message_version";

    /**
     * 订阅开关状态
     */
    public static String openSubscribeStatus = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid",
            "") + "_open_subscribe_status";

    /**
     * Points every key at uid. The login and registration screens call it for the account that
     * signs in, so a later account in the same process does not share the keys of the first.
     */
    public static void forUser(String uid) {
        // Each base name here must match its initializer character for character, or data written
        // under the startup key could no longer be found after forUser runs. For uid 42 this gives
        // alipay_login_bind42. A null uid is concatenated as the text null, which gives
        // alipay_login_bindnull.
        alipayLoginBind = "alipay_login_bind" + uid;
        // Reassigning a key only redirects later lookups. Values already stored under the previous
        // account's keys stay where they are and are neither moved nor removed.
        imNetMessageId = "im_net_messageid" + uid;
        imLastMessageId = "im_last_messageid" + uid;
        localMsgSums = "localMsgSums" + uid;
        // The base name postRecMsdIdTime differs from the field name, but it is the same spelling
        // the initializer uses, so both produce one key.
        postRecMsgIdTime = "postRecMsdIdTime" + uid;
        cachedRedEnvelopeStatus = "cached_red_envelope_status" + uid;
        cachedLastMsgInfo = "cached_last_msg_info" + uid;
        cachedHomeMsgList = "cached_home_msg_list" + uid;
        selectMoreForData = "select_more_for_data" + uid;
        rcImToken = "rc_im_token" + uid;
        saveReleaseMsg = "save_release_msg" + uid;
        saveReleaseImgMsg = "save_release_img_msg" + uid;
        saveUserReleaseImgList = "save_user_release_img_list" + uid;
        saveUserReleaseImgInfo = "save_user_release_img_info" + uid;
        saveUserReleaseInfo = "save_user_release_info" + uid;
        saveLocalReleaseList = "save_local_release_list" + uid;
        saveLocalSquareReleaseList = "save_local_square_release_list" + uid;
        cachedImMessage = "cached_im_message" + uid;
        callMsgIsHasNext = "callMsgIsHasNext" + uid;
        // These two keys put the uid first, as their initializers do, so uid 42 yields
        // 42_message_version. With an empty uid this key is _message_version, while the suffixed
        // keys above fall back to their bare base names.
        messageVersion = uid + "_message_version";
        openSubscribeStatus = uid + "_open_subscribe_status";
    }
}
