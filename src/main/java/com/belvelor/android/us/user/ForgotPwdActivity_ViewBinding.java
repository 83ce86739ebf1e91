/*
 * Wires a ForgotPwdActivity to its layout. The constructor finds each required view by id, stores
 * typed references in the activity's fields, and routes clicks on the get-code button, the eye
 * icon, the commit button and the back view to target.onClick. unbind clears the fields, removes
 * all four listeners and nulls target, so a second call throws.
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

import com.belvelor.android.ui.widget.TimeCountButton;

public class ForgotPwdActivity_ViewBinding<T extends ForgotPwdActivity> implements Unbinder {
  /**
   * The bound activity, kept until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  private View viewGetCode;

  private View viewIsOpenPwd;

  private View viewCommit;

  private View viewCancelBack;

  public ForgotPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookup fails when the id is missing, and the description names the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TimeCountButton.class);
    viewGetCode = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on get-code triggers
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iphoneNum = Utils.findRequiredViewAsType(source, R.id.iphoneNum, "field 'iphoneNum'", EditText.class);
    target.smsCodeNum = Utils.findRequiredViewAsType(source, R.id.smsCodeNum, "field 'smsCodeNum'", EditText.class);
    target.userPwd = Utils.findRequiredViewAsType(source, R.id.userPwd, "field 'userPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.isOpenPwd, "field 'isOpenPwd' and method 'onClick'");
    target.isOpenPwd = Utils.castView(view, R.id.isOpenPwd, "field 'isOpenPwd'", ImageView.class);
    viewIsOpenPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view gets a listener but no field, so viewCancelBack is the only handle unbind has
    // for detaching it.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClick'");
    viewCancelBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.getCode = null;
    target.iphoneNum = null;
    target.smsCodeNum = null;
    target.userPwd = null;
    target.isOpenPwd = null;
    target.commit = null;

    // Each listener is removed so the views stop holding a reference to the activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewIsOpenPwd.setOnClickListener(null);
    viewIsOpenPwd = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewCancelBack.setOnClickListener(null);
    viewCancelBack = null;

    this.target = null;
  }
}
