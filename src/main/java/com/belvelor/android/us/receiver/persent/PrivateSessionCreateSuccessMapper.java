/*
 * Ends the private session creation path. It removes the retry count for the message's sender and
 * session so the next send starts fresh, logs the outcome, and reduces the insert result to 1 or
 * -1.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.core.LogUtils;

import io.reactivex.functions.Function;

class PrivateSessionCreateSuccessMapper implements Function<Long, Integer> {

    final SessionUpdateHandler handler;

    PrivateSessionCreateSuccessMapper(SessionUpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public Integer apply(Long aLong) throws Exception {
        String key = handler.presenter.buildSendingKey(handler.message.getUid(), handler.message.getSessionId());
        handler.presenter.retryCounts.remove(key);
        if (aLong != -1) {
            LogUtils.printInfo("IMSendHandlePresent", "发送一条消息，数据库创建会话成功，" + "sessionid = " + handler.message.getSessionId()
                    + ", chatTitle = " + handler.message.getChatTitle() + ", code = " + aLong);
        } else {
            LogUtils.printInfo("IMSendHandlePresent", "发送一条消息，数据库创建会话失败，" + "sessionid = " + handler.message.getSessionId()
                    + ", chatTitle = " + handler.message.getChatTitle() + ", code = " + aLong);
        }
        // Only the -1 code, including the one produced by PrivateSessionCreateErrorMapper, becomes
        // -1; any other value, such as 42, becomes 1.
        return aLong == -1 ? -1 : 1;
    }
}
