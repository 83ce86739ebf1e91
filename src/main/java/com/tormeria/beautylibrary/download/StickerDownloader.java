package com.tormeria.beautylibrary.download;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Sticker downloads of the beauty library, kept by tag so that they can be cancelled.
 */
public class StickerDownloader {
    private static StickerDownloader instance;
    private final Map<String, Future<?>> running = new HashMap<>();

    public static synchronized StickerDownloader getInstance() {
        if (instance == null) {
            instance = new StickerDownloader();
        }
        return instance;
    }

    public synchronized void cancel(String tag) {
        Future<?> task = running.remove(tag);
        if (task != null) {
            task.cancel(true);
        }
    }
}
