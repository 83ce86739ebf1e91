/*
 * Connects a SubscribeContextActivity to its layout. The constructor assigns the empty view, title
 * and list to the activity's fields. The back and user-info views get debouncing listeners that
 * call onClickView, which branches on the view id. unbind nulls those fields, removes both
 * listeners and drops the target; a second call throws.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;

public class SubscribeContextActivity_ViewBinding<T extends SubscribeContextActivity> implements Unbinder {
  protected T target;

  /**
   * Neither clickable view has an activity field, so these references are the only way unbind can
   * reach them to detach the listeners.
   */
  private View cannclBackView;

  private View userInfoView;

  public SubscribeContextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userInfo, "method 'onClickView'");
    userInfoView = view;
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

    target.emptyView = null;
    target.mTitle = null;
    target.mRecyclerView = null;

    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;

    this.target = null;
  }
}
