/*
 * Maps any failure of the group session update to -1, keeping the stream alive so the result
 * handler still logs and clears the retry count.
 */
package com.belvelor.android.us.receiver.persent;

import io.reactivex.functions.Function;

class NewMessageSessionErrorHandler implements Function<Throwable, Long> {
    final SaveMessageSessionFunction saveFunction;

    NewMessageSessionErrorHandler(SaveMessageSessionFunction function) {
        this.saveFunction = function;
    }

    @Override
    public Long apply(Throwable throwable) throws Exception {
        return -1l;
    }
}
