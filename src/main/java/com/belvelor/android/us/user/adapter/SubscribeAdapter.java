/*
 * Binds BaseSubscribeBean.SubscribeBean entries into rows with an avatar, a name, a new-fan
 * marker, a description and a divider. Each bind sets a new click listener that closes over the
 * bound position and item, and forwards them through getRecItemClick() when one is set. Only the
 * marker and the description are set on every bind: the marker is shown only when isNewFans equals
 * 1, and the description falls back to a fixed placeholder text. The name and the avatar are
 * written only when their fields are non-empty.
 */
package com.belvelor.android.us.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.user.bean.BaseSubscribeBean;
import com.belvelor.core.common.image.ImageLoader2;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

public class SubscribeAdapter extends RecyclerAdapter<BaseSubscribeBean.SubscribeBean, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    public SubscribeAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.base_subscribe_list_item_layout, parent, false);
        return new SubscribeHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        final SubscribeHolder holder = (SubscribeHolder) viewHolder;
        // The bound item is final because the click listener created below captures it.
        final BaseSubscribeBean.SubscribeBean subscribe = data.get(position);
        // The name is written only when username is non-empty; otherwise the view keeps its
        // current text.
        if (!TextUtils.isEmpty(subscribe.username)){
            holder.nameView.setText(subscribe.username);
        }
        // Only the value 1 shows the marker; 0 or any other number hides it with GONE, which
        // removes its space.
        if (subscribe.isNewFans == 1){
            holder.newsFansIcon.setVisibility(View.VISIBLE);
        }else {
            holder.newsFansIcon.setVisibility(View.GONE);
        }
        // Both branches call setText, so the description never keeps text from an earlier row.
        if (!TextUtils.isEmpty(subscribe.description)){
            holder.descriptionView.setText(subscribe.description);
        }else {
            holder.descriptionView.setText("未设置个人简介");
        }
        // ImageLoader2.loadAvatar is called only with a non-empty profilePhoto; without one, the
        // avatar view is not touched.
        if (!TextUtils.isEmpty(subscribe.profilePhoto)){
            ImageLoader2.loadAvatar(context,holder.avatarView, subscribe.profilePhoto);
        }
        // Hides the divider on the last row, for example on position 4 when there are 5 items. No
        // branch here sets it back to VISIBLE.
        if (position == data.size()-1){
            holder.lineView.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is forwarded only when getRecItemClick() returns non-null. Position is passed as
                // both the first and the third argument, together with the bound item and holder.
                if (getRecItemClick() != null) {
                    RecyclerItemCallback<BaseSubscribeBean.SubscribeBean, RecyclerView.ViewHolder> itemClickListener = getRecItemClick();
                    // The RecyclerItemCallback is read into a local variable after the null check,
                    // and that local is the one called.
                    itemClickListener.onItemClick(position, subscribe,position,holder);
                }
            }
        });
    }

    public class SubscribeHolder extends RecyclerView.ViewHolder {
        public RCImageView avatarView;
        public ImageView newsFansIcon;
        public TextView nameView;
        public TextView descriptionView;
        public View lineView;

        public SubscribeHolder(View view) {
            super(view);
            avatarView = (RCImageView) view.findViewById(R.id.userAvatar);
            newsFansIcon = (ImageView) view.findViewById(R.id.isNewsFans);
            nameView = (TextView) view.findViewById(R.id.userName);
            descriptionView = (TextView) view.findViewById(R.id.userDescription);
            lineView = view.findViewById(R.id.lineView);
        }
    }
}
