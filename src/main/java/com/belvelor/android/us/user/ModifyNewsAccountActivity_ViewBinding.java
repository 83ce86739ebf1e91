/*
 * Wires ModifyNewsAccountActivity to its layout. The constructor finds the two input fields and
 * the confirm and cancel views in the source view, stores them on the target, and routes both
 * clicks to onClickView. unbind undoes this and may run only once.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class ModifyNewsAccountActivity_ViewBinding<T extends ModifyNewsAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View viewSureModify;

  private View viewCannclBack;

  public ModifyNewsAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequiredView variants throw with the given description if the id is missing or of
    // the wrong type, so a layout change fails at bind time.
    target.firstNewsAccount = Utils.findRequiredViewAsType(source, R.id.firstNewsAccount, "field 'firstNewsAccount'", EditText.class);
    target.twoNewsAccount = Utils.findRequiredViewAsType(source, R.id.twoNewsAccount, "field 'twoNewsAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sureModify, "field 'sureModify' and method 'onClickView'");
    target.sureModify = Utils.castView(view, R.id.sureModify, "field 'sureModify'", TextView.class);
    viewSureModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    viewCannclBack = view;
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
    // A second unbind throws because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.firstNewsAccount = null;
    target.twoNewsAccount = null;
    target.sureModify = null;

    viewSureModify.setOnClickListener(null);
    viewSureModify = null;
    viewCannclBack.setOnClickListener(null);
    viewCannclBack = null;

    this.target = null;
  }
}
