/*
 * Binds MenuItem entries to grid cells built from the item_menu layout, using the data list and
 * click callback inherited from BaseListAdapter. Each cell shows the item's title and uses the
 * item's icon resource. A tap on a cell looks up the item at the holder's layout position and
 * passes it to the registered RecyclerItemCallback, which ChatMenuPagerAdapter sets so that it
 * forwards the item to its own listener.
 */
package com.belvelor.android.us.widget.chatmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.android.baselibs.base.BaseListAdapter;

public class MenuItemAdapter extends BaseListAdapter<MenuItem, MenuItemAdapter.MenuViewHolder> {

    public MenuItemAdapter(Context context) {
        super(context);
    }

    @Override
    public MenuViewHolder createViewHolder(View view) {
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        final MenuItem menuItem = data.get(position);
        holder.titleView.setText(menuItem.getTitle());
        // The icon is applied as the view's background, not as its image content.
        holder.iconView.setBackgroundResource(menuItem.getIconRes());
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_menu;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout itemLayout;
        private final ImageView iconView;
        private final TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            iconView = (ImageView) itemView.findViewById(R.id.menu_icon);
            titleView = (TextView) itemView.findViewById(R.id.menu_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecyclerItemCallback<MenuItem, MenuItemAdapter.MenuViewHolder> listener = getRecItemClick();
                    if (listener != null) {
                        // The layout position indexes into data, so the item passed on matches the
                        // cell on screen; viewType is always passed as 0.
                        listener.onItemClick(getLayoutPosition(), data.get(getLayoutPosition()), 0, MenuViewHolder.this);
                    }
                }
            });
        }
    }
}
