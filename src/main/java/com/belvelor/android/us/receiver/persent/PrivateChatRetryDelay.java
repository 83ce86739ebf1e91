/*
 * Decides, for each failure of the friend lookup in updateFriendSession, whether to try again. It
 * counts attempts per sender and session in the presenter's shared retryCounts map and broadcasts
 * a friends list sync. It then returns a one-second timer that makes retryWhen resubscribe, or an
 * error that ends retrying.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class PrivateChatRetryDelay implements Function<Throwable, org.reactivestreams.Publisher<?>> {

    final PrivateChatRetryHandler handler;

    PrivateChatRetryDelay(PrivateChatRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public org.reactivestreams.Publisher<?> apply(Throwable throwable) throws Exception {
        String key = handler.presenter.buildSendingKey(handler.message.getUid(), handler.message.getSessionId());
        Integer retryCount = handler.presenter.retryCounts.get(key);
        // Counts of 1 to 4 each lead to a retry, so the fifth failure ends here. Its error then
        // triggers the network fallback in updateFriendSession.
        if (retryCount != null && retryCount > 3) {
            String msg = "单聊创建会话，本地重试三次结束 Message sessionid = " + handler.message.getSessionId();
            LogUtils.print("IMSendHandlePresent", msg);
            return Flowable.error(new Exception(msg));
        }
        Integer increase = retryCount == null ? 1 : (retryCount + 1);
        handler.presenter.retryCounts.put(key, increase);

        //同步好友列表
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
        return Flowable.timer(1000, TimeUnit.MILLISECONDS);
    }
}
