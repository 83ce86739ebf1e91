// Plain stand-in for MNZXingCode's ScanSurfaceView (com.google.zxing.client.android.view, not served; the camera is a device): its frame is the picture named by the setting talktous.scan.image, decoded by zxing core.
package com.google.zxing.client.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.client.android.model.MNScanConfig;
import com.google.zxing.client.android.other.OnScanCallback;
import com.google.zxing.client.android.utils.ZXingUtils;

public class ScanSurfaceView extends FrameLayout {

    private MNScanConfig scanConfig = new MNScanConfig.Builder().builder();
    private OnScanCallback onScanCallback;
    private final TextView hintView;
    private final TextView resultPointView;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanning;

    public ScanSurfaceView(Context context) {
        this(context, null);
    }

    public ScanSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        resultPointView = new TextView(context);
        resultPointView.setTextColor(Color.WHITE);
        resultPointView.setGravity(Gravity.CENTER);
        resultPointView.setVisibility(GONE);
        addView(resultPointView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The activity goes unused here, while the library's init takes the activity to set up its
     * camera.
     */
    public void init(Activity activity) {
        scanConfig = new MNScanConfig.Builder().builder();
    }

    public void setScanConfig(MNScanConfig config) {
        scanConfig = config != null ? config : new MNScanConfig.Builder().builder();
        hintView.setText(scanConfig.getScanHintText());
        invalidate();
    }

    public void setOnScanCallback(OnScanCallback callback) {
        onScanCallback = callback;
    }

    /**
     * Each call decodes one picture, on the calling thread, and with talktous.scan.image unset
     * nothing is ever reported; the library's camera keeps delivering frames until a code is
     * found.
     */
    public void onResume() {
        scanning = true;
        resultPointView.setVisibility(GONE);
        String image = System.getProperty("talktous.scan.image");
        if (image == null || image.isEmpty()) {
            return;
        }
        Bitmap frame = ZXingUtils.readPicture(image);
        if (frame == null) {
            if (onScanCallback != null) {
                onScanCallback.onFail("camera frame unreadable: " + image);
            }
            return;
        }
        String text = ZXingUtils.syncDecodeQRCode(frame);
        if (text != null) {
            handleDecode(text, frame);
        }
    }

    public void onPause() {
        scanning = false;
    }

    public void onDestroy() {
        scanning = false;
        onScanCallback = null;
    }

    public void restartScan() {
        if (onScanCallback != null) {
            onScanCallback.onRestartScan();
        }
        onResume();
    }

    public boolean isResultPointViewShow() {
        return resultPointView.getVisibility() == VISIBLE;
    }

    public void hideResultPointView() {
        resultPointView.setVisibility(GONE);
    }

    private void handleDecode(String text, Bitmap barcode) {
        if (!scanning) {
            return;
        }
        scanning = false;
        resultPointView.setText(text);
        resultPointView.setVisibility(VISIBLE);
        if (onScanCallback != null) {
            onScanCallback.onStopScan();
            onScanCallback.onScanSuccess(text, barcode);
        }
    }

    /**
     * Of the settings, only the colour shows here, on a still square frame; the library's
     * viewfinder also animates a scan line and honours the beep, vibrate, zoom and grid options.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        int color = Color.GREEN;
        if (scanConfig.getScanColor() != null && !scanConfig.getScanColor().isEmpty()) {
            try {
                color = Color.parseColor(scanConfig.getScanColor());
            } catch (IllegalArgumentException ignored) {
                // keeps the default colour
            }
        }
        framePaint.setColor(color);
        canvas.drawRect(left, top, left + size, top + size, framePaint);
    }
}
