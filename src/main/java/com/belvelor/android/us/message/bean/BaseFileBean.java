/*
 * Serializable description of one file as the message module handles it. It stores the name, a
 * local path for uploading, a network path for loading, a timestamp, a size, a FileTypeHandler for
 * the kind of file, media width, height and duration, and a selection flag. The class only stores
 * values: setters accept anything, and nothing keeps the two paths or the type consistent with
 * each other.
 */
package com.belvelor.android.us.message.bean;

import com.belvelor.android.us.message.config.filetype.FileTypeHandler;

import java.io.Serializable;

// 文件信息
public class BaseFileBean implements Serializable {

    /**
     * The id is a String that stays null until setId is called, and nothing here checks it for
     * uniqueness.
     */
    private String id;

    private String fileName;// 文件名称
    private String fileLocalPath;// 文件本地地址（上传文件）
    private String fileNetPath;// 文件网络地址（加载图片）

    private long fileTime;// 文件时间
    private long fileSize;// 文件大小
    /**
     * Serializing a BaseFileBean also serializes this FileTypeHandler object, so that type must
     * itself be serializable, or writing the bean fails.
     */
    private FileTypeHandler fileType;// 文件格式(图片，视频，语音，文本，文档等（扩展？）)
    /**
     * Selection starts as false for every new instance. setChecked writes this field and isChecked
     * reads it, following the JavaBean naming for booleans.
     */
    private boolean isChecked = false;// 是否选择中
    private int width;// 图片宽组
    private int height;// 图片高度

    /**
     * Duration is an int with no unit stated here, and it is 0 until set.
     */
    private int duration; // 语音和视频时间
    private String flag;

    public int getDuration() {
        return duration;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileNetPath() {
        return fileNetPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFileTime() {
        return fileTime;
    }

    public FileTypeHandler getFileType() {
        return fileType;
    }

    public String getFlag() {
        return flag;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileNetPath(String fileNetPath) {
        this.fileNetPath = fileNetPath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public void setFileType(FileTypeHandler fileType) {
        this.fileType = fileType;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Prints every field, including the selection flag. Numbers are appended through string
     * concatenation, so an unset size or time shows as 0.
     */
    @Override
    public String toString() {
        return "BaseFileBean{" +
                "id='" + id +
                "'fileName='" + fileName + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", fileNetPath='" + fileNetPath + '\'' +
                ", fileTime=" + fileTime +
                ", fileSize='" + fileSize + '\'' +
                ", fileType=" + fileType +
                ", isChecked=" + isChecked +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", flag='" + flag + '\'' +
                '}';
    }
}
