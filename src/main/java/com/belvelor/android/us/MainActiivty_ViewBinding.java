/*
 * Butter Knife style binder for the home screen's bottom bar. The constructor looks up each
 * required view in source and assigns it to the activity's fields; the description strings name
 * the field or method for Utils' error when an id is missing. It then collects the four tab
 * layouts and gives each one a DebouncingOnClickListener that forwards to target.OnClick. unbind()
 * drops the target and detaches those listeners, and a second call throws.
 */
package com.belvelor.android.us;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

/**
 * Binds the home layout's bottom bar to the activity's fields. The four tab layouts all go to
 * OnClick, which picks the tab by id.
 */
public class MainActiivty_ViewBinding<T extends MainActiivty> implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the click listeners it set.
   */
  private View[] tabs;

  public MainActiivty_ViewBinding(final T target, View source) {
    this.target = target;

    target.isShowNavationBar = Utils.findRequiredView(source, R.id.isShowNavationBar, "field 'isShowNavationBar'");
    target.msgTabIcon = Utils.findRequiredViewAsType(source, R.id.msgTabIcon, "field 'msgTabIcon'", ImageView.class);
    target.msgTabName = Utils.findRequiredViewAsType(source, R.id.msgTabName, "field 'msgTabName'", TextView.class);
    target.bookTabIcon = Utils.findRequiredViewAsType(source, R.id.bookTabIcon, "field 'bookTabIcon'", ImageView.class);
    target.bookTabName = Utils.findRequiredViewAsType(source, R.id.bookTabName, "field 'bookTabName'", TextView.class);
    target.userTabIcon = Utils.findRequiredViewAsType(source, R.id.userTabIcon, "field 'userTabIcon'", ImageView.class);
    target.userTabName = Utils.findRequiredViewAsType(source, R.id.userTabName, "field 'userTabName'", TextView.class);
    target.messageNumberValue = Utils.findRequiredViewAsType(source, R.id.messageNumberValue, "field 'messageNumberValue'", TextView.class);
    target.bookNumberValue = Utils.findRequiredViewAsType(source, R.id.bookNumberValue, "field 'bookNumberValue'", TextView.class);
    // This layout is both a field and a click target, so the tabs array reuses the field instead
    // of looking it up again.
    target.exploreTabLayout = Utils.findRequiredViewAsType(source, R.id.exploreTabLayout, "field 'exploreTabLayout' and method 'OnClick'", RelativeLayout.class);
    target.exploreNumberValue = Utils.findRequiredViewAsType(source, R.id.exploreNumberValue, "field 'exploreNumberValue'", TextView.class);
    target.exploreTabIcon = Utils.findRequiredViewAsType(source, R.id.exploreTabIcon, "field 'exploreTabIcon'", ImageView.class);
    target.exploreTabName = Utils.findRequiredViewAsType(source, R.id.exploreTabName, "field 'exploreTabName'", TextView.class);
    // The array order is message, book, explore, user; each tab forwards to the same OnClick,
    // which tells them apart by view id.
    tabs = new View[]{Utils.findRequiredView(source, R.id.msgTabLayout, "method 'OnClick'"),
        Utils.findRequiredView(source, R.id.imBookTabLayout, "method 'OnClick'"),
        target.exploreTabLayout,
        Utils.findRequiredView(source, R.id.userTabLayout, "method 'OnClick'")};
    for (View tab : tabs) {
      // The debouncing listener ignores a click that quickly follows another, so a double tap does
      // not switch tabs twice.
      tab.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Removing the listeners releases the anonymous classes that hold target.
    for (View tab : tabs) {
      tab.setOnClickListener(null);
    }
    tabs = null;
  }
}
