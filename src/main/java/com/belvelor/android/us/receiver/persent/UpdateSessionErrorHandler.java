package com.belvelor.android.us.receiver.persent;

import io.reactivex.z.i;

class UpdateSessionErrorHandler implements i<Throwable, Integer> {
    final SaveMessageSessionFunction saveFunction;

    UpdateSessionErrorHandler(SaveMessageSessionFunction function) {
        this.saveFunction = function;
    }

    /**
     * Every error becomes -1, which UpdateSessionResultHandler counts as failure.
     */
    @Override
    public Integer apply(Throwable throwable) throws Exception {
        return -1;
    }
}
