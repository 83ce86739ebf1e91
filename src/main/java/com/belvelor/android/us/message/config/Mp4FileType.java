package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class Mp4FileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        // The test is case-sensitive, so "clip.MP4" returns false.
        return fileName.endsWith(".mp4");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.mp4_file_icon;
    }

    public String getFileType() {
        return "mp4";
    }

    @Override
    public String getIntentType() {
        return "video/*";
    }
}
