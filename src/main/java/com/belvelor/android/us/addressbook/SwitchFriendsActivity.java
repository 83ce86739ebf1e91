/*
 * Lets the user pick people from a contact list or group-member list, and what a pick does depends
 * on the integer "type" extra read in initData. initData stores the extras, calls initAddressView
 * to build the main list, wires the search box, and then asks the presenter to load the data for
 * that mode. The presenter calls back into updateAddressList or loadAddressList, showContent,
 * showLoading and the other view methods. Single-pick modes act on the first tap: card forwarding,
 * transfer, admin transfer, and opening a member's messages. Multi-pick modes collect copies of
 * the tapped rows in a horizontal strip, and the header or complete button submits them.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.adapter.FriendSelectAdapter2;
import com.belvelor.android.us.addressbook.adapter.GroupSelectAdapter;
import com.belvelor.android.us.addressbook.bean.GroupBlacklistBean;
import com.belvelor.android.us.addressbook.present.SwitchFriendsPresent;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.money.SendTransferActivity;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.AdminConfirmDialog;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.CardShareDialog;
import com.belvelor.android.ui.widget.LoadingDialog;
import com.belvelor.android.ui.widget.MaxLimitRecyclerView;
import com.belvelor.android.us.widget.addressbook.AddressBookLayout;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.core.LogUtils;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnTouchListener only so that touches on the search-result overlay reach the same
 * over-scroll helper as the main content.
 */
public class SwitchFriendsActivity extends XActivity<SwitchFriendsPresent> implements View.OnTouchListener {

