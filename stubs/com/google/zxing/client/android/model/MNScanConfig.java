// Stand-in for MNZXingCode's MNScanConfig (com.google.zxing.client.android.model, not served): the scan view's settings.
package com.google.zxing.client.android.model;

import java.io.Serializable;

public class MNScanConfig implements Serializable {

    private boolean showPhotoAlbum;
    private boolean showBeep;
    private boolean showVibrate;
    private boolean showZoomController;
    private String scanColor;
    private String scanHintText;
    private int gridScanLineColumn;

    /**
     * Only the colour and hint text can be read back from this stub's config; the library's config
     * also has getters for its other options.
     */
    private MNScanConfig(Builder builder) {
        showPhotoAlbum = builder.showPhotoAlbum;
        showBeep = builder.showBeep;
        showVibrate = builder.showVibrate;
        showZoomController = builder.showZoomController;
        scanColor = builder.scanColor;
        scanHintText = builder.scanHintText;
        gridScanLineColumn = builder.gridScanLineColumn;
    }

    public String getScanColor() {
        return scanColor;
    }

    public String getScanHintText() {
        return scanHintText;
    }

    public static class Builder {
        private boolean showPhotoAlbum = true;
        private boolean showBeep = true;
        private boolean showVibrate = true;
        private boolean showZoomController = true;
        private String scanColor;
        private String scanHintText;
        private int gridScanLineColumn;

        public MNScanConfig builder() {
            return new MNScanConfig(this);
        }

        public Builder isShowPhotoAlbum(boolean showPhotoAlbum) {
            this.showPhotoAlbum = showPhotoAlbum;
            return this;
        }

        public Builder isShowBeep(boolean showBeep) {
            this.showBeep = showBeep;
            return this;
        }

        public Builder isShowVibrate(boolean showVibrate) {
            this.showVibrate = showVibrate;
            return this;
        }

        public Builder isShowZoomController(boolean showZoomController) {
            this.showZoomController = showZoomController;
            return this;
        }

        public Builder setScanColor(String scanColor) {
            this.scanColor = scanColor;
            return this;
        }

        public Builder setScanHintText(String scanHintText) {
            this.scanHintText = scanHintText;
            return this;
        }

        public Builder setGridScanLineColumn(int gridScanLineColumn) {
            this.gridScanLineColumn = gridScanLineColumn;
            return this;
        }
    }
}
