/*
 * Shows address-book entries as a letter-sectioned list and lets the user check or uncheck rows.
 * onBindViewHolder draws each row with a section letter or a divider, the remark or username, and
 * the avatar, and shows a checkbox except for list types 3, 4, 5 and 10. The view holder's click
 * handler runs type-specific checks, flips the entity's checked flag, redraws the row and reports
 * the change to OnFriendSelectListener. As a LetterIndexer, it answers letter lookups from the map
 * set through setIndexMap. A listener must be set for clicks to do anything, and setMaxSelectCount
 * supplies the cap used by type 6.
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
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class FriendSelectAdapter2 extends BaseListAdapter<AddressBookEntity, FriendSelectAdapter2.FriendSelectViewHolder> implements LetterIndexer {
    private OnFriendSelectListener onSelectListener = null;
    /**
     * Maps a section key to the adapter position where that section starts. It is public, so
     * callers can read it directly, and setIndexMap replaces its whole content.
     */
    public Map<String, Integer> indexMap = new HashMap<>();
    /**
     * Upper limit of checked rows, used only when listType is 6. It stays 0 until
     * setMaxSelectCount is called, and with 0 the counting loop never matches because the count is
     * already 1 at its first comparison, so no cap applies.
     */
    private int maxSelectCount;
    public int listType;
    private String userUid;
    private Context hostContext;

    public FriendSelectAdapter2(Context context, int type) {
        super(context);
        // The logged-in uid is read once here from preferences and is null when absent. Within
        // this adapter it only appears in the bind log.
        userUid  = PreferenceHelper.getInstance(context).getString("user_login_uid", null);
        this.hostContext = context;
        listType = type;
    }

    @Override
    public FriendSelectViewHolder createViewHolder(View itemView) {
        return new FriendSelectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FriendSelectViewHolder holder, int position) {
        AddressBookEntity entity = data.get(position);
        Logger.log("talk", "获取好友列表数据 data:" + entity.toString());
        Logger.log("talk", "获取自己的 uid:" + userUid);
        Logger.log("talk", "获取传值的 type:" + listType);
        // Types 3, 4, 5 and 10 render the list with the checkbox hidden. Every other type shows a
        // checkbox that mirrors the entity's checked state, and the rest of the row is laid out
        // the same way in both branches.
        if(listType == 3 || listType == 4 || listType == 5 || listType == 10){
            holder.checkBox.setVisibility(View.GONE);
            String firstLetter = entity.getFirstLetter();
            // A row that starts a letter section shows the letter as its header and hides the
            // divider line. Other rows show the divider and clear the header text, so a recycled
            // view does not keep an old letter.
            if (entity.isShowFuLayout()) {
                holder.lineLayout.setVisibility(View.GONE);
                holder.flagView.setVisibility(View.VISIBLE);
                holder.flagView.setText(firstLetter);
            } else {
                holder.lineLayout.setVisibility(View.VISIBLE);
                holder.flagView.setVisibility(View.GONE);
                holder.flagView.setText("");
            }
            // The remark is used whenever it is non-empty; otherwise the username is shown.
            holder.nameView.setText(CommonUtils2.keepAsIs(TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark()));
            ImageLoader2.load(context, holder.avatarView, entity.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);

            // Any nonzero otherState dims the row to text alpha 0.5 and image alpha 120 out of
            // 255. The zero branch restores full opacity, which recycled views need.
            if (entity.getOtherState() == 0) {
                holder.nameView.setAlpha((float) 1.0);
                holder.avatarView.setImageAlpha(255);
            } else {
                holder.nameView.setAlpha((float) 0.5);
                holder.avatarView.setImageAlpha(120);
            }
        }else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(entity.isCheckedState());
            String firstLetter = entity.getFirstLetter();
            if (entity.isShowFuLayout()) {
                holder.lineLayout.setVisibility(View.GONE);
                holder.flagView.setVisibility(View.VISIBLE);
                holder.flagView.setText(firstLetter);
            } else {
                holder.lineLayout.setVisibility(View.VISIBLE);
                holder.flagView.setVisibility(View.GONE);
                holder.flagView.setText("");
            }
            holder.nameView.setText(CommonUtils2.keepAsIs(TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark()));
            ImageLoader2.load(context, holder.avatarView, entity.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);

            if (entity.getOtherState() == 0) {
                holder.checkBox.setAlpha((float) 1.0);
                holder.nameView.setAlpha((float) 1.0);
                holder.avatarView.setImageAlpha(255);
            } else {
                holder.checkBox.setAlpha((float) 0.5);
                holder.nameView.setAlpha((float) 0.5);
                holder.avatarView.setImageAlpha(120);
            }
        }
    }

    @Override
    public int findIndex(String letter) {
        Integer index = indexMap.get(letter);
        // Returns -1 when the letter has no section, so the caller can tell an unknown letter from
        // a real position.
        return index != null ? index : -1;
    }

    @Override
    public String getKey(int position) {
        String firstLetter = data.get(position).getFirstLetter();
        // The section named US官方号 is keyed as "us"; every other first letter is returned
        // unchanged.
        return "US官方号".equals(firstLetter) ? "us" : firstLetter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_n_g_c_all_list_layout;
    }

    public void setIndexMap(Map<String, Integer> indexMap) {
        // Clearing first drops sections that are no longer present. putAll copies the entries, so
        // later changes to the caller's map are not seen here.
        this.indexMap.clear();
        this.indexMap.putAll(indexMap);
    }

    public class FriendSelectViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView nameView;
        private final TextView flagView;
        private final RelativeLayout lineLayout;
        private final RCImageView avatarView;

        public FriendSelectViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(com.iBookStar.R.id.checkbox);
            flagView = itemView.findViewById(R.id.tv_item_flag);
            nameView = itemView.findViewById(R.id.tv_friend_name);
            avatarView = itemView.findViewById(R.id.tv_user_header_icon);
            lineLayout = itemView.findViewById(com.iBookStar.R.id.line);
            // Clicks are ignored while no listener is set. For type 2, a row whose relationTypes
            // is 1 or 2, or whose uid the listener reports as blocked, is refused with a toast.
            // For type 6, an unchecked row is refused once maxSelectCount rows are already
            // checked. Rows with otherState 1 are then refused silently; otherwise the flag is
            // flipped and the listener is told the new state.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择好友
                    if (onSelectListener == null)
                        return;
                    // getLayoutPosition gives the row's current position rather than the one it
                    // was bound at.
                    AddressBookEntity entity = data.get(getLayoutPosition());
                    if (listType == 2) {
                        if (entity.getRelationTypes() == 1 || entity.getRelationTypes() == 2) {
                            ToastUtils.show(BassApp.getAppContext(), "不是好友关系");
                            return;
                        }
                        if (onSelectListener.isBlocked(entity.getFriendsUid())) {
                            ToastUtils.show(BassApp.getAppContext(), "该用户已被群组织列入黑名单,无法添加群聊。");
                            return;
                        }
                    } else if (listType == 6) {
                        if (!entity.isCheckedState()) {
                            int count = 0;
                            // Counts checked rows across the whole list and stops at the cap. With
                            // maxSelectCount 3 and three rows already checked, count reaches 3 and
                            // the toast fires. Rows that are already checked skip this loop, so
                            // they can always be unchecked.
                            for (int i = 0; i < data.size(); i++) {
                                AddressBookEntity selectEntity = data.get(i);
                                if (selectEntity.isCheckedState()) {
                                    count++;
                                    if (count == maxSelectCount) {
                                        ToastUtils.show(BassApp.getAppContext(), "一个群最多设置" + maxSelectCount + "个群成员");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    if (entity.getOtherState() == 1) {//禁用不可以选择
                        return;
                    }
                    entity.setCheckedState(!entity.isCheckedState());
                    // The row is redrawn before the listener runs, so its checkbox already shows
                    // the new state.
                    updateItem(getLayoutPosition(), entity);
                    onSelectListener.onItemChecked(entity.isCheckedState(), entity, getLayoutPosition());
                }
            });
        }
    }

    /**
     * Only consulted when listType is 6.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public interface OnFriendSelectListener {
        void onItemChecked(boolean checked, AddressBookEntity entity, int position);

        /**
         * Asked only for listType 2, with the row's friend uid. Returning true refuses the
         * selection with a toast.
         */
        boolean isBlocked(String uid);
    }

    public void setOnSelectListener(OnFriendSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

}
