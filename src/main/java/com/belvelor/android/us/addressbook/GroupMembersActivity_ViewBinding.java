/*
 * Connects GroupMembersActivity's grid, scroll view and search bar fields to an inflated layout.
 * Clicks on the search bar and back button go to onClickView through debouncing listeners that
 * ignore rapid repeats. findRequiredView throws when an id is missing from the layout. unbind
 * clears the fields and listeners; a second call throws IllegalStateException because target is
 * already null.
 */
package com.belvelor.android.us.addressbook;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class GroupMembersActivity_ViewBinding<T extends GroupMembersActivity> implements Unbinder {
    protected T target;

    /**
     * These two View fields are kept only so unbind can detach the click listeners.
     */
    private View viewSearchInput;
    private View viewBack;

    public GroupMembersActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        View searchInputView;
        searchInputView = Utils.findRequiredView(source, R.id.ll_search_input_layout, "field 'llSearchInputLayout' and method 'onClickView'");
        target.llSearchInputLayout = Utils.castView(searchInputView, R.id.ll_search_input_layout, "field 'llSearchInputLayout'", LinearLayout.class);
        viewSearchInput = searchInputView;
        searchInputView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        View backView;
        // The back button has no field on the activity; it is looked up only to attach its click
        // listener.
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickView'");
        viewBack = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.scrollView = null;
        target.llSearchInputLayout = null;


        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        viewSearchInput.setOnClickListener(null);
        viewSearchInput = null;
        viewBack.setOnClickListener(null);
        viewBack = null;


        this.target = null;
    }
}
