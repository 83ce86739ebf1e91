/*
 * Lets the user pick contacts from an indexed address book or from a search of it, and keeps a
 * horizontal row of picked contacts and the "完成(n)" button in step with both lists. Three adapters
 * share the selection state and are matched by friendsUid through findEntryByUid: addressAdapter
 * holds the main list, searchAdapter is built on the first non-empty search, and selectedAdapter
 * is built on the first pick. initData must run first, because initContactListAndSearch creates
 * addressAdapter and touchHandler, which every later handler uses. Pressing complete opens a
 * one-to-one chat for a single pick. For several picks it builds a group avatar through
 * GroupAvatarLoader, AvatarLoadCallback and AvatarUploadTask. createGroup forwards the resulting
 * photo to the presenter, and onCreateGroupSuccess opens the new group chat and closes this
 * screen.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iBookStar.R;
import com.belvelor.XActivity;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.addressbook.adapter.AddressBookActions;
import com.belvelor.android.us.addressbook.adapter.GroupSelectAdapter;
import com.belvelor.android.us.addressbook.bean.NewGroupChatBean;
import com.belvelor.android.us.addressbook.present.NewGroupChatPresent;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.adapter.GroupAvatarLoader;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.MaxLimitRecyclerView;
import com.belvelor.android.us.widget.addressbook.AddressBookLayout;
import com.belvelor.android.ui.widget.LoadingDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 新建群聊页面
 */
