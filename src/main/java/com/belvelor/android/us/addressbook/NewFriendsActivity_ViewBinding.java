/*
 * Fills NewFriendsActivity's view fields by id and routes taps on both the back icon and the
 * header's right text to the same click method, which tells them apart by view id. unbind clears
 * the fields and both listeners.
 */
package com.belvelor.android.us.addressbook;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class NewFriendsActivity_ViewBinding<T extends NewFriendsActivity> implements Unbinder {
	protected T target;

	private View ivBackView;

	private View tvHeaderRightView;



	public NewFriendsActivity_ViewBinding(final T target, View source) {
		this.target = target;


		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		// The back id comes from com.iBookStar.R while the others come from cn.com.talktous.R, the
		// same as the activity's annotations.
		View view = Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "field 'ivBack' and method 'click'");
		target.ivBack = Utils.castView(view, com.iBookStar.R.id.iv_back, "field 'ivBack'", ImageView.class);
		ivBackView = view;
		ivBackView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		// A separate local keeps this view so its own listener can be removed in unbind.
		View view1 = Utils.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight' and method 'click'");
		target.tvHeaderRight = Utils.castView(view1, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
		tvHeaderRightView = view1;
		tvHeaderRightView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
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

		target.recyclerView = null;
		target.ivBack = null;
		target.tvHeaderRight = null;

		// Both listeners are removed so neither view keeps a reference to the activity.
		ivBackView.setOnClickListener(null);
		ivBackView = null;

		tvHeaderRightView.setOnClickListener(null);
		tvHeaderRightView = null;

	}
}
