/*
 * Connects PreviewVideoFragment to its layout. The constructor finds the qs player and the
 * qs_videoview container in source and assigns them to the fragment's public fields, failing if
 * either is absent. unbind() nulls both fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.belvelor.android.us.message.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import org.pelvolix.videoplayer.DemoQSVideoView;

public class PreviewVideoFragment_ViewBinding<T extends PreviewVideoFragment> implements Unbinder {
  protected T target;

  public PreviewVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.demoVideoView = Utils.findRequiredViewAsType(source, R.id.qs, "field 'demoVideoView'", DemoQSVideoView.class);
    target.qs_videoview = Utils.findRequiredViewAsType(source, R.id.qs_videoview, "field 'qs_videoview'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.demoVideoView = null;
    target.qs_videoview = null;

    this.target = null;
  }
}
