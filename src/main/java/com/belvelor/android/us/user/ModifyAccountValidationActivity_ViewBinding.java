/*
 * Binds the validation screen's four views into ModifyAccountValidationActivity and sends
 * debounced clicks on the code, submit and cancel views to onClickView. unbind clears the fields,
 * detaches all three listeners and throws if the binding is already cleared.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.ui.widget.TimeCountButton;

public class ModifyAccountValidationActivity_ViewBinding<T extends ModifyAccountValidationActivity> implements Unbinder {
  protected T target;

  /**
   * These references exist so unbind can remove each listener; the cancel view has no field on the
   * activity, so this is its only reference.
   */
  private View getCodeView;

  private View modifyValidationAccountView;

  private View cannclBackView;

  public ModifyAccountValidationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The getCode view is both stored on the target and wired for clicks, and it must be a
    // TimeCountButton or the cast throws.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onClickView'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TimeCountButton.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // These fields have no click handler and are looked up and cast in one step.
    target.userPhoneNum = Utils.findRequiredViewAsType(source, R.id.userPhoneNum, "field 'userPhoneNum'", TextView.class);
    target.userValidationCode = Utils.findRequiredViewAsType(source, R.id.userValidationCode, "field 'userValidationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modifyValidationAccount, "field 'modifyValidationAccount' and method 'onClickView'");
    target.modifyValidationAccount = Utils.castView(view, R.id.modifyValidationAccount, "field 'modifyValidationAccount'", TextView.class);
    modifyValidationAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The description names only the method, because cancel is not stored on the target.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields first stops the activity from holding views after teardown.
    target.getCode = null;
    target.userPhoneNum = null;
    target.userValidationCode = null;
    target.modifyValidationAccount = null;

    // Each listener captures target, so it is removed before the reference is dropped; otherwise
    // the view would keep the activity reachable.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    modifyValidationAccountView.setOnClickListener(null);
    modifyValidationAccountView = null;
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;

    // A null target marks the binding as cleared, so a second unbind throws instead of failing on
    // null listener fields.
    this.target = null;
  }
}
