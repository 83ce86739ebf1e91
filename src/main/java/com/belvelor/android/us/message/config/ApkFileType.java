/*
 * Recognizes Android package files by a case-sensitive ".apk" suffix, supplying their icon and the
 * package-archive MIME type.
 */
package com.belvelor.android.us.message.config;

import cn.com.talktous.R;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

public class ApkFileType implements FileTypeHandler, Serializable {
    @Override
    public boolean verify(String fileName) {
        return fileName.endsWith(".apk");
    }

    @Override
    public int getFileIcon() {
        return R.mipmap.apk_file_icon;
    }

    /**
     * Not declared by FileTypeHandler, so it can only be called through this concrete class.
     */
    public String getFileType() {
        return "apk";
    }

    @Override
    public String getIntentType() {
        return "application/vnd.android.package-archive";
    }
}
