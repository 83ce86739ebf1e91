/*
 * Binds the title, month label, empty view and list of a TransferRecordActivity by id, and sends
 * taps on the month label and the back view to its onClickView. unbind nulls those fields, removes
 * both listeners and drops the target, and throws if it is called again.
 */
package com.belvelor.android.us.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class TransferRecordActivity_ViewBinding<T extends TransferRecordActivity> implements Unbinder {
    protected T target;
    private View selectedDataView;
    private View cancelBackView;

    public TransferRecordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
        
        // The month label is both a field and a click source, so one lookup serves both and the
        // view is then cast to TextView.
        View view = Utils.findRequiredView(source, R.id.selectedData, "field 'selectedData' and method 'onClickView'");
        target.selectedData = Utils.castView(view, R.id.selectedData, "field 'selectedData'", TextView.class);
        selectedDataView = view;
        // Debounced, so a quick double tap on the label opens one date picker, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        
        cancelBackView = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        cancelBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
    }

    /**
     * Clears the fields first, then the listeners, and the target last; a null target means unbind
     * has already run.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.selectedData = null;
        target.noDataView = null;
        target.mRecyclerView = null;

        selectedDataView.setOnClickListener(null);
        selectedDataView = null;
        cancelBackView.setOnClickListener(null);
        cancelBackView = null;

        this.target = null;
    }
}
