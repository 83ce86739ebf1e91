/*
 * Describes the content being shared: title, app icon and name, an int share type, a description,
 * a URL to open, a share image URL and that image's width and height. The single constructor sets
 * every field. Every field except the image size can be changed later through its setter; the size
 * has setters of its own.
 */
package com.belvelor.android.us.share;

import java.io.Serializable;

/**
 * It has no no-arg constructor; Java serialization still works, because Object, the first
 * non-serializable superclass, supplies one.
 */
public class ShareModel implements Serializable {
    private String title;        //标题
    private String appHeader;      //App图标
    private String appName;      //App标题
    /**
     * An int code whose meaning is left to the code that reads it.
     */
    private int shareType;
    private String describe;     //描述
    private String openShareUrl;    //需要打开分享的App Url
    private String shareImgUrl;

    /**
     * Image width and height exactly as passed to the constructor; no units are fixed here.
     */
    private int imgW;
    private int imgH;

    public int getImgH() {
        return imgH;
    }

    public int getImgW() {
        return imgW;
    }

    public void setImgH(int imgH) {
        this.imgH = imgH;
    }

    public void setImgW(int imgW) {
        this.imgW = imgW;
    }

    public ShareModel(String title, String appHeader, String appName, int shareType, String describe, String openShareUrl, String shareImgUrl, int w,int h) {
        this.title = title;
        this.appHeader = appHeader;
        this.appName = appName;
        this.shareType = shareType;
        this.describe = describe;
        this.openShareUrl = openShareUrl;
        this.shareImgUrl = shareImgUrl;
        // The last two constructor arguments, w and h, fill imgW and imgH in that order.
        imgW=w;imgH=h;
    }

    public String getAppHeader() {
        return appHeader;
    }

    public String getAppName() {
        return appName;
    }

    public String getDescribe() {
        return describe;
    }

    public String getOpenShareUrl() {
        return openShareUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setAppHeader(String appHeader) {
        this.appHeader = appHeader;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setOpenShareUrl(String openShareUrl) {
        this.openShareUrl = openShareUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints every field except imgW and imgH.
     */
    @Override
    public String toString() {
        return "ShareModel{" +
                "title='" + title + '\'' +
                ", appHeader='" + appHeader + '\'' +
                ", appName='" + appName + '\'' +
                ", shareType=" + shareType +
                ", describe='" + describe + '\'' +
                ", openShareUrl='" + openShareUrl + '\'' +
                ", shareImgUrl='" + shareImgUrl + '\'' +
                '}';
    }
}
