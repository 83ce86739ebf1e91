/*
 * Connects a UserMyReleaseSquareActivity to its layout: the constructor finds each view by id in
 * the source view and fills the activity's fields. It also routes clicks on eight views to
 * onClickView, which switches on exactly these ids. Each clickable view is kept in a private field
 * of this class so that unbind can detach its listener. unbind clears the ten activity fields and
 * all eight listeners. It may run once only, because target is nulled at its end and a second call
 * throws.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;

/**
 * target lives from construction until unbind; the eight View fields exist only so their listeners
 * can be removed.
 */
public class UserMyReleaseSquareActivity_ViewBinding<T extends UserMyReleaseSquareActivity> implements Unbinder {
  protected T target;

  private View userFocusView;

  private View userFansView;

  private View cannclBackView;

  private View subscribeContontLayoutView;

  private View squareContontLayoutView;

  private View userReleaseView;

  private View moreIconView;

  private View avaterLayoutView;

  public UserMyReleaseSquareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", RCImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userIntroduction = Utils.findRequiredViewAsType(source, R.id.userIntroduction, "field 'userIntroduction'", TextView.class);
    // userFocus and userFans are both activity fields and click sources, so each is found once,
    // cast to TextView and then given a listener.
    view = Utils.findRequiredView(source, R.id.userFocus, "field 'userFocus' and method 'onClickView'");
    target.userFocus = Utils.castView(view, R.id.userFocus, "field 'userFocus'", TextView.class);
    userFocusView = view;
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
    // The badge, tab labels and underlines are fields only, with no click handler, so no View is
    // kept here for them.
    target.newsFansNum = Utils.findRequiredViewAsType(source, R.id.newsFansNum, "field 'newsFansNum'", TextView.class);
    target.subscribeTag = Utils.findRequiredViewAsType(source, R.id.subscribeTag, "field 'subscribeTag'", TextView.class);
    // The underlines are plain View fields in the activity, so findRequiredView is enough and no
    // cast is needed.
    target.subscribeLine = Utils.findRequiredView(source, R.id.subscribeLine, "field 'subscribeLine'");
    target.squareTag = Utils.findRequiredViewAsType(source, R.id.squareTag, "field 'squareTag'", TextView.class);
    target.squareLine = Utils.findRequiredView(source, R.id.squareLine, "field 'squareLine'");
    // The next six views have click handlers but no field in the activity, so they are found
    // without a cast and held only in this class.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The subscribe and square tab layouts are the clickable parts that call showTab with 0 and 1
    // through onClickView.
    view = Utils.findRequiredView(source, R.id.subscribeContontLayout, "method 'onClickView'");
    subscribeContontLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.squareContontLayout, "method 'onClickView'");
    squareContontLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userRelease, "method 'onClickView'");
    userReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreIcon, "method 'onClickView'");
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.avaterLayout, "method 'onClickView'");
    avaterLayoutView = view;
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
    // Because target is nulled at the end of this method, a repeated unbind stops here instead of
    // calling through View fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.userName = null;
    target.userIntroduction = null;
    target.userFocus = null;
    target.userFans = null;
    target.newsFansNum = null;
    target.subscribeTag = null;
    target.subscribeLine = null;
    target.squareTag = null;
    target.squareLine = null;

    // Removing each listener drops the anonymous class, which holds a reference to the activity.
    userFocusView.setOnClickListener(null);
    userFocusView = null;
    userFansView.setOnClickListener(null);
    userFansView = null;
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    subscribeContontLayoutView.setOnClickListener(null);
    subscribeContontLayoutView = null;
    squareContontLayoutView.setOnClickListener(null);
    squareContontLayoutView = null;
    userReleaseView.setOnClickListener(null);
    userReleaseView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    avaterLayoutView.setOnClickListener(null);
    avaterLayoutView = null;

    this.target = null;
  }
}
