package com.belvelor.android.us.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.talktous.R;
import com.garmerio.library.media.enumtype.DVMediaType;
import com.google.gson.Gson;
import com.belvelor.XActivity;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.im.logic.entity.PreSendMsgBean;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.money.OneKeyToGetActivity;
import com.belvelor.android.us.money.bean.BaseItemModel;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.AtPeoplePopWindow;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.FileCopyUtils;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared base for chat screens. It holds the input box, the voice-recording views, permission
 * checks and the sending of picked media, drafts and files.
 */
public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback{

    protected ChatRecordAdapter chatAdapter;
    protected AtPeoplePopWindow atPopWindow;
    protected int chatType2;
    /**
     * Messages sent here run on the main thread through this activity's Handler.Callback.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper(),this);
    protected ChatRecordEntity currentRecord;
    protected int contentType = 1;
    protected AnimationDrawable recordAnim;
    @BindView(R.id.cancel_voiceanim)
    protected ImageView cancelVoiceanim;
    @BindView(R.id.viceo_time_text)
    protected TextView viceoTimeText;
    @BindView(R.id.send_voice_anim)
    protected ImageView sendVoiceAnim;
    @BindView(R.id.voice_cancel_text)
    protected TextView voiceCancelText;
    @BindView(R.id.send_slide_up_cancel)
    protected LinearLayout sendSlideUpCancel;
    protected MediaScannerConnection mediaScanner;
    @BindView(R.id.edittxt)
    protected EditText mChatBottomEdittext;
    String[] cameraAndStoragePermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    String[] storagePermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    String[] audioPermissions = {Manifest.permission.MODIFY_AUDIO_SETTINGS,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    List<String> cachedMsgIds = new ArrayList<>();

    @BindView(R.id.rela_all)
    protected RelativeLayout viewAll;
    
    private List<String> pendingMsgIds = new ArrayList<>();
    private String[] cameraAudioPermissions = {Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS,Manifest.permission.RECORD_AUDIO};
    protected ConcurrentHashMap<String,ChatRecordEntity> recordsById = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String,ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();
    protected String includeData = "";
    protected String chatId = "";
    protected boolean hasIncludeData = false;
    protected List<PreSendMsgBean> preSendMessages = new ArrayList<>();
    protected List<String> imagePaths = new ArrayList<>();
    /**
     * The fixed seed gives the same sequence of offsets for every activity instance.
     */
    protected Random random = new Random(25L);
    protected List<AddressBookEntity> addressBookList = new ArrayList<>();
    protected int chatType3 = 1;
    protected String chatId2 = "123456";
    protected int defaultSendStatus = 0;
    protected String myUid = "";
    protected boolean autoScroll = true;
    protected int chatMode = 1;
    //好友关系
    protected int chatMode2 = 0;
    Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /**
     * 输入框为空时删除草稿，否则把输入内容存为草稿记录
     */
    private void sendTextMessage() {
        // An empty box stores no draft. It only broadcasts a delete of any existing draft for this
        // session.
        if(TextUtils.isEmpty(mChatBottomEdittext.getText().toString())){
            Bundle bundle = new Bundle();
            bundle.putString("session_id",chatId2);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_CHAT_RECORD_DRAFTDATA_ACTION",bundle);
        }else{
            // The old draft is removed before the new one is inserted, so a session keeps a single
            // draft.
            getPresenter().deleteDraftData(chatId2);
            ChatRecordEntity record = new ChatRecordEntity();
            record.setMsgType(1);
            record.setMsgDody(mChatBottomEdittext.getText().toString());
            record.setIncludeData(includeData);
            if(mChatBottomEdittext.getTag() != null){
                record.setMsgJsonDody(new Gson().toJson(mChatBottomEdittext.getTag()));
            }
            record.setSessionId(chatId2);
            record.setSenderUid(myUid);
            // The id is the current millisecond, so two drafts saved in the same millisecond get
            // the same id.
            record.setMsgId(TimeUtil.getCurrentMillis()+"");
            record.setChatType(chatType3);
            // The draft's time is pushed 100,000,000,000 ms (about 3.2 years) past now. For
            // example, 1,700,000,000,000 becomes 1,800,000,000,000, so the draft stays later than
            // any record stamped with the real clock.
            record.setMsgTime(TimeUtil.getCurrentMillis()+100000000000L);
            record.setMsgRedState(2);
            record.setUid(myUid);
            record.setMsgState(4);
            MessageSender.insertChatRecord(record,chatType3);
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setUid(myUid);
            messageEntity.setSessionId(chatId2);
            messageEntity.setChatType(chatType3);
            messageEntity.setSessionState(1);
            MessageSender.insertSessionInfo(messageEntity);
        }
    }
    private void openLocationPage() {
        try{
            Logger.info("talk", "获取定位成功  初始化client");
            // The location page gets the session, the chat type and the friend relation so it can
            // send into this chat.
            ActivityRouter.from(activity).to(LocationActivity.class)
                    .putString("sessionId",chatId2)
                    .putInt("chatType",chatType3)
                    .putInt("friendRelation",chatMode2)
                    .putInt("takeType", !canPerformAction(1, 0) ? defaultSendStatus : 0)
                    .start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                String obj1 = (String) msg.obj;
            }
        }

    };
    @Override
    public ChatBasePresent createPresenter() {
        return new ChatBasePresent();
    }
    /**
     * 添加消息
     */
    protected void addMessage(final ChatRecordEntity msgData) {
        if (chatAdapter == null) {
            return;
        }
        // The cache key is the pre-send id when one exists, otherwise the message id.
        if (msgData.getMsgIdPre() != null) {
            cacheEntity(msgData.getMsgIdPre(), msgData);
        } else {
            cacheEntity(msgData.getMsgId(), msgData);
        }
        // New messages go in at position 0, the front of the adapter.
        chatAdapter.addItem(0,msgData);

        // Type 5 needs a full adapter refresh, not just the inserted row.
        if(msgData.getMsgType() == 5){
            chatAdapter.refresh();
        }
        // Own messages always pass true as the first argument. Incoming ones follow autoScroll.
        if (msgData.getSenderUid().equals(myUid)) {
            updateUnreadBadge(true,false);
            // Sending any non-text message resets the bottom panel to 0.
            if(msgData.getMsgType() != 1) {
                switchBottomPanel(0);
            }
        }else{
            updateUnreadBadge(autoScroll,true);
        }
        // Type 4 media without a local path is downloaded off the main thread. Failures are only
        // printed, so the thread cannot take the app down.
        if(msgData.getMsgType() == 4){
            if(TextUtils.isEmpty(MsgJsonUtils.optJsonString(msgData.getMsgJsonDody(),MsgJsonUtils.LOCAL_PATH))) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try{
                            downloadMedia(msgData,false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }.start();
            }
        }
    }
    /**
     * 判断带保留时间的消息是否仍可显示
     */
    private boolean isMessageAvailable(ChatRecordEntity msgData,int type){
        // Retention applies only when chatType3 is 1, the message type is below 6 or is 14, and
        // the retention time is at least 1. Mode 1 always hides such messages.
        if (chatType3 == 1 && (msgData.getMsgType() < 6
                || msgData.getMsgType() == 14) && type==1 &&
                msgData.getMsgRetentionTime()>=1) {
            return false;
        }
        if (chatType3 == 1 && (msgData.getMsgType() < 6
                || msgData.getMsgType() == 14) && type==2 &&
                msgData.getMsgRetentionTime()>=1) {
            // In mode 2, read state 1 keeps the message visible. A state other than 2 with no read
            // time hides it.
            if (msgData.getMsgRealReadState() == 1) {
                return true;
            } else if (msgData.getMsgRealReadState() != 2 && msgData.getMsgRealReadTime() <= 0){
                return false;
            }
            if (msgData.getMsgRetentionTime() != 0)
                if(msgData.getMsgRetentionTime() < 1 || System.currentTimeMillis() >= (msgData.getMsgRealReadTime() + msgData.getMsgRetentionTime() * 1000L)) {
                    return false;
                }
        }
        return true;
    }

    /**
     * Every model with a non-empty transId is set to status 20 before any filtering. Leftover
     * records are stored only when there are any.
     */
    public void onOneKeyGetSuccess(List<BaseItemModel> models, final List<ChatRecordEntity> lastModels) {
        Logger.info("talk", "一键领取成功跳转一键领取详情页面 ");
        if(models!=null&&models.size() > 0){
            for (int i = 0; i < models.size(); i++) {
                String tranId = models.get(i).transId;
                if (!TextUtils.isEmpty(tranId)) {
                    updateAllEnvelopStatus(tranId, 20, "已领取");
                }
            }
        }
        if(lastModels!=null&&lastModels.size()>0){
            PreferenceHelper.with(activity).put("remaining_one_key_get_models",(Serializable)lastModels);
        }
        // The detail page opens only if at least one visible item remains. Otherwise the user gets
        // a message that nothing is left to claim.
        if(filterVisibleItems(models).size() > 0){
            PreferenceHelper.with(activity).put("one_key_get_models",(Serializable)filterVisibleItems(models));
            ActivityRouter.from(activity)
                    .to(OneKeyToGetActivity.class)
                    .putString("group_id",chatId2)
                    .start();
        }else{
            showNetworkFailureDialog("您当前暂无可领取的红包/转账！");
        }

    }
    protected void checkPermissionsAndStart(int type,ChatRecordEntity record) {
        // The record is kept before the checks, so the action that runs after permission is
        // granted works on it.
        currentRecord = record;
        // Despite its name, this list collects the permissions not yet granted.
        cachedMsgIds.clear();
        // Types 1 and 11 need the same permissions. The distinct codes 11003 and 11004 keep them
        // apart when the result returns.
        if(type == 1||type == 11){
            for (int i = 0; i < cameraAndStoragePermissions.length; i++) {
                if(ContextCompat.checkSelfPermission(this, cameraAndStoragePermissions[i]) != PackageManager.PERMISSION_GRANTED){
                    cachedMsgIds.add(cameraAndStoragePermissions[i]);
                }
            }
            if(cachedMsgIds.size()>0){
                if(type == 1){
                    ActivityCompat.requestPermissions(this, cameraAndStoragePermissions, 11003);
                }else{
                    ActivityCompat.requestPermissions(this, cameraAndStoragePermissions, 11004);
                }
            }else{
                if(type == 1){
                    openImagePicker();
                }else{
                    saveMsgMedia(currentRecord);
                }
            }
        }else if(type == 2){
            for (int i = 0; i < audioPermissions.length; i++) {
                if(ContextCompat.checkSelfPermission(this, audioPermissions[i]) != PackageManager.PERMISSION_GRANTED){
                    cachedMsgIds.add(audioPermissions[i]);
                }
            }
            if(cachedMsgIds.size()>0){
                ActivityCompat.requestPermissions(this, audioPermissions, 11006);
            }else{
                sendSlideUpCancel.setVisibility(View.VISIBLE);
                sendVoiceAnim.setVisibility(View.VISIBLE);
                cancelVoiceanim.setVisibility(View.GONE);
                voiceCancelText.setText("松开发送 上滑取消");
                recordAnim.start();
                // Reset before a new recording starts.
                chatType2 = 0;
                long nowTime = TimeUtil.getCurrentMillis();
                viceoTimeText.setVisibility(View.VISIBLE);
                Message msg = mainHandler.obtainMessage();
                msg.what = 1;
                // The start time travels in the message, so elapsed recording time can be measured
                // from it.
                msg.obj = nowTime;
                mainHandler.sendMessage(msg);
            }
        }else if(type == 3){
            for (int i = 0; i < storagePermissions.length; i++) {
                if(ContextCompat.checkSelfPermission(this, storagePermissions[i]) != PackageManager.PERMISSION_GRANTED){
                    cachedMsgIds.add(storagePermissions[i]);
                }
            }
            if(cachedMsgIds.size()>0){
                ActivityCompat.requestPermissions(this, storagePermissions, 10011);
            }else{
                ActivityRouter.from(this)
                        .limit(1)
                        .to(FileChoiceActivity.class)
                        .start();
            }
        }
    }

    /*
    选择图片上传
     */
    protected void openImagePicker() {
        // chatMode 1 opens the album picker. Any other value goes straight to the camera.
        if(chatMode == 1) {
            d.e.a.a.a_2.k(this, d.e.a.a.a_2.f()
                            .i(true)
                            .f(9)
                            .h(1)
                            .p(-1)
                            .e(3)
                            .q(true)
                            .g(DVMediaType.ALL)
                            .a(R.mipmap.left_back)
                            .n("所有图片")
                            .l(-16777216)
                            .m(0)
                            .v("相册")
                            .x(-16777216)
                            .w(-1)
                            .t("确定")
                            .s(R.drawable.theme_commit_color)
                            .u(-1)
                            .d(true)
                            .o(41943040L)
                            .c(FileUtils.getPicturePath())
                            .k(true)
                            .b(),
                    new d.e.a.a.k.b_2() {
                        @Override
                        public void a(List<String> paths) {
                            // Both lists are reset so that preSendMessages, filled by
                            // sendImageMessage(i), lines up index by index with imagePaths.
                            if (imagePaths == null) {
                                imagePaths = new ArrayList<String>();
                            } else {
                                imagePaths.clear();
                            }
                            preSendMessages.clear();
                            imagePaths.addAll(paths);
                            if (imagePaths.size() > 0) {
                                for (int i = 0; i < imagePaths.size(); i++) {
                                    if (FileCopyUtils.exists(imagePaths.get(i)))
                                        sendImageMessage(i);
                                }
                                // More than five items are sent in two waves. The first five go
                                // now, the rest 1000 ms later.
                                if (imagePaths.size() > 5) {
                                    for (int i = 0; i < 5; i++) {
                                        if (FileCopyUtils.exists(imagePaths.get(i)))
                                            sendPreparedMessage(i, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                                    }
                                    // The delayed loop reads imagePaths when it runs, not when it
                                    // was posted.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override public void run() {
                                            for (int i = 5; i < imagePaths.size(); i++) {
                                                if (FileCopyUtils.exists(imagePaths.get(i)))
                                                    sendPreparedMessage(i, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    for (int i = 0; i < imagePaths.size(); i++) {
                                        if (FileCopyUtils.exists(imagePaths.get(i)))
                                            sendPreparedMessage(i, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                                    }
                                }
                            }
                        }

                    });
        }else{
            openCamera();
        }
    }

    /**
     * 发送准备好的消息
     */
    private void sendPreparedMessage(int i, String msgId, int flag) {
        // An index past the end of preSendMessages sends nothing.
        if(preSendMessages.size() > i){
            // Send type 3 is video and type 2 is image. Anything else is a file: type 17 when
            // FILE_INFO is present, otherwise a net file.
            if(preSendMessages.get(i).getSendType() == 3){
                // contentType is left holding the kind of the last message sent.
                contentType = 3;
                // The send status is 0 when canPerformAction(1, 0) holds, otherwise
                // defaultSendStatus. The same rule feeds takeType for location.
                MessageSender.sendVideoMessage(chatId2,chatType3,3,
                        preSendMessages.get(i).getJsonStr(),chatMode2,msgId,canPerformAction(1, 0) ? 0 : defaultSendStatus,flag);
            }else if(preSendMessages.get(i).getSendType() == 2){
                contentType = 2;
                MessageSender.sendImageMessage(chatId2,chatType3,2,preSendMessages.get(i).getJsonStr(),chatMode2
                        ,msgId,canPerformAction(1, 0) ? 0 : defaultSendStatus,flag);
            }else{
                contentType = 0;
                if(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(preSendMessages.get(i).getJsonStr(),MsgJsonUtils.FILE_INFO))){
                    MessageSender.sendFileMessage(chatId2,chatType3,17,preSendMessages.get(i).getJsonStr(),chatMode2
                            ,msgId,canPerformAction(1, 0) ? 0 : defaultSendStatus,flag);
                }else{
                    MessageSender.sendNetFileMessage(chatId2,chatType3,preSendMessages.get(i).getJsonStr(),msgId,chatMode2
                            ,canPerformAction(1, 0) ? 0 : defaultSendStatus,flag);
                }
            }
        }
    }
    /**
     * 检测摄像头与录音权限
     */
    protected void checkCameraAndAudioPermission(){
        // The camera and microphone are both required. The call menu shows only once neither is
        // missing, otherwise code 11007 is requested.
        pendingMsgIds.clear();
        for (int i = 0; i < cameraAudioPermissions.length; i++) {
            if(ContextCompat.checkSelfPermission(this, cameraAudioPermissions[i]) != PackageManager.PERMISSION_GRANTED){
                pendingMsgIds.add(cameraAudioPermissions[i]);
            }
        }
        if(pendingMsgIds.size() > 0){
            ActivityCompat.requestPermissions(this, cameraAudioPermissions, 11007);
        }else{
            showCallMenu();
        }


    }
    protected void openCamera() {
        d.e.a.a.a_2.j(this, d.e.a.a.a_2.e()
                .e(false)
                .h(false)
                .b(1, 1, 200, 200)
                .g(DVMediaType.ALL)
                .f(15)
                .d(false)
                .c(FileUtils.getPicturePath())
                .a(), new d.e.a.a.k.b_2() {
            @Override public void a(List<String> paths) {
                // A null result is ignored. Unlike the album path, captured files are not checked
                // for existence before sending.
                if (paths != null) {
                    imagePaths.clear();
                    imagePaths.addAll(paths);
                    preSendMessages.clear();
                    if (imagePaths.size() > 0) {
                        for (int i = 0; i < imagePaths.size(); i++) {
                            Logger.info("会话","拍摄后的文件"+imagePaths.get(i));
                            sendImageMessage(i);
                        }
                        if (imagePaths.size() > 5) {
                            for (int i = 0; i < 5; i++) {
                                sendPreparedMessage(i, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)),1);
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    for (int i = 5; i < imagePaths.size(); i++) {
                                        sendPreparedMessage(i, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)),1);
                                    }
                                }
                            }, 1000);
                        } else {
                            for (int i = 0; i < imagePaths.size(); i++) {
                                sendPreparedMessage(i, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)),1);
                            }
                        }
                    }
                }
            }
        });
    }
    protected void hideKeyboard(){
        // Focus is cleared first so the box does not pull the keyboard back up.
        mChatBottomEdittext.clearFocus(); //表单清除焦点
        InputMethodManager imm = (InputMethodManager)viewAll.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is attempted only while an input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(viewAll.getApplicationWindowToken(), 0);
        }
    }

    public void openFile(BaseFileBean fileBean) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is added so the viewer starts in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(BassApp.getAppContext(), BassApp.getAppContext().getPackageName() + ".fileProvider", new File(fileBean.getFileLocalPath()));
            intent.setDataAndType(apkUri, fileBean.getFileType().getIntentType());
        } else {
            intent.setDataAndType(Uri.fromFile(new File(fileBean.getFileLocalPath())), fileBean.getFileType().getIntentType());
        }

        // A chooser is shown so the user picks which app opens the file.
        startActivity(Intent.createChooser(intent, "请选择文件打开方式"));
    }
}
