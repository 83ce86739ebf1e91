/*
 * Connects a UserPrivacyActivity to its layout: it fills the switch and refresh-layout fields and
 * routes clicks on the back and blacklist views to onClickView. Those two views are kept in
 * private fields so that unbind can remove their listeners. unbind also nulls the activity's
 * fields, and it may run once only.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class UserPrivacyActivity_ViewBinding<T extends UserPrivacyActivity> implements Unbinder {
  protected T target;

  private View cannclBackView;

  private View blackListLayoutView;

  public UserPrivacyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.friendVerificationSwitch = Utils.findRequiredViewAsType(source, R.id.friendVerificationSwitch, "field 'friendVerificationSwitch'", Switch.class);
    target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
    // Back and blacklist are click sources only, with no activity field, so they are found without
    // a cast and kept only here.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blackListLayout, "method 'onClickView'");
    blackListLayoutView = view;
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
    // target is nulled at the end, so a second unbind throws here before it can touch the View
    // fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendVerificationSwitch = null;
    target.twinklingRefreshLayout = null;

    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    blackListLayoutView.setOnClickListener(null);
    blackListLayoutView = null;

    this.target = null;
  }
}
