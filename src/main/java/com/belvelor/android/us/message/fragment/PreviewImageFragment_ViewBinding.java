/*
 * Connects PreviewImageFragment to its inflated layout. The constructor finds the container and
 * photo_info_text views in source, stores them in the fragment's public fields, and forwards
 * clicks on the text to OnClick through a debouncing listener. unbind() reverses each step and may
 * run only once; a second call throws IllegalStateException.
 */
package com.belvelor.android.us.message.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.us.widget.message.preview.TransferFrameLayout;

public class PreviewImageFragment_ViewBinding<T extends PreviewImageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener the constructor set.
   */
  private View photoInfoView;

  public PreviewImageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", TransferFrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.photo_info_text, "field 'photoInfoText' and method 'OnClick'");
    target.photoInfoText = Utils.castView(view, R.id.photo_info_text, "field 'photoInfoText'", TextView.class);
    photoInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.photoInfoText = null;

    photoInfoView.setOnClickListener(null);
    photoInfoView = null;

    this.target = null;
  }
}
