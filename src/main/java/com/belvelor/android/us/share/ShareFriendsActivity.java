/*
 * Lets the user pick up to ten friends and share a prepared item with them, or pick up to eight
 * and hand the picks back to a group screen through preferences. initData reads the share fields
 * from the intent. Image shares wait for onShareImageReady; all other types go straight to
 * initFriendSelection, which wires the search box and asks the presenter for the friend list. The
 * presenter replies through onFriendsLoaded or updateAddressBook. Three adapters hold separate
 * copies of the same friends: the full list, the search results and the horizontal selected strip.
 * Every tick is matched across them by friend uid through findEntity.
 */
package com.belvelor.android.us.share;

import android.graphics.Bitmap;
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
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.adapter.GroupSelectAdapter;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.money.ConfirmRedEnvelopeDialog;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.share.adapter.FriendsAdapter;
import com.belvelor.android.us.share.groupchat.ShareFriendsPresenter;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.ui.widget.MaxLimitRecyclerView;
import com.belvelor.android.us.widget.addressbook.AddressBookLayout;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The screen runs in one of two modes fixed by isGroupChat. With it true, the complete button
 * opens a confirm dialog and sends the share directly. With it false, the complete and select-all
 * buttons store the picks in preferences and close the screen.
 */
public class ShareFriendsActivity extends XActivity<ShareFriendsPresenter> {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_complete)
    public TextView tvComplete;
    @BindView(R.id.appCompatEditText)
    public AppCompatEditText appCompatEditText;
    @BindView(R.id.ll_listView)
    public AddressBookLayout addressBookLayout;
    @BindView(R.id.recyclerView1)
    public MaxLimitRecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    public RecyclerView recyclerView2;

    @BindView(R.id.tv_listNullTip)
    TextView tvListNullTip;
    @BindView(R.id.line_1)
    View line1;
    @BindView(R.id.rl_selectLayout1)
    RelativeLayout rlSelectLayout;//上方选择的好友列表布局
    @BindView(R.id.selectedAllLayout)
    RelativeLayout selectedAllLayout;//全选

    @BindView(R.id.share_group_chat)
    public RelativeLayout share_group_chat;//发起群聊 群聊
    @BindView(R.id.rl_completeLayout)
    public RelativeLayout rlCompleteLayout;//完成按钮底的布局 底布局
    @BindView(R.id.rl_searchResultLayout)
    public RelativeLayout rlSearchResultLayout;//搜索结果列表底的布局
    @BindView(R.id.tv_searchResuleTip)
    public TextView tvSearchResuleTip;//搜索结果空文字

    @BindView(R.id.iv_search_icon)
    public ImageView ivSearchIcon;//搜索聚焦图标

    /**
     * Built either in initData or in onShareImageReady, and stays null until one of them runs.
     * showShareDialog and the group-share button read it, so both depend on setup having finished.
     */
    private ShareModel shareModel;

    /**
     * Drives the alphabetical list inside addressBookLayout and is the reference copy every other
     * list is matched against. It is created in initAllFriendsList, which is why
     * initFriendSelection must run before any search or load callback uses it.
     */
    private FriendsAdapter allFriendsAdapter;//所有好友
    /**
     * Created lazily by initSelectedList the first time a friend is ticked or restored. Until then
     * it is null, which is why the code checks it before every use.
     */
    private GroupSelectAdapter selectedAdapter;//已选中好友
    /**
     * Created on the first non-empty search and reused after that. Its items are copies made by
     * searchFriends, so ticking one never changes the full list's objects directly.
     */
    private FriendsAdapter searchResultAdapter;//搜索的好友

    /**
     * Mirrors the search box focus. Together with the selected count it decides whether
     * ivSearchIcon shows: the icon shows only when the box is unfocused and nothing is picked.
     */
    private boolean isSearchFocused =false;

    /**
     * Filled in different ways. It is restored from preferences in onFriendsLoaded, or has the
     * selected strip's contents appended in showShareDialog. resetSelectedState clears it after
     * each share dialog so the next dialog does not repeat earlier recipients.
     */
    private ArrayList<AddressBookEntity> selectedMembers = new ArrayList<>();

    private String groupId;//群组id
    /**
     * Holds the raw string passed to setNoRedPacketUids. It is never null, so the search-list
     * check can call replaceAll on it without a guard.
     */
    String noRedPacketUids = "";//不能领取红包的人的uid

    /**
     * Set in initFriendSelection: true when no groupId came in, false when one did. It sets the
     * selection limit (ten vs eight), what the complete button does, and whether the group-share
     * row or the select-all row shows.
     */
    private boolean isGroupChat = false;//默认群聊跳转过来

    @Override
    public int getLayoutId() {
        return R.layout.share_friends_switch_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The loading overlay stays up until hideLoading runs. That happens here for non-image
        // types, or in onShareImageReady for images. Without intent extras neither path runs.
        showLoading(2, "加载中...");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String shareTitle = bundle.getString("shareTitle");//分享卡片标题
            int shareType = bundle.getInt("shareType");//类型  	//0普通文本 1图片，2卡片
            String shareDescribe = bundle.getString("shareDescribe");//分享卡片描述
            String shareImgUrl = bundle.getString("shareImgUrl");//图片地址
            String shareOpenUrl = bundle.getString("shareOpenUrl");//打开地址
            String shareAppIcon = bundle.getString("appIcon");//app 图标
            String shareAppName = bundle.getString("appName");//app 名称

            groupId = bundle.getString("groupId");//群聊跳转时传入本群id

            // Type 1 needs the image fetched before a ShareModel can be built, so the presenter
            // takes all the fields. onShareImageReady accepts the same fields plus a bitmap and
            // finishes the same setup.
            if (shareType == 1) {
                getPresenter().downloadAndShareImage(shareTitle, shareAppIcon, shareAppName, shareType, shareDescribe
                        , shareOpenUrl, shareImgUrl);
            } else {
                hideLoading();
                // The two trailing zeros fill the slots that onShareImageReady fills from
                // FileUtils.getImageSize for downloaded images.
                shareModel = new ShareModel(shareTitle, shareAppIcon, shareAppName, shareType, shareDescribe
                        , shareOpenUrl, shareImgUrl, 0, 0);
                initFriendSelection();
            }
            Logger.log("talk", "选择分享对象 =分享数据=" + shareModel);
        }
    }

    private void initAllFriendsList(){
        // The listener below enforces the selection limit by count. With isGroupChat true, ten
        // already-picked friends give a count of 10, and 10 > 9 rejects the tick; at 9 the tick is
        // accepted, making 10. Without group chat the bound is 7, so at most 8.
        allFriendsAdapter = new FriendsAdapter(activity);
        addressBookLayout.setLayoutManager(new LinearLayoutManager(activity));
        addressBookLayout.setAdapter(allFriendsAdapter);
        allFriendsAdapter.setOnFriendCheckedListener(new FriendsAdapter.OnFriendCheckedListener() {
            @Override
            public void onFriendChecked(boolean isChecked, AddressBookEntity item,int position) {
                // The selected strip may not exist yet on the very first tick, so it is built on
                // demand before its count is read.
                if (selectedAdapter == null) {
                    initSelectedList();
                }
                //当前had选中的人数
                int hadSelectedCount =selectedAdapter.getItemCount();
                if (isChecked) {
                    if (isGroupChat) {
                        //选中
                        if (hadSelectedCount > 9) {
                            showToast(activity,"最多勾选10个好友");
                            // A rejected tick flips the entity's flag back and refreshes only that
                            // row, so the checkbox shows unchecked again without rebuilding the
                            // list.
                            item.setCheckedState(!item.isCheckedState());
                            allFriendsAdapter.notifyItemChanged(position, item);
                        } else{
                            // A copy goes into the selected strip so that removing it there cannot
                            // change the full list's entity. Matching back is done by uid, not by
                            // identity.
                            selectedAdapter.addElement(new AddressBookEntity(item));
                        }
                    }else {
                        if (hadSelectedCount > 7) {
                            showToast(activity,"最多勾选8个好友");
                            item.setCheckedState(!item.isCheckedState());
                            allFriendsAdapter.notifyItemChanged(position, item);
                        } else {
                            selectedAdapter.addElement(new AddressBookEntity(item));
                        }
                    }
                } else {
                    //取消选中
                    AddressBookMatch match = findEntity(selectedAdapter.getDataSource(), item.getFriendsUid());
                    // An untick removes the strip entry with the same uid. A friend not in the
                    // strip is ignored.
                    if (match != null) {
                        AddressBookEntity remove = match.entity;
                        selectedAdapter.removeElement(remove);
                    }
                }

                //已选中的好友列表
                hadSelectedCount = selectedAdapter.getItemCount();
                // Recomputed after the add or remove. With three picks the button reads 完成(3) and
                // is marked selected, and the strip scrolls to its last chip. With none, the strip
                // hides and the button text has no count.
                if (hadSelectedCount > 0) {
                    recyclerView1.setVisibility(View.VISIBLE);
                    recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                    tvComplete.setText("完成("+selectedAdapter.getItemCount()+")");
                    tvComplete.setSelected(true);
                } else {
                    recyclerView1.setVisibility(View.GONE);
                    tvComplete.setText("完成");
                    tvComplete.setSelected(false);
                }
                if(isSearchFocused || hadSelectedCount>0){
                    ivSearchIcon.setVisibility(View.GONE);
                }else{
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
                // Clearing the box fires afterTextChanged with length 0, which hides the search
                // result panel after each tick.
                appCompatEditText.setText("");
            }
        });
    }


    private void initFriendSelection() {
        // Starts each setup with no carried-over recipients. In the non-group mode,
        // onFriendsLoaded may then refill the list from preferences.
        selectedMembers.clear();
        //展示所有好友列表
        initAllFriendsList();
        appCompatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isSearchFocused = hasFocus;
                if(isSearchFocused || (selectedAdapter != null && selectedAdapter.getItemCount()>0)){
                    ivSearchIcon.setVisibility(View.GONE);
                }else{
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }

            }
        });

        appCompatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search here. Other actions return false
                // so the system handles them. A blank or whitespace-only query is ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //此处搜索
                    String keyword = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        //所有好友搜所
                        List<AddressBookEntity> newItems = searchFriends(keyword);
                        showSearchResult(newItems);
                    }
                    return true;
                }
                //其他动作
                return false;
            }
        });

        appCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the result panel. Non-empty text that trims to nothing leaves
                // the panel as it was. Any other text re-runs the search on every edit, so results
                // follow typing as well as the search key.
                if (s.length() == 0) {
                    rlSearchResultLayout.setVisibility(View.GONE);
                } else {
                    String keyword = s.toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        //好友搜所
                        List<AddressBookEntity> searchFriends = searchFriends(keyword);
                        showSearchResult(searchFriends);
                    }
                }
            }
        });
        // Requires the stored login flag. Without it the user is sent to the login screen and this
        // screen closes before any list loads.
        if (PreferenceHelper.getInstance(activity).getBoolean("is_login_app", false)) {
            // With a groupId, loading is chained. The presenter fetches the red-packet exclusion
            // list, and setNoRedPacketUids then asks for the group's members. Without one, the
            // presenter logs in to IM and reads contacts from the local database using an empty
            // filter.
            if (!TextUtils.isEmpty(groupId)) {
                //群跳转过来的 群信息
                tvTitle.setText("选择群好友");
                getPresenter().getRedPacketBlackList(groupId);
                isGroupChat = false;
            } else {
                //发起群聊跳转过来 联系人列表
                getPresenter().rcIMLogin();
                getPresenter().loadDBBooksData("");
                isGroupChat = true;
            }
        } else {
            gotoLogin();
        }
    }

    private void initSelectedList(){
        // Lays out the picked friends as a horizontal row. Tapping a chip removes that friend,
        // which is the only way to drop someone from the strip directly.
        selectedAdapter = new GroupSelectAdapter(this);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setAdapter(selectedAdapter);
        selectedAdapter.setRecItemClick(new RecyclerItemCallback<AddressBookEntity, GroupSelectAdapter.SelectedViewHolder>() {
            @Override
            public void onItemClick(int position, final AddressBookEntity item, int childPostion, GroupSelectAdapter.SelectedViewHolder holder) {
                //所有好友匹配
                AddressBookMatch match = findEntity(allFriendsAdapter.getDataSource(), item.getFriendsUid());
                // The tapped chip is a copy, so the matching entries in the full list and, if one
                // exists, the search list are found by uid and unticked. This keeps all three
                // views consistent.
                if (match != null) {
                    AddressBookEntity remove = match.entity;
                    int findIndex = match.index;
                    remove.setCheckedState(false);
                    allFriendsAdapter.updateElement(remove, findIndex);
                }

                //搜索好友匹配
                if (searchResultAdapter != null) {
                    AddressBookMatch searchMatch = findEntity(searchResultAdapter.getDataSource(), item.getFriendsUid());
                    if (searchMatch != null) {
                        AddressBookEntity remove = searchMatch.entity;
                        int findSearchIndex = searchMatch.index;
                        remove.setCheckedState(false);
                        searchResultAdapter.updateElement(remove, findSearchIndex);
                    }
                }
                //已选列表
                selectedAdapter.removeElement(item);

                // Uses the same count-to-button rules as the full-list listener, so the button
                // text and icon visibility do not depend on which view changed the selection.
                int hadSelectedCount = selectedAdapter.getItemCount();
                if (hadSelectedCount > 0) {
                    recyclerView1.setVisibility(View.VISIBLE);
                    recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                    tvComplete.setText("完成("+selectedAdapter.getItemCount()+")");
                    tvComplete.setSelected(true);
                } else {
                    recyclerView1.setVisibility(View.GONE);
                    tvComplete.setText("完成");
                    tvComplete.setSelected(false);
                }
                if(isSearchFocused || hadSelectedCount>0){
                    ivSearchIcon.setVisibility(View.GONE);
                }else{
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @OnClick({R.id.tv_complete, R.id.iv_back, R.id.selectedAllLayout, R.id.share_group_chat})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                // In group-chat mode, completing means sending the share. Otherwise the picks are
                // saved for the caller through preferences and the screen closes.
                if (isGroupChat) {
                    //发起群聊 分享
                    showShareDialog();
                } else {
                    finishWithSelection(false);
                }
                break;
            case R.id.share_group_chat:
                //到发起群聊的页面
                ActivityRouter.newIntent(this).to(ShareGroupActivity.class).putExtra("ShareModel", shareModel).launch();
                break;
            case R.id.selectedAllLayout:
                // Stores the select-all flag as true next to whatever friends are ticked. The
                // ticked list is saved unchanged and is not expanded to every friend.
                finishWithSelection(true);
                break;
        }
    }

    //分享弹窗
    private void showShareDialog() {
        // Appends rather than replaces. resetSelectedState at the end of this method empties
        // selectedMembers, so each dialog starts from the strip's current contents.
        if (selectedAdapter != null) {
            selectedMembers.addAll(selectedAdapter.getDataSource());
        }
        if (selectedMembers.isEmpty()) {
            showToast(activity, "请选择要分享的好友");
            return;
        }

        //选中的人弹窗展示 并且进行分享
        final List<ShareMessageModel> messages = new ArrayList<>();
        // Builds one one-to-one message target per recipient, with chat type 1. The display name
        // is the remark when one is set and the username otherwise. Each recipient's own
        // message-clear value is copied across.
        messages.clear();
        for (int i = 0; i < selectedMembers.size(); i++) {
            ShareMessageModel model = new ShareMessageModel();
            model.setChatID(selectedMembers.get(i).getFriendsUid());
            model.setChatType(1);
            model.setChatName(TextUtils.isEmpty(selectedMembers.get(i).getRemark()) ? selectedMembers.get(i).getUsername() : selectedMembers.get(i).getRemark());
            model.setChatAvater(selectedMembers.get(i).getProfilePhoto());
            model.setMsgClearValue(selectedMembers.get(i).getMsgClear());//保存每个人的阅后即焚时间
            messages.add(model);
        }

        ShareConfirmDialog shareConfirmDialog = new ShareConfirmDialog(activity, new ShareConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(View btn) {
                sendShare(messages);
            }

            @Override
            public void onCancel(View btn) {

            }
        });
        shareConfirmDialog.setMessageList(messages);
        // The preview depends on the share type. Type 1 shows the image, type 2 shows title,
        // description and image, and anything else shows text, using the description first and the
        // title as a fallback. If both are empty, no preview content is set.
        if (shareModel != null) {
            if (shareModel.getShareType() == 1) {
                shareConfirmDialog.showImage(shareModel.getShareImgUrl());//图片
            } else if (shareModel.getShareType() == 2) {
                shareConfirmDialog.showImageText(shareModel.getTitle(), shareModel.getDescribe(), shareModel.getShareImgUrl());//图文
            } else {
                if (!TextUtils.isEmpty(shareModel.getDescribe())) {
                    shareConfirmDialog.showText(shareModel.getDescribe());//文字
                } else if(!TextUtils.isEmpty(shareModel.getTitle())){
                    shareConfirmDialog.showText(shareModel.getTitle());//文字
                }
            }
        }
        // show does not block, so the reset below runs while the dialog is still open. The confirm
        // callback still works because the messages list was built before the reset.
        shareConfirmDialog.show();

        //重置选择状态
        resetSelectedState();
    }

    //保存选中的好友并关闭页面
    private void finishWithSelection(boolean isAll) {
        // Saves an empty list when nothing was ever ticked. onFriendsLoaded reads the same key
        // back later and checks the result for null and empty before restoring it.
        List<AddressBookEntity> items = new ArrayList<>();
        items.clear();
        if (selectedAdapter != null) {
            items.addAll(selectedAdapter.getDataSource());
        }
        PreferenceHelper.getInstance(activity).putBoolean("isSelectedAllMember", isAll);
        Logger.log("talk", "选中的人：" + items.size());
        // The list is stored as JSON under selected_chat_members. onFriendsLoaded parses it back
        // with a TypeToken for ArrayList<AddressBookEntity>, so both sides must keep that type.
        PreferenceHelper.getInstance(activity).putString("selected_chat_members", new Gson().toJson(items));
        finish();
    }

    //分享
    private void sendShare(final List<ShareMessageModel> messages) {
        // With no network connection the fail dialog appears and nothing is sent.
        if (!CommonUtils2.isNetworkConnected(activity)) {
            showShareFailDialog();
            return;
        }
        Logger.log("talk", "向好友发出分享");
        // The sender's static index is reset to 0 before each batch. shareMessages also receives 0
        // and null as its starting arguments.
        MessageSender.shareIndex = 0;
        MessageSender.shareMessages(shareModel, messages, 0, null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The success dialog opens after a fixed 500 ms delay posted to this thread's
                // looper. It is not tied to any completion signal from MessageSender.
                showShareSuccessDialog();
            }
        }, 500);
    }

    private void showShareSuccessDialog() {
        final ShareFinishDialog shareFinishDialog = new ShareFinishDialog(activity, new ShareFinishDialog.FinishDialogListener() {
            @Override
            public void onCancel(View btn) {
                //返回主页
                ActivityRouter.newIntent(activity).to(MainActiivty.class).launch();
                // The negative choice opens the main activity and then closes this one. The
                // positive choice only closes this screen.
                finish();
            }

            @Override
            public void onConfirm(View btn) {
                //停留
                finish();
            }
        });
        shareFinishDialog.setIconDrawable(getResources().getDrawable(R.mipmap.share_sucess), true);
        shareFinishDialog.setContentText("已分享", getResources().getColor(R.color.black));
        shareFinishDialog.setCancelText("返回XXX", getResources().getColor(R.color.black));
        shareFinishDialog.setSureText("留在US", getResources().getColor(R.color.black));
        shareFinishDialog.show();
    }

    private void showShareFailDialog() {
        // Shows one acknowledge button, because cancel and its divider are hidden.
        ConfirmRedEnvelopeDialog confirmRedEnvelopeDialog = new ConfirmRedEnvelopeDialog(activity);
        confirmRedEnvelopeDialog.setImage(getResources().getDrawable(R.mipmap.share_fail), true);
        confirmRedEnvelopeDialog.hideCancelAndDivider();
        confirmRedEnvelopeDialog.setContentText1("分享失败", getResources().getColor(R.color.black));
        confirmRedEnvelopeDialog.setSureText("确定", getResources().getColor(R.color.black));
        confirmRedEnvelopeDialog.show();
    }

    @Override
    public ShareFriendsPresenter createPresenter() {
        return new ShareFriendsPresenter();
    }

    public void onShareImageReady(Bitmap shareBitmap,String shareTitle,String shareAppIcon,String shareAppName,int shareType
            ,String shareDescribe
            ,String shareOpenUrl,String shareImgUrl) {
        // The downloaded bitmap is written to a local file, and that path replaces the incoming
        // URL. The model, and the later preview dialog, then point at the saved file rather than
        // the remote address.
        shareImgUrl = FileUtils.saveBitmapToAudioDir(activity, shareBitmap) ;
        List<Integer> imgSize = FileUtils.getImageSize(shareImgUrl, 0);
        hideLoading();
        // The first two values from FileUtils.getImageSize fill the last two ShareModel slots that
        // stay zero for non-image shares. Setup then continues the same way as in initData.
        shareModel = new ShareModel(shareTitle, shareAppIcon, shareAppName, shareType, shareDescribe
                , shareOpenUrl, shareImgUrl, imgSize.get(0), imgSize.get(1));
        initFriendSelection();
    }

    public void gotoLogin() {
        ActivityRouter.newIntent(this).to(LoginActiivty.class).launch();
        finish();
    }

    public void onFriendsLoaded(List<AddressBookEntity> newItems, Map<String, Integer> indexMap, List<String> sideLetters) {
        // The letter index map and side letters must match newItems. updateAddressBook builds all
        // three from one list for this reason.
        allFriendsAdapter.setData(newItems);
        allFriendsAdapter.setIndexMap(indexMap);//设置右侧名字首字母
        addressBookLayout.setSideBarData(sideLetters);
        // Only the non-group mode restores earlier picks, which finishWithSelection wrote to
        // preferences. Each stored pick re-ticks the full-list entry with the same uid, copying
        // the stored checked flag.
        if(!isGroupChat) {
            //群跳转重新保留之前
            //展示选中的好友的数据
            Gson gson = new Gson();
            selectedMembers = gson.fromJson(PreferenceHelper.getInstance(activity).getString("selected_chat_members"), new TypeToken<ArrayList<AddressBookEntity>>() {
            }.getType());
            if (selectedMembers != null && selectedMembers.size() > 0) {
                for (int i = 0; i < selectedMembers.size(); i++) {
                    if (allFriendsAdapter != null) {
                        AddressBookMatch match = findEntity(allFriendsAdapter.getDataSource(), selectedMembers.get(i).getFriendsUid());
                        if (match != null) {
                            AddressBookEntity remove = match.entity;
                            int findIndex = match.index;
                            remove.setCheckedState(selectedMembers.get(i).isCheckedState());
                            allFriendsAdapter.updateElement(remove, findIndex);
                        }
                    }
                }
                // The strip is seeded only when it is created here. If it already exists, the
                // restored list is not pushed into it, although the button count below still uses
                // the restored size.
                if (selectedAdapter == null) {
                    initSelectedList();
                    selectedAdapter.setData(selectedMembers);
                }
                int hadSelectedCount = selectedMembers.size();
                if (hadSelectedCount > 0) {
                    tvComplete.setText("完成("+selectedMembers.size()+")");
                    tvComplete.setSelected(true);
                } else {
                    tvComplete.setText("完成");
                    tvComplete.setSelected(false);
                }
            }
        }
    }

    /**
     * 搜索好友
     *
     * @param keyword
     */
    public List<AddressBookEntity> searchFriends(String keyword) {
        // Returns null rather than an empty list when nothing matches; showSearchResult treats
        // null as no results. Matching is a case-sensitive substring test. The remark is tried
        // first, then the username, so each friend is added at most once. Each hit is a copy of
        // the full-list entity.
        List<AddressBookEntity> newItems = null;
        List<AddressBookEntity> allData = allFriendsAdapter.getDataSource();
        for (int i = 0; i < allData.size(); i++) {
            AddressBookEntity model = new AddressBookEntity(allData.get(i));
            if (!TextUtils.isEmpty(model.getRemark()) && model.getRemark().contains(keyword)) {
                if (newItems == null) {
                    newItems = new ArrayList<>();
                }
                newItems.add(model);
            } else if (!TextUtils.isEmpty(model.getUsername()) && model.getUsername().contains(keyword)) {
                if (newItems == null) {
                    newItems = new ArrayList<>();
                }
                newItems.add(model);
            }
        }
        return newItems;
    }

    public void updateAddressBook(List<AddressBookEntity> addressBookModelsSave) {
        // Builds the letter index map and side-bar letters from the same list, then reuses the
        // normal load path.
        Map<String, Integer> sortListMap = AddressBookUtils.buildLetterIndexMap(addressBookModelsSave, 0);
        List<String> sideBarData = AddressBookUtils.getLetterList(addressBookModelsSave);
        onFriendsLoaded(addressBookModelsSave, sortListMap, sideBarData);
    }

    public void setNoRedPacketUids(String noRedPacketUids) {
        // Null and empty input both become an empty string. The group's members are then requested
        // with that value, so this call is the second step after getRedPacketBlackList.
        if (!TextUtils.isEmpty(noRedPacketUids)) {
            //不能领取红包的人的uid
            this.noRedPacketUids = noRedPacketUids;
        } else {
            this.noRedPacketUids = "";
        }
        getPresenter().loadGroupChatMembers(groupId, this.noRedPacketUids);
    }

    /**
     * 显示列表
     *
     * @param isHide 是否隐藏提示
     */
    public void showListView(boolean isHide) {
        // The flag works inversely to its name: true shows the list, the selection area and the
        // complete bar, and hides the empty tip. Only one of the group-share and select-all rows
        // is toggled, chosen by isGroupChat.
        if (isHide) {
            addressBookLayout.setVisibility(View.VISIBLE);//列表型
            rlSelectLayout.setVisibility(View.VISIBLE);//选择列表
            line1.setVisibility(View.VISIBLE);
            if (isGroupChat) {
                share_group_chat.setVisibility(View.VISIBLE);//分享到群组
            } else {
               selectedAllLayout.setVisibility(View.VISIBLE);//全选
            }
            rlCompleteLayout.setVisibility(View.VISIBLE);//完成按钮一栏
            tvListNullTip.setVisibility(View.GONE);

        } else {
            addressBookLayout.setVisibility(View.GONE);
            rlSelectLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            if (isGroupChat) {
                share_group_chat.setVisibility(View.GONE);//分享到群组
            } else {
                selectedAllLayout.setVisibility(View.GONE);//全选
            }
            rlCompleteLayout.setVisibility(View.GONE);//完成按钮一栏
            tvListNullTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示好友搜索结果
     *
     * @param items
     */
    public void showSearchResult(List<AddressBookEntity> items) {
        // When the result is null or empty, the panel still opens with the no-result tip and the
        // list hidden. The panel closes only when the text box is emptied.
        if (items != null && items.size() > 0) {
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.VISIBLE);
            tvSearchResuleTip.setVisibility(View.GONE);
            //是否有search列表
            if (searchResultAdapter == null) {
                // The adapter and its listener are created once. Later searches only replace its
                // data.
                searchResultAdapter = new FriendsAdapter(this);
                recyclerView2.setLayoutManager(new LinearLayoutManager(this));
                recyclerView2.setAdapter(searchResultAdapter);
                searchResultAdapter.setOnFriendCheckedListener(new FriendsAdapter.OnFriendCheckedListener() {
                    @Override
                    public void onFriendChecked(boolean isChecked, AddressBookEntity item,int addressBookPosition) {
                        if (selectedAdapter == null) {
                            initSelectedList();
                        }
                        //匹配所有数据
                        AddressBookMatch match = findEntity(allFriendsAdapter.getDataSource(), item.getFriendsUid());
                        // The full-list copy is ticked or unticked to match first. The limit
                        // checks below run afterwards, and a rejection undoes it through
                        // syncRejectedSearchTick.
                        if (match != null) {
                            AddressBookEntity matchedEntity = match.entity;
                            int findIndex = match.index;
                            matchedEntity.setCheckedState(isChecked);
                            allFriendsAdapter.updateElement(matchedEntity, findIndex);
                        }

                        if (isChecked) {
                            //选中
                            if (isGroupChat) {
                                // Uses the same limits as the full list: more than 9 already
                                // picked blocks the group-chat mode, and more than 7 blocks the
                                // other mode.
                                if (selectedAdapter.getItemCount() > 9) {
                                    showToast(activity,"最多勾选10个好友");
                                    item.setCheckedState(!item.isCheckedState());
                                    syncRejectedSearchTick(match, item, addressBookPosition);//刷新列表之前位置
                                } else{
                                    selectedAdapter.addElement(new AddressBookEntity(item));
                                }
                            }else {
                                if (selectedAdapter.getItemCount() > 7) {
                                    showToast(activity, "最多勾选8个好友");
                                    item.setCheckedState(!item.isCheckedState());
                                    syncRejectedSearchTick(match, item, addressBookPosition);//刷新列表之前位置
                                } else if (Arrays.asList(noRedPacketUids.replaceAll("[\\[\\]]", "").split(", ")).contains(item.getFriendsUid())) {
                                    // Reached in the non-group mode when the uid is on the
                                    // exclusion string. Square brackets are stripped and the text
                                    // is split on ", ", so "[a, b]" yields a and b. A uid listed
                                    // there cannot be picked.
                                    showToast(activity, "对方无权领取红包，无法被选中");
                                    item.setCheckedState(!item.isCheckedState());
                                    syncRejectedSearchTick(match, item, addressBookPosition);//刷新列表之前位置
                                } else {
                                    selectedAdapter.addElement(new AddressBookEntity(item));
                                }
                            }
                        } else {
                            //取消选中 -- 删除已选列表对应的item
                            //所有已选列表的数据
                            AddressBookMatch selectedMatch = findEntity(selectedAdapter.getDataSource(), item.getFriendsUid());
                            // Unticking removes the strip entry with the same uid. The full-list
                            // entry was already unticked above.
                            if (selectedMatch != null) {
                                AddressBookEntity removeEntity = selectedMatch.entity;
                                selectedAdapter.removeElement(removeEntity);
                            }
                        }
                        int hadSelectedCount = selectedAdapter.getItemCount();
                        if (hadSelectedCount > 0) {
                            recyclerView1.setVisibility(View.VISIBLE);
                            recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                            tvComplete.setText("完成("+selectedAdapter.getItemCount()+")");
                            tvComplete.setSelected(true);
                        } else {
                            recyclerView1.setVisibility(View.GONE);
                            tvComplete.setText("完成");
                            tvComplete.setSelected(false);
                        }
                        if(isSearchFocused || hadSelectedCount>0){
                            ivSearchIcon.setVisibility(View.GONE);
                        }else{
                            ivSearchIcon.setVisibility(View.VISIBLE);
                        }
                        // Clearing the query closes the result panel through the text watcher, so
                        // each pick ends the current search.
                        appCompatEditText.setText("");
                    }
                });
            }
            //首字母的升序排列
            Collections.sort(items, new Comparator<AddressBookEntity>() {//升序，如果降序则o1,o2互换
                // Sorts the hits in ascending order of first letter before the adapter receives
                // them. The list passed in is sorted in place.
                @Override
                public int compare(AddressBookEntity o1, AddressBookEntity o2) {
                    return o1.getFirstLetter().compareTo(o2.getFirstLetter());
                }
            });
            AddressBookUtils.updateShowFuLayout(items);//自己排序
            //刷新数据
            searchResultAdapter.setData(items);
        } else {
            //没有搜到数据
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            tvSearchResuleTip.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
        }
    }

    /**
     * 按好友uid查找实体及其位置
     *
     * @param friendsUid
     */
    public <T, F extends RecyclerView.ViewHolder> AddressBookMatch findEntity(List<AddressBookEntity> entities, String friendsUid) {
        // Linear scan by uid that returns the first hit with its position, or null when none
        // matches. Callers use the index to refresh that row through updateElement.
        AddressBookMatch addressBookMatch = null;
        for (int i = 0; i < entities.size(); i++) {
            AddressBookEntity item = entities.get(i);
            if (friendsUid.equals(item.getFriendsUid())) {
                addressBookMatch = new AddressBookMatch();
                addressBookMatch.entity = item;
                addressBookMatch.index = i;
                return addressBookMatch;
            }
        }
        return addressBookMatch;
    }

    /**
     * Pairs a found entity with its position, so callers can change the shared object and refresh
     * the matching row in one step.
     */
    static final class AddressBookMatch {
        public AddressBookEntity entity;
        public int index;
    }

    /**
     * Undoes a rejected tick in the search list. It refreshes the search row, then copies the
     * reverted flag back to the full-list entry that was ticked ahead of the limit check.
     */
    private void syncRejectedSearchTick(AddressBookMatch match, AddressBookEntity item, int position) {
        searchResultAdapter.notifyItemChanged(position, item);
        if (match != null) {
            match.entity.setCheckedState(item.isCheckedState());
            allFriendsAdapter.updateElement(match.entity, match.index);
        }
    }

    /**
     * 重置选择状态
     */
    private void resetSelectedState() {
        //已选的item设置为没有选中的状态  查找实体list的移除 全部清除
        for (int i = 0; i < selectedMembers.size(); i++) {
            // For each recipient, the full-list and search entries with that uid get the inverse
            // of the recipient's own checked flag. The recipient is then dropped from the strip,
            // which empties the visible selection after a share.
            if (allFriendsAdapter != null) {
                AddressBookMatch allMatch = findEntity(allFriendsAdapter.getDataSource(), selectedMembers.get(i).getFriendsUid());
                if (allMatch != null) {
                    AddressBookEntity entity = allMatch.entity;
                    int index = allMatch.index;
                    entity.setCheckedState(!selectedMembers.get(i).isCheckedState());
                    allFriendsAdapter.updateElement(entity, index);
                }
            }
            if (searchResultAdapter != null) {
                AddressBookMatch match = findEntity(searchResultAdapter.getDataSource(), selectedMembers.get(i).getFriendsUid());
                if (match != null) {
                    AddressBookEntity remove = match.entity;
                    int findIndex = match.index;
                    remove.setCheckedState(!selectedMembers.get(i).isCheckedState());
                    searchResultAdapter.updateElement(remove, findIndex);
                }
            }
            if (selectedAdapter != null) {
                AddressBookMatch findEntity = findEntity(selectedAdapter.getDataSource(), selectedMembers.get(i).getFriendsUid());
                if (findEntity != null) {
                    AddressBookEntity removeEntity = findEntity.entity;
                    selectedAdapter.removeElement(removeEntity);
                }
            }
        }
        // Because the list was just cleared, the size test always takes the else branch and resets
        // the button to plain 完成 with no selected state.
        selectedMembers.clear();
        if (selectedMembers.size() > 0) {
            tvComplete.setText("完成("+selectedMembers.size()+")");
            tvComplete.setSelected(true);
        } else {
            tvComplete.setText("完成");
            tvComplete.setSelected(false);
        }
    }
}
