/*
 * Static wrappers around RongIMClient message deletion and history queries. Each call returns at
 * once and its result arrives in an asynchronous callback. Delete results are only logged, never
 * reported to the caller. History results are filtered to the requested ids and broadcast locally
 * under the history action.
 */
package com.belvelor.android.us.im.logic.msg;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belvelor.core.Logger;
import com.belvelor.android.us.im.main.IMApplication;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RCIMMsgRequestHandler {

    private static String TAG = "RCIMMsgRequestHandler";


    /**
     * @param messageIds       数据
     */
    public static void deleteMessages(int[] messageIds) {
        // Deletes local messages by message id. Success, failure or an error code is only logged.
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.info(TAG, "deleteMessages code = " + errorCode.code + ", message = " + errorCode.msg);
            }

            /**
             * @param aBoolean true 删除成功 false 删除失败
             */
            @Override
            public void onSuccess(Boolean aBoolean) {
                Logger.info(TAG, "根据messageId删除融云本地消息 = " + aBoolean);
            }
        });
    }

    /**
     * @param conversationType 聊天类型 私聊/群聊
     * @param targetId         对方/群Id
     */
    public static void deleteMessages(Conversation.ConversationType conversationType, String targetId) {
        // Deletes every local message of one conversation, found by type and target id.
        RongIMClient.getInstance().deleteMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.info(TAG, "deleteMessages code = " + errorCode.code + ", message = " + errorCode.msg);
            }

            /**
             * @param aBoolean true 删除成功 false 删除失败
             */
            @Override
            public void onSuccess(Boolean aBoolean) {
                Logger.info(TAG, "根据targetId删除融云本地消息 = " + aBoolean);
            }
        });
    }

    /**
     * 获取历史消息
     *
     * @param conversationType 需要查询的会话类型
     * @param targetId         聊天对象的 ID，对方/群Id
     * @param oldestMessageId  从此消息Id开始获取
     * @param count            需要获取的消息数量
     * @param ids              需要广播的消息Id
     */
    public static void getHistoryMessages(Conversation.ConversationType conversationType, String targetId, int oldestMessageId, int count, List<Integer> ids) {
        // ids must be non-null, because the success callback calls ids.contains on it, and the
        // callback reads it later rather than now.
        Logger.debug(TAG, "conversationType = " + conversationType + "targetId = " + targetId + ", oldestMessageId = " + oldestMessageId + ", count = " + count);
        Logger.debug(TAG, "ids = " + ids);
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> msgList) {
                // A null result is logged and dropped without a broadcast.
                if (msgList == null) {
                    Logger.info(TAG, "error messages is null");
                    return;
                }
                Logger.debug(TAG, "【缓存-消息分类-发送广播-全部类型】 messages.size = " + msgList.size());
                if (msgList.size() > 0) {
                    Logger.debug(TAG, "【缓存-消息分类-发送广播-全部类型】 messages:" + msgList.toString());
                    ArrayList<Message> messages = new ArrayList<>();
                    for (int i = 0; i < msgList.size(); i++) {
                        // The int message id is autoboxed, and Integer equality compares values.
                        // For example, with ids [5,7] and results with ids 9,7,6,5, messages 7 and
                        // 5 are kept in the returned order.
                        if (ids.contains(msgList.get(i).getMessageId())) {
                            messages.add(msgList.get(i));
                        }
                    }
                    // If no returned message matches an id, nothing is broadcast.
                    if (messages.size() > 0) {
                        Logger.debug(TAG, "【缓存-消息分类-发送广播-全部类型】 newMessages.size = " + messages.size());
                        Logger.debug(TAG, "【缓存-消息分类-发送广播-全部类型】 newMessages:" + messages.toString());
                        Intent intent = new Intent();
                        // The filtered ArrayList is attached as a Serializable extra under
                        // "messages".
                        intent.putExtra("messages", messages);
                        // 添加过滤条件
                        intent.setAction("cn.im.intent.RECEIVER_MESSAGE_HISTORY_ACTION");
                        LocalBroadcastManager.getInstance(IMApplication.getInstance().getIMApplication()).sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Query errors are only logged, so no broadcast goes out and receivers get no
                // signal.
                Logger.info(TAG, "getHistoryMessages code = " + errorCode.code + ", message = " + errorCode.msg);
            }
        });
    }
}
