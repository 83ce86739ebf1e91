/*
 * Binds the views of the friend-switching screen's layout into the activity's fields. Taps on the
 * header-right text, the back icon and the complete text all go to the activity's click method.
 * The constructor looks up each view by id in the given source view, and the ButterKnife utilities
 * fail when a required view is absent or of the wrong type. It also keeps the three clickable
 * views in fields of its own. unbind must run once after construction: it nulls every bound field
 * on the activity, detaches the three listeners and drops the target, so a second call throws.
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

import com.iBookStar.R;
import com.belvelor.android.ui.widget.MaxLimitRecyclerView;
import com.belvelor.android.us.widget.addressbook.AddressBookLayout;

public class SwitchFriendsActivity_ViewBinding<T extends SwitchFriendsActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the same holds for the next two
   * fields.
   */
  private View headerRightView;

  private View backView;

  private View completeView;

  public SwitchFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view is looked up plainly first and then cast, because the same View is both stored in a
    // field and given a listener.
    view = Utils.findRequiredView(source, cn.com.talktous.R.id.tv_header_right, "field 'tvHeaderRight' and method 'click'");
    target.tvHeaderRight = Utils.castView(view, cn.com.talktous.R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    headerRightView = view;
    // The debouncing listener drops a repeat tap that lands before the first has been handled, so
    // one double tap runs click once. All three clickable views share the one click method, which
    // tells them apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.addressBookLayout = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.addressBookLayout, "field 'addressBookLayout'", AddressBookLayout.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.recyclerView1, "field 'recyclerView1'", MaxLimitRecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.ivSearchIcon = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
    target.appCompatEditText = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.et_search_input, "field 'appCompatEditText'", AppCompatEditText.class);
    target.rlSearchResultLayout = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.rl_search_result_layout, "field 'rlSearchResultLayout'", RelativeLayout.class);
    target.tvSearchResuleTip = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.tv_search_result_tip, "field 'tvSearchResuleTip'", TextView.class);
    view = Utils.findRequiredView(source, cn.com.talktous.R.id.tv_complete, "field 'tvComplete' and method 'click'");
    target.tvComplete = Utils.castView(view, cn.com.talktous.R.id.tv_complete, "field 'tvComplete'", TextView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rlCompleteLayout = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.rl_complete_layout, "field 'rlCompleteLayout'", RelativeLayout.class);
    target.rlSelectLayout = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.rl_select_layout, "field 'rlSelectLayout'", RelativeLayout.class);
    target.tvListNullTip = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.tv_list_null_tip, "field 'tvListNullTip'", TextView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the null check and the clearing act on the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvHeaderRight = null;
    target.addressBookLayout = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.ivBack = null;
    target.ivSearchIcon = null;
    target.appCompatEditText = null;
    target.rlSearchResultLayout = null;
    target.tvSearchResuleTip = null;
    target.tvComplete = null;
    target.rlCompleteLayout = null;
    target.rlSelectLayout = null;
    target.tvListNullTip = null;
    target.contentContainer = null;

    // Each anonymous listener captures the target, so removing them means these views no longer
    // call into it after unbinding.
    headerRightView.setOnClickListener(null);
    headerRightView = null;
    backView.setOnClickListener(null);
    backView = null;
    completeView.setOnClickListener(null);
    completeView = null;

    // Cleared last; from here on unbind throws IllegalStateException.
    this.target = null;
  }
}
