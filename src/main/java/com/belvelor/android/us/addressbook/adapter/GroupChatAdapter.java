/*
 * Shows the user's group chats mixed with plain-text tip rows, optionally followed by one footer
 * row. The data list holds MyGroupChatEntity items and String tips. getItemViewType maps them to
 * types 1 and 2, and the position just past the list to type 3. onCreateViewHolder inflates a
 * layout per type, and onBindViewHolder fills whichever holder it receives. The footer depends on
 * the showFooter flag, which setHasMore sets and showEmpty clears together with the data;
 * setHasMore does not notify the list itself.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.room.entity.MyGroupChatEntity;
import com.belvelor.core.common.image.ImageLoader2;

public class GroupChatAdapter extends RecyclerAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * When true and the list is non-empty, getItemCount adds one footer slot.
     */
    private boolean showFooter = false;

    public GroupChatAdapter(Context context) {
        super(context);
    }

    public void setHasMore(boolean showFooter){
        this.showFooter = showFooter;
    }

    /** Shows no rows and no footer. */
    public void showEmpty() {
        showFooter = false;
        clearData();
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 even with showFooter set, so a footer never appears alone. For
        // example, 5 items with the footer give 6.
        if (data == null || data.isEmpty()) {
            return 0;
        }
        if (showFooter) {
            return data.size() + 1;
        }
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Index data.size() exists only when the footer slot is counted, so it is the footer. It
        // is checked first because data.get would be out of range there.
        if (position == data.size()) {
            return 3;
        }
        // Anything that isn't a group entity is treated as a tip, and onBindViewHolder casts it to
        // String.
        if (data.get(position) instanceof MyGroupChatEntity) {
            return 1;
        } else {
            return 2;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders match neither branch and are left unbound.
        if (holder instanceof GroupChatViewHolder) {
            GroupChatViewHolder mHolder = ((GroupChatViewHolder) holder);
            MyGroupChatEntity myGroupChat = (MyGroupChatEntity) data.get(position);
            // A null group name falls back to a fixed default label.
            mHolder.name.setText(myGroupChat.getGroupName() != null? myGroupChat.getGroupName() : "群聊");
            ImageLoader2.loadWithPlaceholder(context, mHolder.icon, myGroupChat.getProfilePhoto(), R.mipmap.group_chat_default_icon,
                    R.mipmap.group_chat_default_icon);
            // A member total of 0 hides the count; otherwise, for example, 12 shows as "(12)".
            if (myGroupChat.getMemberTotal() != 0){
                mHolder.memberCount.setVisibility(View.VISIBLE);
                mHolder.memberCount.setText(String.format("(%d)", myGroupChat.getMemberTotal()));
            }else {
                mHolder.memberCount.setVisibility(View.GONE);
            }
            // Position 0 is the adapter position, so when a tip row comes first, the first group
            // row below it keeps its divider.
            if (position == 0){
                mHolder.divider.setVisibility(View.GONE);//第一个隐藏顶部的分割线
            }else {
                mHolder.divider.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof TipViewHolder) {
            TipViewHolder tipViewHolder = (TipViewHolder) holder;
            String tip = (String) data.get(position);
            tipViewHolder.text.setText(tip);
            // Padding and text size are set on every bind; dp_10 is converted to pixels for the
            // current screen.
            tipViewHolder.text.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.dp_10), 0,context.getResources().getDimensionPixelOffset(R.dimen.dp_10));
            tipViewHolder.text.setTextSize(15);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types must match getItemViewType: 1 is a group row, 2 a tip row, and anything else
        // the footer.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_group_chat_layout, parent, false);
            return new GroupChatViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip_layout, parent, false);
            return new TipViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_footer_layout, parent, false);
            return new FooterViewHolder(view);
        }
    }

    public class GroupChatViewHolder extends RecyclerView.ViewHolder {
        private final RCImageView icon;
        private final TextView name;
        private final TextView memberCount;
        private final View divider;

        public GroupChatViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_group_chat_icon);
            name = itemView.findViewById(R.id.tv_group_chat_name);
            memberCount = itemView.findViewById(R.id.tv_people_number);
            divider = itemView.findViewById(com.iBookStar.R.id.line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item at the click-time position and -1 as the third argument.
                    RecyclerItemCallback itemClickListener = GroupChatAdapter.this.getRecItemClick();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition(), GroupChatAdapter.this.data.get(getAdapterPosition()), -1, GroupChatViewHolder.this);
                    }
                }
            });
        }
    }

    public class TipViewHolder extends RecyclerView.ViewHolder {

        private final TextView text;

        public TipViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * Holds only the inflated footer layout; nothing is bound into it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
