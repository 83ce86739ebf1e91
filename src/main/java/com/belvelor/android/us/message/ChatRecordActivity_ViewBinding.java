/*
 * Binds ChatRecordActivity's header, menu icon, title, empty layout and recycler view by id.
 * Clicks on the header, menu and back view go to onClickView through debounced listeners. The back
 * view is held only here, for its listener, since the activity has no field for it. unbind clears
 * the fields, listeners and target, and a second call throws.
 */
package com.belvelor.android.us.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class ChatRecordActivity_ViewBinding<T extends ChatRecordActivity> implements Unbinder {
  protected T target;

  private View headLayoutView;

  private View moreMenuView;

  private View backView;

  public ChatRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // in the message. castView then checks the view's type.
    target.headLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.headLayout, "field 'headLayout' and method 'onClickView'"), R.id.headLayout, "field 'headLayout'", RelativeLayout.class);
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.morRightMenu = Utils.castView(view = Utils.findRequiredView(source, R.id.more_right_menu, "field 'morRightMenu' and method 'onClickView'"), R.id.more_right_menu, "field 'morRightMenu'", ImageView.class);
    moreMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.showEmptyLayout = Utils.findRequiredViewAsType(source, R.id.showEmptyLayout, "field 'showEmptyLayout'", LinearLayout.class);
    target.mChatRecycleView = Utils.findRequiredViewAsType(source, R.id.chat_recycle_view, "field 'mChatRecycleView'", RecyclerView.class);
    // The back view is bound only for its click, so no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    backView = view;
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
    // target doubles as the already-unbound flag, since it is nulled at the end of unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.headLayout = null;
    target.morRightMenu = null;
    target.mTitle = null;
    target.showEmptyLayout = null;
    target.mChatRecycleView = null;

    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
    moreMenuView.setOnClickListener(null);
    moreMenuView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
