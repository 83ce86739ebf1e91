/*
 * Binds each ReleaseBean in a square post list to one card: time, optional text, author name and
 * avatar, a status area, and either one large image or a grid of thumbnails. Each tap on the
 * avatar, an image, the delete view or the fail icon becomes a call on the adapter's item-click
 * callback. That call carries a position, the bean, a code for what was tapped and the holder,
 * leaving the action to whoever set the callback. The status area depends on whether the post's
 * uid matches the logged-in uid kept in preferences, and a payload bind refreshes only that area.
 */
package com.belvelor.android.us.explore;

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

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.user.adapter.ReleaseImageAdapter;
import com.belvelor.android.us.user.bean.ReleaseBean;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;

import java.util.List;

/**
 * 功能描述：广场发送消息
 */
public class SquareReleaseAdapter extends RecyclerAdapter<ReleaseBean, RecyclerView.ViewHolder> {
    /**
     * Created once from the constructor's context and reused for every card inflation.
     */
    private LayoutInflater inflater;
    private Context context;

    public SquareReleaseAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reads the stored uid on every call, so a login change is seen on the next bind. With no
     * stored uid it returns an empty string, which never equals a non-empty post uid, so all
     * status controls stay hidden.
     */
    public String getLoginUid() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself;
        // passing parent still applies its layout params.
        View inflate = inflater.inflate(R.layout.local_square_list_item_layout, parent, false);
        return new ReleaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ReleaseViewHolder viewHolder = (ReleaseViewHolder) holder;
        // The bean is read by the holder's current adapter position rather than the position
        // argument, and the image click listeners below keep this same bean.
        final ReleaseBean release = data.get(holder.getAdapterPosition());
        Logger.debug("talk", "onBindViewHolder ：" + release.toString());
        viewHolder.timeView.setText(TimeUtil.formatMessageTime(Long.valueOf(release.createTime)));
        // Null or empty content collapses the text view with GONE so no blank gap is left. The
        // other branch must set VISIBLE again because a recycled holder may still be GONE from an
        // earlier post.
        if (!TextUtils.isEmpty(release.content)) {
            viewHolder.contentView.setText(release.content);
            viewHolder.contentView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }
        viewHolder.userNameView.setText(release.userName);
        ImageLoader2.loadImage(context, viewHolder.avatarView, release.profilePhoto);
        // Only the author of a post sees the status controls: a null or empty uid, or a uid
        // differing from the logged-in one, hides all three.
        if (!TextUtils.isEmpty(release.uid)) {
            if (release.uid.equals(getLoginUid())) {
                // Exactly one control is shown per known status: 0 shows the delete view, 1 shows
                // the release view, 2 shows the fail icon.
                switch (release.getStatus()) {
                    case 0:
                        viewHolder.releaseView.setVisibility(View.GONE);
                        viewHolder.failIcon.setVisibility(View.GONE);
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewHolder.releaseView.setVisibility(View.VISIBLE);
                        viewHolder.failIcon.setVisibility(View.GONE);
                        viewHolder.deleteView.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.releaseView.setVisibility(View.GONE);
                        viewHolder.failIcon.setVisibility(View.VISIBLE);
                        viewHolder.deleteView.setVisibility(View.GONE);
                        break;
                }
            } else {
                viewHolder.releaseView.setVisibility(View.GONE);
                viewHolder.failIcon.setVisibility(View.GONE);
                viewHolder.deleteView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.releaseView.setVisibility(View.GONE);
            viewHolder.failIcon.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.GONE);
        }
        // A null or empty image list hides both image views; one image uses the single large view,
        // and two or more use the nested grid.
        if (release.imageList != null && !release.imageList.isEmpty()) {
            if (release.imageList.size() == 1) {
                viewHolder.msgImage.setVisibility(View.VISIBLE);
                viewHolder.imageRecycler.setVisibility(View.GONE);
                ImageLoader2.loadImage(context, viewHolder.msgImage, release.imageList.get(0));
                viewHolder.msgImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Image taps send the fixed code 102 instead of a view id, with the image
                        // index (0 here) as the first argument, so the callback tells them apart
                        // from avatar, delete and fail taps by that code.
                        getRecItemClick().onItemClick(0, release, 102, holder);
                    }
                });
            } else {
                viewHolder.msgImage.setVisibility(View.GONE);
                viewHolder.imageRecycler.setVisibility(View.VISIBLE);
                // Four images get 2 columns so they form a 2 by 2 block. Any other count of two or
                // more uses 3 columns; for example, 5 images fill a row of 3 and a row of 2.
                if (release.imageList.size() == 4) {
                    viewHolder.imageRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                } else {
                    viewHolder.imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                }
                // A new image adapter is made on each bind, so a recycled card never keeps the
                // previous post's images or image listener.
                ReleaseImageAdapter imageAdapter = new ReleaseImageAdapter(context);
                viewHolder.imageRecycler.setAdapter(imageAdapter);
                imageAdapter.setData(release.imageList);
                imageAdapter.setOnImageClickListener(new ReleaseImageAdapter.OnImageClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        // i is the index inside the nested grid, not the post's position in this
                        // list; the post itself is the bean captured at bind time.
                        getRecItemClick().onItemClick(i, release, 102, holder);
                    }
                });
                imageAdapter.notifyDataSetChanged();
            }
        } else {
            viewHolder.msgImage.setVisibility(View.GONE);
            viewHolder.imageRecycler.setVisibility(View.GONE);
        }
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time because items may have moved since
                // binding. NO_POSITION means the holder is no longer tied to an item, and the tap
                // is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Avatar, delete and fail taps pass their own view id as the code, and the bean is
                // fetched afresh from data at the current position.
                getRecItemClick().onItemClick(pos, data.get(pos), R.id.userAvatar, holder);
            }
        });
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                getRecItemClick().onItemClick(pos, data.get(pos), R.id.delete_release, holder);
            }
        });
        viewHolder.failIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                getRecItemClick().onItemClick(pos, data.get(pos), R.id.fail_release, holder);
            }
        });
    }

    /**
     * Payload bind: an empty payload list falls back to a full bind. Any payload only recomputes
     * the status controls with the same uid and status rules, leaving text, avatar and images
     * untouched so they are not reloaded.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int count, List<Object> maps) {
        super.onBindViewHolder(holder, count, maps);
        if (maps.isEmpty()) {
            onBindViewHolder(holder, count);
        } else {
            ReleaseViewHolder viewHolder = (ReleaseViewHolder) holder;
            ReleaseBean release = data.get(holder.getAdapterPosition());
            Logger.debug("talk", "onBindViewHolder payloads ：" + release.toString());
            if (!TextUtils.isEmpty(release.uid)) {
                if (release.uid.equals(getLoginUid())) {
                    switch (release.getStatus()) {
                        case 0:
                            viewHolder.releaseView.setVisibility(View.GONE);
                            viewHolder.failIcon.setVisibility(View.GONE);
                            viewHolder.deleteView.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            viewHolder.releaseView.setVisibility(View.VISIBLE);
                            viewHolder.failIcon.setVisibility(View.GONE);
                            viewHolder.deleteView.setVisibility(View.GONE);
                            break;
                        case 2:
                            viewHolder.releaseView.setVisibility(View.GONE);
                            viewHolder.failIcon.setVisibility(View.VISIBLE);
                            viewHolder.deleteView.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    viewHolder.releaseView.setVisibility(View.GONE);
                    viewHolder.failIcon.setVisibility(View.GONE);
                    viewHolder.deleteView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.releaseView.setVisibility(View.GONE);
                viewHolder.failIcon.setVisibility(View.GONE);
                viewHolder.deleteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every child view of a card once, in the constructor, so binding does not repeat
     * findViewById for each item.
     */
    public class ReleaseViewHolder extends RecyclerView.ViewHolder {
        public TextView releaseView;
        public ImageView failIcon;
        public RCImageView avatarView;
        public TextView userNameView;
        public TextView timeView;
        public TextView contentView;
        public TextView deleteView;
        public RecyclerView imageRecycler;
        public RCImageView msgImage;

        public ReleaseViewHolder(View v) {
            super(v);
            failIcon = (ImageView) v.findViewById(R.id.fail_release);
            msgImage = (RCImageView) v.findViewById(R.id.msgImg);
            userNameView = (TextView) v.findViewById(R.id.userName);
            avatarView = (RCImageView) v.findViewById(R.id.userAvatar);
            imageRecycler = (RecyclerView) v.findViewById(R.id.imgRecyclerView);
            timeView = (TextView) v.findViewById(R.id.mTime);
            contentView = (TextView) v.findViewById(R.id.msgContext);
            releaseView = (TextView) v.findViewById(R.id.release);
            deleteView = (TextView) v.findViewById(R.id.delete_release);
        }
    }
}
