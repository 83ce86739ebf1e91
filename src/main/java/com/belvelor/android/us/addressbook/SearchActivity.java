/*
 * Runs one search screen in several modes. The "search_type" extra read in initData decides which
 * presenter query each key triggers, and the presenter answers through the public show methods,
 * which fill one of three RecyclerViews. recyclerView1 holds the top-level results. recyclerView2
 * (an expanded category) and recyclerView3 (one chat's history) are pushed onto viewStack, so the
 * cancel button and the back key can remove them one at a time. initData must run before any
 * typing, because it sets searchType, sessionId and chatType and then installs the input
 * listeners; loading-dialog calls are posted to the main looper.
 */
package com.belvelor.android.us.addressbook;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecItemClick;

import com.belvelor.XActivity;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.addressbook.adapter.SearchChatContentAdapter;
import com.belvelor.android.us.addressbook.adapter.SearchGroupChatAdapter;
import com.belvelor.android.us.addressbook.adapter.SearchResultAdapter;
import com.belvelor.android.us.addressbook.bean.AnimatorData;
import com.belvelor.android.us.addressbook.bean.SearchChatContentResultBean;
import com.belvelor.android.us.addressbook.bean.SearchContactsResultBean;
import com.belvelor.android.us.addressbook.bean.SearchGroupChatResultBean;
import com.belvelor.android.us.addressbook.bean.SearchRangeFriendsBean;
import com.belvelor.android.us.addressbook.bean.SearchResultBean;
import com.belvelor.android.us.addressbook.present.SearchPresent;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.bean.SearchAllGroupChatMemberInfo;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.ui.widget.LoadingDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索功能模块(含全局搜索、联系人搜索、聊天搜索、群聊搜索、发送人查找、转账搜索)
 */
public class SearchActivity extends XActivity<SearchPresent> {
    /**
     * Empty-result panel. The failure methods show it, and every method that shows results or a
     * pushed list hides it; clearing the input hides it too.
     */
    @BindView(R.id.rl_search_fail)
    public RelativeLayout rlSearchFail;
    /**
     * Acts as a step-back control: it pops the top pushed list, or finishes the activity when
     * nothing is pushed.
     */
    @BindView(R.id.tv_cancle)
    public TextView tvCancle;
    /**
     * Base result list, shown when viewStack is empty. showChatContentResults,
     * showGroupChatResults and showAllSearchResults each attach their own adapter here only on the
     * call that first creates that adapter.
     */
    @BindView(R.id.recyclerView1)
    public RecyclerView recyclerView1;
    /**
     * Holds the expanded list of one result category; showSubResults pushes it onto viewStack each
     * time it is shown.
     */
    @BindView(R.id.recyclerView2)
    public RecyclerView recyclerView2;
    /**
     * Holds one chat's matched messages under a header row; showSingleChatHistory pushes it onto
     * viewStack.
     */
    @BindView(R.id.recyclerView3)
    public RecyclerView recyclerView3;
    /**
     * In every mode except type 2, each text change runs performSearch; in all modes, the keyboard
     * search action does as well.
     */
    @BindView(R.id.et_search_input)
    public AppCompatEditText editText;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    /**
     * Outer search bar: animateSearchBar animates its height and keeps its width at MATCH_PARENT.
     */
    @BindView(R.id.rl_search_layout)
    public RelativeLayout rlSearchLayout;
    /**
     * Inner input box: animateSearchBar animates its width at a fixed dp_32 height.
     */
    @BindView(R.id.rl_search_input_layout)
    public RelativeLayout rlSearchInputLayout;

    /**
     * Shortcut row (group-member lookup and a transaction entry). It is visible only in mode 3
     * with chatType 2 and an empty input; everywhere else it is hidden.
     */
    @BindView(R.id.condition_search_layout)
    RelativeLayout conditionSearchLayout;

