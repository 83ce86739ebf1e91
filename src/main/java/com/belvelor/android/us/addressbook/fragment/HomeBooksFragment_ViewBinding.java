/*
 * Wires a HomeBooksFragment to its inflated view. The constructor fills the fragment's
 * addressBookLayout field and attaches debounced click listeners to iv_search and iv_add, and both
 * listeners call target.onClickView with the clicked view. The binding keeps the target and both
 * views so that unbind can detach the listeners and clear every reference, which means unbind must
 * follow construction.
 */
package com.belvelor.android.us.addressbook.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.us.widget.addressbook.AddressBookLayout;

/**
 * Binds the address book tab's list and routes clicks on iv_search and iv_add to onClickView.
 */
public class HomeBooksFragment_ViewBinding<T extends HomeBooksFragment> implements Unbinder {
    protected T target;

    /**
     * These fields are kept only so that unbind can remove the listeners set in the constructor.
     */
    private View searchView;
    private View addView;

    public HomeBooksFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.addressBookLayout = Utils.findRequiredViewAsType(source, R.id.addressBookLayout, "field 'addressBookLayout'", AddressBookLayout.class);
        searchView = Utils.findRequiredView(source, R.id.iv_search, "method 'onClickView'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        addView = Utils.findRequiredView(source, R.id.iv_add, "method 'onClickView'");
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second unbind throws here and each binding
        // allows only one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.addressBookLayout = null;
        searchView.setOnClickListener(null);
        searchView = null;
        addView.setOnClickListener(null);
        addView = null;
        this.target = null;
    }
}
