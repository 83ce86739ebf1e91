/*
 * Connects a SelectContactActivity to its layout. The constructor looks up each required view by
 * id and assigns it to the activity's fields. Clicks on the back button are routed through a
 * debouncing listener to target.click. unbind clears those fields, detaches the listener and drops
 * the target, and throws if called a second time.
 */
package com.belvelor.android.us.addressbook;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.us.widget.addressbook.AddressBookLayout;

public class SelectContactActivity_ViewBinding<T extends SelectContactActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind removes the listener from the same view it was added to.
   */
  private View btnBackView;

  public SelectContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.m_oContactRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_contact_recyclerview, "field 'm_oContactRecyclerView'", AddressBookLayout.class);
    target.rlSearchResultLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_result_layout, "field 'rlSearchResultLayout'", RelativeLayout.class);
    target.sendAddFriendApplyEdit = Utils.findRequiredViewAsType(source, R.id.sendAddFriendApplyEdit, "field 'sendAddFriendApplyEdit'", AppCompatEditText.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
	// The layout must contain this id as a TextView, or the lookup throws. showSearchResults
	// toggles this view on every search.
	target.tvSearchResuleTip = Utils.findRequiredViewAsType(source,R.id.tv_search_result_tip,"field 'tvSearchResuleTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this guard is what stops a double unbind
    // from reaching the already-cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.m_oContactRecyclerView = null;
    target.rlSearchResultLayout = null;
    target.sendAddFriendApplyEdit = null;
    target.recyclerView2 = null;
    target.btnBack = null;

	  target.tvSearchResuleTip = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
