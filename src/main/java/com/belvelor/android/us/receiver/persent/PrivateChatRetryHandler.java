package com.belvelor.android.us.receiver.persent;

import com.belvelor.android.us.room.entity.MessageEntity;

import io.reactivex.f_2;
import io.reactivex.z.i;

/**
 * Passes each failure of the friend lookup to PrivateChatRetryDelay, which decides per failure
 * whether to give up.
 */
class PrivateChatRetryHandler implements i<f_2<Throwable>, f.a.a_2<?>> {

    final IMSendHandlePresenter presenter;
    final MessageEntity message;

    PrivateChatRetryHandler(IMSendHandlePresenter presenter, MessageEntity messageEntity) {
        this.presenter = presenter;
        this.message = messageEntity;
    }

    @Override
    public f.a.a_2<?> apply(f_2<Throwable> errorFlowable) throws Exception {
        return errorFlowable.s(new PrivateChatRetryDelay(this));
    }
}
