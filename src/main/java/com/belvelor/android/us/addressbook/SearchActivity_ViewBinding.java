/*
 * Wires a SearchActivity to its layout. The constructor looks up each required view in source by
 * id and stores it in the activity's fields. It also gives four clickable views a debouncing
 * listener that forwards every click to target.click. Those clickable views are also kept in this
 * binder's own fields so that unbind can detach their listeners later. unbind clears the activity
 * fields, the listeners and the target, and may run only once per binder.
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

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the bindings as cleared, which is what makes a second
   * unbind throw.
   */
  protected T target;

  /**
   * Listener-carrying views are kept here, not read back from the activity, because the two
   * condition-search views get no activity field at all; these fields are the only references
   * unbind has to them.
   */
  private View tvCancleView;

  private View chatMemberView;

  private View transactionView;

  private View ivDeleteView;

  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlSearchInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_input_layout, "field 'rlSearchInputLayout'", RelativeLayout.class);
    target.rlSearchLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_layout, "field 'rlSearchLayout'", RelativeLayout.class);
    // The description string goes into ButterKnife's exception message when the id is missing from
    // the layout, so it names both the field and the method that needed the view.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'click'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recyclerView3, "field 'recyclerView3'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'editText'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'click'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rlSearchFail = Utils.findRequiredViewAsType(source, R.id.rl_search_fail, "field 'rlSearchFail'", RelativeLayout.class);
	target.conditionSearchLayout = Utils.findRequiredViewAsType(source, R.id.condition_search_layout,"field 'conditionSearchLayout'",RelativeLayout.class);
	view = Utils.findRequiredView(source, R.id.condition_search_g_chat_member,"method 'click'");
	chatMemberView = view;
	view.setOnClickListener(new DebouncingOnClickListener(){
	  @Override
	  public void doClick(View p0){
		target.click(p0);
		}
	});
	view = Utils.findRequiredView(source, R.id.condition_search_transaction,"method 'click'");
	transactionView = view;
	view.setOnClickListener(new DebouncingOnClickListener(){
	  @Override
	  public void doClick(View p0){
		target.click(p0);
		}
	});
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind instead of dereferencing the view fields that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlSearchInputLayout = null;
    target.rlSearchLayout = null;
    target.tvCancle = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.recyclerView3 = null;
    target.editText = null;
    target.ivDelete = null;
    target.rlSearchFail = null;
	  target.conditionSearchLayout=null;

    // Each listener is removed before the view reference is dropped, so the views no longer hold
    // the anonymous listeners and, through them, the activity.
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
	  chatMemberView.setOnClickListener(null);
	  chatMemberView = null;
	  transactionView.setOnClickListener(null);
	  transactionView = null;

    this.target = null;
  }
}
