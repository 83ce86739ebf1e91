/*
 * Binds UserSettingActivity to its layout. The constructor looks up each required view in the
 * source view, stores three of them in the activity's fields, and attaches a click listener to
 * nine views. Every listener forwards to onClickView, which reads the view's id to choose the
 * action. Each view that gets a listener is also kept in a private field so unbind can detach it.
 * unbind reverses the constructor: it nulls the activity fields, removes the listeners and drops
 * the target, and any later call then fails.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class UserSettingActivity_ViewBinding<T extends UserSettingActivity> implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View viewTwinklingRefreshLayout;

  private View viewUserAuxiliaryFunctions;

  private View viewCannclBack;

  private View viewLoginOut;

  private View viewUserBindWXLayout;

  private View viewUserContactInformation;

  private View viewUserPrivacyLayout;

  private View viewUserClearChatRecordLayout;

  private View viewUserCancellationAccountLayout;

  public UserSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the message names the
    // field and method that need the view.
    view = Utils.findRequiredView(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout' and method 'onClickView'");
    target.twinklingRefreshLayout = Utils.castView(view, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
    viewTwinklingRefreshLayout = view;
    // Each click listener only forwards the clicked view to the activity's single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userAuxiliaryFunctions, "field 'userAuxiliaryFunctions' and method 'onClickView'");
    target.userAuxiliaryFunctions = Utils.castView(view, R.id.userAuxiliaryFunctions, "field 'userAuxiliaryFunctions'", LinearLayout.class);
    viewUserAuxiliaryFunctions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The divider needs no cast and no listener; it is only stored on the activity.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // Views that only handle clicks are not stored on the activity; this class keeps them so their
    // listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    viewCannclBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginOut, "method 'onClickView'");
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userBindWXLayout, "method 'onClickView'");
    viewUserBindWXLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userContactInformation, "method 'onClickView'");
    viewUserContactInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userPrivacyLayout, "method 'onClickView'");
    viewUserPrivacyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userClearChatRecordLayout, "method 'onClickView'");
    viewUserClearChatRecordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userCancellationAccountLayout, "method 'onClickView'");
    viewUserCancellationAccountLayout = view;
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
    // Guards against a second unbind, because the target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These fields are nulled so the activity no longer refers to the views after unbinding.
    target.twinklingRefreshLayout = null;
    target.userAuxiliaryFunctions = null;
    target.line = null;

    // Each listener is removed before its view reference is dropped.
    viewTwinklingRefreshLayout.setOnClickListener(null);
    viewTwinklingRefreshLayout = null;
    viewUserAuxiliaryFunctions.setOnClickListener(null);
    viewUserAuxiliaryFunctions = null;
    viewCannclBack.setOnClickListener(null);
    viewCannclBack = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewUserBindWXLayout.setOnClickListener(null);
    viewUserBindWXLayout = null;
    viewUserContactInformation.setOnClickListener(null);
    viewUserContactInformation = null;
    viewUserPrivacyLayout.setOnClickListener(null);
    viewUserPrivacyLayout = null;
    viewUserClearChatRecordLayout.setOnClickListener(null);
    viewUserClearChatRecordLayout = null;
    viewUserCancellationAccountLayout.setOnClickListener(null);
    viewUserCancellationAccountLayout = null;

    // Clearing the target last makes any later unbind throw at the check above.
    this.target = null;
  }
}
