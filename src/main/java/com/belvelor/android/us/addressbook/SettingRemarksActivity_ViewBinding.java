/*
 * Connects a SettingRemarksActivity to its layout. The constructor assigns the title, label, edit
 * field, commit button and clear icon to the activity's fields. The commit button, clear icon and
 * back view get debouncing listeners that all call the activity's OnClick, which branches on the
 * view id. unbind nulls the fields, removes the three listeners and drops the target, and throws
 * on a second call.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class SettingRemarksActivity_ViewBinding<T extends SettingRemarksActivity> implements Unbinder {
  protected T target;

  private View cancelEdittextValueView;

  /**
   * The back view has no activity field, so this reference is the only one unbind can use to
   * detach its listener.
   */
  private View cannclBackView;

  private View commitView;

  public SettingRemarksActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleView'", TextView.class);
    target.flagName = Utils.findRequiredViewAsType(source, R.id.flag_name, "field 'flagName'", TextView.class);
    target.setRemarksEditView = Utils.findRequiredViewAsType(source, R.id.setRemarksEdit, "field 'setRemarksEditView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commtiTextView' and method 'OnClick'");
    target.commtiTextView = Utils.castView(view, R.id.commit, "field 'commtiTextView'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This single view is both the clear-text click target and cancelImageView, whose visibility
    // updateCommitState and resetCommitButton toggle.
    view = Utils.findRequiredView(source, R.id.cancelEdittextValue, "field 'cancelImageView' and method 'OnClick'");
    target.cancelImageView = Utils.castView(view, R.id.cancelEdittextValue, "field 'cancelImageView'", ImageView.class);
    cancelEdittextValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'OnClick'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind. Without this check, the listener calls below
    // would hit the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.flagName = null;
    target.setRemarksEditView = null;
    target.commtiTextView = null;
    target.cancelImageView = null;

    commitView.setOnClickListener(null);
    commitView = null;
    cancelEdittextValueView.setOnClickListener(null);
    cancelEdittextValueView = null;
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;

    this.target = null;
  }
}
