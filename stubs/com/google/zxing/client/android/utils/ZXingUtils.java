// Stand-in for MNZXingCode's ZXingUtils (com.google.zxing.client.android.utils, not served): decodes a QR code from an image file with zxing core.
package com.google.zxing.client.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZXingUtils {

    /** The text of the code in the picture at that path, or null when it holds none. Runs on the calling thread. */
    public static String syncDecodeQRCode(String picturePath) {
        if (picturePath == null) {
            return null;
        }
        return syncDecodeQRCode(readPicture(picturePath));
    }

    /** The picture in that file, or null; read as bytes, as decodeFile's descriptor can't be had on every JVM. */
    public static Bitmap readPicture(String path) {
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binary, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
