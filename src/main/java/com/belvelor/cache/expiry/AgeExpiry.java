/*
 * Treats a file as expired once the milliseconds since its last modification exceed the age given
 * in seconds.
 */
package com.belvelor.cache.expiry;

import java.io.File;

public class AgeExpiry implements ExpiryCheck {

    private long maxAge;

    public AgeExpiry(long expiryInSeconds) {
        maxAge = expiryInSeconds * 1000;
    }

    @Override
    public boolean isExpired(File file) {
        return System.currentTimeMillis() - file.lastModified() > maxAge;
    }
}
