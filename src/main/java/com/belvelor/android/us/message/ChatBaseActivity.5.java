package com.belvelor.android.us.message;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alipay.sdk.app.AuthTask;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.AuthResult;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.android.us.money.LockRedEnvelopeDialog;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.audio.AudioDownloader;
import com.belvelor.core.FileCopyUtils;
import com.belvelor.core.LogUtils;
import com.belvelor.core.kit.router.ActivityRouter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatBaseActivity  extends XActivity<ChatBasePresent>
        implements Handler.Callback {
    //item数据
    protected ChatRecordAdapter chatAdapter;
    //管理器
    protected LinearLayoutManager layoutManager;

    //红包弹窗
    protected LockRedEnvelopeDialog redEnvelopeDialog;
    protected String chatId = "";
    protected boolean hasIncludeData = false;
    /**
     * Keyed by the quoted-message id when a record has one, otherwise by its own msgId (see
     * processRecords).
     */
    protected ConcurrentHashMap<String, ChatRecordEntity> recordsByMsgId = new ConcurrentHashMap<>();
    //群聊成员列表
    protected List<GroupChatMembersBean> datas = new ArrayList<>();

    protected int currentPosition = -1;

    private List<String> itemList = new ArrayList<>();
    protected MediaScannerConnection mediaScanner;
    protected String currentImagePath = "";
    //会话id
    protected String chatId2 = "123456";
    //会话名称
    protected String chatName = "哈喽Kiti";
    protected String addFriendDeniedTip = "";
    protected String myUid = "";

    protected int chatType = 0;
    //1 被删除 2 被拉黑 6 不是群成员 7 群已解散
    protected int chatMode = 0;

    //当前聊天内容
    protected String jsonStr = "";
    //聊天数据类型
    protected int contentType = 1;

    /**
     * Built with this as its callback, so its messages, including what=2 for loading more, arrive
     * in this activity's handleMessage.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper(), this);
    Handler mainHandler2 = new Handler(Looper.getMainLooper());
    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 4) {
                String content = (String) message.obj;
            }
        }
    };

    protected void buildMessageContent(String shotZoomPath, String fullPath, String fileName, int widthHeight,
                                    int fullWidth, long payload, int voiceDuration) {
        List<CreateJsonBean> list = new ArrayList<>();
        // contentType 0 is a file, 2 an image, 3 a video and 1 text. Any other value yields JSON
        // holding only the clear-frequency entry added below.
        if (contentType == 0) {
            list.add(new CreateJsonBean("msgContent", "文件"));
            list.add(new CreateJsonBean(MsgJsonUtils.fileSizeKey, Long.valueOf(payload)));
            list.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1002));
            // A path containing "http" is stored as a remote URL; anything else is stored as a
            // local file path.
            if(shotZoomPath.contains("http")){
                list.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, shotZoomPath));
            }else{
                list.add(new CreateJsonBean(MsgJsonUtils.fileLocalPathKey, shotZoomPath));
            }
            list.add(new CreateJsonBean(MsgJsonUtils.fileNameKey, fileName));
        } else if (contentType == 2) {
            list.add(new CreateJsonBean("msgContent", "图片"));
            list.add(new CreateJsonBean(MsgJsonUtils.originalSizeKey, Long.valueOf(payload)));
            list.add(new CreateJsonBean(MsgJsonUtils.widthKey, widthHeight));
            list.add(new CreateJsonBean(MsgJsonUtils.heightKey, fullWidth));
            list.add(new CreateJsonBean(MsgJsonUtils.localPathKey, shotZoomPath));
            list.add(new CreateJsonBean(MsgJsonUtils.thumbPathKey, shotZoomPath));
        } else if (contentType == 3) {
            list.add(new CreateJsonBean("msgContent", "视频"));
            list.add(new CreateJsonBean(MsgJsonUtils.thumbnailPathKey, shotZoomPath));
            list.add(new CreateJsonBean(MsgJsonUtils.videoPathKey, fullPath));
            list.add(new CreateJsonBean(MsgJsonUtils.lengthKey, voiceDuration));
            list.add(new CreateJsonBean(MsgJsonUtils.sizeKey, Long.valueOf(payload)));
            list.add(new CreateJsonBean(MsgJsonUtils.thumbnailHeightKey, fullWidth));
            list.add(new CreateJsonBean(MsgJsonUtils.thumbnailWidthKey, widthHeight));
        } else if (contentType == 1) {
            list.add(new CreateJsonBean("msgContent", shotZoomPath));
        }
        // Always appended, whatever the content type, so every message carries chatType.
        list.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, chatType));
        jsonStr = MsgJsonUtils.buildFilteredJson(list);
    }


    /**
     * Null or empty keys are ignored. The entity itself must not be null, because
     * ConcurrentHashMap rejects null values.
     */
    protected void cacheEntity(String key, ChatRecordEntity chatRecordEntity) {
        if (!TextUtils.isEmpty(key)) {
            recordsByMsgId.put(key, chatRecordEntity);
        }
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 0.0~1.0
     */
    protected void setWindowAlpha(Float bgAlpha) {
        // A null bgAlpha throws when it is unboxed into lp.alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //透明度
        // FLAG_DIM_BEHIND is added each time and never cleared here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    protected void deleteChatRecords(ArrayList<String> datas) {
        Bundle bundle = new Bundle();
        bundle.putString("session_id", chatId2);
        bundle.putStringArrayList("data", datas);
        // Receivers of this action read session_id, data and msg_state, so these keys must stay in
        // step with them.
        bundle.putInt("msg_state", 7);
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_CHAT_RECORD_ACTION", bundle);
    }

    public void updateAdapterEntity(ChatRecordEntity chatRecordEntity, int index) {
        if (null != chatAdapter) {
            chatAdapter.N(chatRecordEntity, index);
            chatAdapter.i();
        }
    }


    public void removeAdapterItem(int index) {
        if (null != chatAdapter) {
            chatAdapter.I(index);
            //更新适配器显示
            chatAdapter.j(index - 1);
        }
    }

    /**
     * 通用处理逻辑，统一成功或失败的处理
     *
     * @param successTip 提示信息
     * @param entity 数据类
     * @param isSuccess 操作是否成功
     * @param type  具体的操作的类型 1 查看 2 收藏
     */

    public void handleRecordAction(String successTip, ChatRecordEntity entity, int type, boolean isSuccess) {
        // Viewing and favouriting need a non-empty tip, because an empty one means the message has
        // expired. On failure, or for any other type, the tip itself is shown as the toast.
        if(type==1&&isSuccess){
            if(!TextUtils.isEmpty(successTip)){
                ActivityRouter.getInstance(activity).to(ChatRecordActivity.class)
                        .putObject("chatRecordData", entity)
                        .launch();
            }else{
                ToastUtils.show(activity, "该消息已过期，无法查看");
            }
        }else  if(type==2&&isSuccess){
            if(!TextUtils.isEmpty(successTip)){
                getPresenter().addMarkChatContont(entity.getMsgId(),chatName,"6",successTip,null,null);
            }else{
                ToastUtils.show(activity, "该消息已过期，无法收藏");
            }
        }else {
            ToastUtils.show(activity, successTip);
        }

    }

    public void downloadVideo(String videoUrl, String thumbUrl, String picUrl, ImageView viewMsg, ChatRecordEntity chatRecordEntity) {
        // The loading indicator is shown before the download starts. The callback gets the view
        // and entity it needs to update the message.
        showLoading(0, "加载中...");
        AudioDownloader.getInstance().download(
                thumbUrl, Environment.getExternalStorageDirectory().getAbsolutePath() + "/1video", videoUrl + picUrl,
                new VoiceRecordCallback(this, viewMsg, chatRecordEntity));
    }


    /**
     * 加载更多功能
     */

    public void loadMoreMessages() {
        int lastPosition = layoutManager.a2();
        List<ChatRecordEntity> chatRecordEntityList = chatAdapter.G();
        if (lastPosition == chatRecordEntityList.size()) {
            LogUtils.log("ChatBaseActivity", "加载更多数据...");
            // A pending what=2 message means a load is already queued, so repeated scroll events
            // add nothing until it has been handled.
            if (!mainHandler.hasMessages(2)) {
                long lastMsgTime = chatRecordEntityList.get(chatRecordEntityList.size() - 1).getMsgTime();
                // Counts trailing messages sharing the last timestamp. For example, times 100,
                // 105, 105, 105 give repeat=3 and lastMsgTime=105. The handler receives both so
                // the next page can skip that many rows at that time.
                int repeat = 0;
                //统计与最后一条时间相同的数据数量
                for (int i = chatRecordEntityList.size() - 1; i >= 0; i--) {
                    if (chatRecordEntityList.get(i).getMsgTime() == lastMsgTime) {
                        repeat++;
                    } else {
                        break;
                    }
                }
                Message msg = mainHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = repeat;
                msg.obj = lastMsgTime;
                // The 600 ms delay groups rapid scroll callbacks into one load. The message goes
                // to this activity's Handler.Callback through mainHandler.
                mainHandler.sendMessageDelayed(msg, 600);
            }
        }
    }

    /**
     * 处理领取红包的结果
     *
     * @param msgId
     * @param data
     */

    public void handleRedPacketResult(String msgId, ChatRecordEntity data, String successTip, BaseReceiveRedPacketModel sendRedPacketModel) {
        // An empty tip is treated as a network failure. A non-empty tip needs redEnvelopeDialog to
        // be set already.
        if (!TextUtils.isEmpty(successTip)) {
            redEnvelopeDialog.setDetailsVisible(true);
            redEnvelopeDialog.stopAnimation();
            redEnvelopeDialog.setOpenVisible(false);
            // Each server tip maps to a local envelope state: "已领取" to 20, "红包已抢光" to 30, "红包已失效"
            // to 40. Any other non-empty tip only changes the dialog's visibility above and
            // records no state.
            if (successTip.equals("已领取")) {
                /**
                 * sendCounter   发送的份数
                 * recvCounter  已接收的份数
                 */
                if (sendRedPacketModel.receiveRedPacketModel.sendCounter == sendRedPacketModel.receiveRedPacketModel.recvCounter) {
                    for (int i = 0; i < sendRedPacketModel.receiveRedPacketModel.receiveRedPacketListModels.size(); i++) {
                        if (sendRedPacketModel.receiveRedPacketModel.receiveRedPacketListModels.get(i).recvUid.equals(myUid)) {
                            redEnvelopeDialog.cancel();

                            // Message type 19 opens the separate envelope screen; every other type
                            // opens the ordinary details screen.
                            if (data.getMsgType() == 19) {
                                openAliPayEnvelope(msgId, sendRedPacketModel.receiveRedPacketModel.redPacketType);
                            } else {
                                openEnvelopeDetails(msgId, sendRedPacketModel.receiveRedPacketModel.redPacketType);
                            }


                            updateEnvelopStatusLocal(msgId, 20);
                            getPresenter().updateEnvelopState(20, "已领取\n" + sendRedPacketModel.receiveRedPacketModel.recvAmount + " USDT", data.getMsgId(), chatId2);
                            return;
                        }
                    }
                    //红包已领完且自己未领到
                    redEnvelopeDialog.setContent("手慢了，红包派完了", "#FFFFFF", 14);
                    redEnvelopeDialog.show();
                    updateEnvelopStatusLocal(msgId, 30);
                    // The status text for 30 and 40 is the body of the last adapter item, not of
                    // data. This requires the adapter list to be non-empty.
                    getPresenter().updateEnvelopState(30, chatAdapter.G().get(chatAdapter.G().size() - 1).getMsgDody(), data.getMsgId(), chatId2);
                } else {
                    redEnvelopeDialog.cancel();
                    if (data.getMsgType() == 19) {
                        openAliPayEnvelope(msgId, sendRedPacketModel.receiveRedPacketModel.redPacketType);
                    } else {
                        openEnvelopeDetails(msgId, sendRedPacketModel.receiveRedPacketModel.redPacketType);
                    }

                    updateEnvelopStatusLocal(msgId, 20);
                    getPresenter().updateEnvelopState(20, "已领取\n" + sendRedPacketModel.receiveRedPacketModel.recvAmount + " USDT", data.getMsgId(), chatId2);
                }
            } else if (successTip.equals("红包已抢光")) {
                redEnvelopeDialog.setContent("手慢了，红包派完了", "#FFFFFF", 14);
                redEnvelopeDialog.show();
                updateEnvelopStatusLocal(msgId, 30);
                getPresenter().updateEnvelopState(30, chatAdapter.G().get(chatAdapter.G().size() - 1).getMsgDody(), data.getMsgId(), chatId2);
            } else if (successTip.equals("红包已失效")) {
                redEnvelopeDialog.setContent("红包24小时未领取，已过期", "#FFFFFF", 14);
                redEnvelopeDialog.show();
                updateEnvelopStatusLocal(msgId, 40);
                getPresenter().updateEnvelopState(40, chatAdapter.G().get(chatAdapter.G().size() - 1).getMsgDody(), data.getMsgId(), chatId2);
            }
        } else {
            ToastUtils.show(activity, "网络异常领取失败，请稍后重试");
        }
    }

    public void saveImageToAlbum(ChatRecordEntity chatRecordEntity, Bitmap loadedImage) {
        FileUtils.saveBitmapToAudioDir(activity, loadedImage);
    }

    /***
     * 检查当前聊天的状态，可以继续聊天时返回true
     */

    protected boolean checkChatStatus() {
        // Modes 1, 2, 6 and 7 block sending and explain why; every other value allows chatting.
        if (chatMode == 1) {
            showConfirmDialog("已被对方删除", "我知道了", "", false, "", "", 0);
            return false;
        } else if (chatMode == 2) {
            showConfirmDialog("已被对方拉黑", "我知道了", "", false, "", "", 0);
            return false;
        } else if (chatMode == 6) {
            showConfirmDialog("你已不是该群成员", "我知道了", "", false, "", "", 0);
            return false;
        } else if (chatMode == 7) {
            showConfirmDialog("该群已被解散", "我知道了", "", false, "", "", 0);
            return false;
        } else {
            return true;
        }
    }


    public void openFriendDetail(AddressBookEntity entity, int state) {
        // Only state 1 acts. A null entity or any relation type other than 0 shows
        // addFriendDeniedTip.
        if (state == 1) {
            if (null != entity &&
                    entity.getRelationTypes() == 0) {
                //存在后进入好友详情
                ActivityRouter.getInstance(activity).putString("uid", entity.getFriendsUid())
                        .putInt("appendSource", FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue())
                        .to(AddressBookDetailActivity.class).launch();
            } else {
                showConfirmDialog(addFriendDeniedTip, "知道了", "", false, "", "", 0);
            }
        }
    }

    protected void saveMsgMedia(ChatRecordEntity entity) {
        if (entity.getMsgType() == 2) {
            // A missing path or a file no longer on disk triggers a download instead of a copy.
            if (TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey))
                    || !FileCopyUtils.exists(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey))) {
                downloadMedia(entity,true);
            } else {
                // The timestamped name keeps repeated saves from overwriting each other.
                String name = FileUtils.getPicturePath() + TimeUtil.getCompactTimestampMillis() + ".jpg";
                FileCopyUtils.copyFile(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey), name);
                // Scanning registers the copy so it shows up in the device gallery.
                mediaScanner.scanFile(name, "jpg");
                ToastUtils.show(activity, "保存图片相册成功");
            }

        } else if (entity.getMsgType() == 6) {
            // Shared images are fetched through the presenter from their share URL rather than
            // copied locally.
            getPresenter().downloadImg(entity,MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.shareImgUrlKey));

        } else if (entity.getMsgType() == 3) {
            if (TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey))
                    || !FileCopyUtils.exists(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey))) {
                downloadMedia(entity,true);
            } else {
                String name = FileUtils.getPicturePath() + TimeUtil.getCompactTimestampMillis() + ".mp4";
                FileCopyUtils.copyFile(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey), name);
                mediaScanner.scanFile(name, "video/mp4");
                ToastUtils.show(activity, "保存视频相册成功");
            }

        } else if (entity.getMsgType() == 17) {
            if (TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey))
                    || !FileCopyUtils.exists(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey))) {
                downloadMedia(entity,true);
            } else {
                String fileName = fileNameOnly(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileNameKey));
                if (TextUtils.isEmpty(fileName)) {
                    ToastUtils.show(activity, "保存文件失败");
                    return;
                }
                String name = FileUtils.getFilePath() + fileName;
                FileCopyUtils.copyFile(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey), name);
                ToastUtils.show(activity, "保存文件成功");
            }
        }
    }

    /**
     * Keeps only the last path component so the copy always lands directly in
     * FileUtils.getFilePath(). For example, "docs/2/report.pdf" gives "report.pdf", while "a/.."
     * gives ".." and so returns "". A null name also returns "", which makes the caller stop with
     * a failure toast.
     */
    private static String fileNameOnly(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = new File(fileName).getName();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    /**
     * 调起支付宝授权
     *
     * @param authInfo
     */
    public void alipayAuth(final String authInfo) {
        // The auth call and the presenter callback both run on this new thread, not on the main
        // thread.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                AuthResult authResult = new AuthResult(result, true);
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    Log.d("talk", "授权成功：" + authResult.getResultStatus());
                    //上传参数绑定授权
                    getPresenter().alipayAuthBindData(authResult.getAuthCode());
                } else {
                    // 其他状态值则为授权失败
                    Log.d("talk", "授权失败：" + authResult.getResultStatus() + " " + authResult.getResultCode());

                }
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    public void processRecords(List<ChatRecordEntity> chatRecordEntities) {
        for (int i = 0; i < chatRecordEntities.size(); i++) {
            final ChatRecordEntity entity = chatRecordEntities.get(i);
            LogUtils.log("ChatBaseActivity","查询数据库-消息记录"+entity.toString());
            String videoLength = "";
            String path = "";
            int showType = 1;
            // Types other than 2, 3 and 4 leave path and videoLength empty, so their image and
            // voice fields are reset to "".
            switch (entity.getMsgType()) {
                case 2:
                    // Prefers the local file and falls back to the thumbnail URL when there is no
                    // local path.
                    path = TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey);
                    videoLength = "";
                    showType = 1;
                    break;
                case 3:
                    path =  TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey))?  MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey):MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey);
                    videoLength = TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey);
                    showType = 1;
                    break;
                case 4:
                    path = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey);
                    videoLength = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.lengthKey);
                    // A voice message with no local path is marked for download.
                    if (TextUtils.isEmpty(path)) {
                        showType = 0;
                    } else {
                        showType = 1;
                    }
                    break;
                default:
                    break;
            }
            entity.setMsgDodyForImg(path);
            entity.setMsgDodyForVoice(videoLength);

            //语音没有本地路径时下载
            if (showType == 0) {
                // The download runs on its own thread; any exception is only printed, and the
                // record is still cached.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            ChatBaseActivity.this.downloadMedia(entity,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            //有引用消息时按引用消息id缓存，否则按消息id缓存
            if (null != entity.getMsgIdPre()) {
                // The quoted message is rendered only when included data was requested for this
                // exact chatId.
                if (hasIncludeData && chatId.equals(entity.getMsgIdPre())) {
                    showReferenceMessage(entity, true);
                }
                cacheEntity(entity.getMsgIdPre(), entity);
            } else {
                cacheEntity(entity.getMsgId(), entity);
            }
        }
    }

}
