/*
 * ButterKnife-style binder for ScanCodeUnrecognizedActivity. The constructor looks up the warning
 * icon, the error text and the QR-content text, casts them into the activity's fields, and sends
 * back-button clicks to onClickView through a debouncing listener. Only the back view is kept so
 * that unbind can remove its listener. unbind then nulls every bound field and the target, and a
 * second call throws IllegalStateException.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class ScanCodeUnrecognizedActivity_ViewBinding<T extends ScanCodeUnrecognizedActivity> implements Unbinder {
    protected T target;

    private View cannclBackView;

    public ScanCodeUnrecognizedActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has a different
        // type, so a layout change fails at bind time instead of later.
        target.iconWarn = Utils.findRequiredViewAsType(source, R.id.icon_warn, "field 'iconWarn'", ImageView.class);
        target.errorMsgTxt = Utils.findRequiredViewAsType(source, R.id.errorMsg, "field 'errorMsgTxt'", TextView.class);
        target.qrCodeContent = Utils.findRequiredViewAsType(source, R.id.qr_code_content, "field 'qrCodeContent'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        cannclBackView = view;
        cannclBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.iconWarn = null;
        target.errorMsgTxt = null;
        target.qrCodeContent = null;

        cannclBackView.setOnClickListener(null);
        cannclBackView = null;

        this.target = null;
    }
}
