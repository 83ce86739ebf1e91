/*
 * Connects UserFeedBackActivity to its layout. The constructor finds each required view in source
 * and stores it in the matching field of target. It also gives the six image views and the cancel
 * and commit buttons a debouncing click listener that forwards to onClickView. unbind undoes this:
 * it nulls the target's view fields, removes those eight listeners and drops the target, so after
 * unbind the activity's view fields are null and must not be used.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * T is the activity type. Because the activity's view fields are package-visible, the binding can
 * assign them directly.
 */
public class UserFeedBackActivity_ViewBinding<T extends UserFeedBackActivity> implements Unbinder {

    /**
     * Cleared at the end of unbind. A null value makes any later unbind call return at once.
     */
    protected T target;

    /**
     * The eight clickable views are kept here only so that unbind can detach their listeners.
     */
    private View oneImgClickView;
    private View deltOneClickView;
    private View twoImgClickView;
    private View deltTwoClickView;
    private View threeImgClickView;
    private View deltThreeClickView;
    private View cancelClickView;
    private View commitClickView;

    /**
     * findRequiredView and findRequiredViewAsType fail with the given description when an id is
     * missing or the view has the wrong type, so a layout without any of these ids cannot be
     * bound.
     */
    public UserFeedBackActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        view = Utils.findRequiredView(source, R.id.oneImgView, "field 'oneImgView' and method 'onClickView'");
        // castView checks the type for the field, while the uncast view is kept to hold the click
        // listener.
        target.oneImgView = Utils.castView(view, R.id.oneImgView, "field 'oneImgView'", ImageView.class);
        oneImgClickView = view;
        // ButterKnife's debouncing listener ignores repeated clicks that arrive before the current
        // click has been handled, which limits double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.deltOneImgView, "field 'deltOneImgView' and method 'onClickView'");
        target.deltOneImgView = Utils.castView(view, R.id.deltOneImgView, "field 'deltOneImgView'", ImageView.class);
        deltOneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.twoImgView, "field 'twoImgView' and method 'onClickView'");
        target.twoImgView = Utils.castView(view, R.id.twoImgView, "field 'twoImgView'", ImageView.class);
        twoImgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.deltTwoImgView, "field 'deltTwoImgView' and method 'onClickView'");
        target.deltTwoImgView = Utils.castView(view, R.id.deltTwoImgView, "field 'deltTwoImgView'", ImageView.class);
        deltTwoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.threeImgView, "field 'threeImgView' and method 'onClickView'");
        target.threeImgView = Utils.castView(view, R.id.threeImgView, "field 'threeImgView'", ImageView.class);
        threeImgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.deltThreeImgView, "field 'deltThreeImgView' and method 'onClickView'");
        target.deltThreeImgView = Utils.castView(view, R.id.deltThreeImgView, "field 'deltThreeImgView'", ImageView.class);
        deltThreeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        // These views are only read or changed by the activity, so they get fields but no
        // listeners.
        target.FeedBackTitleText = Utils.findRequiredViewAsType(source, R.id.FeedBackTitle, "field 'FeedBackTitleText'", TextView.class);
        target.feedBackTypeText = Utils.findRequiredViewAsType(source, R.id.feedBackType, "field 'feedBackTypeText'", TextView.class);
        target.contextInputNum = Utils.findRequiredViewAsType(source, R.id.contextInputNum, "field 'contextInputNum'", TextView.class);
        target.contextNum = Utils.findRequiredViewAsType(source, R.id.contextNum, "field 'contextNum'", TextView.class);
        target.feedBackContext = Utils.findRequiredViewAsType(source, R.id.feedBackContext, "field 'feedBackContext'", EditText.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.userPhone, "field 'userPhone'", EditText.class);
        target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
        target.nameAndPhoneLinear = Utils.findRequiredViewAsType(source, R.id.nameAndPhoneLinear, "field 'nameAndPhoneLinear'", LinearLayout.class);

        // cannclBack and commit have no fields in the activity; only their click listeners are
        // bound.
        view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.commit, "method 'onClickView'");
        commitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy and null check make a second unbind do nothing instead of failing on the
        // cleared references.
        T target = this.target;
        if (target == null) {
            return;
        }

        // Nulling the fields stops the activity from keeping its views after unbinding.
        target.oneImgView = null;
        target.deltOneImgView = null;
        target.twoImgView = null;
        target.deltTwoImgView = null;
        target.threeImgView = null;
        target.deltThreeImgView = null;
        target.FeedBackTitleText = null;
        target.feedBackTypeText = null;
        target.contextInputNum = null;
        target.contextNum = null;
        target.feedBackContext = null;
        target.userName = null;
        target.userPhone = null;
        target.twinklingRefreshLayout = null;
        target.nameAndPhoneLinear = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // reach the target through a listener.
        oneImgClickView.setOnClickListener(null);
        oneImgClickView = null;
        deltOneClickView.setOnClickListener(null);
        deltOneClickView = null;
        twoImgClickView.setOnClickListener(null);
        twoImgClickView = null;
        deltTwoClickView.setOnClickListener(null);
        deltTwoClickView = null;
        threeImgClickView.setOnClickListener(null);
        threeImgClickView = null;
        deltThreeClickView.setOnClickListener(null);
        deltThreeClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        commitClickView.setOnClickListener(null);
        commitClickView = null;

        this.target = null;
    }
}
