/*
 * Lists stored chat records for one conversation partner: every row shows the same name and avatar
 * passed to the constructor, plus a per-record time label and a content summary chosen by message
 * type. getItemCount adds one footer row after the records, getItemViewType marks that last
 * position as type 1, and onCreateViewHolder inflates the footer layout for type 1 and the record
 * layout for type 0. onBindViewHolder fills only record rows; the footer holder gets nothing
 * bound. Row clicks go to the listener from getRecItemClick, together with the record at the
 * clicked position.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.core.common.image.ImageLoader2;

import java.util.Calendar;

public class ChatRecordAdapter extends RecyclerAdapter<ChatRecordEntity, RecyclerView.ViewHolder> {

    /**
     * Compared with the sender id read from transfer records to pick the action word; the name and
     * avatar below are shown on every row rather than per record.
     */
    private String currentUserId;
    private String userName;
    private String userAvatar;

    public ChatRecordAdapter(Context context, String uid, String name, String avatar) {
        super(context);

        currentUserId = uid;
        userName = name;
        userAvatar = avatar;
    }

    /**
     * Builds the row's time label by comparing the record's calendar fields with the current time,
     * checking year, then month, then day of month. A positive year difference gives year, month
     * and day; otherwise a positive month difference gives month and day; otherwise a positive day
     * difference gives the fixed yesterday label; otherwise hour and minute. Zero or negative
     * differences fall through to the next check. Example: a record at 9:05 today gives 9时5分, with
     * the minutes not zero-padded.
     */
    private String formatTime(long timeInMillis) {
        StringBuilder sb = new StringBuilder();
        // Calendar.getInstance uses the device's default time zone, so both calendars and all
        // labels follow local time.
        Calendar itemCalendar = Calendar.getInstance();
        itemCalendar.setTimeInMillis(timeInMillis);
        Calendar todayCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added for display
        if (todayCalendar.get(Calendar.YEAR) - itemCalendar.get(Calendar.YEAR) > 0) {
            sb.append(itemCalendar.get(Calendar.YEAR)).append("年").append(itemCalendar.get(Calendar.MONTH) + 1).append("月").append(itemCalendar.get(Calendar.DATE)).append("日");
        } else if (todayCalendar.get(Calendar.MONTH) - itemCalendar.get(Calendar.MONTH) > 0) {
            sb.append(itemCalendar.get(Calendar.MONTH) + 1).append("月").append(itemCalendar.get(Calendar.DATE)).append("日");
        } else if (todayCalendar.get(Calendar.DATE) - itemCalendar.get(Calendar.DATE) > 0) {
            // Reached for any earlier day of the same month and year, e.g. a record from the 3rd
            // viewed on the 7th.
            sb.append("昨天");
        } else {
            sb.append(itemCalendar.get(Calendar.HOUR_OF_DAY)).append("时").append(itemCalendar.get(Calendar.MINUTE)).append("分");
        }
        return sb.toString();
    }

    /**
     * With a null or empty list the count is 0, so the footer is not shown either; 5 records give
     * 6 rows, the sixth being the footer.
     */
    @Override
    public int getItemCount() {
        // one extra row for the footer
        if (data != null && !data.isEmpty()) {
            return data.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to data.size() is the footer and every earlier position is a record;
        // RecyclerView only asks for positions below getItemCount, so data is non-empty when this
        // runs.
        if (data.size() == position) {
            return 1;
        }
        return 0;
    }

    /**
     * Footer rows fail the instanceof check and stay as inflated. Each message-type branch sets
     * its own line count and ellipsizing because holders are recycled across types, so a row
     * reused after a single-line file entry must be reset to two lines.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatRecordHolder) {
            ChatRecordHolder chatRecordHolder = (ChatRecordHolder) holder;
            ChatRecordEntity chatRecordEntity = data.get(position);

            chatRecordHolder.nameView.setText(userName);

            ImageLoader2.loadWithPlaceholder(context, chatRecordHolder.avatarView, userAvatar, R.mipmap.default_avatar, R.mipmap.default_avatar);

            chatRecordHolder.timeView.setText(formatTime(chatRecordEntity.getMsgTime()));
            // Type 4 shows the body, two spaces, the integer stored under lengthKey and a double
            // quote; e.g. body hi with length 7 gives hi  7".
            if (chatRecordEntity.getMsgType() == 4) {
                chatRecordHolder.contentView.setSingleLine(false);
                chatRecordHolder.contentView.setMaxLines(2);
                chatRecordHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);

                int len = MsgJsonUtils.getJsonIntOrZero(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.lengthKey);
                chatRecordHolder.contentView.setText(chatRecordEntity.getMsgDody() + "  " + len + "\"");
            } else if (chatRecordEntity.getMsgType() == 9) {
                chatRecordHolder.contentView.setSingleLine(false);
                chatRecordHolder.contentView.setMaxLines(2);
                chatRecordHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);

                String redPacketTitle = MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.msgContentKey);
                chatRecordHolder.contentView.setText("[红包]  " + redPacketTitle);
            } else if (chatRecordEntity.getMsgType() == 10) {
                chatRecordHolder.contentView.setSingleLine(false);
                chatRecordHolder.contentView.setMaxLines(2);
                chatRecordHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);

                // The first action word is used when the sender id stored under transferSendIdKey
                // equals currentUserId, and the second otherwise.
                String transferPersonId = MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey);
                String action;
                if (transferPersonId.equals(currentUserId)) {
                    action = "发出";
                } else {
                    action = "收取";
                }
                String transferPrice = MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.transferPriceKey);
                // An empty or null price shows only the bracketed prefix; otherwise the text is
                // prefix, two spaces, action word and price.
                if (TextUtils.isEmpty(transferPrice)) {
                    chatRecordHolder.contentView.setText("[转账]");
                } else {
                    chatRecordHolder.contentView.setText("[转账]  " + action + transferPrice);
                }
            } else if (chatRecordEntity.getMsgType() == 15) {
                chatRecordHolder.contentView.setSingleLine(false);
                chatRecordHolder.contentView.setMaxLines(2);
                chatRecordHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);

                // Type 15 uses the same sender and price rules as type 10, with its own bracketed
                // prefix.
                String transferPersonId = MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey);
                String action;
                if (transferPersonId.equals(currentUserId)) {
                    action = "发出";
                } else {
                    action = "收取";
                }
                String transferPrice = MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.transferPriceKey);
                if (TextUtils.isEmpty(transferPrice)) {
                    chatRecordHolder.contentView.setText("[担保转账]");
                } else {
                    chatRecordHolder.contentView.setText("[担保转账]  " + action + transferPrice);
                }
            }else if (chatRecordEntity.getMsgType() == 17) {
                String fileName = MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.fileNameKey);
                // File entries are forced to one line and ellipsized in the middle, so both the
                // start and the end of a long file name stay visible.
                chatRecordHolder.contentView.setSingleLine(true);
                chatRecordHolder.contentView.setMaxLines(1);
                chatRecordHolder.contentView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

                chatRecordHolder.contentView.setText("[文件]  " + fileName);
            } else {
                // Every other type shows the plain message body on up to two lines.
                chatRecordHolder.contentView.setSingleLine(false);
                chatRecordHolder.contentView.setMaxLines(2);
                chatRecordHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);

                chatRecordHolder.contentView.setText(chatRecordEntity.getMsgDody());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the record layout and any other type inflates the footer layout. Both
        // inflate with attachToRoot false, so RecyclerView attaches the view itself.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_c_g_m_layout, parent, false);
            return new ChatRecordHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_c_g_m_footer_layout, parent, false);
            return new FooterHolder(view);
        }
    }

    /**
     * Holder for the footer row; it keeps no view references because nothing is bound to it.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the four views of a record row once per inflated layout, so each bind only sets
     * their content.
     */
    public class ChatRecordHolder extends RecyclerView.ViewHolder {

        private final RCImageView avatarView;
        private final TextView nameView;
        private final TextView contentView;
        private final TextView timeView;

        public ChatRecordHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.tv_user_header_icon);
            this.nameView = itemView.findViewById(R.id.tv_username);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.timeView = itemView.findViewById(R.id.tv_time);

            // Attached once per holder; the position is read at click time with getLayoutPosition,
            // so the reported record stays correct after the holder is recycled to another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<ChatRecordEntity, RecyclerView.ViewHolder> itemClickListener = ChatRecordAdapter.this.getRecItemClick();
                    if (itemClickListener != null) {
                        // -1 is the third argument on every row click from this adapter. Nothing
                        // is dispatched when getRecItemClick() returns null.
                        itemClickListener.onItemClick(getLayoutPosition(), ChatRecordAdapter.this.data.get(getLayoutPosition()), -1, ChatRecordHolder.this);
                    }
                }
            });
        }
    }
}
