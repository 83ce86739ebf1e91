/*
 * Lets the user pick a recent chat and forwards one stored chat message to it. initData records
 * the user's uid, reads the message to forward from the intent and asks the presenter for the
 * message list, which showContacts puts in a RecyclerView. Picking a row, or a result from the
 * search screen, sets awaitingSend and starts a presenter lookup of the contact, or of the group
 * and then its members. The handlers onContactInfoLoaded, onGroupInfoLoaded and
 * onGroupMembersLoaded either show a toast saying why sending is blocked or open a confirmation
 * popup. On send, group targets are forwarded at once by message type, while other targets go
 * through the presenter's findMsgClearValue lookup; forwardMessage sends with chat type 1.
 */
package com.belvelor.android.us.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.ui.widget.CardShareDialog;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.SearchActivity;
import com.belvelor.android.us.addressbook.bean.SearchContactsResultBean;
import com.belvelor.android.us.addressbook.bean.SearchGroupChatResultBean;
import com.belvelor.android.us.addressbook.bean.SearchResultBean;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.message.adapter.FriendListAdapter;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.message.present.ForwardFriendsPresent;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.bean.MessageAndChatRecordInfo;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.share.ShareMessageModel;
import com.belvelor.android.us.share.ShareModel;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.NetworkUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.widget.message.audio.AudioDownloader;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.core.FileCopier;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择转发好友
 *
 */
public class SelectForwardActivity extends XActivity<ForwardFriendsPresent> {
    private String tag = "SelectForwardActivity";
    @BindView(R.id.address_booklayout)
    RecyclerView addressBookLayout;//全部消息
    //会话状态：好友关系类型，6 已被移除群聊，7 群已解散
    private int chatType=0;
    /**
     * Group status from the last onGroupInfoLoaded call, where 1 means dissolved;
     * onGroupMembersLoaded checks it again after the member lookup.
     */
    private int groupStatus=0;
    private int forwardSource = 0;
    /**
     * Set once from the intent extras; every forwarding path branches on its msgType and reads its
     * text body or its JSON body.
     */
    ChatRecordEntity forwardEntity;//需转发的消息
    /**
     * Used only to build the title of a forwarded chat record in forwardChatHistory.
     */
    private String chatTitle;
    private String selfUid="";
    private FriendListAdapter contactAdapter;
    private int searchMode=1;//1:选择转发的好友 2：搜索界面选择的的好友
    /**
     * Set when the user picks a target and cleared by the first handler that acts on it, so one
     * pick leads to at most one toast or popup; a handler that runs while it is false only updates
     * state.
     */
    protected boolean awaitingSend = false;
    protected boolean isGroupOwner = false;
    protected boolean isGroupAdmin = false;
    /**
     * Taken from the group's forbidden-words setting in onGroupInfoLoaded; 0 means anyone may
     * speak, and checkForbidden reads the other values.
     */
    protected int forbiddenType = 0;
    protected String forbiddenMessage = "";
    /**
     * Keeps the builder of the popup most recently opened by showSendPop.
     */
    private CardShareDialog.Builder sendPopup;
    @Override
    public int getLayoutId() {
        return R.layout.activity_select_forward;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // selfUid must be set before any group result arrives, because ownership and membership
        // are decided by comparing uids against it.
        selfUid=getPresenter().getUid();
        // The intent is read before the list request, so forwardEntity is set by the time the user
        // can pick a row.
        readIntentData();
        getPresenter().getAllMessageList();
    }

