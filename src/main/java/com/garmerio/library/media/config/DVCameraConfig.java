/*
 * Holds camera capture options set through its Builder; being Serializable, the whole config can
 * be passed as an Intent or Bundle extra.
 */
package com.garmerio.library.media.config;

import com.garmerio.library.media.enumtype.DVMediaType;

import java.io.Serializable;

/**
 * Options of a camera capture, built with MediaPicker.cameraBuilder(): photo or video, the video's
 * longest duration in seconds, and the directory the capture is written to.
 */
public class DVCameraConfig implements Serializable {
    public boolean needCrop;
    public boolean useSystemCamera;
    /**
     * Defaults give a square 1:1 crop aspect, while outputX and outputY stay 0 until setCropSize
     * sets them.
     */
    public int aspectX = 1, aspectY = 1, outputX, outputY;
    public DVMediaType mediaType = DVMediaType.PHOTO;
    public int maxDuration = 15;
    public boolean flashLight;
    public String outputDir;

    public static class Builder {
        /**
         * The builder fills this single instance created with it, so every setter writes straight
         * into the object build returns.
         */
        private final DVCameraConfig config = new DVCameraConfig();

        public Builder setNeedCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder setUseSystemCamera(boolean useSystemCamera) {
            config.useSystemCamera = useSystemCamera;
            return this;
        }

        public Builder setCropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public Builder setMediaType(DVMediaType mediaType) {
            config.mediaType = mediaType;
            return this;
        }

        public Builder setMaxDuration(int seconds) {
            config.maxDuration = seconds;
            return this;
        }

        public Builder setFlashLight(boolean flashLight) {
            config.flashLight = flashLight;
            return this;
        }

        public Builder setOutputDir(String outputDir) {
            config.outputDir = outputDir;
            return this;
        }

        /**
         * Returns that same instance, not a copy: calling build twice gives one shared object, and
         * setters used after build still change it.
         */
        public DVCameraConfig build() {
            return config;
        }
    }
}
