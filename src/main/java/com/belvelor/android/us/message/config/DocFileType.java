/*
 * Matches names ending exactly in ".doc" and supplies the Word document icon resource and its MIME
 * type.
 */
package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class DocFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        // The test is case-sensitive, and "report.docx" fails here because it ends in "x".
        return fileName.endsWith(".doc");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.doc_file_icon;
    }

    public String getFileType() {
        return "doc";
    }

    @Override
    public String getIntentType() {
        return "application/msword";
    }
}
