/*
 * Contract for a file kind: a name test, an icon resource id and a MIME type.
 */
package com.belvelor.android.us.message.config.filetype;

public interface FileTypeHandler {
    boolean verify(String fileName);
    int getFileIcon();
    String getIntentType();
}
