/*
 * Feeds each error of a subscription session attempt to a SubscribeRetryFunction sharing this
 * presenter and message; the signature is the one RxJava's retryWhen accepts.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

class SubscribeRetryHandler implements Function<Flowable<Throwable>, org.reactivestreams.Publisher<?>> {
    final MessageReceivePresenter presenter;
    final MessageEntity message;

    SubscribeRetryHandler(MessageReceivePresenter presenter, MessageEntity message) {
        this.presenter = presenter;
        this.message = message;
    }

    /**
     * Under retryWhen, each value from the returned publisher triggers another try, and an error
     * ends the retries.
     */
    @Override
    public org.reactivestreams.Publisher<?> apply(Flowable<Throwable> throwableflowable) throws Exception {
        return throwableflowable.flatMap(new SubscribeRetryFunction(SubscribeRetryHandler.this));
    }
}
