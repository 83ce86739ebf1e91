/*
 * Connects SubsribeAvatarActivity to its inflated layout. The constructor finds the three display
 * views and gives four rows click listeners that all call target.onClick, which tells them apart
 * by view id. unbind undoes every assignment. A missing id makes Utils.findRequiredView throw when
 * the binding is built, and unbind may run only once.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;

public class SubsribeAvatarActivity_ViewBinding<T extends SubsribeAvatarActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners. The activity itself holds
   * no field for them.
   */
  private View cannclBackView;

  private View introductionLayoutView;

  private View nameLayoutView;

  private View userAvatarLayoutView;

  public SubsribeAvatarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", RCImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userIntroduction = Utils.findRequiredViewAsType(source, R.id.userIntroduction, "field 'userIntroduction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClick'");
    cannclBackView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks on all debounced views. A
    // double tap on a row then starts only one action, such as one picker or one edit screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userAvatarLayout, "method 'onClick'");
    userAvatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameLayout, "method 'onClick'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.introductionLayout, "method 'onClick'");
    introductionLayoutView = view;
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
    // A second unbind throws instead of failing silently, because this.target is cleared at the
    // end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.userName = null;
    target.userIntroduction = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    userAvatarLayoutView.setOnClickListener(null);
    userAvatarLayoutView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    introductionLayoutView.setOnClickListener(null);
    introductionLayoutView = null;

    this.target = null;
  }
}
