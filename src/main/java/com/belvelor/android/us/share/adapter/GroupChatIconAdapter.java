/*
 * Shows group chat avatars as round images whose views are built in code instead of inflated from
 * a layout. onCreateViewHolder wraps each view from createIconView in a holder. onBindViewHolder
 * loads the group's profile photo into it. A click looks up the entity at the holder's current
 * position and forwards it to the item-click callback from the base adapter.
 */
package com.belvelor.android.us.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.room.entity.MyGroupChatEntity;
import com.belvelor.core.common.image.ImageLoader2;

public class GroupChatIconAdapter extends BaseListAdapter<MyGroupChatEntity, GroupChatIconAdapter.GroupChatIconHolder> {
    public GroupChatIconAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public GroupChatIconHolder createViewHolder(View view) {
        return null;
    }

    @Override
    public GroupChatIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's itemView is the RCImageView itself, which is what lets onBindViewHolder
        // cast itemView to ImageView.
        return new GroupChatIconHolder(createIconView());
    }

    public RCImageView createIconView() {
        // Both sizes come from dimension resources in pixels; the image is a square of dp_36 with
        // a dp_10 left margin separating neighbouring icons.
        int picsize = context.getResources().getDimensionPixelOffset(R.dimen.dp_36);
        int dp10 = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        RCImageView imageView = new RCImageView(context);
        imageView.setRoundAsCircle(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.LayoutParams is used because the view is attached directly as a
        // RecyclerView child.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(picsize, picsize);
        params.leftMargin = dp10;
        imageView.setLayoutParams(params);
        // Placeholder shown until onBindViewHolder starts loading the real photo.
        imageView.setImageResource(R.mipmap.default_user_head_icon);

        return imageView;
    }

    @Override
    public void onBindViewHolder(GroupChatIconHolder holder, int position) {
        MyGroupChatEntity groupData = getData().get(position);
        // Both the fallback and error images are default_avatar, which differs from the
        // placeholder set in createIconView.
        ImageLoader2.loadImageWithDefault(context, (ImageView) holder.itemView, groupData.getProfilePhoto(),
                R.mipmap.default_avatar, R.mipmap.default_avatar);
    }

    public class GroupChatIconHolder extends RecyclerView.ViewHolder {
        public GroupChatIconHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<MyGroupChatEntity, GroupChatIconAdapter.GroupChatIconHolder> onItemClickListener = getRecItemClick();
                    // getLayoutPosition is read when the click happens, so it reflects the
                    // holder's current place in the list rather than the place it had when bound.
                    MyGroupChatEntity data = getData().get(getLayoutPosition());
                    if (data != null && onItemClickListener != null) {
                        onItemClickListener.onItemClick(getLayoutPosition(), data, -1, GroupChatIconHolder.this);
                    }
                }
            });
        }
    }
}
