/*
 * Binds the address-book RecyclerView to SelectForwardActivity's field and sends taps on the back
 * icon and on the search input area to its onClick. The constructor must run before unbind, and
 * unbind works only once.
 */
package com.belvelor.android.us.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class SelectForwardActivity_ViewBinding<T extends SelectForwardActivity> implements Unbinder {
    protected T target;

    private View viewIvBack;

    private View viewRlSearchInputSeat;

    public SelectForwardActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.addressBookLayout = Utils.findRequiredViewAsType(source, R.id.address_booklayout, "field 'addressBookLayout'", RecyclerView.class);
        View view;
        // The back icon's ID comes from the com.iBookStar.R class rather than cn.com.talktous.R.
        // The inflated layout must still contain it, or the lookup throws.
        view = Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_search_input_seat, "method 'onClick'");
        viewRlSearchInputSeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.addressBookLayout = null;

        // Removing the listeners releases their captured reference to the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewRlSearchInputSeat.setOnClickListener(null);
        viewRlSearchInputSeat = null;

        this.target = null;
    }
}
