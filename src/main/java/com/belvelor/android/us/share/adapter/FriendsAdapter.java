/*
 * Shows address-book contacts as checkable rows grouped under letter headers, and answers letter
 * lookups for a side index through LetterIndexer. onBindViewHolder fills each row from its
 * AddressBookEntity. A click toggles the row's checked state, writes it back with updateItem and
 * reports it to the OnFriendCheckedListener. Rows whose relationTypes is 1 or 2 only show a toast,
 * and rows whose otherState is 1 are drawn dimmed and never toggle. setIndexMap fills the
 * letter-to-position map that findIndex reads, while getKey derives a row's key from its first
 * letter.
 */
package com.belvelor.android.us.share.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.callback.LetterIndexer;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class FriendsAdapter extends BaseListAdapter<AddressBookEntity, FriendsAdapter.FriendHolder> implements LetterIndexer {

    /**
     * Optional; the click handler checks for null before calling it, so selection still toggles
     * without a listener.
     */
    private OnFriendCheckedListener listener = null;
    /**
     * Maps an index key to its row position; it is replaced wholesale by setIndexMap and read by
     * findIndex.
     */
    public Map<String, Integer> indexMap = new HashMap<>();

    /**
     * Read once from preferences in the constructor, and null when no login uid is stored; in the
     * shown code it is only logged during binding.
     */
    private String userUid;
    private Context context;

    public FriendsAdapter(Context context) {
        super(context);
        userUid = PreferenceHelper.getInstance(context).getString("user_login_uid", null);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_n_g_c_all_list_layout;
    }

    @Override
    public FriendHolder createViewHolder(View view) {
        return new FriendHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendHolder holder, @SuppressLint("RecyclerView") final int position) {

        AddressBookEntity data = getData().get(position);
        Logger.debug("talk", "获取好友列表数据 data:" + data.toString());
        Logger.debug("talk", "获取自己的 uid:" + userUid);

        // Visibility and checked state are set on every bind because holders are recycled and
        // would otherwise keep another row's state.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(data.isCheckedState());

        String itemFlag = data.getFirstLetter();
        // The header shows only on rows flagged by AddressBookUtils.updateShowFuLayout, which the
        // presenter runs over the list before it reaches this adapter.
        if (data.isShowFuLayout()) {
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setText(itemFlag);
            holder.flagView.setBackgroundColor(context.getResources().getColor(R.color.line_color));
        } else {
            // The text is cleared as well so that a recycled holder carries no stale letter.
            holder.flagView.setVisibility(View.GONE);
            holder.flagView.setText("");
        }

        // A non-empty remark wins over the username; for example, remark "" with username "Li"
        // shows "Li".
        holder.nameView.setText(CommonUtils2.keepAsIs(TextUtils.isEmpty(data.getRemark()) ? data.getUsername() : data.getRemark()));
        ImageLoader2.loadImageWithDefault(context, holder.avatarView, data.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        //差分处理：
        if (data.getOtherState() == 0) {
            holder.checkBox.setAlpha(1.0f);
            holder.nameView.setAlpha(1.0f);
            holder.avatarView.setImageAlpha(255);
        } else {
            // Any otherState other than 0 dims the row to half opacity and the avatar to 120 of
            // 255, but only otherState 1 blocks the click below.
            holder.checkBox.setAlpha(0.5f);
            holder.nameView.setAlpha(0.5f);
            holder.avatarView.setImageAlpha(120);
        }

        // Only the last row hides its divider, and INVISIBLE keeps the row height the same as the
        // others.
        if (position == getData().size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time and re-reads the entity, so the toggle
                // acts on the current list object at that index.
                AddressBookEntity item = getData().get(position);

                //判断是否是好友：
                if (item.getRelationTypes() == 1 || item.getRelationTypes() == 2) {
                    ToastUtils.show(BassApp.getAppContext(), "不是好友关系");
                } else {
                    // otherState 1 locks the row; the presenter sets it together with checkedState
                    // true for preselected uids, so those rows stay checked.
                    if (item.getOtherState() != 1) {
                        item.setCheckedState(!item.isCheckedState());
                        // The item is written back before the listener runs, so the listener
                        // already sees the new checked state.
                        updateItem(position, item);
                        if (listener != null) {
                            listener.onFriendChecked(item.isCheckedState(), item, position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Clearing and copying keeps this map separate from the caller's, so later edits to
     * charIndexArray do not reach it.
     */
    public void setIndexMap(Map<String, Integer> charIndexArray) {
        this.indexMap.clear();
        this.indexMap.putAll(charIndexArray);

    }

    public void setOnFriendCheckedListener(OnFriendCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public int findIndex(String key) {
        Integer integer = indexMap.get(key);
        return integer != null ? integer : -1;
    }

    @Override
    public String getKey(int position) {
        String firstLetter = getData().get(position).getFirstLetter();
        if ("US官方号".equals(firstLetter)) {
            firstLetter = "us";
        }
        return firstLetter;
    }

    public interface OnFriendCheckedListener {
        void onFriendChecked(boolean isChecked, AddressBookEntity item, int position);
    }

    /**
     * Caches the row's child views once so that binding does no further view lookups.
     */
    public class FriendHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout mainLayout;
        private final CheckBox checkBox;
        private final TextView flagView;
        private final TextView nameView;
        private final RCImageView avatarView;
        private final View divider;

        public FriendHolder(View view) {
            super(view);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainListLayout);
            checkBox = (CheckBox) view.findViewById(com.iBookStar.R.id.checkbox);
            flagView = (TextView) view.findViewById(R.id.tv_item_flag);
            nameView = (TextView) view.findViewById(R.id.tv_friend_name);
            avatarView = (RCImageView) view.findViewById(R.id.tv_user_header_icon);
            divider = view.findViewById(com.iBookStar.R.id.line);
        }
    }
}
