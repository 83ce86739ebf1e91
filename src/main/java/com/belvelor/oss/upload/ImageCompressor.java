package com.belvelor.oss.upload;

import android.graphics.Bitmap;

import com.belvelor.core.utils.image.BitmapUtils;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks a picture before OssUploader sends it: sampled down to about 720 x 1080 and written as
 * JPEG at quality 80.
 */
public class ImageCompressor {

    public static byte[] compress(String imgPath) {
        Bitmap bitmap = BitmapUtils.loadBitmap(null, imgPath, 720, 1080);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
