/*
 * Recovers from a failed session lookup by marking the incoming message as not stored locally and
 * returning it. This sends SaveMessageSessionFunction down its create path instead of the update
 * path.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.functions.Function;

class MarkNotLocalErrorHandler implements Function<Throwable, MessageEntity> {
    final ProcessMessageMapper mapper;
    final MessageEntity message;

    MarkNotLocalErrorHandler(ProcessMessageMapper mapper, MessageEntity message) {
        this.mapper = mapper;
        this.message = message;
    }

    @Override
    public MessageEntity apply(Throwable throwable) throws Exception {
        message.setSourceLocal(false);
        return message;
    }
}
