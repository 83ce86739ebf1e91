/*
 * Lists phone contacts matched to accounts, mixing letter header rows with contact rows. An item
 * whose isShowFuLayout is true is drawn as a header with its first letter and the contact row
 * hidden; any other item shows the row with name, nickname, avatar and an add button whose look
 * depends on getHasFriend. getLayoutId supplies item_mobile_contact_account_layout for the base
 * adapter, and createViewHolder wraps it. Taps on the button report 1 and taps on the row report 2
 * to the listener from getRecItemClick, both only for contacts not yet added.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.addressbook.bean.MobileContactUSBean;
import com.belvelor.core.common.image.ImageLoader2;

public class MobileContactAdapter extends BaseListAdapter<MobileContactUSBean.MobileContactUSInfo, MobileContactAdapter.MobileContactHolder> {

    public MobileContactAdapter(Context context) {
        super(context);
    }

    @Override
    public MobileContactHolder createViewHolder(View itemView) {
        return new MobileContactHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MobileContactHolder holder, int position) {
        MobileContactUSBean.MobileContactUSInfo itemInfo = data.get(position);

        String first = itemInfo.getFirstLetter();

        // A header item hides rowLayout, so the name, avatar and button set below are bound but
        // not visible. The other branch clears the flag text so a recycled header leaves no letter
        // behind.
        if (itemInfo.isShowFuLayout()) {
            holder.rowLayout.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setText(first);
        } else {
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.flagView.setVisibility(View.GONE);
            holder.flagView.setText("");
        }

        holder.nameView.setText(itemInfo.getName());
        // A null username still shows the nickname label, with nothing after it.
        holder.sayView.setText(itemInfo.getUsername() != null ? "昵称：" + itemInfo.getUsername() : "昵称：");

        ImageLoader2.loadWithPlaceholder(context, holder.avatarView, itemInfo.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);

        // Both branches set text, background, text color and size, so a recycled row never mixes
        // the two looks; setTextSize with one argument uses scaled-pixel units.
        if (itemInfo.getHasFriend()) {
            holder.acceptView.setText("已添加");
            holder.acceptView.setBackgroundResource(android.R.color.transparent);
            holder.acceptView.setTextColor(context.getResources().getColor(R.color.bg_color_ab));
            holder.acceptView.setTextSize(13);
        } else {
            holder.acceptView.setText("添加");
            holder.acceptView.setBackgroundResource(R.drawable.shape_new_friends_accept_11);
            holder.acceptView.setTextColor(context.getResources().getColor(R.color.white));
            holder.acceptView.setTextSize(15);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mobile_contact_account_layout;
    }

    /**
     * Looks up the six views used by onBindViewHolder and attaches both click listeners once per
     * holder.
     */
    public class MobileContactHolder extends RecyclerView.ViewHolder {

        private final RCImageView avatarView;
        private final TextView nameView;
        private final TextView sayView;
        private final TextView flagView;
        private final TextView acceptView;
        private final RelativeLayout rowLayout;

        public MobileContactHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.iv_friend_icon);
            this.nameView = itemView.findViewById(R.id.tv_friend_name);
            this.sayView = itemView.findViewById(R.id.tv_friend_say);
            this.flagView = itemView.findViewById(R.id.tv_item_flag);
            this.acceptView = itemView.findViewById(R.id.tv_accept);
            // rowLayout is found by the id line; it is the part hidden for header items.
            this.rowLayout = itemView.findViewById(R.id.line);

            // Button taps pass 1 as the third argument so the listener can tell them from row
            // taps; already-added contacts dispatch nothing. The item is read at tap time through
            // getLayoutPosition.
            acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileContactUSBean.MobileContactUSInfo itemInfo = MobileContactAdapter.this.data.get(getLayoutPosition());
                    if (!itemInfo.getHasFriend()) {

                        RecyclerItemCallback<MobileContactUSBean.MobileContactUSInfo, MobileContactHolder> itemClickListener = MobileContactAdapter.this.getRecItemClick();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(getLayoutPosition(), itemInfo, 1, MobileContactHolder.this);
                        }
                    }
                }
            });

            // Row taps pass 2 under the same not-yet-added rule. The button has its own click
            // listener, which consumes its taps, so a button tap reports only 1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileContactUSBean.MobileContactUSInfo itemInfo = MobileContactAdapter.this.data.get(getLayoutPosition());
                    if (!itemInfo.getHasFriend()) {

                        RecyclerItemCallback<MobileContactUSBean.MobileContactUSInfo, MobileContactHolder> itemClickListener = MobileContactAdapter.this.getRecItemClick();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(getLayoutPosition(), itemInfo, 2, MobileContactHolder.this);
                        }
                    }
                }
            });
        }
    }

}
