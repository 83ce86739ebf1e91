/*
 * ButterKnife binding for ChangePhoneActivity: the constructor assigns eight view fields and
 * attaches debouncing click listeners to the commit, get-code, area-name and cancel views, all
 * routed to click(). The click views are kept in private fields so unbind can detach their
 * listeners. unbind nulls every field and the target, and can run only once.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.ui.widget.TimeCountButton;

public class ChangePhoneActivity_ViewBinding<T extends ChangePhoneActivity> implements Unbinder {
  protected T target;

  private View cancelView;

  private View commitView;

  private View getCodeView;

  private View phoneAreaNameView;

  public ChangePhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.VerificationLayout = Utils.findRequiredViewAsType(source, R.id.VerificationLayout, "field 'VerificationLayout'", RelativeLayout.class);
    target.userPhoneNUm = Utils.findRequiredViewAsType(source, R.id.userPhoneNUm, "field 'userPhoneNUm'", EditText.class);
    target.smsCodeNum = Utils.findRequiredViewAsType(source, R.id.smsCodeNum, "field 'smsCodeNum'", EditText.class);
    // commit is both a field and a click source, so the view is found once, cast to TextView and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'click'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'click'");
    // getCode must be a TimeCountButton; castView fails if the layout supplies another type.
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TimeCountButton.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneAreaName, "field 'phoneAreaName' and method 'click'");
    target.phoneAreaName = Utils.castView(view, R.id.phoneAreaName, "field 'phoneAreaName'", TextView.class);
    phoneAreaNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.phoneAreaCode = Utils.findRequiredViewAsType(source, R.id.phoneAreaCode, "field 'phoneAreaCode'", TextView.class);
    target.curPhoneText = Utils.findRequiredViewAsType(source, R.id.cur_phone, "field 'curPhoneText'", TextView.class);
    // cancel has no field on the activity and only its listener is bound, so findRequiredView is
    // used without a cast.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'click'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.VerificationLayout = null;
    target.userPhoneNUm = null;
    target.smsCodeNum = null;
    target.commit = null;
    target.getCode = null;
    target.phoneAreaName = null;
    target.phoneAreaCode = null;
    target.curPhoneText = null;
    commitView.setOnClickListener(null);
    commitView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    phoneAreaNameView.setOnClickListener(null);
    phoneAreaNameView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
