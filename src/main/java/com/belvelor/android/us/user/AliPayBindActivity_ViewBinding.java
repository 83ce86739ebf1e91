/*
 * Fills the view fields of AliPayBindActivity from its layout, routes clicks on three views to
 * onClickView, and undoes both in unbind. removeAlipayBind is both a field and a click source, so
 * it is looked up once, cast to TextView and given a listener. cannclBack and startAlipayBind are
 * only click sources, held in private fields just so their listeners can be removed. unbind nulls
 * every activity field it set before dropping the listeners, and it throws if run a second time.
 */
package com.belvelor.android.us.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class AliPayBindActivity_ViewBinding<T extends AliPayBindActivity> implements Unbinder {
    protected T target;

    private View removeBindView;

    private View backView;

    private View startBindView;

    public AliPayBindActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is absent or the view is not of the given class,
        // so the layout and the field types must agree.
        target.AliPayAgrement = Utils.findRequiredViewAsType(source, R.id.AliPayAgrement, "field 'AliPayAgrement'", TextView.class);
        target.statusContext = Utils.findRequiredViewAsType(source, R.id.statusContext, "field 'statusContext'", TextView.class);
        target.startAlipayBindLayout = Utils.findRequiredViewAsType(source, R.id.startAlipayBindLayout, "field 'startAlipayBindLayout'", LinearLayout.class);
        target.alipayBindingLayout = Utils.findRequiredViewAsType(source, R.id.alipayBindingLayout, "field 'alipayBindingLayout'", LinearLayout.class);
        target.alipayBindingName = Utils.findRequiredViewAsType(source, R.id.alipayBindingName, "field 'alipayBindingName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.removeAlipayBind, "field 'removeAlipayBind' and method 'onClickView'");
        // castView reuses the view already found rather than looking it up again, and checks that
        // it is a TextView.
        target.removeAlipayBind = Utils.castView(view, R.id.removeAlipayBind, "field 'removeAlipayBind'", TextView.class);
        removeBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.unAlipayBindLayout = Utils.findRequiredViewAsType(source, R.id.unAlipayBindLayout, "field 'unAlipayBindLayout'", LinearLayout.class);
        target.unAlipayBindName = Utils.findRequiredViewAsType(source, R.id.unAlipayBindName, "field 'unAlipayBindName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cannclBack, "method 'onClickView'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // startAlipayBind has no field in the activity; the private reference exists only so
        // unbind can reach it.
        view = Utils.findRequiredView(source, R.id.startAlipayBind, "method 'onClickView'");
        startBindView = view;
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
        // target is cleared last, so a repeated call is caught here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields stops it from holding on to the views after unbind.
        target.AliPayAgrement = null;
        target.statusContext = null;
        target.startAlipayBindLayout = null;
        target.alipayBindingLayout = null;
        target.alipayBindingName = null;
        target.removeAlipayBind = null;
        target.unAlipayBindLayout = null;
        target.unAlipayBindName = null;

        removeBindView.setOnClickListener(null);
        removeBindView = null;
        backView.setOnClickListener(null);
        backView = null;
        startBindView.setOnClickListener(null);
        startBindView = null;

        this.target = null;
    }
}
