/*
 * Maps each incoming message to a one-item stream holding its session save result. It looks the
 * session up by uid and session id. If the lookup errors, it falls back to the incoming message
 * marked not local. The result then goes to SaveMessageSessionFunction, which picks update or
 * create.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.functions.Function;

import java.util.List;

class ProcessMessageMapper implements Function<MessageEntity, org.reactivestreams.Publisher<Integer>> {
    /**
     * A raw list; the shown code reads it only for its hashCode in log lines.
     */
    final List messages;
    final MessageReceivePresenter presenter;

    ProcessMessageMapper(MessageReceivePresenter presenter, List messages) {
        this.presenter = presenter;
        this.messages = messages;
    }

    /**
     * toFlowable turns the Single into the Publisher this Function type must return.
     */
    @Override
    public org.reactivestreams.Publisher<Integer> apply(MessageEntity message) throws Exception {
        return DatabaseManager.getInstance().getGroupChatInfoDao().findByMsgId(
                message.getUid(),
                message.getSessionId()
        )
                .onErrorReturn(new MarkNotLocalErrorHandler(ProcessMessageMapper.this, message))
                //防止发生错误后，没操作机会，所以恢复性使用n操作符
                .flatMap(new SaveMessageSessionFunction(ProcessMessageMapper.this, message))
                .toFlowable();
    }
}
