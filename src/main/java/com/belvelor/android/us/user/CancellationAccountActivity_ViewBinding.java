/*
 * ButterKnife binding for CancellationAccountActivity: the constructor looks up the back and
 * commit views and sends their clicks to onClickView through debouncing listeners. unbind detaches
 * both listeners and drops the target.
 */
package com.belvelor.android.us.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class CancellationAccountActivity_ViewBinding<T extends CancellationAccountActivity> implements Unbinder {
  protected T target;

  private View cannclBackView;

  private View commitView;

  public CancellationAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks this id, so the activity cannot run with
    // a missing button.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'onClickView'");
    commitView = view;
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
    // A second unbind call is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
