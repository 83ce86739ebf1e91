package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecItemClick;
import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.callback.LetterIndexer;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.PreferenceHelper;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The list mixes contact rows (AddressBookEntity, view type 1) and tip rows (a String, view type
 * 2). Through LetterIndexer, a section key maps to a list position.
 */
public class AddressBookAdapter extends RecyclerAdapter<Object, RecyclerView.ViewHolder> implements LetterIndexer {

  private Map<String, Integer> keyIndexMap = new HashMap<>();

  public AddressBookAdapter(Context context) {
    super(context);
  }

  /**
   * Copies the entries, so later changes to the argument do not affect lookups. A null map throws
   * from putAll.
   */
  public void setIndexMap(Map<String, Integer> map) {
    this.keyIndexMap.clear();
    this.keyIndexMap.putAll(map);
  }

  /**
   * 根据key找到分类的索引值.
   *
   * @param key key
   * @return 索引值
   */
  @Override
  public int findIndex(String key) {
    // Returns -1 for any key with no entry, including null.
    Integer index = keyIndexMap.get(key);
    return index == null ? -1 : index;
  }

  /**
   * Any element that is not an AddressBookEntity is bound as a tip and cast to String, so only
   * these two element types may be in the list.
   */
  @Override
  public int getItemViewType(int position) {
    //position当前位置
    return d.get(position) instanceof AddressBookEntity ? 1 : 2;
  }

