/*
 * Binds the login screen's views from an inflated layout into the target activity's fields and
 * sends clicks on seven of them to the target's single click(View) method. Views that get a click
 * listener are also kept in private fields here, so that unbind can detach those listeners later.
 * The constructor binds everything at once. unbind then clears the target's fields, removes the
 * listeners and drops the target, so a second unbind throws.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belvelor.android.ui.widget.TimeCountButton;

/**
 * The bound fields are assigned directly on target, so none of them can be private in
 * LoginActiivty; T also lets a subclass of that activity reuse this binding.
 */
public class LoginActiivty_ViewBinding<T extends LoginActiivty> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared and makes a
   * repeated unbind fail.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the same View object is also stored
   * on the target as VerificationCodeLogin.
   */
  private View verificationCodeLoginView;

  private View commitView;

  private View forgotPwdView;

  private View getCodeView;

  private View isOpenPwdView;

  private View phoneAreaNameView;

  private View userAgreenmentView;

  public LoginActiivty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with this description in the message, when
    // the id is absent from source, so a layout missing any bound id fails here at bind time
    // instead of later with a null field.
    view = Utils.findRequiredView(source, R.id.VerificationCodeLogin, "field 'VerificationCodeLogin' and method 'click'");
    // castView checks the view's class and throws with the field description if it is not a
    // TextView.
    target.VerificationCodeLogin = Utils.castView(view, R.id.VerificationCodeLogin, "field 'VerificationCodeLogin'", TextView.class);
    verificationCodeLoginView = view;
    // Every listener in this constructor forwards to the same target.click, so click has to tell
    // views apart by id; the debouncing base class drops a rapid repeat click that arrives before
    // it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Views with no click handler are found and cast in one call and need no reference here, since
    // unbind has no listener to remove from them.
    target.PwdLayout = Utils.findRequiredViewAsType(source, R.id.PwdLayout, "field 'PwdLayout'", RelativeLayout.class);
    target.VerificationLayout = Utils.findRequiredViewAsType(source, R.id.VerificationLayout, "field 'VerificationLayout'", RelativeLayout.class);
    target.userPhoneNUm = Utils.findRequiredViewAsType(source, R.id.userPhoneNUm, "field 'userPhoneNUm'", EditText.class);
    target.userPwd = Utils.findRequiredViewAsType(source, R.id.userPwd, "field 'userPwd'", EditText.class);
    target.smsCodeNum = Utils.findRequiredViewAsType(source, R.id.smsCodeNum, "field 'smsCodeNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'click'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ForgotPwd, "field 'ForgotPwd' and method 'click'");
    target.ForgotPwd = Utils.castView(view, R.id.ForgotPwd, "field 'ForgotPwd'", TextView.class);
    forgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'click'");
    // The layout must declare this id with TimeCountButton or a subclass of it, or the cast
    // throws.
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TimeCountButton.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.isOpenPwd, "field 'isOpenPwd' and method 'click'");
    target.isOpenPwd = Utils.castView(view, R.id.isOpenPwd, "field 'isOpenPwd'", ImageView.class);
    isOpenPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.isShowNavationBar = Utils.findRequiredView(source, R.id.isShowNavationBar, "field 'isShowNavationBar'");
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
    target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
    target.selectedAgreement = Utils.findRequiredViewAsType(source, R.id.selectedAgreement, "field 'selectedAgreement'", CheckBox.class);
    target.agreenmentLayout = Utils.findRequiredViewAsType(source, R.id.agreenmentLayout, "field 'agreenmentLayout'", LinearLayout.class);
    // userAgreenment has a click handler but no field on the target, so this binding holds the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.userAgreenment, "method 'click'");
    userAgreenmentView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields stops the activity from holding the view hierarchy after
    // teardown.
    target.VerificationCodeLogin = null;
    target.PwdLayout = null;
    target.VerificationLayout = null;
    target.userPhoneNUm = null;
    target.userPwd = null;
    target.smsCodeNum = null;
    target.commit = null;
    target.ForgotPwd = null;
    target.getCode = null;
    target.isOpenPwd = null;
    target.isShowNavationBar = null;
    target.phoneAreaName = null;
    target.phoneAreaCode = null;
    target.twinklingRefreshLayout = null;
    target.selectedAgreement = null;
    target.agreenmentLayout = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // activity reachable through that view; they are removed before the references are dropped.
    verificationCodeLoginView.setOnClickListener(null);
    verificationCodeLoginView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    forgotPwdView.setOnClickListener(null);
    forgotPwdView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    isOpenPwdView.setOnClickListener(null);
    isOpenPwdView = null;
    phoneAreaNameView.setOnClickListener(null);
    phoneAreaNameView = null;
    userAgreenmentView.setOnClickListener(null);
    userAgreenmentView = null;

    this.target = null;
  }
}
