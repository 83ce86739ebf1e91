package com.belvelor.android.baselibs.imageselector.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a picker request asks for: camera entry, single or multiple choice, cropping and its
 * ratio, the size limit, and the request code the result comes back under.
 */
public class RequestConfig implements Parcelable {

    public boolean useCamera;
    public boolean single;
    /** For multiple choice: at most this many pictures; 0 means no limit. */
    public int maxSelectCount;
    public boolean isCrop;
    /** Width to height of the crop frame. */
    public float cropRatio = 1f;
    public boolean showGif;
    public boolean canPreview;
    /** Largest file accepted, in bytes; 0 means no limit. */
    public long maxFileSize;
    public ArrayList<String> selected;
    public int requestCode;

    public RequestConfig() {
    }

    protected RequestConfig(Parcel in) {
        useCamera = in.readByte() != 0;
        single = in.readByte() != 0;
        maxSelectCount = in.readInt();
        isCrop = in.readByte() != 0;
        cropRatio = in.readFloat();
        showGif = in.readByte() != 0;
        canPreview = in.readByte() != 0;
        maxFileSize = in.readLong();
        selected = in.createStringArrayList();
        requestCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (useCamera ? 1 : 0));
        dest.writeByte((byte) (single ? 1 : 0));
        dest.writeInt(maxSelectCount);
        dest.writeByte((byte) (isCrop ? 1 : 0));
        dest.writeFloat(cropRatio);
        dest.writeByte((byte) (showGif ? 1 : 0));
        dest.writeByte((byte) (canPreview ? 1 : 0));
        dest.writeLong(maxFileSize);
        dest.writeStringList(selected);
        dest.writeInt(requestCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RequestConfig> CREATOR = new Creator<RequestConfig>() {
        @Override
        public RequestConfig createFromParcel(Parcel in) {
            return new RequestConfig(in);
        }

        @Override
        public RequestConfig[] newArray(int size) {
            return new RequestConfig[size];
        }
    };
}
