/*
 * Decides, for each failure of a group session step, whether to try again. It counts attempts per
 * uid and session id in the presenter's shared map, sends a local broadcast naming the group, and
 * waits one second before the next try.
 */
package com.belvelor.android.us.receiver.persent;

import android.os.Bundle;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class InsertGroupRetryFunction implements Function<Throwable, org.reactivestreams.Publisher<?>> {
    final InsertGroupRetryHandler handler;

    InsertGroupRetryFunction(InsertGroupRetryHandler handler) {
        this.handler = handler;
    }

    /**
     * Trace from an empty count: failures one to four store 1, 2, 3 and 4, and each returns a
     * timer. The fifth failure reads 4, which is above 3, and returns an error that ends the
     * retries.
     */
    @Override
    public org.reactivestreams.Publisher<?> apply(Throwable throwable) throws Exception {
        String key = handler.presenter.buildCacheKey(handler.message.getUid(), handler.message.getSessionId());
        Integer retryCount = handler.presenter.sessionVersions.get(key);
        if (retryCount != null && retryCount > 3) {
            String msg = "群聊创建会话，本地重试三次结束 Message sessionid = " + handler.message.getSessionId();
            LogUtils.info("RCIMReceiveHandlePresent", msg);
            return Flowable.error(new Exception(msg));
        } else {
            retryCount = retryCount != null ? retryCount + 1 : 1;
            handler.presenter.sessionVersions.put(key, retryCount);
        }
        // The broadcast carries the session id under groupId, so a listener for this action knows
        // which group it concerns before the delayed retry.
        Bundle bundle = new Bundle();
        bundle.putString("groupId", handler.message.getSessionId());
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
        return Flowable.timer(1000, TimeUnit.MILLISECONDS);
    }
}
