/*
 * Lets the user pick up to nine files from one of three sources (chat records, favourites, or
 * device storage) and returns them to the caller as a result extra. The currently selected tab in
 * the header popup decides which presenter call loads the list, which search path runs, and how
 * paging works. The presenter calls back into showFileList, showSearchResult, showSearchFail and
 * openOrDownloadFile. Selected beans are kept in one insertion-ordered map keyed by id and shared
 * by the main list and the search list. A main-looper Handler debounces paging requests that are
 * triggered by scrolling.
 */
package com.belvelor.android.us.message;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.bean.AnimatorData;
import com.belvelor.android.us.message.adapter.FileChoiceAdapter;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.LocalFileBean;
import com.belvelor.android.us.message.present.FileChoicePresent;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.user.FileBrownActivity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.ui.widget.DisplayUtils;
import com.belvelor.android.ui.widget.ChoicePopWindow;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FileChoiceActivity extends XActivity<FileChoicePresent> implements Handler.Callback {

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.choice)
    public TextView choice;
    @BindView(R.id.choice_icon)
    public ImageView choiceIcon;
    @BindView(R.id.editText)
    public AppCompatEditText editText;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.recycler_view_1)
    public RecyclerView recyclerView1;
    @BindView(R.id.rl_search_input_layout)
    public RelativeLayout rlSearchInputLayout;

    @BindView(R.id.rl_search_fail)
    public RelativeLayout rlSearchFail;
    @BindView(R.id.rl_search_succ)
    public RelativeLayout rlSearchSucc;

    @BindView(R.id.tv_header_right)
    public TextView tvHeaderRight;
    @BindView(R.id.cl_search_layout)
    public ConstraintLayout clSearchLayout;
    @BindView(R.id.cl_header_layout)
    public ConstraintLayout clHeaderLayout;
    @BindView(R.id.rl_search_layout)
    public RelativeLayout rlSearchLayout;

    /**
     * Label of the active source tab, compared by exact string throughout. The three accepted
     * values pick the chat-record, favourites or storage behaviour. It starts on the chat tab,
     * matching the first load in initData.
     */
    private String currentTab = "聊天中的文件";
    private FileChoiceAdapter fileAdapter;
    /**
     * Holds the current selection keyed by bean id, so the same file picked from the main list and
     * from the search list counts once. Insertion order is kept so the returned list follows the
     * pick order. It is capped at 9 by the click handlers and cleared whenever the tab changes.
     */
    private LinkedHashMap<String, BaseFileBean> selectedFiles = new LinkedHashMap<>();
    private LinearLayoutManager layoutManager;
    private ChoicePopWindow.SelectPopupBuilder choicePopup;
    /**
     * Page counter used only by the favourites tab. The tab switch sets it to 1 for the first
     * load, and each paging message increments it before loading.
     */
    protected AtomicInteger page = new AtomicInteger(0);
    /**
     * Page size passed to every paged presenter load; it is never changed here.
     */
    protected AtomicInteger pageSize = new AtomicInteger(50);
    private FileChoiceAdapter searchAdapter;
    /**
     * Bound to the main looper with this activity as its callback, so delayed paging messages run
     * in handleMessage on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_choice;
    }

    /**
     * Wires the search box, the main list, scroll-driven paging and item clicks. It must run
     * before any presenter load delivers data, because showFileList and loadMore use fileAdapter
     * and layoutManager.
     */
    private void initView() {
        RecyclerViewHelper.setUpStaticOverScroll(rlSearchFail, 0);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 3 triggers a search from the keyboard. Returning true
                // consumes it; any other action falls through to default handling.
                if (actionId == 3) {
                    searchFiles(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so typing searches live. Clearing the text hides the delete
                // icon and the failure panel, and searchFiles then hides the results panel for
                // empty input.
                if (s.length() == 0) {
                    ivDelete.setVisibility(View.GONE);
                    rlSearchFail.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                searchFiles(s.toString().trim());
            }
        });
        fileAdapter = new FileChoiceAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(fileAdapter);
        RecyclerViewHelper.setUpOverScroll(recyclerView, 0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling stops, not on every scroll frame. Storage
                // has no paging branch, so scrolling that tab never loads more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (currentTab.equals("聊天中的文件")) {
                        loadMore(0);
                    } else if (currentTab.equals("收藏中的文件")) {
                        loadMore(1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        fileAdapter.setRecItemClick(new RecyclerItemCallback<BaseFileBean, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, BaseFileBean data, int viewType, RecyclerView.ViewHolder viewHolder) {
                // For viewType 0 the row is opened: a local directory is browsed into through the
                // presenter, an existing local file is opened by an external app, and a non-local
                // bean is resolved by message id through the presenter.
                if (viewType == 0) {
                    if (data instanceof LocalFileBean) {
                        LocalFileBean localFileBean = (LocalFileBean) data;
                        if (localFileBean.isDir() && !TextUtils.isEmpty(localFileBean.getFileLocalPath())) {
                            getPresenter().loadLocalFile(new File(localFileBean.getFileLocalPath()), false, true);
                        } else {
                            if (new File(data.getFileLocalPath()).exists()) {
                                openFileWithSystem(data);
                            }else {
                                ToastUtils.show(FileChoiceActivity.this, "该文件已被删除");
                                return;
                            }

                        }
                    } else {
                        getPresenter().getByMIdMessage(data);
                    }
                } else if (viewType == 1) {
                    // For viewType 1 the row's selection toggles. Deleted local files and anything
                    // over 536870912 bytes (512 × 1024 × 1024, the 512 MB in the dialog) are
                    // rejected first.
                    if (data instanceof LocalFileBean && !new File(data.getFileLocalPath()).exists()){
                        ToastUtils.show(FileChoiceActivity.this, "该文件已被删除");
                        return;
                    }
                    if (data.getFileSize() > 536870912L) {
                        showConfirmDialog("暂不支持发送大于512MB的文件", "知道了", "", 0, false);
                        return;
                    }
                    if (!data.isChecked()){
                        // The limit check is "< 9", so with 8 picked a ninth is still accepted and
                        // a tenth shows the toast. Unchecking is never limited.
                        if (selectedFiles.size() < 9) {
                            data.setChecked(true);
                            fileAdapter.updateElement(data, position);
                            selectedFiles.put(data.getId(),data);
                            updateSendButton();
                        }else {
                            showToast(FileChoiceActivity.this, "最多只能选择9个文件");
                        }
                    }else {
                        data.setChecked(false);
                        fileAdapter.updateElement(data, position);
                        selectedFiles.remove(data.getId());
                        updateSendButton();
                    }
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        // First page of chat files. The current time is the starting cursor, offset 0 means
        // nothing is skipped, and true marks it as a refresh.
        getPresenter().loadChatingFile(System.currentTimeMillis(), pageSize.get(), true, 0);
    }

    protected void hideKeyboard() {
        editText.clearFocus();
        // Focus is cleared first so the cursor leaves the box; the IME is only asked to hide when
        // it reports itself active.
        InputMethodManager imm = (InputMethodManager) clSearchLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(clSearchLayout.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public FileChoicePresent createPresenter() {
        return new FileChoicePresent();
    }

    /**
     * Opens a local file with any app that can view its MIME type, shown through a chooser.
     * NEW_TASK is added to the intent before it is started.
     */
    public void openFileWithSystem(BaseFileBean data) {
        String path = data.getFileLocalPath();
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(BassApp.getAppContext(), BassApp.getAppContext().getPackageName() + ".fileProvider", new File(path));
            intent.setDataAndType(uri, data.getFileType().getIntentType());
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), data.getFileType().getIntentType());
        }
        startActivity(Intent.createChooser(intent, "请选择文件打开方式"));
    }

    /**
     * Resolves where a received file lives locally and opens it directly when it is still on disk.
     * Otherwise it launches FileBrownActivity with the message id, name, remote path, size and raw
     * message JSON.
     */
    public void openOrDownloadFile(ChatRecordEntity data, BaseFileBean bodyBean) {
        String localPath = "";
        // The path comes from the chat record's JSON body when one exists. Otherwise it comes from
        // preferences keyed by the file's network path, defaulting to "" so a missing entry falls
        // into the download branch.
        if (data != null && !TextUtils.isEmpty(data.getMsgJsonDody())) {
            localPath = MsgJsonUtils.optJsonString(data.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey);
        } else {
            localPath = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(bodyBean.getFileNetPath(), "");
        }
        if (!TextUtils.isEmpty(localPath)) {
            if (new File(localPath).exists()) {
                bodyBean.setFileLocalPath(localPath);
                openFileWithSystem(bodyBean);
            } else {
                // The path is known but the file is gone, so the download screen is launched with
                // the same extras as the unknown-path case below. msg_json_body is "" when there
                // is no record.
                ActivityRouter.newIntent(this)
                        .to(FileBrownActivity.class)
                        .putString("msg_id", bodyBean.getId())
                        .putString("file_name", bodyBean.getFileName())
                        .putString("file_net_path", bodyBean.getFileNetPath())
                        .putLong("file_size", bodyBean.getFileSize())
                        .putString("msg_json_body", data != null ? data.getMsgJsonDody() : "").launch();
            }
        } else {
            ActivityRouter.newIntent(this)
                    .to(FileBrownActivity.class)
                    .putString("msg_id", bodyBean.getId())
                    .putString("file_name", bodyBean.getFileName())
                    .putString("file_net_path", bodyBean.getFileNetPath())
                    .putLong("file_size", bodyBean.getFileSize())
                    .putString("msg_json_body", data != null ? data.getMsgJsonDody() : "").launch();
        }
    }

    /**
     * Mirrors the selection count on the send button, e.g. 3 picked files give "发送(3)". With
     * nothing picked the button is deselected and made unclickable, which is why the send click
     * also re-checks the size.
     */
    public void updateSendButton() {
        if (selectedFiles.size() > 0) {
            tvHeaderRight.setText(MessageFormat.format("发送({0})", selectedFiles.size()));
            tvHeaderRight.setSelected(true);
            tvHeaderRight.setClickable(true);
        } else {
            tvHeaderRight.setText("发送");
            tvHeaderRight.setSelected(false);
            tvHeaderRight.setClickable(false);
        }
    }

    /**
     * Requests the next page only when the last fully visible position equals the data count,
     * which is one past the last data item. That happens only when an extra row after the data is
     * fully in view, such as the footer that showFileList turns on for paged tabs.
     */
    public void loadMore(int pos) {
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        List<BaseFileBean> loadedFiles = fileAdapter.getDataSource();
        if (lastPosition != RecyclerView.NO_POSITION && loadedFiles.size() > 0 && lastPosition == loadedFiles.size()) {
            Logger.d("FileChoiceActivity", "加载更多数据...");
            if (pos == 0) {
                // hasMessages turns repeated idle scroll events into one request. The load is sent
                // 600 ms later through handleMessage, and nothing new is queued while one is
                // pending.
                if (!handler.hasMessages(1)) {
                    // Chat paging uses a time cursor. For example, if the loaded times end in 90,
                    // 80, 80, 80, then lastTime is 80 and count is 3. The next request asks for
                    // items at or before 80 and skips the 3 already shown with that same time.
                    long lastTime = loadedFiles.get(loadedFiles.size() - 1).getFileTime();
                    // count the trailing items that share the last timestamp, passed on as the offset of the next page
                    int count = 0;
                    for (int i = loadedFiles.size() - 1; i >= 0; i--) {
                        if (loadedFiles.get(i).getFileTime() == lastTime) {
                            count ++;
                        }else {
                            break;
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = count;
                    msg.obj = lastTime;
                    handler.sendMessageDelayed(msg, 600);
                }
            } else {
                // Favourites paging needs no cursor data; handleMessage advances the page counter
                // itself.
                if (!handler.hasMessages(2)) {
                    handler.sendEmptyMessageDelayed(2, 600);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The timestamp is boxed into msg.obj by loadMore and unboxed here; the cast
                // relies on that Long.
                long lastTime = (long) msg.obj;
                int offset = msg.arg1;
                getPresenter().loadChatingFile(lastTime, pageSize.get(), false, offset);
                break;
            case 2:
                // The page is incremented before loading, so after the tab switch sets page 1 the
                // first scroll-triggered load asks for page 2.
                page.set(page.get() + 1);
                getPresenter().loadCollectionFile(page.get(), pageSize.get(), false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Search input is routed by tab. Chat files are searched by the presenter over chat records,
     * while storage and favourites are filtered by the presenter from the rows already loaded in
     * the main list. Empty text hides the results panel and sends no request.
     */
    public void searchFiles(String text) {
        if (TextUtils.isEmpty(text)) {
            rlSearchSucc.setVisibility(View.GONE);
        } else {
            if (currentTab.equals("聊天中的文件")) {
                getPresenter().searchChatRecordFile(text);
            } else if (currentTab.equals("手机存储") || currentTab.equals("收藏中的文件")) {
                List<BaseFileBean> list = fileAdapter.getDataSource();
                getPresenter().searchLocalFile(list, text);
            }
        }
    }

    /**
     * isRefresh replaces the list and scrolls to the top, while a non-refresh call appends a page.
     * needReflashChecked on the chat or favourites tab also shows the footer that loadMore depends
     * on. In every other case the footer is hidden.
     */
    public void showFileList(List<BaseFileBean> list, boolean isRefresh, boolean needReflashChecked) {
        if (isRefresh) {
            if (needReflashChecked && (currentTab.equals("聊天中的文件") || currentTab.equals("收藏中的文件"))) {
                fileAdapter.setShowFooter(true);
                fileAdapter.setData(list);
                recyclerView.scrollToPosition(0);
            } else {
                fileAdapter.setShowFooter(false);
                // An empty refresh clears the adapter instead of passing the empty list to
                // setData.
                if (list.size() > 0) {
                    fileAdapter.setData(list);
                    recyclerView.scrollToPosition(0);
                } else {
                    fileAdapter.clearData();
                }
            }
        } else {
            if (needReflashChecked && (currentTab.equals("聊天中的文件") || currentTab.equals("收藏中的文件"))) {
                // Incoming page beans are new objects, so their checked flags are restored from
                // selectedFiles by id before appending. Otherwise rows picked earlier would show
                // as unchecked.
                for (int i = 0; i < list.size(); i++) {
                    if (selectedFiles.containsKey(list.get(i).getId())) {
                        list.get(i).setChecked(true);
                    }
                }
                fileAdapter.setShowFooter(true);
                fileAdapter.addData(list);
            } else {
                fileAdapter.setShowFooter(false);
                // In this branch the given list is not added; the adapter is only redrawn with its
                // current data.
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.tv_cancle, R.id.tv_header_right, R.id.iv_search, R.id.iv_delete, R.id.cl_choice_layout,R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opening search clears any old query and hides both result panels before sliding in.
            // The search bar moves from -44dp to 0 while the header moves from 0 down 44dp.
            case R.id.iv_search:
                editText.setText("");
                clSearchLayout.setVisibility(View.VISIBLE);
                rlSearchSucc.setVisibility(View.GONE);
                rlSearchFail.setVisibility(View.GONE);
                int height = getResources().getDimensionPixelOffset(R.dimen.dp_44);
                animateSearchBar(-height, 0, 0, height);
                break;
            case R.id.iv_delete:
                editText.setText("");
                break;
            case R.id.tv_header_right:
                // Returns the selection as an ArrayList extra named "data" with RESULT_OK, then
                // finishes. Nothing happens when the selection is empty.
                if (selectedFiles.size() > 0) {
                    Intent data = new Intent();
                    // Storage files are checked again at send time, because a file can be deleted
                    // or grow after it was picked. Only files that still exist and are at most
                    // 536870912 bytes are returned.
                    if (currentTab.equals("手机存储")) {
                        ArrayList<BaseFileBean> list = new ArrayList<>();
                        for (Map.Entry entry : selectedFiles.entrySet()) {
                            BaseFileBean bean = (BaseFileBean) entry.getValue();
                            File file = new File(bean.getFileLocalPath());
                            if (file.exists() && file.length() <= 536870912L) {
                                list.add(bean);
                            }
                        }
                        data.putExtra("data", list);
                    } else {
                        // Other tabs send every selected bean, in the order they were picked.
                        data.putExtra("data", new ArrayList<>(selectedFiles.values()));
                    }
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.tv_cancle:
                hideKeyboard();
                // Closing search reverses the opening animation: the bar slides back to -44dp and
                // the header returns to 0. animateSearchBar then hides the search layout when it
                // ends.
                int height2 = getResources().getDimensionPixelOffset(R.dimen.dp_44);
                animateSearchBar(0, -height2, height2, 0);
                break;
            case R.id.cl_choice_layout:
                showChoicePopup();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the tab popup once and reuses it on later taps. Its height is the screen height minus
     * the header's height and its top y, so it fills the screen below the header. For example,
     * 1920 - 132 - 72 gives 1716 px.
     */
    public void showChoicePopup() {
        if (choicePopup == null) {
            int screenHeight = DisplayUtils.getScreenHeight(this);
            int height = clHeaderLayout.getHeight();
            int location[] = new int[2];
            clHeaderLayout.getLocationOnScreen(location);
            Logger.d("FileChoiceActivity", "height = " + height + ", location[1] = " + location[1]);
            choicePopup = new ChoicePopWindow.SelectPopupBuilder(this)
                    .setAnchor(clHeaderLayout)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(screenHeight - height - location[1])
                    .setListener(new ChoicePopWindow.SelectPopupListener() {
                        @Override
                        public void onShown() {
                            choiceIcon.setImageResource(R.mipmap.choose_file_indicator_icon_1);
                        }

                        @Override
                        public void onItemSelected(TextView item) {
                            String selectTab = item.getText().toString();
                            // Picking the current tab again does nothing. Any other tab resets the
                            // page, drops the whole selection, and reloads from that tab's source.
                            if(currentTab.equals(selectTab)){
                                return;
                            }
                            currentTab = selectTab;
                            choice.setText(currentTab);
                            page.set(0);
                            selectedFiles.clear();
                            updateSendButton();
                            if ("手机存储".equals(selectTab)) {
                                // Storage browsing starts at the root of external storage and is
                                // passed to the presenter as a refresh load.
                                getPresenter().loadLocalFile(new File(Environment.getExternalStorageDirectory().getAbsoluteFile().toURI()), false, true);
                            } else if ("聊天中的文件".equals(selectTab)) {
                                getPresenter().loadChatingFile(System.currentTimeMillis(), pageSize.get(), true, 0);
                            } else if ("收藏中的文件".equals(selectTab)) {
                                // Favourites start at page 1, overriding the reset to 0 just
                                // above, so that handleMessage's increment then requests page 2.
                                page.set(1);
                                getPresenter().loadCollectionFile(page.get(), pageSize.get(), true);
                            }
                        }

                        @Override
                        public void dismiss() {
                            choiceIcon.setImageResource(R.mipmap.choose_file_indicator_icon);
                        }
                    }).show();
        } else {
            choicePopup.show();
        }
    }

    public void showSearchFail() {
        rlSearchFail.setVisibility(View.VISIBLE);
        rlSearchSucc.setVisibility(View.GONE);
    }

    /**
     * Shows the results panel and lazily builds the search list's adapter and click handling on
     * the first result. Later calls only replace its data.
     */
    public void showSearchResult(List<BaseFileBean> airtingFileList) {
        rlSearchSucc.setVisibility(View.VISIBLE);
        rlSearchFail.setVisibility(View.GONE);
        if (searchAdapter == null) {
            searchAdapter = new FileChoiceAdapter(this);
            recyclerView1.setLayoutManager(new LinearLayoutManager(this));
            recyclerView1.setAdapter(searchAdapter);
            RecyclerViewHelper.setUpOverScroll(recyclerView1, 0);
            searchAdapter.setRecItemClick(new RecyclerItemCallback<BaseFileBean, RecyclerView.ViewHolder>() {
                @Override
                public void onItemClick(int position, BaseFileBean data, int viewType, RecyclerView.ViewHolder viewHolder) {
                    if (viewType == 0) {
                        if (data instanceof LocalFileBean) {
                            LocalFileBean localFileBean = (LocalFileBean) data;
                            if (localFileBean.isDir() && !TextUtils.isEmpty(localFileBean.getFileLocalPath())) {
                                // Same as the main list's directory click, except the first
                                // loadLocalFile argument is true, which tells the presenter the
                                // request comes from search.
                                getPresenter().loadLocalFile(new File(localFileBean.getFileLocalPath()), true, true);
                            } else {
                                if (new File(data.getFileLocalPath()).exists()) {
                                    openFileWithSystem(data);
                                }else {
                                    ToastUtils.show(FileChoiceActivity.this, "该文件已被删除");
                                    return;
                                }
                            }
                        } else {
                            getPresenter().getByMIdMessage(data);
                        }
                    } else if (viewType == 1) {
                        if (data instanceof LocalFileBean && !new File(data.getFileLocalPath()).exists()){
                            ToastUtils.show(FileChoiceActivity.this, "该文件已被删除");
                            return;
                        }
                        if (data.getFileSize() > 536870912L) {
                            showConfirmDialog("暂不支持发送大于512MB的文件", "知道了", "", 0, false);
                            return;
                        }
                        if (!data.isChecked()){
                            if (selectedFiles.size() < 9) {
                                data.setChecked(true);
                                searchAdapter.updateElement(data, position);
                                selectedFiles.put(data.getId(), data);
                                updateSendButton();
                                // A toggle made in the search list is copied to the matching row
                                // of the main list by id, so both lists show the same checked
                                // state.
                                refreshItem(data);
                            }else {
                                showToast(FileChoiceActivity.this, "最多只能选择9个文件");
                            }
                        }else {
                            data.setChecked(false);
                            searchAdapter.updateElement(data, position);
                            selectedFiles.remove(data.getId());
                            updateSendButton();
                            refreshItem(data);
                        }
                    }
                }
            });
        }
        // Result beans get their checked flags from selectedFiles by id, so files picked earlier
        // appear checked in the results.
        for (int i = 0; i < airtingFileList.size(); i++) {
            if (selectedFiles.containsKey(airtingFileList.get(i).getId())) {
                airtingFileList.get(i).setChecked(true);
            }
        }
        searchAdapter.setData(airtingFileList);
    }

    /**
     * Shows a message dialog with its own buttons. rightStr labels the cancel button and leftStr
     * labels the sure button, which is shown only when isShowLeft is true; leftRes is not used.
     * Both click callbacks are empty here.
     */
    public void showConfirmDialog(String content, String rightStr, String leftStr, int leftRes, boolean isShowLeft) {
        ConfirmBaseDialog reportDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {

            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        reportDialog.setContent(content, getResources().getColor(R.color.black));
        reportDialog.setCancelButton(rightStr, getResources().getColor(R.color.black));
        reportDialog.setSureButtonWithVisibility(leftStr, getResources().getColor(R.color.light_red), isShowLeft);
        reportDialog.show();
    }

    /**
     * Animates the search bar and the header together over 200 ms with accelerate-decelerate
     * easing. The four values are start and end translations in pixels for each view. When the
     * bar's end value is negative, the search layout is set to GONE after the animation so it no
     * longer takes touches.
     */
    public void animateSearchBar(float fromTransY, float toTransY, float headerFromTransY, float headerToTransY) {
        ValueAnimator searchLayoutAnimator = ValueAnimator.ofObject(new AnimatorDataEvaluator(), new
                AnimatorData(fromTransY), new AnimatorData(toTransY));
        searchLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((AnimatorData) animation.getAnimatedValue()).getTranslationY();
                rlSearchLayout.setTranslationY(value);
                Logger.d("FileChoiceActivity", "rlSearchLayout = " + rlSearchLayout.getTranslationY());
            }
        });
        searchLayoutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (toTransY < 0) {
                    clSearchLayout.setVisibility(View.GONE);
                }
            }
        });
        ValueAnimator headerLayoutAnimator = ValueAnimator.ofObject(new AnimatorDataEvaluator(), new AnimatorData(headerFromTransY), new AnimatorData(headerToTransY));
        headerLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((AnimatorData) animation.getAnimatedValue()).getTranslationY();
                clHeaderLayout.setTranslationY(value);
                Logger.d("FileChoiceActivity", "clHeaderLayout = " + clHeaderLayout.getTranslationY());
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(searchLayoutAnimator, headerLayoutAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Interpolates AnimatorData linearly by translationY. end + (start - end) × (1 - fraction)
     * equals start + (end - start) × fraction; for example, start -88, end 0 and fraction 0.25
     * give -66.
     */
    static class AnimatorDataEvaluator implements TypeEvaluator<AnimatorData> {

        @Override
        public AnimatorData evaluate(float fraction, AnimatorData startValue, AnimatorData endValue) {
            float translationY = startValue.getTranslationY() - endValue.getTranslationY();
            return new AnimatorData(endValue.getTranslationY() + (translationY * (1 - fraction)));
        }
    }

    @Override
    protected void onDestroy() {
        // Pending delayed paging messages are removed so no presenter load fires after the
        // activity is gone.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Finds the main list row with the same id as the given bean and updates it with that bean,
     * stopping at the first match. It does nothing when the main adapter is missing, empty, or
     * lacks that id.
     */
    public void refreshItem(BaseFileBean data) {
        if (fileAdapter != null) {
            List<BaseFileBean> list = fileAdapter.getDataSource();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(data.getId())) {
                        fileAdapter.updateElement(data, i);
                        return;
                    }
                }
            }
        }
    }
}
