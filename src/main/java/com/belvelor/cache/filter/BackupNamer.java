/*
 * Names backups by appending ".bak." and the count, so "a.log" with 2 gives "a.log.bak.2".
 */
package com.belvelor.cache.filter;

public abstract class BackupNamer implements BackupPolicy {

    @Override
    public String backupName(String originalName, int nextCount) {
        return originalName + ".bak." + nextCount;
    }
}
