/*
 * Huawei HMS messaging service that passes raw message data and new push tokens to the io.rong
 * PushManager as PushType.HUAWEI. Null messages and messages with empty data are logged and
 * dropped, and token errors are only logged.
 */
package com.belvelor.android.us.receiver.push.service;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import com.belvelor.core.Logger;

import io.rong.push.PushManager;
import io.rong.push.PushType;

/**
 * 处理华为推送消息
 */
public class USHmsMessageService extends HmsMessageService {

    private static final String TAG = "USHmsMessageService";


    /**
     * 收到推送消息时，将消息数据交给融云处理
     *
     * @param pRemoteMessage 返回数据为RemoteMessage对象
     */
    @Override
    public void onMessageReceived(RemoteMessage pRemoteMessage) {
        // The superclass is called before the null check, so it also receives a null message.
        super.onMessageReceived(pRemoteMessage);
        Logger.debug(TAG, "onPushMsg");
        if (pRemoteMessage == null) {
            Logger.debug(TAG, "pRemoteMessage is empty");
            return;
        }
        String pData = pRemoteMessage.getData();
        // TextUtils.isEmpty treats null and "" alike, so either one skips forwarding.
        if (!TextUtils.isEmpty(pData)) {
            PushManager.getInstance().onPushRawData(this, PushType.HUAWEI, pRemoteMessage.getData());
        } else {
            Logger.debug(TAG, "pRemoteMessage.getData is empty");
        }
    }

    /**
     * @param token push token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.debug(TAG, "onNewToken = " + token);
        // Every token is forwarded exactly as given, with no check for null or for a repeat of an
        // earlier token.
        PushManager.getInstance().onReceiveToken(this, PushType.HUAWEI, token);
    }

    @Override
    public void onTokenError(Exception exception) {
        super.onTokenError(exception);
        Logger.debug(TAG, "onTokenError. stack:" + exception.getMessage());
    }
}
