/*
 * Lists blacklisted group users as rows of avatar, name and a switch, with every switch starting
 * off. The base adapter inflates item_group_admin_blacklist_layout via getLayoutId and builds
 * holders with createViewHolder, and onBindViewHolder sets the avatar, name, switch and divider.
 * Turning a row's switch on sends that row's item to the listener from getRecItemClick; turning it
 * off sends nothing.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.addressbook.bean.GroupBlacklistBean;
import com.belvelor.core.common.image.ImageLoader2;

public class GroupBlacklistRemoveAdapter extends BaseListAdapter<GroupBlacklistBean.GroupBlacklistInfo, GroupBlacklistRemoveAdapter.GroupBlacklistRemoveHolder> {

    public GroupBlacklistRemoveAdapter(Context context) {
        super(context);
    }

    @Override
    public GroupBlacklistRemoveHolder createViewHolder(View itemView) {
        return new GroupBlacklistRemoveHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupBlacklistRemoveHolder holder, int position) {
        GroupBlacklistBean.GroupBlacklistInfo itemInfo = data.get(position);

        ImageLoader2.load(context, holder.avatarView, itemInfo.getProfilePhoto());
        holder.nameView.setText(itemInfo.getUsername());
        // Each bind resets the switch to off regardless of the item, so a recycled row never
        // carries another row's on state. The listener ignores moves to off, so this reset never
        // dispatches.
        holder.removeSwitch.setChecked(false);

        // Only the last row hides its divider: with 3 items, position 2 hides it while positions 0
        // and 1 show it.
        if (position == (data.size() - 1)){
            holder.dividerView.setVisibility(View.GONE);
        }else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_admin_blacklist_layout;
    }

    public class GroupBlacklistRemoveHolder extends RecyclerView.ViewHolder {

        public RCImageView avatarView;
        public TextView nameView;
        public Switch removeSwitch;
        public View dividerView;

        public GroupBlacklistRemoveHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.user_avatar);
            nameView = itemView.findViewById(R.id.user_name);
            removeSwitch = itemView.findViewById(R.id.remove_switch);
            dividerView = itemView.findViewById(R.id.line);

            // Attached once per holder; the position is read when the switch changes, so it
            // follows the row the holder currently shows.
            removeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a switch moving to on is dispatched, with -1 as the third argument;
                    // nothing happens when no listener is set.
                    if (!isChecked){
                        return;
                    }

                    RecyclerItemCallback<GroupBlacklistBean.GroupBlacklistInfo, GroupBlacklistRemoveHolder> holderItemClickListener = GroupBlacklistRemoveAdapter.this.getRecItemClick();
                    if (holderItemClickListener != null) {
                        holderItemClickListener.onItemClick(getLayoutPosition(), GroupBlacklistRemoveAdapter.this.data.get(getLayoutPosition()), -1, GroupBlacklistRemoveHolder.this);
                    }
                }
            });
        }
    }

}