    @BindView(R.id.addressBookLayout)
    public AddressBookLayout addressBookLayout;
    @BindView(R.id.recyclerView2)
    public RecyclerView recyclerView2;
    @BindView(R.id.et_search_input)
    public AppCompatEditText appCompatEditText;
    @BindView(R.id.rl_search_result_layout)
    public RelativeLayout rlSearchResultLayout;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.rl_select_layout)
    RelativeLayout rlSelectLayout;
    @BindView(R.id.tv_search_result_tip)
    public TextView tvSearchResuleTip;
    @BindView(R.id.tv_header_right)
    public TextView tvHeaderRight;
    @BindView(R.id.tv_complete)
    public TextView tvComplete;
    @BindView(R.id.rl_complete_layout)
    public RelativeLayout rlCompleteLayout;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_search_icon)
    public ImageView ivSearchIcon;
    @BindView(R.id.recyclerView1)
    public MaxLimitRecyclerView recyclerView1;
    @BindView(R.id.tv_list_null_tip)
    TextView tvListNullTip;
    /**
     * Main list adapter, created in initAddressView. Its data source is what searchContacts scans
     * and what findEntityPosition matches against when a selection changes elsewhere.
     */
    private FriendSelectAdapter2 addressBookAdapter;
    /**
     * Created lazily by the first non-empty search in showSearchResult, so it stays null until
     * then; code that touches it checks for null first.
     */
    private FriendSelectAdapter2 searchAdapter;
    /**
     * Horizontal strip of selected copies, created lazily on the first multi-select tap or by
     * initSelectedAdapter; click handlers treat null the same as nothing selected.
     */
    private GroupSelectAdapter selectedAdapter;
    /**
     * Values 4 to 10 are also used below: 4 transfer, 5 admin transfer, 6 add admins, 7 remove
     * admins, 9 add red-packet senders and 10 open a member's messages; 8 reads the same extras as
     * 4.
     */
    private int type;  //1：删除群成员，2：添加群成员，3：转发
    /**
     * With 2 the stored card (cardName, cardId and the rest) is sent to the chosen friend; with 1
     * the chosen friend's card is sent into sessionId.
     */
    private int fromType;//type是3有效
    private String title;
    /**
     * Mirrors the search box focus; together with the selection count it decides whether the
     * search icon is shown.
     */
    private boolean searchFocused = false;
    private String sessionId, groupId;
    private String data;
    private String chatName, chatHeader;
    private String cardName, cardId, cardCode, cardHeader;
    /**
     * Gates onSend in the share dialog: only 0 and 3 send anything. setRelationType overwrites it
     * from an entity.
     */
    private int relationType = 0;
    private CardShareDialog.Builder popupDialog;
    private int friendStatus = 0;
    /**
     * Lets showLoading and dismissLoading be called from any thread, because the dialog work is
     * always posted to the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog.Builder loadingDialog;
    /**
     * Defaults to 1; only type 3 with fromType 1, and types 4 and 8, overwrite it from extras, and
     * the share dialog treats 2 as a group send.
     */
    int chatType = 1, chatLevel;
    String restrictionType;

    /**
     * Set in initAddressView and used by every touch router and by onTouch, so it has to exist
     * before any touch arrives; initData builds it before it registers the listeners.
     */
    private ScrollTouchListener touchHelper;
    /**
     * Only read for type 6, where it caps how many members the adapter lets be checked; the extra
     * defaults to 8.
     */
    private int maxManagerCount;

    /**
     * Kept as a field so that onSure can read the dialog's checkbox state when it deletes group
     * members.
     */
    private AdminConfirmDialog deleteDialog;

    /**
     * Builds the selected strip. Tapping a chip there unchecks that person in both lists and
     * removes the chip, then refreshes the confirm controls the same way the list listeners do.
     */
    private void initSelectedAdapter() {
        selectedAdapter = new GroupSelectAdapter(this);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setAdapter(selectedAdapter);
        selectedAdapter.setRecItemClick(new RecyclerItemCallback<AddressBookEntity, GroupSelectAdapter.SelectedViewHolder>() {
            @Override
            public void onItemClick(int positionInHolder, AddressBookEntity entity,
                          int viewType, GroupSelectAdapter.SelectedViewHolder holder) {
                // The strip holds copies made with new AddressBookEntity, so the matching row is
                // found by friend uid and not by object identity.
                EntityPosition listMatch = findEntityPosition(addressBookAdapter, entity.getFriendsUid());
                if (listMatch != null) {
                    AddressBookEntity listRow = listMatch.entity;
                    int position = listMatch.position;
                    listRow.setCheckedState(false);
                    addressBookAdapter.updateElement(listRow, position);
                }

                // No search has produced results yet when this is null, so there is no search row
                // to uncheck.
                if (searchAdapter != null) {
                    EntityPosition searchMatch = findEntityPosition(searchAdapter, entity.getFriendsUid());
                    if (searchMatch != null) {
                        AddressBookEntity searchRow = searchMatch.entity;
                        int searchPosition = searchMatch.position;
                        searchRow.setCheckedState(false);
                        searchAdapter.updateElement(searchRow, searchPosition);
                    }
                }

                selectedAdapter.removeElement(entity);
                // The label shows the count, for example three chips give "完成(3)". The strip
                // scrolls to its last chip so the latest pick stays visible.
                if (selectedAdapter.getItemCount() > 0) {
                    recyclerView1.setVisibility(View.VISIBLE);
                    recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                    // Types 1 and 7 confirm through the header-right button; all other
                    // multi-select modes use the bottom complete button.
                    if (type == 1 || type == 7) {
                        tvHeaderRight.setSelected(true);
                    } else {
                        tvComplete.setText("完成(" + selectedAdapter.getItemCount() + ")");
                        tvComplete.setSelected(true);
                    }
                } else {
                    recyclerView1.setVisibility(View.GONE);
                    if (type == 1 || type == 7) {
                        tvHeaderRight.setSelected(false);
                    } else {
                        tvComplete.setText("完成");
                        tvComplete.setSelected(false);
                    }
                }

                // The search icon is hidden while the box has focus or while any chip is shown,
                // because either one occupies the search row.
                if (searchFocused || selectedAdapter.getItemCount() > 0) {
                    ivSearchIcon.setVisibility(View.GONE);
                } else {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 显示名片分享对话框
     */
    private void showSendDialog(AddressBookEntity entity, String photo, String userName, String content) {
        // Builds the card-share dialog showing photo, userName and content; only onSend does
        // anything. entity is the person picked in the list, and the send path depends on fromType
        // and chatType.
        popupDialog = new CardShareDialog.Builder()
                .setTranslucent(true)
                .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_314))
                .setCallback(new CardShareDialog.Builder.DialogCallback() {
                    @Override
                    public void onSend(String leaveMsg) {
                        // Other relation values close nothing and send nothing; the dialog
                        // callback simply returns.
                        if (relationType == 0 || relationType == 3) {
                            // fromType 2 sends the stored card one-to-one (chat type 1) to the
                            // picked friend, using that friend's own msgClear value.
                            if (fromType == 2) {
                                if (entity.getFriendsUid().equals(getPresenter().getUid())) {
                                    MessageSender.sendCardMessage(entity.getFriendsUid(), 1, cardHeader, cardName,
                                            cardId, cardCode, leaveMsg, 5, TimeUtil.getCurrentMillis() + "", friendStatus, 0, 1, entity.getMsgClear());
                                } else {
                                    MessageSender.sendCardMessage(entity.getFriendsUid(), 1, cardHeader, cardName,
                                            cardId, cardCode, leaveMsg, 5, TimeUtil.getCurrentMillis() + "", friendStatus, 0, 1, entity.getMsgClear());
                                }
                                // A non-empty leave message is sent as its own text message after
                                // the card, to the same friend.
                                if (!TextUtils.isEmpty(leaveMsg)) {
                                    MessageSender.sendTextMessage(entity.getFriendsUid(), 1, leaveMsg, "", friendStatus, TimeUtil.getCurrentMillis() + "", 0, 1, entity.getMsgClear());
                                }
                                // Only this path shows a toast before the picker closes.
                                ToastUtils.show(SwitchFriendsActivity.this, "已发送");
                                finish();
                            } else if (chatType == 2) {
                                if (sessionId.equals(getPresenter().getUid())) {
                                    MessageSender.sendCardMessage(sessionId, chatType, entity.getProfilePhoto(), entity.getUsername(),
                                            entity.getFriendsUid(), entity.getAppcode(), leaveMsg, 5, TimeUtil.getCurrentMillis() + "", friendStatus, 0, 1, 0);
                                } else {
                                    MessageSender.sendCardMessage(sessionId, chatType, entity.getProfilePhoto(), entity.getUsername(),
                                            entity.getFriendsUid(), entity.getAppcode(), leaveMsg, 5, TimeUtil.getCurrentMillis() + "", friendStatus, 0, 1, 0);
                                }
                                if (!TextUtils.isEmpty(leaveMsg)) {
                                    MessageSender.sendTextMessage(sessionId, chatType, leaveMsg, "", friendStatus, TimeUtil.getCurrentMillis() + "", 0, 1, entity.getMsgClear());
                                }
                                finish();
                            }


                            else{
                                // Any other chat type does not send here; the presenter gets the
                                // session, leave message and entity so that it can first resolve a
                                // msgClear value for the session.
                                getPresenter().findMsgClearValue(sessionId,leaveMsg,entity);
                            }

                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onCardClick() {

                    }
                })
                .create(this,
                        photo, userName, content, 0
                )
                .hideRightBackIcon(true)
                .show();
    }

    /**
     * 按姓名或备注名查找联系人
     */
    public List<AddressBookEntity> searchContacts(String keyword) {
        // Returns null, not an empty list, when nothing matches or the list is empty;
        // showSearchResult treats that as no results. Matching is a case-sensitive substring test,
        // remark first and then username, and each contact is added at most once. For example the
        // keyword "an" with remark "Dan" and username "Anna" matches on the remark and is added
        // once. Each match is a new AddressBookEntity, so search rows are separate objects from
        // main-list rows.
        List<AddressBookEntity> data = null;
        List<AddressBookEntity> allContacts = addressBookAdapter.getDataSource();
        for (int i = 0; i < allContacts.size(); i++) {
            AddressBookEntity entity = new AddressBookEntity(allContacts.get(i));
            if (!TextUtils.isEmpty(entity.getRemark()) && entity.getRemark().contains(keyword)) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                data.add(entity);
            } else if (!TextUtils.isEmpty(entity.getUsername()) && entity.getUsername().contains(keyword)) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                data.add(entity);
            }
        }
        return data;
    }

    /**
     * Completes a card send into sessionId with the msgClear value given by the caller, sends any
     * non-empty leave message as text afterwards, and then closes the picker.
     */
    public void sendToFriend(int msgClear, String leaveMsg, AddressBookEntity entity) {
        if (sessionId.equals(getPresenter().getUid())) {
            MessageSender.sendCardMessage(sessionId, chatType, entity.getProfilePhoto(), entity.getUsername(),
                    entity.getFriendsUid(), entity.getAppcode(), leaveMsg, 5, TimeUtil.getCurrentMillis() + "", friendStatus, 0, 1, msgClear);
        } else {
            MessageSender.sendCardMessage(sessionId, chatType, entity.getProfilePhoto(), entity.getUsername(),
                    entity.getFriendsUid(), entity.getAppcode(), leaveMsg, 5, TimeUtil.getCurrentMillis() + "", friendStatus, 0, 1, msgClear);
        }
        if (!TextUtils.isEmpty(leaveMsg)) {
            MessageSender.sendTextMessage(sessionId, chatType, leaveMsg, "", friendStatus, TimeUtil.getCurrentMillis() + "", 0, 1, msgClear);
        }
        finish();
    }

    /**
     * Derives the letter-to-position map and the sidebar letters from the same list, so all three
     * stay in step when handed to updateAddressList.
     */
    public void loadAddressList(List<AddressBookEntity> entities) {
        Map<String, Integer> letterIndexMap = AddressBookUtils.buildLetterIndexMap(entities, 0);
        List<String> letterList = AddressBookUtils.getLetterList(entities);
        updateAddressList(entities, letterIndexMap, letterList);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initAddressView() {
        // The helper wraps the outer container, so pulling down past the list's top moves the
        // whole content area instead of only the list.
        touchHelper = RecyclerViewHelper.setUpOverScroll(contentContainer, 0);
        tvTitle.setText(title == null ? "" : title);
        // Types 1 and 7 confirm through the header button and types 2, 6 and 9 through the bottom
        // bar; all other types act on a single tap and need neither control.
        if (type == 1 || type == 7) {
            tvHeaderRight.setVisibility(View.VISIBLE);
            rlCompleteLayout.setVisibility(View.GONE);
        } else if (type == 2 || type == 6 || type == 9) {
            tvHeaderRight.setVisibility(View.GONE);
            rlCompleteLayout.setVisibility(View.VISIBLE);
        } else {
            tvHeaderRight.setVisibility(View.GONE);
            rlCompleteLayout.setVisibility(View.GONE);
        }
        // The adapter receives type, so rows can differ per mode; for type 6 it also receives the
        // selection cap below.
        addressBookAdapter = new FriendSelectAdapter2(activity,type );

        addressBookLayout.setLayoutManager(new LinearLayoutManager(activity));
        addressBookLayout.setAdapter(addressBookAdapter);
        if (type == 6) {
            addressBookAdapter.setMaxSelectCount(maxManagerCount);
        }
        // Routes each touch to one of two over-scroll handlers. If the list decor is not in state
        // 2, the container helper is already active (state 1), or the list cannot scroll further
        // up while the finger moves down, the container handles the touch. For example, at the top
        // with historical y 100 and current y 120 the difference is 20, which is greater than 0,
        // so the container takes it. Everything else goes to the list's own decor. Returning false
        // lets the RecyclerView still scroll normally.
        addressBookLayout.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (addressBookLayout.getIOverScrollDecor().getState() != 2) {
                    if (touchHelper.getState() == 1 ||
                            !addressBookLayout.getRecyclerView().canScrollVertically(-1) &&
                                    event.getAction() == MotionEvent.ACTION_MOVE &&
                                    event.getHistorySize() > 0 &&
                                    (event.getY() - event.getHistoricalY(0)) > 0) {
                        touchHelper.onTouch(v, event);
                        return false;
                    }
                }
                addressBookLayout.getIOverScrollDecor().onTouch(v, event);
                return false;
            }
        });
        // Types 3, 4, 5 and 10 act on one tap and never build a selection; every other type adds
        // or removes a copy in the strip and refreshes the confirm controls.
        addressBookAdapter.setOnSelectListener(new FriendSelectAdapter2.OnFriendSelectListener() {
            @Override
            public void onItemChecked(boolean isSelected, AddressBookEntity entity, int selectedPosition) {
                if (type == 3) {
                    handleFriendSelect(entity);
                } else if (type == 4) {
                    startTransfer(entity);
                } else if (type == 5) {
                    // Admin transfer first asks the presenter for the tapped person's details; any
                    // confirmation then comes back through showActionDialog.
                    getPresenter().getUserInfoData(entity);
                } else if (type == 10) {
                    // The display name prefers the remark and falls back to the username, the same
                    // rule the delete confirmation text uses.
                    ActivityRouter.with(SwitchFriendsActivity.this)
                            .putString("session_id", groupId)
                            .putString("sender_uid", entity.getFriendsUid())
                            .putString("username", !TextUtils.isEmpty(entity.getRemark()) ? entity.getRemark() : entity.getUsername())
                            .putString("profile_photo", entity.getProfilePhoto())
                            .to(FindChatGroupMembersActivity.class)
                            .start();
                } else {
                    if (selectedAdapter == null) {
                        initSelectedAdapter();
                    }
                    if (isSelected) {
                        // A copy is stored, so later changes to the strip entry do not alter the
                        // list row.
                        selectedAdapter.addElement(new AddressBookEntity(entity));
                    } else {
                        // Unchecking removes by uid, because the strip entry is a copy and is not
                        // the same object as the list row.
                        EntityPosition selectedMatch = findEntityPosition(selectedAdapter, entity.getFriendsUid());
                        if (selectedMatch != null) {
                            AddressBookEntity selectedRow = selectedMatch.entity;
                            selectedAdapter.removeElement(selectedRow);
                        }
                    }
                    if (selectedAdapter.getItemCount() > 0) {
                        recyclerView1.setVisibility(View.VISIBLE);
                        recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);

                        if (type == 1 || type == 7) {
                            tvHeaderRight.setSelected(true);
                        } else {
                            tvComplete.setText("完成(" + selectedAdapter.getItemCount() + ")");
                            tvComplete.setSelected(true);
                        }
                    } else {
                        recyclerView1.setVisibility(View.GONE);
                        if (type == 1 || type == 7) {
                            tvHeaderRight.setSelected(false);
                        } else {
                            tvComplete.setText("完成");
                            tvComplete.setSelected(false);
                        }
                    }
                    if (searchFocused || selectedAdapter.getItemCount() > 0) {
                        ivSearchIcon.setVisibility(View.GONE);
                    } else {
                        ivSearchIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Linear scan of the presenter's group blacklist by uid; a null or empty blacklist
            // means nobody is blocked.
            @Override
            public boolean isBlocked(String uid) {
                List<GroupBlacklistBean.GroupBlacklistInfo> blacklists = getPresenter().getBlacklistInfos();
                if (blacklists != null && blacklists.size() > 0) {
                    for (int j = 0; j < blacklists.size(); j++) {
                        if (TextUtils.equals(uid, blacklists.get(j).getUid())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // The search overlay covers the list, so its touches are forwarded through onTouch to the
        // container helper.
        rlSearchResultLayout.setOnTouchListener(this);
    }

    /**
     * false shows only the empty-list tip and hides the list, the strip row and both confirm
     * controls; true restores the same per-type visibility that initAddressView sets.
     */
    public void showContent(boolean isDisplay) {
        if (isDisplay) {
            addressBookLayout.setVisibility(View.VISIBLE);
            rlSelectLayout.setVisibility(View.VISIBLE);
            if (type == 1 || type == 7) {
                tvHeaderRight.setVisibility(View.VISIBLE);
                rlCompleteLayout.setVisibility(View.GONE);
            } else if (type == 2 || type == 6 || type == 9) {
                tvHeaderRight.setVisibility(View.GONE);
                rlCompleteLayout.setVisibility(View.VISIBLE);
            } else {
                tvHeaderRight.setVisibility(View.GONE);
                rlCompleteLayout.setVisibility(View.GONE);
            }
            tvListNullTip.setVisibility(View.GONE);
        } else {
            addressBookLayout.setVisibility(View.GONE);
            rlSelectLayout.setVisibility(View.GONE);
            tvHeaderRight.setVisibility(View.GONE);
            rlCompleteLayout.setVisibility(View.GONE);
            tvListNullTip.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showSearchResult(List<AddressBookEntity> data) {
        if (data != null && data.size() > 0) {
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.VISIBLE);
            tvSearchResuleTip.setVisibility(View.GONE);

            // The adapter, its touch routing and its listener are set up once and reused for later
            // searches; later calls only replace the data.
            if (searchAdapter == null) {
                searchAdapter = new FriendSelectAdapter2(this, type);
                recyclerView2.setLayoutManager(new LinearLayoutManager(this));
                recyclerView2.setAdapter(searchAdapter);

                // The search list gets its own over-scroll helper, separate from touchHelper on
                // the container.
                ScrollTouchListener recyclerView2Helper = RecyclerViewHelper.setUpOverScroll(recyclerView2, 0);
                recyclerView2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Same rule as the main list: while the container helper is active, or the
                        // list is at its top with the finger moving down, the container takes the
                        // touch; in every other case, including this list's helper being in state
                        // 2, the list's own helper handles it.
                        if (recyclerView2Helper.getState() != 2 && (touchHelper.getState() == 1 ||
                                !recyclerView2.canScrollVertically(-1) &&
                                        event.getAction() == MotionEvent.ACTION_MOVE &&
                                        event.getHistorySize() > 0 &&
                                        (event.getY() - event.getHistoricalY(0)) > 0)) {
                            touchHelper.onTouch(v, event);
                        } else {
                            recyclerView2Helper.onTouch(v, event);
                        }
                        return false;
                    }
                });

                // Same modes as the main listener, but a multi-select tap here also mirrors the
                // checked state onto the main-list row and then clears the search box.
                searchAdapter.setOnSelectListener(new FriendSelectAdapter2.OnFriendSelectListener() {
                    @Override
                    public void onItemChecked(boolean isSelected, AddressBookEntity entity, int selectedPosition) {
                        if (type == 3) {
                            handleFriendSelect(entity);
                        } else if (type == 4) {
                            startTransfer(entity);
                        } else if (type == 5) {
                            getPresenter().getUserInfoData(entity);
                        } else if (type == 10) {
                            ActivityRouter.with(SwitchFriendsActivity.this)
                                    .putString("session_id", groupId)
                                    .putString("sender_uid", entity.getFriendsUid())
                                    .putString("username", !TextUtils.isEmpty(entity.getRemark()) ? entity.getRemark() : entity.getUsername())
                                    .putString("profile_photo", entity.getProfilePhoto())
                                    .to(FindChatGroupMembersActivity.class)
                                    .start();
                        } else {
                            if (selectedAdapter == null) {
                                initSelectedAdapter();
                            }
                            // Search rows are copies made by searchContacts, so the main-list row
                            // is found by uid and updated, keeping the two lists consistent after
                            // the overlay closes.
                            EntityPosition listMatch = findEntityPosition(addressBookAdapter, entity.getFriendsUid());
                            if (listMatch != null) {
                                AddressBookEntity listRow = listMatch.entity;
                                listRow.setCheckedState(isSelected);
                                addressBookAdapter.updateElement(listRow, listMatch.position);
                            }
                            if (isSelected) {
                                selectedAdapter.addElement(new AddressBookEntity(entity));
                            } else {
                                EntityPosition selectedMatch = findEntityPosition(selectedAdapter, entity.getFriendsUid());
                                if (selectedMatch != null) {
                                    AddressBookEntity selectedRow = selectedMatch.entity;
                                    selectedAdapter.removeElement(selectedRow);
                                }
                            }

                            if (selectedAdapter.getItemCount() > 0) {
                                recyclerView1.setVisibility(View.VISIBLE);
                                recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                                if (type == 1 || type == 7) {
                                    tvHeaderRight.setSelected(true);
                                } else {
                                    tvComplete.setText("完成(" + selectedAdapter.getItemCount() + ")");
                                    tvComplete.setSelected(true);
                                }
                            } else {
                                recyclerView1.setVisibility(View.GONE);
                                if (type == 1 || type == 7) {
                                    tvHeaderRight.setSelected(false);
                                } else {
                                    tvComplete.setText("完成");
                                    tvComplete.setSelected(false);
                                }
                            }
                            if (searchFocused || selectedAdapter.getItemCount() > 0) {
                                ivSearchIcon.setVisibility(View.GONE);
                            } else {
                                ivSearchIcon.setVisibility(View.VISIBLE);
                            }
                            // Clearing the text makes afterTextChanged see length 0 and hide the
                            // overlay, so each pick from search returns to the full list.
                            appCompatEditText.setText("");
                        }
                    }

                    @Override
                    public boolean isBlocked(String uid) {
                        List<GroupBlacklistBean.GroupBlacklistInfo> blacklists = getPresenter().getBlacklistInfos();
                        if (blacklists != null && blacklists.size() > 0) {
                            for (int j = 0; j < blacklists.size(); j++) {
                                if (TextUtils.equals(uid, blacklists.get(j).getUid())) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }
            // Orders by sortIndex when both sides have one; if either is null, it falls back to
            // comparing first letters, for example two rows without sortIndex starting "B" and "A"
            // put "A" first.
            Collections.sort(data, new Comparator<AddressBookEntity>() {
                @Override
                public int compare(AddressBookEntity o1, AddressBookEntity o2) {
                    if (o1.getSortIndex() == null || o2.getSortIndex() == null) {
                        return o1.getFirstLetter().compareTo(o2.getFirstLetter());
                    }
                    return o1.getSortIndex().compareTo(o2.getSortIndex());
                }
            });
            AddressBookUtils.updateShowFuLayout(data);
            searchAdapter.setData(data);
        } else {
            // The overlay stays visible with the tip, so the list below stays covered until the
            // text is cleared.
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            tvSearchResuleTip.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the entity's relation type so that the share dialog's onSend can gate on it.
     */
    public void setRelationType(AddressBookEntity entity) {
        relationType = entity.getRelationTypes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_friends;
    }

    @Override
    public SwitchFriendsPresent createPresenter() {
        return new SwitchFriendsPresent();
    }

    /**
     * 显示等待框
     */
    public void showLoading(final String msg) {
        // The builder is created once, so a msg given on a later call does not change the text
        // that is shown.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog.Builder()
                            .setMessage(msg)
                            .setTranslucent(false)
                            .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_131))
                            .create(SwitchFriendsActivity.this);
                }
                loadingDialog.show();
            }
        });
    }

    /**
     * Acts only in type 5: sure with actionType 1 transfers group admin to userInfo, and cancel
     * with actionType 2 closes the picker. Other type and action combinations do nothing in these
     * callbacks.
     */
    public void showActionDialog(String content, String negativeText, String positiveText, final AddressBookEntity userInfo, final int actionType) {
        ConfirmBaseDialog confirmDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                if (type == 5 && actionType == 1) {
                    getPresenter().groupChatAdminMakeOver(groupId,  userInfo.getFriendsUid());

                }
            }

            @Override
            public void onCancelClick(View v) {
                if (type == 5 && actionType == 2) {
                    finish();
                }
            }
        });
        confirmDialog.setContent(content, getResources().getColor(R.color.black));
        confirmDialog.setCancelButton(negativeText, getResources().getColor(R.color.black));
        confirmDialog.setSureButton(positiveText, getResources().getColor(R.color.black));
        confirmDialog.show();

    }

    /**
     * In type 1 sure deletes the listed members and passes the checkbox state; in type 7 it
     * deletes the listed administrators. The checkbox is shown only for type 1.
     */
    public void showDeleteDialog(String content, String negativeText, String positiveText, final List<AddressBookEntity> deleteList) {
        deleteDialog = new AdminConfirmDialog(activity, new AdminConfirmDialog.ConfirmListener() {
            @Override
            public void onSure(View v) {
                if (type == 1) {
                    getPresenter().deleteGroupChatMember(deleteList, groupId, deleteDialog.isChecked());

                } else if (type == 7) {
                    getPresenter().deleteGroupAdministrators(deleteList, groupId);
                }
            }

            @Override
            public void onCancel(View v) {
            }

            @Override
            public void onBackPressed() {

            }
        });
        deleteDialog.setContentText(content, getResources().getColor(R.color.black));
        deleteDialog.setCancelText(negativeText, getResources().getColor(R.color.black));
        deleteDialog.setSureText(positiveText, getResources().getColor(R.color.light_red));
        if (type == 1) {
            deleteDialog.setCheckBoxVisibility(View.VISIBLE);
        } else {
            deleteDialog.setCheckBoxVisibility(View.GONE);
        }
        deleteDialog.show();

    }


    /**
     * Replaces the main list, its letter-to-position index and the sidebar letters together; the
     * adapter must already exist, so initAddressView has to have run.
     */
    public void updateAddressList(List<AddressBookEntity> entities, Map<String, Integer> letterIndexMap, List<String> letterList) {
        addressBookAdapter.setData(entities);
        addressBookAdapter.setIndexMap(letterIndexMap);
        addressBookLayout.setSideBarData(letterList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Types 1 to 3 read from the extras bundle directly, while later types use the Intent
        // getters, which read the same extras; a missing bundle leaves type at 0.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            if (type == 1) {
                title = bundle.getString("title");
                this.groupId = bundle.getString("groupId");
                this.data = bundle.getString("data");
            } else if (type == 2) {
                title = bundle.getString("title");
                this.groupId = bundle.getString("groupId");
                this.data = bundle.getString("data");
            } else if (type == 3) {
                title = bundle.getString("title");
                fromType = bundle.getInt("from");
                if (fromType == 2) {
                    this.cardName = bundle.getString("CardName");
                    this.cardId = bundle.getString("CardId");
                    this.cardCode = bundle.getString("CardCode");
                    this.cardHeader = bundle.getString("CardHeader");
                } else if (fromType == 1) {
                    this.sessionId = bundle.getString("sessionId");
                    this.chatName = bundle.getString("chatName");
                    this.chatHeader = bundle.getString("chatHeader");
                    // Defaults keep chatType at 1 and friendStatus at 0 when the caller omits
                    // them.
                    this.chatType = bundle.getInt("chatType", 1);
                    this.friendStatus = bundle.getInt("friendStatus", 0);
                }
            } else if (type == 4) {

                title = bundle.getString("title");
                chatType = intent.getIntExtra("chat_type", 1);
                groupId = intent.getStringExtra("chat_id");
                chatLevel = intent.getIntExtra("chat_level", 0);
                restrictionType = intent.getStringExtra("restrictionType");
                LogUtils.log("talk", "选择转账对象 群ID ：" + groupId + ",==转账类型==" + restrictionType);

            } else if (type == 5) {
                title = bundle.getString("title");
                this.groupId = intent.getStringExtra("chat_id");
            } else if (type == 6) {
                title = bundle.getString("title");
                this.groupId = intent.getStringExtra("group_id");
                // Caps admin selection at 8 when the caller gives no limit.
                this.maxManagerCount = intent.getIntExtra("max_manager_count", 8);
            } else if (type == 7) {
                title = bundle.getString("title");
                this.groupId = intent.getStringExtra("group_id");
                this.data = intent.getStringExtra("data");
            } else if (type == 8) {
                title = bundle.getString("title");
                chatType = intent.getIntExtra("chat_type", 1);
                groupId = intent.getStringExtra("chat_id");
                chatLevel = intent.getIntExtra("chat_level", 0);
                restrictionType = intent.getStringExtra("restrictionType");
                LogUtils.log("talk", "选择转账对象 群ID ：" + groupId + ",==转账类型==" + restrictionType);

            } else if (type == 9) {
                title = bundle.getString("title");
                this.groupId = intent.getStringExtra("groupId");
                this.data = bundle.getString("data");
            } else if (type == 10) {
                title = bundle.getString("title");
                this.groupId = intent.getStringExtra("groupId");
            }
        }


        // Must run before the listeners and the presenter loads below, because they use
        // addressBookAdapter and touchHelper.
        initAddressView();
        appCompatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SwitchFriendsActivity.this.searchFocused = hasFocus;
                if (hasFocus || (selectedAdapter != null && selectedAdapter.getItemCount() > 0)) {
                    ivSearchIcon.setVisibility(View.GONE);
                } else {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only the search IME action is consumed; an empty or whitespace-only key is consumed
        // without searching.
        appCompatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        List<AddressBookEntity> data = searchContacts(key);
                        showSearchResult(data);
                    }
                    return true;
                }

                return false;
            }
        });
        // Searches live on every change; clearing the box hides the overlay, while whitespace-only
        // text leaves the overlay as it was.
        appCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    rlSearchResultLayout.setVisibility(View.GONE);
                } else {
                    String key = s.toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        List<AddressBookEntity> data = searchContacts(key);
                        showSearchResult(data);
                    }
                }
            }
        });

        // Each mode loads its own source: members from the passed data, address-book contacts, or
        // group members. Type 2 also fetches the blacklist that isBlocked reads.
        if (type == 1) { //删除群成员
            getPresenter().formatData(data);
        } else if (type == 2) {//添加群成员 从通讯录
            getPresenter().loadDBBooksData(data);
            getPresenter().getGroupBlacklist(groupId);
        } else if (type == 3) {  //转发
            getPresenter().loadDBBooksData("");
        } else if (type == 4) { //转账 加载群成员
            getPresenter().loadGroupChatMember(groupId);
        } else if (type == 5) { //转让 加载群成员
            getPresenter().loadGroupChatMember(groupId);
        } else if (type == 6) { //添加群管理员 从群成员
            getPresenter().loadGroupChatMember(groupId, type, "");
        } else if (type == 7) {//删除群管理员
            getPresenter().formatGroupAdministratorsData(data);
        } else if (type == 9) {//添加群红包发放人员
            getPresenter().loadGroupChatMember(groupId, type, data);
        } else if (type == 10) {
            getPresenter().loadGroupChatMember(groupId, type, "");
        }

    }

    @OnClick
    public void click(View view) {
        switch (view.getId()) {
            case com.iBookStar.R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                // With nothing selected the complete button does nothing; otherwise the whole
                // strip list goes to the presenter call for the mode.
                if (selectedAdapter == null || selectedAdapter.getItemCount() == 0) {
                    return;
                }

                if (type == 2) {
                    List<AddressBookEntity> dataList = selectedAdapter.getDataSource();
                    getPresenter().addGroupChatMember(dataList, groupId);
                } else if (type == 6) {
                    List<AddressBookEntity> dataList = selectedAdapter.getDataSource();
                    getPresenter().addGroupAdministrators(groupId, dataList);
                } else if (type == 9) {
                    List<AddressBookEntity> dataList = selectedAdapter.getDataSource();
                    getPresenter().addGroupRedPacketPeople(groupId, dataList);
                }
                break;
            case R.id.tv_header_right:
                // Nothing happens until a selection has been made at least once, because the strip
                // adapter does not exist before that.
                if (selectedAdapter == null) {
                    return;
                }
                // Builds the member confirmation text. At most three names are quoted, and "等" is
                // added when there are more, followed by the total. For example five picks A to E
                // give “A”，“B”，“C”等5个用户吗？, and two picks give “A”，“B”2个用户吗？.
                if (type == 1) {
                    List<AddressBookEntity> items = selectedAdapter.getDataSource();
                    StringBuilder content = new StringBuilder();
                    content.append("你确定要删除群成员");
                    for (int i = 0; i < items.size(); i++) {
                        AddressBookEntity entity = items.get(i);
                        String name = TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark();
                        content.append("“").append(name).append("”");
                        // The loop stops after the third name (i == 2) or after the last one, so
                        // no trailing separator is added.
                        if (i == 2 || i == items.size() - 1) {
                            break;
                        }
                        content.append("，");
                    }
                    if (items.size() > 3) {
                        content.append("等");
                    }
                    content.append(items.size()).append("个用户吗？");
                    showDeleteDialog(content.toString(), "取消", "确定", items);
                } else if (type == 7) {
                    List<AddressBookEntity> items = selectedAdapter.getDataSource();
                    StringBuilder content = new StringBuilder();
                    content.append("你确定要删除群管理员");
                    for (int i = 0; i < items.size(); i++) {
                        AddressBookEntity entity = items.get(i);
                        String name = TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark();
                        content.append("“").append(name).append("”");
                        if (i == items.size() - 1)
                            break;
                        content.append("，");
                    }
                    content.append("吗？");
                    showDeleteDialog(content.toString(), "取消", "确定", items);
                }
                break;
        }
    }

    /**
     * Receives touches from the search overlay and feeds them to the container helper; returning
     * false lets the overlay's children still get the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchHelper.onTouch(v, event);
        return false;
    }

    public void closeActivity() {
        finish();
    }

    /**
     * The local broadcast carries the groupId so that listeners for that action can refresh the
     * group, then the picker closes.
     */
    public void transferSuccess(String groupId) {
        showToast(this, "转让成功");
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
        finish();
    }

    /**
     * Posted like showLoading, so a dismiss queued after a show on the main thread runs after it;
     * it does nothing if no dialog was ever built.
     */
    public void dismissLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
            }
        });
    }

    public void exitActivity() {
        finish();
    }

    /**
     * Hands the chat context and the picked member to the transfer screen and finishes, so the
     * picker is not left on the back stack.
     */
    public void startTransfer(AddressBookEntity entity) {

        ActivityRouter.with(this)
                .to(SendTransferActivity.class)
                .putInt("chat_type", chatType)
                .putString("group_id", groupId)
                .putString("chat_id", entity.getFriendsUid())
                .putString("chat_name", entity.getUsername())
                .putString("chat_photo", entity.getProfilePhoto())
                .putInt("chat_level", chatLevel)
                .putString("restrictionType", restrictionType)
                .start();
        finish();
    }

    /**
     * fromType 2 refuses relation types 1 and 2 with a warning; otherwise the dialog shows the
     * friend with the card name. fromType 1 shows the source chat with the friend's name as the
     * content. Any other fromType shows nothing.
     */
    public void handleFriendSelect(AddressBookEntity entity) {
        if (fromType == 2) {
            if (entity.getRelationTypes() == 1 || entity.getRelationTypes() == 2) {
                ToastUtils.showWarning(activity, "好友关系异常，暂不能发送消息");

            } else {
                showSendDialog(entity, entity.getProfilePhoto(), entity.getUsername(), cardName);
            }

        } else if (fromType == 1) {
            showSendDialog(entity, chatHeader, chatName, entity.getUsername());
        }
    }

    /**
     * Pairs a matched row with its adapter position so that callers can both change it and call
     * updateElement at that index.
     */
    static final class EntityPosition {
        public AddressBookEntity entity;
        public int position;
    }

    /**
     * Linear scan for the first row whose friend uid equals uid; returns null when none matches.
     * uid must not be null, because equals is called on it.
     */
    public <T, F extends RecyclerView.ViewHolder> EntityPosition findEntityPosition(BaseListAdapter<AddressBookEntity, F> adapter, String uid) {
        List<AddressBookEntity> entities = adapter.getDataSource();
        for (int position = 0; position < entities.size(); position++) {
            AddressBookEntity entity = entities.get(position);
            if (uid.equals(entity.getFriendsUid())) {
                EntityPosition ep = new EntityPosition();
                ep.entity = entity;
                ep.position = position;
                return ep;
            }
        }
        return null;
    }
}
