/*
 * Binds UserMoreAddressCurrentActivity's recycler view and save button into its fields. It gives
 * the save and back views debounced listeners that both forward to onClickView. unbind nulls the
 * fields and removes both listeners. It throws IllegalStateException if the bindings were already
 * cleared.
 */
package com.belvelor.android.us.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class UserMoreAddressCurrentActivity_ViewBinding<T extends UserMoreAddressCurrentActivity> implements Unbinder {
  protected T target;

  private View cannclBackView;

  /**
   * Kept only so unbind can detach this view's listener.
   */
  private View saveView;

  public UserMoreAddressCurrentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclrView = Utils.findRequiredViewAsType(source, R.id.mRecyclrView, "field 'mRecyclrView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'saveCityBtn' and method 'onClickView'");
    // The view found once is cast to TextView for saveCityBtn, so the field and the click target
    // are the same object.
    target.saveCityBtn = Utils.castView(view, R.id.save, "field 'saveCityBtn'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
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
    // target doubles as the bound flag: it is null only after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclrView = null;
    target.saveCityBtn = null;

    saveView.setOnClickListener(null);
    saveView = null;
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;

    this.target = null;
  }
}
