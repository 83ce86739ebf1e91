/*
 * Every public method ends in into, either with empty RequestOptions or with a placeholder and an
 * error image; the many names differ only in which overload they reach. into drops the request
 * when there is no context or view, or when the activity is going away. Otherwise it hands the
 * request to Glide, which ties the load to that context's lifecycle.
 */
package com.belvelor.core.common.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cn.com.talktous.R;

/**
 * Loads an image (a URL, path, file, uri or resource id) into an ImageView through Glide, with an
 * optional placeholder shown while loading and an image shown on failure.
 */
public class ImageLoader2 {

    public static void loadImage(Context context, ImageView view, Object model) {
        into(context, view, model, new RequestOptions());
    }

    public static void loadImage(Context context, ImageView view, Object model, int placeholder, int error) {
        into(context, view, model, new RequestOptions().placeholder(placeholder).error(error));
    }

    public static void load(Context context, ImageView view, Object model) {
        loadImage(context, view, model);
    }

    public static void load(Context context, ImageView view, Object model, int placeholder, int error) {
        loadImage(context, view, model, placeholder, error);
    }

    public static void loadListImage(Context context, ImageView view, Object model) {
        loadImage(context, view, model);
    }

    public static void loadIcon(Context context, ImageView view, Object model) {
        loadImage(context, view, model);
    }

    /** A user's picture, the default avatar while it loads or when there is none. */
    public static void loadAvatar(Context context, ImageView view, Object model) {
        loadImage(context, view, model, R.mipmap.default_avatar, R.mipmap.default_avatar);
    }

    public static void loadWithPlaceholder(Context context, ImageView view, Object model, int placeholder, int error) {
        loadImage(context, view, model, placeholder, error);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView view, Object model, int placeholder, int error) {
        loadImage(context, view, model, placeholder, error);
    }

    public static void loadImageWithDefault(Context context, ImageView view, Object model, int placeholder, int error) {
        loadImage(context, view, model, placeholder, error);
    }

    public static void loadUrl(Context context, ImageView view, Object model, int placeholder, int error) {
        loadImage(context, view, model, placeholder, error);
    }

    public static void display(Context context, ImageView view, Object model, int placeholder, int error) {
        loadImage(context, view, model, placeholder, error);
    }

    /**
     * The resource id is passed boxed as an Integer model, which Glide loads as a resource.
     */
    public static void loadResource(Context context, ImageView view, int res, int placeholder, int error) {
        loadImage(context, view, res, placeholder, error);
    }

    private static void into(Context context, ImageView view, Object model, RequestOptions options) {
        // A null context or view returns silently, so callers get no error and the view keeps its
        // current image.
        if (context == null || view == null) {
            return;
        }
        // Glide.with rejects a destroyed activity with IllegalArgumentException; skipping
        // finishing or destroyed activities lets late callbacks still call the loader.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        Glide.with(context).load(model).apply(options).into(view);
    }
}
