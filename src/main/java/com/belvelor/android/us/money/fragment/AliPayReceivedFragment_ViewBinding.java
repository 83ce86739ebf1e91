/*
 * Connects the two view fields of AliPayReceivedFragment to views found by id under the given
 * root, and unbind sets them back to null.
 */
package com.belvelor.android.us.money.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class AliPayReceivedFragment_ViewBinding<T extends AliPayReceivedFragment> implements Unbinder {
    protected T target;

    public AliPayReceivedFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a second unbind throw
        // IllegalStateException instead of running again.
        this.target = null;

        target.noDataView = null;
        target.mRecycler = null;
    }
}
