/*
 * Declares a single test of whether a given file has expired.
 */
package com.belvelor.cache.expiry;

import java.io.File;

public interface ExpiryCheck {

    boolean isExpired(File file);
}
