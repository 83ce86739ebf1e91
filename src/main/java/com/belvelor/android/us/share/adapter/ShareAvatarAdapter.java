/*
 * Shows the avatars of share targets as a list of images. Each row is inflated from
 * share_dialog_avater_item_layout, and onBindViewHolder loads the ShareMessageModel's chat avatar
 * URL into it. The item count always follows the list size.
 */
package com.belvelor.android.us.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talktous.R;

import com.belvelor.android.us.share.ShareMessageModel;
import com.belvelor.core.common.image.ImageLoader2;

import java.util.List;

public class ShareAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept exactly as passed to the constructor, so getItemCount and binding read the caller's
     * list directly.
     */
    private List<ShareMessageModel> avatarList;
    private Context context;

    public ShareAvatarAdapter(Context context, List<ShareMessageModel> avatarList) {
        this.context = context;
        this.avatarList = avatarList;
    }

    @Override
    public int getItemCount() {
        return avatarList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AvatarViewHolder.
        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;

        // A null or empty avatar URL skips loading and leaves the image view untouched.
        if (!TextUtils.isEmpty(avatarList.get(position).getChatAvater())) {
            ImageLoader2.loadImage(context, avatarViewHolder.avatarImg, avatarList.get(position).getChatAvater());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached at creation time.
        View v = LayoutInflater.from(context).inflate(R.layout.share_dialog_avater_item_layout, null);
        return new AvatarViewHolder(v);
    }


    class AvatarViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImg;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarImg = (ImageView) itemView.findViewById(R.id.avaterImg);
        }
    }

}
