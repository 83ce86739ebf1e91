/*
 * Decides, for each failure of the group lookup in updateGroupSession, whether to try again. It
 * counts attempts per sender and session in the presenter's shared retryCounts map and asks for a
 * refresh of the group's info by local broadcast. It then returns a one-second timer, whose
 * emission makes retryWhen resubscribe, or an error that ends retrying.
 */
package com.belvelor.android.us.receiver.persent;

import android.os.Bundle;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class GroupChatRetryDelay implements Function<Throwable, org.reactivestreams.Publisher<?>> {

    final GroupChatRetryHandler handler;

    GroupChatRetryDelay(GroupChatRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public org.reactivestreams.Publisher<?> apply(Throwable throwable) throws Exception {
        String key = handler.presenter.buildSendingKey(handler.message.getUid(), handler.message.getSessionId());
        Integer retryCount = handler.presenter.retryCounts.get(key);
        // The count goes 1, 2, 3, 4 over the first four failures, and each is followed by a retry.
        // The fifth failure finds 4, which is greater than 3, and ends here with an error.
        if (retryCount != null && retryCount > 3) {
            String msg = "群聊创建会话，本地重试三次结束 Message sessionid = " + handler.message.getSessionId();
            LogUtils.print("IMSendHandlePresent", msg);
            return Flowable.error(new Exception(msg));
        }
        Integer increase = retryCount == null ? 1 : (retryCount + 1);
        handler.presenter.retryCounts.put(key, increase);
        //更新群信息广播
        Bundle bundle = new Bundle();
        bundle.putString("groupId", handler.message.getSessionId());
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
        return Flowable.timer(1000, TimeUnit.MILLISECONDS);
    }
}
