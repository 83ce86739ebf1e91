/*
 * Fills a grid of group-chat member avatars with names and membership-level icons. In type 1, the
 * last position is always drawn as an add button. In other types, items flagged "add" or "cut" are
 * drawn as add and remove buttons. The remaining members prefer the getAprofile_photo, getAremark
 * and getAusername values when these are non-empty. Taps on any cell go to the base adapter's item
 * callback with the tapped member.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.core.common.image.ImageLoader2;

/*头像列表的适配器。*/
public class GroupMemberAdapter extends BaseListAdapter<GroupChatMembersBean, GroupMemberAdapter.MemberViewHolder> {

  /**
   * 群聊头像的类型，为 1 时最后一项显示添加按钮.
   */
  public int type;

  /**
   * type is fixed here and read on every bind, so it decides how the last cell and the flags are
   * treated.
   */
  public GroupMemberAdapter(Context context, int type) {
    super(context);
    this.type = type;
  }


  @Override
  public MemberViewHolder createViewHolder(View view) {
    return new MemberViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final MemberViewHolder holder, int position) {
    GroupChatMembersBean memberBean = data.get(position);
    // In type 1 the last item's own data is ignored for picture and name: it always shows the add
    // icon with the name hidden.
    if (type == 1) {
      if (position == (data.size() - 1)) {
        holder.avatar.setImageResource(R.mipmap.add_large_circle);
        holder.nickName.setVisibility(View.GONE);
      } else {
        ImageLoader2.loadUrl(context, holder.avatar, memberBean.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        holder.nickName.setVisibility(View.VISIBLE);
        // Only a null remark falls back to the username; an empty remark shows as empty text.
        holder.nickName.setText(CommonUtils2.keepAsIs(memberBean.getRemark() != null ? memberBean.getRemark() : (memberBean.getUsername())));
      }
    } else {
      if ("add".equals(memberBean.getFlag())) {
        holder.avatar.setImageResource(R.mipmap.add_large_circle);
        holder.nickName.setVisibility(View.GONE);
      } else if ("cut".equals(memberBean.getFlag())) {
        holder.avatar.setImageResource(R.mipmap.remove_large_circle);
        holder.nickName.setVisibility(View.GONE);
      } else {
        // The photo comes from getAprofile_photo when non-empty, otherwise from getProfilePhoto.
        ImageLoader2.loadUrl(context, holder.avatar, TextUtils.isEmpty(memberBean.getAprofile_photo()) ? memberBean.getProfilePhoto() : memberBean.getAprofile_photo(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        holder.nickName.setVisibility(View.VISIBLE);

        // The name is taken from getAremark, then getRemark, then getAusername, then getUsername.
        // For example, both remarks empty and getAusername "x" gives "x".
        String remark = !TextUtils.isEmpty(memberBean.getAremark()) ? memberBean.getAremark() : memberBean.getRemark();
        String nick = !TextUtils.isEmpty(memberBean.getAusername()) ? memberBean.getAusername() : memberBean.getUsername();
        remark = TextUtils.isEmpty(remark) ? nick : remark;
        holder.nickName.setText(remark);
      }
    }

    /*
     * 展示等级
     * */
    int vipLevel = memberBean.getVipLevel();

    // A non-empty getAuid switches the level to getAvipLevel; this also runs for add and cut
    // cells.
    if (!TextUtils.isEmpty(memberBean.getAuid())) {
      vipLevel = memberBean.getAvipLevel();
    }

    // Levels 1 to 3 each pick one icon, and any positive level changes the name colour, while 0 or
    // below hides the icon. Both colours are set explicitly because holders are recycled.
    if (vipLevel > 0) {
      holder.levelIcon.setVisibility(View.VISIBLE);
      switch (vipLevel) {
        case 1:
          holder.levelIcon.setImageResource(R.mipmap.vip_gold_info_icon);
          break;
        case 2:
          holder.levelIcon.setImageResource(R.mipmap.vip_platinum_info_icon);
          break;
        case 3:
          holder.levelIcon.setImageResource(R.mipmap.vip_masonry_info_icon);
          break;
        default:
          break;

      }
      holder.nickName.setTextColor(Color.parseColor("#FFD29F36"));
    } else {
      holder.levelIcon.setVisibility(View.GONE);
      holder.nickName.setTextColor(Color.parseColor("#FF000000"));
    }

  }

  @Override
  public int getLayoutId() {
    return R.layout.item_head_chat_info;
  }

  /**
   * 自定义ViewHolder
   */
  public class MemberViewHolder extends RecyclerView.ViewHolder {

    public RCImageView avatar;
    public TextView nickName;
    public ImageView levelIcon;

    public MemberViewHolder(View view) {
      super(view);
      avatar = view.findViewById(R.id.user_avatar);
      nickName = view.findViewById(R.id.id_nick_name);
      levelIcon = view.findViewById(R.id.userLevelIcon);

      // getLayoutPosition is read at tap time, so the member handed over matches the cell's
      // current place; -1 goes as the third argument.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          RecyclerItemCallback<GroupChatMembersBean, MemberViewHolder> refListener = GroupMemberAdapter.this.getRecItemClick();
          if (refListener != null) {
            refListener.onItemClick(getLayoutPosition(), GroupMemberAdapter.this.data.get(getLayoutPosition()), -1, MemberViewHolder.this);
          }
        }
      });
    }
  }
}
