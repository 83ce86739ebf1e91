package com.belvelor.android.us.receiver.persent;

import io.reactivex.z.i;

class NewMessageSessionErrorHandler implements i<Throwable, Long> {
    final SaveMessageSessionFunction saveFunction;

    NewMessageSessionErrorHandler(SaveMessageSessionFunction function) {
        this.saveFunction = function;
    }

    /**
     * Every error becomes -1, the one value NewMessageSessionResultHandler treats as failure.
     */
    @Override
    public Long apply(Throwable throwable) throws Exception {
        return -1l;
    }
}
