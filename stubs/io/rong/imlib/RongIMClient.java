// Stand-in for RongCloud IM's RongIMClient: connects a user to the in-process IMServer, sends, stores and receives messages.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.MediaMessageContent;
import io.rong.message.ReadReceiptMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Result and send callbacks run on the main thread; received messages and read receipts reach the
 * listeners on one receiving thread, in the order the server delivered them.
 */
public class RongIMClient {

    /**
     * Only two of the SDK's error codes exist here.
     */
    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        PARAMETER_ERROR(33003, "parameter error");

        public final int code;
        public final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static ReadReceiptListener readReceiptListener;

    private final ExecutorService receiving = Executors.newSingleThreadExecutor();
    private Handler main;
    private volatile String userId;
    private volatile boolean connected;
    private boolean reconnectKickEnable;

    public static RongIMClient getInstance() {
        return instance;
    }

    /** The server lives in this process, so there is no app key or push channel to set up. */
    public static void init(Context context, String appKey, boolean enablePush) {
    }

    /** The server makes the app's own message types from their object name and text. */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            IMServer.register(type);
        }
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    /** Connects the user that the token names; messages sent to it meanwhile arrive as offline ones. */
    public static void connect(String token, int timeLimit, final ConnectCallback callback) {
        // The token is not checked with any server: any non-empty token that does not start with
        // '@' connects, and timeLimit is ignored.
        final String user = IMServer.userIdOf(token);
        if (user == null) {
            instance.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                }
            });
            return;
        }
        instance.disconnect(false);
        instance.userId = user;
        instance.connected = true;
        instance.post(new Runnable() {
            @Override
            public void run() {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(user);
            }
        });
        IMServer.online(user, instance);
    }

    public String getCurrentUserId() {
        return userId;
    }

    /**
     * The flag is only stored and nothing here reads it, so it changes no behaviour.
     */
    public void setReconnectKickEnable(boolean enable) {
        reconnectKickEnable = enable;
    }

    /** The user's stored messages stay readable; sending needs a connection again. */
    public void disconnect(boolean isReceivePush) {
        // isReceivePush is ignored because there is no push channel here.
        String user = userId;
        connected = false;
        if (user != null) {
            IMServer.offline(user, this);
        }
    }

    public void logout() {
        disconnect(false);
        userId = null;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored because no push is sent.
        send(message, callback);
    }

    /** The file stays where it is: its local URI serves as the uploaded URL that receivers read. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        MediaMessageContent content = (MediaMessageContent) message.getContent();
        if (content.getMediaUrl() == null) {
            content.setMediaUrl(content.getLocalPath());
        }
        send(message, callback);
    }

    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp, IRongCallback.ISendMessageCallback callback) {
        final Message receipt = Message.obtain(targetId, type, new ReadReceiptMessage(timestamp));
        final String user = connected ? userId : null;
        if (user == null || type != Conversation.ConversationType.PRIVATE) {
            fail(receipt, user == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR, callback);
            return;
        }
        receipt.setSenderUserId(user);
        receipt.setSentTime(System.currentTimeMillis());
        receipt.setSentStatus(Message.SentStatus.SENT);
        IMServer.readReceipt(user, targetId, timestamp, receipt);
        succeed(receipt, callback);
    }

    public void deleteMessages(final int[] messageIds, final ResultCallback<Boolean> callback) {
        final String user = userId;
        result(user == null ? null : IMServer.delete(user, messageIds), callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        final String user = userId;
        result(user == null ? null : IMServer.delete(user, type, targetId), callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        final String user = userId;
        result(user == null ? null : IMServer.history(user, type, targetId, oldestMessageId, count), callback);
    }

    /** A message id that the store does not hold gives null. */
    public void getMessage(int messageId, final ResultCallback<Message> callback) {
        final String user = userId;
        if (user == null) {
            result(null, callback);
            return;
        }
        final Message message = IMServer.find(user, messageId);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(message);
            }
        });
    }

    void deliver(final Message message, final ReceivedProfile profile) {
        receiving.execute(new Runnable() {
            @Override
            public void run() {
                for (OnReceiveMessageWrapperListener listener : receiveListeners) {
                    listener.onReceived(message, profile);
                }
            }
        });
    }

    void readReceipt(final Message message) {
        receiving.execute(new Runnable() {
            @Override
            public void run() {
                if (readReceiptListener != null) {
                    readReceiptListener.onReadReceiptReceived(message);
                }
            }
        });
    }

    /** A message is stored and attached once a user is known; it fails when not connected. */
    private void send(final Message message, final IRongCallback.ISendMessageCallback callback) {
        final String user = userId;
        message.setSentStatus(Message.SentStatus.SENDING);
        if (user == null || message.getTargetId() == null || message.getContent() == null) {
            message.setSentTime(System.currentTimeMillis());
            fail(message, user == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR, callback);
            return;
        }
        IMServer.attach(user, message);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }
        });
        if (!connected) {
            fail(message, ErrorCode.RC_NET_CHANNEL_INVALID, callback);
            return;
        }
        IMServer.route(user, message, false);
        // Nothing is uploaded, so progress goes straight to 100 with no steps in between.
        if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
            post(new Runnable() {
                @Override
                public void run() {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
                }
            });
        }
        message.setSentStatus(Message.SentStatus.SENT);
        succeed(message, callback);
    }

    private void succeed(final Message message, final IRongCallback.ISendMessageCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }

    private void fail(final Message message, final ErrorCode code, final IRongCallback.ISendMessageCallback callback) {
        message.setSentStatus(Message.SentStatus.FAILED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(message, code);
                }
            }
        });
    }

    /** A null value means no user has connected. */
    private <T> void result(final T value, final ResultCallback<T> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (value == null) {
                    callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                } else {
                    callback.onSuccess(value);
                }
            }
        });
    }

    private synchronized void post(Runnable runnable) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(runnable);
    }
}
