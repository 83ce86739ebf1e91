/*
 * Connects the scroll view, radio group and two radio buttons of
 * GroupAdminAlipayRedEnvelopeActivity to its layout and sends back-button clicks to onClickView. A
 * missing id fails at lookup, and unbind nulls the fields, detaches the back listener and throws
 * if called again.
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

public class GroupAdminAlipayRedEnvelopeActivity_ViewBinding<T extends GroupAdminAlipayRedEnvelopeActivity> implements Unbinder {
  protected T target;

  private View backView;

  public GroupAdminAlipayRedEnvelopeActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.radioBttton1 = Utils.findRequiredViewAsType(source, R.id.radio_bttton1, "field 'radioBttton1'", RadioButton.class);
    target.radioBttton2 = Utils.findRequiredViewAsType(source, R.id.radio_bttton2, "field 'radioBttton2'", RadioButton.class);
    // The back button has no activity field; backView exists only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickView'");
    backView = view;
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
    // Throws on a second call, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.radioGroup = null;
    target.radioBttton1 = null;
    target.radioBttton2 = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
