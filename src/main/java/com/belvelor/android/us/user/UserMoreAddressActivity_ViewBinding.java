/*
 * Binds UserMoreAddressActivity's views and clicks. The constructor stores the recycler view and
 * the address text into the activity's fields, and sends clicks on the back button and the
 * current-location row through debounced listeners to onClickView, which tells them apart by view
 * id. unbind clears those fields and listeners, and throws IllegalStateException if the bindings
 * are already cleared. Each lookup throws if its id is missing from the source view.
 */
package com.belvelor.android.us.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class UserMoreAddressActivity_ViewBinding<T extends UserMoreAddressActivity> implements Unbinder {
  /**
   * Non-null until unbind; its null value is how a repeated unbind is detected.
   */
  protected T target;

  private View cannclBackView;

  private View currentLocationLayoutView;

  public UserMoreAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclrView = Utils.findRequiredViewAsType(source, R.id.mRecyclrView, "field 'mRecyclrView'", RecyclerView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.userAddress, "field 'userAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.currentLocationLayout, "method 'onClickView'");
    currentLocationLayoutView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclrView = null;
    target.userAddress = null;

    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    currentLocationLayoutView.setOnClickListener(null);
    currentLocationLayoutView = null;

    this.target = null;
  }
}
