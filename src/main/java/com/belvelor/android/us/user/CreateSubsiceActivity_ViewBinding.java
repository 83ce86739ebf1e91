/*
 * Binds the square-creation screen's views into the activity's fields and sends clicks on the
 * commit button, the back button and the avatar area to the activity's onClick through debouncing
 * listeners. The constructor must run before the activity touches any bound field. unbind undoes
 * it exactly once: it clears every field and listener it set, and a second call throws because
 * target is already null.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;

public class CreateSubsiceActivity_ViewBinding<T extends CreateSubsiceActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View viewCommit;

  private View viewCannclBack;

  private View viewUserAvatarLayout;

  public CreateSubsiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, so the layout must contain
    // every bound view.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", RCImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.userIntroduction = Utils.findRequiredViewAsType(source, R.id.userIntroduction, "field 'userIntroduction'", EditText.class);
    target.showSquareSwitch = Utils.findRequiredViewAsType(source, R.id.showSquareSwitch, "field 'showSquareSwitch'", Switch.class);

    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClick'");
    viewCannclBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.userAvatarLayout, "method 'onClick'");
    viewUserAvatarLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.userName = null;
    target.userIntroduction = null;
    target.showSquareSwitch = null;
    target.commit = null;

    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewCannclBack.setOnClickListener(null);
    viewCannclBack = null;
    viewUserAvatarLayout.setOnClickListener(null);
    viewUserAvatarLayout = null;

    this.target = null;
  }
}
