/*
 * Binds the two view fields of UserSquareFragment from source by ID with checked casts, and unbind
 * sets them to null; a second unbind throws because target has already been cleared.
 */
package com.belvelor.android.us.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

public class UserSquareFragment_ViewBinding<T extends UserSquareFragment> implements Unbinder {
  protected T target;

  public UserSquareFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both views must exist in source with these types, otherwise the ButterKnife lookup throws
    // and names the field.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.xContentLayout = Utils.findRequiredViewAsType(source, R.id.xRecyclerContentLayout, "field 'xContentLayout'", XRecyclerContentLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;
    target.xContentLayout = null;

    this.target = null;
  }
}
