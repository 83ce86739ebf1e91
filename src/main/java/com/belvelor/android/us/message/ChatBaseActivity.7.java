package com.belvelor.android.us.message;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.talktous.R;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.PublicBrowserActivity;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.addressbook.OfficialNumberInfoActivity;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.money.CollectionTransferActivity;
import com.belvelor.android.us.money.TransferDetailsActivity;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.NetworkUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.MessageShowPopup;
import com.belvelor.android.us.widget.message.AtPeoplePopWindow;
import com.belvelor.android.us.widget.text.ActionMenuController;
import com.belvelor.core.FileCopier;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {

    String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    List<String> cacheList = new ArrayList<>();
    private List<String> addList = new ArrayList<>();

    protected ConcurrentHashMap<String, ChatRecordEntity> concurrentHashMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, ChatIUserInfo> userInfoMap = new ConcurrentHashMap<>();
    protected List<GroupChatMembersBean> chatMembers2 = new ArrayList<>();
    protected List<ChatRecordEntity> chatRecords2 = new ArrayList<>();
    protected String includeData = "";
    protected String chatId = "";

    @BindView(R.id.chat_bottom_edittext)
    protected EditText mChatBottomEdittext;

    protected MediaScannerConnection mediaScanner;
    protected MediaPlayer mediaPlayer;
    protected AnimationDrawable batImageAnim;
    protected View bottomBarView;
    protected ImageView selectedVoiceIcon;
    protected String playingSenderUid;
    protected ChatRecordAdapter chatAdapter;
    protected int requestCode = 10001;
    protected List<ImageViewInfo> imageInfos = new ArrayList<>();
    protected String currentImagePath = "";

    protected AtPeoplePopWindow atPopWindow;
    protected int pageIndex = 0;

    protected List<AddressBookEntity> chatMembers = new ArrayList<>();
    protected ChatRecordEntity selectedEntity;
    protected int chatType3 = 1;
    protected String chatId2 = "123456";
    protected long chatId3;
    protected int chatLevel = 0;

    @BindView(R.id.view_all)
    protected RelativeLayout viewAll;
    protected MessageShowPopup messagePopup;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                String path = (String) msg.obj;
            }
        }
    };


    protected String playingMsgId = "";
    protected String myUid = "";
    protected boolean isOwner = false;
    protected boolean hasOwnerRight = false;
    protected boolean isBlocked = false;

    protected void setItemClickListener() {
        chatAdapter.setItemListener(new ChatRecordAdapter.ChatItemListener() {

            @Override
            public void onAvatarClick(View view, ChatRecordEntity rec, int position) {
                ChatIUserInfo userInfo = userInfoMap.get(rec.getSenderUid());
                if (userInfo == null) return;
                if (!TimeUtil.isTapAllowed()) return;
                if (canPerformAction(3, userInfo.getCategory())) {
                    ActivityRouter.with(ChatBaseActivity.this).toActivity(AddressBookDetailActivity.class)
                            .putString("uid", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.friendUserIdKey))
                            .putInt("appendSource", FriendSourceEnum.SEASRCH_SHARE.getValue()).start();
                } else {
                    getPresenter().findSingleChatInfo(rec.getSenderUid(), 1);
                }
            }

            @Override
            public void onAvatarLongClick(View view, ChatRecordEntity rec, int position) {
                if (chatType3 == 2) {
                    Logger.info("talk", "----onChatAvatarsLongItemClick---bean:-" + rec.toString());
                    ChatIUserInfo detailUserInfo = getUserInfo(rec.getSenderUid());
                    String app = "@" + (!TextUtils.isEmpty(detailUserInfo.getUserGroupNickName()) ? detailUserInfo.getUserGroupNickName() : (!TextUtils.isEmpty(detailUserInfo.getUserRemark()) ? detailUserInfo.getUserRemark() :
                            detailUserInfo.getUserName() + " "));
                    int colorSpanLength = app.length();
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    spannable.append(app);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(""));
                    spannable.setSpan(span, 0, colorSpanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(app, 0, colorSpanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mChatBottomEdittext.append(spannable);
                    showSoftInput2(mChatBottomEdittext);
                    mChatBottomEdittext.setSelection(mChatBottomEdittext.getText().toString().length());

                    LinkedHashMap<String, String> infos = null;
                    if (mChatBottomEdittext.getTag() == null) {
                        infos = new LinkedHashMap<>();
                    } else {
                        infos = (LinkedHashMap<String, String>) mChatBottomEdittext.getTag();
                    }
                    infos.put(app, rec.getSenderUid());
                    mChatBottomEdittext.setTag(infos);
                }
            }

            @Override
            public void onTextLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_reference_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType3 != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
                        showMessageMenu(view, rec, actionMenuRequest);
                        return;
                    }
                }
                if (rec.getMsgState() == 1 || rec.getMsgState() == 101) {
                    actionMenuRequest.addItem("", R.mipmap.chat_message_withdraw_icon);
                }
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onCopyLongPress(View view, ChatRecordEntity rec, int position) {
                if (rec.getMsgType() != 11 || rec.getMsgType() != 12) {
                    if (rec.getMsgType() != 7 && rec.getMsgType() != 8 && rec.getMsgType() != 100) {
                        ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                        actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                                .addItem("", R.mipmap.chat_message_copy_icon)
                                .addItem("", R.mipmap.chat_message_forwarding_icon)
                                .addItem("", R.mipmap.chat_message_reference_icon)
                                .addItem("", R.mipmap.chat_message_collection_icon)
                                .addItem("", R.mipmap.chat_message_more_select_icon);
                        if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                            if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                                    && (chatType3 != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
                                showMessageMenu(view, rec, actionMenuRequest);
                                return;
                            }
                        }
                        if (rec.getMsgState() == 1 || rec.getMsgState() == 101) {
                            actionMenuRequest.addItem("", R.mipmap.chat_message_withdraw_icon);
                        }
                        showMessageMenu(view, rec, actionMenuRequest);
                    } else {
                        ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                        actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon);
                        showMessageMenu(view, rec, actionMenuRequest);
                    }
                }
            }

            @Override
            public void onForwardLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType3 != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
                        showMessageMenu(view, rec, actionMenuRequest);
                        return;
                    }
                }
                if (rec.getMsgState() == 1 || rec.getMsgState() == 101) {
                    actionMenuRequest.addItem("", R.mipmap.chat_message_withdraw_icon);
                }
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onCollectionLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_collection_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType3 != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
                        showMessageMenu(view, rec, actionMenuRequest);
                        return;
                    }
                }
                if (rec.getMsgState() == 1 || rec.getMsgState() == 101) {
                    actionMenuRequest.addItem("", R.mipmap.chat_message_withdraw_icon);
                }
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onSaveLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_item_save)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_reference_icon)
                        .addItem("", R.mipmap.chat_message_collection_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType3 != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
                        showMessageMenu(view, rec, actionMenuRequest);
                        return;
                    }
                }
                if (rec.getMsgState() == 1 || rec.getMsgState() == 101) {
                    actionMenuRequest.addItem("", R.mipmap.chat_message_withdraw_icon);
                }
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onSelectLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onShareClick(View view, ChatRecordEntity rec, int position) {
                if (!isNotFastClick()) return;
                String jsonShareUrl = MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.openShareUrlKey);
                if (!(TextUtils.isEmpty(jsonShareUrl))) {
                    ActivityRouter.with(ChatBaseActivity.this).toActivity(PublicBrowserActivity.class).putString("share_open_url", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.openShareUrlKey)).start();
                }
            }

            @Override
            public void onLinkLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType3 != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
                        showMessageMenu(view, rec, actionMenuRequest);
                        return;
                    }
                }
                if (rec.getMsgState() == 1 || rec.getMsgState() == 101) {
                    actionMenuRequest.addItem("", R.mipmap.chat_message_withdraw_icon);
                }
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onMoreLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onDefaultLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                showMessageMenu(view, rec, actionMenuRequest);
            }


            @Override
            public void onTextClick(ChatRecordEntity bean, int position) {
                if (bean.getMsgType() == 14) {
                    messagePopup = new MessageShowPopup(ChatBaseActivity.this, 14, bean.getMsgDody());
                } else {
                    messagePopup = new MessageShowPopup(ChatBaseActivity.this, 1, bean.getMsgDody());
                }
                messagePopup.toggleAtCenter(viewAll);
            }

            @Override
            public void onReplyClick(View view, ChatRecordEntity rec, ChatRecordEntity replyBean, int position) {
                openMessage(rec, replyBean);
            }

            @Override
            public void onFileClick(View view, ChatRecordEntity rec, int position) {
                BaseFileBean fileInfo = new BaseFileBean();
                fileInfo.setChecked(true);
                fileInfo.setId(rec.getMsgId());
                fileInfo.setFileSize(MsgJsonUtils.getJsonLong(rec.getMsgJsonDody(), MsgJsonUtils.fileSizeKey));
                fileInfo.setFileName(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.fileNameKey));
                fileInfo.setFileLocalPath(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey));
                fileInfo.setFileNetPath(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.urlPathKey));
                fileInfo.setFileType(FileUtils.getFileType(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.fileNameKey)));
                getPresenter().getByMIdMessage(fileInfo);
            }

            @Override
            public void onLocationClick(View view, ChatRecordEntity rec, int position) {
                openLocationInfo(rec.getMsgJsonDody());
            }

            @Override
            public void onChatRecordClick(ChatRecordEntity rec, int position) {
                String json = MsgJsonUtils.getDataString(rec.getMsgJsonDody(), "listMsg");
                if (TextUtils.isEmpty(json)) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.show(activity, "");
                        return;
                    }
                    getPresenter().msgMergeForwardData("2", MsgJsonUtils.getDataString(rec.getMsgJsonDody(), MsgJsonUtils.mergeIdKey), rec, 1);
                } else {
                    ActivityRouter.with(activity).toActivity(ChatRecordActivity.class).putObject("chatRecordData", rec).start();
                }
            }

            @Override
            public void onOrderClick(View view, ChatRecordEntity rec, int position) {
                ActivityRouter.with(activity).toActivity(UserWalletActivity.class).putString("order_open_url", rec.getMsgJsonDody() + "&source=us")
                        .putInt("web_load_type", 3).start();
            }

            @Override
            public void onMessageBodyClick(View view, ChatRecordEntity rec, int position) {
                if (checkChatStatus()) {
                    if (rec.getMsgType() == 19) {
                        if (PreferenceHelper.with(activity).getBoolean(CacheKeys.FEATURE_ENABLED_KEY, false)) {
                            handleMessageBodyClick(rec, position);
                        } else {
                            showFeatureClosedTip();
                        }
                    } else {
                        handleMessageBodyClick(rec, position);
                    }
                }
            }

            @Override
            public void onTransferClick(View view, ChatRecordEntity rec, int position) {
                pageIndex = position;
                selectedEntity = rec;
                String senderUid = MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey);
                String receiveUid = MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.receiveUidKey);
                if (rec.getMsgType() == 15) {
                    openSendGuarantyTransfers(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey));
                } else if (!senderUid.equals(getPresenter().getUid()) && receiveUid.equals(getPresenter().getUid())) {
                    if (chatType3 == 1) {
                        if (rec.getRedEnvelStatus() == 10) {
                            if (checkChatStatus()) {
                                ActivityRouter.with(ChatBaseActivity.this).toActivity(CollectionTransferActivity.class)
                                        .putString("transId", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey))
                                        .putString("sourceImMsgId", rec.getMsgId())
                                        .putInt("chat_type", chatType3)
                                        .start();
                            }
                        } else {
                            ActivityRouter.with(ChatBaseActivity.this).toActivity(TransferDetailsActivity.class)
                                    .putString("transId", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey))
                                    .putInt("chat_type", chatType3)
                                    .start();
                        }
                    } else {
                        String receiveUid2 = MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.receiveUidKey);
                        if (receiveUid2.equals(myUid)) {
                            if (rec.getRedEnvelStatus() == 10) {
                                if (checkChatStatus()) {
                                    ActivityRouter.with(ChatBaseActivity.this).toActivity(CollectionTransferActivity.class)
                                            .putString("transId", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey))
                                            .putString("sourceImMsgId", rec.getMsgId())
                                            .putInt("chat_type", chatType3)
                                            .start();
                                }
                            } else {
                                ActivityRouter.with(ChatBaseActivity.this).toActivity(TransferDetailsActivity.class)
                                        .putString("transId", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey))
                                        .putInt("chat_type", chatType3)
                                        .start();
                            }
                        }
                    }
                } else {
                    openTransferDetails(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey));
                }
            }

            @Override
            public void onUserCardClick(View view, ChatRecordEntity rec, int position) {
                if (!TimeUtil.isTapAllowed()) {
                    return;
                }
                if (AddressBookUtils.isSpecialUid(chatId2) || AddressBookUtils.isSpecialUid(myUid)) {
                    ActivityRouter.with(activity).putString("uid", chatId2).toActivity(OfficialNumberInfoActivity.class).start();
                } else {
                    ChatIUserInfo userInfo = userInfoMap.get(rec.getSenderUid());
                    if (userInfo == null) {
                        return;
                    }
                    if (canPerformAction(3, userInfo.getCategory())) {
                        ActivityRouter.with(activity).putString("uid", rec.getSenderUid())
                                .putInt("appendSource", chatType3 == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue()).toActivity(AddressBookDetailActivity.class).start();
                    } else {
                        getPresenter().findSingleChatInfo(rec.getSenderUid(), 1);
                    }
                }
            }

            @Override
            public void onImageClick(View view, ChatRecordEntity rec, int position) {
                imageInfos.clear();
                int pi = 0;
                int clickIndex = 0;
                for (int i = chatAdapter.getRecords().size() - 1; i >= 0; i--) {
                    if (chatAdapter.getRecords().get(i).getMsgId().equals(rec.getMsgId())
                            || (chatAdapter.getRecords().get(i).getMsgIdPre() != null
                            && (chatAdapter.getRecords().get(i).getMsgIdPre().equals(rec.getMsgIdPre())
                            || chatAdapter.getRecords().get(i).getMsgId().equals(rec.getMsgIdPre())))) {
                        clickIndex = pi;
                    }
                    if (chatAdapter.getRecords().get(i).getMsgType() == 2) {
                        if (chatAdapter.getRecords().get(i).getMsgState() == 106 || chatAdapter.getRecords().get(i).getMsgState() == 6
                                || chatAdapter.getRecords().get(i).getMsgState() == 107 || chatAdapter.getRecords().get(i).getMsgState() == 7) {
                            continue;
                        }
                        pi++;
                        ImageViewInfo imageViewInfo = new ImageViewInfo(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatAdapter.getRecords().get(i).getMsgJsonDody(), MsgJsonUtils.localPathKey)) ?
                                MsgJsonUtils.optJsonString(chatAdapter.getRecords().get(i).getMsgJsonDody(), MsgJsonUtils.localPathKey) : MsgJsonUtils.optJsonString(chatAdapter.getRecords().get(i).getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                                chatAdapter.getRecords().get(i).getMsgIdPre(), chatAdapter.getRecords().get(i).getMsgId(), chatAdapter.getRecords().get(i).getMsgJsonDody(), 1);
                        imageInfos.add(imageViewInfo);
                    } else if (chatAdapter.getRecords().get(i).getMsgType() == 3) {
                        if (chatAdapter.getRecords().get(i).getMsgState() == 106 || chatAdapter.getRecords().get(i).getMsgState() == 6
                                || chatAdapter.getRecords().get(i).getMsgState() == 107 || chatAdapter.getRecords().get(i).getMsgState() == 7) {
                            continue;
                        }
                        pi++;
                        String path = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatAdapter.getRecords().get(i).getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ?
                                MsgJsonUtils.optJsonString(chatAdapter.getRecords().get(i).getMsgJsonDody(), MsgJsonUtils.videoPathKey) : MsgJsonUtils.optJsonString(chatAdapter.getRecords().get(i).getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                        ImageViewInfo imageViewInfo = new ImageViewInfo(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatAdapter.getRecords().get(i).getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ?
                                MsgJsonUtils.optJsonString(chatAdapter.getRecords().get(i).getMsgJsonDody(), MsgJsonUtils.videoPathKey) : MsgJsonUtils.optJsonString(chatAdapter.getRecords().get(i).getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                                path,
                                chatAdapter.getRecords().get(i).getMsgIdPre(), chatAdapter.getRecords().get(i).getMsgId(), chatAdapter.getRecords().get(i).getMsgJsonDody());
                        imageInfos.add(imageViewInfo);
                    }
                }
                if (clickIndex <= imageInfos.size()) {
                    ActivityRouter.with(ChatBaseActivity.this).putList("datas", (ArrayList) imageInfos).putInt("index", clickIndex).
                            putString("chatId", chatId2).
                            toActivity(PreviewActivity.class).start();
                }
            }

            @Override
            public void onVideoLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_collection_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType3 != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
                        showMessageMenu(view, rec, actionMenuRequest);
                        return;
                    }
                }
                if (rec.getMsgState() == 1 || rec.getMsgState() == 101) {
                    actionMenuRequest.addItem("", R.mipmap.chat_message_withdraw_icon);
                }
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onImageLongPress(View view, ChatRecordEntity rec, int position) {
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_collection_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType3 != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
                        showMessageMenu(view, rec, actionMenuRequest);
                        return;
                    }
                }
                if (rec.getMsgState() == 1 || rec.getMsgState() == 101) {
                    actionMenuRequest.addItem("", R.mipmap.chat_message_withdraw_icon);
                }
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onBottomPanelSwitch(View view, ChatRecordEntity rec, int position) {
                switchBottomPanel(5);
            }

            @Override
            public void onResendClick(View view, ChatRecordEntity rec, int position) {
                ImageView sendMsgSending = (ImageView) view.findViewById(R.id.send_msg_sending);
                ImageView sendMsgFail = (ImageView) view.findViewById(R.id.send_msg_fail);
                showResendDialog(sendMsgSending, sendMsgFail, rec, position);
            }

            @Override
            public void onTransferNoticeClick(View view, ChatRecordEntity rec, int position) {
                if (rec.getMsgState() == 6 || rec.getMsgState() == 106) {
                    if (rec.getSenderUid().equals(myUid)) {
                        return;
                    }
                    ChatIUserInfo userInfo = userInfoMap.get(rec.getSenderUid());
                    if (userInfo == null) {
                        return;
                    }
                    if (canPerformAction(3, userInfo.getCategory())) {
                        ActivityRouter.with(ChatBaseActivity.this).toActivity(AddressBookDetailActivity.class)
                                .putString("uid", rec.getSenderUid())
                                .putInt("appendSource", FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue())
                                .start();
                    } else {
                        getPresenter().findSingleChatInfo(rec.getSenderUid(), 1);
                    }
                } else if (rec.getMsgDody().equals("你有一笔担保转账对方向你申请撤销[查看]") || rec.getMsgDody().equals("对方已拒绝撤销你发起的担保转账申请[查看]")
                        || rec.getMsgDody().equals("你已拒绝撤销对方发起的担保转账申请[查看]")) {
                    openSendGuarantyTransfers(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey));
                }
            }

            @Override
            public void onVoiceClick(View view, ChatRecordEntity rec, int position) {
                Logger.debug("ChatBaseActivity", "" + rec.toString());
                if (TextUtils.isEmpty(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.localPathKey))) {
                    downloadMedia(rec, true);
                } else {
                    boolean isStartPlayAudio = true;
                    getPresenter().updateSingleVoiceListenState(chatId2, rec.getMsgId());
                    ImageView voiceIcon = null;

                    if (rec.getSenderUid().equals(myUid)) {
                        voiceIcon = view.findViewById(R.id.send_voice_admion);
                        voiceIcon.setBackgroundResource(R.drawable.send_chat_voice_anim_view);
                    } else {
                        TextView viewById = view.findViewById(R.id.chat_accept_yuyin_unred_flag);
                        viewById.setVisibility(View.INVISIBLE);
                        voiceIcon = view.findViewById(R.id.accept_voice_admion);
                        voiceIcon.setBackgroundResource(R.drawable.appcet_chat_voice_anim_view);
                    }
                    if (batImageAnim != null) {
                        if (batImageAnim.isRunning()) {
                            if (playingMsgId.equals(rec.getMsgId())) {
                                if (rec.getSenderUid().equals(myUid)) {
                                    voiceIcon = view.findViewById(R.id.send_voice_admion);
                                    if (voiceIcon.getBackground() instanceof AnimationDrawable) {
                                        batImageAnim = (AnimationDrawable) voiceIcon.getBackground();
                                        batImageAnim.stop();
                                    }
                                    voiceIcon.setBackgroundResource(R.drawable.send_chat_play_voice_three);
                                } else {
                                    voiceIcon = view.findViewById(R.id.accept_voice_admion);
                                    if (voiceIcon.getBackground() instanceof AnimationDrawable) {
                                        batImageAnim = (AnimationDrawable) voiceIcon.getBackground();
                                        batImageAnim.stop();
                                    }
                                    voiceIcon.setBackgroundResource(R.drawable.accept_chat_play_voice_three);
                                }
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                }
                                isStartPlayAudio = false;
                            } else {
                                if (bottomBarView != null) {
                                    if (playingSenderUid.equals(myUid)) {
                                        selectedVoiceIcon = bottomBarView.findViewById(R.id.send_voice_admion);
                                        if (selectedVoiceIcon.getBackground() instanceof AnimationDrawable) {
                                            batImageAnim = (AnimationDrawable) selectedVoiceIcon.getBackground();
                                            batImageAnim.stop();
                                        }
                                        selectedVoiceIcon.setBackgroundResource(R.drawable.send_chat_play_voice_three);
                                    } else {
                                        selectedVoiceIcon = bottomBarView.findViewById(R.id.accept_voice_admion);
                                        if (selectedVoiceIcon.getBackground() instanceof AnimationDrawable) {
                                            batImageAnim = (AnimationDrawable) selectedVoiceIcon.getBackground();
                                            batImageAnim.stop();
                                        }
                                        selectedVoiceIcon.setBackgroundResource(R.drawable.accept_chat_play_voice_three);
                                    }
                                }
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                }
                                bottomBarView = view;
                                selectedVoiceIcon = voiceIcon;
                                playingSenderUid = rec.getSenderUid();
                                playingMsgId = rec.getMsgId();
                            }
                        } else {
                            bottomBarView = view;
                            selectedVoiceIcon = voiceIcon;
                            playingSenderUid = rec.getSenderUid();
                            playingMsgId = rec.getMsgId();
                        }
                    } else {

                        bottomBarView = view;
                        selectedVoiceIcon = voiceIcon;
                        playingSenderUid = rec.getSenderUid();
                        playingMsgId = rec.getMsgId();
                    }
                    Logger.debug("ChatBaseActivity", "语音播放 isStartPlayAudio = " + isStartPlayAudio);
                    if (isStartPlayAudio) {
                        if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.localPathKey))) {
                            if (FileCopier.isCached(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.localPathKey))) {
                                playVoice(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.localPathKey), voiceIcon, rec);
                            } else {
                                File file = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                downloadVideo(file.getPath(), rec.getMsgId(), ".wav", voiceIcon, rec);
                            }
                        } else {
                            File file = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            downloadVideo(file.getPath(), rec.getMsgId(), ".wav", voiceIcon, rec);
                        }
                    }
                }
            }
        });
    }

}
