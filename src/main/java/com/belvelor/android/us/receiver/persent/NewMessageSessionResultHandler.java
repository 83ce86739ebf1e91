/*
 * Closes the group session step for a message whose session was not found locally. It clears the
 * shared retry counter for the message's uid and session id, logs the outcome, and turns the code
 * into 1 or -1.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.core.LogUtils;

import io.reactivex.functions.Function;

class NewMessageSessionResultHandler implements Function<Long, Integer> {
    final SaveMessageSessionFunction saveFunction;

    NewMessageSessionResultHandler(SaveMessageSessionFunction function) {
        this.saveFunction = function;
    }

    /**
     * Receives -1 from NewMessageSessionErrorHandler when the update failed, so clearing and
     * logging happen on both outcomes. The key is built from the incoming message's uid and
     * session id.
     */
    @Override
    public Integer apply(Long code) throws Exception {
        // 清理该会话的重试计数
        saveFunction.mapper.presenter.sessionVersions.remove(
                saveFunction.mapper.presenter.buildCacheKey(saveFunction.message.getUid(), saveFunction.message.getSessionId())
        );
        if (code != -1) {
            LogUtils.debug("RCIMReceiveHandlePresent", "收到一条新消息，数据库创建会话成功，sessionid = " + saveFunction.message.getSessionId()
                    + ", chatTitle = " + saveFunction.message.getChatTitle() + ", code = " + code + ", hashCode = " + saveFunction.mapper.messages.hashCode());
        } else {
            LogUtils.debug("RCIMReceiveHandlePresent", "收到一条新消息，数据库创建会话失败，sessionid = " + saveFunction.message.getSessionId()
                    + ", chatTitle = " + saveFunction.message.getChatTitle() + ", code = " + code + ", hashCode = " + saveFunction.mapper.messages.hashCode());
        }
        // Only -1 means failure; every other code, zero included, becomes 1.
        return code == -1 ? -1 : 1;
    }
}
