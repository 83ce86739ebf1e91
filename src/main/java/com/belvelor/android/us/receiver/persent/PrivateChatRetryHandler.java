/*
 * Plugs into retryWhen on the friend lookup. Each error goes through PrivateChatRetryDelay, whose
 * timer or error decides whether the lookup is subscribed again; this class carries the presenter
 * and message that the delay reads.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

class PrivateChatRetryHandler implements Function<Flowable<Throwable>, org.reactivestreams.Publisher<?>> {

    final IMSendHandlePresenter presenter;
    final MessageEntity message;

    PrivateChatRetryHandler(IMSendHandlePresenter presenter, MessageEntity messageEntity) {
        this.presenter = presenter;
        this.message = messageEntity;
    }

    @Override
    public org.reactivestreams.Publisher<?> apply(Flowable<Throwable> errorFlowable) throws Exception {
        return errorFlowable.flatMap(new PrivateChatRetryDelay(this));
    }
}
