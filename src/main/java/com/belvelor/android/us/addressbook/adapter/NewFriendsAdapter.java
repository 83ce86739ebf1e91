/*
 * Lists incoming friend requests, with a search entry and tip text in the same list, and places a
 * recent and an earlier time header among the request rows. getItemViewType picks the row kind
 * from the element's class, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * fills request rows with avatar, name, message, a status button and possibly a time header. The
 * header choice depends on four fields that persist across binds and are shared by all rows;
 * refreshAll resets them, so calling it before new data is bound lets the headers be placed again.
 * Clicks go to the base item callback with an action code: 1 for the status button, 2 for the row,
 * 3 for the search box.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.bean.NewFriendsBean;
import com.belvelor.core.common.image.ImageLoader2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewFriendsAdapter extends RecyclerAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * Parses request create times as year-month-day, a literal T, then hours, minutes and seconds.
     * The same instance is reused on every bind.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\'T\'hh:mm:ss", Locale.CHINESE);

    /**
     * Each flag stays true once its header is shown, so each header appears at most once until
     * refreshAll.
     */
    private boolean shownRecent = false;
    private boolean shownEarlier = false;
    /**
     * Position of the row that owns the recent header, so rebinding that same row shows the header
     * again; -1 means none yet. earlierPosition plays the same role for the earlier header.
     */
    private int recentPosition = -1;
    private int earlierPosition = -1;

    public NewFriendsAdapter(Context context) {
        super(context);
    }

    /**
     * Resets only the header state; the list data and the views are not touched.
     */
    public void refreshAll() {
        shownRecent = false;
        shownEarlier = false;
        recentPosition = -1;
        earlierPosition = -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Request entries are type 2 and String tips are type 3; any other element becomes the
        // search row, type 1.
        if (data.get(position) instanceof NewFriendsBean.NewFriendsInfo) {
            return 2;
        } else if (data.get(position) instanceof String) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The search row has no per-item content to bind.
        if (holder instanceof SearchViewHolder) {
            return;
        } else if (holder instanceof TipViewHolder) {
            TipViewHolder tipViewHolder = (TipViewHolder) holder;
            String tip = (String) data.get(position);
            tipViewHolder.text.setText(tip);
            // Tip rows get a 150dp top padding and 17sp text on each bind.
            tipViewHolder.text.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.dp_150), 0, 0);
            tipViewHolder.text.setTextSize(17);
        } else {
            NewFriendViewHolder friendViewHolder = (NewFriendViewHolder) holder;
            NewFriendsBean.NewFriendsInfo newFriendsInfo = (NewFriendsBean.NewFriendsInfo) data.get(position);
            ImageLoader2.loadWithPlaceholder(context, friendViewHolder.avatar, newFriendsInfo.getFriendsProfilePhoto(),
                    R.mipmap.default_avatar, R.mipmap.default_avatar);
            friendViewHolder.name.setText(CommonUtils2.keepAsIs(newFriendsInfo.getFriendsUsername()));
            friendViewHolder.say.setText(newFriendsInfo.getFriendsRemark());
            // Status 1 gets a filled accept button, status 2 a plain "added" label, and any other
            // status a plain "expired" label. Each branch sets text, background, color and size,
            // so recycled rows carry nothing over.
            if (newFriendsInfo.getStatus() == 1) {
                //待接受
                friendViewHolder.accept.setText("接受");
                friendViewHolder.accept.setBackgroundResource(R.drawable.shape_new_friends_accept_11);
                friendViewHolder.accept.setTextColor(context.getResources().getColor(R.color.white));
                friendViewHolder.accept.setTextSize(16);
            } else if (newFriendsInfo.getStatus() == 2) {
                //已经添加
                friendViewHolder.accept.setText("已添加");
                friendViewHolder.accept.setBackgroundResource(android.R.color.transparent);
                friendViewHolder.accept.setTextColor(context.getResources().getColor(R.color.bg_color_ab));
                friendViewHolder.accept.setTextSize(13);
            } else {
                //已经过期
                friendViewHolder.accept.setText("已过期");
                friendViewHolder.accept.setBackgroundResource(android.R.color.transparent);
                friendViewHolder.accept.setTextColor(context.getResources().getColor(R.color.bg_color_ab));
                friendViewHolder.accept.setTextSize(13);
            }
            try {
                Date friendsCreateTime = dateFormat.parse(newFriendsInfo.getCreateTime());
                long currentDate = System.currentTimeMillis();
                // 60 * 60 * 1000 * 60L is 216,000,000 ms, or 60 hours. A younger request shows the
                // recent header only if none has been shown yet or this row is the one that showed
                // it. For example, rows 1 and 2 both within 60 hours, bound in order, put the
                // header on row 1 and a separator line on row 2.
                if (friendsCreateTime != null && currentDate - friendsCreateTime.getTime() < 60 * 60 * 1000 * 60L && (!shownRecent || position == recentPosition)) {
                    friendViewHolder.line.setVisibility(View.GONE);
                    friendViewHolder.time.setVisibility(View.VISIBLE);
                    friendViewHolder.time.setText("近三天");
                    shownRecent = true;
                    recentPosition = position;
                } else if (friendsCreateTime != null && currentDate - friendsCreateTime.getTime() > 60 * 60 * 1000 * 60L && (!shownEarlier || position == earlierPosition)) {
                    friendViewHolder.line.setVisibility(View.GONE);
                    friendViewHolder.time.setVisibility(View.VISIBLE);
                    friendViewHolder.time.setText("三天前");
                    shownEarlier = true;
                    earlierPosition = position;
                } else {
                    friendViewHolder.line.setVisibility(View.VISIBLE);
                    friendViewHolder.time.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the search row, type 3 the tip, and every other type the request row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_button_layout, parent, false);
            return new SearchViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip_layout, parent, false);
            return new TipViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friends_layout, parent, false);
            return new NewFriendViewHolder(view);
        }
    }


    public class NewFriendViewHolder extends RecyclerView.ViewHolder {
        private final RCImageView avatar;
        private final TextView name;
        private final TextView say;
        private final TextView accept;
        private final TextView time;
        private final RelativeLayout line;

        public NewFriendViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_friend_icon);
            name = itemView.findViewById(R.id.tv_friend_name);
            say = itemView.findViewById(R.id.tv_friend_say);
            accept = itemView.findViewById(R.id.tv_accept);
            time = itemView.findViewById(com.iBookStar.R.id.tv_time);
            line = itemView.findViewById(com.iBookStar.R.id.line);
            // The accept button reports code 1 with the item at the click-time position; the row
            // listener below reports code 2.
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object item = NewFriendsAdapter.this.data.get(getAdapterPosition());
                    RecyclerItemCallback<Object, RecyclerView.ViewHolder> itemClickListener = NewFriendsAdapter.this.getRecItemClick();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition(), item, 1, NewFriendViewHolder.this);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object item = NewFriendsAdapter.this.data.get(getAdapterPosition());
                    RecyclerItemCallback<Object, RecyclerView.ViewHolder> itemClickListener = NewFriendsAdapter.this.getRecItemClick();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition(), item, 2, NewFriendViewHolder.this);
                    }
                }
            });
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout inputSeat;

        public SearchViewHolder(View itemView) {
            super(itemView);
            inputSeat = itemView.findViewById(R.id.rl_search_input_seat);
            // Only the search input area is clickable; it reports code 3 with whatever element
            // sits at that position.
            inputSeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object item = NewFriendsAdapter.this.data.get(getAdapterPosition());
                    RecyclerItemCallback<Object, RecyclerView.ViewHolder> itemClickListener = NewFriendsAdapter.this.getRecItemClick();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition(), item, 3, SearchViewHolder.this);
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
}
