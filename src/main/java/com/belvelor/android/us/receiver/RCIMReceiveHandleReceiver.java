/*
 * Receives broadcasts that carry newly arrived IM messages in one of three shapes: a single
 * RCIMMessage, a list of SDK Message objects for history, or a list of RCIMMessage objects.
 * onReceive only unwraps the extra and queues a task on a single-thread executor. The presenter
 * work therefore runs off the broadcast thread, and tasks from one receiver instance run one at a
 * time in the order they were submitted. Each task captures the logged-in uid when it is created,
 * drops messages whose target id equals that uid, stops if the uid is empty, and hands the rest to
 * the MessageReceivePresenter singleton.
 */
package com.belvelor.android.us.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.im.logic.entity.RCIMMessage;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.receiver.persent.MessageReceivePresenter;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * desc   : im 接收处理业务的广播,来处理新消息
 */
public class RCIMReceiveHandleReceiver extends BroadcastReceiver {
    /**
     * Each receiver instance creates its own executor, so all tasks submitted through one instance
     * share a single worker thread and keep their arrival order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action throws NullPointerException at the equals calls below,
        // after this log line.
        Logger.info("IMReceiveHandleReceiver", "【业务层接收-新消息】 action ：" + action);
        /*单条接收新消息*/
        if (action.equals("cn.im.intent.RECEIVER_MESSAGE_SINGLE_ACTION")) {
            Serializable serializableExtra = intent.getSerializableExtra("message");
            RCIMMessage message = null;
            // An extra of any other type, or no extra at all, is dropped without a task.
            if (serializableExtra instanceof RCIMMessage) {
                message = (RCIMMessage) serializableExtra;
            }
            if (null != message) {
                executor.execute(new SingleMessageTask(message));
            }
        } else if (action.equals("cn.im.intent.RECEIVER_MESSAGE_HISTORY_ACTION")) {
            Serializable serializableExtra = intent.getSerializableExtra("messages");
            ArrayList<Message> messages = null;
            // Only the list type is checked, not the element types, so a list holding other
            // classes fails with ClassCastException once the task uses an element.
            if (serializableExtra instanceof ArrayList) {
                //noinspection unchecked
                messages = (ArrayList<Message>) serializableExtra;
            }
            // Missing or empty lists never reach the executor.
            if (null != messages && messages.size() > 0) {
                executor.execute(new HistoryMessagesTask(messages));
            }
        } else if (action.equals("cn.im.intent.RECEIVER_MESSAGE_ALL_ACTION")) {
            Serializable serializableExtra = intent.getSerializableExtra("messages");
            ArrayList<RCIMMessage> messages = null;
            if (serializableExtra instanceof ArrayList) {
                //noinspection unchecked
                messages = (ArrayList<RCIMMessage>) serializableExtra;
            }
            if (null != messages && messages.size() > 0) {
                executor.execute(new AllMessagesTask(messages));
            }
        }
    }


    public static class SingleMessageTask implements Runnable {
        private RCIMMessage message;
        private String uid;

        public SingleMessageTask(RCIMMessage message) {
            this.message = message;
            // The uid is read at construction, on the broadcast thread, so the task keeps the
            // account that was logged in when the message arrived even if the login changes before
            // run.
            this.uid = getLoginUid();
        }

        /**
         * Returns the saved login uid, or null when none is saved.
         */
        public String getLoginUid() {
            return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", null);
        }

        @Override
        public void run() {
            Logger.info("IMReceiveHandleReceiver", "【业务层接收-新消息】 message ：" + message.toString());
            // The self check runs before the empty-uid check. So when no uid is saved and the
            // message's target id is also null, TextUtils.equals(null, null) is true and the
            // message is dropped as self-sent rather than logged as a missing uid.
            // message.getMessage() must not be null here.
            if (TextUtils.equals(uid, message.getMessage().getTargetId())) {
                //自己发送的消息不入库
                Logger.info("IMReceiveHandleReceiver", "error 自己发送的消息不入库, msgId = " + message.getMessage().getMessageId());
                return;
            }
            /*uid为空不处理消息*/
            if (TextUtils.isEmpty(uid)) {
                Logger.error("IMReceiveHandleReceiver", "error uid is null");
                return;
            }


            // Only the single-message path calls uploadLocalLog, and it does so once for each
            // accepted message, before that message is handled.
            MessageSender.uploadLocalLog();


            // The last argument is true here and in AllMessagesTask, but false for history.
            MessageReceivePresenter.getInstance().handleSingleMessage(uid, message, true);
        }
    }

    public static class HistoryMessagesTask implements Runnable {
        private ArrayList<Message> messages;
        private String uid;

        public HistoryMessagesTask(ArrayList<Message> messages) {
            this.messages = messages;
            this.uid = getLoginUid();
        }

        public String getLoginUid() {
            return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", null);
        }

        @Override
        public void run() {
            ArrayList<Message> messages2 = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                Logger.info("IMReceiveHandleReceiver", "【业务层接收-历史消息】 message ：" + messages.get(i).toString());
                /*自己发的消息不入库*/
                if (!TextUtils.equals(uid, messages.get(i).getTargetId())) {
                    messages2.add(messages.get(i));
                }
            }
            /*uid为空不处理消息*/
            if (TextUtils.isEmpty(uid)) {
                Logger.error("IMReceiveHandleReceiver", "error uid is null");
                return;
            }
            // If every message was self-sent, nothing reaches the presenter.
            if (messages2.size() > 0) {
                MessageReceivePresenter.getInstance().handleHistoryMessages(uid, messages2, false);
            }
        }
    }


    public static class AllMessagesTask implements Runnable {
        private ArrayList<RCIMMessage> messages;
        private String uid;

        public AllMessagesTask(ArrayList<RCIMMessage> messages) {
            this.messages = messages;
            this.uid = getLoginUid();
        }

        public String getLoginUid() {
            return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", null);
        }

        @Override
        public void run() {
            ArrayList<RCIMMessage> messages2 = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                RCIMMessage message = messages.get(i);
                Logger.info("IMReceiveHandleReceiver", "【业务层接收-新消息】 message ：" + message.toString());
                /*自己发的消息不入库*/
                if (null == message.getMessage()) {
                    messages2.add(message);
                } else if (!TextUtils.equals(uid, message.getMessage().getTargetId())) {
                    messages2.add(message);
                }
            }
            /*uid为空不处理消息*/
            if (TextUtils.isEmpty(uid)) {
                Logger.error("IMReceiveHandleReceiver", "error uid is null");
                return;
            }
            if (messages2.size() > 0) {
                MessageReceivePresenter.getInstance().handleNewMessages(uid, messages2, true);
            }
        }
    }
}
