/*
 * Butter Knife binding for GroupAdminForbiddenWordsActivity. The constructor stores the scroll
 * view, the radio group and the three buttons in the activity's public fields, and routes
 * back-button clicks to onClickView through a debouncing listener. unbind nulls those fields and
 * detaches the listener, and a second call throws IllegalStateException.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class GroupAdminForbiddenWordsActivity_ViewBinding<T extends GroupAdminForbiddenWordsActivity>
  implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener. The radio buttons get their listeners
   * in the activity's initData instead.
   */
  private View backView;

  public GroupAdminForbiddenWordsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has the wrong
    // type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.radioBttton1 = Utils.findRequiredViewAsType(source, R.id.radio_bttton1, "field 'radioBttton1'", RadioButton.class);
    target.radioBttton2 = Utils.findRequiredViewAsType(source, R.id.radio_bttton2, "field 'radioBttton2'", RadioButton.class);
    target.radioBttton3 = Utils.findRequiredViewAsType(source, R.id.radio_bttton3, "field 'radioBttton3'", RadioButton.class);
    // The back button has no field in the activity, so it is bound only as a click target for
    // onClickView.
    backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickView'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.radioGroup = null;
    target.radioBttton1 = null;
    target.radioBttton2 = null;
    target.radioBttton3 = null;

    // Clearing the listener stops the view from referencing the target after unbinding.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
