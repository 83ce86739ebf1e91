/*
 * Binds each subscription post into a row and routes picture taps to the base adapter's item-click
 * listener. Pictures take one of three layouts by count. With none, both picture views are hidden.
 * With one, it loads into a single image view. With more, a nested grid is driven by a new
 * ReleaseImageAdapter created on each bind. Both picture paths report type 102 with the tapped
 * index and the post, so the listener knows which picture of which post was chosen.
 */
package com.belvelor.android.us.message.adapter;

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
import com.belvelor.android.us.message.bean.SubscribeMessageBean;
import com.belvelor.android.us.user.adapter.ReleaseImageAdapter;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.common.image.ImageLoader2;

import java.util.List;

/**
 * The posts of the official subscription account: author, time, text and pictures. A tap on a
 * picture reports its index with type 102.
 */
public class SubscribeMessageAdapter extends RecyclerAdapter<SubscribeMessageBean.SubscribeMessageData, SubscribeMessageAdapter.SubscribeViewHolder> {

    /**
     * Built once from the adapter's context and reused for every row.
     */
    private LayoutInflater inflater;

    public SubscribeMessageAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SubscribeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscribeViewHolder(inflater.inflate(R.layout.my_subscribe_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final SubscribeViewHolder holder, int position) {
        final SubscribeMessageBean.SubscribeMessageData item = data.get(position);
        holder.name.setText(item.getUserName());
        // createTime must hold a decimal number, because Long.valueOf throws on null or any other
        // text.
        holder.time.setText(TimeUtil.formatMessageTime(Long.valueOf(item.getCreateTime())));
        // Empty text hides the view, so a picture-only post leaves no blank gap.
        if (!TextUtils.isEmpty(item.getContent())) {
            holder.msg.setText(item.getContent());
            holder.msg.setVisibility(View.VISIBLE);
        } else {
            holder.msg.setVisibility(View.GONE);
        }
        ImageLoader2.loadAvatar(context, holder.avatar, item.getProfilePhoto());

        List<String> images = item.getImageList();
        // Each branch sets the visibility of both picture views, because a recycled holder keeps
        // whatever the previous post left.
        if (images == null || images.isEmpty()) {
            holder.singleImage.setVisibility(View.GONE);
            holder.imageRecycler.setVisibility(View.GONE);
        } else if (images.size() == 1) {
            holder.singleImage.setVisibility(View.VISIBLE);
            holder.imageRecycler.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, holder.singleImage, images.get(0));
            holder.singleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRecItemClick() != null) {
                        // Index 0 because the single picture is the first and only entry in the
                        // list.
                        getRecItemClick().onItemClick(0, item, 102, holder);
                    }
                }
            });
        } else {
            holder.singleImage.setVisibility(View.GONE);
            holder.imageRecycler.setVisibility(View.VISIBLE);
            // Four pictures make a 2x2 grid, any other count three columns.
            holder.imageRecycler.setLayoutManager(new GridLayoutManager(context, images.size() == 4 ? 2 : 3));
            // A fresh inner adapter and listener on each bind tie the grid to this post only, so a
            // recycled row never reports taps for an earlier post.
            ReleaseImageAdapter imageAdapter = new ReleaseImageAdapter(context);
            holder.imageRecycler.setAdapter(imageAdapter);
            imageAdapter.setData(images);
            imageAdapter.setOnImageClickListener(new ReleaseImageAdapter.OnImageClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (getRecItemClick() != null) {
                        getRecItemClick().onItemClick(index, item, 102, holder);
                    }
                }
            });
        }
    }

    public class SubscribeViewHolder extends RecyclerView.ViewHolder {
        public RCImageView avatar;
        public TextView time;
        public TextView msg;
        public TextView name;
        public RCImageView singleImage;
        /**
         * The nested grid, shown only for posts with two or more pictures.
         */
        public RecyclerView imageRecycler;

        public SubscribeViewHolder(View view) {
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
