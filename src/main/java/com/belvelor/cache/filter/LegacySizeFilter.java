/*
 * Accepts only files whose length in bytes is strictly greater than the size given at
 * construction.
 */
package com.belvelor.cache.filter;

import java.io.File;

@Deprecated
public class LegacySizeFilter implements FileMatcher {

    private long maxSize;

    public LegacySizeFilter(long size) {
        maxSize = size;
    }

    @Override
    public boolean accept(File file) {
        return file.length() > maxSize;
    }
}
