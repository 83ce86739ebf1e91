/*
 * Binds a ShareFriendsActivity's fields to views found under a source view and sends clicks from
 * four of those views to the activity's onClickView. The constructor looks up each required view
 * by id, casts it to the field's type and stores it on the target. For the four clickable views it
 * also keeps the raw View in a private field, so unbind can detach the listener later. unbind may
 * run only once: it nulls the target, clears every bound field and removes each listener, and a
 * second call throws.
 */
package com.belvelor.android.us.share;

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

public class ShareFriendsActivity_ViewBinding<T extends ShareFriendsActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held here as well as on the target, because unbind nulls the target's
   * fields before it clears the listeners.
   */
  private View viewShareGroupChat;

  private View viewIvBack;

  private View viewTvComplete;

  private View viewSelectedAllLayout;

  /**
   * source is the root searched for every id. A missing required view or one of the wrong type
   * makes the Utils lookup throw with the quoted field description, so binding fails here instead
   * of leaving a null field.
   */
  public ShareFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, cn.com.talktous.R.id.share_group_chat, "field 'share_group_chat' and method 'onClickView'");
    target.share_group_chat = Utils.castView(view, cn.com.talktous.R.id.share_group_chat, "field 'share_group_chat'", RelativeLayout.class);
    viewShareGroupChat = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, so a quick double tap reaches onClickView once. The tapped view itself is passed
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.addressBookLayout = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.addressBookLayout, "field 'addressBookLayout'", AddressBookLayout.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.recyclerView1, "field 'recyclerView1'", MaxLimitRecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ivSearchIcon = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
    target.appCompatEditText = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.et_search_input, "field 'appCompatEditText'", AppCompatEditText.class);
    target.rlSearchResultLayout = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.rl_search_result_layout, "field 'rlSearchResultLayout'", RelativeLayout.class);
    target.tvSearchResuleTip = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.tv_search_result_tip, "field 'tvSearchResuleTip'", TextView.class);
    view = Utils.findRequiredView(source, cn.com.talktous.R.id.tv_complete, "field 'tvComplete' and method 'onClickView'");
    target.tvComplete = Utils.castView(view, cn.com.talktous.R.id.tv_complete, "field 'tvComplete'", TextView.class);
    viewTvComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rlCompleteLayout = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.rl_complete_layout, "field 'rlCompleteLayout'", RelativeLayout.class);
    target.rlSelectLayout = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.rl_select_layout, "field 'rlSelectLayout'", RelativeLayout.class);
    // line1 is bound as a plain View, so no cast or type check is done for it.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.tvListNullTip = Utils.findRequiredViewAsType(source, cn.com.talktous.R.id.tv_list_null_tip, "field 'tvListNullTip'", TextView.class);
    view = Utils.findRequiredView(source, cn.com.talktous.R.id.selectedAllLayout, "field 'selectedAllLayout' and method 'onClickView'");
    target.selectedAllLayout = Utils.castView(view, cn.com.talktous.R.id.selectedAllLayout, "field 'selectedAllLayout'", RelativeLayout.class);
    viewSelectedAllLayout = view;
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
    // Checking before clearing makes unbind single-use: the first call nulls target, and any later
    // call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's references to its views so none of them is held through the activity
    // after unbinding.
    target.tvTitle = null;
    target.share_group_chat = null;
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
    target.line1 = null;
    target.tvListNullTip = null;
    target.selectedAllLayout = null;

    // Listeners are removed through the stored views because the target's fields are already null.
    // Each anonymous listener captures the target, so leaving it attached would keep the activity
    // reachable from the view.
    viewShareGroupChat.setOnClickListener(null);
    viewShareGroupChat = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvComplete.setOnClickListener(null);
    viewTvComplete = null;
    viewSelectedAllLayout.setOnClickListener(null);
    viewSelectedAllLayout = null;
  }
}
