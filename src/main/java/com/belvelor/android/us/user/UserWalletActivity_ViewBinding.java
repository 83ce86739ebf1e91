/*
 * Binds the activity's BridgeWebView field from the inflated view when constructed and clears it
 * on unbind; target is nulled after the first unbind, so a second call throws.
 */
package com.belvelor.android.us.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class UserWalletActivity_ViewBinding<T extends UserWalletActivity> implements Unbinder {
    protected T target;

    public UserWalletActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if no view with this id exists or it is not a BridgeWebView.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", BridgeWebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;

        this.target = null;
    }
}
