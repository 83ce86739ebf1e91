package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.core.Logger;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Hands on the chat record of a withdrawn message marked as withdrawn, so the update that follows
 * stores the flag with the new state.
 */
class ForwardRecordResolver implements Function<ChatRecordEntity, SingleSource<ChatRecordEntity>> {
    final RoomHandlePresent presenter;
    final String uid;
    final String sessionId;

    ForwardRecordResolver(RoomHandlePresent presenter, String uid, String sessionId) {
        this.presenter = presenter;
        this.uid = uid;
        this.sessionId = sessionId;
    }

    @Override
    public SingleSource<ChatRecordEntity> apply(ChatRecordEntity chatRecordEntity) throws Exception {
        chatRecordEntity.setWithdraw(1);
        Logger.info("RoomHandlePresent", "withdrawn record uid=" + uid + ", sessionId=" + sessionId + ", msgId=" + chatRecordEntity.getMsgId());
        return Single.just(chatRecordEntity);
    }
}
