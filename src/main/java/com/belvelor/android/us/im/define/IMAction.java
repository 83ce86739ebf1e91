/*
 * Holds the action strings that IM senders and listeners share, each a String constant prefixed
 * with "cn.im.intent.". They cover call outcomes, incoming message kinds, chat-list refreshes,
 * login state and chat-screen control. Call outcomes come in pairs whose names and values differ
 * only by DF or ME, and senders and listeners must use the same one. Matching is on the string
 * value, not the field name, and two values differ from their names:
 * REFRESH_TO_CHAT_MSG_LIST_ACTION holds "cn.im.intent.REFRESH_TO_HOME_MSG_LIST_ACTION", and
 * SEND_OFF_VOICE_VIDEO_CONVERSATIN_ACTION holds "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION".
 * These are compile-time constants, so callers inline their values, and changing a value means
 * rebuilding every class that uses it.
 */
package com.belvelor.android.us.im.define;

/**
 * 定义IM的相关Action监听器
 */
public final class IMAction {

    //缩放视频窗口重新显示出来
    public static final String RC_VIDEO_CAPT_CALL_TIME_CHANGE = "cn.im.intent.RC_VIDEO_CAPT_CALL_TIME_CHANGE";

    //对方取消音频通话
    public static final String RC_IM_CALL_BUYS_DF_ACTION = "cn.im.intent.RC_IM_CALL_BUYS_DF_ACTION";

    //我切换响铃时挂断,对方关闭响铃,对方结束通话
    public static final String RC_IM_CALL_CHANGE_DF_ACTION = "cn.im.intent.RC_IM_CALL_CHANGE_DF_ACTION";

    //对方无法接听我的电话,对方移动网络
    public static final String RC_IM_CALL_DOWN_DF_ACTION = "cn.im.intent.RC_IM_CALL_DOWN_DF_ACTION";

    //对方暂时无法接受音频或视频通话请求,挂断我(放弃音频通话结束),对方忽略你(放弃视频通话结束)
    public static final String RC_IM_CALL_NO_ANSWER_DF_ACTION = "cn.im.intent.RC_IM_CALL_NO_ANSWER_DF_ACTION";

    //与对方的通信线路不存在(音频通话结束),对方挂断(对方结束通话),华为世界杯,引用挂断其他原因(状态取NetworkUnknown,在音频通话关闭)
    public static final String RC_IM_CALL_OFF_DF_ACTION = "cn.im.intent.RC_IM_CALL_OFF_DF_ACTION";

    //对方挂断了我的通话(放弃视频通话结束)
    public static final String RC_IM_CALL_REJECT_DF_ACTION = "cn.im.intent.RC_IM_CALL_REJECT_DF_ACTION";

    //我取消音频通话
    public static final String RC_IM_CALL_BUYS_ME_ACTION = "cn.im.intent.RC_IM_CALL_BUYS_ME_ACTION";

    //我切换响铃时挂断不起作用,我关闭响铃,阿里云其中一方没有通话
    public static final String RC_IM_CALL_CHANGE_ME_ACTION = "cn.im.intent.RC_IM_CALL_CHANGE_ME_ACTION";

    //我无法接受对方的电话,我移动网络,网络不可用(状态取NetworkUnawailable)
    public static final String RC_IM_CALL_DOWN_ME_ACTION = "cn.im.intent.RC_IM_CALL_DOWN_ME_ACTION";

    //我拒绝了对方的通话
    public static final String RC_IM_CALL_REJECT_ME_ACTION = "cn.im.intent.RC_IM_CALL_REJECT_ME_ACTION";

    /**
     * Pairs with RC_IM_CALL_NO_ANSWER_DF_ACTION above; the two differ only by ME versus DF, in the
     * name and in the string. A listener registered for one of these strings does not get intents
     * sent with the other, so sender and receiver must agree on which side of the call is meant.
     */
    public static final String RC_IM_CALL_NO_ANSWER_ME_ACTION = "cn.im.intent.RC_IM_CALL_NO_ANSWER_ME_ACTION";

    //同意通话
    public static final String RC_IM_CALL_ACCEPT_ACTION = "cn.im.intent.RC_IM_CALL_ACCEPT_ACTION";

    //我直接挂断
    public static final String RC_IM_CALL_OFF_ME_ACTION = "cn.im.intent.RC_IM_CALL_OFF_ME_ACTION";

