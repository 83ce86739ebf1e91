/*
 * Ends the update of a locally found session. It removes the retry counter for the incoming
 * message's uid and session id, logs the result, and reduces the update code to 1 or -1.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.core.LogUtils;

import io.reactivex.functions.Function;

class UpdateSessionResultHandler implements Function<Integer, Integer> {
    final SaveMessageSessionFunction saveFunction;

    UpdateSessionResultHandler(SaveMessageSessionFunction function) {
        this.saveFunction = function;
    }

    /**
     * Unlike the create handlers, success needs a code above 0. A code of 0 and the -1 from
     * UpdateSessionErrorHandler both yield -1, while 1 or more yields 1.
     */
    @Override
    public Integer apply(Integer code) throws Exception {
        // 清理该会话的重试计数
        saveFunction.mapper.presenter.sessionVersions.remove(
                saveFunction.mapper.presenter.buildCacheKey(saveFunction.message.getUid(), saveFunction.message.getSessionId())
        );
        if (code > 0) {
            LogUtils.debug("RCIMReceiveHandlePresent", "收到一条新消息，数据库更新会话成功，sessionid = " + saveFunction.message.getSessionId()
                    + ", chatTitle = " + saveFunction.message.getChatTitle() + ", code = " + code + ", hashCode = " + saveFunction.mapper.messages.hashCode());
        } else {
            LogUtils.debug("RCIMReceiveHandlePresent", "收到一条新消息，数据库更新会话失败，sessionid = " + saveFunction.message.getSessionId()
                    + ", chatTitle = " + saveFunction.message.getChatTitle() + ", code = " + code + ", hashCode = " + saveFunction.mapper.messages.hashCode());
        }
        return code <= 0 ? -1 : 1;
    }
}
