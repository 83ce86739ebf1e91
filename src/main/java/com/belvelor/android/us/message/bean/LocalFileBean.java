/*
 * Extends BaseFileBean with two serializable fields, a directory flag and a next-directory file
 * count, which default to false and 0 until their setters are called.
 */
package com.belvelor.android.us.message.bean;

import java.io.Serializable;

public class LocalFileBean extends BaseFileBean implements Serializable {
    private boolean isDir;
    private int nextDirFileCount;

    public int getNextDirFileCount() {
        return nextDirFileCount;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public void setNextDirFileCount(int nextDirFileCount) {
        this.nextDirFileCount = nextDirFileCount;
    }
}
