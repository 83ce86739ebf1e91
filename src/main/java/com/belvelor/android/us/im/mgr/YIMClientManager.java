/*
 * Wraps the RongIMClient SDK for startup and session handling. iMInit turns on reconnect after
 * being kicked, sets the push configuration and initialises the client with the stored context;
 * registerCallback then registers the two custom message types and attaches the message,
 * incoming-call and read-receipt listeners. The static rcIMLogin, rcIMDisconnect and rcIMLogout
 * act on the SDK directly and need no instance, and rcIMLogin relays connection results to an
 * optional RCIMResultCallback.
 */
package com.belvelor.android.us.im.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.belvelor.core.Logger;
import com.belvelor.android.us.im.impl.ImplYIMClientManager;
import com.belvelor.android.us.im.impl.RCIMResultCallback;
import com.belvelor.android.us.im.logic.callback.RCIMMessageEventCallback;
import com.belvelor.android.us.im.logic.callback.RCReadReceiptListenerCallback;
import com.belvelor.android.us.im.logic.entity.CustomMessage;
import com.belvelor.android.us.im.logic.entity.CustomVideoMessage;

import io.rong.calllib.RongCallClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 融云IM管理类
 *
 */
public class YIMClientManager implements ImplYIMClientManager {
    /**
     * Context handed to RongIMClient.init; kept for the object's lifetime.
     */
    private Context mContext;

    private static final String TAG = "YIMClientManager";

    public YIMClientManager(Context context) {
        mContext = context;
    }

    @Override
    public void iMInit() { //IM初始化
        // 断开连接后是否重新连接：true if being kicked, pick up as auto reconnect，false being kicked not auto reconnect.
        RongIMClient.getInstance().setReconnectKickEnable(true);

        // 初始化Push配置来注册推送服务
        RongPushClient.setPushConfig(new PushConfig.Builder().setAppKey("")
                .enableHWPush(true)
                .enableMiPush("","")
                .enableOppoPush("","")
                .enableVivoPush(true)
                .enableMeiZuPush("","")
                .build());

        //初始化
        RongIMClient.init(mContext, "", true);
    }

    @Override
    public void registerCallback() {
        // 回调注册：自定义消息类型注册，接收消息监听
        List<Class<? extends MessageContent>> myMessages = new ArrayList<>();
        // Registering CustomVideoMessage and CustomMessage lets the SDK build these content
        // classes when such messages arrive.
        myMessages.add(CustomVideoMessage.class);
        myMessages.add(CustomMessage.class);
        RongIMClient.registerMessageType(myMessages);

        // Two separate RCIMMessageEventCallback objects serve messages and calls, so instance
        // state in one is not seen by the other.
        RongIMClient.addOnReceiveMessageListener(new RCIMMessageEventCallback());//接收融云消息
        RongCallClient.setReceivedCallListener(new RCIMMessageEventCallback());//接收融云语音和视频电话
        RongIMClient.setReadReceiptListener(new RCReadReceiptListenerCallback());//接收已读消息
    }

    //断开融云连接
    public static void rcIMDisconnect(boolean IsPush) {
        // IsPush is passed unchanged to the SDK's disconnect.
        RongIMClient.getInstance().disconnect(IsPush);
    }

    //连接融云服务器
    public static void rcIMLogin(final String token, final RCIMResultCallback<String> rIMCallback) {
        // A null or empty token is only logged: no connection is attempted and rIMCallback is
        // never called, so a caller waiting on it gets no answer.
        if (!TextUtils.isEmpty(token)) {
            RongIMClient.connect(token, 0,
                    new RongIMClient.ConnectCallback() {//指定连接回调类
                        @Override
                        public void onDatabaseOpened(final RongIMClient.DatabaseOpenStatus code) {
                            // Only a successful database open is forwarded; other statuses are
                            // logged and the caller is not told.
                            if (code == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS) {
                                Logger.info(TAG, "融云IM数据库打开成功 code = " + code);
                                if (rIMCallback != null) {
                                    rIMCallback.onDatabaseOpened();
                                }
                            } else {
                                Logger.info(TAG, ""+code);
                            }
                        }

                        @Override
                        public void onSuccess(String userId) {
                            Logger.info(TAG, "" + userId);
                            if (rIMCallback != null) {
                                rIMCallback.onSuccess(userId);
                            }
                        }

                        // Connection errors pass the SDK error code unchanged to onFailed; with a
                        // null rIMCallback, results are only logged.
                        @Override
                        public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                            Logger.info(TAG, "" + errorCode);
                            if (rIMCallback != null) {
                                rIMCallback.onFailed(errorCode);
                            }
                        }
                    });
        } else {
            Logger.info(TAG, "");
        }
    }

    /**
     * 退出当前用户
     */
    public static void rcIMLogout() {
        RongIMClient.getInstance().logout();
    }


}
