/*
 * Decides, for each failed session step, whether to retry. It counts attempts per uid and session
 * id in the presenter's shared map, sends the SYNC_FRIENDS_LIST local broadcast, and then waits
 * one second before the next try.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class SyncFriendsRetryFunction implements Function<Throwable, org.reactivestreams.Publisher<?>> {
    final SyncFriendsRetryHandler handler;

    SyncFriendsRetryFunction(SyncFriendsRetryHandler handler) {
        this.handler = handler;
    }

    /**
     * Count trace: null becomes 1, then 2, 3 and 4 on later failures, each followed by the
     * broadcast and a timer. A fifth failure finds 4, which is above 3, and returns an error, so
     * the broadcast goes out at most four times per key until a result handler clears it.
     */
    @Override
    public org.reactivestreams.Publisher<?> apply(Throwable throwable) throws Exception {
        String key = handler.presenter.buildCacheKey(handler.message.getUid(), handler.message.getSessionId());
        Integer retryCount = handler.presenter.sessionVersions.get(key);
        if (retryCount != null && retryCount > 3) {
            String msg = "单聊创建会话，本地重试三次结束 Message sessionid = " + handler.message.getSessionId();
            LogUtils.info("RCIMReceiveHandlePresent", msg);
            return Flowable.error(new Exception(msg));
        } else {
            retryCount = retryCount != null ? retryCount + 1 : 1;
            handler.presenter.sessionVersions.put(key, retryCount);
        }
        // The broadcast has no extras and names no session; the retry simply waits one second
        // after sending it.
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
        return Flowable.timer(1000, TimeUnit.MILLISECONDS);
    }
}
