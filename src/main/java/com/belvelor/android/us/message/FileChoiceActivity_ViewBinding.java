/*
 * Connects the file-choice screen's layout to its activity. Each required view is looked up in
 * source and stored on a field of target. Six clickable views get listeners that all forward to
 * the target's single onClick(View), which must tell them apart by view id. Those six views are
 * also kept in private fields so that unbind can detach their listeners. The constructor needs the
 * inflated layout, and unbind may run only once, because it clears target and throws if called
 * again.
 */
package com.belvelor.android.us.message;

import android.support.constraint.ConstraintLayout;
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

/**
 * The type parameter lets one typed reference set fields declared on FileChoiceActivity or any of
 * its subclasses.
 */
public class FileChoiceActivity_ViewBinding<T extends FileChoiceActivity> implements Unbinder {

    /**
     * Holds the activity until unbind. Afterwards it is null, which is how unbind detects a
     * repeated call.
     */
    protected T target;
    /**
     * Views kept only so unbind can remove their listeners. Views without a click handler are
     * never stored here.
     */
    private View viewChoiceLayout;
    private View viewCancel;
    private View viewDelete;
    private View viewBack;
    private View viewSearch;
    private View viewHeaderRight;

    public FileChoiceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source, naming the field in its
        // message. A layout missing any of these views therefore fails here, not later with a null
        // field.
        target.clHeaderLayout = Utils.findRequiredViewAsType(source, R.id.cl_header_layout, "field 'clHeaderLayout'", ConstraintLayout.class);
        target.choiceIcon = Utils.findRequiredViewAsType(source, R.id.choice_icon, "field 'choiceIcon'", ImageView.class);
        target.choice = Utils.findRequiredViewAsType(source, R.id.choice, "field 'choice'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // A view that is both a field and a click target is fetched once without a type and then
        // cast, so the field and the listener share the same instance.
        view = Utils.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight' and method 'onClick'");
        target.tvHeaderRight = Utils.castView(view, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
        viewHeaderRight = view;
        // The debouncing listener ignores further taps until the current click has been handled,
        // so a rapid double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.clSearchLayout = Utils.findRequiredViewAsType(source, R.id.cl_search_layout, "field 'clSearchLayout'", ConstraintLayout.class);
        target.rlSearchInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_input_layout, "field 'rlSearchInputLayout'", RelativeLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'editText'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlSearchFail = Utils.findRequiredViewAsType(source, R.id.rl_search_fail, "field 'rlSearchFail'", RelativeLayout.class);
        target.rlSearchSucc = Utils.findRequiredViewAsType(source, R.id.rl_search_succ, "field 'rlSearchSucc'", RelativeLayout.class);
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
        target.rlSearchLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_layout, "field 'rlSearchLayout'", RelativeLayout.class);
        // The back, choice-row, search and cancel views are bound only for clicks. The activity
        // has no fields for them.
        view = Utils.findRequiredView(source, com.iBookStar.R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_choice_layout, "method 'onClick'");
        viewChoiceLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind fails here, because the last step below sets this.target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these fields stops the activity from holding views after the layout is gone.
        target.clHeaderLayout = null;
        target.choiceIcon = null;
        target.choice = null;
        target.recyclerView = null;
        target.tvHeaderRight = null;
        target.clSearchLayout = null;
        target.rlSearchInputLayout = null;
        target.editText = null;
        target.ivDelete = null;
        target.rlSearchFail = null;
        target.rlSearchSucc = null;
        target.recyclerView1 = null;
        target.rlSearchLayout = null;

        // Each listener is removed before its reference is nulled. In the opposite order the call
        // would hit a null reference.
        viewChoiceLayout.setOnClickListener(null);
        viewChoiceLayout = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewHeaderRight.setOnClickListener(null);
        viewHeaderRight = null;

        // This is cleared last, so an exception thrown above leaves target set.
        this.target = null;
    }
}
