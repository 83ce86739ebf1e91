/*
 * Builds and shows a popup menu beside an anchor view. PopupBuilder collects the items, anchor and
 * listener. show creates a fresh PopupWindow each time and keeps it in the builder, so dismiss and
 * the row clicks act on the latest window. The listener hears the chosen label and each closing of
 * the window.
 */
package com.belvelor.android.us.widget.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Long-press menu of the session list: one text row per item, shown under the anchor. Picking a
 * row closes the popup and hands its label to the listener.
 */
public class MessagePopup {

    public interface ItemSelectListener {
        void onItemSelected(String label);

        /**
         * Called whenever the window closes, whether by a row click, a touch outside or dismiss.
         */
        void onDismiss();
    }

    public static class PopupBuilder {
        private final Context context;
        private List<String> items = new ArrayList<>();
        private View anchor;
        private ItemSelectListener listener;
        /**
         * The window from the last show; null until show has run, which dismiss checks for.
         */
        private PopupWindow popup;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder setItems(List<String> items) {
            // The list is kept as given, not copied, so changes made to it later appear on the
            // next show.
            this.items = items;
            return this;
        }

        public PopupBuilder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public PopupBuilder setListener(ItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public void dismiss() {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }

        /** Replaces an open popup with one built from the current items. */
        public PopupBuilder show() {
            // Closing the old window first fires its dismiss listener, so onDismiss is heard
            // before the new menu appears.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            // 12 dp in pixels: at density 2.0 this is 24, giving each row 24 px above and below
            // and 48 px on each side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            for (final String label : items) {
                TextView row = new TextView(context);
                row.setText(label);
                row.setTextColor(Color.BLACK);
                row.setTextSize(15);
                row.setPadding(padding * 2, padding, padding * 2, padding);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // popup is the builder's field, which at click time holds this window, so
                        // the row closes it before reporting its label.
                        popup.dismiss();
                        if (listener != null) {
                            listener.onItemSelected(label);
                        }
                    }
                });
                list.addView(row);
            }
            // The last argument makes the window focusable; with outside touch enabled it closes
            // when the user touches elsewhere.
            popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
            // anchor must be set before show. The offsets move the menu right by half the anchor's
            // width and up by half its height: for an anchor of 200 by 80 px it starts 100 px in
            // and 40 px above the anchor's bottom edge.
            popup.showAsDropDown(anchor, anchor.getWidth() / 2, -anchor.getHeight() / 2, Gravity.START);
            return this;
        }
    }
}
