/*
 * Expiry check that reports every file as not expired, whatever its age.
 */
package com.belvelor.cache.expiry;

import java.io.File;

public class NeverExpire implements ExpiryCheck {

    public NeverExpire() {
    }

    @Override
    public boolean isExpired(File file) {
        return false;
    }
}