    private void readIntentData() {
        // Every forwarding path dereferences forwardEntity without a null check, so the launching
        // intent must carry a ChatRecordEntity under "forwardData".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            forwardEntity=(ChatRecordEntity) extras.getSerializable("forwardData");
            chatTitle=extras.getString("chatTitle","");//记录被转发的聊天界面的标题
            Logger.log(tag, "转发数据=" + forwardEntity.toString());
        }
    }




    /**
     * 转发消息
     * @param sendTargetId 消息接收者ID
     */
    public void forwardMessage(String sendTargetId, int msgClearValue, String friendUserHeader, String friendUserName){
        // Forwards to a single chat: each send call here uses chat type 1 and passes msgClearValue
        // through. Types 1 and 14 both go out as plain text, and every branch that sends right
        // away then finishes the activity.
        if(forwardEntity.getMsgType() ==1||forwardEntity.getMsgType() ==14){
            MessageSender.sendTextMessage(sendTargetId,  1, forwardEntity.getMsgDody(),"", 0, "" + TimeUtil.getCurrentMillis(), checkForbidden(1) ? 0 : forbiddenType, 1,msgClearValue);
            finish();
        }else if(forwardEntity.getMsgType()==2){//转发图片
            // A stored local path means the image JSON can be sent as it is; otherwise the image
            // is downloaded first and sent from the download callback, which finishes the activity
            // itself.
            if(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.localPathKey))){
                String distanceTime=""+TimeUtil.getCurrentMillis();//毫秒值
                MessageSender.sendImageMessage(sendTargetId,1,forwardEntity.getMsgType(),forwardEntity.getMsgJsonDody(), 0, distanceTime,
                        checkForbidden(1) ? 0 : forbiddenType,1);
                finish();
            }else {
                downloadMediaThenForward(forwardEntity,sendTargetId,1);
            }

        }else if(forwardEntity.getMsgType()==3){//转发视频
            //如果本地有视频路径直接拿去发送（不需要再去下载）
            if(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.videoPathKey))){
                MessageSender.sendVideoMessage(sendTargetId,1,forwardEntity.getMsgType(),forwardEntity.getMsgJsonDody(), 0, "" + TimeUtil.getCurrentMillis(),
                        checkForbidden(1) ? 0 : forbiddenType, 1);
                finish();
            }else {
                downloadMediaThenForward(forwardEntity,sendTargetId,1);
            }
        }else if(forwardEntity.getMsgType()==6){
            //分享
            forwardAsShare(sendTargetId,friendUserHeader,friendUserName,1,msgClearValue);
            finish();
        }else if(forwardEntity.getMsgType()==16){
            //消息为位置
            MessageSender.sendMapMessage(sendTargetId,MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.titleKey),"",
                    MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.addressKey),
                    MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.latitudeKey),
                    MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.longitudeKey),
                    ""+TimeUtil.getCurrentMillis(), 1 , 0, checkForbidden(1) ? 0 : forbiddenType, 1);
            finish();

        }else if (forwardEntity.getMsgType()==17){//发送文件
            // The local file is reused only if its path is recorded and the file still exists on
            // disk; if either check fails, the file goes out as a link instead.
            if(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.fileLocalPathKey))&&FileCopier.fileExists(MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.fileLocalPathKey))){
                MessageSender.sendFileMessage(sendTargetId,  1, 17, forwardEntity.getMsgJsonDody(), 0, "" + TimeUtil.getCurrentMillis(), checkForbidden(1) ? 0 : forbiddenType, 1);
                finish();
            }else{//本地文件不存在，改为发送文件URL
                // Builds a new JSON body for a network file with message type 1002, copying the
                // size, URL and file name from the original JSON body.
                List<CreateJsonBean> jsonBeanList =new ArrayList<>();
                jsonBeanList.add(new CreateJsonBean("msgContent", "文件"));
                jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.fileSizeKey, MsgJsonUtils.getJsonLong(forwardEntity.getMsgJsonDody(),MsgJsonUtils.fileSizeKey)));
                jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1002));
                jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.urlPathKey)));
                jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.fileNameKey, MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.fileNameKey)));
                MessageSender.sendNetFileMessage(sendTargetId, 1, MsgJsonUtils.buildFilteredJson(jsonBeanList), "" + TimeUtil.getCurrentMillis(), chatType, 0, 1);
                finish();
            }
        }else if (forwardEntity.getMsgType() == 18) {
            // A list cached under selectMoreForData means a fresh multi-select forward: the
            // records are packed into JSON and handed to the presenter. This branch does not
            // finish the activity, and nothing is sent when the network is unavailable.
            List<ChatRecordEntity> chatRecordEntities = (List<ChatRecordEntity>) PreferenceHelper.getInstance(activity).getObject(CacheKeys.selectMoreForData);
            if (chatRecordEntities != null) {
                String data = MsgJsonUtils.buildChatRecordJson(chatRecordEntities, friendUserName, msgClearValue);
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "网络异常，请稍后再试");
                } else {
                    getPresenter().msgMergeForwardData("1", data, "", sendTargetId, selfUid, 1);
                }
            }else{
                //二次转发，使用原有的合并ID
                if (forwardEntity.getMsgJsonDody() != null) {
                    // With no cached list the message is itself a chat record, so its existing
                    // merge id and JSON are reused; an empty merge id ends in the failure dialog
                    // inside forwardChatHistory.
                    forwardChatHistory(sendTargetId,1, MsgJsonUtils.getDataString(forwardEntity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey),forwardEntity.getMsgJsonDody(),true);
                }
            }
        }else if(forwardEntity.getMsgType()==5) {//名片
            // A contact card is rebuilt from the header, name, id and code fields of the original
            // card JSON.
            MessageSender.sendCardMessage(sendTargetId, 1, MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.friendUserHeaderKey),
                    MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.friendUserNameKey),
                    MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.friendUserIdKey),
                    MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.friendUserCodeKey),
                    "", 5, "" + TimeUtil.getCurrentMillis(),
                    chatType, checkForbidden(1) ? 0 : forbiddenType, 1, msgClearValue);
            finish();
        }else{//其他类型暂不支持转发
            finish();
        }
    }

    //以分享消息的形式转发
    private void forwardAsShare(String sendTargetId, String friendUserHeader, String friendUserName,int msgChatType,int msgClearValue) {
        // Rebuilds a share card from the share fields of the original JSON and sends it to one
        // target, with the given chat type and burn-after-reading value.
        String msgJsonDody = forwardEntity.getMsgJsonDody();
        String title = MsgJsonUtils.optJsonString(msgJsonDody, MsgJsonUtils.shareTitleKey);
        String content = MsgJsonUtils.optJsonString(msgJsonDody, MsgJsonUtils.shareDescribeKey);
        String imgUrl = MsgJsonUtils.optJsonString(msgJsonDody, MsgJsonUtils.shareImgUrlKey);
        String contentUrl = MsgJsonUtils.optJsonString(msgJsonDody, MsgJsonUtils.openShareUrlKey);
        String appIcon = MsgJsonUtils.optJsonString(msgJsonDody, MsgJsonUtils.shareAppHeaderKey);
        String appName = MsgJsonUtils.optJsonString(msgJsonDody, MsgJsonUtils.shareAppNameKey);
        // The layout follows the fields present. For example, with a description and an image URL
        // viewType is 2; with only an image URL it is 1; with no image URL it stays 0 even if a
        // description exists.
        int viewType = 0;
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(imgUrl)) {
            viewType = 2;
        } else if (!TextUtils.isEmpty(imgUrl)) {
            viewType = 1;
        }

        ShareModel shareModel = new ShareModel(title, appIcon, appName, viewType, content, contentUrl, imgUrl, 0, 0);
        List<ShareMessageModel> shareMessageModels = new ArrayList<>();
        ShareMessageModel shareMessageModel = new ShareMessageModel();
        shareMessageModel.setChatID(sendTargetId);
        shareMessageModel.setChatType(msgChatType);
        shareMessageModel.setChatName(friendUserName);
        shareMessageModel.setChatAvater(friendUserHeader);
        shareMessageModel.setMsgClearValue(msgClearValue);//阅后即焚值
        shareMessageModels.add(shareMessageModel);
        // MessageSender.shareIndex is static state shared across senders; it is set back to 0
        // before each share call.
        MessageSender.shareIndex = 0;
        MessageSender.shareMessages(shareModel, shareMessageModels, checkForbidden(1) ? 0 : forbiddenType,null);
        finish();

    }


    /**
     * Returns true when sending is allowed, and call sites then pass 0 as the forbidden flag;
     * otherwise they pass forbiddenType. Example: with forbiddenType 2 and isGroupAdmin true it
     * returns true. With forbiddenType 1, an admin who is not the owner gets false and
     * forbiddenMessage is set to the all-members mute text.
     */
    final boolean checkForbidden(int type) {
        if (type == 1) {
            //1 仅群主可发言，2 群主和管理员可发言
            if (forbiddenType != 0
                    && !(forbiddenType == 1 && isGroupOwner)
                    && !(forbiddenType == 2 && (isGroupAdmin || isGroupOwner))) {
                if (forbiddenType == 1) {
                    forbiddenMessage = "本群已设置全员禁言！";
                } else if (forbiddenType == 2) {
                    forbiddenMessage = "本群已设置普通群成员禁言！";
                }
                return false;
            }
        }
        // Reached for any type other than 1, and whenever forbiddenType is 0.
        return true;
    }

    /**
     * 展示确认框
     */
    protected void showConfirmDialog(String title, String buttonContent,String buttonSure,boolean isShowCancel){
        // Both listeners are empty, so the dialog only informs; each button just closes it.
        ConfirmBaseDialog confirmBaseDialog =new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener(){
            @Override
            public void onCancelClick(View view) {
            }
            @Override
            public void onSureClick(View view) {
            }
        });
        confirmBaseDialog.setContent(title,getResources().getColor(R.color.black));
        confirmBaseDialog.setCancelButton(buttonContent,getResources().getColor(R.color.theme_blue));
        confirmBaseDialog.setSureButtonWithVisibility(buttonSure,getResources().getColor(R.color.light_red),isShowCancel);
        confirmBaseDialog.show();
    }


    /**
     * Bound to the main looper so download callbacks can hide the loading view and show toasts on
     * the UI thread, whatever thread the downloader calls back on.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps only the last path segment and turns "." or ".." into "_", so a name built from
     * message data cannot point outside the download folder. For example, "a/b.txt" becomes
     * "b.txt".
     */
    private static String fileNameOnly(String name) {
        String base = new File(name).getName();
        return ".".equals(base) || "..".equals(base) ? "_" : base;
    }

    private void downloadMediaThenForward(final ChatRecordEntity forwardEntity, final String sendTargetId, final int chatType) {
        // The loading view shown here is hidden in both the failure and the completion callback.
        showLoading(0,"请稍后...");
        String localPath = "";
        String pathName = "";
        // Images, videos and files all go into the app-specific external "imaudio" folder, which
        // is created on first use.
        File downloadDir = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");;

        if (!downloadDir.exists()) {//创建目录
            downloadDir.mkdir();
        }
        // The name is the message id plus ".jpg", ".mp4" or the original file name. Other message
        // types keep an empty name.
        if (forwardEntity.getMsgType()==2) {//图片

            pathName = fileNameOnly(forwardEntity.getMsgId() + ".jpg");
            localPath = downloadDir.getPath() + "/" + pathName;

        }else if (forwardEntity.getMsgType()==3) {//视频

            pathName = fileNameOnly(forwardEntity.getMsgId() + ".mp4");
            localPath = downloadDir.getPath() + "/" + pathName;

        }else if (forwardEntity.getMsgType()==17) {//文件

            pathName = fileNameOnly(forwardEntity.getMsgId()+MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.fileNameKey));
            localPath = downloadDir.getPath() + "/" + pathName;

        }

        String containerUrl = MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
        // The download URL comes from the JSON url field; if that is empty, the image body of the
        // message is used instead.
        String data =TextUtils.isEmpty(containerUrl)? forwardEntity.getMsgDodyForImg():containerUrl;

        AudioDownloader.getInstance().download(data, downloadDir.getPath(), pathName, new AudioDownloader.DownloadCallback() {

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailure(Exception e) {
                // On failure nothing is sent and the activity stays open, so the user can pick a
                // target again.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.show(activity,  "网络异常，请稍后重新转发");
                    }
                });
            }

            @Override
            public void onComplete(final File file) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null file hides the loading view but sends nothing and leaves the
                        // activity open.
                        if (file != null) {
                            Logger.print("资源消息转发下载", "消息ID：" + forwardEntity.getMsgId() + "\n " + file.getPath());
                            // The send JSON is rebuilt around the downloaded file's path, so the
                            // recipient gets the local copy instead of the missing one.
                            String data= MessageSender.buildFileMessageJson(forwardEntity.getMsgJsonDody(),file.getPath(), forwardEntity.getMsgId(), forwardEntity.getMsgType(), true);
                            // The type test reads the activity's field; both callers pass that
                            // same field as the parameter, so the two always agree.
                            if(SelectForwardActivity.this.forwardEntity.getMsgType()==17) {
                                MessageSender.sendFileMessage(sendTargetId, chatType, 17, data, 0, "" + TimeUtil.getCurrentMillis(), checkForbidden(1) ? 0 : forbiddenType, 1);
                            }else if(SelectForwardActivity.this.forwardEntity.getMsgType()==2) {
                                MessageSender.sendImageMessage(sendTargetId,chatType,SelectForwardActivity.this.forwardEntity.getMsgType(),data, 0,  ""+ TimeUtil.getCurrentMillis(), checkForbidden(1) ? 0 : forbiddenType,1);
                            }else if(SelectForwardActivity.this.forwardEntity.getMsgType()==3) {
                                MessageSender.sendVideoMessage(sendTargetId,chatType,SelectForwardActivity.this.forwardEntity.getMsgType(),data, 0, "" + TimeUtil.getCurrentMillis(), checkForbidden(1) ? 0 : forbiddenType,1);
                            }
                            finish();
                        }
                    }
                });
            }


        });

    }

    @Override
    public ForwardFriendsPresent createPresenter() {
        return new ForwardFriendsPresent();
    }
    /**
     * 显示联系人列表
     */
    public void showContacts(List<MessageAndChatRecordInfo> messageAndChatRecordInfos) {
        // A null list is ignored. The adapter, layout manager and click listener are set up only
        // on the first call; later calls only replace the data.
        if (messageAndChatRecordInfos != null) {
            if (contactAdapter == null) {
                contactAdapter = new FriendListAdapter(this,4);
                addressBookLayout.setLayoutManager(new LinearLayoutManager(this));
                addressBookLayout.setAdapter(contactAdapter);
                contactAdapter.setListener(new FriendListAdapter.FriendSelectListener() {
                    @Override
                    public void onSelect(MessageAndChatRecordInfo friend) {
                        // Marks the pick so the next contact or group result opens the send popup;
                        // the lookup depends on whether the row is a single chat (type 1) or a
                        // group.
                        searchMode=1;
                        awaitingSend=true;
                        //获取聊天ID、标题
                        if (friend.getChatType() == 1) {//单聊
                            getPresenter().getSingleChatInfo(friend.getSessionId(),friend.getChatIcon(),friend.getChatTitle(),friend.getChatType());
                        }else {//群聊
                            getPresenter().getFromDBGCInfo(friend.getSessionId(),friend.getChatIcon(),friend.getChatTitle(),friend.getChatType());
                        }

                    }


                });
            }
            contactAdapter.setData(messageAndChatRecordInfos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the search screen launched from onClick; a null result intent,
        // such as a cancel, changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            //读取选择结果传递给转发聊天信息
            if (data != null) {
                searchMode=2;
                SearchResultBean searchResultBean= ((SearchResultBean) data.getSerializableExtra("data"));
                if(searchResultBean instanceof SearchContactsResultBean) {
                    awaitingSend=true;
                    SearchContactsResultBean searchContactsResultBean= (SearchContactsResultBean) searchResultBean;
                    // The remark is shown when one is set; otherwise the username is used.
                    getPresenter().getSingleChatInfo(searchContactsResultBean.getFriendsUid(),searchContactsResultBean.getProfilePhoto(),!TextUtils.isEmpty(searchContactsResultBean.getRemark())?searchContactsResultBean.getRemark():searchContactsResultBean.getUsername(),1);
                }else if(searchResultBean instanceof SearchGroupChatResultBean) {
                    SearchGroupChatResultBean searchGroupChatResultBean= (SearchGroupChatResultBean) searchResultBean;
                    // A group result with zero members is treated as the user having been removed:
                    // chatType becomes 6 and no lookup is started, so awaitingSend is not set.
                    if (searchGroupChatResultBean.getMembersCount() != 0) {
                        awaitingSend=true;
                        getPresenter().getFromDBGCInfo(searchGroupChatResultBean.getSessionId(),searchGroupChatResultBean.getGroupIcon(),searchGroupChatResultBean.getGroupName(),2);
                    }else {
                        chatType = 6;
                        ToastUtils.show(this, "你已被移除群聊，暂不能发送消息");
                    }
                }
            }
        }
    }

    @OnClick
    public void onClick(View v) {
        // Handles the back button and the search box; the search screen returns its pick to
        // onActivityResult.
        int id = v.getId();
        if (id == com.iBookStar.R.id.iv_back) {
            this.finish();
        } else if (id == R.id.rl_search_input_seat) {
            //跳转搜索界面
            ActivityRouter.newIntent(this).requestCode(1).to(SearchActivity.class).putInt("search_type", 5).launch();
        }
    }



    /**
     * Shows a preview of the message for the chosen target and forwards it on send. The chatType
     * parameter is the target's chat type and shadows the field; inside onSend, the field has to
     * be named explicitly.
     */
    protected void showSendPop (final String chatID,final String chatAvater,final String chatName,final int chatType) {
        Logger.log("talk", "showSendPop chatType ："+chatType);
        String content="";
        boolean isShowRightBack=true;
        // The preview text is the body for text messages and a bracketed label for other types;
        // type 14 gets no label and shows an empty preview.
        if(forwardEntity.getMsgType() ==1){
            content=forwardEntity.getMsgDody();
            isShowRightBack=true;
        }else if(forwardEntity.getMsgType() ==2){//分享内容为图片
            content="[图片]";
            isShowRightBack=true;
        }else if(forwardEntity.getMsgType()==3){//分享的为视频
            content="[视频]";
            isShowRightBack=true;
        }else if(forwardEntity.getMsgType()==5){//消息为名片
            content="[名片]";
            isShowRightBack=true;
        }else if(forwardEntity.getMsgType()==6){//消息为分享
            content="[分享]";
            isShowRightBack=false;
        }else if(forwardEntity.getMsgType()==16){
            //消息为位置
            content="[位置]";
            isShowRightBack=true;
        }else if(forwardEntity.getMsgType()==17){
            //消息为文件
            content="[文件]";
            isShowRightBack=true;
        }else if(forwardEntity.getMsgType()==18){//分享的合并转发
            content="[聊天记录]";
            isShowRightBack=true;
        }

        // The value passed to hideRightBackIcon is true for every type except share (6). The
        // leave-message box is always hidden.
        sendPopup = new CardShareDialog.Builder().setTranslucent(true)
                .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_314))
                .setCallback(new CardShareDialog.Builder.DialogCallback() {
                    @Override
                    public void onSend(String arg) {
                        Logger.log("talk","showSendPop send chatType ："+chatType);
                        // Group targets (2) are forwarded right here with burn-after-reading value
                        // 0, repeating forwardMessage's branches but with chat type 2.
                        if (chatType == 2) {
                            if(forwardEntity.getMsgType() ==1||forwardEntity.getMsgType() ==14){
                                MessageSender.sendTextMessage(chatID,  2, forwardEntity.getMsgDody(), "", 0, "" + TimeUtil.getCurrentMillis(), checkForbidden(1) ? 0 : forbiddenType, 1,0);
                                finish();
                            }else if(forwardEntity.getMsgType() ==6){

                                forwardAsShare(chatID,chatAvater,chatName,2,0);
                            }else if(forwardEntity.getMsgType()==2){//转发图片
                                if(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.localPathKey))){
                                    String distanceTime=""+TimeUtil.getCurrentMillis();//毫秒值
                                    MessageSender.sendImageMessage(chatID,2,forwardEntity.getMsgType(),forwardEntity.getMsgJsonDody(), 0, distanceTime,
                                            checkForbidden(1) ? 0 : forbiddenType,1);
                                    finish();
                                }else {
                                    downloadMediaThenForward(forwardEntity,chatID,2);
                                }

                            }else if(forwardEntity.getMsgType()==3){//转发视频
                                //如果本地有视频路径直接拿去发送（不需要再去下载）
                                if(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.videoPathKey))){
                                    MessageSender.sendVideoMessage(chatID,2,forwardEntity.getMsgType(),forwardEntity.getMsgJsonDody(), 0, "" + TimeUtil.getCurrentMillis(),
                                            checkForbidden(1) ? 0 : forbiddenType,1);
                                    finish();
                                }else {
                                    downloadMediaThenForward(forwardEntity,chatID,2);
                                }
                            }else if(forwardEntity.getMsgType()==16){
                                //消息为位置
                                MessageSender.sendMapMessage(chatID,MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.titleKey),"",
                                        MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.addressKey),
                                        MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.latitudeKey),
                                        MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.longitudeKey),
                                        ""+TimeUtil.getCurrentMillis(), chatType , 0, checkForbidden(1) ? 0 : forbiddenType, 1);
                                finish();
                            }else if (forwardEntity.getMsgType()==17){//发送文件
                                if(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.fileLocalPathKey))&&FileCopier.fileExists(MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.fileLocalPathKey))){
                                    MessageSender.sendFileMessage(chatID,  2, 17, forwardEntity.getMsgJsonDody(), 0, "" + TimeUtil.getCurrentMillis(), checkForbidden(1) ? 0 : forbiddenType, 1);
                                    finish();
                                }else{//本地文件不存在，改为发送文件URL
                                    List<CreateJsonBean> jsonBeanList =new ArrayList<>();
                                    jsonBeanList.add(new CreateJsonBean("msgContent", "文件"));
                                    jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.fileSizeKey, MsgJsonUtils.getJsonLong(forwardEntity.getMsgJsonDody(),MsgJsonUtils.fileSizeKey)));
                                    jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1002));
                                    jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.urlPathKey)));
                                    jsonBeanList.add(new CreateJsonBean(MsgJsonUtils.fileNameKey, MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.fileNameKey)));
                                    MessageSender.sendNetFileMessage(chatID, chatType, MsgJsonUtils.buildFilteredJson(jsonBeanList), "" + TimeUtil.getCurrentMillis(), SelectForwardActivity.this.chatType, checkForbidden(1) ? 0 : forbiddenType, 1);
                                    finish();
                                }
                            }else if (forwardEntity.getMsgType() == 18) {
                                //合并转发的聊天记录
                                List<ChatRecordEntity> chatRecordEntities = (List<ChatRecordEntity>) PreferenceHelper.getInstance(activity).getObject(CacheKeys.selectMoreForData);
                                if (chatRecordEntities != null) {
                                    String data = MsgJsonUtils.buildChatRecordJson(chatRecordEntities, chatName, 0);
                                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                                        ToastUtils.show(activity, "网络异常，请稍后再试");
                                    } else {
                                        getPresenter().msgMergeForwardData("1", data, "", chatID, selfUid, chatType);
                                    }

                                }else if (!TextUtils.isEmpty(MsgJsonUtils.getDataString(forwardEntity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey))) {
                                    forwardChatHistory(chatID,2, MsgJsonUtils.getDataString(forwardEntity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey),forwardEntity.getMsgJsonDody(),true);
                                }
                            }else if(forwardEntity.getMsgType()==5){//名片
                                MessageSender.sendCardMessage(chatID, 2, MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.friendUserHeaderKey),
                                        MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.friendUserNameKey),
                                        MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.friendUserIdKey),
                                        MsgJsonUtils.optJsonString(forwardEntity.getMsgJsonDody(),MsgJsonUtils.friendUserCodeKey),
                                        "", 5, "" + TimeUtil.getCurrentMillis(),
                                        SelectForwardActivity.this.chatType, checkForbidden(1) ? 0 : forbiddenType, 1, 0);
                                finish();
                            }else{//其他类型暂不支持转发
                                finish();
                            }
                        } else{
                            // For any other target the presenter first looks up the
                            // burn-after-reading value; forwardMessage takes that value as its
                            // msgClearValue.
                            getPresenter().findMsgClearValue(chatID,chatAvater,chatName);
                        }
                    }

                    @Override
                    public void onCardClick() {

                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create(this, chatAvater, chatName,content, 0)
                .hideRightBackIcon(isShowRightBack)
                .hideLeaveMessage(true)
                .show();

    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks stops a finished download from hiding the loading view,
        // toasting or sending after the activity is destroyed.
        super.onDestroy();
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A null contact changes nothing and leaves awaitingSend set.
     */
    public void onContactInfoLoaded(AddressBookEntity addressBookEntity, String sendTargetId, String friendUserHeader, String friendUserName,int chatType) {
        if (addressBookEntity != null) {
            // The relation type is stored even when no pick is pending, so chatType always
            // reflects the last contact loaded.
            this.chatType=addressBookEntity.getRelationTypes();
            if (awaitingSend) {
                awaitingSend=false;
                // Relation types 1 and 5 mean not a friend, 2 and 4 mean blocked, and 6 means
                // removed; any other value opens the send popup with the chatType passed in.
                if (this.chatType == 1) {
                    ToastUtils.show(this, "你还不是他（她）的好友，暂不能发送消息");
                } else if (this.chatType == 2) {
                    ToastUtils.show(this, "已被对方拉黑，暂不能发送消息");
                } else if (this.chatType == 4) {
                    ToastUtils.show(this, "已被对方拉黑，暂不能发送消息");
                } else if (this.chatType == 5) {
                    ToastUtils.show(this, "你还不是他（她）的好友，暂不能发送消息");
                } else if (this.chatType == 6) {
                    ToastUtils.show(this, "你已被移除群聊，暂不能发送消息");
                } else {
                    showSendPop(sendTargetId,friendUserHeader, friendUserName,chatType);
                }
            }
        }
    }

    /**
     * 群资料加载
     */
    public void onGroupInfoLoaded(GroupChatEntity groupChatEntity, String sendTargetId, String friendUserHeader, String friendUserName, int chatType) {
        // A null group changes nothing and leaves awaitingSend set. Otherwise the mute setting and
        // ownership are stored before the status check, so checkForbidden can use them later.
        if (groupChatEntity != null) {
            forbiddenType = groupChatEntity.getForbiddenWords();
            //是否为群主
            if (groupChatEntity.getUid().equals(selfUid)) {
                isGroupOwner=true;
            }else {
                isGroupOwner=false;
            }
            groupStatus=groupChatEntity.getStatus();//（0 正常，1 解散）
            if(groupStatus==1){
                this.chatType=7;//群已解散
                if (awaitingSend) {
                    awaitingSend=false;
                    ToastUtils.show(this, "群已被解散，暂不能发送消息");
                }
            }else {
                // The member lookup is the next step for an active group; onGroupMembersLoaded
                // decides whether to open the popup.
                getPresenter().getFromDBGCMembers(sendTargetId,friendUserHeader, friendUserName,chatType);
            }
        }
    }

    /**
     * 群成员加载
     */
    public void onGroupMembersLoaded(List<GroupChatMembersBean> groupChatMembersBeans, String sendTargetId, String friendUserHeader, String friendUserName,int chatType) {
        // Finds the user's own entry in the member list. If several entries match, the last one
        // decides isGroupAdmin, and category 2 means admin.
        int isMember = -1;
        for (int i = 0; i < groupChatMembersBeans.size(); i++) {
            // Entries with a null uid or operate type 3 are skipped, so they never count as
            // membership.
            if (groupChatMembersBeans.get(i).getUid() != null
                    && groupChatMembersBeans.get(i).getOperateType() != 3
                    && groupChatMembersBeans.get(i).getUid().equals(selfUid)
            ) {
                isMember = i;
                if(groupChatMembersBeans.get(i).getCategory()==2){
                    isGroupAdmin =true;
                }else {
                    isGroupAdmin =false;

                }
            }
        }
        // The status is checked again in case it changed between the group and member lookups; any
        // non-zero status is treated as dissolved here.
        if (groupStatus == 0) {
            if (isMember == -1) {
                this.chatType=6;//群聊--你已被移除群聊
                if (awaitingSend) {
                    awaitingSend=false;
                    ToastUtils.show(this, "你已被移除群聊，暂不能发送消息");
                }
            } else {
                // A member of an active group gets chatType 0, and the popup receives the chatType
                // parameter, not this field.
                this.chatType=0;
                if (awaitingSend) {
                    awaitingSend=false;
                    showSendPop(sendTargetId,friendUserHeader,friendUserName,chatType);
                }
            }
        } else {
            this.chatType=7;//群已解散
            if (awaitingSend) {
                awaitingSend=false;
                ToastUtils.show(this, "群已被解散，暂不能发送消息");
            }
        }
    }

    /**
     * 转发聊天历史
     */
    public void forwardChatHistory(String sendTargetId, int priOrGroupType, String mergeId,String msgJsonDody, boolean isShare) {
        // Sends a merged chat record by its merge id, using the original JSON as the forward info
        // when there is one.
        String forwardInfo = "";
        if (!TextUtils.isEmpty(msgJsonDody)) {
            //取本地json数据
            forwardInfo = msgJsonDody;
        }
        String title = "";
        // A message that already carries a merge id keeps the title as it is. For a new merge, a
        // group (2) is titled “title”的聊天记录, and a single chat adds the user's saved nickname:
        // “nickname与title”的聊天记录.
        if (!TextUtils.isEmpty(MsgJsonUtils.getDataString(forwardEntity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey))) {
            title = chatTitle;
        }else {
            if (priOrGroupType == 2) {
                title = "“" + chatTitle + "”的聊天记录";
            } else {
                title = "“" + CommonUtils2.keepAsIs(PreferenceHelper.getInstance(activity).getString("user_login_nickname", "")) + "与" + chatTitle + "”的聊天记录";
            }
        }
        if (!TextUtils.isEmpty(mergeId)) {
            // isShare true sends 0 in that argument slot; false sends 10.
            MessageSender.sendMultiForward(sendTargetId, title, mergeId, priOrGroupType, forwardSource, ""+TimeUtil.getCurrentMillis(), forwardInfo, 1 , isShare?0:10, checkForbidden(1) ? 0 : forbiddenType);
            // Clearing the cached multi-select list keeps a later forward from picking up this
            // selection, because the type 18 branches check that cache before the merge id.
            PreferenceHelper.getInstance(activity).putObject(CacheKeys.selectMoreForData, null);
            finish();
        } else {
            // Without a merge id nothing is sent and the activity stays open; the dialog only
            // reports the failure.
            showConfirmDialog("聊天记录转发失败,请重新再试", "知道了","",false);
        }
    }
}
