/*
 * Parcelable description of one image or video entry for the picture viewer. It holds the image
 * URL, an optional video URL, two message ids, the message JSON and the thumbnail's on-screen
 * Rect. Instances are built through one of three constructors, bounds can be added later with
 * setBounds, and the IThumbViewInfo getters expose the values. Passing an instance between
 * components goes through writeToParcel and the Parcel constructor, which must read and write the
 * fields in the same order.
 */
package com.belvelor.android.us.message.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.belvelor.android.us.widget.message.picture.IThumbViewInfo;

public class ImageViewInfo implements IThumbViewInfo {
    private String url;
    private String videoUrl;
    private String msgId;
    private String msgIdSource;
    private String msgJsonData;

    // 图片在屏幕上的坐标信息
    private Rect mBounds;
    // 下面字段只是测试作用
    private String user = "用户字段";

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public String getMsgIdSource() {
        return msgIdSource;
    }

    @Override
    public String getMsgJsonData() {
        return msgJsonData;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * No constructor sets the bounds, so getBounds returns null until this is called. The Rect is
     * stored by reference, not copied.
     */
    public void setBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgIdSource(String msgIdSource) {
        this.msgIdSource = msgIdSource;
    }

    public void setMsgJsonData(String msgJsonData) {
        this.msgJsonData = msgJsonData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The parameters come as videoUrl then url, the reverse of the field order. msgId, msgIdSource
     * and msgJsonData stay null.
     */
    public ImageViewInfo(String videoUrl, String url) {
        this.url = url;
        this.videoUrl = videoUrl;}


    public ImageViewInfo(String videoUrl, String url, String msgId, String msgIdSource, String msgJsonData) {
        this.url = url;
        this.videoUrl = videoUrl;
        this.msgId = msgId;
        this.msgIdSource = msgIdSource;
        this.msgJsonData = msgJsonData;
    }

    // 去掉videoUrl
    public ImageViewInfo(String url,String msgId,String msgIdSource,String msgJsonData,int index) {
        // The index argument is accepted but not stored, and videoUrl is left null, so getVideoUrl
        // returns null for entries built this way.
        this.url = url;
        this.msgId = msgId;
        this.msgIdSource = msgIdSource;
        this.msgJsonData = msgJsonData;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: url, bounds, user,
     * videoUrl, msgId, msgIdSource, msgJsonData. Adding or reordering a field on one side without
     * the other shifts every later value.
     */
    protected ImageViewInfo(Parcel in) {
        url = in.readString();
        // The Rect class loader lets readParcelable rebuild the Rect, and a null bounds written on
        // the other side reads back as null.
        mBounds = in.readParcelable(Rect.class.getClassLoader());
        user = in.readString();
        videoUrl = in.readString();
        msgId = in.readString();
        msgIdSource = in.readString();
        msgJsonData = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // The flags are passed through so the nested Rect is written with the same options as this
        // object.
        dest.writeParcelable(mBounds, flags);
        dest.writeString(user);
        dest.writeString(videoUrl);
        dest.writeString(msgId);
        dest.writeString(msgIdSource);
        dest.writeString(msgJsonData);
    }

    /**
     * Parcel uses this static CREATOR field to rebuild instances. newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<ImageViewInfo> CREATOR = new Parcelable.Creator<ImageViewInfo>() {
        @Override
        public ImageViewInfo createFromParcel(Parcel in) {
            return new ImageViewInfo(in);
        }

        @Override
        public ImageViewInfo[] newArray(int size) {
            return new ImageViewInfo[size];
        }
    };

}
