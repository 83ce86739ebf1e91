/*
 * Binds ModifyNickNameActivity's views and clicks. The constructor looks up the nickname field,
 * clear icon, save button and cancel control in the source view, assigns the first three to the
 * target, and sends every click on the last three to onClickView. unbind releases all of these and
 * throws if called again.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class ModifyNickNameActivity_ViewBinding<T extends ModifyNickNameActivity> implements Unbinder {
  protected T target;

  /**
   * These three references exist so unbind can detach the listeners it set.
   */
  private View viewClearTxt;

  private View viewSave;

  private View viewCannclBack;

  public ModifyNickNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clearTxt, "field 'clearTxt' and method 'onClickView'");
    target.clearTxt = Utils.castView(view, R.id.clearTxt, "field 'clearTxt'", ImageView.class);
    viewClearTxt = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, which reduces duplicate onClickView
    // calls such as a second save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClickView'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    viewSave = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nickName = null;
    target.clearTxt = null;
    target.save = null;

    // Clearing the listeners before dropping the references keeps the views from calling back into
    // an activity whose fields are already null.
    viewClearTxt.setOnClickListener(null);
    viewClearTxt = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCannclBack.setOnClickListener(null);
    viewCannclBack = null;

    this.target = null;
  }
}
