/*
 * Connects a HomeUserFragment to its inflated layout through ButterKnife. The constructor looks up
 * views in source by resource ID, stores fourteen of them in the target's fields, and attaches a
 * debounced click listener to twelve views. Every one of those listeners forwards to
 * target.OnClick(v), so that single method must tell the clicks apart by the view it receives. The
 * twelve clickable views are also kept in private fields here so that unbind can detach their
 * listeners later. unbind may run once after construction and clears both the target's fields and
 * the listeners.
 */
package com.belvelor.android.us.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;

/**
 * The type bound lets the binding write the view fields of HomeUserFragment or any subclass and
 * call its OnClick method.
 */
public class HomeUserFragment_ViewBinding<T extends HomeUserFragment> implements Unbinder {
  /**
   * Held until unbind sets it to null; that null value is also the marker that the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Each of these fields holds a view that received a click listener, kept only so unbind can
   * remove that listener; views without listeners are not kept here.
   */
  private View viewUserInfoLayout;

  private View viewUserLevelIcon;

  private View viewWalletLayout;

  private View viewChangeBGLayout;

  private View viewNewsVersionLayout;

  private View viewHelpLayout;

  private View viewSettingLayout;

  private View viewUserShareLayout;

  private View viewUserCollectionLayout;

  private View viewMemberCenterLayout;

  private View viewAlipayEnevlopeLayout;

  private View viewReleaseLayout;

  /**
   * All lookups run against source, so every ID must exist in that view hierarchy; a missing view
   * makes the ButterKnife lookup throw with the quoted description, and the later fields stay
   * unset.
   */
  public HomeUserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userHeaderBg = Utils.findRequiredViewAsType(source, R.id.userHeaderBg, "field 'userHeaderBg'", ImageView.class);
    // The view is looked up once and used twice, cast into the target field and given the click
    // listener, so the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.changeBGLayout, "field 'changeBGLayout' and method 'OnClick'");
    // castView checks the found view against RelativeLayout and fails with the field description
    // if the layout declares another type.
    target.changeBGLayout = Utils.castView(view, R.id.changeBGLayout, "field 'changeBGLayout'", RelativeLayout.class);
    viewChangeBGLayout = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself after the
    // previous click, so a rapid double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userLevelIcon, "field 'userLevelIcon' and method 'OnClick'");
    target.userLevelIcon = Utils.castView(view, R.id.userLevelIcon, "field 'userLevelIcon'", ImageView.class);
    viewUserLevelIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.walletLayout, "field 'walletLayout' and method 'OnClick'");
    target.walletLayout = Utils.castView(view, R.id.walletLayout, "field 'walletLayout'", LinearLayout.class);
    viewWalletLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Bound as a plain View with no cast, so any view type in the layout fits this field.
    target.line_member = Utils.findRequiredView(source, R.id.line_member, "field 'line_member'");
    view = Utils.findRequiredView(source, R.id.memberCenterLayout, "field 'memberCenterLayout' and method 'OnClick'");
    target.memberCenterLayout = Utils.castView(view, R.id.memberCenterLayout, "field 'memberCenterLayout'", LinearLayout.class);
    viewMemberCenterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.versionCodeName = Utils.findRequiredViewAsType(source, R.id.versionCodeName, "field 'versionCodeName'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", RCImageView.class);
    target.showVersionUpdata = Utils.findRequiredViewAsType(source, R.id.showVersionUpdata, "field 'showVersionUpdata'", ImageView.class);
    target.showReleaseUpdata = Utils.findRequiredViewAsType(source, R.id.showReleaseUpdata, "field 'showReleaseUpdata'", ImageView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
    target.userAccountName = Utils.findRequiredViewAsType(source, R.id.userAccountName, "field 'userAccountName'", TextView.class);
    target.clickActivate = Utils.findRequiredViewAsType(source, R.id.clickActivate, "field 'clickActivate'", TextView.class);
    target.genderIcon = Utils.findRequiredViewAsType(source, R.id.genderIcon, "field 'genderIcon'", ImageView.class);
    // Bound only for its click; the target has no field for this view, so the reference lives
    // solely in viewUserInfoLayout.
    view = Utils.findRequiredView(source, R.id.userInfoLayout, "method 'OnClick'");
    viewUserInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newsVersionLayout, "method 'OnClick'");
    viewNewsVersionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpLayout, "method 'OnClick'");
    viewHelpLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingLayout, "method 'OnClick'");
    viewSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userShareLayout, "method 'OnClick'");
    viewUserShareLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userCollectionLayout, "method 'OnClick'");
    viewUserCollectionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.AlipayEnevlopeLayout, "method 'OnClick'");
    viewAlipayEnevlopeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.releaseLayout, "method 'OnClick'");
    viewReleaseLayout = view;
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
    // A second unbind call lands here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops the fragment from holding on to views after unbind.
    target.userHeaderBg = null;
    target.changeBGLayout = null;
    target.userLevelIcon = null;
    target.walletLayout = null;
    target.line_member = null;
    target.memberCenterLayout = null;
    target.versionCodeName = null;
    target.userAvatar = null;
    target.showVersionUpdata = null;
    target.showReleaseUpdata = null;
    target.userNickName = null;
    target.userAccountName = null;
    target.clickActivate = null;
    target.genderIcon = null;

    // Removing each listener drops the anonymous listener's reference to target, and then the
    // stored view is released.
    viewChangeBGLayout.setOnClickListener(null);
    viewChangeBGLayout = null;
    viewUserLevelIcon.setOnClickListener(null);
    viewUserLevelIcon = null;
    viewWalletLayout.setOnClickListener(null);
    viewWalletLayout = null;
    viewMemberCenterLayout.setOnClickListener(null);
    viewMemberCenterLayout = null;
    viewUserInfoLayout.setOnClickListener(null);
    viewUserInfoLayout = null;
    viewNewsVersionLayout.setOnClickListener(null);
    viewNewsVersionLayout = null;
    viewHelpLayout.setOnClickListener(null);
    viewHelpLayout = null;
    viewSettingLayout.setOnClickListener(null);
    viewSettingLayout = null;
    viewUserShareLayout.setOnClickListener(null);
    viewUserShareLayout = null;
    viewUserCollectionLayout.setOnClickListener(null);
    viewUserCollectionLayout = null;
    viewAlipayEnevlopeLayout.setOnClickListener(null);
    viewAlipayEnevlopeLayout = null;
    viewReleaseLayout.setOnClickListener(null);
    viewReleaseLayout = null;

    // Set last, so the guard above trips only after every field and listener has been cleared.
    this.target = null;
  }
}
