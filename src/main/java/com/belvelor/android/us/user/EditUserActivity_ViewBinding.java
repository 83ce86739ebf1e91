/*
 * Wires an EditUserActivity to the views under a source view. The constructor looks up each
 * required view by id, stores typed references in the activity's fields, and routes clicks on five
 * views to target.onClickView. unbind reverses all of this by clearing those fields and detaching
 * the listeners. The private view fields exist so unbind can still reach the cancel and agreement
 * views, which have no field on the activity. unbind may run only once, because the first call
 * nulls target.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;

public class EditUserActivity_ViewBinding<T extends EditUserActivity> implements Unbinder {
  /**
   * The bound activity, kept until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  private View viewCommit;

  private View viewCancelBack;

  private View viewOpenPwd;

  private View viewUserAgreement;

  private View viewUserAvatar;

  public EditUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onClickView'");
    target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", RCImageView.class);
    viewUserAvatar = view;
    // A debouncing listener drops a second click that arrives in quick succession, so a double tap
    // reaches onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.userPwd = Utils.findRequiredViewAsType(source, R.id.userPwd, "field 'userPwd'", EditText.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClickView'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.openPwdView, "field 'openPwdView' and method 'onClickView'");
    target.openPwdView = Utils.castView(view, R.id.openPwdView, "field 'openPwdView'", ImageView.class);
    viewOpenPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.radioGroupId = Utils.findRequiredViewAsType(source, R.id.radioGroupId, "field 'radioGroupId'", RadioGroup.class);
    target.selectedAgreement = Utils.findRequiredViewAsType(source, R.id.selectedAgreement, "field 'selectedAgreement'", CheckBox.class);
    // Only a click listener is bound here, with no activity field, so viewCancelBack is the only
    // handle unbind has for detaching it.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    viewCancelBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userAgreenment, "method 'onClickView'");
    viewUserAgreement = view;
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
    // A second unbind call lands here and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.userPwd = null;
    target.nickName = null;
    target.commit = null;
    target.openPwdView = null;
    target.radioGroupId = null;
    target.selectedAgreement = null;

    // Clearing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer reach it.
    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewOpenPwd.setOnClickListener(null);
    viewOpenPwd = null;
    viewCancelBack.setOnClickListener(null);
    viewCancelBack = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;

    this.target = null;
  }
}
