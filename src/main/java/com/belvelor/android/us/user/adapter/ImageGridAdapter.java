/*
 * Lays out a grid of image path strings and adds a trailing "add" cell while there are fewer than
 * `maxCount` images. `getItemCount` and `getItemViewType` together decide whether the last slot is
 * that add cell, and `onCreateViewHolder` then picks the layout by type. `onBindViewHolder` sends
 * add, open and delete clicks to the `OnImageActionListener` given through
 * `setOnImageActionListener`. Clicks are dropped while no listener is set.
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

import com.gcssloop.widget.RCImageView;
import com.belvelor.core.common.image.ImageLoader2;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class ImageGridAdapter extends RecyclerAdapter<String, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * These two view-type codes must differ, because `onCreateViewHolder` tells the cell kinds
     * apart only by comparing against `addViewType`.
     */
    private int addViewType = 1;
    private int imageViewType = 2;
    /**
     * This is replaced by the constructor argument. It caps how many images get cells before the
     * add cell disappears.
     */
    private int maxCount = 0;
    private OnImageActionListener listener;

    public ImageGridAdapter(Context context,int maxCount) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra slot is reserved for the add cell. For example, with `maxCount` 9 and 3 images
        // this returns 4.
        if(data.size() < maxCount){
            return data.size()+1;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the grid is exactly full, there is no add cell, so every position is an image.
        if(data.size() == maxCount){
            return imageViewType;
        }
        // The last slot is the add cell. With 3 images the count is 4, so position 3 gets
        // `addViewType` and positions 0 to 2 are images.
        if(position+1 == getItemCount()){
            return addViewType;
        }
        return imageViewType;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof AddImageHolder){
            // The add holder is hidden with `GONE` when the image count is at or above the limit,
            // and shown again otherwise.
            if(data.size() >= maxCount){
                holder.itemView.setVisibility(View.GONE);
            }else{
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            // `position` is the bind-time value captured by the final parameter,
                            // not one read at click time.
                            listener.onAddClick(position);
                        }
                    }
                });
            }
        }else{
            ImageHolder imageHolder = (ImageHolder) holder;
            // Image positions start at 0 and the add cell comes last, so `position` indexes `data`
            // directly.
            ImageLoader2.loadImage(context, imageHolder.image, data.get(position));
            imageHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onImageClick(position);
                    }
                }
            });
            // Delete reports only the position. Removing the path from `data` and refreshing the
            // grid is up to the listener.
            imageHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onImageDelete(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The type comes from `getItemViewType`, so only the trailing slot gets the add layout.
        if(type == addViewType){
            return new AddImageHolder(inflater.inflate(R.layout.add_release_img_item,parent,false));
        }
        return new ImageHolder(inflater.inflate(R.layout.release_img_item,parent,false));
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        public RCImageView image;
        public ImageView deleteButton;
        public ImageHolder(View convertview) {
            super(convertview);
            image = (RCImageView) convertview.findViewById(R.id.imgItem);
            deleteButton = (ImageView) convertview.findViewById(R.id.deleteImg);
        }
    }
    class AddImageHolder extends RecyclerView.ViewHolder {

        public AddImageHolder(View convertview) {
            super(convertview);
        }
    }

    /**
     * Every callback receives the position captured when the cell was bound.
     */
    public interface OnImageActionListener{
        void onImageClick(int position);
        void onImageDelete(int position);
        void onAddClick(int position);
    }
}
