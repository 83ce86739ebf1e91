/*
 * Renders a user's posts with a time, text, zero, one or several images, and status controls shown
 * only to the logged-in owner. The full bind fills every view and wires the clicks. The payload
 * bind redraws only the status controls when payloads are present. Clicks go to the base adapter's
 * item-click callback with an action code: 102 for images, `R.id.delete_release` for delete and
 * `R.id.fail_release` for the failure icon.
 */
package com.belvelor.android.us.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.user.bean.ReleaseBean;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReleaseListAdapter extends RecyclerAdapter<ReleaseBean, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the id of the user whose posts are listed. The status controls appear only when it
     * equals the stored `"user_login_uid"`, and an empty id hides them always.
     */
    private String userId;

    public ReleaseListAdapter(Context context,String userId){
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.userId = userId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ReleaseHolder releaseHolder = (ReleaseHolder) holder;
        // The bean is read at holder.getAdapterPosition() rather than at the position argument.
        final ReleaseBean release = data.get(holder.getAdapterPosition());
        Logger.log("talk","onBindViewHolder ："+release.toString());
        // `createTime` is formatted by `TimeUtil.formatMessageTime` for display.
        releaseHolder.timeText.setText(TimeUtil.formatMessageTime(release.createTime));
        releaseHolder.contentText.setText(release.content);

        ArrayList<String> imageList = release.imageList;
        // A null or empty image list hides both the single image view and the grid.
        if(imageList != null && !imageList.isEmpty()){
            // A single image uses the standalone view, and its click reports index 0 with code 102
            // and the post bean.
            if(release.imageList.size() == 1){
                releaseHolder.image.setVisibility(View.VISIBLE);
                releaseHolder.imageList.setVisibility(View.GONE);
                ImageLoader2.loadListImage(context,releaseHolder.image,release.imageList.get(0));
                releaseHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRecItemClick().onItemClick(0,release, 102,holder);
                    }
                });
            }else{

                releaseHolder.image.setVisibility(View.GONE);
                releaseHolder.imageList.setVisibility(View.VISIBLE);

                // Four images get 2 columns and form a 2x2 block. Any other count of two or more
                // gets 3 columns, so 5 images lay out as 3 then 2.
                if(release.imageList.size() == 4){
                    releaseHolder.imageList.setLayoutManager(new GridLayoutManager(context,2));
                }else{
                    releaseHolder.imageList.setLayoutManager(new GridLayoutManager(context,3));
                }
                // A fresh nested adapter is built on every bind. For code 102, the first argument
                // forwarded is the tapped image's index within the post, not the post's list
                // position.
                final ReleaseImageAdapter imageAdapter = new ReleaseImageAdapter(context);
                releaseHolder.imageList.setAdapter(imageAdapter);
                imageAdapter.setData(release.imageList);
                imageAdapter.setOnImageClickListener(new ReleaseImageAdapter.OnImageClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        getRecItemClick().onItemClick(position,release, 102,holder);
                    }
                });
                imageAdapter.notifyDataSetChanged();
            }
        }else{
            releaseHolder.image.setVisibility(View.GONE);
            releaseHolder.imageList.setVisibility(View.GONE);
        }
        // Each of the three status views is set on every path here, so a recycled holder carries
        // nothing over from the post it showed before.
        if(TextUtils.isEmpty(userId)){
            releaseHolder.publishingText.setVisibility(View.GONE);
            releaseHolder.failIcon.setVisibility(View.GONE);
            releaseHolder.deleteButton.setVisibility(View.GONE);
        }else{
            // A missing login preference returns null, `equals` then fails, and the controls stay
            // hidden.
            if(userId.equals(PreferenceHelper.getInstance(context).getString("user_login_uid",null))){
                // Status 0 shows delete, 1 shows the publishing label and 2 shows the failure
                // icon. Any other status matches no case and leaves the three views as the earlier
                // bind set them.
                switch (release.getStatus()){
                    case 0:
                        releaseHolder.publishingText.setVisibility(View.GONE);
                        releaseHolder.failIcon.setVisibility(View.GONE);
                        releaseHolder.deleteButton.setVisibility(View.VISIBLE);
                        break;
                    case 1://发布中状态
                        releaseHolder.publishingText.setVisibility(View.VISIBLE);
                        releaseHolder.failIcon.setVisibility(View.GONE);
                        releaseHolder.deleteButton.setVisibility(View.GONE);
                        break;
                    case 2://发布失败状态
                        releaseHolder.publishingText.setVisibility(View.GONE);
                        releaseHolder.failIcon.setVisibility(View.VISIBLE);
                        releaseHolder.deleteButton.setVisibility(View.GONE);
                        break;

                }
            }else{
                releaseHolder.publishingText.setVisibility(View.GONE);
                releaseHolder.failIcon.setVisibility(View.GONE);
                releaseHolder.deleteButton.setVisibility(View.GONE);
            }
        }
        // These listeners are attached even while the buttons are hidden.
        releaseHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects later inserts or removals.
                // `NO_POSITION` means the row is no longer in the adapter, and the click is
                // dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                getRecItemClick().onItemClick(pos,data.get(pos), R.id.delete_release,holder);
            }
        });
        releaseHolder.failIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                getRecItemClick().onItemClick(pos,data.get(pos), R.id.fail_release,holder);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads fall through to the full bind. Any other payload updates only the status
        // views and leaves the time, text and images as they are.
        super.onBindViewHolder(holder, position, payloads);
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            ReleaseHolder releaseHolder = (ReleaseHolder) holder;
            // The bean is again read at `getAdapterPosition()`, matching the full bind.
            final ReleaseBean release = data.get(holder.getAdapterPosition());
            Logger.log("talk","onBindViewHolder payloads ："+release.toString());

            // These status rules repeat the full bind's, so a change to the statuses must be made
            // in both places to keep the two paths consistent.
            if(TextUtils.isEmpty(userId)){
                releaseHolder.publishingText.setVisibility(View.GONE);
                releaseHolder.failIcon.setVisibility(View.GONE);
                releaseHolder.deleteButton.setVisibility(View.GONE);
            }else{
                if(userId.equals(PreferenceHelper.getInstance(context).getString("user_login_uid",null))){
                    switch (release.getStatus()){
                        case 0:
                            releaseHolder.publishingText.setVisibility(View.GONE);
                            releaseHolder.failIcon.setVisibility(View.GONE);
                            releaseHolder.deleteButton.setVisibility(View.VISIBLE);
                            break;
                        case 1://发布中状态
                            releaseHolder.publishingText.setVisibility(View.VISIBLE);
                            releaseHolder.failIcon.setVisibility(View.GONE);
                            releaseHolder.deleteButton.setVisibility(View.GONE);
                            break;
                        case 2://发布失败状态
                            releaseHolder.publishingText.setVisibility(View.GONE);
                            releaseHolder.failIcon.setVisibility(View.VISIBLE);
                            releaseHolder.deleteButton.setVisibility(View.GONE);
                            break;

                    }
                }else{
                    releaseHolder.publishingText.setVisibility(View.GONE);
                    releaseHolder.failIcon.setVisibility(View.GONE);
                    releaseHolder.deleteButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Every row uses this one layout, and `onBindViewHolder` casts to `ReleaseHolder` relying
        // on that.
        View view = inflater.inflate(R.layout.local_release_list_item_layout,parent,false);
        return new ReleaseHolder(view);
    }

    public class ReleaseHolder extends RecyclerView.ViewHolder{

        public ImageView failIcon;
        public RCImageView image;
        public RecyclerView imageList;
        public TextView timeText;
        public TextView contentText;
        public TextView publishingText;
        public TextView deleteButton;
        public ReleaseHolder(View view) {
            super(view);
            // The failure icon and delete button use ids that also serve as the action codes
            // passed to the click callback.
            failIcon = (ImageView) view.findViewById(R.id.fail_release);
            image = (RCImageView) view.findViewById(R.id.msgImg);
            imageList = (RecyclerView) view.findViewById(R.id.imgRecyclerView);
            timeText = (TextView) view.findViewById(R.id.mTime);
            contentText = (TextView) view.findViewById(R.id.msgContext);
            publishingText = (TextView) view.findViewById(R.id.release);
            deleteButton = (TextView) view.findViewById(R.id.delete_release);
        }
    }
}
