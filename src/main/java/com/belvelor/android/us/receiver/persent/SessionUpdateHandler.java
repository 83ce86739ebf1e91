/*
 * Chooses how to save a conversation row once the lookup in upsertSession has finished. An item
 * marked local is updated in place; otherwise a new row is built for a private or group chat. Each
 * branch ends in 1 or -1, because its error mapper turns failures into -1 before its success
 * mapper clears the retry count and logs.
 */
package com.belvelor.android.us.receiver.persent;

import android.text.TextUtils;

import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

class SessionUpdateHandler implements Function<MessageEntity, SingleSource<Integer>> {

    final IMSendHandlePresenter presenter;
    final MessageEntity message;

    SessionUpdateHandler(IMSendHandlePresenter presenter, MessageEntity messageEntity) {
        this.presenter = presenter;
        this.message = messageEntity;
    }

    @Override
    public SingleSource<Integer> apply(MessageEntity item) throws Exception {
        // The lookup fallback in upsertSession marks its item as not local, so a failed lookup
        // always lands in the create branch.
        if (item.isSourceLocal()) {
            //本地会话表中已经存在数据
            item.setSessionState(2);
            // Only a non-empty incoming title or icon overwrites the stored value, so a message
            // without them keeps the existing ones.
            if (!TextUtils.isEmpty(message.getChatTitle())) {
                item.setChatTitle(message.getChatTitle());
            }
            if (!TextUtils.isEmpty(message.getChatIcon())) {
                item.setChatIcon(message.getChatIcon());
            }
            return DatabaseManager.getInstance().getGroupChatInfoDao().update(item)
                    .onErrorReturn(new SessionUpdateErrorMapper(this))
                    .map(new SessionUpdateSuccessMapper(this));
        } else {
            // Chat type 1 takes the friend path and every other value takes the group path.
            if (item.getChatType() == 1) {
                //单聊
                return presenter.updateFriendSession(item).onErrorReturn(new PrivateSessionCreateErrorMapper(this))
                        .map(new PrivateSessionCreateSuccessMapper(this));
            } else {
                //群聊
                return presenter.updateGroupSession(item).onErrorReturn(new GroupSessionCreateErrorMapper(this))
                        .map(new GroupSessionCreateSuccessMapper(this));
            }
        }
    }
}
