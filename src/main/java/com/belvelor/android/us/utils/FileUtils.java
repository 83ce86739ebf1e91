/*
 * Collects static file helpers: app storage paths, file size and image dimension reads, asset text
 * loading, view capture, saving bitmaps as PNG with a media-scan broadcast, mapping a path to a
 * file-type handler, and formatting byte counts. Most methods catch their own exceptions, log them
 * and return a fallback such as null, 0 or a partial result, so callers must check return values.
 * The only shared state is the static handler table read by getFileType.
 */
package com.belvelor.android.us.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.message.config.ApkFileType;
import com.belvelor.android.us.message.config.DocFileType;
import com.belvelor.android.us.message.config.DocxFileType;
import com.belvelor.android.us.message.config.Mp3FileType;
import com.belvelor.android.us.message.config.NoneFileType;
import com.belvelor.android.us.message.config.PdfFileType;
import com.belvelor.android.us.message.config.TxtFileType;
import com.belvelor.android.us.message.config.XlsFileType;
import com.belvelor.android.us.message.config.XlsxFileType;
import com.belvelor.android.us.message.config.XmindFileType;
import com.belvelor.android.us.message.config.filetype.FileTypeHandler;
import com.belvelor.core.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileUtils {

    /**
     * Resolves the app-specific external directory for this subpath through the application
     * context.
     */
    public static String getDatabasePath() {
        return BassApp.getAppContext().getExternalFilesDir("/talk/database/").getAbsolutePath();
    }

    public static String getDatabaseZipPath() {
        return BassApp.getAppContext().getExternalFilesDir("/talk/database_zip/").getAbsolutePath();
    }

    /**
     * 获取指定文件大小
     */

    public static long getFileSize(File file) throws Exception {
        // The size is what FileInputStream.available() reports on a freshly opened stream. A
        // missing file logs an error and returns 0, while a failure to open propagates as an
        // exception.
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        } else {
            LogUtils.Logger.error("获取文件大小", "");
        }
        return size;
    }

    /**
     * 获取照片角度，从照片个数信息中摘取出来
     *
     * @param path
     * @return degree
     */
    public static int getImageOrientation(String path) {
        //照片旋转方向
        int orientation = 1;
        // Returns the raw EXIF orientation tag, not an angle. The default 1 means normal
        // orientation and is returned when the tag is absent or the file cannot be read.
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * 读取assets目录下的txt文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String readAssetText(Context context, String fileName) {
        // Lines are joined without separators, so "a\nb" comes back as "ab". On a read error, the
        // text read so far is returned.
        StringBuilder sb = new StringBuilder();
        try (InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getLogsPath() {
        return BassApp.getAppContext().getExternalFilesDir("/talk/Logs/").getAbsolutePath();
    }

    public static String getLogsZipPath() {
        return BassApp.getAppContext().getExternalFilesDir("/talk/Logs_zip/").getAbsolutePath();
    }


    //获取留图保存路径   SD卡/talk/picture/xxx
    public static String getPicturePath() {
        // Unlike the getExternalFilesDir paths, these are built on the shared storage root, end
        // with a slash, and are not created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/talk/Picture/";
    }

    //获取留文件保存路径   SD卡/talk/File/xxx
    public static String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/talk/File/";
    }

    public static String getMsgIdLogPath() {
        return BassApp.getAppContext().getExternalFilesDir("/talk/Logs/").getAbsolutePath() + "msg_id_log";
    }


    /**
     * 获取图片（type为0）或视频首帧的宽高
     * @return width height
     */


    public static List<Integer> getImageSize(String path, int type) {
        // For type 0 only the header is read: inJustDecodeBounds makes decodeFile fill outWidth
        // and outHeight without returning pixels.
        List<Integer> imageSize = new ArrayList<>();
        int width;
        int height;

        try {
            if (type == 0) {
                //加载图片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                if (bitmap == null) {
                    LogUtils.Logger.debug("", "通过options获取到的bitmap为空 ===");
                }
                width = options.outWidth;
                height = options.outHeight;

                int degree = FileUtils.getImageOrientation(path);
                // EXIF values 6 and 8 mark an image stored rotated by 90 degrees, so the
                // dimensions are swapped. Example: a 4000x3000 file tagged 6 yields width 3000 and
                // height 4000.
                if (degree == 6 || degree == 8) {         //布局旋转
                    int temp = width;
                    width = height;
                    height = temp;
                }
            } else {            //截图
                // Any type other than 0 is sized from the frame that getFrameAtTime returns; no
                // frame gives 0 by 0.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                Bitmap bt = mmr.getFrameAtTime();
                if (bt != null) {
                    width = bt.getWidth();
                    height = bt.getHeight();
                }else {
                    width = 0 ;
                    height = 0 ;
                }
            }
            LogUtils.Logger.debug("talk", "通过Options获取到的图片大小" + "width:" + width + " " + "height: " + height);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields [0, 0].
            imageSize.add(0);
            imageSize.add(0);
            return imageSize;
        }
        // Non-positive dimensions are left out, so the list can hold zero, one or two entries.
        // Callers must check its size before reading index 1.
        if (width > 0) {
            imageSize.add(width);
        }
        if (height > 0) {
            imageSize.add(height);
        }

        return imageSize;
    }


    /**
     * 保存拍照/视频缓存路径
     *
     * @return
     */
    public static String getCachePath() {
        // Both cache paths are fixed under the shared storage root with a hard-coded package
        // directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/cn.com.talktous/yimcache/";
    }

    /**
     * zip包保存路径
     *
     * @return
     */
    public static String getCacheZipPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/cn.com.talktous/yimcache_zip/";
    }







    /**
     * Lays the view out at its current size and draws it over white into a new ARGB_8888 bitmap.
     * The view must already have a size, because a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap captureView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        canvas.drawColor(Color.WHITE);
        v.layout(0, 0, width, height);
        v.draw(canvas);
        return destBitmap;
    }


    /**
     * 1.保存图片 2.返回保存图片后的路径
     *
     * @param context
     * @param bitmap
     * @return
     */
    public static String saveBitmapToAudioDir(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
                // The file is named by the current time in milliseconds, so two saves in the same
                // millisecond target the same file. The quality argument has no effect for PNG.
                File file = new File(dir, Calendar.getInstance().getTimeInMillis() + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                final String imagePath = file.getAbsolutePath();
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);// 压缩bitmap写入FileOutputStream
                fos.flush();
                fos.close();
                LogUtils.Logger.debug("talk", "imagePath=" + imagePath);
                LogUtils.Logger.debug("talk", "imagePath=" + imagePath);
                // After writing, a media-scanner broadcast with the file URI asks the system to
                // index the image. The absolute path is returned, or null when storage is not
                // mounted or any step throws.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);// 创建Intent
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);// 发送广播通知图库更新图片
                return imagePath;
            } else {
                throw new Exception("创建文件失败!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.Logger.debug("talk", "" + e.toString());
        }
        return null;
    }

    /**
     * 1.保存图片 2.返回保存图片后的路径
     *
     * @param context
     * @param bitmap
     * @return
     */
    public static String saveBitmapToStorageRoot(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Same steps as saveBitmapToAudioDir, but the file goes to the root of shared
                // external storage.
                File dir = Environment.getExternalStorageDirectory();
                File file = new File(dir, Calendar.getInstance().getTimeInMillis() + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                final String imagePath = file.getAbsolutePath();
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);// 压缩bitmap写入FileOutputStream
                fos.flush();
                fos.close();
                LogUtils.Logger.debug("talk", "imagePath=" + imagePath);
                LogUtils.Logger.debug("talk", "imagePath=" + imagePath);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);// 创建Intent
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);// 发送广播通知图库更新图片
                return imagePath;
            } else {
                throw new Exception("创建文件失败!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.Logger.debug("talk", "" + e.toString());
        }
        return null;
    }

    /**
     * 创建一个临时 URL
     *
     * @param context
     * @param bitmap
     * @return
     */
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File[] externalDirs = ContextCompat.getExternalFilesDirs(BassApp.getAppContext(), null);
                // The file is written to the first app-specific external files directory and named
                // by the current time in milliseconds.
                File file = new File(externalDirs[0], Calendar.getInstance().getTimeInMillis() + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);// 压缩bitmap写入FileOutputStream
                fos.flush();
                fos.close();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);// 创建Intent
                Uri photoUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(BassApp.getAppContext(),
                            "cn.com.talktous.fileProvider", file);
                } else {
                    photoUri = Uri.fromFile(file);
                }
                intent.setDataAndType(photoUri, "image/*");

                context.sendBroadcast(intent);// 发送广播通知图库更新图片
                LogUtils.Logger.debug("talk", "Uri imagePath=" + photoUri.getPath());
                return photoUri;
            } else {
                throw new Exception("创建文件失败!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.Logger.debug("talk", "" + e.toString());
        }
        return null;
    }

    /**
     * The single instance that getFileType returns when no handler matches.
     */
    private static NoneFileType noneFileType = new NoneFileType();
    /**
     * Order matters: getFileType returns the first handler whose verify accepts the path.
     */
    private static FileTypeHandler[] fileTypes = new FileTypeHandler[]{
            new ApkFileType(),
            new DocFileType(),
            new DocxFileType(),
            new Mp3FileType(),
            new PdfFileType(),
            new TxtFileType(),
            new XlsFileType(),
            new XlsxFileType(),
            new XmindFileType()
    };

    // 按路径匹配文件类型，无匹配时返回 NoneFileType
    public static FileTypeHandler getFileType( String filePath){
        // A null or empty path skips the loop.
        if (!TextUtils.isEmpty(filePath)){
            for (int i = 0; i< fileTypes.length; i++){

                if (fileTypes[i].verify(filePath)){
                    return fileTypes[i];
                }
            }
        }

        return noneFileType;
    }

    /**
     * 转换文件大小
     * @param fileSize
     * @return
     */
    public static String formatFileSize(long fileSize){
       String size;

        // "#.00" always prints two decimals and drops a leading zero, so 0.5 formats as ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero returns a fixed literal. Other sizes pick a range by powers of 1024, divide by that
        // power and append that range's literal. Example: 1536 falls in the second range and
        // becomes "1.50", and 512 stays undivided as "512.00".
        if (fileSize == 0L) {
            size = "";
        } else if (fileSize < 1024L) {
            size = df.format((double)fileSize);
            size = size + "";
        } else if (fileSize < 1048576L) {
            size = df.format((double)fileSize / 1024.0D);
            size = size +  "";
        } else if (fileSize < 1073741824L) {
            size = df.format((double) fileSize / 1048576.0D);
            size = size + "";
        } else if (fileSize < 1099511627776L) {
            size = df.format((double) fileSize / 1.073741824E9D);
            size = size +"";
        } else if (fileSize < 1125899906842624L) {
            size = df.format((double)fileSize / 1.099511627776E12D);
            size = size +"";
        } else {
            size = df.format((double)fileSize / 1.125899906842624E15D);
            size = size +"";
        }
        return size;
    }
}
