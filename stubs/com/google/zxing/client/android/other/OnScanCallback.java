// Stand-in for MNZXingCode's OnScanCallback (com.google.zxing.client.android.other, not served): scan results of ScanSurfaceView.
package com.google.zxing.client.android.other;

import android.graphics.Bitmap;

public interface OnScanCallback {

    void onScanSuccess(String resultTxt, Bitmap barcode);

    void onStopScan();

    void onFail(String msg);

    void onRestartScan();
}
