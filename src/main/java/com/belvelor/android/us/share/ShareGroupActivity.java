/*
 * Lets the user pick up to ten group chats, search them by name, and share the content described
 * by an incoming ShareModel to the picked groups. initData reads the model from the intent, asks
 * the presenter to load groups and wires the search box; initGroupAdapter fills the main list from
 * the list it is handed, and showEmptyState switches to a no-groups layout. Check events from the
 * full list and from the search list both feed selectedAdapter, a horizontal strip of picked
 * groups, and tapping an icon in that strip unchecks the matching rows in both lists. The complete
 * button copies the picks into selectedGroups, builds one message per group, shows a confirmation
 * dialog and clears the selection. Confirming then sends the messages and shows a success or
 * failure dialog.
 */
package com.belvelor.android.us.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.money.ConfirmRedEnvelopeDialog;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.room.entity.MyGroupChatEntity;
import com.belvelor.android.us.share.adapter.GroupChatAdapter;
import com.belvelor.android.us.share.adapter.GroupChatIconAdapter;
import com.belvelor.android.us.share.groupchat.ShareGroupPresent;
import com.belvelor.android.ui.widget.MaxLimitRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupActivity extends XActivity<ShareGroupPresent> {
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.recyclerView2)
    XRecyclerView recyclerView2;
    @BindView(R.id.recyclerView1)
    MaxLimitRecyclerView recyclerView1;
    @BindView(R.id.iv_search_icon)
    ImageView iv_search_icon;
    @BindView(R.id.tv_search_result_tip)
    TextView tv_search_result_tip;
    @BindView(R.id.tv_complete)
    TextView tv_complete;
    @BindView(R.id.rl_complete_layout)
    RelativeLayout rl_complete_layout;
    @BindView(R.id.rl_select_layout)
    RelativeLayout rl_select_layout;
    @BindView(R.id.et_search_input)
    AppCompatEditText et_search_input;
    @BindView(R.id.line1)
    View line1;

    /**
     * Adapter for the full group list. Its data source is what searchGroups filters and what the
     * uncheck paths search by group id.
     */
    private GroupChatAdapter groupAdapter;
    /**
     * Created on the first non-empty search result and reused after that, so it stays null until a
     * search has matched something.
     */
    private GroupChatAdapter searchAdapter;
    /**
     * Horizontal strip of checked groups, created lazily by the first check event. Its item count
     * drives the complete button label and whether the search icon shows.
     */
    GroupChatIconAdapter selectedAdapter;
    private ShareModel shareModel;

    /**
     * Filled only inside shareToGroups from selectedAdapter and emptied by clearSelection, so it
     * is empty between shares.
     */
    private List<MyGroupChatEntity> selectedGroups = new ArrayList<>();

    /**
     * Tracks whether the search box has focus. The search icon is hidden while this is true or
     * while any group is picked.
     */
    private boolean isSearching = false;
    @Override
    public void initData(Bundle savedInstanceState) {
        // Without extras shareModel stays null, and shareToGroups then opens the confirm dialog
        // with no content preview.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            shareModel = (ShareModel) extras.getSerializable("ShareModel");
        }
        getPresenter().loadNetAllGroupChat();
        selectedGroups.clear();
        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isSearching = hasFocus;
                // The icon shows only when the box is unfocused and nothing is picked. For
                // example, leaving the box with 2 groups picked keeps the icon hidden.
                if (hasFocus || (null != selectedAdapter && selectedAdapter.getItemCount() > 0)){
                    iv_search_icon.setVisibility(View.GONE);
                }else{
                    iv_search_icon.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key runs the same name search as typing. Returning true consumes the
                // action even when the trimmed key is blank, in which case nothing is searched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String key = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)){
                        List<MyGroupChatEntity> searchList = searchGroups(key);
                        showSearchResult(searchList);
                    }
                    return true;
                }else{
                    return false;
                }
            }
        });
        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit re-runs the search. An empty or all-space text restores the full list and
            // hides the search results and the no-result tip.
            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                if (!TextUtils.isEmpty(key)){
                    List<MyGroupChatEntity> searchList = searchGroups(key);
                    showSearchResult(searchList);
                }else{
                    rl_select_layout.setVisibility(View.VISIBLE);
                    tv_search_result_tip.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pairs a matched entity with its position, so callers can change the object and redraw the
     * adapter row at that index.
     */
    static final class GroupMatch {
        public int index;
        public MyGroupChatEntity entity;
    }

    /**
     * Returns the first entry whose group id equals groupId, or null if none match. groupId must be non-null
     * because equals is called on it.
     */
    public <T, F extends RecyclerView.ViewHolder> GroupMatch findGroupIndex(List<MyGroupChatEntity> list, String groupId) {
        GroupMatch match = null;
        for (int i = 0; i < list.size(); i++) {
            MyGroupChatEntity obj = list.get(i);
            if (groupId.equals(obj.getGroupId())) {
                match = new GroupMatch();
                match.entity = obj;
                match.index = i;
                return match;
            }
        }
        return null;
    }

    /**
     * Matches by case-sensitive substring of the group name over groupAdapter's data, and groups
     * with an empty name never match. It returns null, not an empty list, when nothing matches or
     * before groupAdapter exists; for example, key "ab" over names "abc", "xab" and "" yields the
     * first two.
     */
    public List<MyGroupChatEntity> searchGroups(String key)
    {
        List<MyGroupChatEntity> searchList = null;
        if (null == groupAdapter)
            return searchList;
        List<MyGroupChatEntity> groupChatEntities = groupAdapter.getDataSource();
        for (int i = 0; i < groupChatEntities.size(); i++)
        {
            MyGroupChatEntity entity = groupChatEntities.get(i);
            if (!TextUtils.isEmpty(entity.getGroupName())){
                if (entity.getGroupName().contains(key)){
                    if (null == searchList)
                        searchList = new ArrayList<>();
                    searchList.add(entity);
                }
            }

        }
        return searchList;
    }

    public void showSearchResult(List<MyGroupChatEntity> searchList)
    {
        // A non-empty result swaps the full list for recyclerView2. Otherwise, including the null
        // from searchGroups, both lists are hidden and the tip view is shown.
        if (null != searchList && searchList.size() > 0){
            // Only the first match is logged.
            Logger.log("talk", "搜索的结果："+ searchList.get(0).toString());
            recyclerView2.setVisibility(View.VISIBLE);
            tv_search_result_tip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            //初始化搜索适配器
            if (null == searchAdapter){
                searchAdapter = new GroupChatAdapter(this);
                recyclerView2.verticalLayoutManager(activity);
                recyclerView2.setAdapter(searchAdapter);
                searchAdapter.setOnItemCheckedListener(new GroupChatAdapter.OnItemCheckedListener() {
                    @Override
                    public void onItemChecked(boolean isChecked, MyGroupChatEntity entity, int position) {
                        if (null == selectedAdapter)
                            initSelectedAdapter();
                        if (isChecked){
                            // A count above 9 means ten groups are already picked. With ten
                            // picked, checking an eleventh is refused: its check flag is flipped
                            // back and the row is redrawn, so the list and the strip stay in step.
                            if (selectedAdapter.getItemCount() > 9){
                                showToast(activity, "最多勾选10个好友群");
                                entity.setCheckedState(!entity.isCheckedState());
                                searchAdapter.notifyItemChanged(position, entity);
                            }else {
                                selectedAdapter.addElement(entity);
                            }
                        }else {
                            // Unchecking finds the strip entry by group id; if no entry has that
                            // id, nothing is removed.
                            GroupMatch entityFind = findGroupIndex(selectedAdapter.getDataSource(), entity.getGroupId());
                            if (null != entityFind) {
                                MyGroupChatEntity obj = entityFind.entity;
                                selectedAdapter.removeElement(obj);
                            }
                        }
                        if (selectedAdapter.getItemCount() > 0){
                            recyclerView1.setVisibility(View.VISIBLE);
                            recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                            tv_complete.setText("完成("+selectedAdapter.getItemCount()+")");
                            tv_complete.setSelected(true);
                        }else{
                            tv_complete.setText("完成");
                            tv_complete.setSelected(false);
                        }
                        if (isSearching || selectedAdapter.getItemCount() > 0){
                            iv_search_icon.setVisibility(View.GONE);
                        }else{
                            iv_search_icon.setVisibility(View.VISIBLE);
                        }
                        // Clearing the text fires afterTextChanged with an empty key, which brings
                        // the screen back to the full list after each check.
                        et_search_input.setText("");
                    }
                });
            }
            searchAdapter.setData(searchList);
        }else{
            rl_select_layout.setVisibility(View.VISIBLE);
            tv_search_result_tip.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public ShareGroupPresent createPresenter() {
        return new ShareGroupPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_group_chat_activity;
    }

    @OnClick({com.iBookStar.R.id.iv_back,R.id.tv_complete})
    public void onClickView(View view) {
        // Back closes the screen without sharing; complete starts shareToGroups.
        switch (view.getId()) {
            case com.iBookStar.R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                shareToGroups();
                break;
        }
    }

    public void initGroupAdapter(List<MyGroupChatEntity> entities){
        // Only the first call builds the adapter and sets its data. Later calls leave the existing
        // list untouched because groupAdapter is already set.
        if (null == groupAdapter){
            groupAdapter = new GroupChatAdapter(this);
            recyclerView.verticalLayoutManager(activity);
            recyclerView.setAdapter(groupAdapter);
            groupAdapter.setData(entities);

            groupAdapter.setOnItemCheckedListener(new GroupChatAdapter.OnItemCheckedListener() {
                @Override
                public void onItemChecked(boolean isChecked, MyGroupChatEntity entity, int position) {
                    if (null == selectedAdapter)
                        initSelectedAdapter();
                    if (isChecked){
                        // Same ten-pick limit as in the search list: with a count of 10, a new
                        // check is reverted on the row instead of being added to the strip.
                        if (selectedAdapter.getItemCount() > 9){
                            showToast(activity, "最多勾选10个好友群");
                            entity.setCheckedState(!entity.isCheckedState());
                            groupAdapter.notifyItemChanged(position, entity);
                        }else {
                            selectedAdapter.addElement(entity);
                        }
                    }else {
                        GroupMatch entityFind = findGroupIndex(selectedAdapter.getDataSource(), entity.getGroupId());
                        if (null != entityFind) {
                            MyGroupChatEntity obj = entityFind.entity;
                            selectedAdapter.removeElement(obj);
                        }
                    }
                    // The strip scrolls to its last item so the newest pick is visible, and the
                    // complete label carries the count; for example, 3 picks give the label with
                    // (3) appended.
                    if (selectedAdapter.getItemCount() > 0){
                        recyclerView1.setVisibility(View.VISIBLE);
                        recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                        tv_complete.setText("完成("+selectedAdapter.getItemCount()+")");
                        tv_complete.setSelected(true);
                    }else{
                        recyclerView1.setVisibility(View.GONE);
                        tv_complete.setText("完成");
                        tv_complete.setSelected(false);
                    }
                    if (isSearching || selectedAdapter.getItemCount() > 0){
                        iv_search_icon.setVisibility(View.GONE);
                    }else{
                        iv_search_icon.setVisibility(View.VISIBLE);
                    }
                    // Resets the search box after every check, which returns the view to the full
                    // list through afterTextChanged.
                    et_search_input.setText("");
                }
            });

        }
    }

    public void showEmptyState(boolean isEmpty){
        // The empty case hides the list, divider, selection bar and complete bar, and reuses the
        // search tip view for the no-groups text. The non-empty case restores all of them.
        if (isEmpty){
            tv_search_result_tip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            rl_select_layout.setVisibility(View.GONE);
            rl_complete_layout.setVisibility(View.GONE);
            tv_search_result_tip.setText("暂时没有已加入的群聊");
        }else{
            tv_search_result_tip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            rl_select_layout.setVisibility(View.VISIBLE);
            rl_complete_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called lazily from either check handler before the first add or remove, so selectedAdapter
     * is non-null from then on.
     */
    private void initSelectedAdapter() {
        selectedAdapter = new GroupChatIconAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(layoutManager);
        recyclerView1.setAdapter(selectedAdapter);
        //添加监听器
        selectedAdapter.setRecItemClick(new RecyclerItemCallback<MyGroupChatEntity, GroupChatIconAdapter.GroupChatIconHolder>() {
            @Override
            public void onItemClick(int position, MyGroupChatEntity entity, int eventType, GroupChatIconAdapter.GroupChatIconHolder holder) {
                // A tapped icon is matched by group id in the full list and, once a search has
                // run, in the search list. Each match is unchecked and its row redrawn before the
                // icon leaves the strip.
                GroupMatch entityFind = findGroupIndex(groupAdapter.getDataSource(), entity.getGroupId());
                if (null != entityFind) {
                    MyGroupChatEntity obj = entityFind.entity;
                    int pos = entityFind.index;
                    obj.setCheckedState(false);
                    groupAdapter.updateElement(obj, pos);
                }
                if (null != searchAdapter){
                    GroupMatch searchMatch = findGroupIndex(searchAdapter.getDataSource(), entity.getGroupId());
                    if (null != searchMatch) {
                        MyGroupChatEntity obj = searchMatch.entity;
                        int pos = searchMatch.index;
                        obj.setCheckedState(false);
                        searchAdapter.updateElement(obj, pos);
                    }
                }
                selectedAdapter.removeElement(entity);
                if (selectedAdapter.getItemCount() > 0){
                    recyclerView1.setVisibility(View.VISIBLE);
                    recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                    tv_complete.setText("完成("+selectedAdapter.getItemCount()+")");
                    tv_complete.setSelected(true);
                }else{
                    recyclerView1.setVisibility(View.GONE);
                    tv_complete.setText("完成");
                    tv_complete.setSelected(false);
                }
                // Recomputed here because removing the last pick may let the icon show again if
                // the box is unfocused.
                if (isSearching || selectedAdapter.getItemCount() > 0){
                    iv_search_icon.setVisibility(View.GONE);
                }else{
                    iv_search_icon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*
        入口，分享并展示弹窗
     */
    private void shareToGroups() {
        // Picks are copied into selectedGroups. With none, a toast is shown and nothing else
        // happens.
        if (null != selectedAdapter)
            selectedGroups.addAll(selectedAdapter.getDataSource());
        if (selectedGroups.isEmpty()){
            showToast(activity, "请选择要分享的好友");
            return;
        }

        final List<ShareMessageModel> messages = new ArrayList<>();

        messages.clear();

        // Each picked group becomes one message with chat type 2 and clear value 0. The list is
        // final so the confirm callback can send the same messages later.
        for (int i = 0; i < selectedGroups.size(); i++) {
            ShareMessageModel shareMessageModel = new ShareMessageModel();
            shareMessageModel.setChatID(selectedGroups.get(i).getGroupId());
            shareMessageModel.setChatType(2);
            shareMessageModel.setChatName(selectedGroups.get(i).getGroupName());
            shareMessageModel.setChatAvater(selectedGroups.get(i).getProfilePhoto());
            shareMessageModel.setMsgClearValue(0);
            messages.add(shareMessageModel);
        }

        ShareConfirmDialog confirmDialog = new ShareConfirmDialog(activity, new ShareConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(View iv) {
                // Sending happens only on confirm; cancel does nothing further.
                sendShare(messages);
            }

            @Override
            public void onCancel(View iv) {
            }
        });

        confirmDialog.setMessageList(messages);
        // The preview depends on the share type. Type 1 shows the image; type 2 shows title,
        // description and image; any other type shows the description, falls back to the title, or
        // shows no text when both are empty.
        if (null != shareModel){
            if (shareModel.getShareType() == 1){
                confirmDialog.showImage(shareModel.getShareImgUrl());
            }else if (shareModel.getShareType() == 2){
                confirmDialog.showImageText(shareModel.getTitle(), shareModel.getDescribe(), shareModel.getShareImgUrl());
            }else{
                if (!TextUtils.isEmpty(shareModel.getDescribe())){
                    confirmDialog.showText(shareModel.getDescribe());
                }else if (!TextUtils.isEmpty(shareModel.getTitle())){
                    confirmDialog.showText(shareModel.getTitle());
                }
            }
        }
        confirmDialog.show();
        // The selection is cleared as soon as the dialog is shown, before the user answers, so the
        // captured messages list is then the only record of the picks.
        clearSelection();
    }

    private void clearSelection(){
        // For each group in selectedGroups, unchecks its row in the full and search lists by id
        // and removes it from the strip. Each adapter is skipped while it is still null.
        for (int i = 0; i < selectedGroups.size(); i++) {
            if (null != groupAdapter) {
                GroupMatch entityFind = findGroupIndex(groupAdapter.getDataSource(), selectedGroups.get(i).getGroupId());
                if (null != entityFind) {
                    MyGroupChatEntity obj = entityFind.entity;
                    int pos = entityFind.index;
                    obj.setCheckedState(false);
                    groupAdapter.updateElement(obj, pos);
                }
            }
            if (null != searchAdapter) {
                GroupMatch entityFind = findGroupIndex(searchAdapter.getDataSource(), selectedGroups.get(i).getGroupId());
                if (null != entityFind) {
                    MyGroupChatEntity obj = entityFind.entity;
                    int pos = entityFind.index;
                    obj.setCheckedState(false);
                    searchAdapter.updateElement(obj, pos);
                }
            }
            if (null != selectedAdapter) {
                GroupMatch entityFind = findGroupIndex(selectedAdapter.getDataSource(), selectedGroups.get(i).getGroupId());
                if (null != entityFind) {
                    MyGroupChatEntity obj = entityFind.entity;
                    selectedAdapter.removeElement(obj);
                }
            }
        }
        // Emptying selectedGroups is what keeps the next shareToGroups from resending these groups
        // alongside new picks.
        selectedGroups.clear();
        if (selectedGroups.size() > 0){
            tv_complete.setText("完成("+selectedGroups.size()+")");
            tv_complete.setSelected(true);
        }else{
            tv_complete.setText("完成");
            tv_complete.setSelected(false);
        }
    }

    private void sendShare(final List<ShareMessageModel> messages){
        // With no network, the failure dialog is shown and nothing is sent.
        if (CommonUtils2.isNetworkConnected(activity)){
            Logger.log("talk", "向好友发出分享");
            // The shared static shareIndex is reset to 0 before shareMessages starts at index 0,
            // so each share starts from the first message.
            MessageSender.shareIndex = 0;
            MessageSender.shareMessages(shareModel, messages, 0, null);
            // The success dialog opens after a fixed 500 ms delay on a Handler bound to the
            // calling thread's looper.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    showShareSuccess();
                }
            }, 500);
        }else{
            showShareFailed();
        }

    }

    private void showShareSuccess(){
        // Confirm opens MainActiivty and closes this screen; cancel only closes it.
        ShareFinishDialog shareFinishDialog = new ShareFinishDialog(activity, new ShareFinishDialog.FinishDialogListener() {
            @Override
            public void onConfirm(View iv) {
                ActivityRouter.newIntent(activity).to(MainActiivty.class).launch();
                finish();
            }

            @Override
            public void onCancel(View iv) {
                finish();
            }
        });
        shareFinishDialog.setIconDrawable(getResources().getDrawable(R.mipmap.share_sucess), true);
        shareFinishDialog.setContentText("已分享", getResources().getColor(R.color.black));

        shareFinishDialog.setCancelText("返回XXX", getResources().getColor(R.color.black));
        shareFinishDialog.setSureText("留在US", getResources().getColor(R.color.black));

        shareFinishDialog.show();
    }

    private void showShareFailed(){
        ConfirmRedEnvelopeDialog failedDialog = new ConfirmRedEnvelopeDialog(activity);
        failedDialog.setImage(getResources().getDrawable(R.mipmap.share_fail), true);
        // Hiding the cancel button and divider leaves a single confirm button to close the failure
        // dialog.
        failedDialog.hideCancelAndDivider();
        failedDialog.setContentText1("分享失败", getResources().getColor(R.color.black));

        failedDialog.setSureText("确定", getResources().getColor(R.color.black));

        failedDialog.show();
    }
}
