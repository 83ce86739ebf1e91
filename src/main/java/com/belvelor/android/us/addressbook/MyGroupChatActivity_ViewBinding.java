/*
 * Fills MyGroupChatActivity's view fields by id and routes taps on the back icon to its click
 * method; unbind clears those fields and the listener.
 */
package com.belvelor.android.us.addressbook;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class MyGroupChatActivity_ViewBinding<T extends MyGroupChatActivity> implements Unbinder {
	protected T target;

	private View ivBackView;



	/**
	 * Each findRequired call throws if the id is missing from the source view, so a layout without
	 * any of these views fails here.
	 */
	public MyGroupChatActivity_ViewBinding(final T target, View source) {
		this.target = target;


		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		// The title and back ids come from com.iBookStar.R and the rest from cn.com.talktous.R,
		// the same as the activity's annotations.
		target.tvTitle = Utils.findRequiredViewAsType(source, com.iBookStar.R.id.tv_title, "field 'tvTitle'", TextView.class);
		View view = Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "field 'ivBack' and method 'click'");
		target.ivBack = Utils.castView(view, com.iBookStar.R.id.iv_back, "field 'ivBack'", ImageView.class);
		ivBackView = view;
		// The debouncing listener ignores further taps until the main thread has handled a reset
		// it posts, so a quick double tap calls click once.
		ivBackView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		target.tvNetTip = Utils.findRequiredViewAsType(source, R.id.tv_net_tip, "field 'tvNetTip'", TextView.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of clearing fields again.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.recyclerView = null;
		target.tvTitle = null;
		target.ivBack = null;
		target.tvNetTip = null;
		target.swipeRefreshLayout = null;

		// Removes the listener that holds target, so the view no longer points back at the
		// activity.
		ivBackView.setOnClickListener(null);
		ivBackView = null;

	}
}
