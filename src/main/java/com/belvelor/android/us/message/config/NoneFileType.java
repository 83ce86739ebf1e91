package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class NoneFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        // The argument is ignored, so empty or even null names return true without throwing.
        return true;
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.none_file_icon;
    }

    public String getFileType() {
        return "none";
    }

    @Override
    public String getIntentType() {
        return "application/*";
    }
}