  @Override
  public String getKey(int position) {
    if (d.get(position) instanceof AddressBookEntity) {
      String key = ((AddressBookEntity) d.get(position)).getFirstLetter();
      // The "US官方号" section is reported as "us". findIndex only finds it if the index map uses
      // that same key.
      return "US官方号".equals(key) ? "us" : key;
    }
    // Tip rows belong to no section.
    return "";
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof AddressBookAdapter.AddressBookViewHolder) {
      AddressBookViewHolder viewHolder = (AddressBookViewHolder) holder;
      AddressBookEntity addressBookEntity = (AddressBookEntity) d.get(position);
      String key = addressBookEntity.getFirstLetter();
      // The first row of a section shows the letter header without a separator line. Both views
      // are set in every branch because holders are recycled.
      if (addressBookEntity.isShowFuLayout()) {
        viewHolder.line.setVisibility(View.GONE);
        viewHolder.flag.setVisibility(View.VISIBLE);
        viewHolder.flag.setText(key);
      } else {
        // The very first row of the list never gets a separator line.
        if (position == 0) {
          viewHolder.line.setVisibility(View.GONE);
        } else {
          viewHolder.line.setVisibility(View.VISIBLE);
        }
        viewHolder.flag.setVisibility(View.GONE);
        viewHolder.flag.setText("");
      }
      String nick;
      //好友显示规则：1）显示备注 2）显示名字
      if (TextUtils.isEmpty(addressBookEntity.getRemark())) {
        nick = addressBookEntity.getUsername();
      } else {
        nick = addressBookEntity.getRemark();
      }
      viewHolder.title.setText(CommonUtils2.keepAsIs(nick));
      // Counts the stored new-friend entries for the "新的朋友" row. It stays 0 when nothing is stored
      // or the JSON does not parse.
      int isLoginUser = 0;
      // Fixed rows are recognised by their user name text. Each branch sets the divider and the
      // badge so a recycled holder drops the previous row's state.
      if ("新的朋友".equals(addressBookEntity.getUsername())) {
        // Stored per uid under "<uid>_new_friends" as a JSON array. Only its length is used.
        String pushDataList = PreferenceHelper.getInstance(c).getString(addressBookEntity.getUid() + "_new_friends", "");
        try {
          if (!TextUtils.isEmpty(pushDataList)) {
            JSONArray jsonArray = new JSONArray(pushDataList);
            isLoginUser = jsonArray.length();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (isLoginUser > 0) {
          viewHolder.newFriendsTip.setVisibility(View.VISIBLE);
          // The badge caps at "99+". For example, 150 entries show "99+" and 7 show "7".
          viewHolder.newFriendsTip.setText(MessageFormat.format("{0}", isLoginUser > 99 ? "99+" : isLoginUser));
        } else {
          viewHolder.newFriendsTip.setVisibility(View.GONE);
        }
        viewHolder.divider.setVisibility(View.VISIBLE);
        ImageLoader2.loadResource(c, viewHolder.icon, R.mipmap.book_new_friends_ison, R.mipmap.book_new_friends_ison, R.mipmap.book_new_friends_ison);
      } else if ("已保存的群聊".equals(addressBookEntity.getUsername())) {
        viewHolder.divider.setVisibility(View.GONE);
        viewHolder.newFriendsTip.setVisibility(View.GONE);
        ImageLoader2.loadResource(c, viewHolder.icon, R.mipmap.book_group_chat_icon, R.mipmap.book_group_chat_icon, R.mipmap.book_group_chat_icon);
      } else if ("我关注的订阅号".equals(addressBookEntity.getUsername())) {
        viewHolder.divider.setVisibility(View.GONE);
        viewHolder.newFriendsTip.setVisibility(View.GONE);
        ImageLoader2.loadResource(c, viewHolder.icon, R.mipmap.my_subscriptions_icon, R.mipmap.my_subscriptions_icon, R.mipmap.my_subscriptions_icon);
      } else {
        viewHolder.divider.setVisibility(View.GONE);
        viewHolder.newFriendsTip.setVisibility(View.GONE);
        ImageLoader2.loadUrl(c, viewHolder.icon, addressBookEntity.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);
      }
    } else {
      TipViewHolder viewHolder = (TipViewHolder) holder;
      String tip = (String) d.get(position);
      viewHolder.tipText.setText(tip);
      // Tip text is pushed down by dp_150 and drawn at 17sp, because setTextSize(float) takes
      // scaled pixels.
      viewHolder.tipText.setPadding(0, c.getResources().getDimensionPixelOffset(R.dimen.dp_150), 0, 0);
      viewHolder.tipText.setTextSize(17);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Only type 1 inflates a contact row. Every other type becomes a tip row.
    if (viewType == 1) {
      //联系人
      View current = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_book_layout, parent, false);
      return new AddressBookAdapter.AddressBookViewHolder(current);
    }

    //提示项
    View current = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip_layout, parent, false);
    return new TipViewHolder(current);
  }


  public class AddressBookViewHolder extends RecyclerView.ViewHolder {

    private final ImageView icon;
    private final TextView title;
    private final TextView flag;
    private final RelativeLayout line;
    private final ConstraintLayout layout;
    private final TextView newFriendsTip;
    private final View divider;

    public AddressBookViewHolder(View view) {
      super(view);
      icon = view.findViewById(R.id.iv_item_icon);
      title = view.findViewById(R.id.tv_item_title);
      flag = view.findViewById(R.id.tv_item_flag);
      line = view.findViewById(R.id.ll_item_line);
      layout = view.findViewById(R.id.cl_item_layout);
      newFriendsTip = view.findViewById(R.id.tv_new_friends_request_tip);
      divider = view.findViewById(R.id.view);
      // The listener is set once per holder. The clicked item is read from the list when the click
      // happens, not when the row is bound.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          RecItemClick refListener = AddressBookAdapter.this.H();
          // Clicks do nothing until an item click listener is set.
          if (refListener != null) {
            refListener.a(m(), AddressBookAdapter.this.d.get(m()), -1, AddressBookViewHolder.this);
          }
        }
      });
    }
  }

  public class TipViewHolder extends RecyclerView.ViewHolder {

    private final TextView tipText;

    public TipViewHolder(View view) {
      super(view);
      tipText = view.findViewById(R.id.tv_tip);
    }
  }
}
