/*
 * Binds ClearSettingItem rows to a row layout, styles each row by its selected flag, and forwards
 * row taps to the click callback stored on the base adapter. Selection lives on the items, not in
 * the adapter, so a caller changes the flag and notifies that position to restyle a row.
 */
package com.belvelor.android.us.widget.clear.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.widget.clear.model.ClearSettingItem;

public class ClearSettingAdapter extends BaseListAdapter<ClearSettingItem, ClearSettingAdapter.ClearItemViewHolder> {

    public ClearSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public ClearItemViewHolder createViewHolder(View itemView) {
        return new ClearItemViewHolder(itemView);
    }

    /**
     * Both branches set the color, size and background, because a recycled holder keeps the
     * styling of the row it last showed.
     */
    @Override
    public void onBindViewHolder(ClearItemViewHolder holder, int position) {
        ClearSettingItem item = data.get(position);
        if (item.isSelected()) {
            holder.titleView.setTextColor(getColor(R.color.black));
            holder.titleView.setTextSize(17.0f);
            holder.container.setBackgroundResource(R.drawable.shape_f2f2f2_radius_12);
        } else {
            holder.titleView.setTextColor(getColor(R.color.bg_color_ab));
            holder.titleView.setTextSize(16.0f);
            holder.container.setBackgroundResource(R.color.white);
        }
        holder.titleView.setText(item.getTitle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_msg_setting_clear_layout;
    }

    public class ClearItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ConstraintLayout container;
        public ClearItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(com.iBookStar.R.id.tv_title);
            // One listener is attached per holder when it is created. It reports the holder's
            // current layout position, the item at that position in data, and an action of -1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<ClearSettingItem, ClearItemViewHolder> clickListener = ClearSettingAdapter.this.getRecItemClick();
                    if (clickListener != null) {
                        clickListener.onItemClick(getLayoutPosition(), ClearSettingAdapter.this.data.get(getLayoutPosition()), -1, ClearItemViewHolder.this);
                    }
                }
            });
        }
    }
}
