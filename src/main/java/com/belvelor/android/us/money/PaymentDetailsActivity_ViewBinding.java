/*
 * Connects PaymentDetailsActivity's view fields and two click handlers to the views under a given
 * root view, and undoes that wiring in unbind. The constructor finds each id under source, checks
 * it against the field's widget type and stores it on target. The two clickable views get
 * listeners that forward to target.OnClickView, and they are kept in private fields so unbind can
 * detach them. The expected order is one construction followed by one unbind; a second unbind
 * throws.
 */
package com.belvelor.android.us.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.com.talktous.R;

public class PaymentDetailsActivity_ViewBinding<T extends PaymentDetailsActivity>
    implements Unbinder {

  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * The views that carry forwarding listeners, kept only so unbind can remove those listeners.
   */
  private View cancelButton;
  private View detailsButton;


  public PaymentDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the quoted text names the field in that error. The constructor therefore stops at the
    // first bad view and leaves the later fields unset.
    target.mTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.userAvatar =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userNickName =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'userNickName'", TextView.class);
    target.transferMoney =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.transferMoney, "field 'transferMoney'", TextView.class);
    target.transferStatus =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.transferStatus, "field 'transferStatus'", TextView.class);
    target.transferData =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.transferData, "field 'transferData'", TextView.class);
    target.transferCurrency =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.transferCurrency, "field 'transferCurrency'", TextView.class);
    target.gua_transfers_details_layout =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gua_transfers_details_layout, "field 'gua_transfers_details_layout'", LinearLayout.class);
    target.recivedTransfrLayout =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recivedTransfrLayout, "field 'recivedTransfrLayout'", LinearLayout.class);
    target.recivedTransfrData =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recivedTransfrData, "field 'recivedTransfrData'", TextView.class);
    target.recivedTransfrName =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recivedTransfrName, "field 'recivedTransfrName'", TextView.class);
    target.transfrAccount =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.transfrAccount, "field 'transfrAccount'", TextView.class);
    target.showMoneyNumRMB =
            butterknife.internal.Utils.findRequiredViewAsType(source, R.id.showMoneyNumRMB, "field 'showMoneyNumRMB'", TextView.class);

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.cannclBack, "method 'OnClickView'");
    // DebouncingOnClickListener ignores further taps until the current click has been handled, so
    // a fast double tap does not run OnClickView twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    this.cancelButton = view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.gua_transfers_details, "method 'OnClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    this.detailsButton = view;
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Copying target into a local lets the field be cleared before the per-field resets. A second
    // call finds null and throws instead of touching an activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.userAvatar = null;
    target.userNickName = null;
    target.transferMoney = null;
    target.transferStatus = null;
    target.transferData = null;
    target.transferCurrency = null;
    target.gua_transfers_details_layout = null;
    target.recivedTransfrLayout = null;
    target.recivedTransfrData = null;
    target.recivedTransfrName = null;
    target.transfrAccount = null;
    target.showMoneyNumRMB = null;

    // Each anonymous listener captured target, so detaching it keeps a view that outlives this
    // binding from holding the activity reachable.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    detailsButton.setOnClickListener(null);
    detailsButton = null;
  }
}
