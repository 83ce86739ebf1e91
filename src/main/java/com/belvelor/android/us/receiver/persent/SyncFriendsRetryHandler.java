/*
 * Routes each error from a session attempt to a SyncFriendsRetryFunction sharing this presenter
 * and message; the signature is the one RxJava's retryWhen takes.
 */
package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

class SyncFriendsRetryHandler implements Function<Flowable<Throwable>, org.reactivestreams.Publisher<?>> {
    final MessageReceivePresenter presenter;
    final MessageEntity message;

    SyncFriendsRetryHandler(MessageReceivePresenter presenter, MessageEntity message) {
        this.presenter = presenter;
        this.message = message;
    }

    /**
     * flatMap makes one decision per error: a timer value asks for a new attempt, and an error
     * publisher stops retrying.
     */
    @Override
    public org.reactivestreams.Publisher<?> apply(Flowable<Throwable> throwableflowable) throws Exception {
        return throwableflowable.flatMap(new SyncFriendsRetryFunction(SyncFriendsRetryHandler.this));
    }
}