public class NewGroupChatActivity extends XActivity<NewGroupChatPresent> implements View.OnTouchListener {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.appCompatEditText)
    public AppCompatEditText appCompatEditText;
    @BindView(R.id.ivSearchIcon)
    public ImageView ivSearchIcon;

    @BindView(cn.com.talktous.R.id.rl_switch_group_chat)
    public RelativeLayout rlSwitchGroupChat;

    @BindView(R.id.line1)
    View line1;

    @BindView(R.id.addressBookLayout)
    public AddressBookLayout addressBookLayout;

    @BindView(R.id.tv_list_null_tip)
    TextView tvListNullTip;

    @BindView(R.id.rlSelectLayout)
    RelativeLayout rlSelectLayout;
    @BindView(R.id.recyclerView1)
    public MaxLimitRecyclerView recyclerView1;
    @BindView(cn.com.talktous.R.id.tv_complete)
    public TextView tvComplete;

    @BindView(R.id.rlSearchResultLayout)
    public RelativeLayout rlSearchResultLayout;
    @BindView(R.id.recyclerView2)
    public RecyclerView recyclerView2;
    @BindView(R.id.tv_search_resule_tip)
    public TextView tvSearchResuleTip;

    @BindView(R.id.user_avatar)
    FrameLayout userAvatar;

    /**
     * Main contact list. Its entities are the ones whose checked flag the selected row and the
     * search list write back to.
     */
    private AddressBookActions addressAdapter;
    /**
     * Null until showSearchResults first gets a non-empty list. It holds the copies made by
     * searchContacts, not the main-list objects.
     */
    private AddressBookActions searchAdapter;

    /**
     * Created lazily by initSelectedList on the first pick. It holds copies of the picked
     * entities, so lookups into it go by friendsUid.
     */
    private GroupSelectAdapter selectedAdapter;

    /**
     * The "data" intent extra, passed unchanged to loadDBBooksData.
     */
    private String groupData;
    /**
     * Built once by showCreatingDialog and reused afterwards. It is only touched from runnables
     * posted to mainHandler.
     */
    private LoadingDialog.Builder creatingDialog;

    @BindView(R.id.rl_completeLayout)
    RelativeLayout rlCompleteLayout;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    /**
     * Over-scroll listener for contentContainer. The activity's onTouch and both list touch
     * listeners forward to it, so none of them may run before initContactListAndSearch sets it.
     */
    private ScrollTouchListener touchHandler;

    /**
     * Tracks whether the search box has focus. The search icon shows only when it is unfocused and
     * no contact is selected.
     */
    private boolean searchFocused = false;
    /**
     * When true, the switch-to-my-groups row and its divider are hidden and no network group
     * request is made.
     */
    private boolean hideGroupSelect = false;


    /**
     * Bound to the main looper so that the dialog show and dismiss methods can be called from any
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return cn.com.talktous.R.layout.activity_new_group_chat;
    }

    @Override
    public NewGroupChatPresent createPresenter() {
        return new NewGroupChatPresent();
    }
    /**
     * 截取控件成为bitmap
     *
     * @param v 你想截取的控件
     * @return bitmap
     */
    final Bitmap captureView(View v) {
        v.clearFocus();//这里只能清除一个view的焦点，不能泛指
        v.setPressed(false);
        // The view's cache flag and cache background color are saved here so that they can be put
        // back after the copy is taken.
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        // A cache built with a nonzero background is stale after the color change, so it is
        // dropped to force a rebuild.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        // If no drawing cache could be built, the caller receives null instead of a bitmap.
        if (cacheBitmap == null) {
            return null;
        }
        // A copy is taken because the cache bitmap belongs to the view and is released by
        // destroyDrawingCache on the next line.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    private void initSelectedList() {
        selectedAdapter = new GroupSelectAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setAdapter(selectedAdapter);

        // Removing an item from the selected row unchecks the matching contact in the main list
        // and, if one exists, in the search list, all matched by friendsUid. It then removes the
        // item from the selected row and resyncs the header.
        selectedAdapter.setRecItemClick(new cn.droidlover.xrecyclerview.RecyclerItemCallback<AddressBookEntity, GroupSelectAdapter.SelectedViewHolder>() {
            @Override
            public void onItemClick(int position, AddressBookEntity data, int subPosition, GroupSelectAdapter.SelectedViewHolder holder) {
                EntryMatch match = findEntryByUid(addressAdapter, data.getFriendsUid());
                if (match != null) {
                    AddressBookEntity entity = match.entity;
                    int adapterIndex = match.index;
                    entity.setCheckedState(false);
                    addressAdapter.updateElement(entity, adapterIndex);
                }
                if (searchAdapter != null) {
                    EntryMatch searchMatch = findEntryByUid(searchAdapter, data.getFriendsUid());
                    if (searchMatch != null) {
                        AddressBookEntity entity = searchMatch.entity;
                        int searchIndex = searchMatch.index;
                        entity.setCheckedState(false);
                        searchAdapter.updateElement(entity, searchIndex);
                    }
                }
                selectedAdapter.removeElement(data);
                // Header sync. With 3 picks the row shows and scrolls to index 2, and the button
                // reads "完成(3)" in selected state. With 0 picks the row is hidden and the button
                // reads plain "完成".
                if (selectedAdapter.getItemCount() > 0) {
                    recyclerView1.setVisibility(View.VISIBLE);
                    recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                    tvComplete.setText("完成(" + selectedAdapter.getItemCount() + ")");
                    tvComplete.setSelected(true);
                } else {
                    recyclerView1.setVisibility(View.GONE);
                    tvComplete.setText("完成");
                    tvComplete.setSelected(false);
                }

                // The search icon shows only when the box is unfocused and nothing is picked. The
                // same rule appears in updateSelection, the focus listener and the search check
                // listener.
                if (!searchFocused && selectedAdapter.getItemCount() <= 0) {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    ivSearchIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called for check changes in the main list and by restoreCheckedState. A check adds a fresh
     * copy, so the selected row never shares objects with the main list. An uncheck removes the
     * first selected entry with the same friendsUid and does nothing if there is none.
     */
    private void updateSelection(boolean isChecked, AddressBookEntity entity, int position) {
        if (selectedAdapter == null) {
            initSelectedList();
        }

        if (isChecked) {
            selectedAdapter.addElement(new AddressBookEntity(entity));
        } else {
            EntryMatch match = findEntryByUid(selectedAdapter, entity.getFriendsUid());
            if (match != null) {
                AddressBookEntity selectedEntity = match.entity;
                selectedAdapter.removeElement(selectedEntity);
            }
        }
        if (selectedAdapter.getItemCount() > 0) {
            recyclerView1.setVisibility(View.VISIBLE);
            recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
            tvComplete.setText("完成(" + selectedAdapter.getItemCount() + ")");
            tvComplete.setSelected(true);
        } else {
            recyclerView1.setVisibility(View.GONE);
            tvComplete.setText("完成");
            tvComplete.setSelected(false);
        }
        if (!searchFocused && selectedAdapter.getItemCount() <= 0) {
            ivSearchIcon.setVisibility(View.VISIBLE);
        } else {
            ivSearchIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both extras are optional. With no extras, groupData stays null and hideGroupSelect stays
        // false.
        if (getIntent().getExtras() != null) {
            groupData = getIntent().getExtras().getString("data");
            hideGroupSelect = getIntent().getExtras().getBoolean("hideGroupSelect", false);
        }
        // This call must come before any data load, so that addressAdapter exists when contacts
        // arrive.
        initContactListAndSearch();
        // Both branches load the contacts from the database. Only the else branch also requests
        // the user's group chats.
        if (hideGroupSelect) {
            //隐藏群聊选择 直接加载联系人
            getPresenter().loadDBBooksData(groupData);
            setSwitchVisible(false);
        } else {
            getPresenter().loadDBBooksData(groupData);
            //请求群聊
            getPresenter().loadNetAllGroupChat();
        }
    }

    /**
     * 关闭头像创建弹出Dialog
     */
    public void dismissCreatingDialog() {
        // Posted to the main thread, so it can be called from any thread. It does nothing if the
        // dialog was never built.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (creatingDialog != null) {
                    creatingDialog.dismissDialog();
                }
            }
        });
    }


    @OnClick({cn.com.talktous.R.id.rl_switch_group_chat, R.id.iv_back, cn.com.talktous.R.id.tv_complete})
    public void click(View view) {
        switch (view.getId()) {
            case cn.com.talktous.R.id.rl_switch_group_chat:
                //切换到筛选我的群聊
                ActivityRouter.newIntent(this.activity).to(MyGroupChatActivity.class).putInt("type", 2).launch();
                break;
            case R.id.iv_back:
                finish();
                break;
            case cn.com.talktous.R.id.tv_complete://完成 创建群聊
                // A null selectedAdapter means nothing was ever picked, so the complete button
                // does nothing.
                if (selectedAdapter != null) {
                    List<AddressBookEntity> beans = selectedAdapter.getDataSource();
                    // Exactly one pick opens a chat of type 1 with that friend. The title is the
                    // remark when it is non-empty, otherwise the username.
                    if (beans.size() == 1 && beans.get(0) != null) {
                        //直接跳转聊天界面
                        ActivityRouter.newIntent(this.activity).putInt("chatType", 1)
                                .putString("chatId", beans.get(0).getFriendsUid())
                                .putString("chatTitle", !TextUtils.isEmpty(beans.get(0).getRemark()) ? beans.get(0).getRemark() : beans.get(0).getUsername())
                                .putString("chatPhoto", beans.get(0).getProfilePhoto())
                                .to(ChatActivity.class)
                                .launch();
                    } else if (TimeUtil.isTapAllowed() && beans.size() > 1) {
                        createGroupAvatar(beans, this, userAvatar);
                    }
                }
                break;
        }
    }

    /**
     * 联系人数据
     */
    static final class EntryMatch {
        /**
         * The found entity together with its index in the adapter's data source, which
         * updateElement needs.
         */
        public AddressBookEntity entity;
        public int index;
    }

    /**
     * 获取联系人数据
     */
    public <T, F extends RecyclerView.ViewHolder> EntryMatch findEntryByUid(BaseListAdapter<AddressBookEntity, F> adpter, String uid) {
        // Linear scan that returns the first entry whose friendsUid equals uid, or null when none
        // matches. Because uid.equals is called, uid must not be null, but an entry's friendsUid
        // may be.
        List<AddressBookEntity> list = adpter.getDataSource();
        for (int j = 0; j < list.size(); j++) {
            AddressBookEntity bean = list.get(j);
            if (uid.equals(bean.getFriendsUid())) {
                EntryMatch finde = new EntryMatch();
                finde.entity = bean;
                finde.index = j;
                return finde;
            }
        }

        return null;
    }

    /**
     * A case-sensitive substring match, checked first on remark and then on username. The else-if
     * adds each contact at most once. For example, "nn" matches remark "Anna", and matches
     * username "anna" only when the remark is empty or lacks "nn". Matches are copies, and the
     * method returns null rather than an empty list when nothing matches.
     */
    public List<AddressBookEntity> searchContacts(String search) {
        List<AddressBookEntity> list = addressAdapter.getDataSource();
        List<AddressBookEntity> addressBookEntities = null;
        for (int i = 0; i < list.size(); i++) {
            AddressBookEntity bean = new AddressBookEntity(list.get(i));
            if (!TextUtils.isEmpty(bean.getRemark()) && bean.getRemark().contains(search)) {
                if (addressBookEntities == null) {
                    addressBookEntities = new ArrayList<>();
                }
                addressBookEntities.add(bean);
            } else if (!TextUtils.isEmpty(bean.getUsername()) && bean.getUsername().contains(search)) {
                if (addressBookEntities == null) {
                    addressBookEntities = new ArrayList<>();
                }
                addressBookEntities.add(bean);
            }
        }
        return addressBookEntities;
    }

    public void restoreCheckedState(List<AddressBookEntity> mAddressBookEntityList) {
        // The letter index map and sidebar letters are rebuilt from the same list before the
        // list's checked state is replayed.
        refreshAddressBook(mAddressBookEntityList, AddressBookUtils.buildLetterIndexMap(mAddressBookEntityList, 0), AddressBookUtils.getLetterList(mAddressBookEntityList));
        // Each entity already flagged as checked is replayed into the selected row in list order.
        // If entries 1 and 4 are checked, that gives two adds and "完成(2)".
        for (int i = 0; i < mAddressBookEntityList.size(); i++) {
            AddressBookEntity bean = mAddressBookEntityList.get(i);
            if (bean.isCheckedState()) {
                updateSelection(true, bean, i);
            }
        }
    }


    /**
     * 创建群聊
     */
    public void createGroup(List<AddressBookEntity> dataList, String groupPhoto) {

        Logger.debug("群头像", groupPhoto);
        //获取到群聊头像开始创建群聊
        getPresenter().createGroupChat(dataList, groupPhoto);


    }

    @SuppressLint("ClickableViewAccessibility")
    public void initContactListAndSearch() {
        // Pull-down over-scroll for the whole content area, shared by both list touch listeners
        // and the activity's onTouch.
        touchHandler = RecyclerViewHelper.setUpOverScroll(contentContainer, 0);

        addressAdapter = new AddressBookActions(this.activity);
        addressBookLayout.setLayoutManager(new LinearLayoutManager(this.activity));
        addressBookLayout.setAdapter(addressAdapter);
        addressBookLayout.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If the list's own decor is not in state 2, the event goes to the container
                // handler in two cases: the handler is already in state 1, or the list is at its
                // top and the finger moves down. A move from y 300 to 320 gives 20 > 0. Any other
                // event goes to the list's decor. Returning false lets the RecyclerView still
                // scroll normally.
                if (addressBookLayout.getIOverScrollDecor().getCurrentState() != 2) {
                    if (touchHandler.getCurrentState() == 1 || !addressBookLayout
                            .getRecyclerView().canScrollVertically(-1) && event
                            .getAction() == MotionEvent.ACTION_MOVE && event
                            .getHistorySize() > 0 && (event.getY() - event.getHistoricalY(0)) > 0) {
                        touchHandler.onTouch(v, event);
                        return false;
                    }
                }
                addressBookLayout.getIOverScrollDecor().onTouch(v, event);
                return false;
            }
        });
        // Check changes in the main list only update the selected row, because the entity already
        // carries its new state.
        addressAdapter.setOnItemCheckedListener(new AddressBookActions.AddressBookClickListener() {
            @Override
            public void onItemChecked(boolean isChecked, AddressBookEntity bean, int position) {
                updateSelection(isChecked, bean, position);
            }
        });

        appCompatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchFocused = hasFocus;
                if (!hasFocus && (selectedAdapter == null || selectedAdapter.getItemCount() <= 0)) {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    ivSearchIcon.setVisibility(View.GONE);
                }
            }
        });
        // The search key runs a search on the trimmed text. The action is consumed even when the
        // text is empty, and other actions fall through as unhandled.
        appCompatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String key = v.getText().toString().trim();
                        if (!TextUtils.isEmpty(key)) {//搜索
                            List<AddressBookEntity> searchList = searchContacts(key);
                            showSearchResults(searchList);
                        }
                        return true;
                }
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
                // Empty text hides the result panel. Whitespace-only text leaves the panel as it
                // was. The setText("") in the search check listener reaches this branch, which is
                // what closes the panel after a pick.
                if (s.length() == 0) {
                    rlSearchResultLayout.setVisibility(View.GONE);
                } else {
                    String key = s.toString().trim();
                    if (!TextUtils.isEmpty(key)) {//搜索
                        List<AddressBookEntity> searchList = searchContacts(key);
                        showSearchResults(searchList);
                    }
                }
            }
        });

        // Touches on the switch row and the result panel reach touchHandler through the activity's
        // onTouch.
        rlSwitchGroupChat.setOnTouchListener(this);
        rlSearchResultLayout.setOnTouchListener(this);
    }

    /**
     * 创建群头像
     */
    public void createGroupAvatar(List<AddressBookEntity> dataList, Context context, FrameLayout avatarLayout) {
        // The dialog is requested before loading starts. Its dismissal is left to
        // dismissCreatingDialog.
        showCreatingDialog();


        // The user's own avatar comes first, then one photo per pick, so 3 picks give 4 URLs.
        List<String> iconUrls = new ArrayList<>();
        //用户自己头像
        iconUrls.add(getPresenter().getUserAvatar());
        for (int i = 0; i < dataList.size(); i++) {
            iconUrls.add(dataList.get(i).getProfilePhoto());
        }

        GroupAvatarLoader loader = new GroupAvatarLoader(context);
        // The callback carries dataList, so the later upload and group creation use the same picks
        // the avatar was built from.
        loader.setListener(new AvatarLoadCallback(this, avatarLayout, context, dataList));
        loader.loadAvatars(iconUrls);
    }

    public void showCreatingDialog() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is built only once and then shown again on later calls.
                if (creatingDialog == null) {
                    creatingDialog = new LoadingDialog.Builder().setMessage("正在创建群聊").setTranslucent(false)
                            .setWidth(getResources().getDimensionPixelOffset(cn.com.talktous.R.dimen.dp_131))
                            .create(NewGroupChatActivity.this);
                }
                creatingDialog.show();
            }
        });
    }

    public void refreshAddressBook(List<AddressBookEntity> list, Map<String, Integer> letterIndexMap, List<String> letters) {
        // The letter map and sidebar letters must come from the same list passed here.
        addressAdapter.setData(list);
        addressAdapter.setIndexMap(letterIndexMap);
        addressBookLayout.setSideBarData(letters);
    }

    /**
     * 群聊创建成功 跳转聊天界面
     */
    public void onCreateGroupSuccess(NewGroupChatBean.NewGroupChatInfo newGroupChatInfo) {
        Logger.info("新建群信息", newGroupChatInfo.toString());
        // Opens the new group as chat type 2. finish() then removes this screen, so going back
        // from the chat skips it.
        ActivityRouter.newIntent(this.activity).putInt("chatType", 2).putString("chatId", newGroupChatInfo.getGroupId()).putString("chatTitle", newGroupChatInfo.getGroupName())
                .putString("chatPhoto", newGroupChatInfo.getProfilePhoto())
                .to(ChatActivity.class).launch();
        //移除此界弹出栈
        finish();
    }

    /**
     * 设置是否显示 群聊
     */
    public void setSwitchVisible(boolean visible) {
        // The divider line1 is shown or hidden together with the switch row.
        if (visible) {
            rlSwitchGroupChat.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        } else {
            rlSwitchGroupChat.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
    }

    /**
     * 设置  联系人是否显示 false不显示
     */
    public void setListVisible(boolean visible) {
        // Hiding the list also hides the complete bar and shows the empty-list tip instead.
        if (visible) {
            addressBookLayout.setVisibility(View.VISIBLE);
            rlCompleteLayout.setVisibility(View.VISIBLE);
            tvListNullTip.setVisibility(View.GONE);
        } else {
            addressBookLayout.setVisibility(View.GONE);
            rlCompleteLayout.setVisibility(View.GONE);
            tvListNullTip.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showSearchResults(List<AddressBookEntity> searchList) {
        // A null list (the no-match result of searchContacts) or an empty one falls to the else
        // branch, which keeps the panel open with the no-result tip.
        if (searchList != null && searchList.size() > 0) {
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.VISIBLE);
            tvSearchResuleTip.setVisibility(View.GONE);

            // The adapter, its over-scroll listener and both listeners are set up once, on the
            // first non-empty result. Later searches only replace the data.
            if (searchAdapter == null) {
                searchAdapter = new AddressBookActions(this);
                recyclerView2.setLayoutManager(new LinearLayoutManager(this));
                final ScrollTouchListener searchTouchListener = RecyclerViewHelper.setUpOverScroll(recyclerView2, 0);
                recyclerView2.setAdapter(searchAdapter);
                recyclerView2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Same routing as the main list: pulling down at the top, or an active
                        // container drag, goes to touchHandler, and anything else goes to this
                        // list's own over-scroll listener.
                        if (searchTouchListener.getCurrentState() != 2) {
                            if (touchHandler.getCurrentState() == 1 || !recyclerView2
                                    .canScrollVertically(-1) && event
                                    .getAction() == MotionEvent.ACTION_MOVE && event
                                    .getHistorySize() > 0 && (event.getY() - event.getHistoricalY(0)) > 0) {
                                touchHandler.onTouch(v, event);
                                return false;
                            }
                        }
                        searchTouchListener.onTouch(v, event);
                        return false;
                    }
                });

                searchAdapter.setOnItemCheckedListener(new AddressBookActions.AddressBookClickListener() {
                    @Override
                    public void onItemChecked(boolean isChecked, AddressBookEntity bean, int position) {
                        if (selectedAdapter == null) {
                            initSelectedList();
                        }
                        // The pick is copied onto the main-list entity with the same friendsUid,
                        // so that the main list shows the same check state.
                        EntryMatch match = findEntryByUid(addressAdapter, bean.getFriendsUid());
                        if (match != null) {
                            AddressBookEntity entity = match.entity;
                            int adapterIndex = match.index;
                            entity.setCheckedState(isChecked);
                            addressAdapter.updateElement(entity, adapterIndex);
                        }
                        if (isChecked) {
                            selectedAdapter.addElement(new AddressBookEntity(bean));
                        } else {
                            EntryMatch selectedMatch = findEntryByUid(selectedAdapter, bean.getFriendsUid());
                            if (selectedMatch != null) {
                                AddressBookEntity selectedEntity = selectedMatch.entity;
                                selectedAdapter.removeElement(selectedEntity);
                            }
                        }
                        if (selectedAdapter.getItemCount() > 0) {
                            recyclerView1.setVisibility(View.VISIBLE);
                            recyclerView1.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                            tvComplete.setText("完成(" + selectedAdapter.getItemCount() + ")");
                            tvComplete.setSelected(true);
                        } else {
                            recyclerView1.setVisibility(View.GONE);
                            tvComplete.setText("完成");
                            tvComplete.setSelected(false);
                        }

                        if (!searchFocused && selectedAdapter.getItemCount() <= 0) {
                            ivSearchIcon.setVisibility(View.VISIBLE);
                        } else {
                            ivSearchIcon.setVisibility(View.GONE);
                        }
                        // Clearing the box fires afterTextChanged with length 0, which hides the
                        // result panel, so each pick closes the search.
                        appCompatEditText.setText("");
                    }
                });

            }
            // The sort is done in place by sortIndex, which must be non-null, before
            // updateShowFuLayout reads the sorted order.
            Collections.sort(searchList, new Comparator<AddressBookEntity>() {
                @Override
                public int compare(AddressBookEntity o1, AddressBookEntity o2) {
                    return o1.getSortIndex().compareTo(o2.getSortIndex());
                }
            });
            AddressBookUtils.updateShowFuLayout(searchList);
            searchAdapter.setData(searchList);
        } else {
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            tvSearchResuleTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the registered views is forwarded to touchHandler. Returning false leaves
        // the event free for the view's own handling.
        touchHandler.onTouch(v, event);
        return false;
    }
}