    //单聊
    public static final String RECEIVER_MESSAGE_SINGLE_ACTION = "cn.im.intent.RECEIVER_MESSAGE_SINGLE_ACTION";

    //单聊 针对视频第一条数据支持
    public static final String RECEIVER_MESSAGE_SINGLE_RING_ACTION = "cn.im.intent.RECEIVER_MESSAGE_SINGLE_RING_ACTION";

    //历史消息
    public static final String RECEIVER_MESSAGE_HISTORY_ACTION = "cn.im.intent.RECEIVER_MESSAGE_HISTORY_ACTION";

    //离线消息
    public static final String RECEIVER_MSG_OFF_LINE_END_ACTION = "cn.im.intent.RECEIVER_MSG_OFF_LINE_END_ACTION";

    //文本消息
    public static final String RECEIVER_MESSAGE_TEXT_ACTION = "cn.im.intent.RECEIVER_MESSAGE_TEXT_ACTION";

    //语音消息
    public static final String RECEIVER_MESSAGE_VOICE_ACTION = "cn.im.intent.RECEIVER_MESSAGE_VOICE_ACTION";

    //图片消息
    public static final String RECEIVER_MESSAGE_IMAGE_ACTION = "cn.im.intent.RECEIVER_MESSAGE_IMAGE_ACTION";

    //录播表情
    public static final String RECEIVER_MESSAGE_EMOJI_ACTION = "cn.im.intent.RECEIVER_MESSAGE_EMOJI_ACTION";

    //语音 视频 图片消息处理
    public static final String RECEIVER_MESSAGE_DOWNLOAD_FINISH_VOICE_ACTIOIN = "cn.im.intent.RECEIVER_MESSAGE_DOWNLOAD_FINISH_VOICE_ACTIOIN";

    //大图图片点击
    public static final String RECEIVER_MESSAGE_LOOK_IMGS_ACTION = "cn.im.intent.RECEIVER_MESSAGE_LOOK_IMGS_ACTION";

    //单条音频
    public static final String RECEIVER_MESSAGE_AUDIO_ACTION = "cn.im.intent.RECEIVER_MESSAGE_AUDIO_ACTION";

    //单条视频刷新
    public static final String RECEIVER_MESSAGE_VIDEO_ACTION = "cn.im.intent.RECEIVER_MESSAGE_VIDEO_ACTION";

    //自定义消息
    public static final String RECEIVER_MESSAGE_CUSTOM_ACTION = "cn.im.intent.RECEIVER_MESSAGE_CUSTOM_ACTION";

    //礼物消息
    public static final String RECEIVER_MESSAGE_GIFT_ACTION = "cn.im.intent.RECEIVER_MESSAGE_GIFT_ACTION";

    //群聊消息
    public static final String RECEIVER_MESSAGE_ALL_ACTION = "cn.im.intent.RECEIVER_MESSAGE_ALL_ACTION";

    //所有的消息类型
    public static final String RECEIVER_MESSAGE_ALL_TYPE_ACTION = "cn.im.intent.RECEIVER_MESSAGE_ALL_TYPE_ACTION";

    //其他
    public static final String RECEIVER_MESSAGE_OTHER_ACTION = "cn.im.intent.RECEIVER_MESSAGE_OTHER_ACTION";

    //主页聊天刷新列表
    public static final String REFRESH_TO_CHAT_MSG_LIST_ACTION = "cn.im.intent.REFRESH_TO_HOME_MSG_LIST_ACTION";


    //im登录
    public static final String RECEIVER_IM_LOGIN_STATE_ACTION = "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION";


    //改变消息状态从读取
    public static final String RECEIVER_MESSAGE_READ_STATUS_ACTION = "cn.im.intent.RECEIVER_MESSAGE_READ_STATUS_ACTION";

    //App后台启动
    public static final String APP_BACKGROUND_STATE_ACTION = "cn.im.intent.APP_BACKGROUND_STATE_ACTION";

    //视频切换语音
    public static final String SEND_OFF_VOICE_VIDEO_CONVERSATIN_ACTION = "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION";

    //语音切换视频
    public static final String OPEN_OFF_SPEAKER_CONVERSATIN_ACTION = "cn.im.intent.OPEN_OFF_SPEAKER_CONVERSATIN_ACTION";

    //视频切换摄像头
    public static final String CHANGE_CAMERA_CONVERSATIN_ACTION = "cn.im.intent.CHANGE_CAMERA_CONVERSATIN_ACTION";

