/*
 * A FrameLayout that inflates the message list and hosts a RecyclerView of MessageItem sessions. A
 * tap opens SubscribeMessageActivity or ChatActivity. A long press highlights the row through the
 * adapter's current session id and opens a MessagePopup whose entries depend on the item; chosen
 * entries go to OnMessageActionListener. Callers push changes through upsertItem and refreshItem,
 * which keep isTop items ahead of the others and close the popup when the highlighted row changes
 * index. A message list is also saved and read through PreferenceHelper.
 */
package com.belvelor.android.us.widget.message;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.SubscribeMessageActivity;
import com.belvelor.android.us.message.adapter.MessageListAdapter;
import com.belvelor.android.us.message.bean.MessageItem;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class MessageListLayout extends FrameLayout {

    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager;

    private MessageListAdapter adapter;

    /**
     * Session id of the long-pressed row while its popup is open; empty or null means no row is
     * highlighted.
     */
    private String selectedSessionId = "";

    private OnMessageActionListener listener;

    public interface OnMessageActionListener {
        void onTopToggle(MessageItem item);

        void onDelete(MessageItem item);

        void onMarkRead(MessageItem item);

        void onSubscribeToggle(MessageItem item);

    }

    /**
     * Created on the first long press and reused afterwards, which lets upsertItem and refreshItem
     * dismiss it.
     */
    private MessagePopup.PopupBuilder popupMenu;

    public MessageListLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflating with this as the root attaches the layout to the frame itself. Every constructor
     * runs this, so recyclerView and adapter exist once construction ends.
     */
    private void initView() {
        View messageListView = LayoutInflater.from(getContext())
                .inflate(R.layout.message_list_layout, this);
        recyclerView = messageListView.findViewById(R.id.recyclerView);
        setupList(getContext());
    }


    public MessageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //弹出“消息列表操作”菜单
    private void showPopupMenu(View anchor, MessageItem item, int position) {
        // The menu is rebuilt on each press. The read/unread entry appears unless the session id
        // is the fixed one also checked in setupList, with its label chosen by an unread count
        // above 0. The top entry appears unless isSpecialUid matches. Delete always appears. The
        // subscribe entry appears only for a non-special, non-fixed session with chatType 1,
        // labelled by whether getSubscribe() is 0.
        List<String> menuItems = new ArrayList<>();

        if (!item.getSessionId().equals("0000000000000000001")) {
            if (item.getUnreadMsgNumber() > 0) {
                menuItems.add("标为已读");
            } else {
                menuItems.add("标为未读");
            }
        }
        if (!AddressBookUtils.isSpecialUid(item.getSessionId())) {
            if (item.isTop()) {
                menuItems.add("取消置顶");
            } else {
                menuItems.add("置顶聊天");
            }
        }
        menuItems.add("删除该聊天");
        if (!AddressBookUtils.isSpecialUid(item.getSessionId()) && item.getChatType() == 1 && !item.getSessionId().equals("0000000000000000001"))  {
            menuItems.add(item.getSubscribe() == 0 ? "订阅TA" : "取消订阅");
        }


        if (popupMenu == null) {
            popupMenu = new MessagePopup.PopupBuilder(getContext());
        }

        // Selection is matched on the label text, so the strings here and in onItemSelected must
        // stay identical. Each pair of toggle labels leads to one callback, which decides the
        // direction from the item.
        popupMenu.setItems(menuItems)
                .setAnchor(anchor)
                .setListener(new MessagePopup.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String label) {
                        if ("置顶聊天".equals(label) || "取消置顶".equals(label)) {
                            if (listener != null) {
                                listener.onTopToggle(item);
                            }
                        } else if ("删除该聊天".equals(label)) {
                            if (listener != null) {
                                listener.onDelete(item);
                            }
                        } else if ("标为未读".equals(label) || "标为已读".equals(label)) {
                            if (listener != null) {
                                listener.onMarkRead(item);
                            }
                        } else if ("订阅TA".equals(label) || "取消订阅".equals(label)) {
                            if (listener != null) {
                                listener.onSubscribeToggle(item);
                            }
                        }
                    }

                    // Clears the highlight and rebinds the row at the position captured when the
                    // long press happened.
                    @Override
                    public void onDismiss() {
                        selectedSessionId = null;
                        adapter.setCurrentSessionId(null);
                        adapter.notifyItemChanged(position);
                    }
                })
                .show();

    }

    //初始化消息列表
    public void setupList(final Context context) {
        adapter = new MessageListAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setUpOverScroll(recyclerView, 0);
        // With no item animator, inserts, moves and updates from upsertItem apply at once without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        adapter.setRecItemClick(new RecyclerItemCallback<MessageItem, MessageListAdapter.MessageViewHolder>() {
            @Override
            public void onItemClick(int position, MessageItem model, int viewType, MessageListAdapter.MessageViewHolder holder) {
                // Only view type 1 reacts to taps, and TimeUtil.isTapAllowed drops rapid repeat
                // taps. The context is cast to Activity, so this layout must be created with an
                // Activity context.
                if (viewType == 1) {
                    if (TimeUtil.isTapAllowed()) {//快速点击防抖
                        if (model.getSessionId().equals("0000000000000000001")) {

                            //官方订阅号：直接跳转页面
                            ActivityRouter.from((Activity) context)
                                    .to(SubscribeMessageActivity.class)
                                    .launch();
                        } else {
                            // The session id is sent as both chatId and firendId; the extra keys
                            // must match what ChatActivity reads.
                            ActivityRouter.from((Activity) context)
                                    .putInt("chatType", model.getChatType())
                                    .putString("chatId", model.getSessionId())
                                    .putString("chatTitle", model.getSessionName())
                                    .putString("firendId", model.getSessionId())
                                    .putString("firendName", model.getSenderName())
                                    .putString("chatPhoto", model.getChatAvatar())
                                    .putString("messageContext", model.getMessageContext())
                                    .putInt("messageType", model.getMsgType())
                                    .to(ChatActivity.class)
                                    .launch();
                        }
                    }

                }
            }

            @Override
            public void onItemLongClick(int position, MessageItem model, int viewType, MessageListAdapter.MessageViewHolder holder) {
                // The highlight id is set and the row is rebound before the popup opens, so the
                // row shows as selected while the menu is up.
                selectedSessionId = model.getSessionId();
                adapter.setCurrentSessionId(model.getSessionId());
                adapter.notifyItemChanged(position);

                View itemView = layoutManager.findViewByPosition(position);
                showPopupMenu(itemView, model, position);
            }
        });
    }

    public void setData(List<MessageItem> messageList) {
        if (adapter != null) {
            adapter.setData(messageList);
        }
    }

    /**
     * Stores the list in preferences under CacheKeys.cachedHomeMsgList; getCacheMessageItems reads
     * the same key back.
     */
    public void saveCacheMessageItems(ArrayList<MessageItem> messageList) {
        PreferenceHelper.getInstance(BassApp.getAppContext()).put(CacheKeys.cachedHomeMsgList, messageList);
    }

    public List<MessageItem> getCacheMessageItems() {
        Object cacheMessageListOd = PreferenceHelper.getInstance(BassApp.getAppContext()).get(CacheKeys.cachedHomeMsgList);
        if (cacheMessageListOd != null) {
            // Unchecked cast: whatever is stored under the key is assumed to be a MessageItem
            // list. The method returns null when nothing is cached.
            return (List<MessageItem>) cacheMessageListOd;
        } else {
            return null;
        }
    }

    public int getCount() {
        if (adapter != null) {
            return adapter.getDataSource().size();
        } else {
            return 0;
        }
    }

    public List<MessageItem> getMessageListData() {
        if (adapter != null) {
            return adapter.getDataSource();
        } else {
            return null;
        }
    }

    public boolean canScrollUp() {
        return recyclerView.canScrollVertically(-1);
    }

    public void refreshList() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Linear scan comparing session ids; returns the first match, or -1 when no row has that id.
     */
    public int indexOfSession(String sessionId) {
        List<MessageItem> items = adapter.getDataSource();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSessionId().equals(sessionId)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfItem(MessageItem messageItem) {
        List<MessageItem> items = adapter.getDataSource();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSessionId().equals(messageItem.getSessionId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Records the highlighted row's index before the change, then inserts a session that is not
     * yet listed or repositions an existing one. If the highlighted row ends up at a different
     * index, the popup's anchor and captured position are stale, so it is dismissed. Example:
     * highlighted at 3, a new session inserted at 0 moves it to 4, and the popup closes.
     */
    public void upsertItem(MessageItem newItem) {
        if (adapter == null) return;

        int oldSessionIndex = TextUtils.isEmpty(selectedSessionId) ? -1 : indexOfSession(selectedSessionId);
        int currentIndex = indexOfItem(newItem);
        if (currentIndex == -1) {
            insertItem(newItem);
        } else {
            moveItem(newItem, currentIndex);
        }

        if (oldSessionIndex != -1 && oldSessionIndex != indexOfSession(selectedSessionId)) {
            if (popupMenu != null) popupMenu.dismiss();
        }
    }

    /**
     * 插入消息
     */
    public void insertItem(MessageItem item) {
        // A top item goes to index 0. Any other item goes right after the last top item found
        // anywhere in the list. Examples: tops at 0 and 1 give 1 + 1 = 2; with no tops, -1 + 1 =
        // 0.
        if (adapter != null) {
            List<MessageItem> items = adapter.getDataSource();
            int insertIndex = -1;
            if (!item.isTop()) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isTop()) {
                        insertIndex = i;
                    }
                }
            }
            insertIndex += 1;

            adapter.addElement(insertIndex, item);
        }

    }

    /**
     * 移动消息
     */
    public void moveItem(MessageItem newItem, int index) {
        // An item whose time and top flag are unchanged is updated in place. Otherwise the target
        // is 0 for a top item. For a non-top item it is the index of the last entry in the leading
        // run of top items, plus 1 when the old entry wasn't top, because the old entry is removed
        // before the insert.
        if (adapter == null) return;
        List<MessageItem> items = adapter.getDataSource();
        MessageItem orginItem = items.get(index);
        if (orginItem.getMsgTime() == newItem.getMsgTime() && orginItem.isTop() == newItem.isTop()) {
            adapter.updateElement(newItem, index);
        } else {
            int newIndex = 0;
            // Example: in [T, T, N, N], the N at 3 gets a new message; newIndex = 1 + 1 = 2, so it
            // is removed at 3 and added at 2. If the T at 1 is un-topped, the loop still counts
            // it, newIndex = 1 equals index, and it stays at 1, directly after the remaining top.
            if (!newItem.isTop()) {
                newIndex = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isTop()) {
                        newIndex = i;
                    } else {
                        break;
                    }
                }
                if (!orginItem.isTop()) {
                    newIndex += 1;
                }
            }
            //如果没变，刷新一下
            if (index == newIndex) {
                adapter.updateElement(newItem, newIndex);
            } else {
                adapter.removeElement(index);
                adapter.addElement(newIndex, newItem);
            }
        }
    }

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the item's row if it is listed, then applies the same popup check as upsertItem.
     */
    public void refreshItem(MessageItem item) {
        if (adapter == null) return;

        int oldSessionIndex = TextUtils.isEmpty(selectedSessionId) ? -1 : indexOfSession(selectedSessionId);
        int currentIndex = indexOfItem(item);
        if (currentIndex != -1) {
            adapter.removeElement(currentIndex);
        }

        if (oldSessionIndex != -1 && oldSessionIndex != indexOfSession(selectedSessionId)) {
            if (popupMenu != null) popupMenu.dismiss();
        }
    }
}
