/*
 * Turns any failure of private session creation into -1L, which PrivateSessionCreateSuccessMapper
 * then logs as a failure and maps to -1.
 */
package com.belvelor.android.us.receiver.persent;

import io.reactivex.functions.Function;

class PrivateSessionCreateErrorMapper implements Function<Throwable, Long> {

    final SessionUpdateHandler handler;

    PrivateSessionCreateErrorMapper(SessionUpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public Long apply(Throwable throwable) throws Exception {
        return -1L;
    }
}
