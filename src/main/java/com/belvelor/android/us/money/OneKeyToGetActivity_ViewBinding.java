/*
 * Connects the views of the one-key collect layout to fields of the given activity, and routes
 * taps on the back and receive views to its clickView method. The constructor resolves eleven
 * fields and two click sources by id from source. It holds the two click views itself so that
 * unbind can detach their listeners. unbind clears everything and may be called only once.
 */
package com.belvelor.android.us.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.com.talktous.R;

public class OneKeyToGetActivity_ViewBinding<T extends OneKeyToGetActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null here as a repeated call.
   */
  protected T target;

  private View backView;

  private View receiveCommitView;

  public OneKeyToGetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or has the wrong class, so every id
    // listed must exist in the layout.
    target.userAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.showUSDTMoney = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.showUSDTMoney, "field 'showUSDTMoney'", TextView.class);
    target.showCNYMoney = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.showCNYMoney, "field 'showCNYMoney'", TextView.class);
    target.redEnvelopeCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.redEnvelopeCount, "field 'redEnvelopeCount'", TextView.class);
    target.transferCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.transferCount, "field 'transferCount'", TextView.class);
    target.not_receive_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.not_receive_layout, "field 'not_receive_layout'", RelativeLayout.class);
    target.not_receive_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.not_receive_txt, "field 'not_receive_txt'", TextView.class);
    target.no_data = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", TextView.class);
    target.receiving_time_data = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.receiving_time_data, "field 'receiving_time_data'", TextView.class);
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mBack, "method 'clickView'");
    backView = view;
    // Both listeners debounce, so a quick double tap on receive yields one clickView call and one
    // batch request.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.receiveCommit, "method 'clickView'");
    receiveCommitView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after a successful call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.userAvatar = null;
    target.userName = null;
    target.showUSDTMoney = null;
    target.showCNYMoney = null;
    target.redEnvelopeCount = null;
    target.transferCount = null;
    target.not_receive_layout = null;
    target.not_receive_txt = null;
    target.no_data = null;
    target.receiving_time_data = null;
    target.mRecyclerView = null;

    // Detaching the listeners drops their captured reference to target, so retained views cannot
    // keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    receiveCommitView.setOnClickListener(null);
    receiveCommitView = null;

    this.target = null;
  }
}
