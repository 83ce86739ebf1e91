/*
 * Wires a FileBrownActivity to its layout. The constructor finds each required view by id, assigns
 * typed references to the activity's fields, and sends clicks on the share icon, the download
 * button and the back button to target.onClickView. unbind clears the fields, detaches the three
 * listeners and nulls target, so it can run only once.
 */
package com.belvelor.android.us.user;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class FileBrownActivity_ViewBinding<T extends FileBrownActivity> implements Unbinder {
  /**
   * The bound activity, kept until unbind; null afterwards means the bindings were cleared.
   */
  protected T target;

  private View viewDownload;

  private View viewIvMore;

  /**
   * The back button has no field on the activity, so this reference is the only way unbind can
   * detach its listener.
   */
  private View viewBtnBack;

  public FileBrownActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.clContentLayout = Utils.findRequiredViewAsType(source, R.id.cl_content_layout, "field 'clContentLayout'", ConstraintLayout.class);
    // A missing id fails here, and the description text names the field and the handler.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClickView'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvfileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvfileName'", TextView.class);
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_file_icon, "field 'ivFileIcon'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onClickView'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", Button.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.clProgress = Utils.findRequiredViewAsType(source, R.id.cl_progress, "field 'clProgress'", ConstraintLayout.class);
    // Only a listener is attached for the back button; no view is stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickView'");
    viewBtnBack = view;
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
    // A repeated unbind throws here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clContentLayout = null;
    target.ivMore = null;
    target.tvfileName = null;
    target.ivFileIcon = null;
    target.tvProgress = null;
    target.progressBar = null;
    target.download = null;
    target.clProgress = null;

    // Removing the listeners drops their references to the activity held by the views.
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    this.target = null;
  }
}
