/*
 * Declares a yes-or-no test applied to a single file.
 */
package com.belvelor.cache.filter;

import java.io.File;

public interface FileMatcher {

    boolean accept(File file);
}
