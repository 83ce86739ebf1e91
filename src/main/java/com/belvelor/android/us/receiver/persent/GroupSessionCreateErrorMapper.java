/*
 * Turns any failure of group session creation into -1L, which GroupSessionCreateSuccessMapper then
 * logs as a failure and maps to -1.
 */
package com.belvelor.android.us.receiver.persent;

import io.reactivex.functions.Function;

class GroupSessionCreateErrorMapper implements Function<Throwable, Long> {

    final SessionUpdateHandler handler;

    GroupSessionCreateErrorMapper(SessionUpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public Long apply(Throwable throwable) throws Exception {
        return -1L;
    }
}
