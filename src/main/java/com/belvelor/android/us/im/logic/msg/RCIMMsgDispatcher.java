/*
 * Sends RCIMMessage payloads as in-process broadcasts through LocalBroadcastManager, using the
 * context from IMApplication. Each method builds a fresh Intent with its own action string, so
 * receivers pick a delivery kind by action filter. A batch is sent under the extra key "messages"
 * and a single message under "message".
 */
package com.belvelor.android.us.im.logic.msg;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belvelor.core.Logger;
import com.belvelor.android.us.im.logic.entity.RCIMMessage;
import com.belvelor.android.us.im.main.IMApplication;

import java.util.ArrayList;

public class RCIMMsgDispatcher {

    private final static String TAG = "IMMsgDispatcher";

    /**
     * The list travels as a Serializable extra. RCIMMsgReceiveHandler passes in a snapshot copy of
     * its buffer, so later changes to the buffer do not alter what was broadcast.
     */
    public void notifyMessageAll(ArrayList<RCIMMessage> messages) {
        Logger.debug(TAG, "【新-消息分类-发送广播-全部类型】 messages:" + messages.toString());
        Intent intent = new Intent();
        intent.putExtra("messages", messages);
        // 添加过滤条件
        intent.setAction("cn.im.intent.RECEIVER_MESSAGE_ALL_ACTION");
        LocalBroadcastManager.getInstance(IMApplication.getInstance().getIMApplication()).sendBroadcast(intent);
    }

    /**
     * Carries one message under the singular key, for receivers registered on the single-message
     * action.
     */
    public void notifyMessageSingle(RCIMMessage message) {
        Logger.debug(TAG, "【新-消息分类-发送广播-单个类型】 message:" + message.toString());
        Intent intent = new Intent();
        intent.putExtra("message", message);
        // 添加过滤条件
        intent.setAction("cn.im.intent.RECEIVER_MESSAGE_SINGLE_ACTION");
        LocalBroadcastManager.getInstance(IMApplication.getInstance().getIMApplication()).sendBroadcast(intent);
    }

    /**
     * The payload is the same as notifyMessageSingle, but the separate action lets
     * notification-bar receivers register apart from the single-message ones.
     */
    public void notifyMessageSingleRing(RCIMMessage message) {
        Logger.debug(TAG, "【新-消息分类-发送广播-单个类型 - 后台通知栏处理】 message:" + message.toString());
        Intent intent = new Intent();
        intent.putExtra("message", message);
        // 添加过滤条件
        intent.setAction("cn.im.intent.RECEIVER_MESSAGE_SINGLE_RING_ACTION");
        LocalBroadcastManager.getInstance(IMApplication.getInstance().getIMApplication()).sendBroadcast(intent);
    }
}
