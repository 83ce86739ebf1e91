/*
 * Matches names ending in ".docx", pairing them with a docx icon resource and the OpenXML
 * word-processing MIME type.
 */
package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class DocxFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        // The suffix test is case-sensitive, so "Notes.DOCX" returns false, and a null name throws
        // NullPointerException.
        return fileName.endsWith(".docx");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.docx_file_icon;
    }

    public String getFileType() {
        return "docx";
    }

    @Override
    public String getIntentType() {
        return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    }
}
