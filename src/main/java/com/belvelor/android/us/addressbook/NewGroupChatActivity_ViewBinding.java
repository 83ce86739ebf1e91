/*
 * Binds the views of a NewGroupChatActivity layout into the activity's fields, wires three of them
 * to its click method, and undoes both in unbind. The constructor looks up each id in source and
 * throws if a required view is missing or has the wrong type. unbind clears the fields, detaches
 * the listeners and drops the target. unbind may run only once per binding, and only after the
 * constructor has completed.
 */
package com.belvelor.android.us.addressbook;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.ui.widget.MaxLimitRecyclerView;
import com.belvelor.android.us.widget.addressbook.AddressBookLayout;

public class NewGroupChatActivity_ViewBinding<T extends NewGroupChatActivity> implements Unbinder {
  /**
   * Set to null by unbind; the null check at the start of unbind relies on this to detect a second
   * call.
   */
  protected T target;

  /**
   * The three views that get click listeners are held here so unbind can detach those listeners
   * after the target's fields have been nulled.
   */
  private View ivBackView;

  private View tvCompleteView;

  private View rlSwitchGroupChatView;

  public NewGroupChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.addressBookLayout = Utils.findRequiredViewAsType(source, R.id.addressBookLayout, "field 'addressBookLayout'", AddressBookLayout.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", MaxLimitRecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    // ivBack and line1 are resolved through the com.iBookStar R class, while the other ids come
    // from cn.com.talktous.R; every lookup searches the same source view.
    view = Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, com.iBookStar.R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives while another bound click is still being
    // dispatched, so a rapid double tap reaches target.click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
    target.appCompatEditText = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'appCompatEditText'", AppCompatEditText.class);
    target.rlSearchResultLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_result_layout, "field 'rlSearchResultLayout'", RelativeLayout.class);
    target.tvSearchResuleTip = Utils.findRequiredViewAsType(source, R.id.tv_search_result_tip, "field 'tvSearchResuleTip'", TextView.class);
    // tvComplete, rlSwitchGroupChat and ivBack all call the same target.click, which has to tell
    // them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'click'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_switch_group_chat, "field 'rlSwitchGroupChat' and method 'click'");
    target.rlSwitchGroupChat = Utils.castView(view, R.id.rl_switch_group_chat, "field 'rlSwitchGroupChat'", RelativeLayout.class);
    rlSwitchGroupChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", FrameLayout.class);
    target.tvListNullTip = Utils.findRequiredViewAsType(source, R.id.tv_list_null_tip, "field 'tvListNullTip'", TextView.class);
    target.rlSelectLayout = Utils.findRequiredViewAsType(source, R.id.rl_select_layout, "field 'rlSelectLayout'", RelativeLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    // line1 is bound as a plain View with no cast, so a view of any type under that id is
    // accepted.
    target.line1 = Utils.findRequiredView(source, com.iBookStar.R.id.line1, "field 'line1'");
    target.rlCompleteLayout = Utils.findRequiredViewAsType(source, R.id.rl_complete_layout, "field 'rlCompleteLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here rather than calling setOnClickListener on view fields that the
    // first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addressBookLayout = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.ivBack = null;
    target.ivSearchIcon = null;
    target.appCompatEditText = null;
    target.rlSearchResultLayout = null;
    target.tvSearchResuleTip = null;
    target.tvComplete = null;
    target.rlSwitchGroupChat = null;
    target.userAvatar = null;
    target.tvListNullTip = null;
    target.rlSelectLayout = null;
    target.contentContainer = null;
    target.line1 = null;
    target.rlCompleteLayout = null;

    // Each anonymous listener captures target, so removing the listeners means views that outlive
    // the binding no longer hold the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    rlSwitchGroupChatView.setOnClickListener(null);
    rlSwitchGroupChatView = null;

    this.target = null;
  }
}
