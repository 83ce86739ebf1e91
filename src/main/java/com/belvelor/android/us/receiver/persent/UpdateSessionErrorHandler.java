/*
 * Turns any failure of the local session update into -1, so UpdateSessionResultHandler still runs,
 * logs the failure and clears the retry count.
 */
package com.belvelor.android.us.receiver.persent;

import io.reactivex.functions.Function;

class UpdateSessionErrorHandler implements Function<Throwable, Integer> {
    final SaveMessageSessionFunction saveFunction;

    UpdateSessionErrorHandler(SaveMessageSessionFunction function) {
        this.saveFunction = function;
    }

    @Override
    public Integer apply(Throwable throwable) throws Exception {
        return -1;
    }
}
