/*
 * Shows a group's blacklist as rows of avatar, user name and a switch whose state comes from each
 * item's checked flag. The base adapter inflates item_group_admin_blacklist_layout through
 * getLayoutId and wraps it with createViewHolder; onBindViewHolder fills the row and hides the
 * divider under the last one. Turning a switch off reports that row's item to the listener from
 * getRecItemClick; turning it on reports nothing.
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

public class GroupBlacklistAdapter extends BaseListAdapter<GroupBlacklistBean.GroupBlacklistInfo, GroupBlacklistAdapter.GroupBlacklistHolder> {

    public GroupBlacklistAdapter(Context context) {
        super(context);
    }

    @Override
    public GroupBlacklistHolder createViewHolder(View itemView) {
        return new GroupBlacklistHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupBlacklistHolder holder, int position) {
        GroupBlacklistBean.GroupBlacklistInfo itemInfo = data.get(position);

        ImageLoader2.load(context, holder.avatarView, itemInfo.getProfilePhoto());
        holder.nameView.setText(itemInfo.getUsername());
        // Android runs the holder's change listener from setChecked whenever the state actually
        // changes, so binding can reach the callback below as well as a user tap.
        holder.removeSwitch.setChecked(itemInfo.isChecked());

        // Only the final row hides its divider: with 4 items, position 3 hides it and positions 0
        // to 2 show it. Setting both states also resets recycled views.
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

    public class GroupBlacklistHolder extends RecyclerView.ViewHolder {

        public RCImageView avatarView;
        public TextView nameView;
        public Switch removeSwitch;
        public View dividerView;

        public GroupBlacklistHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.user_avatar);
            nameView = itemView.findViewById(R.id.user_name);
            removeSwitch = itemView.findViewById(R.id.remove_switch);
            dividerView = itemView.findViewById(R.id.line);

            // Attached once per holder; the item is fetched with getLayoutPosition at toggle time,
            // not captured at bind time.
            removeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a switch moving to off is dispatched, with -1 as the third argument;
                    // nothing happens when no listener is set.
                    if (isChecked){
                        return;
                    }

                    RecyclerItemCallback<GroupBlacklistBean.GroupBlacklistInfo, GroupBlacklistHolder> holderItemClickListener = GroupBlacklistAdapter.this.getRecItemClick();
                    if (holderItemClickListener != null) {
                        holderItemClickListener.onItemClick(getLayoutPosition(), GroupBlacklistAdapter.this.data.get(getLayoutPosition()), -1, GroupBlacklistHolder.this);
                    }
                }
            });
        }
    }

}
