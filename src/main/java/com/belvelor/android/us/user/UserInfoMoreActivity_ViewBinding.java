/*
 * Binds UserInfoMoreActivity's views. The constructor assigns the gender and location labels from
 * the layout and gives three click targets a debounced listener that calls onClickView. Those
 * targets are the back button, the gender row and the location row. Each target is kept in a field
 * so unbind can detach its listener. unbind clears the two label fields and the three listeners,
 * then nulls target, so a second call throws IllegalStateException.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class UserInfoMoreActivity_ViewBinding<T extends UserInfoMoreActivity> implements Unbinder {
  protected T target;

  private View cannclBackView;

  private View userGenderLayoutView;

  private View userLocationLayoutView;

  public UserInfoMoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Throws if either id is missing from the layout or its view is not a TextView.
    target.userGender = Utils.findRequiredViewAsType(source, R.id.userGender, "field 'userGender'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.userLocation, "field 'userLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userGenderLayout, "method 'onClickView'");
    userGenderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The field userLocationLayoutView holds the view bound to the id userLoactionLayout; unbind
    // uses this field.
    view = Utils.findRequiredView(source, R.id.userLoactionLayout, "method 'onClickView'");
    userLocationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userGender = null;
    target.userLocation = null;

    // Removing each listener drops the reference from the view back to the activity.
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    userGenderLayoutView.setOnClickListener(null);
    userGenderLayoutView = null;
    userLocationLayoutView.setOnClickListener(null);
    userLocationLayoutView = null;

    this.target = null;
  }
}
