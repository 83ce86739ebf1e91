/*
 * Each builder() call makes a new picker request whose setters write into one RequestConfig and
 * return the same instance, so calls can be chained up to start. The set*, useCamera and
 * getInstance methods forward to their counterparts and change nothing else. Only the static
 * lastSelected list is shared by every builder: remember replaces it, clearSelected empties it,
 * and start copies it into the request being opened. Call start last, since it reads the settings
 * made before it.
 */
package com.belvelor.android.baselibs.imageselector.utils;

import android.app.Activity;
import android.content.Context;

import com.belvelor.android.baselibs.imageselector.ClipImageActivity;
import com.belvelor.android.baselibs.imageselector.ImageSelectorActivity;
import com.belvelor.android.baselibs.imageselector.entry.RequestConfig;

import java.util.ArrayList;

/**
 * Opens the picture picker: ImageSelector.builder().singleSelect(true).crop(true)
 * .start(activity, requestCode). The chosen paths come back to onActivityResult as the string
 * list "select_result".
 */
public class ImageSelector {

    /** The pictures chosen last in a multiple choice, ticked again when the picker reopens. */
    private static final ArrayList<String> lastSelected = new ArrayList<>();

    /**
     * Belongs to this builder alone and starts at RequestConfig's defaults, for example a crop
     * ratio of 1 and limits of 0.
     */
    private final RequestConfig config = new RequestConfig();

    public static ImageSelector builder() {
        return new ImageSelector();
    }

    public static ImageSelector getInstance() {
        return builder();
    }

    /** Starts reading the device's picture list so the picker opens filled. */
    public static void preload(Context context) {
        // The application context is passed on whatever context the caller gives.
        ImageSelectorActivity.loadImages(context.getApplicationContext(), null);
    }

    public static void init(Context context) {
        preload(context);
    }

    /**
     * Every builder made after this opens with nothing ticked.
     */
    public static void clearSelected(Context context) {
        lastSelected.clear();
    }

    /**
     * Clearing before adding replaces the list rather than appending, so picking {a, b} and then
     * {c} leaves only {c}.
     */
    public static void remember(ArrayList<String> selected) {
        lastSelected.clear();
        lastSelected.addAll(selected);
    }

    public ImageSelector showCamera(boolean useCamera) {
        config.useCamera = useCamera;
        return this;
    }

    public ImageSelector useCamera(boolean useCamera) {
        return showCamera(useCamera);
    }

    public ImageSelector singleSelect(boolean single) {
        config.single = single;
        return this;
    }

    public ImageSelector setSingle(boolean single) {
        return singleSelect(single);
    }

    public ImageSelector crop(boolean crop) {
        config.isCrop = crop;
        return this;
    }

    public ImageSelector setCrop(boolean crop) {
        return crop(crop);
    }

    public ImageSelector aspectRatio(float ratio) {
        config.cropRatio = ratio;
        return this;
    }

    public ImageSelector setAspectRatio(float ratio) {
        return aspectRatio(ratio);
    }

    public ImageSelector setCropRatio(float ratio) {
        return aspectRatio(ratio);
    }

    public ImageSelector showGif(boolean showGif) {
        config.showGif = showGif;
        return this;
    }

    public ImageSelector setShowPreview(boolean canPreview) {
        config.canPreview = canPreview;
        return this;
    }

    public ImageSelector setMaxFileSize(long bytes) {
        config.maxFileSize = bytes;
        return this;
    }

    public ImageSelector setMaxSize(long bytes) {
        return setMaxFileSize(bytes);
    }

    /** Opens the picker, or the crop screen over it when cropping is asked for. */
    public void start(Activity activity, int requestCode) {
        // The result comes back to the caller's onActivityResult under this code.
        config.requestCode = requestCode;
        // A copy, so a later remember or clearSelected does not change a request already started.
        config.selected = new ArrayList<>(lastSelected);
        // Cropping is checked first, so crop(true) opens the crop screen whatever singleSelect
        // says.
        if (config.isCrop) {
            ClipImageActivity.start(activity, requestCode, config);
        } else {
            ImageSelectorActivity.openForResult(activity, requestCode, config);
        }
    }
}
