/*
 * Turns any failure from creating a private session into -1, so the stream still emits a value and
 * CreateSessionResultHandler runs.
 */
package com.belvelor.android.us.receiver.persent;

import io.reactivex.functions.Function;

class CreateSessionErrorHandler implements Function<Throwable, Long> {
    final SaveMessageSessionFunction saveFunction;

    CreateSessionErrorHandler(SaveMessageSessionFunction function) {
        this.saveFunction = function;
    }

    @Override
    public Long apply(Throwable throwable) throws Exception {
        return -1l;
    }
}
