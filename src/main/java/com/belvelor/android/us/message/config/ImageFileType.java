package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class ImageFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        // The check is case-sensitive, so "PHOTO.JPG" does not match, and a null name throws.
        return fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")
                || fileName.endsWith(".gif") || fileName.endsWith(".webp") || fileName.endsWith(".bmp");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.none_file_icon;
    }

    public String getFileType() {
        return "image";
    }

    @Override
    public String getIntentType() {
        return "image/*";
    }
}
