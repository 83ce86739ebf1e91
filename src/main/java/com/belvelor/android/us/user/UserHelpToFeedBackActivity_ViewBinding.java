/*
 * Binds UserHelpToFeedBackActivity's views. The constructor looks up three required views by id,
 * assigns them to the activity's fields, and gives the back button a debounced click listener that
 * calls onClickView. unbind reverses this by clearing the fields and detaching the listener. A
 * second unbind throws IllegalStateException, because the first call nulls target.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class UserHelpToFeedBackActivity_ViewBinding<T extends UserHelpToFeedBackActivity> implements Unbinder {
  protected T target;

  private View cannclBackView;

  public UserHelpToFeedBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type, and it names the field in the error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", BridgeWebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    // Kept so unbind can detach the listener later.
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mTitle = null;
    target.twinklingRefreshLayout = null;

    cannclBackView.setOnClickListener(null);
    cannclBackView = null;

    this.target = null;
  }
}
