/*
 * Binds ModifyAccountActivity's three views and sends debounced clicks on the cancel and modify
 * buttons to onClickView. unbind clears the fields, detaches both listeners and throws if the
 * binding is already cleared.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class ModifyAccountActivity_ViewBinding<T extends ModifyAccountActivity> implements Unbinder {
  protected T target;

  /**
   * The cancel and modify views have no fields on the activity, so these references are the only
   * way unbind can reach them and remove their listeners.
   */
  private View cannclBackView;

  private View modifyAccountView;

  public ModifyAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if its id is missing or has the wrong view type.
    target.userAccountName = Utils.findRequiredViewAsType(source, R.id.userAccountName, "field 'userAccountName'", TextView.class);
    target.editNewsAcountLayout = Utils.findRequiredViewAsType(source, R.id.editNewsAcountLayout, "field 'editNewsAcountLayout'", LinearLayout.class);
    target.editNewsAcountCount = Utils.findRequiredViewAsType(source, R.id.editNewsAcountCount, "field 'editNewsAcountCount'", TextView.class);
    // The description names only the method, because this view is not stored on the target.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modifyAccount, "method 'onClickView'");
    modifyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    target.userAccountName = null;
    target.editNewsAcountLayout = null;
    target.editNewsAcountCount = null;

    // Removing the listeners drops the captured target from the views, so they no longer keep the
    // activity reachable.
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    modifyAccountView.setOnClickListener(null);
    modifyAccountView = null;

    this.target = null;
  }
}
