/*
 * Shows a list of address-book entries, each with a section letter, avatar and name. The list is
 * used for choosing friends with checkboxes or, in types 3 and 4, for plain display.
 * onBindViewHolder draws each row from its entry and that entry's checked state. The row click
 * listener toggles that state in the entry, rebinds the row and reports the change to an
 * OnItemCheckedListener. findIndex and getKey serve a letter index from a map given through
 * setIndexMap. The type passed at construction decides checkbox visibility and, for type 2, which
 * entries may be selected.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.OnItemCheckedListener;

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

public class FriendSelectAdapter extends BaseListAdapter<AddressBookEntity, FriendSelectAdapter.FriendViewHolder> implements LetterIndexer {

  /**
   * Read from preferences once at construction, with null as the default; used here only in the
   * log lines of onBindViewHolder.
   */
  private String loginUid;
  private OnItemCheckedListener listener = null;
  private Context context;
  /**
   * Public and read on every bind and click, so a change takes effect on the next rebind or tap.
   */
  public int type;
  public Map<String, Integer> keyIndexMap = new HashMap<>();

  public FriendSelectAdapter(Context context, int type) {
    super(context);
    this.loginUid = PreferenceHelper.getInstance(context).getString("user_login_uid", null);
    this.context = context;
    this.type = type;
  }


  @Override
  public FriendViewHolder createViewHolder(View view) {
    return new FriendViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final FriendViewHolder holder, int position) {
    AddressBookEntity addressBookEntity = data.get(position);

    Logger.log("talk", "获取好友列表数据 data:" + addressBookEntity.toString());
    Logger.log("talk", "获取自己的 uid:" + loginUid);
    Logger.log("talk", "获取传值的 type:" + type);
    // Types 3 and 4 hide the checkbox. Any other type shows it with the entry's stored checked
    // state, so the view follows the entity rather than its own earlier state.
    if (type == 3 || type == 4) {
      holder.checkBox.setVisibility(View.GONE);
      String key = addressBookEntity.getFirstLetter();
      // A row that starts a section shows its letter and hides the separator line. Other rows do
      // the reverse and blank the flag text, so a recycled row shows no stale letter.
      if (addressBookEntity.isShowFuLayout()) {
        holder.flagView.setVisibility(View.VISIBLE);
        holder.itemLine.setVisibility(View.GONE);
        holder.flagView.setText(key);
      } else {
        holder.flagView.setVisibility(View.GONE);
        holder.itemLine.setVisibility(View.VISIBLE);
        holder.flagView.setText("");
      }
      holder.friendName.setText(CommonUtils2.keepAsIs(TextUtils.isEmpty(addressBookEntity.getRemark()) ? addressBookEntity.getUsername() : addressBookEntity.getRemark()));
      ImageLoader2.loadUrl(context, holder.headerIcon, addressBookEntity.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);
      // Any nonzero otherState dims the name to half opacity and the avatar to 120 of 255.
      if (addressBookEntity.getOtherState() == 0) {
        holder.friendName.setAlpha(1F);
        holder.headerIcon.setImageAlpha(255);
      } else {
        holder.friendName.setAlpha(0.5F);
        holder.headerIcon.setImageAlpha(120);
      }
    } else {
      holder.checkBox.setVisibility(View.VISIBLE);
      holder.checkBox.setChecked(addressBookEntity.isCheckedState());

      String key = addressBookEntity.getFirstLetter();
      if (addressBookEntity.isShowFuLayout()) {
        holder.itemLine.setVisibility(View.GONE);
        holder.flagView.setVisibility(View.VISIBLE);
        holder.flagView.setText(key);
      } else {
        holder.flagView.setVisibility(View.GONE);
        holder.itemLine.setVisibility(View.VISIBLE);
        holder.flagView.setText("");
      }

      // The remark wins when non-empty; a null or "" remark falls back to the username.
      String nick;
      //好友显示规则：1）显示备注 2）显示名字
      if (TextUtils.isEmpty(addressBookEntity.getRemark())) {
        nick = addressBookEntity.getUsername();
      } else {
        nick = addressBookEntity.getRemark();
      }
      holder.friendName.setText(CommonUtils2.keepAsIs(nick));
      ImageLoader2.loadUrl(context, holder.headerIcon, addressBookEntity.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);
      // Same dimming rule as in the display-only branch, applied to the checkbox as well.
      if (addressBookEntity.getOtherState() == 0) {
        holder.checkBox.setAlpha(1F);
        holder.friendName.setAlpha(1F);
        holder.headerIcon.setImageAlpha(255);
      } else {
        holder.checkBox.setAlpha(0.5F);
        holder.friendName.setAlpha(0.5F);
        holder.headerIcon.setImageAlpha(120);
      }
    }
  }

  public void setIndexMap(Map<String, Integer> map) {
    // Clearing first removes keys that are absent from the new map.
    this.keyIndexMap.clear();
    this.keyIndexMap.putAll(map);
  }

  public void setOnItemCheckedListener(OnItemCheckedListener listener) {
    this.listener = listener;
  }

  @Override
  public int findIndex(String key) {
    // Returns -1 for a key with no section, so callers can tell it from position 0.
    Integer index = keyIndexMap.get(key);
    return index == null ? -1 : index;
  }

  @Override
  public String getKey(int position) {
    // Every item is an entry, so no type check is made; the fixed label "US官方号" reports key "us".
    String key = data.get(position).getFirstLetter();
    return "US官方号".equals(key) ? "us" : key;
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_at_people_list_layout;
  }

  /**
   * 自定义ViewHolder
   */
  public class FriendViewHolder extends RecyclerView.ViewHolder {
    private final RelativeLayout mainLayout;
    private final CheckBox checkBox;
    private final TextView flagView;
    private final LinearLayout itemLine;
    private final TextView friendName;
    private final RCImageView headerIcon;

    public FriendViewHolder(View view) {
      super(view);
      mainLayout = view.findViewById(R.id.mainListLayout);
      checkBox = view.findViewById(com.iBookStar.R.id.checkbox);
      flagView = view.findViewById(R.id.tv_item_flag);
      itemLine = view.findViewById(R.id.item_line);
      friendName = view.findViewById(R.id.tv_friend_name);
      headerIcon = view.findViewById(R.id.tv_user_header_icon);

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AddressBookEntity friendItem = FriendSelectAdapter.this.data.get(getLayoutPosition());
          // In type 2, an entry whose relationTypes is 1 or 2 cannot be toggled; the tap only
          // shows a toast.
          if (FriendSelectAdapter.this.type == 2 && (friendItem.getRelationTypes() == 1 || friendItem.getRelationTypes() == 2)) {
            ToastUtils.show(BassApp.getAppContext(), "不是好友关系");
            return;
          }

          // Only otherState 1 blocks toggling. Other nonzero values are dimmed on bind but can
          // still be toggled.
          if (friendItem.getOtherState() != 1) {
            friendItem.setCheckedState(!friendItem.isCheckedState());
            // The entity is updated first, so the rebind this triggers draws the new checkbox
            // state; the entity itself is passed as the payload.
            FriendSelectAdapter.this.notifyItemChanged(getLayoutPosition(), friendItem);
            if (FriendSelectAdapter.this.listener != null) {
              // The listener gets the state after the toggle, e.g. true when an unchecked entry
              // was tapped.
              FriendSelectAdapter.this.listener.onItemChecked(friendItem.isCheckedState(), friendItem, getLayoutPosition());
            }
          }
        }
      });
    }
  }
}
