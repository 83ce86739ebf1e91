package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.f_2;
import io.reactivex.z.i;

/**
 * Applies InsertGroupRetryFunction through s. That function keeps the per-session count in
 * presenter.sessionVersions.
 */
class InsertGroupRetryHandler implements i<f_2<Throwable>, f.a.a_2<?>> {
    final MessageReceivePresenter presenter;
    final MessageEntity message;

    InsertGroupRetryHandler(MessageReceivePresenter presenter, MessageEntity message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public f.a.a_2<?> apply(f_2<Throwable> throwableflowable) throws Exception {
        return throwableflowable.s(new InsertGroupRetryFunction(InsertGroupRetryHandler.this));
    }
}
