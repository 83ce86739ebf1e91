package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class XmindFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        return fileName.endsWith(".xmind");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.xmind_file_icon;
    }

    public String getFileType() {
        return "xmind";
    }

    @Override
    public String getIntentType() {
        // This is the same broad type that NoneFileType returns, with no format-specific subtype.
        return "application/*";
    }
}
