/*
 * Binds ScanQrCodeActivity's scan view into mScanSurfaceView and sends debounced clicks on
 * cannclBack and btn_album to onClickView. unbind undoes this in reverse, and a second call
 * throws.
 */
package com.belvelor.android.us.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.google.zxing.client.android.view.ScanSurfaceView;

public class ScanQrCodeActivity_ViewBinding<T extends ScanQrCodeActivity> implements Unbinder {
    protected T target;
    private View cancelBackView;
    private View albumView;

    public ScanQrCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.mScanSurfaceView = Utils.findRequiredViewAsType(source, R.id.scan_surface_view, "field 'mScanSurfaceView'", ScanSurfaceView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        cancelBackView = view;
        // DebouncingOnClickListener drops clicks that arrive too quickly after one another, so
        // double taps do not finish the activity or open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_album, "method 'onClickView'");
        albumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind fails here instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mScanSurfaceView = null;

        // The listeners are detached so the views no longer hold a reference to the activity.
        cancelBackView.setOnClickListener(null);
        cancelBackView = null;
        albumView.setOnClickListener(null);
        albumView = null;

        this.target = null;
    }
}
