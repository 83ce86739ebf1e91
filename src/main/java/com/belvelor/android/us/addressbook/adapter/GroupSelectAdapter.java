/*
 * Shows the avatars of selected contacts as round images and reports taps on them. Item views are
 * built in code rather than inflated: onCreateViewHolder calls createAvatarView, and
 * onBindViewHolder loads the entity's photo into that image. SelectedViewHolder forwards taps to
 * the base adapter's item-click callback, except for entities with otherState 1.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;

public class GroupSelectAdapter extends BaseListAdapter<AddressBookEntity, GroupSelectAdapter.SelectedViewHolder> {

    public GroupSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public SelectedViewHolder createViewHolder(View view) {
        return null;
    }

    /**
     * Builds a 36dp circular, center-cropped avatar with a 10dp left margin, converting both sizes
     * from dimension resources to pixels. It shows a default head icon until a photo is loaded.
     */
    public RCImageView createAvatarView() {
        int avatarSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_36);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        RCImageView imageView = new RCImageView(context);
        imageView.setRoundAsCircle(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.LayoutParams are used because the image is itself the list item view.
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(avatarSize, avatarSize);
        layoutParams.leftMargin = margin;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.mipmap.default_user_head_icon);
        return imageView;
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder viewHolder, int position) {
        AddressBookEntity groupChatAll = data.get(position);
        Logger.log("talk","NewGroupChatSelectedAdapter 获取用户信息："+groupChatAll.toString());
        // The item view is the avatar image, so it is cast straight to ImageView.
        ImageLoader2.loadWithPlaceholder(context, ((ImageView)viewHolder.itemView), groupChatAll.getProfilePhoto(),
                R.mipmap.default_avatar, R.mipmap.default_avatar);
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every call gets a new avatar view; the second argument is not used.
        return new SelectedViewHolder(createAvatarView());
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {

        public SelectedViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<AddressBookEntity, SelectedViewHolder> itemClickListener = GroupSelectAdapter.this.getRecItemClick();
                    AddressBookEntity groupUser = GroupSelectAdapter.this.data.get(getAdapterPosition());
                    // Taps on entities with otherState 1 are ignored; other taps pass -1 as the
                    // third callback argument.
                    if (groupUser != null && groupUser.getOtherState() != 1) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(getAdapterPosition(), groupUser, -1, SelectedViewHolder.this);
                        }
                    }
                }
            });
        }
    }
}
