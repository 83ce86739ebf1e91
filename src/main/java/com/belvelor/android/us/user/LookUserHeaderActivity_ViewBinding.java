/*
 * Binds the photo view into LookUserHeaderActivity and forwards its debounced clicks to
 * onClickView, which closes the screen. unbind clears the field, detaches the listener and throws
 * if the binding is already cleared.
 */
package com.belvelor.android.us.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.photoview.PhotoView;

public class LookUserHeaderActivity_ViewBinding<T extends LookUserHeaderActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener, whose captured target would otherwise keep the
   * activity reachable.
   */
  private View msgPhotoViewRef;

  public LookUserHeaderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.msg_photo_view, "field 'msg_photo_view' and method 'onClickView'");
    target.msg_photo_view = Utils.castView(view, R.id.msg_photo_view, "field 'msg_photo_view'", PhotoView.class);
    msgPhotoViewRef = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msg_photo_view = null;

    msgPhotoViewRef.setOnClickListener(null);
    msgPhotoViewRef = null;

    this.target = null;
  }
}
