package com.belvelor.android.us.receiver.persent;

import android.text.TextUtils;

import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Follows the update of a sent message's record. When no row changed and the message has taken a
 * new id, the record is looked up again under that id and the state written there; -1 reports
 * that nothing was updated.
 */
class RetrySender implements Function<Integer, SingleSource<Integer>> {
    final RoomHandlePresent presenter;
    final int msgState;
    final ChatRecordDao chatRecordDao;
    final String uid;
    final String sessionId;
    final String currentMsgId;
    final String msgId;

    RetrySender(RoomHandlePresent presenter, int msgState, ChatRecordDao chatRecordDao, String uid, String sessionId,
                String currentMsgId, String msgId) {
        this.presenter = presenter;
        this.msgState = msgState;
        this.chatRecordDao = chatRecordDao;
        this.uid = uid;
        this.sessionId = sessionId;
        this.currentMsgId = currentMsgId;
        this.msgId = msgId;
    }

    @Override
    public SingleSource<Integer> apply(Integer count) throws Exception {
        if (count != null && count > 0) {
            return Single.just(count);
        }
        if (TextUtils.isEmpty(currentMsgId) || TextUtils.equals(currentMsgId, msgId)) {
            return Single.just(-1);
        }
        return chatRecordDao.findByIdAndUid(uid, sessionId, currentMsgId)
                .flatMap(new Function<ChatRecordEntity, SingleSource<Integer>>() {
                    @Override
                    public SingleSource<Integer> apply(ChatRecordEntity chatRecordEntity) throws Exception {
                        if (msgState != 0) {
                            chatRecordEntity.setMsgState(msgState);
                        }
                        return chatRecordDao.update(chatRecordEntity);
                    }
                });
    }
}
