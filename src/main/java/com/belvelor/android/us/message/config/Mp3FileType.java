package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class Mp3FileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        return fileName.endsWith(".mp3");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.mp3_file_icon;
    }

    public String getFileType() {
        return "mp3";
    }

    @Override
    public String getIntentType() {
        // This is a wildcard subtype rather than the specific MP3 audio format.
        return "audio/*";
    }
}
