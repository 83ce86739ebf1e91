/*
 * Binds the location screen's map, search bar, result list and footer into LocationActivity
 * fields. Clicks from six of those views go to the single target.onClickView(View), which must
 * branch on view id. Each of the six is both a field and a click target, so each is fetched once
 * and cast before its listener is set, and is also kept privately for unbind. unbind nulls all
 * fifteen fields, removes the six listeners and then clears target, so a second call throws.
 */
package com.belvelor.android.us.message;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.amap.api.maps2d.MapView;

/**
 * Generic over subclasses, so the same binder fills the fields those subclasses inherit.
 */
public class LocationActivity_ViewBinding<T extends LocationActivity> implements Unbinder {

    protected T target;
    /**
     * The six click targets, held only so unbind can detach their listeners.
     */
    private View viewBack;
    private View viewSendLocation;
    private View viewDefaultSearchLayout;
    private View viewBackListLayout;
    private View viewDelete;
    private View viewCancel;

    public LocationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Any missing id throws immediately, naming the field, so the layout must contain every
        // view listed here.
        target.mapLayout = Utils.findRequiredViewAsType(source, R.id.mapLayout, "field 'mapLayout'", RelativeLayout.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        // The back and send views share onClickView with the search controls further down.
        view = Utils.findRequiredView(source, R.id.mBack, "field 'mBack' and method 'onClickView'");
        target.mBack = Utils.castView(view, R.id.mBack, "field 'mBack'", TextView.class);
        viewBack = view;
        // The debouncing listener ignores a repeat tap that arrives before the previous click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mSendLocation, "field 'mSendLocation' and method 'onClickView'");
        target.mSendLocation = Utils.castView(view, R.id.mSendLocation, "field 'mSendLocation'", TextView.class);
        viewSendLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mLocationLayout = Utils.findRequiredViewAsType(source, R.id.mLocationLayout, "field 'mLocationLayout'", RelativeLayout.class);
        // defaultSearchLayout and backListLayout receive clicks as well, so they are more than
        // containers here.
        view = Utils.findRequiredView(source, R.id.defaultSearchLayout, "field 'defaultSearchLayout' and method 'onClickView'");
        target.defaultSearchLayout = Utils.castView(view, R.id.defaultSearchLayout, "field 'defaultSearchLayout'", LinearLayout.class);
        viewDefaultSearchLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.backListLayout, "field 'backListLayout' and method 'onClickView'");
        target.backListLayout = Utils.castView(view, R.id.backListLayout, "field 'backListLayout'", ImageView.class);
        viewBackListLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.editTextsSearchLayout = Utils.findRequiredViewAsType(source, R.id.editTextsSearchLayout, "field 'editTextsSearchLayout'", LinearLayout.class);
        target.rl_search_input_layout = Utils.findRequiredViewAsType(source, R.id.rl_search_input_layout, "field 'rl_search_input_layout'", RelativeLayout.class);
        target.etSearchInput = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'etSearchInput'", AppCompatEditText.class);
        // The search bar's clear and cancel controls are routed to the same handler.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onClickView'");
        target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle' and method 'onClickView'");
        target.tv_cancle = Utils.castView(view, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // These views are bound without listeners, so only unbind touches them again here.
        target.scrollView = Utils.findRequiredViewAsType(source, com.iBookStar.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mFooterLayout = Utils.findRequiredViewAsType(source, R.id.mFooterLayout, "field 'mFooterLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, because this.target is set to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields releases the view references the activity holds.
        target.mapLayout = null;
        target.mapView = null;
        target.mBack = null;
        target.mSendLocation = null;
        target.mLocationLayout = null;
        target.defaultSearchLayout = null;
        target.backListLayout = null;
        target.editTextsSearchLayout = null;
        target.rl_search_input_layout = null;
        target.etSearchInput = null;
        target.iv_delete = null;
        target.tv_cancle = null;
        target.scrollView = null;
        target.mRecyclerView = null;
        target.mFooterLayout = null;

        // Each listener is removed before its reference is cleared, since the call needs the
        // reference to be non-null.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSendLocation.setOnClickListener(null);
        viewSendLocation = null;
        viewDefaultSearchLayout.setOnClickListener(null);
        viewDefaultSearchLayout = null;
        viewBackListLayout.setOnClickListener(null);
        viewBackListLayout = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        // Cleared last, which is what makes any later unbind call throw.
        this.target = null;
    }
}