    /**
     * contactsAdapter drives recyclerView1 for mixed results and subResultAdapter drives
     * recyclerView2; both are created lazily on first use and then reused with setData.
     */
    private SearchResultAdapter contactsAdapter,subResultAdapter;
    private SearchGroupChatAdapter groupChatAdapter;
    /**
     * Both adapters are of the same class: chatContentAdapter (built with false) serves
     * recyclerView1 and chatHistoryAdapter (built with true) serves recyclerView3.
     */
    private SearchChatContentAdapter chatContentAdapter, chatHistoryAdapter;
    /**
     * Built on the first showLoading call and kept, so later show and hide calls act on the same
     * dialog.
     */
    private LoadingDialog.Builder searchLoadingDialog;

    /**
     * Stack of pushed lists over recyclerView1, in push order. Only the last entry is meant to be
     * visible; when the stack is empty, recyclerView1 is the visible list.
     */
    private List<View> viewStack = new ArrayList<>();
    /**
     * Mode selector, 1 until initData copies the "search_type" extra. performSearch maps values 1
     * to 5 to presenter queries; any other value makes performSearch send nothing.
     */
    private int searchType = 1;
    /**
     * Filled only in modes 3 and 4; in every other mode it stays null.
     */
    private String sessionId;//会话id
    private int chatType;//1-单聊 2-群聊
    /**
     * Bound to the main looper so that posted Runnables touch the dialog on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read from extras only in mode 4. The group-member click rule in showGroupChatResults
     * dereferences it.
     */
    private GroupChatMembersBean myMemberInfo;

