/*
 * Connects MobileContactAccountActivity's list and back icon to an inflated layout and sends back
 * clicks, debounced against rapid repeats, to the activity's click method. findRequiredView throws
 * when an id is missing. unbind clears both fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.belvelor.android.us.addressbook;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class MobileContactAccountActivity_ViewBinding<T extends MobileContactAccountActivity> implements Unbinder {
    protected T target;

    private View viewBack;

    public MobileContactAccountActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View backView;
        // The back id comes from another resource class, but the view must still be in this layout
        // or the lookup throws.
        backView = Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "field 'ivBack' and method 'click'");
        target.ivBack = Utils.castView(backView, com.iBookStar.R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.ivBack = null;


        // The listener is removed before the reference is dropped, so the view stops calling into
        // the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;


        this.target = null;
    }
}