    //Home关闭ChatActivity
    public static final String OFF_CHAT_ACTIVITY = "cn.im.intent.OFF_CHAT_ACTIVITY";

    //停止视频播放
    public static final String STOP_VIDEO_ACTION = "cn.im.intent.STOP_VIDEO_ACTION";

    //清除群消息未读数值
    public static final String RECEIVER_MSG_UNREAD_COUNT_ACTION = "cn.im.intent.RECEIVER_MSG_UNREAD_COUNT_ACTION";

    //更新会话的第一条未读消息ID
    public static final String UPDATE_LAST_MESSAGE_ID_ACTION = "cn.im.intent.UPDATE_LAST_MESSAGE_ID_ACTION";

    //声音模式
    public static final String VOICE_MOTE_ACTION = "cn.im.intent.VOICE_MOTE_ACTION";

    //单聊赠送消息
    public static final String RECEIVER_MESSAGE_ADD_RECORD_ACTION = "cn.im.intent.RECEIVER_MESSAGE_ADD_RECORD_ACTION";

    //主页清除列表
    public static final String REFRESH_TO_CHAT_MSG_SUCCESS_CALLBACK_ACTION = "cn.im.intent.REFRESH_TO_CHAT_MSG_SUCCESS_CALLBACK_ACTION";

    //别处登录
    public static final String YOUMI_RELOGINING_ACTION = "cn.im.intent.YOUMI_RELOGINING_ACTION";

    //聊天界面刷新列表
    public static final String REFRESH_TO_CHAT_MSG_ONE_UPDATA_EVOIN_ACTION = "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_UPDATA_EVOIN_ACTION";

    //vip结束
    public static final String RECEIVER_USER_VIP_END_ACTION = "cn.im.intent.RECEIVER_USER_VIP_END_ACTION";

    //关闭本地数据库
    public static final String READ_EXTERNAL_STORAGE_ACTION = "cn.im.intent.READ_EXTERNAL_STORAGE_ACTION";

    //消息同步成功后更新单个状态数据
    public static final String REFRESH_TO_CHAT_MSG_ONE_UPDATA_ACTION = "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_UPDATA_ACTION";

    //取消消息发送
    public static final String REFRESH_TO_CHAT_MSG_CANCEL_INCLIENT_ACTION = "cn.im.intent.REFRESH_TO_CHAT_MSG_CANCEL_INCLIENT_ACTION";

    //清除未读红点提醒
    public static final String REFRESH_TO_CHAT_MSG_ONE_REDSTATUS_EVOIN_ACTION = "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_REDSTATUS_EVOIN_ACTION";

    //删除单个会话
    public static final String REFRESH_TO_CHAT_MSG_ONE_DELETE_EVOIN_ACTION = "cn.im.intent.REFRESH_TO_CHAT_MSG_ONE_DELETE_EVOIN_ACTION";

    //清除所有聊天
    public static final String REFRESH_TO_CHAT_MSG_CLEAN_EVOIN_ACTION = "cn.im.intent.REFRESH_TO_CHAT_MSG_CLEAN_EVOIN_ACTION";

    //清除服务器聊天记录起始时间
    public static final String REFRESH_TO_CHAT_MSG_DS_CLEAR_DATA_ACTION = "cn.im.intent.REFRESH_TO_CHAT_MSG_DS_CLEAR_DATA_ACTION";

    //服务器返回文件本地路径
    public static final String UPDATA_CHAT_ITEM_FILE_LOCAL_PATH_ACTION = "cn.im.intent.UPDATA_CHAT_ITEM_FILE_LOCAL_PATH_ACTION";

    //修改ChatActivity的名称和Vip状态
    public static final String CHAT_UPDATA_CHATTITLE_ACTION = "cn.im.intent.CHAT_UPDATA_CHATTITLE_ACTION";

    //购买vip
    public static final String CHAT_TRANSFER_TO_UPDATA_ACTION = "cn.im.intent.CHAT_TRANSFER_TO_UPDATA_ACTION";

    //通话界面 接收关闭消息
    public static final String LOOK_FOR_DOWN_ACTION = "cn.im.intent.LOOK_FOR_DOWN_ACTION";

    //聊天界面
    public static final String CHATACTICITYCONVERSATION_ACTION = "cn.im.intent.CHATACTICITYCONVERSATION_ACTION";

    //视频转语音
    public static final String VIDEO_TO_VOICE_CONVERSATIN_ACTION = "cn.im.intent.VIDEO_TO_VOICE_CONVERSATIN_ACTION";



}
