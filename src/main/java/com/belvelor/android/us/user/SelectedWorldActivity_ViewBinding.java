/*
 * Binds six views of SelectedWorldActivity into its public fields and sends debounced clicks on
 * cannclBack to onClick. unbind nulls those fields, detaches the listener and drops the target, so
 * a second call throws IllegalStateException.
 */
package com.belvelor.android.us.user;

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

public class SelectedWorldActivity_ViewBinding<T extends SelectedWorldActivity>
  implements Unbinder
{
  protected T target;
  private View cancelBackView;
  
  public SelectedWorldActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    // Each lookup throws if the id is missing or has the wrong type. The message names the field
    // so the layout mismatch is easy to find.
    target.addressBookLayout = Utils.findRequiredViewAsType(source, R.id.addressBookLayout, "field 'addressBookLayout'", AddressBookLayout.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
    target.appCompatEditText = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'appCompatEditText'", AppCompatEditText.class);
    target.rlSearchResultLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_result_layout, "field 'rlSearchResultLayout'", RelativeLayout.class);
    target.tvSearchResuleTip = Utils.findRequiredViewAsType(source, R.id.tv_search_result_tip, "field 'tvSearchResuleTip'", TextView.class);
    // After this line the source parameter holds the cancel view, not the root. Any further
    // lookups against the root must come before it.
    source = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClick'");
    cancelBackView = source;
    // The debouncing listener ignores rapid repeat taps, so one quick double tap cannot call
    // finish twice.
    source.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled on the last line, so a second unbind is caught here before it touches views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addressBookLayout = null;
    target.recyclerView2 = null;
    target.ivSearchIcon = null;
    target.appCompatEditText = null;
    target.rlSearchResultLayout = null;
    target.tvSearchResuleTip = null;

    // Detaching the listener drops its reference to the activity held by the view.
    cancelBackView.setOnClickListener(null);
    cancelBackView = null;

    this.target = null;
  }
}
