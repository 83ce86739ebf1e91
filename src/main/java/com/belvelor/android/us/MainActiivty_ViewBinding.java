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
 * Binds the home screen's tab bar into fields on the target and sends clicks from the four tabs
 * to target.OnClick.
 */
public class MainActiivty_ViewBinding<T extends MainActiivty> implements Unbinder {
  protected T target;

  private View msgTabLayoutView;

  private View imBookTabLayoutView;

  private View userTabLayoutView;

  private View exploreTabLayoutView;

  public MainActiivty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    };
    target.isShowNavationBar = Utils.findRequiredView(source, R.id.isShowNavationBar, "field 'isShowNavationBar'");
    target.msgTabIcon = Utils.findRequiredViewAsType(source, R.id.msgTabIcon, "field 'msgTabIcon'", ImageView.class);
    target.msgTabName = Utils.findRequiredViewAsType(source, R.id.msgTabName, "field 'msgTabName'", TextView.class);
    target.bookTabIcon = Utils.findRequiredViewAsType(source, R.id.bookTabIcon, "field 'bookTabIcon'", ImageView.class);
    target.bookTabName = Utils.findRequiredViewAsType(source, R.id.bookTabName, "field 'bookTabName'", TextView.class);
    target.userTabIcon = Utils.findRequiredViewAsType(source, R.id.userTabIcon, "field 'userTabIcon'", ImageView.class);
    target.userTabName = Utils.findRequiredViewAsType(source, R.id.userTabName, "field 'userTabName'", TextView.class);
    target.messageNumberValue = Utils.findRequiredViewAsType(source, R.id.messageNumberValue, "field 'messageNumberValue'", TextView.class);
    target.bookNumberValue = Utils.findRequiredViewAsType(source, R.id.bookNumberValue, "field 'bookNumberValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exploreTabLayout, "field 'exploreTabLayout' and method 'OnClick'");
    target.exploreTabLayout = Utils.castView(view, R.id.exploreTabLayout, "field 'exploreTabLayout'", RelativeLayout.class);
    exploreTabLayoutView = view;
    view.setOnClickListener(click);
    target.exploreNumberValue = Utils.findRequiredViewAsType(source, R.id.exploreNumberValue, "field 'exploreNumberValue'", TextView.class);
    target.exploreTabIcon = Utils.findRequiredViewAsType(source, R.id.exploreTabIcon, "field 'exploreTabIcon'", ImageView.class);
    target.exploreTabName = Utils.findRequiredViewAsType(source, R.id.exploreTabName, "field 'exploreTabName'", TextView.class);
    msgTabLayoutView = Utils.findRequiredView(source, R.id.msgTabLayout, "method 'OnClick'");
    msgTabLayoutView.setOnClickListener(click);
    imBookTabLayoutView = Utils.findRequiredView(source, R.id.imBookTabLayout, "method 'OnClick'");
    imBookTabLayoutView.setOnClickListener(click);
    userTabLayoutView = Utils.findRequiredView(source, R.id.userTabLayout, "method 'OnClick'");
    userTabLayoutView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.isShowNavationBar = null;
    target.msgTabIcon = null;
    target.msgTabName = null;
    target.bookTabIcon = null;
    target.bookTabName = null;
    target.userTabIcon = null;
    target.userTabName = null;
    target.messageNumberValue = null;
    target.bookNumberValue = null;
    target.exploreTabLayout = null;
    target.exploreNumberValue = null;
    target.exploreTabIcon = null;
    target.exploreTabName = null;

    msgTabLayoutView.setOnClickListener(null);
    msgTabLayoutView = null;
    imBookTabLayoutView.setOnClickListener(null);
    imBookTabLayoutView = null;
    userTabLayoutView.setOnClickListener(null);
    userTabLayoutView = null;
    exploreTabLayoutView.setOnClickListener(null);
    exploreTabLayoutView = null;

    this.target = null;
  }
}
