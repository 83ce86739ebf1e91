/*
 * Chooses how to persist a message's session once the lookup is done. A session found locally gets
 * its state, title and icon refreshed and is written back. Otherwise the presenter creates a
 * private, subscription or group session, chosen by chat type and session id. Each branch maps
 * errors to -1 and ends in a result handler that clears the retry counter and reduces the outcome
 * to 1 or -1.
 */
package com.belvelor.android.us.receiver.persent;

import android.text.TextUtils;

import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.core.LogUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

class SaveMessageSessionFunction implements Function<MessageEntity, SingleSource<Integer>> {
    final ProcessMessageMapper mapper;
    /**
     * The incoming message. apply's parameter shadows it and holds the looked-up entity, so
     * this.message is the source of the fresh title and icon.
     */
    final MessageEntity message;

    SaveMessageSessionFunction(ProcessMessageMapper mapper, MessageEntity message) {
        this.mapper = mapper;
        this.message = message;
    }

    @Override
    public SingleSource<Integer> apply(MessageEntity message) throws Exception {
        if (message.isSourceLocal()) {
            // 本地已有会话，更新会话状态后写回数据库
            boolean openRefresh = IMStatesManager.getInstance().isIdle();
            LogUtils.info("RCIMReceiveHandlePresent", "openRefresh = " + openRefresh);
            // State is 2 when IMStatesManager reports idle and 4 otherwise; the chosen value is
            // logged before the update.
            if (openRefresh) {
                message.setSessionState(2);
            } else {
                message.setSessionState(4);
            }
            // A blank title or icon on the incoming message leaves the stored one as it is, so a
            // message without these fields does not wipe them.
            if (!TextUtils.isEmpty(this.message.getChatTitle())) {
                message.setChatTitle(this.message.getChatTitle());
            }
            if (!TextUtils.isEmpty(this.message.getChatIcon())) {
                message.setChatIcon(this.message.getChatIcon());
            }
            LogUtils.info("RCIMReceiveHandlePresent", "sessionState = " + message.getSessionState());
            // Update errors become -1, and UpdateSessionResultHandler treats any code of 0 or less
            // as failure.
            return DatabaseManager.getInstance().getGroupChatInfoDao().update(message)
                    .onErrorReturn(new UpdateSessionErrorHandler(SaveMessageSessionFunction.this))
                    .map(new UpdateSessionResultHandler(SaveMessageSessionFunction.this));
        } else {
            // Reached when the lookup returned an entity not marked local, or when it failed and
            // MarkNotLocalErrorHandler returned the incoming message. Chat type 1 goes to private
            // session creation.
            if (message.getChatType() == 1) {
                // 创建单聊渠道
                return mapper.presenter.createPrivateSession(message)
                        .onErrorReturn(new CreateSessionErrorHandler(SaveMessageSessionFunction.this))
                        .map(new CreateSessionResultHandler(SaveMessageSessionFunction.this));
            } else {
                // A non-private message with exactly this session id goes to subscription
                // creation; any other id goes to the group session update.
                if ("0000000000000000001".equals(message.getSessionId())) {
                    // 创建订阅渠道
                    return mapper.presenter.createSubscribeSession(message)
                            .onErrorReturn(new SubscribeSessionErrorHandler(SaveMessageSessionFunction.this))
                            .map(new SubscribeSessionResultHandler(SaveMessageSessionFunction.this));
                } else {
                    // 其他类型的会话
                    return mapper.presenter.updateGroupSession(message)
                            .onErrorReturn(new NewMessageSessionErrorHandler(SaveMessageSessionFunction.this))
                            .map(new NewMessageSessionResultHandler(SaveMessageSessionFunction.this));
                }
            }
        }
    }
}
