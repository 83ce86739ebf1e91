package com.belvelor.android.us.message.bean;

import java.io.Serializable;

/**
 * A file listed from the collection list, with the name of the chat or user it came from.
 */
public class CollectionFileBean extends BaseFileBean implements Serializable {
    private String fileSource;

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }
}
