/*
 * Lists the chat records sent by one member of a group chat and opens the chat at a chosen record.
 * initData reads the session id, sender uid, username and photo from the intent, builds the list
 * and its adapter, then asks the presenter to search records for that chat and sender.
 * showChatRecords and showEmptyTip switch between the list and the empty tip.
 */
package com.belvelor.android.us.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.iBookStar.R;
import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.addressbook.adapter.ChatRecordAdapter;
import com.belvelor.android.us.addressbook.present.FindChatGroupMembersPresent;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;

import java.util.List;

public class FindChatGroupMembersActivity extends XActivity<FindChatGroupMembersPresent> {

    /**
     * Created in initRecyclerView. showChatRecords writes to it, so records can only be shown
     * after initRecyclerView has run.
     */
    private ChatRecordAdapter adapter;
    private String chatId;
    private String senderUid;
    private String username;
    private String profilePhoto;

    @BindView(cn.com.talktous.R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(cn.com.talktous.R.id.tv_list_null_tip)
    public TextView tvListNullTip;

    public void initRecyclerView() {
        // The sender's uid, name and photo go to the adapter, so they must be read from the intent
        // before this call, as initData does.
        adapter = new ChatRecordAdapter(activity, senderUid, username, profilePhoto);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setRecItemClick(new RecyclerItemCallback<ChatRecordEntity, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, ChatRecordEntity data, int viewType, RecyclerView.ViewHolder viewHolder) {
                // Opens ChatActivity as chat type 2 with an empty title, passing chatId along with
                // the tapped record's message id and time.
                ActivityRouter.newIntent(activity)
                        .putInt("chatType", 2)
                        .putString("chatId", chatId)
                        .putString("chatTitle", "")
                        .putString("msgId", data.getMsgId())
                        .putLong("msgTime", data.getMsgTime())
                        .to(ChatActivity.class)
                        .launch();
            }
        });
        // Over-scroll is set on both the list and the empty tip, so whichever one is visible gets
        // the same effect.
        RecyclerViewHelper.setUpOverScroll(recyclerView, 0);
        RecyclerViewHelper.setUpStaticOverScroll(tvListNullTip, 0);
    }

    /**
     * Shows the list and hides the empty tip before handing the records to the adapter.
     */
    public void showChatRecords(List<ChatRecordEntity> chatRecords) {
        recyclerView.setVisibility(View.VISIBLE);
        tvListNullTip.setVisibility(View.GONE);
        adapter.setData(chatRecords);
    }

    public void showEmptyTip() {
        recyclerView.setVisibility(View.GONE);
        tvListNullTip.setVisibility(View.VISIBLE);
    }

    @Override
    public FindChatGroupMembersPresent createPresenter() {
        return new FindChatGroupMembersPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        chatId = intent.getStringExtra("session_id");
        senderUid = intent.getStringExtra("sender_uid");
        username = intent.getStringExtra("username");
        profilePhoto = intent.getStringExtra("profile_photo");
        initRecyclerView();
        // The search runs last, after the adapter exists, because its results reach
        // showChatRecords, which writes to the adapter.
        getPresenter().searchByUidChatRecord(chatId, senderUid);
    }

    @Override
    public int getLayoutId() {
        return cn.com.talktous.R.layout.activity_find_chat_group_members;
    }

    @OnClick
    public void click(View v) {
        // Only iv_back is bound to this method in the binding, and it closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
