/*
 * Matches names ending in ".xlsx", pairing them with an xlsx icon resource and the OpenXML
 * spreadsheet MIME type.
 */
package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class XlsxFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        // The test is case-sensitive, and no name can satisfy both this test and the ".xls" one.
        return fileName.endsWith(".xlsx");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.xlsx_file_icon;
    }

    public String getFileType() {
        return "xlsx";
    }

    @Override
    public String getIntentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    }
}
