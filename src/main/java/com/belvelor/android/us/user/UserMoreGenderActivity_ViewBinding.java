/*
 * Binds UserMoreGenderActivity's two check-mark image views into its fields. It attaches debounced
 * click listeners to four views: back, save, and the male and female rows. All four forward to
 * onClickView, which tells them apart by view id. Each clickable view is kept in its own field so
 * unbind can remove its listener. unbind clears the image fields and all four listeners, then
 * drops the target. A second call throws IllegalStateException.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class UserMoreGenderActivity_ViewBinding<T extends UserMoreGenderActivity> implements Unbinder {
  protected T target;

  private View cannclBackView;

  private View saveView;

  private View userGenderMaleLayoutView;

  private View userGenderFamaleLayoutView;

  public UserMoreGenderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.selectedFamale = Utils.findRequiredViewAsType(source, R.id.selectedFamale, "field 'selectedFamale'", ImageView.class);
    target.selectedMale = Utils.findRequiredViewAsType(source, R.id.selectedMale, "field 'selectedMale'", ImageView.class);
    // A missing id fails here, at bind time, with an exception naming the bound method.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onClickView'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userGenderMaleLayout, "method 'onClickView'");
    userGenderMaleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userGenderFamaleLayout, "method 'onClickView'");
    userGenderFamaleLayoutView = view;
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
    // Null only after an earlier unbind has completed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectedFamale = null;
    target.selectedMale = null;

    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    userGenderMaleLayoutView.setOnClickListener(null);
    userGenderMaleLayoutView = null;
    userGenderFamaleLayoutView.setOnClickListener(null);
    userGenderFamaleLayoutView = null;

    this.target = null;
  }
}
