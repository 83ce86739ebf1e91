/*
 * Shows a list of image path strings as clickable thumbnails with a single view type. A click
 * reports the bind-time position to the `OnImageClickListener`. `ReleaseListAdapter` creates one
 * of these for each post that has several images and forwards its clicks upward.
 */
package com.belvelor.android.us.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talktous.R;

import com.belvelor.core.common.image.ImageLoader2;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class ReleaseImageAdapter extends RecyclerAdapter<String, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnImageClickListener listener;

    public ReleaseImageAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
        // `loadListImage` is used here, whereas `ImageGridAdapter` uses `loadImage` for its cells.
        ImageLoader2.loadListImage(context, thumbnailHolder.image, data.get(position));
        thumbnailHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until `setOnImageClickListener` has been called.
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // This inflates with a null root, so the item root's `layout_` attributes have no parent
        // to resolve against. The layout manager then supplies default layout params.
        return new ThumbnailHolder(inflater.inflate(R.layout.release_list_img_item,null));
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ThumbnailHolder(View convertview) {
            super(convertview);
            image = (ImageView) convertview.findViewById(R.id.imgItem);
        }
    }

    public interface OnImageClickListener{
        void onItemClick(int position);
    }
}
