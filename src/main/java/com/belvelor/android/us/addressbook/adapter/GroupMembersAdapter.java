/*
 * Shows group member tiles with avatar, display name and membership-level icon, plus special tiles
 * whose flag is add or cut. For member tiles the aprofile_photo, aremark and ausername values take
 * precedence over the plain ones when they are non-empty. The level comes from getAvipLevel
 * instead of getVipLevel whenever getAuid is non-empty. The base adapter inflates
 * item_head_chat_info through getLayoutId, and createViewHolder builds the holder. A tap on any
 * tile, including the add and cut tiles, goes to the listener from getRecItemClick.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.core.common.image.ImageLoader2;

public class GroupMembersAdapter extends BaseListAdapter<GroupChatMembersBean, GroupMembersAdapter.GroupMemberHolder> {

    public GroupMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public GroupMemberHolder createViewHolder(View itemView) {
        return new GroupMemberHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupMemberHolder holder, int position) {
        GroupChatMembersBean item = data.get(position);
        // Special tiles show a fixed icon and hide the name, but they still run through the level
        // logic below, so their level icon and text color come from the item's level fields too.
        if ("add".equals(item.getFlag())) {
            holder.avatarView.setImageResource(R.mipmap.add_large_circle);
            holder.nickNameView.setVisibility(View.GONE);
        } else if ("cut".equals(item.getFlag())) {
            holder.avatarView.setImageResource(R.mipmap.remove_large_circle);
            holder.nickNameView.setVisibility(View.GONE);
        } else {
            // Falls back to getProfilePhoto when aprofile_photo is null or empty; the same default
            // avatar resource is passed for both image arguments.
            String headerIcon = TextUtils.isEmpty(item.getAprofile_photo()) ? item.getProfilePhoto() : item.getAprofile_photo();
            ImageLoader2.loadWithPlaceholder(context, holder.avatarView,headerIcon, R.mipmap.default_avatar, R.mipmap.default_avatar);
            holder.nickNameView.setVisibility(View.VISIBLE);
            String name;
            String remark;
            if (!TextUtils.isEmpty(item.getAremark())) {
                remark = item.getAremark();
            } else {
                remark = item.getRemark();
            }

            String username;
            if (!TextUtils.isEmpty(item.getAusername())) {
                username = item.getAusername();
            } else {
                username = item.getUsername();
            }

            // Example: aremark empty, remark R1 and ausername U1 give R1; with both remarks empty
            // the result is U1, and with ausername also empty it falls back to getUsername.
            if (TextUtils.isEmpty(remark)) {
                name = username;
            } else {
                name = remark;
            }
            holder.nickNameView.setText(name);

        }

        // Example: vipLevel 0 with a non-empty auid and avipLevel 2 gives 2, which shows
        // vip_platinum_info_icon and the colored name; with an empty auid the plain level 0 hides
        // the icon and sets black text.
        int vipLevel =  item.getVipLevel();
        if(!TextUtils.isEmpty(item.getAuid())){
            vipLevel = item.getAvipLevel();
        }
        if(vipLevel > 0){
            holder.levelIconView.setVisibility(View.VISIBLE);

            // Levels above 3 match no case and leave the icon view's current image in place while
            // it stays visible.
            switch (vipLevel) {
                case 1:
                    holder.levelIconView.setImageResource(R.mipmap.vip_gold_info_icon);
                    break;
                case 2:
                    holder.levelIconView.setImageResource(R.mipmap.vip_platinum_info_icon);
                    break;
                case 3:
                    holder.levelIconView.setImageResource(R.mipmap.vip_masonry_info_icon);
                    break;
            }

            // Color.parseColor reads these strings as ARGB hex. Both branches set a color, so a
            // recycled tile never keeps the other branch's color.
            holder.nickNameView.setTextColor(Color.parseColor("#FFD29F36"));
        }else {
            holder.levelIconView.setVisibility(View.GONE);

            holder.nickNameView.setTextColor(Color.parseColor("#FF000000"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_head_chat_info;
    }


    /**
     * Holds the avatar, name and level icon views; the level icon is private and is only changed
     * from onBindViewHolder.
     */
    public class GroupMemberHolder extends RecyclerView.ViewHolder {

        public final RCImageView avatarView;
        public final TextView nickNameView;
        private final ImageView levelIconView;

        public GroupMemberHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_avatar);
            nickNameView = itemView.findViewById(R.id.id_nick_name);
            levelIconView = itemView.findViewById(R.id.userLevelIcon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<GroupChatMembersBean, GroupMemberHolder> itemClickListener = GroupMembersAdapter.this.getRecItemClick();
                    if (itemClickListener != null) {
                        // -1 is the third argument for every tile click. Nothing is dispatched
                        // when getRecItemClick() returns null.
                        itemClickListener.onItemClick(getLayoutPosition(), GroupMembersAdapter.this.data.get(getLayoutPosition()), -1, GroupMemberHolder.this);
                    }
                }
            });
        }
    }

}
