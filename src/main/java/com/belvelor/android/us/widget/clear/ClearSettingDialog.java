/*
 * Shows a full-width, bottom-anchored single-choice list of ClearSettingItem rows and reports the
 * chosen row or a cancel to a ClearSettingListener. The constructor clears every item's selected
 * flag and marks the starting index. It then wires row taps so that at most one row stays marked,
 * with selectedIndex following it. Confirm dismisses the dialog and passes the marked item or
 * null; the close icon and the back key dismiss it and call onCancel. Builder collects the
 * settings, closes any dialog it showed before, then creates, sizes and shows a new one.
 */
package com.belvelor.android.us.widget.clear;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.android.us.widget.clear.adapter.ClearSettingAdapter;
import com.belvelor.android.us.widget.clear.model.ClearSettingItem;

import java.util.List;

public class ClearSettingDialog extends Dialog {
    private TextView titleView;
    private final RecyclerView recyclerView;
    /**
     * -1 means no row is chosen. The confirm handler reads only this index, so it must move
     * together with the items' selected flags.
     */
    private int selectedIndex = -1;
    private ClearSettingListener listener;
    private ImageView closeView;
    private TextView confirmView;

    public ClearSettingDialog(Context context, List<ClearSettingItem> items, int currentIndex, String title, String confirmText, ClearSettingListener listener) {
        super(context, R.style.CustomDialogTranslucentStyle);
        this.listener = listener;
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_msg_setting_clear_layout, null);
        setContentView(root);
        titleView = root.findViewById(com.iBookStar.R.id.tv_title);
        closeView = root.findViewById(com.iBookStar.R.id.iv_close);
        confirmView = root.findViewById(R.id.tv_confirm);
        recyclerView = root.findViewById(R.id.recyclerView);
        titleView.setText(title);
        confirmView.setText(confirmText);
        // Clearing every flag first means a list reused from an earlier dialog cannot show a
        // second highlighted row.
        if (items != null) {
            for (ClearSettingItem item : items) {
                item.setSelected(false);
            }
        }
        // An index of -1, or one not below the list size (for example 5 with 3 items), leaves
        // nothing marked and selectedIndex at -1.
        if (currentIndex != -1 && items != null && items.size() > currentIndex) {
            items.get(currentIndex).setSelected(true);
            selectedIndex = currentIndex;
        }
        ClearSettingAdapter adapter = new ClearSettingAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setData(items);
        adapter.setRecItemClick(new RecyclerItemCallback<ClearSettingItem, ClearSettingAdapter.ClearItemViewHolder>() {
            @Override
            public void onItemClick(int position, ClearSettingItem data, int action, ClearSettingAdapter.ClearItemViewHolder holder) {
                // Tapping the row that is already marked does nothing, so a tap can't clear the
                // choice. Example: row 1 is marked and row 3 is tapped. Row 1 is unflagged and
                // rebound, row 3 is flagged and rebound, and selectedIndex becomes 3. Only those
                // two rows redraw, not the whole list.
                if (position != selectedIndex) {
                    List<ClearSettingItem> dataList = adapter.getDataSource();
                    if (selectedIndex  != -1 && dataList != null && dataList.size() > selectedIndex) {
                        dataList.get(selectedIndex).setSelected(false);
                        adapter.notifyItemChanged(selectedIndex);
                    }
                    if (position  != -1 && dataList != null && dataList.size() > position) {
                        dataList.get(position).setSelected(true);
                        adapter.notifyItemChanged(position);
                    }
                    selectedIndex = position;
                }

            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets null when nothing is marked or when selectedIndex is no longer
                // inside the adapter's list, so onConfirm must accept null.
                dismiss();
                if (listener != null) {
                    if (selectedIndex != -1) {
                        List<ClearSettingItem> dataList = adapter.getDataSource();
                        if (dataList != null && dataList.size() > selectedIndex) {
                            listener.onConfirm(dataList.get(selectedIndex));
                        } else {
                            listener.onConfirm(null);
                        }
                    } else {
                        listener.onConfirm(null);
                    }
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * The back key reports onCancel before the default handling closes the dialog, so back behaves
     * like the close icon for the listener.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onCancel();;
        }
        super.onBackPressed();
    }

    /**
     * Keeps the last dialog it created so that a later show() or dismissDialog() can close it.
     */
    public static class Builder {
        private Context context;
        private int selectedIndex = -1;
        private ClearSettingDialog dialog;
        private String title;
        private String confirmText;
        private List<ClearSettingItem> items;
        private ClearSettingListener listener;

        public Builder(Context context) {
            this.context = context;
        }
        /**
         * The reference is cleared only when the dialog is still showing; a dialog that is already
         * hidden stays referenced.
         */
        public void dismissDialog() {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }
        }
        public Builder setListener(ClearSettingListener listener) {
            this.listener = listener;
            return this;
        }
        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }
        public Builder setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setItems(List<ClearSettingItem> items) {
            this.items = items;
            return this;
        }
        /**
         * Each call builds a fresh dialog from the current settings, so setters called after
         * show() affect only the next show(). Gravity, zero decor padding and MATCH_PARENT width
         * make the window span the bottom edge. The height comes from a dimension resource, and
         * the attributes are applied before dialog.show().
         */
        public Builder show() {
            dismissDialog();
            dialog = new ClearSettingDialog(context, items, selectedIndex, title, confirmText, listener);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_450_5);
            window.setAttributes(lp);
            dialog.show();
            return this;
        }
    }

    /**
     * onConfirm may receive null when no row was chosen.
     */
    public interface ClearSettingListener {
        void onConfirm(ClearSettingItem item);
        void onCancel();
    }
}
