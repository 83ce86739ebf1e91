/*
 * Binds EditGroupNoticeActivity's input, counter and save button by id. Taps on the save button
 * and the back view go to onClick through debounced listeners. unbind clears the fields, listeners
 * and target once and throws if called again.
 */
package com.belvelor.android.us.message;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class EditGroupNoticeActivity_ViewBinding<T extends EditGroupNoticeActivity> implements Unbinder {
  protected T target;

  private View saveView;

  private View backView;

  public EditGroupNoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_notice_input, "field 'editText'", AppCompatEditText.class);
    target.tvNoticeCount = Utils.findRequiredViewAsType(source, R.id.tv_notice_count, "field 'tvNoticeCount'", TextView.class);
    target.tvHeaderRight = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight' and method 'onClick'"), R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Uses the same com.iBookStar.R back id that onClick switches on, so the tap lands in the
    // finish branch.
    view = Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target marks whether binding is still live, since unbind nulls it as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.editText = null;
    target.tvNoticeCount = null;
    target.tvHeaderRight = null;

    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
