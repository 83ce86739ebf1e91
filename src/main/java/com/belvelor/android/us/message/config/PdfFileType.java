/*
 * Matches names ending in ".pdf" and supplies the pdf icon resource and the "application/pdf" MIME
 * type.
 */
package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class PdfFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        // The suffix test is case-sensitive, so "scan.PDF" returns false, and a null name throws
        // NullPointerException.
        return fileName.endsWith(".pdf");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.pdf_file_icon;
    }

    public String getFileType() {
        return "pdf";
    }

    @Override
    public String getIntentType() {
        return "application/pdf";
    }
}
