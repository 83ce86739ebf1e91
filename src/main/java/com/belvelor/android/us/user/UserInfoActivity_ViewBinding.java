/*
 * Binds UserInfoActivity's views. The constructor looks up five required views by id and assigns
 * them to the activity's fields. It then finds seven click targets and gives each a debounced
 * listener that calls onClickView, whose switch on the view id decides the action. Each target is
 * also kept in its own field so unbind can detach it. unbind clears the five fields, removes all
 * seven listeners and nulls target, so a second call throws IllegalStateException.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  private View cannclBackView;

  private View userAvatarLayoutView;

  private View moreLayoutView;

  private View userNickLayoutView;

  private View userAccountLayoutView;

  private View userQrLayoutView;

  private View bindPhoneLayoutView;

  public UserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not of the given type; the
    // message names the field.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", RCImageView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
    target.userAccountName = Utils.findRequiredViewAsType(source, R.id.userAccountName, "field 'userAccountName'", TextView.class);
    target.userPhoneNum = Utils.findRequiredViewAsType(source, R.id.userPhoneNum, "field 'userPhoneNum'", TextView.class);
    target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
    // The local view variable is reused for each target; the per-target field holds the reference
    // that unbind needs.
    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
    cannclBackView = view;
    // The debouncing listener drops extra clicks that arrive while one click is being handled, so
    // a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Every target calls the same onClickView; adding a new clickable id means adding it here and
    // in the activity's switch.
    view = Utils.findRequiredView(source, R.id.userAvatarLayout, "method 'onClickView'");
    userAvatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreLayout, "method 'onClickView'");
    moreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userNickLayout, "method 'onClickView'");
    userNickLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userAccountLayout, "method 'onClickView'");
    userAccountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userQrLayout, "method 'onClickView'");
    userQrLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindPhoneLayout, "method 'onClickView'");
    bindPhoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // Nulling target at the end makes this guard reject a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the activity's references to the views.
    target.userAvatar = null;
    target.userNickName = null;
    target.userAccountName = null;
    target.userPhoneNum = null;
    target.twinklingRefreshLayout = null;

    // Detaching each listener drops the link from the views back to the activity.
    cannclBackView.setOnClickListener(null);
    cannclBackView = null;
    userAvatarLayoutView.setOnClickListener(null);
    userAvatarLayoutView = null;
    moreLayoutView.setOnClickListener(null);
    moreLayoutView = null;
    userNickLayoutView.setOnClickListener(null);
    userNickLayoutView = null;
    userAccountLayoutView.setOnClickListener(null);
    userAccountLayoutView = null;
    userQrLayoutView.setOnClickListener(null);
    userQrLayoutView = null;
    bindPhoneLayoutView.setOnClickListener(null);
    bindPhoneLayoutView = null;

    this.target = null;
  }
}
