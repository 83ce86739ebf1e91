/*
 * Matches names ending in ".xls" and supplies the spreadsheet icon and the legacy Excel MIME type.
 */
package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class XlsFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        // "book.xlsx" fails here because it ends in "x", so this test never overlaps the ".xlsx"
        // one.
        return fileName.endsWith(".xls");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.xls_file_icon;
    }

    public String getFileType() {
        return "xls";
    }

    @Override
    public String getIntentType() {
        return "application/vnd.ms-excel";
    }
}
