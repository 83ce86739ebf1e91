/*
 * Binds OfficialNumberInfoActivity's annotated fields to views in source and routes clicks on
 * sendMessageLinear and cannclBack to its OnClick method, which tells them apart by id. unbind
 * reverses all of this and may be called only once.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class OfficialNumberInfoActivity_ViewBinding<T extends OfficialNumberInfoActivity> implements Unbinder {
  protected T target;

  private View sendMessageLinearView;

  /**
   * cannclBack has no field on the activity; the view is held here only so unbind can remove its
   * listener.
   */
  private View cannclBackView;

  public OfficialNumberInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.friendName = Utils.findRequiredViewAsType(source, R.id.friendName, "field 'friendName'", TextView.class);
    target.tvFunctionValue = Utils.findRequiredViewAsType(source, R.id.tv_function_value, "field 'tvFunctionValue'", TextView.class);
    target.tvAccountSubjectValue = Utils.findRequiredViewAsType(source, R.id.tv_account_subject_value, "field 'tvAccountSubjectValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sendMessageLinear, "field 'sendMessageLinear' and method 'OnClick'");
    target.sendMessageLinear = Utils.castView(view, R.id.sendMessageLinear, "field 'sendMessageLinear'", LinearLayout.class);
    sendMessageLinearView = view;
    // The debouncing listener drops a click that arrives while another bound click is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    target.topBgView = Utils.findRequiredView(source, R.id.top_bg_view, "field 'topBgView'");
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'OnClick'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call has already nulled the held views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.friendName = null;
    target.tvFunctionValue = null;
    target.tvAccountSubjectValue = null;
    target.sendMessageLinear = null;
    target.contentContainer = null;
    target.topBgView = null;

    // Removing the listeners releases the target captured by each anonymous listener.
    sendMessageLinearView.setOnClickListener(null);
    sendMessageLinearView = null;
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;

    this.target = null;
  }
}
