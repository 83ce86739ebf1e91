package com.belvelor.android.us.widget.message.picture;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * One item of the picture preview: its image and video addresses, the message it belongs to and
 * the bounds of its thumbnail on screen.
 */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    String getVideoUrl();

    Rect getBounds();

    String getMsgId();

    String getMsgIdSource();

    String getMsgJsonData();
}
