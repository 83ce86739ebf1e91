/*
 * Binds address-book contacts into checkable rows for a picker list and answers letter-index
 * lookups for a side index bar. onBindViewHolder draws each row from its AddressBookEntity. A tap
 * on a row in AddressBookViewHolder flips the entity's checked flag, redraws that row through
 * updateItem and then reports the new state to the listener set by setOnItemCheckedListener.
 * findIndex reads keyIndexMap, which setIndexMap fills, while getKey derives a key from the first
 * letter of the row at a position. findIndex gives -1 for any key the map lacks.
 */
package com.belvelor.android.us.addressbook.adapter;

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

import callback.OnItemCheckedListener;

import java.util.HashMap;
import java.util.Map;

public class AddressBookActions extends BaseListAdapter<AddressBookEntity, AddressBookActions.AddressBookViewHolder> implements LetterIndexer {

    /**
     * Stays null until setOnItemCheckedListener is called; rows still toggle without it, and only
     * the report is skipped.
     */
    private AddressBookClickListener checkedListener = null;

    /**
     * Maps an index key to a list position; it is public, so callers can read it directly, and
     * setIndexMap replaces its whole content.
     */
    public Map<String, Integer> keyIndexMap = new HashMap<>();

    public AddressBookActions(Context context) {
        super(context);
    }

    @Override
    public AddressBookViewHolder createViewHolder(View view) {
        return new AddressBookViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_n_g_c_all_list_layout;
    }

    @Override
    public void onBindViewHolder(AddressBookViewHolder holder, int position) {
        final AddressBookEntity item = data.get(position);
        // Set on every bind so a recycled row never keeps the previous contact's check mark.
        holder.checkBox.setChecked(item.isCheckedState());
        String firstLetter = item.getFirstLetter();
        // A row with isShowFuLayout true opens a letter group: it shows the letter header and
        // hides the separator line. Other rows do the reverse, and the header text is cleared so a
        // recycled view carries no stale letter.
        if (item.isShowFuLayout()) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setText(firstLetter);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.flag.setVisibility(View.GONE);
            holder.flag.setText("");
            holder.line.setVisibility(View.VISIBLE);
        }
        // A non-empty remark wins over the username; an empty or null remark falls back to the
        // username.
        holder.name.setText(CommonUtils2.keepAsIs(TextUtils.isEmpty(item.getRemark()) ? item.getUsername() : item.getRemark()));
        ImageLoader2.loadWithPlaceholder(context, holder.avatar, item.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        // Any otherState other than 0 dims the checkbox and name to half opacity and the avatar to
        // 120 of 255. The click handler blocks toggling only for otherState 1.
        if (item.getOtherState() == 0) {
            holder.checkBox.setAlpha(1.0f);
            holder.name.setAlpha(1.0f);
            holder.avatar.setImageAlpha(255);
        } else {
            holder.checkBox.setAlpha(0.5f);
            holder.name.setAlpha(0.5f);
            holder.avatar.setImageAlpha(120);
        }
    }

    /**
     * Looks up the row views once and installs a click handler on the whole row, which is where
     * the check toggle happens.
     */
    public class AddressBookViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox checkBox;
        private final TextView flag;
        private final TextView name;
        private final RCImageView avatar;
        private final RelativeLayout line;

        public AddressBookViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(com.iBookStar.R.id.checkbox);
            flag = itemView.findViewById(R.id.tv_item_flag);
            name = itemView.findViewById(R.id.tv_friend_name);
            avatar = itemView.findViewById(R.id.tv_user_header_icon);
            line = itemView.findViewById(com.iBookStar.R.id.line);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so inserts or removes after binding
                    // still resolve to the tapped entity.
                    AddressBookEntity item = AddressBookActions.this.data.get(getAdapterPosition());
                    if (item != null) {
                        // Relation types 1 and 2 only show a toast and never change the check
                        // state.
                        if ((item.getRelationTypes() == 1) || (item.getRelationTypes() == 2)) {
                            ToastUtils.show(BassApp.getAppContext(), "不是好友关系");
                            return;
                        }
                        // Toggle, redraw the single row, then report, so the listener receives the
                        // state after the flip.
                        if (item.getOtherState() != 1) {
                            item.setCheckedState(!item.isCheckedState());
                            AddressBookActions.this.updateItem(getAdapterPosition(), item);
                            if (checkedListener != null) {
                                checkedListener.onItemChecked(item.isCheckedState(), item, getAdapterPosition());
                            }
                        }
                    }
                }
            });
        }
    }

    public void setIndexMap(Map<String, Integer> map) {
        // Clearing and then calling putAll copies the caller's entries, so later changes to the
        // passed map don't reach this adapter.
        keyIndexMap.clear();
        keyIndexMap.putAll(map);
    }

    public void setOnItemCheckedListener(AddressBookClickListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public int findIndex(String key) {
        // A key with no entry gives null from the map, which becomes -1.
        Integer integer = keyIndexMap.get(key);
        if (integer != null) {
            return integer;
        }
        return -1;
    }

    @Override
    public String getKey(int position) {
        String firstLetter = data.get(position).getFirstLetter();
        // This one group label is mapped to the short key "us"; every other first letter is
        // returned unchanged.
        if ("US官方号".equals(firstLetter)) {
            return "us";
        }
        return firstLetter;
    }

    /**
     * The check listener of the picker rows; it is also handed to FriendSelectAdapter.
     */
    public interface AddressBookClickListener extends OnItemCheckedListener {
    }
}
