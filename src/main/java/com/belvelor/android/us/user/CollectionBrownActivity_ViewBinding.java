/*
 * ButterKnife binding for CollectionBrownActivity: the constructor assigns eight view fields, then
 * attaches debouncing listeners to the back, more and play-video views, which all call
 * onClickView. unbind clears the fields, detaches the three listeners, drops the target, and
 * throws if run twice.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class CollectionBrownActivity_ViewBinding<T extends CollectionBrownActivity> implements Unbinder {
  protected T target;

  private View cannclBackView;

  private View moreView;

  private View playVideoView;

  public CollectionBrownActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and type-checks the view, and fails with the field name in
    // its message when the id is missing or the type differs.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.originName = Utils.findRequiredViewAsType(source, R.id.originName, "field 'originName'", TextView.class);
    target.originMarkTime = Utils.findRequiredViewAsType(source, R.id.originMarkTime, "field 'originMarkTime'", TextView.class);
    target.showImgView = Utils.findRequiredViewAsType(source, R.id.showImgView, "field 'showImgView'", ImageView.class);
    target.showEmptyLayout = Utils.findRequiredViewAsType(source, R.id.showEmptyLayout, "field 'showEmptyLayout'", LinearLayout.class);
    target.contontLayout = Utils.findRequiredViewAsType(source, R.id.contontLayout, "field 'contontLayout'", LinearLayout.class);
    target.showVideoLayout = Utils.findRequiredViewAsType(source, R.id.showVideoLayout, "field 'showVideoLayout'", RelativeLayout.class);
    target.showVideoImgView = Utils.findRequiredViewAsType(source, R.id.showVideoImgView, "field 'showVideoImgView'", ImageView.class);
    // Click-only views have no field on the activity; they are held here only so unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    // The debouncing listener drops a click that follows another before the main thread re-enables
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickView'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playVideo, "method 'onClickView'");
    playVideoView = view;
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

    target.mTitle = null;
    target.originName = null;
    target.originMarkTime = null;
    target.showImgView = null;
    target.showEmptyLayout = null;
    target.contontLayout = null;
    target.showVideoLayout = null;
    target.showVideoImgView = null;
    // Listeners are detached before the references are dropped, so the views no longer call into
    // the finished activity.
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    playVideoView.setOnClickListener(null);
    playVideoView = null;

    this.target = null;
  }
}
