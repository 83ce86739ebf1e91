/*
 * Connects the views in the screen's layout to UserReleaseActivity. It looks each view up by id,
 * casts it, stores it in the matching activity field and routes clicks on save and cannclBack to
 * onClickView. unbind reverses all of this: it clears the fields and listeners and the stored
 * target, and a second call throws.
 */
package com.belvelor.android.us.user;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class UserReleaseActivity_ViewBinding<T extends UserReleaseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener that was set on this view.
   */
  private View saveView;

  private View cancelView;

  public UserReleaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView takes a description of the field and method that need this id, used when
    // the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.save, "field 'saveRelease' and method 'onClickView'");
    target.saveRelease = Utils.castView(view, R.id.save, "field 'saveRelease'", TextView.class);
    saveView = view;
    // DebouncingOnClickListener forwards taps to doClick; both buttons share onClickView, which
    // switches on the view id.
    saveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'baseLayout'", LinearLayout.class);
    target.releaseImgTxtLayout = Utils.findRequiredViewAsType(source, R.id.releaseImgTxtLayout, "field 'releaseImgTxtLayout'", LinearLayout.class);
    target.mImgEditText = Utils.findRequiredViewAsType(source, R.id.mImgEditText, "field 'mImgEditText'", EditText.class);
    target.mImgEditTextLength = Utils.findRequiredViewAsType(source, R.id.mImgEditTextLength, "field 'mImgEditTextLength'", TextView.class);
    target.imgRecyclerView = Utils.findRequiredViewAsType(source, R.id.imgRecyclerView, "field 'imgRecyclerView'", RecyclerView.class);
    // cannclBack has no field of its own, so only this binding's reference to it is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cancelView = view;
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; clearing twice is reported instead of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.saveRelease = null;
    target.baseLayout = null;
    target.releaseImgTxtLayout = null;
    target.mImgEditText = null;
    target.mImgEditTextLength = null;
    target.imgRecyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