    /**
     * Gives the failure panel a static overscroll, then installs the keyboard-action listener and
     * the text watcher that drive searching.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSearchInput() {
        RecyclerViewHelper.setUpStaticOverScroll(rlSearchFail,0);
        // 点击键盘搜索键时搜索
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Any other action returns false and is
                // left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 执行搜索操作
                    performSearch(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // 监听输入框是否有内容,设置删除按钮显示状态
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box is empty, the delete icon and the failure panel are hidden, and the
                // shortcut row follows the same mode/chatType rule that initData applies.
                if (s.length() == 0) {
                    ivDelete.setVisibility(View.GONE);
                    rlSearchFail.setVisibility(View.GONE);
                    // Example: in a group chat's history search (searchType 3, chatType 2),
                    // clearing the text shows the shortcut row again; with chatType 1 or the
                    // default 0, the row stays hidden.
                    if (searchType == 3) {
                        if (chatType != 2) {
                            conditionSearchLayout.setVisibility(View.GONE);
                        } else {
                            conditionSearchLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        conditionSearchLayout.setVisibility(View.GONE);
                    }
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                    conditionSearchLayout.setVisibility(View.GONE);
                }
                //当不是搜索好友范围时，触发搜索
                if (searchType != 2) {
                    performSearch(s.toString().trim());
                }
            }
        });
    }

    /**
     * Posted to mainHandler. The first call builds the dialog with a fixed message, an opaque
     * background and dp_131 width; every call then shows that same instance.
     */
    public void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (searchLoadingDialog == null) {
                    searchLoadingDialog = new LoadingDialog.Builder()
                            .setMessage("正在查找联系人")
                            .setTranslucent(false)
                            .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_131))
                            .create(SearchActivity.this);
                }
                searchLoadingDialog.show();
            }
        });
    }

    /**
     * Builds a one-off dialog whose two button callbacks do nothing. The content and cancel text
     * are drawn black and the sure text light red; isOneLayout is forwarded to
     * setSureButtonWithVisibility.
     */
    public void showConfirmDialog(String content, String cancelContent,String okContent, int cancelColor, boolean isOneLayout) {
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {

            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        dialog.setContent(content, getResources().getColor(R.color.black));
        dialog.setCancelButton(cancelContent,getResources().getColor(R.color.black));
        dialog.setSureButtonWithVisibility(okContent, getResources().getColor(R.color.light_red),isOneLayout);
        dialog.show();
    }

    /**
     * Copies the mode and, for the chat modes, the session data out of the launch Intent before
     * the animation starts and the listeners are attached.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int type = intent.getIntExtra("search_type", 1);
        searchType = type;
        // Chat-history mode: chatType falls back to 0 when the extra is missing, so the shortcut
        // row is then hidden, as it is for single chats.
        if (type == 3) {
            sessionId = intent.getStringExtra("session_id");
            chatType = intent.getIntExtra("chat_type", 0);
            recyclerView1.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.dp_10),0,0);
            if (chatType != 2) {
                conditionSearchLayout.setVisibility(View.GONE);
            } else {
                conditionSearchLayout.setVisibility(View.VISIBLE);
            }
        } else if (type == 4) {
            sessionId = intent.getStringExtra("session_id");
            chatType = intent.getIntExtra("chat_type", 0);
            myMemberInfo = (GroupChatMembersBean) intent.getSerializableExtra("my_member_info");
            conditionSearchLayout.setVisibility(View.GONE);
            // Both chat modes, 3 and 4, give the base list a dp_10 top padding.
            recyclerView1.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.dp_10),0,0);
        } else {
            conditionSearchLayout.setVisibility(View.GONE);
        }
        // The listeners are attached after the mode fields are set, because the first text change
        // already reads searchType and chatType.
        animateSearchBar();
        setupSearchInput();
    }

    /**
     * Dispatches clicks on the bound views by their id; any unlisted id is ignored.
     */
    @OnClick
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                // Pops one level. Example: with the stack [recyclerView2, recyclerView3],
                // recyclerView3 is hidden and removed and recyclerView2 is shown; one more press
                // empties the stack and reveals recyclerView1.
                if (viewStack.size() > 0) {
                    viewStack.get(viewStack.size() - 1).setVisibility(View.GONE);
                    viewStack.remove(viewStack.size() - 1);
                    if (viewStack.size() > 0) {
                        viewStack.get(viewStack.size() - 1).setVisibility(View.VISIBLE);
                    } else {
                        recyclerView1.setVisibility(View.VISIBLE);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_delete:
                // Clearing the text triggers afterTextChanged, which resets the icons and the
                // shortcut row and, outside mode 2, calls performSearch with an empty key.
                editText.setText("");
                break;
            case R.id.condition_search_g_chat_member://按群成员查找
                // Opens the friend-selection screen in its type 10 mode and passes the current
                // session as groupId.
                ActivityRouter.newIntent(this)
                        .putString("title", "按群成员查找")
                        .putInt("type", 10)
                        .putString("groupId", sessionId)
                        .to(SwitchFriendsActivity.class)
                        .launch();
                break;
            case R.id.condition_search_transaction:
                showToast(activity, "正在开发中...");
                break;
            default:
                break;
        }
    }

    /**
     * Posted to mainHandler like showLoading. It does nothing if no dialog has been built yet.
     */
    public void hideSearchLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (searchLoadingDialog != null) {
                    searchLoadingDialog.dismissDialog();
                }
            }
        });
    }

    /**
     * Animates a (width, height) pair from (dp_336, dp_88) to (dp_288, dp_44) over 300 ms. Each
     * frame writes the width into the inner box and the height into the outer bar.
     */
    public void animateSearchBar() {
        // 定义搜索框初始和目标尺寸
        int startWidth = getResources().getDimensionPixelOffset(R.dimen.dp_336);  // 初始宽度
        int startlWidth = getResources().getDimensionPixelOffset(R.dimen.dp_88); // 初始高度
        int endWidth = getResources().getDimensionPixelOffset(R.dimen.dp_288);;    // 动画宽度
        int endlWidth = getResources().getDimensionPixelOffset(R.dimen.dp_44); // 动画高度

        // 转换为 AnimatorData 对象
        AnimatorData startData = new AnimatorData(startWidth, startlWidth);
        AnimatorData endData = new AnimatorData(endWidth, endlWidth);

        // 使用 ValueAnimator 来动画变化
        ValueAnimator animator = ValueAnimator.ofObject(new AnimatorDataEvaluator(), startData, endData);
        animator.setDuration(300);  // 动画持续时间为300毫秒

        // 动画更新时，设置搜索框的宽高
        animator.addUpdateListener(valueAnimator -> {
            AnimatorData animatedValue = (AnimatorData) valueAnimator.getAnimatedValue();
            int animatedWidth = (int) animatedValue.getWidth();
            int animatedlWidth = (int) animatedValue.getlWidth();

            // 设置动画后的宽高
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    animatedWidth,
                    getResources().getDimensionPixelOffset(R.dimen.dp_32)
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  // 底部对齐
            rlSearchInputLayout.setLayoutParams(params);

            LinearLayout.LayoutParams outerBarParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    animatedlWidth
            );
            rlSearchLayout.setLayoutParams(outerBarParams);
        });

        // 启动动画
        animator.start();
    }


    /**
     * Interpolates width and lWidth linearly and independently. Example: for a start width of 336
     * px and an end width of 288 px, fraction 0.5 gives 336 + 0.5 × (288 − 336) = 312.
     */
    static class AnimatorDataEvaluator implements TypeEvaluator<AnimatorData> {

        @Override
        public AnimatorData evaluate(float fraction, AnimatorData startValue, AnimatorData endValue) {
            // 计算动画过程中的宽高值的线性插值
            float newWidth = startValue.getWidth() + fraction * (endValue.getWidth() - startValue.getWidth());
            float newlWidth = startValue.getlWidth() + fraction * (endValue.getlWidth() - startValue.getlWidth());

            return new AnimatorData(newWidth, newlWidth);
        }
    }


    /**
     * Only type 1 is handled. If an entity exists with relationTypes 0, the member's detail page
     * opens; otherwise the group's addFriend setting picks an explanation, and addFriend values
     * other than 1 or 2 produce no dialog.
     */
    public void handleGroupChatClick(SearchGroupChatResultBean data, AddressBookEntity entity, int type) {
        switch (type) {
            case 1:
                if (entity != null && entity.getRelationTypes() == 0) {
                    ActivityRouter.newIntent(activity)
                            .putString("uid", entity.getFriendsUid())
                            .putInt("appendSource", FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue())
                            .to(AddressBookDetailActivity.class)
                            .launch();
                } else {
                    String msg = "";
                    if (data.getAddFriend() == 1) {
                        msg = "本群已设置所有人不可互加好友";
                    } else if (data.getAddFriend() == 2) {
                        msg = "本群已设置普通群成员不可互加好友";
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        showConfirmDialog(msg, "知道了", "", -1, false);
                    }
                }
                break;
        }
    }

    /**
     * Pops pushed lists the same way as the cancel button and consumes the key. With an empty
     * stack, or for any other key, the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 捕捉返回键事件并在此处处理逻辑
            if (viewStack.size() > 0) {
                viewStack.get(viewStack.size() - 1).setVisibility(View.GONE);
                viewStack.remove(viewStack.size() - 1);
                if (viewStack.size() > 0) {
                    viewStack.get(viewStack.size() - 1).setVisibility(View.VISIBLE);
                } else {
                    recyclerView1.setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 展示聊天内容搜索结果
     *
     * @param data
     */
    public void showChatContentResults(List<SearchChatContentResultBean> data) {
        rlSearchFail.setVisibility(View.GONE);
        recyclerView1.setVisibility(View.VISIBLE);
        if (chatContentAdapter == null) {
            chatContentAdapter = new SearchChatContentAdapter(this, false);
            recyclerView1.setLayoutManager(new LinearLayoutManager(this));
            RecyclerViewHelper.setUpOverScroll(recyclerView1, 0);
            recyclerView1.setAdapter(chatContentAdapter);
            chatContentAdapter.setRecItemClick(new RecItemClick<SearchChatContentResultBean, RecyclerView.ViewHolder>() {
                @Override
                public void onItemClick(int position, SearchChatContentResultBean data, int t, RecyclerView.ViewHolder viewHolder) {
                    // A header row opens the conversation itself. Any other row also passes msgId
                    // and msgTime, so the chat can open at that message.
                    if (viewHolder instanceof SearchChatContentAdapter.SearchHeaderViewHolder) {
                        ActivityRouter.newIntent(activity)
                                .putInt("chatType", data.getChatType())
                                .putString("chatId", data.getSessionId())
                                .putString("chatTitle", data.getChatTitle())
                                .putString("chatPhoto", data.getChatIcon())
                                .to(ChatActivity.class)
                                .launch();
                    } else {
                        ActivityRouter.newIntent(activity)
                                .putInt("chatType", data.getChatType())
                                .putString("chatId", data.getSessionId())
                                .putString("chatTitle", data.getChatTitle())
                                .putString("msgId", data.getMsgId())
                                .putLong("msgTime", data.getMsgTime())
                                .to(ChatActivity.class)
                                .launch();
                    }
                }
            });
        }
        chatContentAdapter.setData(data);
    }

    /**
     * 展示群聊搜索结果
     *
     * @param data 数据
     */
    public void showGroupChatResults(List<SearchGroupChatResultBean> data) {
        rlSearchFail.setVisibility(View.GONE);
        recyclerView1.setVisibility(View.VISIBLE);
        if (groupChatAdapter == null) {
            groupChatAdapter = new SearchGroupChatAdapter(this);
            recyclerView1.setLayoutManager(new LinearLayoutManager(this));
            RecyclerViewHelper.setUpOverScroll(recyclerView1, 0);
            recyclerView1.setAdapter(groupChatAdapter);
            groupChatAdapter.setRecItemClick(new RecItemClick<SearchGroupChatResultBean, SearchGroupChatAdapter.GroupChatViewHolder>() {
                @Override
                public void onItemClick(int position, SearchGroupChatResultBean data, int t, SearchGroupChatAdapter.GroupChatViewHolder viewHolder) {
                    // The detail page opens when addFriend is 0; when it is 1 and the tapped
                    // member is the user or the user's category is 1; or when it is 2 and the
                    // tapped member is the user, or either category is non-zero. Otherwise the
                    // presenter is asked. Example: addFriend 2, both categories 0, another member
                    // goes to findSingleChatInfo. myMemberInfo is read only after the uid
                    // comparison fails.
                    if (data.getAddFriend() == 0 ||
                            (data.getAddFriend() == 1 && (TextUtils.equals(data.getGuid(), getPresenter().getUid()) || myMemberInfo.getCategory() == 1)) ||
                            data.getAddFriend() == 2 && (TextUtils.equals(data.getGuid(), getPresenter().getUid()) || myMemberInfo.getCategory() != 0 || data.getCategory() != 0)) {
                        ActivityRouter.newIntent(activity)
                                .putString("uid", data.getUid())
                                .putInt("appendSource", FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue())
                                .to(AddressBookDetailActivity.class)
                                .launch();
                    } else {
                        getPresenter().findSingleChatInfo(data, 1);
                    }
                }
            });
        }
        groupChatAdapter.setData(data);
    }

    /**
     * 显示暂无搜索结果
     */
    public void showSearchFailure() {
        recyclerView1.setVisibility(View.GONE);
        rlSearchFail.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the same two visibility changes as showSearchFailure.
     */
    public void showSearchFailureAgain() {
        recyclerView1.setVisibility(View.GONE);
        rlSearchFail.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the drill-down: every pushed list is hidden and the stack cleared before the
     * empty-result panel is shown.
     */
    public void clearViewStackAndShowFailure() {
        for (int i = 0; i < viewStack.size(); i++) {
            viewStack.get(i).setVisibility(View.GONE);
        }
        viewStack.clear();
        recyclerView1.setVisibility(View.GONE);
        rlSearchFail.setVisibility(View.VISIBLE);
    }

    /**
     * New top-level results drop all pushed lists first, so a back press afterwards finishes the
     * activity instead of revealing stale sub-results.
     */
    public void showAllSearchResults(List<SearchResultBean> data) {
        for (int i = 0; i < viewStack.size(); i++) {
            viewStack.get(i).setVisibility(View.GONE);
        }
        viewStack.clear();
        rlSearchFail.setVisibility(View.GONE);
        recyclerView1.setVisibility(View.VISIBLE);
        if (contactsAdapter == null) {
            contactsAdapter = new SearchResultAdapter(this);
            recyclerView1.setLayoutManager(new LinearLayoutManager(this));
            RecyclerViewHelper.setUpOverScroll(recyclerView1, 0);
            recyclerView1.setAdapter(contactsAdapter);
            contactsAdapter.setListener(new SearchResultAdapter.OnSearchItemListener() {
                @Override
                public void onItemClick(SearchResultBean data) {
                    // In mode 5 the tapped item goes back to the caller under the "data" extra
                    // with RESULT_OK, and the activity finishes.
                    if (searchType == 5) {//返回选中的搜索结果
                        Intent intent = new Intent();
                        intent.putExtra("data", data);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Outside mode 5, the result type picks the target: a contact opens a
                        // single chat (chatType 1), a group opens a group chat (chatType 2), and a
                        // chat-content hit asks the presenter for that chat's history.
                        if (data instanceof SearchContactsResultBean) {
                            ActivityRouter.newIntent(activity)
                                    .putInt("chatType", 1)
                                    .putString("chatId", ((SearchContactsResultBean) data).getFriendsUid())
                                    .putString("chatTitle", ((SearchContactsResultBean) data).getRemark() != null ? ((SearchContactsResultBean) data).getRemark() : ((SearchContactsResultBean) data).getUsername())
                                    .putString("chatPhoto", ((SearchContactsResultBean) data).getProfilePhoto())
                                    .to(ChatActivity.class)
                                    .launch();
                        } else if (data instanceof SearchGroupChatResultBean) {
                            ActivityRouter.newIntent(activity)
                                    .putInt("chatType", 2)
                                    .putString("chatId", ((SearchGroupChatResultBean) data).getSessionId())
                                    .putString("chatTitle", ((SearchGroupChatResultBean) data).getGroupName())
                                    .putString("chatPhoto", ((SearchGroupChatResultBean) data).getGroupIcon())
                                    .to(ChatActivity.class)
                                    .launch();
                        } else if (data instanceof SearchChatContentResultBean) {
                            getPresenter().searchSingleChatHistory(((SearchChatContentResultBean) data));
                        }
                    }
                }

                @Override
                public void onMoreClick(SearchResultBean data) {
                    if (data instanceof SearchContactsResultBean) {
                        getPresenter().searchAllContacts(((SearchContactsResultBean) data).getSourceText());
                    } else if (data instanceof SearchGroupChatResultBean) {
                        getPresenter().searchAllGroupChat(((SearchGroupChatResultBean) data).getSourceText());
                    } else if (data instanceof SearchChatContentResultBean) {
                        getPresenter().searchAllChatContent(((SearchChatContentResultBean) data).getText());
                    }
                }
            });
        }
        contactsAdapter.setData(data);
    }

    /**
     * Opens the detail page for the friend's uid and passes appendSource through unchanged.
     */
    public  void openFriendDetail(SearchRangeFriendsBean.SearchRangeFriendsInfo data,int appendSource){
        ActivityRouter.newIntent(this)
                .putInt("appendSource",appendSource)
                .putString("uid", data.getFriendsUid())
                .to(AddressBookDetailActivity.class)
                .launch();
    }

    /**
     * Hides the current top list (or the base list when nothing is pushed), then shows
     * recyclerView2 and pushes it, so a back press returns to the previous view.
     */
    public <T extends SearchResultBean> void showSubResults(List<T> data) {
        if (viewStack.size() > 0) {
            viewStack.get(viewStack.size() - 1).setVisibility(View.GONE);
        } else {
            recyclerView1.setVisibility(View.GONE);
        }
        rlSearchFail.setVisibility(View.GONE);
        recyclerView2.setVisibility(View.VISIBLE);
        viewStack.add(recyclerView2);
        if (subResultAdapter == null) {
            subResultAdapter = new SearchResultAdapter(this);
            recyclerView2.setLayoutManager(new LinearLayoutManager(this));
            RecyclerViewHelper.setUpOverScroll(recyclerView2, 0);
            recyclerView2.setAdapter(subResultAdapter);
            subResultAdapter.setListener(new SearchResultAdapter.OnSearchItemListener() {
                @Override
                public void onItemClick(SearchResultBean data) {
                    if (data instanceof SearchContactsResultBean) {
                        ActivityRouter.newIntent(activity)
                                .putInt("chatType", 1)
                                .putString("chatId", ((SearchContactsResultBean) data).getFriendsUid())
                                .putString("chatTitle", ((SearchContactsResultBean) data).getRemark() != null ? ((SearchContactsResultBean) data).getRemark() : ((SearchContactsResultBean) data).getUsername())
                                .putString("chatPhoto", ((SearchContactsResultBean) data).getProfilePhoto())
                                .to(ChatActivity.class)
                                .launch();
                    } else if (data instanceof SearchGroupChatResultBean) {
                        ActivityRouter.newIntent(activity)
                                .putInt("chatType", 2)
                                .putString("chatId", ((SearchGroupChatResultBean) data).getSessionId())
                                .putString("chatTitle", ((SearchGroupChatResultBean) data).getGroupName())
                                .putString("chatPhoto", ((SearchGroupChatResultBean) data).getGroupIcon())
                                .to(ChatActivity.class)
                                .launch();
                    } else if (data instanceof SearchChatContentResultBean) {
                        getPresenter().searchSingleChatHistory(((SearchChatContentResultBean) data));
                    }
                }

                @Override
                public void onMoreClick(SearchResultBean data) {

                }
            });
        }
        // Generic types are erased at runtime, and T is bounded by SearchResultBean, so the double
        // cast through the raw List hands the same elements to the adapter without copying them.
        subResultAdapter.setData((List<SearchResultBean>) (List) data);
    }

    /**
     * Pushes recyclerView3 the same way that showSubResults pushes recyclerView2. The row list is
     * data followed by rets: data plus three rets gives four rows, with data first.
     */
    public void showSingleChatHistory(SearchChatContentResultBean data, List<SearchChatContentResultBean> rets) {
        if (viewStack.size() > 0) {
            viewStack.get(viewStack.size() - 1).setVisibility(View.GONE);
        } else {
            recyclerView1.setVisibility(View.GONE);
        }
        rlSearchFail.setVisibility(View.GONE);
        recyclerView3.setVisibility(View.VISIBLE);
        viewStack.add(recyclerView3);
        if (chatHistoryAdapter == null) {
            chatHistoryAdapter = new SearchChatContentAdapter(this, true);
            recyclerView3.setLayoutManager(new LinearLayoutManager(this));
            RecyclerViewHelper.setUpOverScroll(recyclerView3, 0);
            recyclerView3.setAdapter(chatHistoryAdapter);
            chatHistoryAdapter.setRecItemClick(new RecItemClick<SearchChatContentResultBean, RecyclerView.ViewHolder>() {
                @Override
                public void onItemClick(int position, SearchChatContentResultBean data, int t, RecyclerView.ViewHolder viewHolder) {
                    if (viewHolder instanceof SearchChatContentAdapter.SearchHeaderViewHolder) {
                        ActivityRouter.newIntent(activity)
                                .putInt("chatType", data.getChatType())
                                .putString("chatId", data.getSessionId())
                                .putString("chatTitle", data.getChatTitle())
                                .putString("chatPhoto", data.getChatIcon())
                                .to(ChatActivity.class)
                                .launch();
                    } else {
                        ActivityRouter.newIntent(activity)
                                .putInt("chatType", data.getChatType())
                                .putString("chatId", data.getSessionId())
                                .putString("chatTitle", data.getChatTitle())
                                .putString("msgId", data.getMsgId())
                                .putLong("msgTime", data.getMsgTime())
                                .to(ChatActivity.class)
                                .launch();
                    }
                }
            });
        }
        List<SearchChatContentResultBean> datas = new ArrayList<>();
        datas.add(data);
        datas.addAll(rets);
        chatHistoryAdapter.setData(datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public SearchPresent createPresenter() {
        return new SearchPresent();
    }

    /**
     * Empty or whitespace-only input hides all three lists and empties viewStack without sending
     * any query. Otherwise the key goes to the presenter query for the current mode.
     */
    public void performSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            recyclerView1.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            recyclerView3.setVisibility(View.GONE);
            viewStack.clear();
            return;
        }
        if (searchType == 1) {//全局
            getPresenter().searchAllContent(key);
        } else if (searchType == 2) {//好友范围
            getPresenter().searchRangeFriends(key);
        } else if (searchType == 3) {//聊天记录
            getPresenter().searchSingleChatHistory(key, sessionId, chatType);
        } else if (searchType == 4) {//群成员查找
            getPresenter().findGroupChatMembers(key, sessionId);
        } else if (searchType == 5) {//好友和群聊选择
            getPresenter().searchFriendsAndGCChat(key);
        }
    }
}
