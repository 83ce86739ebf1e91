/*
 * Drop-down popup listing three choices. Tapping a choice reports its TextView to a
 * SelectPopupListener and closes the popup, and tapping the background only closes it.
 * SelectPopupBuilder holds the anchor, size and listener, and creates the popup lazily on the
 * first show(). Each later show() flips between showing and dismissed. Every dismissal, whatever
 * its cause, reaches the listener's dismiss() through a dismiss listener set by the builder.
 */
package com.belvelor.android.ui.widget;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.XActivity;

public class ChoicePopWindow extends PopupWindow implements View.OnClickListener{

    private Activity activity;
    ConstraintLayout item1Layout;
    ConstraintLayout item2Layout;
    ConstraintLayout item3Layout;

    ConstraintLayout root;
    TextView item1Text;
    TextView item2Text;
    TextView item3Text;

    /**
     * Captured when the popup is constructed; a later SelectPopupBuilder.setListener does not
     * change it.
     */
    public SelectPopupListener listener;

    public interface SelectPopupListener{

        void onShown();

        void onItemSelected(TextView textView);

        void dismiss();
    }

    /**
     * Focusable, outside-touchable and a non-null transparent background let a tap outside or the
     * back key close the popup.
     */
    public ChoicePopWindow(Activity context, SelectPopupListener selectPopupListener, int width, int height) {
        activity = context;
        listener = selectPopupListener;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.choice_pop_window_layout, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        root = contentView.findViewById(R.id.cl_choice_layout);
        root.setOnClickListener(this);
        item1Layout = contentView.findViewById(R.id.cl_item_title_1);
        item1Text = contentView.findViewById(R.id.tv_item_title_1);
        item1Layout.setOnClickListener(this);
        item2Layout = contentView.findViewById(R.id.cl_item_title_2);
        item2Text = contentView.findViewById(R.id.tv_item_title_2);
        item2Layout.setOnClickListener(this);
        item3Layout = contentView.findViewById(R.id.cl_item_title_3);
        item3Text = contentView.findViewById(R.id.tv_item_title_3);
        item3Layout.setOnClickListener(this);
    }

    /**
     * Every item tap calls onItemSelected first and then dismiss(), which in turn fires the
     * builder's dismiss callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_item_title_1:
                if (listener != null) {
                    listener.onItemSelected(item1Text);
                }
                dismiss();
                break;
            case R.id.cl_item_title_2:
                if (listener != null) {
                    listener.onItemSelected(item2Text);
                }
                dismiss();
                break;
            case R.id.cl_item_title_3:
                if (listener != null) {
                    listener.onItemSelected(item3Text);
                }
                dismiss();
                break;
            case R.id.cl_choice_layout:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * The popup is created with the width, height and listener current at the first show().
     * Calling setWidth, setHeight or setListener afterwards does not resize it or change its item
     * listener. setAnchor does take effect on the next show, since toggle reads the anchor each
     * time.
     */
    public static class SelectPopupBuilder {
        private XActivity activity;
        private ChoicePopWindow popup;
        private SelectPopupListener listener;
        private View anchor;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public SelectPopupBuilder(XActivity ctx) {
            activity = ctx;
        }

        /**
         * The dismiss callback reads the builder's listener field when it fires, unlike the item
         * callback, which uses the listener captured at construction.
         */
        private void toggle() {
            if (popup == null) {
                popup = new ChoicePopWindow(activity, listener, width, height);
                popup.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.dismiss();
                        }
                    }
                });
            }
            // A second show() while the popup is visible dismisses it instead.
            if (!popup.isShowing()) {
                popup.showAsDropDown(anchor);
            } else {
                popup.dismiss();
            }
            // onShown is reported only when this call left the popup visible, not after a toggle
            // that closed it.
            if (popup.isShowing()) {
                if (listener != null) {
                    listener.onShown();
                }
            }
        }



        private void togglePopup() {
            toggle();
        }


        public SelectPopupBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public SelectPopupBuilder setListener(SelectPopupListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectPopupBuilder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public SelectPopupBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public SelectPopupBuilder show() {
            togglePopup();
            return this;
        }
    }
}
