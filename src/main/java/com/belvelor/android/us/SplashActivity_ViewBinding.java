/*
 * Binds SplashActivity's actionLayout and mTime fields and routes clicks on the mTime and
 * actionDetails views to its OnClick method through ButterKnife's Unbinder contract, and unbind
 * reverses each binding.
 */
package com.belvelor.android.us;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  /**
   * These view references are kept only so unbind can remove their listeners; actionDetails has no
   * field on the target.
   */
  private View mTimeView;

  private View actionDetailsView;

  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mTime, "field 'mTime' and method 'OnClick'");
    target.mTime = Utils.castView(view, R.id.mTime, "field 'mTime'", TextView.class);
    mTimeView = view;
    // DebouncingOnClickListener drops rapid repeated clicks. Both views call the same
    // target.OnClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionDetails, "method 'OnClick'");
    actionDetailsView = view;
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
    // A second call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionLayout = null;
    target.mTime = null;

    mTimeView.setOnClickListener(null);
    mTimeView = null;
    actionDetailsView.setOnClickListener(null);
    actionDetailsView = null;

    this.target = null;
  }
}
