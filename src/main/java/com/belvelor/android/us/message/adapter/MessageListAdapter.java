/*
 * Binds each MessageItem of the adapter's data list into a conversation row and forwards taps and
 * long presses to the item-click listener held by the RecyclerAdapter base. Row shading depends on
 * currentSessionId, which is set from outside and read only while binding. The setter does not
 * refresh any rows, so the caller must notify the adapter before the new shading appears. The
 * click handlers look the item up again at click time instead of holding the bound one.
 */
package com.belvelor.android.us.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import com.belvelor.android.us.message.bean.MessageItem;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.common.image.ImageLoader2;

/**
 * The conversation list of the message tab: avatar, name, last message, time and unread count of
 * each session. Pinned sessions and the session whose menu is open get a shaded row. A tap is
 * reported with type 1, a long press as a long click.
 */
public class MessageListAdapter extends RecyclerAdapter<MessageItem, MessageListAdapter.MessageViewHolder> {

    /**
     * Compared with each item's session id while binding; null matches no row.
     */
    private String currentSessionId;

    public MessageListAdapter(Context context) {
        super(context);
    }

    /**
     * Marks the session whose menu is open; null marks none.
     */
    public void setCurrentSessionId(String sessionId) {
        this.currentSessionId = sessionId;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final MessageItem item = data.get(position);
        holder.name.setText(item.getSessionName());
        // A null text shows as empty, so the sender prefix below never prints "null".
        String content = item.getMessageContext() == null ? "" : item.getMessageContext();
        // A group message names its sender before the text.
        if (item.getChatType() == 2 && !TextUtils.isEmpty(item.getSenderName()) && item.getWithdraw() == 0) {
            // Applied only when the sender name is non-empty and withdraw is 0; for example,
            // sender "A" with text "hi" gives "A：hi".
            content = item.getSenderName() + "：" + content;
        }
        holder.content.setText(content);
        // A time of zero or below means there is nothing to show, so the field is cleared instead
        // of formatted.
        holder.time.setText(item.getMsgTime() > 0 ? TimeUtil.formatMessageTime(item.getMsgTime()) : "");
        ImageLoader2.loadAvatar(context, holder.avatar, item.getChatAvatar());

        int unread = item.getUnreadMsgNumber();
        // A positive count shows the badge, capped so that 150 reads "99+"; zero or less hides the
        // badge.
        if (unread > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            // A muted session shows an empty dot instead of the count.
            holder.unread.setText(item.isDisturb() ? "" : unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        holder.disturb.setVisibility(item.isDisturb() ? View.VISIBLE : View.GONE);

        // The open-menu highlight wins over the pinned shade, so a row that is both selected and
        // pinned gets the darker grey.
        boolean selected = currentSessionId != null && currentSessionId.equals(item.getSessionId());
        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#E0E0E0") : item.isTop() ? Color.parseColor("#F3F3F3") : Color.WHITE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since binding;
                // NO_POSITION, which a row being removed reports, is ignored.
                int index = holder.getAdapterPosition();
                if (getRecItemClick() != null && index != RecyclerView.NO_POSITION) {
                    getRecItemClick().onItemClick(index, data.get(index), 1, holder);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = holder.getAdapterPosition();
                if (getRecItemClick() != null && index != RecyclerView.NO_POSITION) {
                    getRecItemClick().onItemLongClick(index, data.get(index), 1, holder);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // normal click follows it.
                return true;
            }
        });
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView unread;
        public ImageView disturb;

        public MessageViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_message_avatar);
            name = view.findViewById(R.id.tv_message_name);
            content = view.findViewById(R.id.tv_message_content);
            time = view.findViewById(R.id.tv_message_time);
            unread = view.findViewById(R.id.tv_message_unread);
            disturb = view.findViewById(R.id.iv_message_disturb);
        }
    }
}
