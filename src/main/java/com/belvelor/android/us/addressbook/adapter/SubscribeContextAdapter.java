/*
 * Shows a list of released posts, each with its time, optional text and images. onBindViewHolder
 * formats the creation time through TimeUtil and hides the text when it is empty. It lays out
 * images either as one large image or as a grid backed by a fresh ReleaseImageAdapter. A tap on an
 * image goes to the item callback from getRecItemClick with the image's index, the post, 102 and
 * the holder.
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

import java.util.ArrayList;

public class SubscribeContextAdapter extends RecyclerAdapter<ReleaseBean, RecyclerView.ViewHolder> {

    private Context hostContext;
    private LayoutInflater inflater;

    public SubscribeContextAdapter(Context context) {
        super(context);
        this.hostContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscribeContextViewHolder viewHolder = (SubscribeContextViewHolder) holder;
        // The post is read at holder.getAdapterPosition() rather than at the position argument.
        final ReleaseBean release = data.get(holder.getAdapterPosition());
        Logger.log("talk", "onBindViewHolder ：" + release.toString());
        viewHolder.timeView.setText(TimeUtil.formatMessageTime(release.createTime));
        if (!TextUtils.isEmpty(release.content)) {
            viewHolder.contentView.setText(release.content);
            viewHolder.contentView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }
        ArrayList<String> imageList = release.imageList;
        if (imageList != null && !imageList.isEmpty()) {
            // A single image uses the dedicated image view, and the grid is hidden.
            if (release.imageList.size() == 1) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageRecyclerView.setVisibility(View.GONE);
                ImageLoader2.loadImage(context, viewHolder.imageView, release.imageList.get(0));
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 0 is passed because it is the only image. getRecItemClick() is
                        // called at tap time, so a callback must be set by then.
                        getRecItemClick().onItemClick(0, release, 102, holder);
                    }
                });
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.imageRecyclerView.setVisibility(View.VISIBLE);
                // Exactly four images get a 2-column grid of two rows of two. Any other count of
                // two or more gets 3 columns, so five images fill one row of three and one row of
                // two.
                if (release.imageList.size() == 4) {
                    viewHolder.imageRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                } else {
                    viewHolder.imageRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                }

                // A new ReleaseImageAdapter is made on every bind, so each row's grid holds only
                // its own post's images.
                ReleaseImageAdapter adapter = new ReleaseImageAdapter(context);
                viewHolder.imageRecyclerView.setAdapter(adapter);
                adapter.setData(release.imageList);
                adapter.setOnImageClickListener(new ReleaseImageAdapter.OnImageClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Here position is the tapped image's index in the grid, not the row's
                        // position.
                        getRecItemClick().onItemClick(position, release, 102, holder);

                    }
                });
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no images, or a null list, both image views are hidden, which also resets
            // recycled rows.
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.imageRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.subscribe_context_list_item_layout, parent, false);
        return new SubscribeContextViewHolder(itemView);
    }

    public class SubscribeContextViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView imageRecyclerView;
        public TextView timeView;
        public TextView contentView;
        public RCImageView imageView;

        public SubscribeContextViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.mTime);
            contentView = itemView.findViewById(R.id.msgContext);
            imageView = itemView.findViewById(R.id.msgImg);
            imageRecyclerView = itemView.findViewById(R.id.imgRecyclerView);
        }
    }

}
