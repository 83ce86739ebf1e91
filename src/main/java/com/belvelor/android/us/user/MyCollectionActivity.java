/*
 * Shows the user's saved collection items as a paged list and lets them open, forward or delete
 * each one. initData asks the presenter for page 1 and builds the list. The presenter's results
 * come back through showCollectionData, updatePageState and removeItem, which fill the adapter and
 * switch between the list and the empty layout. Taps open a viewer chosen by the item's type, and
 * long presses open a bubble menu for forwarding or deletion. For file items, openFileOrDownload
 * either opens a local copy through openFileWithIntent or hands the download details to
 * FileBrownActivity.
 */
package com.belvelor.android.us.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.message.ChatRecordActivity;
import com.belvelor.android.us.message.SelectForwardActivity;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.CollectionFileBean;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.user.adapter.CollectionAdapter;
import com.belvelor.android.us.user.bean.CollectionModel;
import com.belvelor.android.us.user.present.MyCollectionPresent;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.ui.widget.CollectionItemMenuDialog;
import com.belvelor.android.ui.widget.QrMoreDialog;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.xujiaji.happybubble.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends XActivity<MyCollectionPresent> implements XRecyclerView.OnRefreshAndLoadMoreListener {
    @BindView(R.id.headLayout)
    RelativeLayout headLayout;
    @BindView(R.id.xRecyclerContentLayout)
    XRecyclerContentLayout xRecyclerContentLayout;
    @BindView(R.id.showEmptyLayout)
    LinearLayout showEmptyLayout;

    /**
     * Created in initList; every result callback below reads or changes this adapter's data, so it
     * must exist before the presenter answers.
     */
    private CollectionAdapter adapter;
    /**
     * Holds the pageSize argument of the latest showCollectionData call, and onLoadMore compares (page - 1) * 50
     * against it before asking for another page.
     */
    int totalCount;

    @Override
    public int getLayoutId() {
        return R.layout.my_collection_activity_layout;
    }

    /**
     * Time of the previous header tap in milliseconds; starts at 0, so the first tap never counts
     * as a double tap.
     */
    private long lastClickTime = 0;
    //设置时间间隔为1秒
    private long doubleClickInterval = 1000;

    /**
     * Both ids come through the binding class, which wraps each listener in ButterKnife's
     * debouncing listener, so these clicks reach this method only through that filter.
     */
    @OnClick({R.id.headLayout, R.id.cannclBack})
    public void onClickView(View mView) {
        switch (mView.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.headLayout:
                long clickTime = System.currentTimeMillis();
                // A second header tap within 1000 ms of the previous one scrolls the list back to
                // the top. For example, taps at 5000 and 5600 scroll, while taps at 5000 and 6200
                // do not.
                if (clickTime - lastClickTime < this.doubleClickInterval) {
                    LogUtils.Logger.log("talk", "---双击点击---");
                    xRecyclerContentLayout.getRecyclerView().smoothScrollToPosition(0);
                }
                // Updated on every tap, so three quick taps give two scrolls, one for each pair.
                lastClickTime = clickTime;
                break;
        }
    }

    /**
     * Sets up a vertical list without dividers, with this activity handling refresh and load-more,
     * and attaches the tap and long-press handling.
     */
    private void initList() {
        adapter = new CollectionAdapter(activity);
        xRecyclerContentLayout.getRecyclerView().verticalLayoutManager(activity);
        xRecyclerContentLayout.getRecyclerView().noDivider();
        xRecyclerContentLayout.getRecyclerView().setOnRefreshAndLoadMoreListener(this);
        xRecyclerContentLayout.getRecyclerView().setAdapter(adapter);
        adapter.setRecItemClick(new RecyclerItemCallback<CollectionModel, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, CollectionModel model, int itemType, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, model, itemType, holder);
                // Type codes pick the screen: 1 and 2 pass the whole model to
                // CollectionBrownActivity, 3 goes through the presenter as a file, and 6 opens
                // ChatRecordActivity with the stored content as its JSON body; any other type does
                // nothing on tap.
                if (model.type == 1 || model.type == 2) {
                    ActivityRouter.newIntent(activity)
                            .putObject("collection_model", model)
                            .to(CollectionBrownActivity.class)
                            .launch();
                } else if (model.type == 3) {
                    // Copies the collection fields into a file bean; the file type is worked out
                    // from the file name before the presenter lookup by message id.
                    CollectionFileBean mBean = new CollectionFileBean();
                    mBean.setId(model.msgId);
                    mBean.setFileName(model.name);
                    mBean.setFileNetPath(model.content);
                    mBean.setFileSize(model.dataSize);
                    mBean.setFileSource(model.origin);
                    mBean.setFileTime(model.markTime);
                    mBean.setFileType(FileUtils.getFileType(mBean.getFileName()));
                    getPresenter().getByMIdMessage(mBean);
                } else if (model.type == 6) {
                    ChatRecordEntity entity = new ChatRecordEntity();
                    entity.setMsgJsonDody(model.content);
                    ActivityRouter.newIntent(activity).to(ChatRecordActivity.class)
                            .putObject("chatRecordData", entity).launch();
                }
            }

            @Override
            public void onItemLongClick(int position, CollectionModel model, int itemType, RecyclerView.ViewHolder holder) {
                super.onItemLongClick(position, model, itemType, holder);
                // Long presses on holders of any other kind are ignored; the bubble is anchored to
                // the item's groupLayout.
                if (holder instanceof CollectionAdapter.CollectionHolder) {
                    LogUtils.Logger.log("talk", "当前选中的收藏列表 item:" + model.toString());
                    LinearLayout layout = ((CollectionAdapter.CollectionHolder) holder).groupLayout;
                    BubbleLayout mBubbleLayout = new BubbleLayout(activity);
                    mBubbleLayout.setBubbleColor(Color.parseColor("#FF4C4C4C"));
                    mBubbleLayout.setShadowColor(Color.parseColor("#FF4C4C4C"));
                    mBubbleLayout.setLookLength(Util.dpToPx(activity, 12));
                    mBubbleLayout.setLookWidth(Util.dpToPx(activity, 15));
                    // The menu appears above the pressed item, offset by 10, with a bubble and
                    // shadow of the same dark grey colour.
                    CollectionItemMenuDialog dialog = new CollectionItemMenuDialog(activity, new
                            CollectionItemMenuDialog.ItemActionListener() {
                                @Override
                                public void onItemClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.deleteText:
                                            showDeleteDialog(model.msgId, position);
                                            break;
                                        case R.id.forwardText:
                                            ChatRecordEntity entity = new ChatRecordEntity();
                                            // Each collection type maps to a chat message type: 1
                                            // gives 2 and 2 gives 3 (both keep the content as the
                                            // image body), 3 gives 17 with a built file JSON, 5
                                            // gives 1 with plain text, and 6 gives 18 with the
                                            // content as JSON. Any other type forwards an entity
                                            // left at its defaults.
                                            if (model.type == 1) {
                                                entity.setMsgType(2);
                                                entity.setMsgDodyForImg(model.content);
                                            } else if (model.type == 2) {
                                                entity.setMsgType(3);
                                                entity.setMsgDodyForImg(model.content);
                                            } else if (model.type == 3) {
                                                // The file message is rebuilt as key/value pairs:
                                                // display text "文件", size, inner type 1002, network
                                                // URL and file name, which MsgJsonUtils turns into
                                                // one JSON body.
                                                List<CreateJsonBean> tjBeans = new ArrayList<>();
                                                tjBeans.add(new CreateJsonBean("msgContent", "文件"));
                                                tjBeans.add(new CreateJsonBean(MsgJsonUtils.fileSizeKey, model.dataSize));
                                                tjBeans.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1002));
                                                tjBeans.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, model.content));
                                                tjBeans.add(new CreateJsonBean(MsgJsonUtils.fileNameKey, model.name));
                                                entity.setMsgType(17);
                                                entity.setMsgJsonDody(MsgJsonUtils.buildFilteredJson(tjBeans));
                                            } else if (model.type == 5) {
                                                entity.setMsgType(1);
                                                entity.setMsgDody(model.content);
                                            } else if (model.type == 6) {
                                                entity.setMsgType(18);
                                                entity.setSenderName(MsgJsonUtils.getDataString(model.content, MsgJsonUtils.titleAltKey));
                                                entity.setMsgJsonDody(model.content);
                                            }
                                            ActivityRouter.newIntent(activity).to(SelectForwardActivity.class)
                                                    .putObject("forwardData", entity)
                                                    .putString("chatTitle", MsgJsonUtils.getDataString(model.content, MsgJsonUtils.titleAltKey))
                                                    .launch();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    dialog.setPosition(BubbleDialog.Position.TOP);
                    dialog.setClickedView(layout);
                    dialog.setRelativeOffset(10);
                    dialog.setBubbleLayout(mBubbleLayout);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleting. Only the button with id scanQrCode, here labelled
     * "删除", sends the delete request with the item's msgId and list position; cancel just closes
     * the dialog.
     */
    private void showDeleteDialog(String msgId, int position) {
        QrMoreDialog mMessageDeleteDialog = new QrMoreDialog(activity, new QrMoreDialog.QrMoreActionListener() {
            @Override
            public void onItemClick(View v) {
                if (v.getId() == R.id.scanQrCode) {
                    getPresenter().delUserColloctionInfoData(msgId, position);
                }
            }
        });
        mMessageDeleteDialog.updateMenu(1);
        mMessageDeleteDialog.setSaveQrPhoneText("删除后，该收藏的内容将无法恢复！", activity.getResources().getColor(R.color.bg_color_ab));
        mMessageDeleteDialog.setScanQrCodeText("删除", activity.getResources().getColor(R.color.x_red));
        mMessageDeleteDialog.setCancelText("取消", activity.getResources().getColor(R.color.black));
        mMessageDeleteDialog.show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Page 1 is requested here and again on every pull-to-refresh.
        getPresenter().findUserColloctionInfoData(1);
        initList();
    }


    /**
     * Looks for a local copy of the file. Without an entity or JSON body, the path is read from
     * preferences keyed by the file's network path; otherwise it is read from the JSON body's
     * local-path field. An existing file is opened directly. An empty path or a missing file
     * starts FileBrownActivity with the id, name, URL, size and JSON body, passing an empty string
     * as the body when the entity is null.
     */
    public void openFileOrDownload(ChatRecordEntity entity, final BaseFileBean mBean) {
        String getFileLocalPath = "";
        if (entity == null || TextUtils.isEmpty(entity.getMsgJsonDody())) {
            getFileLocalPath = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(mBean.getFileNetPath(), "");
        } else {
            getFileLocalPath = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(),
                    MsgJsonUtils.fileLocalPathKey);
        }
        if (!TextUtils.isEmpty(getFileLocalPath)) {
            if (new File(getFileLocalPath).exists()) {
                mBean.setFileLocalPath(getFileLocalPath);
                openFileWithIntent(mBean);
            } else {
                ActivityRouter.newIntent(this).to(FileBrownActivity.class)
                        .putString("msg_id", mBean.getId())
                        .putString("file_name", mBean.getFileName())
                        .putString("file_net_path", mBean.getFileNetPath())
                        .putLong("file_size", mBean.getFileSize())
                        .putString("msg_json_body", entity != null ? entity.getMsgJsonDody() : "")
                        .launch();
            }
        } else {
            ActivityRouter.newIntent(this).to(FileBrownActivity.class)
                    .putString("msg_id", mBean.getId())
                    .putString("file_name", mBean.getFileName())
                    .putString("file_net_path", mBean.getFileNetPath())
                    .putLong("file_size", mBean.getFileSize())
                    .putString("msg_json_body", entity != null ? entity.getMsgJsonDody() : "")
                    .launch();
        }
    }

    @Override
    public MyCollectionPresent createPresenter() {
        return new MyCollectionPresent();
    }

    /**
     * Opens the local file in a chooser, using the MIME type that the bean's file type supplies.
     */
    public void openFileWithIntent(BaseFileBean mBean) {
        // 直接打开
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, a plain file URI given to another app throws FileUriExposedException.
        // So the file is shared through a FileProvider with authority "<package>.fileProvider" and
        // a read grant, and older versions use the raw file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(BassApp.getAppContext(),
                    BassApp.getAppContext().getPackageName() + ".fileProvider", new File(mBean.getFileLocalPath()));
            intent.setDataAndType(uri, mBean.getFileType().getIntentType());
        } else {
            intent.setDataAndType(Uri.fromFile(new File(mBean.getFileLocalPath())),
                    mBean.getFileType().getIntentType());
        }
        startActivity(Intent.createChooser(intent, "请选择文件打开方式"));
    }

    /**
     * Called with the current page when no items came back. setPage with equal current and total
     * marks it as the last page, so load-more stops. An empty adapter then hides the list and
     * shows the empty layout.
     */
    public void updatePageState(int pageTotal) {
        xRecyclerContentLayout.getRecyclerView().setPage(pageTotal, pageTotal);
        if (adapter.getDataSource() == null || adapter.getDataSource().size() == 0) {
            xRecyclerContentLayout.setVisibility(View.GONE);
            showEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            xRecyclerContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position comes from the long-pressed item and travels through the delete request. Once
     * the last item is removed, the list is swapped for the empty layout.
     */
    public void removeItem(int position) {
        adapter.removeElement(position);
        adapter.notifyDataSetChanged();
        if (adapter.getDataSource() == null || adapter.getDataSource().size() == 0) {
            xRecyclerContentLayout.setVisibility(View.GONE);
            showEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page 1 replaces the adapter data and clears footer views, and later pages are appended.
     * Pull-to-refresh is switched off on every result.
     */
    public void showCollectionData(int curPage, int pageSize, List<CollectionModel> dataList) {
        totalCount = pageSize;
        xRecyclerContentLayout.getRecyclerView().setRefreshEnabled(false);
        if (dataList != null && dataList.size() > 0) {
            if (curPage == 1) {
                adapter.setData(dataList);
                xRecyclerContentLayout.getRecyclerView().removeAllFootView();
            } else {
                adapter.addData(dataList);
            }
            // Pages hold 50 items. A page with fewer, for example 30 on page 2, is treated as the
            // last one (setPage(2, 2)). A full page sets the total to Integer.MAX_VALUE, so
            // scrolling to the end can request the next page.
            if (dataList.size() < 50) {
                xRecyclerContentLayout.getRecyclerView().setPage(curPage, curPage);
                xRecyclerContentLayout.getRecyclerView().useDefLoadMoreView();
            } else {
                // 设置下一页,有内容
                xRecyclerContentLayout.getRecyclerView().setPage(curPage, Integer.MAX_VALUE);
            }
            adapter.notifyDataSetChanged();
            xRecyclerContentLayout.setVisibility(View.VISIBLE);
            showEmptyLayout.setVisibility(View.GONE);
        } else {
            // An empty or null list leaves the adapter data unchanged and only updates page state
            // and visibility.
            updatePageState(curPage);
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().findUserColloctionInfoData(1);
    }

    @Override
    public void onLoadMore(final int page) {
        // With totalCount 120, page 3 gives 100 < 120 and loads, while page 4 gives 150 and is
        // skipped.
        if ((page - 1) * 50 < totalCount) {
            getPresenter().findUserColloctionInfoData(page);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
