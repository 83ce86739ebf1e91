/*
 * Connects the view fields of GroupAdminActivity to the views in its layout and routes clicks on
 * the seven rows and the back button to the activity's onClick. The constructor looks up each id
 * in source, casts it to the field type and sets it on the target, keeping a private reference to
 * every view that has a click handler. unbind reverses this: it nulls the activity's fields,
 * removes each click listener and drops its own references, and it can run only once.
 */
package com.belvelor.android.us.addressbook;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class GroupAdminActivity_ViewBinding<T extends GroupAdminActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; each clickable view has one such field.
   */
  private View makeOverView;

  private View memberView;

  private View forbiddenWordsView;

  private View redEnvelopesView;

  private View addFriendsView;

  private View blacklistView;

  private View alipayRedEnvelopeView;

  private View backView;

  public GroupAdminActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, so every id here must exist in
    // activity_group_admin; the string names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.group_admin_make_over, "field 'groupAdminMakeOver' and method 'onClick'");
    target.groupAdminMakeOver = Utils.castView(view, R.id.group_admin_make_over, "field 'groupAdminMakeOver'", ConstraintLayout.class);
    makeOverView = view;
    // DebouncingOnClickListener passes the click to doClick, which hands the view to the shared
    // onClick, where the activity tells the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_admin_member, "field 'groupAdminMember' and method 'onClick'");
    target.groupAdminMember = Utils.castView(view, R.id.group_admin_member, "field 'groupAdminMember'", ConstraintLayout.class);
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_admin_forbidden_words, "field 'groupAdminForbiddenWords' and method 'onClick'");
    target.groupAdminForbiddenWords = Utils.castView(view, R.id.group_admin_forbidden_words, "field 'groupAdminForbiddenWords'", ConstraintLayout.class);
    forbiddenWordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_admin_red_envelopes, "field 'groupAdminRedEnvelopes' and method 'onClick'");
    target.groupAdminRedEnvelopes = Utils.castView(view, R.id.group_admin_red_envelopes, "field 'groupAdminRedEnvelopes'", ConstraintLayout.class);
    redEnvelopesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_admin_add_friends, "field 'groupAdminAddFriends' and method 'onClick'");
    target.groupAdminAddFriends = Utils.castView(view, R.id.group_admin_add_friends, "field 'groupAdminAddFriends'", ConstraintLayout.class);
    addFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_admin_blacklist, "field 'groupAdminBlacklist' and method 'onClick'");
    target.groupAdminBlacklist = Utils.castView(view, R.id.group_admin_blacklist, "field 'groupAdminBlacklist'", ConstraintLayout.class);
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_admin_alipay_red_envelope, "field 'groupAdminAlipayRedEnvelope' and method 'onClick'");
    target.groupAdminAlipayRedEnvelope = Utils.castView(view, R.id.group_admin_alipay_red_envelope, "field 'groupAdminAlipayRedEnvelope'", ConstraintLayout.class);
    alipayRedEnvelopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.groupAdminMakeOver = null;
    target.groupAdminMember = null;
    target.groupAdminForbiddenWords = null;
    target.groupAdminRedEnvelopes = null;
    target.groupAdminAddFriends = null;
    target.groupAdminBlacklist = null;
    target.groupAdminAlipayRedEnvelope = null;

    // Each anonymous listener holds the activity, so clearing the listeners stops the views from
    // keeping a reference to it.
    makeOverView.setOnClickListener(null);
    makeOverView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    forbiddenWordsView.setOnClickListener(null);
    forbiddenWordsView = null;
    redEnvelopesView.setOnClickListener(null);
    redEnvelopesView = null;
    addFriendsView.setOnClickListener(null);
    addFriendsView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    alipayRedEnvelopeView.setOnClickListener(null);
    alipayRedEnvelopeView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Clearing target last marks the binding as unbound for the check above.
    this.target = null;
  }
}
