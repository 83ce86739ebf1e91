/*
 * Lists chat or contact records, each showing its title and avatar, and passes a tapped record to
 * a FriendSelectListener set through setListener. Rows are bound with the checkbox and group flag
 * always hidden and a divider above every row but the first. It also serves a letter index through
 * findIndex, which reads the public indexMap. The stored user id and type are only written to the
 * log during binding.
 */
package com.belvelor.android.us.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.addressbook.callback.LetterIndexer;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class FriendListAdapter extends BaseListAdapter<MessageAndChatRecordInfo, FriendListAdapter.FriendViewHolder> implements LetterIndexer {
    private String userId;
    private FriendSelectListener listener = null;
    private Context context;
    /**
     * Maps index keys to positions for findIndex. Nothing in this class writes to it.
     */
    public Map<String, Integer> indexMap = new HashMap<>();
    public int type;

    public FriendListAdapter(Context context, int type) {
        super(context);
        //从 PrefsUtils 中获取 user_login_uid 的值，如果没有则为 null。
        userId = PrefsUtils.with(context).getString("user_login_uid", null);
        // Kept so ImageLoader2 can load avatars during binding.
        this.context = context;
        this.type = type;
    }

    public interface FriendSelectListener {
        void onSelect(MessageAndChatRecordInfo friendInfo);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container;
        private final CheckBox checkBox;
        private final TextView flagView;
        private final LinearLayout lineLayout;
        private final TextView nameView;
        private final RCImageView headerView;

        public FriendViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.mainListLayout);
            checkBox = view.findViewById(com.iBookStar.R.id.checkbox);
            flagView = view.findViewById(R.id.tv_item_flag);
            lineLayout = view.findViewById(R.id.item_line);
            nameView = view.findViewById(R.id.tv_friend_name);
            headerView = view.findViewById(R.id.tv_user_header_icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item at getLayoutPosition() is read before the listener check, so a tap always looks up
                    // its row.
                    MessageAndChatRecordInfo data = FriendListAdapter.this.data.get(getLayoutPosition());
                    if (listener != null) {
                        listener.onSelect(data);
                    }
                }
            });
        }
    }

    @Override
    public FriendViewHolder createViewHolder(View view) {
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendViewHolder friendViewHolder, int position) {
        // Each bind logs the record, the user id and the type, so logging runs once per row shown.
        MessageAndChatRecordInfo data = this.data.get(position);
        LogUtils.info("talk", "获取好友列表数据 data:" + data.toString());
        LogUtils.info("talk", "获取自己的 uid:" + userId);
        LogUtils.info("talk", "获取传值的 type:" + type);
        //关闭 checkbox
        friendViewHolder.checkBox.setVisibility(View.GONE);
        //隐藏当前项的标志
        friendViewHolder.flagView.setVisibility(View.GONE);
        //显示当前项的分割线，首项除外
        friendViewHolder.lineLayout.setVisibility(View.VISIBLE);
        // The divider is set visible first and then hidden for row 0, so a recycled holder that
        // last showed row 0 gets it back.
        if (position == 0) {
            friendViewHolder.lineLayout.setVisibility(View.GONE);
        }

        friendViewHolder.nameView.setText(data.getChatTitle());
        ImageLoader2.display(context, friendViewHolder.headerView, data.getChatIcon(), R.mipmap.default_avatar, R.mipmap.default_avatar);
    }

    public void setListener(FriendSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int findIndex(String key) {
        Integer index = indexMap.get(key);
        // The Integer is unboxed only when it is non-null. A key not in indexMap gives -1 instead
        // of throwing.
        return index != null ? index : -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forward_people_list_layout;
    }

    @Override
    public String getKey(int index) {
        // Returns null for every index.
        return null;
    }
}
