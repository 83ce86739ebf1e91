/*
 * Backup policy that accepts files strictly larger than a byte size, reports a fixed count from
 * limit() and names backups through BackupNamer.
 */
package com.belvelor.cache.filter;

import java.io.File;

public class SizeLimitPolicy extends BackupNamer {

    private long maxSize;
    private int maxCount;

    public SizeLimitPolicy(long size, int count) {
        maxSize = size;
        maxCount = count;
    }

    @Override
    public boolean accept(File file) {
        return file.length() > maxSize;
    }

    @Override
    public int limit() {
        return maxCount;
    }
}
