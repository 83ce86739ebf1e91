/*
 * Connects a UserMyReleaseActivity to its layout: the constructor looks up each view by id in the
 * source view, stores it in the activity's field, and routes clicks on five views to the
 * activity's onClickView. Each clickable view is also kept in a private field of this class so
 * that unbind can later detach its listener. unbind then clears every activity field and every
 * listener. It can run once only, because it nulls target at the end and a second call meets the
 * guard and throws.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.gcssloop.widget.RCImageView;

/**
 * target is held from construction until unbind; the five View fields are kept only so their click
 * listeners can be removed later.
 */
public class UserMyReleaseActivity_ViewBinding<T extends UserMyReleaseActivity> implements Unbinder {
  protected T target;

  private View userFocusView;

  private View userFansView;

  private View canncleFouceView;

  private View userPrivateMsgView;

  private View cannclBackView;

  public UserMyReleaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", RCImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userIntroduction = Utils.findRequiredViewAsType(source, R.id.userIntroduction, "field 'userIntroduction'", TextView.class);
    // Views that are both a field and a click source are looked up once with findRequiredView and
    // then cast, so one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.userFocus, "field 'userFocus' and method 'onClickView'");
    target.userFocus = Utils.castView(view, R.id.userFocus, "field 'userFocus'", TextView.class);
    userFocusView = view;
    // Every listener forwards to the same onClickView, which has to tell the sources apart by view
    // id; the debouncing wrapper drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userFans, "field 'userFans' and method 'onClickView'");
    target.userFans = Utils.castView(view, R.id.userFans, "field 'userFans'", TextView.class);
    userFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.canncleFouce, "field 'canncleFouce' and method 'onClickView'");
    target.canncleFouce = Utils.castView(view, R.id.canncleFouce, "field 'canncleFouce'", TextView.class);
    canncleFouceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userPrivateMsg, "field 'userPrivateMsg' and method 'onClickView'");
    target.userPrivateMsg = Utils.castView(view, R.id.userPrivateMsg, "field 'userPrivateMsg'", TextView.class);
    userPrivateMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Views without a click handler are found and cast in one step, and only their activity field
    // keeps them.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.xContentLayout = Utils.findRequiredViewAsType(source, R.id.xContentLayout, "field 'xContentLayout'", XRecyclerContentLayout.class);
    // cannclBack has a click handler but no field in the activity, so it is found without a cast
    // and held only in cannclBackView.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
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
    // Because target is nulled at the end of this method, a second unbind throws here instead of
    // dereferencing the View fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.userName = null;
    target.userIntroduction = null;
    target.userFocus = null;
    target.userFans = null;
    target.canncleFouce = null;
    target.userPrivateMsg = null;
    target.emptyView = null;
    target.xContentLayout = null;

    // Removing each listener drops the anonymous class, and with it its captured reference to the
    // activity.
    userFocusView.setOnClickListener(null);
    userFocusView = null;
    userFansView.setOnClickListener(null);
    userFansView = null;
    canncleFouceView.setOnClickListener(null);
    canncleFouceView = null;
    userPrivateMsgView.setOnClickListener(null);
    userPrivateMsgView = null;
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;

    this.target = null;
  }
}
