/*
 * Displays a feed of posts from followed users, each with text, author, relative time, avatar and
 * zero, one or several images. onBindViewHolder fills a SubscriptionViewHolder from the
 * ReleaseBean at the holder's position. A post shows either one large image or a nested grid
 * backed by a new ReleaseImageAdapter. Image taps and row taps both go to the base adapter's item
 * callback: image taps pass code 102 and the tapped image index, and row taps pass the row
 * position.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.user.adapter.ReleaseImageAdapter;
import com.belvelor.android.us.user.bean.ReleaseBean;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;

/**
 * 关注动态列表
 */
public class SubscriptionAdapter extends RecyclerAdapter<ReleaseBean, RecyclerView.ViewHolder> {

    /**
     * Created once in the constructor and reused to inflate every row.
     */
    private LayoutInflater inflater;
    private Context context;

    public SubscriptionAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscriptionViewHolder viewHolder = (SubscriptionViewHolder) holder;
        // The holder's adapter position is used instead of the position argument to pick the post.
        int adapterPosition = holder.getAdapterPosition();
        ReleaseBean release = data.get(adapterPosition);
        Logger.log("talk", "onBindViewHolder ：" + release.toString());
        // Empty or null text hides the message view instead of leaving a blank line.
        if (!TextUtils.isEmpty(release.content)) {
            viewHolder.msg.setText(release.content);
            viewHolder.msg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.msg.setVisibility(View.GONE);
        }
        viewHolder.name.setText(release.userName);
        viewHolder.time.setText(TimeUtil.formatTimeAgo(release.createTime));
        ImageLoader2.loadAvatar(context, viewHolder.avatar, release.profilePhoto);

        if (release.imageList != null && !release.imageList.isEmpty()) {
            // A single image gets its own view and reports index 0; two or more images go to the
            // grid.
            if (release.imageList.size() == 1) {
                viewHolder.singleImage.setVisibility(View.VISIBLE);
                viewHolder.imageRecycler.setVisibility(View.GONE);
                ImageLoader2.loadImage(context, viewHolder.singleImage, release.imageList.get(0));
                viewHolder.singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRecItemClick().onItemClick(0, release, 102, holder);
                    }
                });
            } else {
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.imageRecycler.setVisibility(View.VISIBLE);
                // Exactly 4 images use a 2-column grid (2 by 2); any other count above one uses 3
                // columns. For example, 5 images fill a row of 3 and a row of 2.
                if (release.imageList.size() == 4) {
                    viewHolder.imageRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                } else {
                    viewHolder.imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                }
                // A new image adapter and layout manager are set on every bind, so a recycled row
                // doesn't keep the previous post's images.
                ReleaseImageAdapter imageAdapter = new ReleaseImageAdapter(context);
                viewHolder.imageRecycler.setAdapter(imageAdapter);
                imageAdapter.setData(release.imageList);
                imageAdapter.setOnImageClickListener(new ReleaseImageAdapter.OnImageClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position here is the tapped image's index within the post, not the row
                        // position.
                        getRecItemClick().onItemClick(position, release, 102, holder);
                    }
                });
                imageAdapter.notifyDataSetChanged();
            }
        } else {
            // With no images, both the single image view and the grid are hidden.
            viewHolder.singleImage.setVisibility(View.GONE);
            viewHolder.imageRecycler.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps read the adapter position at click time and pass it as both the
                // position and the code argument.
                getRecItemClick().onItemClick(holder.getAdapterPosition(), data.get(holder.getAdapterPosition()), holder.getAdapterPosition(), holder);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_subscribe_list_item_layout, parent, false);
        return new SubscriptionViewHolder(view);
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        public RCImageView avatar;
        public TextView time;
        public TextView msg;
        public TextView name;
        public RCImageView singleImage;
        /**
         * Nested list used only for posts with more than one image.
         */
        public RecyclerView imageRecycler;

        public SubscriptionViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.userAvatar);
            time = view.findViewById(R.id.userTime);
            msg = view.findViewById(R.id.userMsg);
            name = view.findViewById(R.id.userName);
            singleImage = view.findViewById(R.id.msgImg);
            imageRecycler = view.findViewById(R.id.imgRecyclerView);
        }
    }
}
