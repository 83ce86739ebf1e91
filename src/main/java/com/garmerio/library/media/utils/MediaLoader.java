/*
 * Queries the device media store for images or videos on a new background thread and groups each
 * row by the absolute path of the file's parent folder. Each loader fills a HashMap from folder
 * path to a list of MediaInfo and posts it to the activity's UI thread, where the callback, if not
 * null, receives it. A null cursor or any exception ends the thread without calling the callback;
 * exceptions are only printed. sortByModifiedTime is a separate helper that reorders one list
 * newest first.
 */
package com.garmerio.library.media.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.garmerio.library.media.bean.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MediaLoader {

    /**
     * Called on the UI thread; the map has an entry only for folders that had at least one row,
     * and is empty when the query returns no rows.
     */
    public interface MediaLoadCallback {
        void onMediaLoaded(HashMap<String, ArrayList<MediaInfo>> resultMap);
    }

    /**
     * Returns at once; each call starts its own thread, so two calls run in parallel and each
     * delivers its own map.
     */
    public static void loadImages(final Activity activity, final MediaLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final HashMap<String, ArrayList<MediaInfo>> resultMap = new HashMap<>();
                    String IMAGE_PROJECTION[] = {
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_MODIFIED,
                    };

                    Uri query_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Sorting by DATE_MODIFIED descending means rows, and so each folder's list,
                    // arrive newest first.
                    Cursor cursor = activity.getContentResolver().query(query_uri, IMAGE_PROJECTION, null,
                            null, MediaStore.Images.Media.DATE_MODIFIED + " desc");

                    // A null cursor means the query did not run; the thread ends here and the
                    // callback is never called.
                    if (cursor == null) {
                        return;
                    }

                    while (cursor.moveToNext()) {
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Integer division by 1024 truncates, so a 1500-byte image is recorded as
                        // 1 KB and anything under 1024 bytes as 0.
                        int fileSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024; //kb
                        String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        long modifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                        // The parent folder is the grouping key, e.g. /sdcard/DCIM/Camera/a.jpg
                        // goes under /sdcard/DCIM/Camera; a null path or one with no parent throws
                        // here and the whole load ends in the catch below.
                        String fileDirPath = new File(filePath).getParentFile().getAbsolutePath();
                        // The first row for a folder creates its list; later rows append to it,
                        // keeping the query's newest-first order.
                        if (resultMap.containsKey(fileDirPath)) {
                            resultMap.get(fileDirPath).add(MediaInfo.createPhotoInfo(filePath, fileSize, fileName, modifyTime));
                        } else {
                            ArrayList<MediaInfo> mediaInfos = new ArrayList<>();
                            mediaInfos.add(MediaInfo.createPhotoInfo(filePath, fileSize, fileName, modifyTime));
                            resultMap.put(fileDirPath, mediaInfos);
                        }
                    }

                    cursor.close();

                    // The map is complete and this thread no longer touches it, so the callback
                    // receives the finished map on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onMediaLoaded(resultMap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including one raised midway through the rows, is only printed
                    // and no partial result is delivered.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same flow as loadImages but for videos; when needThumbnail is true it runs one extra
     * thumbnail query per video row on the same background thread.
     */
    public static void loadVideos(final Activity activity, final boolean needThumbnail, final MediaLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final HashMap<String, ArrayList<MediaInfo>> resultMap = new HashMap<>();
                    String VIDEO_PROJECTION[] = {
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.VideoColumns.DURATION,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATE_MODIFIED,
                    };

                    Uri query_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Cursor cursor = activity.getContentResolver().query(query_uri, VIDEO_PROJECTION, null,
                            null, MediaStore.Video.Media.DATE_MODIFIED + " desc");

                    if (cursor == null) {
                        return;
                    }

                    while (cursor.moveToNext()) {
                        int vId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));//视频时长
                        // Kept as a long in truncated KB, e.g. 5,000,000 bytes gives 4882.
                        long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;  //kb
                        long modifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)); //秒

                        // A negative size from the store falls back to the file's length on disk
                        // in KB; File.length gives 0 for a missing file, so the size then becomes
                        // 0.
                        if (fileSize < 0) {
                            Log.e("dml", "this video size < 0 " + filePath);
                            fileSize = new File(filePath).length() / 1024;
                        }

                        String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        String thumbPath = "";
                        // Without thumbnails, thumbPath stays an empty string in the created
                        // MediaInfo.
                        if (needThumbnail) {//获取缩略图地址
                            String thumbColumns[] = new String[]{
                                    MediaStore.Video.Thumbnails._ID,
                                    MediaStore.Video.Thumbnails.DATA
                            };

                            // Finds thumbnail rows whose VIDEO_ID equals this video's _ID, passed
                            // as a bound argument.
                            Cursor thumbCursor = activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
                                    , thumbColumns
                                    , MediaStore.Video.Thumbnails.VIDEO_ID + "=?"
                                    , new String[]{vId + ""}, null);
                            // With several matching rows, the last one read decides: each row
                            // overwrites thumbPath and a missing file resets it to empty, so rows
                            // (exists, missing) give an empty string while (missing, exists) give
                            // the second path.
                            while (thumbCursor.moveToNext()) {
                                thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                                //判断文件是否存在,否则继续读取下一个
                                File file = new File(thumbPath);
                                if (!file.exists()) {
                                    thumbPath = "";
                                }
                            }

                            thumbCursor.close();
                        }

                        // Grouped by parent folder exactly as in loadImages, with the same failure
                        // on a path that has no parent.
                        String fileDirPath = new File(filePath).getParentFile().getAbsolutePath();
                        if (resultMap.containsKey(fileDirPath)) {
                            resultMap.get(fileDirPath).add(MediaInfo.createVideoInfo(filePath, thumbPath, duration, fileSize, fileName, modifyTime));
                        } else {
                            ArrayList<MediaInfo> mediaInfos = new ArrayList<>();
                            mediaInfos.add(MediaInfo.createVideoInfo(filePath, thumbPath, duration, fileSize, fileName, modifyTime));
                            resultMap.put(fileDirPath, mediaInfos);
                        }
                    }

                    cursor.close();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onMediaLoaded(resultMap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sorts the given list in place by modifiedTime, newest first; Collections.sort is stable, so
     * items with equal times keep their relative order.
     */
    public static void sortByModifiedTime(ArrayList<MediaInfo> resultList) {
        Collections.sort(resultList, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo p1, MediaInfo p2) {
                // Compares explicitly instead of subtracting; e.g. p1 at 100 and p2 at 200 returns
                // 1, so p2 is placed before p1.
                if (p2.modifiedTime > p1.modifiedTime) {
                    return 1;
                } else if (p2.modifiedTime < p1.modifiedTime) {
                    return -1;
                }

                return 0;
            }
        });
    }
}
