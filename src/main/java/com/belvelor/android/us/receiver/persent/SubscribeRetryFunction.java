/*
 * Decides, for each failed subscription session call, whether to retry. It counts attempts per uid
 * and session id in the presenter's shared map and waits one second between tries. Unlike the
 * group and friends variants, it sends no broadcast first.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.core.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class SubscribeRetryFunction implements Function<Throwable, org.reactivestreams.Publisher<?>> {
    final SubscribeRetryHandler handler;

    SubscribeRetryFunction(SubscribeRetryHandler handler) {
        this.handler = handler;
    }

    /**
     * From an empty count, failures one to four store 1 to 4, and each returns a one-second timer.
     * The fifth reads 4, above 3, and returns an error carrying the logged message.
     */
    @Override
    public org.reactivestreams.Publisher<?> apply(Throwable throwable) throws Exception {
        String key = handler.presenter.buildCacheKey(handler.message.getUid(), handler.message.getSessionId());
        Integer retryCount = handler.presenter.sessionVersions.get(key);
        if (retryCount != null && retryCount > 3) {
            String msg = "订阅创建会话，接口重试三次结束 Message sessionid = " + handler.message.getSessionId();
            LogUtils.info("RCIMReceiveHandlePresent", msg);
            return Flowable.error(new Exception(msg));
        } else {
            retryCount = retryCount != null ? retryCount + 1 : 1;
            handler.presenter.sessionVersions.put(key, retryCount);
        }
        return Flowable.timer(1000, TimeUnit.MILLISECONDS);
    }
}
