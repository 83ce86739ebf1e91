// Stand-in for x
package com.google.zxing.client.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScanSurfaceView extends FrameLayout {
    public ScanSurfaceView(Context context) { super(context); }
    public ScanSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }
}
