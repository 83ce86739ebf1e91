/*
 * Collects the preview options as extras of one Intent; each setter writes one key that
 * GPreviewActivity reads and returns the builder for chaining. Nothing happens until start, which
 * points the Intent at the activity and launches it from the given Activity with no transition
 * animation.
 */
package com.belvelor.android.us.widget.message.picture;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens GPreviewActivity over a list of pictures. Callers name some options in more than one way
 * (setData/setImageList, setDrag/setEnableDrag, setType/setIndicatorType, start/show); each pair
 * sets the same option.
 */
public class GPreviewBuilder {
    private final Activity activity;
    /**
     * Holds every option until start; setting an option twice keeps the last value.
     */
    private final Intent intent = new Intent();

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }


    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        // The list is copied into an ArrayList because the Intent extra takes only that type.
        intent.putParcelableArrayListExtra(GPreviewActivity.KEY_IMAGE_PATHS, new ArrayList<>(imgUrls));
        return this;
    }




    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        // Without this call the preview opens at index 0.
        intent.putExtra(GPreviewActivity.KEY_POSITION, currentIndex);
        return this;
    }



    /** A single tap closes the preview. */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, isSingleFling);
        return this;
    }

    public GPreviewBuilder setFullscreen(boolean isFullscreen) {
        intent.putExtra(GPreviewActivity.KEY_FULLSCREEN, isFullscreen);
        return this;
    }


    /** Dragging a picture away closes the preview. */
    public GPreviewBuilder setDrag(boolean isDrag) {
        intent.putExtra(GPreviewActivity.KEY_DRAG, isDrag);
        return this;
    }




    public GPreviewBuilder setDisableSwipeClose(boolean disable) {
        // Inverts its argument: disabling swipe close turns the drag option off.
        return setDrag(!disable);
    }

    /** Only a downward drag closes the preview when false. */
    public GPreviewBuilder setEnableUpDownDismiss(boolean enable) {
        // Read only together with the drag option: the activity passes drag close on only when
        // both are true. This option defaults to true.
        intent.putExtra(GPreviewActivity.KEY_UP_DOWN_CLOSE, enable);
        return this;
    }

    public GPreviewBuilder setShowZoomButton(boolean show) {
        intent.putExtra(GPreviewActivity.KEY_SHOW_ZOOM, show);
        return this;
    }

    public GPreviewBuilder setShowCloseButton(boolean show) {
        intent.putExtra(GPreviewActivity.KEY_SHOW_CLOSE, show);
        return this;
    }

    public GPreviewBuilder setShowDownButton(boolean show) {
        intent.putExtra(GPreviewActivity.KEY_SHOW_DOWNLOAD, show);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        // The enum goes into the Intent as a Serializable extra.
        intent.putExtra(GPreviewActivity.KEY_TYPE, type);
        return this;
    }


    public void start() {
        intent.setClass(activity, GPreviewActivity.class);
        activity.startActivity(intent);
        // Called right after startActivity so the preview opens without the default animation.
        activity.overridePendingTransition(0, 0);
    }


    public enum IndicatorType {
        Dot, Number
    }
}
