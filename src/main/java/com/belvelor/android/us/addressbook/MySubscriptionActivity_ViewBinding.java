/*
 * Fills MySubscriptionActivity's emptyView and mRecyclerView fields by id and routes taps on the
 * cannclBack view to onClickView; unbind clears the fields and that listener.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;

public class MySubscriptionActivity_ViewBinding<T extends MySubscriptionActivity> implements Unbinder {
	protected T target;

	private View cancelBackView;



	public MySubscriptionActivity_ViewBinding(final T target, View source) {
		this.target = target;


		target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
		// The back view is held only by this binding, since the activity has no field for it, so
		// unbind can take its listener off.
		View view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
		cancelBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickView(p0);
			}
		});

	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of clearing fields again.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.emptyView = null;
		target.mRecyclerView = null;

		// Removing the listener drops the lambda's reference to target.
		cancelBackView.setOnClickListener(null);
		cancelBackView = null;

	}
}
