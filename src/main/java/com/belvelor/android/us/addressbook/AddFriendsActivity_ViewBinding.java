/*
 * Connects an AddFriendsActivity to its inflated layout. The constructor looks up each required id
 * under the root view, casts it to the activity field's type and stores it there. Five of those
 * views also get debouncing click listeners that all forward to the activity's single click
 * method, which branches on the view id. Each listener-bearing view is also kept here so that
 * unbind can detach it, and unbind may run only once.
 */
package com.belvelor.android.us.addressbook;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class AddFriendsActivity_ViewBinding<T extends AddFriendsActivity> implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    protected T target;
    private View searchSeatView;
    private View backView;
    private View mobileLayoutView;
    private View scanCodeView;
    private View qrCodeView;

    public AddFriendsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The scroll view is bound with no listener; the activity attaches its over-scroll
        // handling to it later.
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ScrollView.class);
        // The description string appears only in the exception thrown when the id is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.rl_search_input_seat, "field 'rlSearchInputSeat' and method 'click'");
        target.rlSearchInputSeat = Utils.castView(view, R.id.rl_search_input_seat, "field 'rlSearchInputSeat'", RelativeLayout.class);
        // Stored so unbind can remove this listener.
        searchSeatView = view;
        // Debouncing drops a repeat tap that arrives before the previous one has been handled.
        searchSeatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        // The contacts entry is bound the same way, and its tap also goes to click().
        view = Utils.findRequiredView(source, R.id.cl_mobile_feiend_layout, "field 'clMobileFeiendLayout' and method 'click'");
        target.clMobileFeiendLayout = Utils.castView(view, R.id.cl_mobile_feiend_layout, "field 'clMobileFeiendLayout'", ConstraintLayout.class);
        mobileLayoutView = view;
        mobileLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.cl_scan_code_layout, "field 'clScanCodeLayout' and method 'click'");
        target.clScanCodeLayout = Utils.castView(view, R.id.cl_scan_code_layout, "field 'clScanCodeLayout'", ConstraintLayout.class);
        scanCodeView = view;
        scanCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The QR icon is bound the same way as the other tappable views.
        view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'ivQrCode' and method 'click'");

        target.ivQrCode = Utils.castView(view, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        qrCodeView = view;
        qrCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The account label is display-only, so it has no listener and no stored view.
        target.tvMyId = Utils.findRequiredViewAsType(source, R.id.tv_my_id, "field 'tvMyId'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws rather than hitting the nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All five listeners set in the constructor are removed, and their views are released.
        searchSeatView.setOnClickListener(null);
        searchSeatView = null;
        backView.setOnClickListener(null);
        backView = null;
        mobileLayoutView.setOnClickListener(null);
        mobileLayoutView = null;
        scanCodeView.setOnClickListener(null);
        scanCodeView = null;
        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
    }
}
