/*
 * Connects SubsribeModifyActivity to its inflated layout. The constructor looks up eight views by
 * id, casts each to its field type, and sends clicks on three of them to target.onClickView, which
 * tells them apart by view id. unbind clears every field and listener, and it throws if called a
 * second time.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class SubsribeModifyActivity_ViewBinding<T extends SubsribeModifyActivity> implements Unbinder {
  protected T target;

  private View clearTxtView;

  private View saveView;

  private View cannclBackView;

  public SubsribeModifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", RelativeLayout.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.descLayout, "field 'descLayout'", RelativeLayout.class);
    target.descEditText = Utils.findRequiredViewAsType(source, R.id.descEditText, "field 'descEditText'", EditText.class);
    target.descEditTextLength = Utils.findRequiredViewAsType(source, R.id.descEditTextLength, "field 'descEditTextLength'", TextView.class);
    // clearTxt is both a bound field and a click target, so the view is found once, then cast for
    // the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.clearTxt, "field 'clearTxt' and method 'onClickView'");
    target.clearTxt = Utils.castView(view, R.id.clearTxt, "field 'clearTxt'", ImageView.class);
    clearTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClickView'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    // The debounced listener drops rapid repeat taps on save, so one tap sends one update request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The back button is only a click target, so it has no field on the activity.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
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
    // this.target is set to null at the end of a successful unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.nameLayout = null;
    target.nickName = null;
    target.descLayout = null;
    target.descEditText = null;
    target.descEditTextLength = null;
    target.clearTxt = null;
    target.save = null;

    // Detaching the click listeners keeps the views from calling into the activity after it is
    // unbound.
    clearTxtView.setOnClickListener(null);
    clearTxtView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;

    this.target = null;
  }
}
