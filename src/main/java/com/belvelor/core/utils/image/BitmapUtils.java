package com.belvelor.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Pictures and videos on the device: decoding a picture no larger than needed, saving one as
 * JPEG, a video's size, length and first frame.
 */
public class BitmapUtils {

    /** The folder the app's own pictures are saved in, made when missing. */
    public static String getImageCacheDir(Context context) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getImageDir(Context context) {
        return getImageCacheDir(context);
    }

    public static String getCacheDir(Context context) {
        return getImageCacheDir(context);
    }

    public static String getOutputDir(Context context) {
        return getImageCacheDir(context);
    }

    public static String getSaveDir(Context context) {
        return getImageCacheDir(context);
    }

    /** Saves the picture as JPEG of the given quality under dir/name.jpg; its path, or null on failure. */
    public static String saveBitmap(Bitmap bitmap, String dir, String name, int quality) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decodes the picture at path, sampled down to about reqWidth x reqHeight; null when unreadable. */
    public static Bitmap loadBitmap(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmap(Context context, String path, int reqWidth, int reqHeight) {
        return loadBitmap(context, path, reqWidth, reqHeight);
    }

    public static Bitmap decodeScaledBitmap(Context context, String path, int reqWidth, int reqHeight) {
        return loadBitmap(context, path, reqWidth, reqHeight);
    }

    public static Bitmap decodeFile(Context context, String path, int reqWidth, int reqHeight) {
        return loadBitmap(context, path, reqWidth, reqHeight);
    }

    /** The picture's size in bytes. */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /** The video's width (which 1) or height (which 2) in pixels; 0 when unreadable. */
    public static int getVideoDimension(String path, int which) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(which == 1
                    ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The video's length in whole seconds; 0 when unreadable. */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : (int) (Long.parseLong(value) / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A frame of the video scaled to width x height; kind is a MediaStore thumbnail kind. */
    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (frame == null || width <= 0 || height <= 0) {
            return frame;
        }
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
