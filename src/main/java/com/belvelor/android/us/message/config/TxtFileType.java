package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class TxtFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        // Only the final suffix counts, so "notes.txt.bak" returns false.
        return fileName.endsWith(".txt");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.txt_file_icon;
    }

    public String getFileType() {
        return "txt";
    }

    @Override
    public String getIntentType() {
        return "text/*";
    }
}
