/*
 * Reports new screenshots and screen recordings. attach registers one observer on the external
 * image table and one on the video table. Each change runs check on the main thread, and check
 * reads the newest row of that table. It calls the listener when that row is fresh, not yet
 * reported, and has a path holding a keyword. The single instance holds all state, so only the
 * last attached screen is watched, and setListener may be called before or after attach.
 */
package screen.capture.monitor;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store while a screen is attached: a picture or video added in the last few
 * seconds whose path names a screenshot or screen recording is reported to the listener.
 */
public enum ScreenCaptureMonitor {
    INSTANCE;

    /**
     * Matched as substrings of the lower-cased path, so any folder or file name that holds one
     * counts.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture",
            "screen_capture", "screenrecord", "screen_record", "screenrecorder", "截屏", "录屏"};
    private static final long MAX_AGE_SECONDS = 10;

    private ContentResolver resolver;
    private ContentObserver imageObserver;
    private ContentObserver videoObserver;
    private OnScreenCaptureListener listener;
    /**
     * The path last reported, shared by both observers, so repeated change notices for one file
     * report it once.
     */
    private String lastPath;

    /**
     * Starts watching for the given screen; a screen attached before is let go.
     */
    public void attach(Activity activity) {
        // Unregisters the earlier observers first, so attaching twice never leaves two pairs
        // registered.
        detach();
        resolver = activity.getContentResolver();
        Handler handler = new Handler(Looper.getMainLooper());
        imageObserver = new CaptureObserver(handler, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image");
        videoObserver = new CaptureObserver(handler, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video");
        // true also delivers changes for descendant URIs, such as a single new row's URI.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);
        resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver);
    }

    public void detach() {
        if (resolver != null) {
            resolver.unregisterContentObserver(imageObserver);
            resolver.unregisterContentObserver(videoObserver);
            // resolver doubles as the attached flag that check tests before it queries.
            resolver = null;
        }
    }

    public void setListener(OnScreenCaptureListener listener) {
        this.listener = listener;
    }

    private void check(Uri contentUri, String kind) {
        if (resolver == null) {
            return;
        }
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = resolver.query(contentUri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // DATE_ADDED is in seconds, so the clock is cut to seconds. A row added at 100 when
            // now is 111 is 11 seconds old and is skipped.
            long now = System.currentTimeMillis() / 1000;
            if (path == null || path.equals(lastPath) || now - added > MAX_AGE_SECONDS) {
                return;
            }
            String lower = path.toLowerCase();
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    lastPath = path;
                    if (listener != null) {
                        listener.onCapture(kind + ":" + path);
                    }
                    return;
                }
            }
        } catch (RuntimeException e) {
            // Without read access to the media store nothing can be watched.
        }
    }

    private class CaptureObserver extends ContentObserver {
        private final Uri contentUri;
        private final String kind;

        CaptureObserver(Handler handler, Uri contentUri, String kind) {
            super(handler);
            this.contentUri = contentUri;
            this.kind = kind;
        }

        @Override
        public void onChange(boolean selfChange) {
            check(contentUri, kind);
        }
    }
}
