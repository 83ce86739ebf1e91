/*
 * Mutable pair of a string key and a long version, starting as null and 0, with plain getters and
 * setters.
 */
package com.belvelor.android.us.room.bean;

public class VersionRecordBean {
    private long version;

    private String key;

    public long getVersion() {
        return version;
    }

    public String getKey() {
        return key;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
