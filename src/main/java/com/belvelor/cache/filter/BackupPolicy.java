package com.belvelor.cache.filter;

/**
 * A backup policy both selects files through accept and caps how many backups are kept.
 */
public interface BackupPolicy extends FileMatcher {

    int limit();

    /**
     * generate a backup fileName.
     *
     * @param originalName the original fileName before backup.
     * @param nextCount    the serial number before backup file.
     * @return the backup file's fileName.
     */
    String backupName(String originalName, int nextCount);
}
