/*
 * Shows the home conversation list. It draws cached rows first, asks HomeMsgPresent for the full
 * list, and turns each MessageAndChatRecordInfo passed to its public update methods into a
 * MessageItem for MessageListLayout, saving the layout's list back as the cache after every
 * change. Local broadcasts about IM login state and the end of offline sync drive the title text,
 * the progress spinner and list reloads, and an EventBus event toggles the no-network banner. Row
 * actions (subscribe, pin, delete, mark read) go to the presenter or out as local broadcasts.
 * initData registers EventBus, the receivers and the 60-second refresh loop, and onDestroy tears
 * all three down; the header also offers search, sharing a downloaded image after a
 * storage-permission check, and a popup that opens the QR scanner.
 */
package com.belvelor.android.us.message.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.mvp.XFragment;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.SearchActivity;
import com.belvelor.android.us.message.bean.MessageItem;
import com.belvelor.android.us.message.present.HomeMsgPresent;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;
import com.belvelor.android.us.user.ScanQrCodeActivity;
import com.belvelor.android.us.user.bean.MessageEvent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.ShareUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.MorePopWindow.MorePopWindowBuilder;
import com.belvelor.android.ui.widget.MorePopWindow.MorePopWindowCallback;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.message.MessageListLayout;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMsgFragment extends XFragment<HomeMsgPresent> {

    @BindView(R.id.netWorkStates)
    LinearLayout netWorkStates;

    @BindView(R.id.iv_more)
    ImageView more;
    @BindView(R.id.imageview_progress)
    ImageView imageviewProgress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.nothing_message_view)
    LinearLayout nothing_message_view;

    @BindView(R.id.header)
    ConstraintLayout header;

    @BindView(R.id.messageListLayout)
    MessageListLayout messageListLayout;

    /**
     * Built on the first menu tap and reused afterwards, so the anchor and callbacks are set only
     * once.
     */
    private MorePopWindowBuilder popupWindow;

    private String tempText = "";

    /**
     * Uid seen in initData or on the last resume that reloaded; onResume compares it with the
     * presenter's current uid to decide whether to reload.
     */
    private String userId = "";

    /**
     * Bound to the main looper so posted runnables may touch views; it carries the delayed title
     * update and the self-reposting refresh loop, and onDestroy clears everything queued on it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    // 广播接收者
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        // Handles the two actions registered in registerReceivers. The login-state update waits
        // 1500 ms and then reads IMStatesManager rather than the intent, so it shows whatever
        // state holds at that moment; the end of offline sync stops the presenter's monitoring and
        // reloads the full list.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取Action
            String action = intent.getAction();
            Logger.info("HomeMsgFragment", "接收新消息广播 action ：" + action);
            Logger.info("HomeMsgFragment-接收新消息广播分类", "本地接收到广播 action ：" + action);

            if (action.equals("cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION")) {
                //登录连接中、连接完成
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // State 1 is the receiving phase: the spinner stays visible and the title
                        // reads 收取中; every other state hides the spinner and switches the title to
                        // 消息.
                        if(IMStatesManager.getInstance().getState() == 1){
                            setProgressState(1);
                            int allUnReadMsgCount = IMStatesManager.getInstance().getCount();
                            Logger.info("HomeMsgFragment", "allUnReadMsgCount = " + allUnReadMsgCount);
                            // The unread count only decorates the title: zero or less shows the
                            // bare label, 1 to 9999 shows the number, and anything above is
                            // capped, e.g. 12000 becomes (9999+).
                            if (allUnReadMsgCount > 0) {
                                if (allUnReadMsgCount > 9999) {
                                    tvTitle.setText(MessageFormat.format("收取中({0}+)  ", 9999));
                                } else {
                                    tvTitle.setText(MessageFormat.format("收取中({0})  ", allUnReadMsgCount));
                                }
                            } else {
                                tvTitle.setText("收取中      ");
                            }
                        }else {
                            setProgressState(2);
                            int allUnReadMsgCount = IMStatesManager.getInstance().getCount();
                            Logger.info("HomeMsgFragment", "allUnReadMsgCount = " + allUnReadMsgCount);
                            // Same capping as the receiving branch, e.g. 42 unread shows 消息(42).
                            if (allUnReadMsgCount > 0) {
                                if (allUnReadMsgCount > 9999) {
                                    tvTitle.setText(MessageFormat.format("消息({0}+)  ", 9999));
                                } else {
                                    tvTitle.setText(MessageFormat.format("消息({0})  ", allUnReadMsgCount));
                                }
                            } else {
                                tvTitle.setText("消息      ");
                            }
                        }
                    }
                }, 1500L);
            } else if (action.equals("cn.im.intent.RECEIVER_MSG_OFF_LINE_END_ACTION")) {
                //离线消息拉取结束
                getP().endMonitorAllMessageList();
                getP().getAllMessageList();
            }
        }
    };
    @Override
    public HomeMsgPresent createPresenter() {
        return new HomeMsgPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_msg_fragment_layout;
    }

    /**
     * Single entry point for the four header views; the binding class wires each of them to this
     * method, and the view id picks the action.
     */
    @OnClick({R.id.iv_more, R.id.iv_search, R.id.iv_share, R.id.header})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.header:
                // Header taps scroll the list to the top only when TimeUtil.allowShortBurst()
                // returns true.
                if(TimeUtil.allowShortBurst()){
                    messageListLayout.scrollToTop();
                }
                break;
            case R.id.iv_search:
                ActivityRouter.newIntent(activity).to(SearchActivity.class).putInt("search_type", 1).launch();
                break;
            case R.id.iv_share:
                // The share image depends on the build channel: the us channel gets the first
                // image and every other channel the second.
                if (CommonUtils2.getChannelName(activity).equals("us")) {
                    downloadShareImage("https://oss.sample-cdn.example/im/lpdown/share1.jpg");
                } else {
                    downloadShareImage("https://oss.sample-cdn.example/im/lpdown/share2.jpg");
                }
                break;
            case R.id.iv_more:
                showPopupMenu();
                break;
        }
    }

    /**
     * Camera permission is requested with code 11003 through ActivityCompat on the host activity,
     * so the grant result goes to the activity, not to onRequestPermissionsResult here, which
     * handles only 11004; once granted, the scanner opens on the next tap.
     */
    private void openQrScanner() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 11003);
        } else {
            ActivityRouter.newIntent(getActivity()).to(ScanQrCodeActivity.class).launch();
        }
    }

    /**
     * Dims the whole host window while the popup is open (0.5 on show, 1.0 on dismiss);
     * FLAG_DIM_BEHIND is added on each call and not cleared here.
     */
    private void setWindowAlpha(Float alpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Storage permissions needed before the share image is saved; pendingPermissions collects
     * those not yet granted during the last check.
     */
    String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    List<String> pendingPermissions = new ArrayList<String>();

    //    下载图片
    private void downloadShareImage(String url) {
        //判断权限
        pendingPermissions.clear();
        // pendingPermissions is cleared first so entries from an earlier tap do not linger; only
        // its size is used afterwards.
        boolean hasPermission = true;
        for (int i = 0; i < storagePermissions.length; i++) {
            hasPermission = (ContextCompat.checkSelfPermission(getActivity(), storagePermissions[i]) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                pendingPermissions.add(storagePermissions[i]);
            }
        }
        // If any permission is missing, the fragment's own requestPermissions is used so the
        // result comes back to onRequestPermissionsResult with code 11004, and it asks for both
        // permissions, not only the missing ones. When all are granted the presenter starts the
        // download and a loading indicator shows until shareBitmap or onDownloadImgError hides it.
        if (pendingPermissions.size() > 0) {
            requestPermissions(storagePermissions, 11004);
        } else {
            getP().downloadImg(url);
            showLoading(0, "加载中...");
        }
    }

    /**
     * Shows the cached rows at once when there are any, then always asks the presenter for the
     * full list; a null or empty cache leaves the list and the empty view untouched here.
     */
    private void loadMessageList() {
        //显示缓存数据
        List<MessageItem> cacheMessageItems = messageListLayout.getCacheMessageItems();
        if (cacheMessageItems != null && cacheMessageItems.size() > 0) {
            messageListLayout.setData(cacheMessageItems);
            if (messageListLayout.getCount() > 0) {
                nothing_message_view.setVisibility(View.GONE);
            } else {
                nothing_message_view.setVisibility(View.VISIBLE);
                RecyclerViewHelper.setUpStaticOverScroll(nothing_message_view, 0);
            }
        }
        getP().getAllMessageList();

    }

    /**
     * 1 shows the sending animation, 2 hides it, and other values do nothing. Glide loads through
     * the activity field when it is set, else through getActivity(); with neither, the view is
     * made visible without an image.
     */
    private void setProgressState(int state) {
        switch (state) {
            case 1:
                imageviewProgress.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                if(activity != null){
                    Glide.with(activity).load(R.drawable.chat_message_sendding).apply(requestOptions).into(imageviewProgress);
                }else if(getActivity() != null){
                    Glide.with(getActivity()).load(R.drawable.chat_message_sendding).apply(requestOptions).into(imageviewProgress);
                }
                break;
            case 2: //连接完成，界面隐藏
                imageviewProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        // Both actions share messageReceiver and are registered against getActivity(), while
        // onDestroy unregisters with the activity field.
        String[] actions = new String[]{
                "cn.im.intent.RECEIVER_IM_LOGIN_STATE_ACTION",
                "cn.im.intent.RECEIVER_MSG_OFF_LINE_END_ACTION",
        };

        LocalBroadcastUtils.registerReceivers(getActivity(), messageReceiver, actions);
    }

    /**
     * A failed download of the share image; the presenter tries it again.
     */
    public void onDownloadImgError() {
        // Hides the loading indicator shown by downloadShareImage.
        hideLoading();
    }

    /**
     * Receives the downloaded image: hides the loading indicator, saves the bitmap through
     * FileUtils, stores the resulting URI's path in preferences under Share_download_url_img and
     * opens the system share with that URI.
     */
    public void shareBitmap(Bitmap bitmap) {
        hideLoading();
        Uri uri = FileUtils.saveBitmapToUri(activity, bitmap);
        Logger.debug("talk", "分享的US链接下载成功 ：" + uri);
        PreferenceHelper.getInstance(getActivity()).putString("Share_download_url_img", uri.getPath());
        ShareUtils.shareImage(activity, uri, "US分享");
    }

    /**
     * Rebuilds the whole list from the records: each record maps field by field to a MessageItem,
     * with the two constructor slots after the chat icon fixed at 2. The empty view is set once
     * from the input size and again from the layout's count after setData, so the final state
     * follows the layout.
     */
    public void updateMessageList(List<MessageAndChatRecordInfo> messageList){
        if (messageList.size() > 0) {
            nothing_message_view.setVisibility(View.GONE);
        } else {
            nothing_message_view.setVisibility(View.VISIBLE);
            RecyclerViewHelper.setUpStaticOverScroll(nothing_message_view, 0);
        }
        List<MessageItem> data = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            MessageItem messageItem = new MessageItem(messageList.get(i).getUid(),
                    messageList.get(i).getLastMessageId(),
                    messageList.get(i).getSessionId(),
                    messageList.get(i).getChatTitle(),
                    messageList.get(i).getChatType(),
                    messageList.get(i).getLevel(),
                    messageList.get(i).getLastMessageType(),
                    messageList.get(i).getLastMessageTime(),
                    messageList.get(i).getLastMessageBody(),
                    messageList.get(i).getLastMessageBodyJson(),
                    messageList.get(i).getLastMessageInclude(),
                    messageList.get(i).getLastMessageState(),
                    messageList.get(i).getLastMessageRedState(),
                    messageList.get(i).getSenderUid(),
                    messageList.get(i).getSenderRemark(),
                    messageList.get(i).getChatIcon(),
                    2,
                    2,
                    messageList.get(i).isTop(),
                    messageList.get(i).getSubscribe(),
                    messageList.get(i).isMute(),
                    messageList.get(i).getUnreadMsgNumber()
            );
            data.add(messageItem);
        }

        messageListLayout.setData(data);

        if(messageListLayout.getCount() > 0){
            nothing_message_view.setVisibility(View.GONE);
        }else {
            nothing_message_view.setVisibility(View.VISIBLE);
            RecyclerViewHelper.setUpStaticOverScroll(nothing_message_view, 0);
        }

        //保存列表缓存
        List<MessageItem> messageItemList = messageListLayout.getMessageListData();
        // The layout's list becomes the new cache that loadMessageList reads; the cast requires
        // getMessageListData to return an ArrayList, and a null list is stored as an empty one.
        if(messageItemList != null){
            messageListLayout.saveCacheMessageItems((ArrayList<MessageItem>) messageItemList);
        }else {
            messageListLayout.saveCacheMessageItems(new ArrayList<>());
        }
    }

    /**
     * Shown when any requested storage permission comes back denied: 知道了 only closes it, while 去设置
     * opens this app's details page in system settings so storage access can be granted there.
     */
    public void showPermissionDeniedDialog() {
        MessageDialog.Builder baseDialog = new MessageDialog.Builder(getActivity());
        baseDialog.setTitleAndContent("已禁用权限，请手动授予", "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的文件存储权限");
        baseDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        baseDialog.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null));
                startActivity(localIntent);
                dialog.dismiss();
            }
        });
        baseDialog.create().show();
    }

    /**
     * The first call builds the popup anchored to the more icon and shows it; later calls reuse
     * it. Any click in the menu opens the QR scanner.
     */
    public void showPopupMenu() {
        if (null == popupWindow) {
            popupWindow = new MorePopWindowBuilder((XActivity) getActivity())
                    .setAnchorView(more)
                    .setListener(new MorePopWindowCallback() {
                        @Override
                        public void onShow() {
                            setWindowAlpha(0.5f);
                        }

                        @Override
                        public void dismiss() {
                            setWindowAlpha(1.0f);
                        }

                        @Override
                        public void onClick(View v) {
                            openQrScanner();
                        }

                    }).show();
        }else {
            popupWindow.show();
        }
    }

    /**
     * Only type 1 (deleting a conversation) has a sure action, so other types just close. For type
     * 1 the first extra argument must be the MessageItem: it is passed to refreshItem, a delete
     * broadcast carries its session id and chat type, and the fixed subscription session id also
     * clears subscription messages through the presenter. Cancel does nothing.
     */
    public void showConfirmDialog(String centerTitle, String leftTitle, String rightTitle, int type, boolean isShowCancelConfirm,Object... object){
        ConfirmBaseDialog confirmDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                switch (type){
                    case 1:
                        if(object != null && object.length > 0){
                            MessageItem messageItem = (MessageItem)object[0];
                            messageListLayout.refreshItem(messageItem);

                            Bundle bundle = new Bundle();
                            bundle.putString("session_id",messageItem.getSessionId());
                            bundle.putInt("chat_type",messageItem.getChatType());
                            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_MESSAGE_LIST_ACTION", bundle);

                            if (messageItem.getSessionId().equals("0000000000000000001")) {
                                getP().clearSubscribeMsg();
                            }
                        }
                        break;

                }
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        // Content and cancel text are black, the sure button light red; isShowCancelConfirm is
        // handed to setSureButtonWithVisibility.
        confirmDialog.setContent(centerTitle, getResources().getColor(R.color.black));
        confirmDialog.setCancelButton(leftTitle,getResources().getColor(R.color.black));
        confirmDialog.setSureButtonWithVisibility(rightTitle,getResources().getColor(R.color.light_red),isShowCancelConfirm);
        confirmDialog.show();
    }

    @Override
    public void initData(Bundle bundle) {
        // EventBus throws if this object is already registered, so this must run once per instance
        // before the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Caches the uid so onResume can detect a change and reload.
        userId = getP().getUid();
        messageListLayout.setListener(new MessageListLayout.OnMessageActionListener() {
            // Flips between 0 and 1: 0 becomes 1, and any other value, e.g. 1 or 2, becomes 0.
            @Override
            public void onSubscribeToggle(MessageItem messageItem) {
                // 订阅状态取反
                int newSubscribeStatus = messageItem.getSubscribe() == 0 ? 1 : 0;
                getP().setSubscribeStatus(messageItem.getSessionId(), newSubscribeStatus);
            }

            @Override
            public void onTopToggle(MessageItem messageItem) {
                // The fixed subscription session has its own pin call; other rows go by chat type,
                // 1 as personal and any other value as group. Each call passes the inverse of the
                // current pin state.
                if (messageItem.getSessionId().equals("0000000000000000001")) {
                    getP().setSubscribeTopChat(!messageItem.isTop() ? true : false);
                } else {
                    if (messageItem.getChatType() == 1) {
                        getP().setPersonalTopChat(!messageItem.isTop() ? true : false, messageItem.getSessionId());
                    } else {
                        getP().setGroupTopChat(!messageItem.isTop() ? true : false, messageItem.getSessionId());
                    }
                }
            }

            @Override
            public void onDelete(MessageItem messageItem) {
                String title = "确定删除和" + messageItem.getSessionName() + "的聊天记录吗？";
                showConfirmDialog(title, "取消", "确定", 1, true, messageItem);
            }

            @Override
            public void onMarkRead(MessageItem messageItem) {
                Bundle bundle = new Bundle();
                bundle.putString("session_id", messageItem.getSessionId());
                // Rows with unread messages are sent with state 2 and read rows with 1, e.g. 3
                // unread gives 2 and 0 gives 1; the list itself is not changed here.
                int msgRedState = messageItem.getUnreadMsgNumber() > 0 ?
                        2 : 1;
                bundle.putInt("msg_red_state", msgRedState);
                bundle.putInt("chat_type", messageItem.getChatType());
                LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_MESSAGE_READ_STATE_ACTION", bundle);
            }
        });
        registerReceivers();

        //轮循自刷新列表
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refreshes the list every 60 s: the first run comes 60000 ms after initData, then
                // the runnable re-posts itself, and only removeCallbacksAndMessages in onDestroy
                // stops it.
                messageListLayout.refreshList();
                handler.postDelayed(this, 60000);
            }
        }, 60000);
        // Runs after the receivers are registered, so an offline-sync-end broadcast arriving
        // during the load triggers another reload.
        loadMessageList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending runnable, including the refresh loop and any
            // delayed title update, so none of them run against destroyed views.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        LocalBroadcastUtils.unregisterReceiver(activity,messageReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(MessageEvent event) {
        updateNetworkState(event.getType());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled here. If any result is denied the explanation dialog
        // shows; otherwise the download path is re-entered, and it checks the permissions again
        // before downloading. An empty results array counts as no denial.
        if (11004 == requestCode) {
            boolean showDialog = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    showDialog = true;
                }
            }
            if (showDialog) {
                showPermissionDeniedDialog();
            } else {
                if (CommonUtils2.getChannelName(activity).equals("us")) {
                    downloadShareImage("https://oss.sample-cdn.example/im/lpdown/share1.jpg");
                } else {
                    downloadShareImage("https://oss.sample-cdn.example/im/lpdown/share2.jpg");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("HomeMsgFragment","=======HomeMsgFragment====onResume======== ");
        // Reloads only when the presenter's uid differs from the cached one, and caches the new
        // uid first so a later resume with the same uid skips the reload.
        if (!userId.equals(getP().getUid())) {
            userId = getP().getUid();
            getP().getAllMessageList();
        }
    }

    /**
     * 添加一个消息
     */
    public void addMessage(MessageAndChatRecordInfo message) {
        // Maps one record the same way as updateMessageList and hands it to refreshItem without
        // scrolling, then updates the empty view and the cache the same way updateMessageList
        // does.
        MessageItem messageItem = new MessageItem(message.getUid(),
                message.getLastMessageId(), message.getSessionId(),
                message.getChatTitle(), message.getChatType(), message.getLevel(), message.getLastMessageType(),
                message.getLastMessageTime(), message.getLastMessageBody(), message.getLastMessageBodyJson(),
                message.getLastMessageInclude(),
                message.getLastMessageState(), message.getLastMessageRedState(),
                message.getSenderUid(), message.getSenderRemark(), message.getChatIcon(),2,2, message.isTop(), message.getSubscribe(),
                message.isMute(),message.getUnreadMsgNumber());
        messageListLayout.refreshItem(messageItem);
        if (messageListLayout.getCount() > 0) {
            nothing_message_view.setVisibility(View.GONE);
        } else {
            nothing_message_view.setVisibility(View.VISIBLE);
            RecyclerViewHelper.setUpStaticOverScroll(nothing_message_view, 0);
        }
        //保存列表缓存
        List<MessageItem> messageItemList = messageListLayout.getMessageListData();
        if(messageItemList != null){
            messageListLayout.saveCacheMessageItems((ArrayList<MessageItem>) messageItemList);
        }else {
            messageListLayout.saveCacheMessageItems(new ArrayList<>());
        }
    }

    public void insertTopMessage(MessageAndChatRecordInfo message){
        //插入前判断当前是否在顶部
        MessageItem messageItem = new MessageItem(message.getUid(),
                message.getLastMessageId(), message.getSessionId(),
                message.getChatTitle(), message.getChatType(), message.getLevel(), message.getLastMessageType(),
                message.getLastMessageTime(), message.getLastMessageBody(), message.getLastMessageBodyJson(),
                message.getLastMessageInclude(),
                message.getLastMessageState(), message.getLastMessageRedState(),
                message.getSenderUid(), message.getSenderRemark(), message.getChatIcon(),2,2, message.isTop(), message.getSubscribe(),
                message.isMute(),message.getUnreadMsgNumber());
        // Read before the upsert: if the list could not scroll up it was at the top, so it is
        // scrolled back there to keep the new row in view, while a list scrolled down keeps its
        // position. Reading it after the upsert would see the changed list.
        boolean isCanScrollUp= messageListLayout.canScrollUp();
        messageListLayout.upsertItem(messageItem);
        if(!isCanScrollUp){
            messageListLayout.scrollToTop();
        }
        if (messageListLayout.getCount() > 0) {
            nothing_message_view.setVisibility(View.GONE);
        } else {
            nothing_message_view.setVisibility(View.VISIBLE);
            RecyclerViewHelper.setUpStaticOverScroll(nothing_message_view, 0);
        }
        //保存列表缓存
        List<MessageItem> messageItemList = messageListLayout.getMessageListData();
        if(messageItemList != null){
            messageListLayout.saveCacheMessageItems((ArrayList<MessageItem>) messageItemList);
        }else {
            messageListLayout.saveCacheMessageItems(new ArrayList<>());
        }
    }

    /**
     * 更新网络状态
     *
     * @param isAvailable 是否可用
     */
    public void updateNetworkState(boolean isAvailable) {
        // true hides the no-network banner, false shows it.
        if (isAvailable) {
            netWorkStates.setVisibility(View.GONE);
        } else {
            netWorkStates.setVisibility(View.VISIBLE);
        }
    }
}
