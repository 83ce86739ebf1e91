/*
 * Binds the activity's views by id and sends clicks from four of them to onClickView through
 * butterknife's debouncing listener, keeping each clicked view so unbind can detach its listener.
 * Required lookups throw when a view is missing from the layout. unbind nulls every bound field
 * and view reference, and a second call throws IllegalStateException because target is already
 * null.
 */
package com.belvelor.android.us.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.amap.api.maps2d.MapView;

public class LocationInfoActivity_ViewBinding<T extends LocationInfoActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View moreRightMenuView;

  private View navigationView;

  private View toLocationView;

  /**
   * The field and method names in the description strings appear in the exception when a lookup
   * fails, naming what the layout lacks.
   */
  public LocationInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.mapLayout, "field 'mapLayout'", RelativeLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.isShowNavationBar = Utils.findRequiredView(source, R.id.isShowNavationBar, "field 'isShowNavationBar'");
    target.mapPointText = Utils.findRequiredViewAsType(source, R.id.map_point_text, "field 'mapPointText'", TextView.class);
    target.mapAddressText = Utils.findRequiredViewAsType(source, R.id.map_address_text, "field 'mapAddressText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cannclBack, "field 'mBack' and method 'onClickView'");
    target.mBack = Utils.castView(view, R.id.cannclBack, "field 'mBack'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_right_menu, "field 'moreRightMenu' and method 'onClickView'");
    target.moreRightMenu = Utils.castView(view, R.id.more_right_menu, "field 'moreRightMenu'", RelativeLayout.class);
    moreRightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // The navigation and locate views are bound for clicks only, with no activity field.
    view = Utils.findRequiredView(source, R.id.map_navigation_btn, "method 'onClickView'");
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_to_location_icon, "method 'onClickView'");
    toLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: it is cleared last, so only the first unbind gets past this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapLayout = null;
    target.mapView = null;
    target.isShowNavationBar = null;
    target.mapPointText = null;
    target.mapAddressText = null;
    target.mBack = null;
    target.moreRightMenu = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    moreRightMenuView.setOnClickListener(null);
    moreRightMenuView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;
    toLocationView.setOnClickListener(null);
    toLocationView = null;

    this.target = null;
  }
}
