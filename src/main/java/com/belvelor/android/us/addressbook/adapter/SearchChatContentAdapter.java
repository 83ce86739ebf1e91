/*
 * Shows chat-content search results, optionally topped by a header row that sums up one
 * conversation. getItemViewType returns 1 for the header and 2 for results, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the row according to its holder class.
 * Result rows highlight the first case-insensitive match of the search text in the message body
 * and show a relative time from formatTime. Clicks on either row type go to the
 * RecyclerItemCallback from getRecItemClick, with the row's position, its bean and -1.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import com.belvelor.android.us.addressbook.bean.SearchChatContentResultBean;
import com.belvelor.core.common.image.ImageLoader2;

import java.text.MessageFormat;
import java.util.Calendar;

public class SearchChatContentAdapter extends RecyclerAdapter<SearchChatContentResultBean, RecyclerView.ViewHolder> {


    /**
     * When true, position 0 is the header row and data.get(0) supplies the conversation it shows.
     * The value is fixed at construction.
     */
    private boolean showHeader = false;

    public SearchChatContentAdapter(Context context, boolean showHeader) {
        super(context);
        this.showHeader = showHeader;
    }

    /**
     * Picks the coarsest calendar field that differs from now, comparing fields rather than
     * elapsed time. Calendar.MONTH is zero-based, hence the +1 when printing it.
     */
    private String formatTime(long time) {
        StringBuilder builder = new StringBuilder();
        Calendar msgCalendar = Calendar.getInstance();
        msgCalendar.setTimeInMillis(time);
        Calendar nowCalendar = Calendar.getInstance();
        int yearOffset = nowCalendar.get(Calendar.YEAR) - msgCalendar.get(Calendar.YEAR);
        // An earlier year gives the full year, month and day with 年, 月 and 日.
        if (yearOffset > 0) {
            builder.append(msgCalendar.get(Calendar.YEAR));
            builder.append("年");
            builder.append(msgCalendar.get(Calendar.MONTH) + 1);
            builder.append("月");
            builder.append(msgCalendar.get(Calendar.DAY_OF_MONTH));
            builder.append("日");
            return builder.toString();
        }
        int monthOffset = nowCalendar.get(Calendar.MONTH) - msgCalendar.get(Calendar.MONTH);
        // The same year with an earlier month gives month and day only.
        if (monthOffset > 0) {
            builder.append(msgCalendar.get(Calendar.MONTH) + 1);
            builder.append("月");
            builder.append(msgCalendar.get(Calendar.DAY_OF_MONTH));
            builder.append("日");
            return builder.toString();
        }
        int dayOffset = nowCalendar.get(Calendar.DAY_OF_MONTH) - msgCalendar.get(Calendar.DAY_OF_MONTH);
        // The same month with an earlier day gives 昨天, however many days lie between.
        if (dayOffset > 0) {
            builder.append("昨天");
            return builder.toString();
        }
        // The same day gives hour and minute without zero padding, so 9:05 shows as 9时5分.
        builder.append(msgCalendar.get(Calendar.HOUR_OF_DAY));
        builder.append("时");
        builder.append(msgCalendar.get(Calendar.MINUTE));
        builder.append("分");
        return builder.toString();
    }

    @Override
    public int getItemViewType(int position) {
        // With the header on, only position 0 is type 1. Without it, every row is a result row.
        if (showHeader)
            return position == 0 ? 1 : 2;
        else
            return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchHeaderViewHolder) {
            SearchHeaderViewHolder viewHolder = (SearchHeaderViewHolder) holder;
            SearchChatContentResultBean bean = data.get(position);

            // Chat type 1 shows the title, or the session id when the title is empty, with the
            // default avatar. Any other type is shown as a group with its member count in
            // parentheses, e.g. 群聊(12) when untitled, and with the group default icon.
            if (bean.getChatType() == 1) {
                if (!TextUtils.isEmpty(bean.getChatTitle()))
                    viewHolder.titleView.setText(bean.getChatTitle());
                else
                    viewHolder.titleView.setText(bean.getSessionId());
                ImageLoader2.load(context, viewHolder.avatarView, bean.getChatIcon(), R.mipmap.default_avatar, R.mipmap.default_avatar);
            } else {
                if (!TextUtils.isEmpty(bean.getChatTitle()))
                    viewHolder.titleView.setText(MessageFormat.format("{0}({1})", bean.getChatTitle(), bean.getMembersCount()));
                else
                    viewHolder.titleView.setText(MessageFormat.format("{0}({1})", "群聊", bean.getMembersCount()));
                ImageLoader2.load(context, viewHolder.avatarView, bean.getChatIcon(), R.mipmap.group_chat_default_icon, R.mipmap.group_chat_default_icon);
            }
            // The count leaves out the header itself, so with 6 rows the header reads 5条相关记录.
            viewHolder.countView.setText(MessageFormat.format("{0}条相关记录", getItemCount() - 1));
        } else {
            SearchItemViewHolder viewHolder = (SearchItemViewHolder) holder;
            SearchChatContentResultBean bean = data.get(position);
            ImageLoader2.load(context, viewHolder.avatarView, bean.getChatIcon(), R.mipmap.default_avatar, R.mipmap.default_avatar);
            viewHolder.titleView.setText(bean.getChatTitle());
            // Matching compares upper-cased copies, so case is ignored, and the colour span is set
            // on the original text at the match index. For body Hello World and text wor, start is
            // 6 and the span covers 6 to 9. A null body or no match clears the subtitle.
            if (bean.getMsgDody() != null && bean.getMsgDody().toUpperCase().contains(bean.getText().toUpperCase())) {
                String source = bean.getMsgDody();
                int start = source.toUpperCase().indexOf(bean.getText().toUpperCase());
                SpannableStringBuilder builder = new SpannableStringBuilder(source);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#5170B8"));
                builder.setSpan(span, start, start + bean.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.subtitleView.setText(builder);
            } else {
                viewHolder.subtitleView.setText("");
            }
            // The last row hides its divider and every other row shows it, which also resets
            // recycled views.
            if (position == getItemCount() - 1) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(formatTime(bean.getMsgTime()));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the header layout; every other type gets the result layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_header_layout, parent, false);
            return new SearchHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_layout, parent, false);
            return new SearchItemViewHolder(view);
        }
    }

    public class SearchHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView countView;
        private final ImageView avatarView;

        public SearchHeaderViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title_and_count);
            countView = itemView.findViewById(R.id.tv_content_count);
            avatarView = itemView.findViewById(R.id.tv_user_header_icon);

            // Hands the header's bean and -1 to the item callback, if one is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<SearchChatContentResultBean, RecyclerView.ViewHolder> listener = getRecItemClick();
                    if (listener != null) {
                        listener.onItemClick(getLayoutPosition(), data.get(getLayoutPosition()), -1, SearchHeaderViewHolder.this);
                    }
                }
            });
        }
    }

    public class SearchItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView avatarView;
        private final TextView timeView;
        private final View dividerView;

        public SearchItemViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(com.iBookStar.R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_sub_title);
            avatarView = itemView.findViewById(R.id.tv_user_header_icon);
            timeView = itemView.findViewById(com.iBookStar.R.id.tv_time);
            dividerView = itemView.findViewById(R.id.line2);

            // Reports the clicked result the same way as the header, fetching its bean at the
            // current layout position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<SearchChatContentResultBean, RecyclerView.ViewHolder> listener = getRecItemClick();
                    if (listener != null) {
                        listener.onItemClick(getLayoutPosition(), data.get(getLayoutPosition()), -1, SearchItemViewHolder.this);
                    }
                }
            });
        }
    }
}
