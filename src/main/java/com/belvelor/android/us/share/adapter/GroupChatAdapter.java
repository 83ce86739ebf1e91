/*
 * Lists group chats as checkable rows. Each bind fills in the name, icon, member count and divider
 * from a MyGroupChatEntity. A click flips that entity's checkedState, writes it back through
 * updateItem and then reports the new state to the OnItemCheckedListener. Every row can be
 * toggled, since no entity state blocks the click.
 */
package com.belvelor.android.us.share.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.room.entity.MyGroupChatEntity;
import com.belvelor.core.common.image.ImageLoader2;

public class GroupChatAdapter extends BaseListAdapter<MyGroupChatEntity, GroupChatAdapter.GroupChatHolder> {

    /**
     * Optional; left null until setOnItemCheckedListener is called, and the click handler skips
     * the callback while it is null.
     */
    private OnItemCheckedListener listener;

    public GroupChatAdapter(Context context) {
        super(context);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_group_chat_layout;
    }

    @Override
    public GroupChatHolder createViewHolder(View view) {
        return new GroupChatHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupChatHolder holder, @SuppressLint("RecyclerView") final int position) {

        MyGroupChatEntity data = getData().get(position);

        holder.checkBox.setVisibility(View.VISIBLE);
        // Set on every bind so that recycled holders show this entity's selection rather than an
        // earlier row's.
        holder.checkBox.setChecked(data.isCheckedState());

        // Only a null name falls back to "群聊"; an empty name is shown as empty.
        holder.nameView.setText(data.getGroupName() != null ? data.getGroupName() : "群聊");
        ImageLoader2.loadImageWithDefault(context, holder.iconView, data.getProfilePhoto(),
                R.mipmap.group_chat_default_icon, R.mipmap.group_chat_default_icon);

        //群人数
        if (data.getMemberTotal() != 0) {
            // A non-zero total shows in parentheses, for example 5 becomes "(5)"; a total of 0
            // hides the view entirely.
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.format("(%d)", data.getMemberTotal()));
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        // Only the first row hides its divider, with GONE so that it takes no space.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the entity at the bound position and mutates it in place, so the list
                // object itself carries the selection.
                MyGroupChatEntity item = getData().get(position);
                item.setCheckedState(!item.isCheckedState());
                // updateItem runs before the listener, so the listener sees the already-flipped
                // checkedState.
                updateItem(position, item);
                if (listener != null) {
                    listener.onItemChecked(item.isCheckedState(), item, position);
                }
            }
        });
    }

    public interface OnItemCheckedListener {
        void onItemChecked(boolean isChecked, MyGroupChatEntity item, int position);
    }


    /**
     * Looks up the row views once per holder so that binding only sets their values.
     */
    public class GroupChatHolder extends RecyclerView.ViewHolder {

        private final CheckBox checkBox;
        private final RCImageView iconView;
        private final TextView nameView;
        private final TextView countView;
        private final View divider;

        public GroupChatHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(com.iBookStar.R.id.checkbox);
            iconView = (RCImageView) view.findViewById(R.id.iv_group_chat_icon);
            nameView = (TextView) view.findViewById(R.id.tv_group_chat_name);
            countView = (TextView) view.findViewById(R.id.tv_people_number);
            divider = view.findViewById(com.iBookStar.R.id.line);
        }
    }
}
