/*
 * Holds album picker options filled through its Builder, which writes into one instance; being
 * Serializable, the finished config can travel as an Intent or Bundle extra.
 */
package com.garmerio.library.media.config;

import com.garmerio.library.media.enumtype.DVMediaType;

import java.io.Serializable;

/**
 * Options of the album picker, built with MediaPicker.builder(). The picker honours mediaType,
 * multiSelect, maxCount, maxFileSize and outputDir; the colours, texts and icon describe its bars.
 */
public class DVListConfig implements Serializable {
    public boolean showCamera;
    /**
     * A limit of 9 picks applies until setMaxCount changes it.
     */
    public int maxCount = 9;
    public int selectMode = 1;
    /**
     * Colours are packed ARGB ints; this default is fully opaque white.
     */
    public int listBackgroundColor = 0xffffffff;
    public int columnCount = 3;
    /**
     * Multi-select is on by default, so a picker left at defaults allows several picks up to
     * maxCount.
     */
    public boolean multiSelect = true;
    /**
     * Photos only unless setMediaType picks VIDEO or ALL.
     */
    public DVMediaType mediaType = DVMediaType.PHOTO;
    public boolean preview;
    public int backIcon;
    public String allImagesText;
    public int titleBarColor;
    public int statusBarColor;
    public String albumText;
    public int albumTextColor;
    public int titleTextColor;
    public String confirmText;
    public int confirmBackground;
    public int confirmTextColor;
    /**
     * Crop and compress stay off unless their setters turn them on.
     */
    public boolean crop;
    /**
     * Starts at 0, the no-limit value, so no file is left out by size until setMaxFileSize sets a
     * limit.
     */
    public long maxFileSize;
    /**
     * Stays null unless setOutputDir is called.
     */
    public String outputDir;
    public boolean compress;

    public static class Builder {
        /**
         * Every setter writes into this one instance and returns the builder, so calls chain, e.g.
         * new DVListConfig.Builder().setMaxCount(3).setMultiSelect(false).build().
         */
        private final DVListConfig config = new DVListConfig();

        public Builder setShowCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        /** A count of -1 or 0 sets no limit. */
        public Builder setMaxCount(int maxCount) {
            // The value is stored as given with no range check.
            config.maxCount = maxCount;
            return this;
        }

        public Builder setSelectMode(int selectMode) {
            config.selectMode = selectMode;
            return this;
        }

        public Builder setListBackgroundColor(int color) {
            config.listBackgroundColor = color;
            return this;
        }

        public Builder setColumnCount(int columnCount) {
            config.columnCount = columnCount;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder setMediaType(DVMediaType mediaType) {
            config.mediaType = mediaType;
            return this;
        }

        public Builder setPreview(boolean preview) {
            config.preview = preview;
            return this;
        }

        public Builder setBackIcon(int backIcon) {
            config.backIcon = backIcon;
            return this;
        }

        public Builder setAllImagesText(String text) {
            config.allImagesText = text;
            return this;
        }

        public Builder setTitleBarColor(int color) {
            config.titleBarColor = color;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder setAlbumText(String text) {
            config.albumText = text;
            return this;
        }

        public Builder setAlbumTextColor(int color) {
            config.albumTextColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder setConfirmText(String text) {
            config.confirmText = text;
            return this;
        }

        public Builder setConfirmBackground(int background) {
            config.confirmBackground = background;
            return this;
        }

        public Builder setConfirmTextColor(int color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder setCrop(boolean crop) {
            config.crop = crop;
            return this;
        }

        /** Files larger than this many bytes are left out; 0 sets no limit. */
        public Builder setMaxFileSize(long maxFileSize) {
            config.maxFileSize = maxFileSize;
            return this;
        }

        public Builder setOutputDir(String outputDir) {
            config.outputDir = outputDir;
            return this;
        }

        public Builder setCompress(boolean compress) {
            config.compress = compress;
            return this;
        }

        /**
         * Returns the builder's instance itself, so later setter calls or a second build act on
         * the same config object.
         */
        public DVListConfig build() {
            return config;
        }
    }
}
