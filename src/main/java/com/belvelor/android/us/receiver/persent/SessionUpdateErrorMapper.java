/*
 * Turns any failure of the conversation row update into -1, which SessionUpdateSuccessMapper
 * treats as not positive and reports as a failure.
 */
package com.belvelor.android.us.receiver.persent;

import io.reactivex.functions.Function;

class SessionUpdateErrorMapper implements Function<Throwable, Integer> {

    final SessionUpdateHandler handler;

    SessionUpdateErrorMapper(SessionUpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public Integer apply(Throwable throwable) throws Exception {
        return -1;
    }
}
