/*
 * Ends the update path for an existing conversation row. It removes the retry count for the sender
 * and session, logs the outcome, and turns the update count into 1 when positive and -1 otherwise.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.core.LogUtils;

import io.reactivex.functions.Function;

class SessionUpdateSuccessMapper implements Function<Integer, Integer> {

    final SessionUpdateHandler handler;

    SessionUpdateSuccessMapper(SessionUpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public Integer apply(Integer integer) throws Exception {
        String key = handler.presenter.buildSendingKey(handler.message.getUid(), handler.message.getSessionId());
        handler.presenter.retryCounts.remove(key);
        if (integer > 0) {
            LogUtils.printInfo("IMSendHandlePresent", "发送一条消息，数据库更新会话成功，" + "sessionid = " + handler.message.getSessionId()
                    + ", chatTitle = " + handler.message.getChatTitle() + ", code = " + integer);
        } else {
            LogUtils.printInfo("IMSendHandlePresent", "发送一条消息，数据库更新会话失败，" + "sessionid = " + handler.message.getSessionId()
                    + ", chatTitle = " + handler.message.getChatTitle() + ", code = " + integer);
        }
        // Both 0 rows updated and the -1 from SessionUpdateErrorMapper fail the greater-than-zero
        // test, so each is reported as -1.
        return integer <= 0 ? -1 : 1;
    }
}
