package com.belvelor.android.us.message;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.talktous.R;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.im.logic.entity.PreSendMsgBean;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.money.AliPayEnvelopeDetailsActivity;
import com.belvelor.android.us.money.EnvelopeDetailsActivity;
import com.belvelor.android.us.money.GuarantyTransfersActivity;
import com.belvelor.android.us.money.LockRedEnvelopeDialog;
import com.belvelor.android.us.money.SendGuarantyTransfersActivity;
import com.belvelor.android.us.money.TransferDetailsActivity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.AtPeoplePopWindow;
import com.belvelor.android.us.widget.message.audio.AudioDownloader;
import com.belvelor.core.FileCopier;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {

    /**
     * 定时清理设置，非0时在标题提示
     */
    protected int chatType = 0;

    /**
     * 聊天信息
     */
    protected int chatType3 = 1;//单聊还是群聊，默认单聊
    protected String chatId2 = "123456";
    protected String chatPhoto = "";
    protected String chatName = "哈喽Kiti";


    //chat_tip_title
    @BindView(R.id.chat_tip_title)
    protected TextView chat_tip_title;
    protected String alertText = "";

    /**
     * 红包弹框
     */
    protected LockRedEnvelopeDialog redEnvelopeDialog;
    protected List<PreSendMsgBean> failedMessages = new ArrayList<>();

    protected AtPeoplePopWindow atPopWindow;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread the callback
     * comes from.
     */
    Handler mainHandler2 = new Handler(Looper.getMainLooper());//主线程handlder

    protected MediaScannerConnection mediaScanner;

    protected String chatId = "";
    protected int currentPosition = -1;
    protected String myUid = "";//自己的uid


    /**
     * 下载资源消息的文件并保存
     */
    private void downloadMedia(ChatRecordEntity ent, boolean withLoading) {
        if (withLoading) {
            showLoading(0, "加载中，请稍后...");
        }
        if (ent.getMsgType() == 2) {
            // mkdir creates only the last folder level.
            File dirs = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
            if (!dirs.exists()) {
                dirs.mkdir();
            }
            AudioDownloader.getInstance().download(MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.urlPathKey), dirs.getPath(), ent.getMsgId() + ".jpg", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure2(Exception e) {
                    // The result handling is posted to the main looper so that hideLoading and the
                    // toasts run on the main thread.
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Logger.error("资源消息下载", "图片缓冲失败" + e.toString());
                            ToastUtils.show(activity, "网络异常保存失败，请重试");
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onComplete(File file) {
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            if (file != null) {
                                Logger.info("资源消息下载", "消息ID：" + ent.getMsgId() + "\n" + file.getPath());
                                // A fresh timestamped name is used for the gallery copy, while the
                                // cached file keeps the message ID name.
                                String fileName = FileUtils.getPicturePath() + TimeUtil.getCompactTimestampMillis() + ".jpg";
                                FileCopier.copy(file.getPath(), fileName);
                                // The media scanner is told about the new file so the gallery
                                // lists it.
                                mediaScanner.scanFile(fileName, "jpg");
                                ToastUtils.show(activity, "保存图片相册成功");
                                // Passes the cached path, not the gallery copy, together with the
                                // message type.
                                MessageSender.buildFileMessageJson(ent.getMsgJsonDody(), file.getPath(), ent.getMsgId(), 2, true);
                            }
                        }
                    });
                }
            });
        } else if (ent.getMsgType() == 3) {
            File dirs = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
            if (!dirs.exists()) {
                dirs.mkdir();
            }
            AudioDownloader.getInstance().download(MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.urlPathKey), dirs.getPath(), ent.getMsgId() + ".mp4", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure2(Exception e) {
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Logger.error("资源消息下载", "视频缓冲失败" + e.toString());
                            ToastUtils.show(activity, "网络异常保存失败，请重试");
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onComplete(File file) {
                    hideLoading();
                    if (file != null) {
                        mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info("资源消息下载", "消息ID：" + ent.getMsgId() + "\n" + file.getPath());
                                String fileName = FileUtils.getPicturePath() + TimeUtil.getCompactTimestampMillis() + ".mp4";
                                FileCopier.copy(file.getPath(), fileName);
                                mediaScanner.scanFile(fileName, "video/mp4");
                                ToastUtils.show(activity, "视频已保存至" + fileName);
                                MessageSender.buildFileMessageJson(ent.getMsgJsonDody(), file.getPath(), ent.getMsgId(), 3, true);
                            }
                        });
                    }
                }
            });
        } else if (ent.getMsgType() == 4) {
            File dirs = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
            if (!dirs.exists()) {
                dirs.mkdir();
            }
            // Voice messages are only cached for playback. A failure is logged but shows no toast.
            AudioDownloader.getInstance().download(MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.urlPathKey), dirs.getPath(), ent.getMsgId() + ".wav", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure2(Exception e) {
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Logger.error("资源消息下载", "语音缓冲失败" + e.toString());
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onComplete(File file) {
                    hideLoading();
                    if (file != null) {
                        mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info("资源消息下载", "消息ID：" + ent.getMsgId() + "\n" + file.getPath());
                                MessageSender.buildFileMessageJson(ent.getMsgJsonDody(), file.getPath(), ent.getMsgId(), 4, true);
                            }
                        });
                    }
                }
            });
        } else if (ent.getMsgType() == 17) {
            File dirs = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imFile");
            if (!dirs.exists()) {
                dirs.mkdir();
            }
            // The file name comes from the message JSON and is used later to build the destination
            // path, so it is only used after the isInsideDir check.
            String fileName = MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.fileNameKey);
            AudioDownloader.getInstance().download(MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.urlPathKey), dirs.getPath(), ent.getMsgId() + ".jpg", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure2(Exception e) {
                    mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Logger.error("资源消息下载", "文件缓冲失败" + e.toString());
                            ToastUtils.show(activity, "网络异常保存失败，请重试");
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onComplete(File file) {
                    hideLoading();
                    if (file != null) {
                        mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info("资源消息下载", "消息ID：" + ent.getMsgId() + "\n" + file.getPath());
                                String toUrl = FileUtils.getFilePath() + fileName;
                                // The copy happens only when the destination resolves inside the
                                // file folder. In both outcomes the message JSON is still updated
                                // with the cached path.
                                if (isInsideDir(FileUtils.getFilePath(), toUrl)) {
                                    FileCopier.copy(file.getPath(), toUrl);
                                    ToastUtils.show(activity, "保存文件成功");
                                } else {
                                    Logger.error("资源消息下载", "文件名无效：" + fileName);
                                    ToastUtils.show(activity, "保存文件失败");
                                }
                                MessageSender.buildFileMessageJson(ent.getMsgJsonDody(), file.getPath(), ent.getMsgId(), 17, true);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Checks that a path stays inside a base folder, using canonical paths so ".." parts and
     * symbolic links are resolved before comparing. For example, with base "/x/files" and name
     * "../a.txt" the target becomes "/x/a.txt" and the check fails.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended so a sibling folder with the same prefix, such as
            // "/x/files2" against "/x/files", does not count as inside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 对会话标题的提示
     *
     * @param where 1或3时显示截屏通知
     */
    private void updateTipTitle(int where) {
        StringBuilder ystr = new StringBuilder();
        chat_tip_title.setVisibility(View.GONE);
        if (chatType != 0) {
            ystr.append("定时清理");
            chat_tip_title.setVisibility(View.VISIBLE);
        }
        if (where == 1 || where == 3) {
            if (TextUtils.isEmpty(ystr.toString())) {
                ystr.append("截屏通知");
            } else {
                ystr.append(" 截屏通知");
            }
            chat_tip_title.setVisibility(View.VISIBLE);
        }
        chat_tip_title.setText(ystr.toString());
    }

    /**
     * The envelope ID given as msgId is sent under the "transId" key, the same key the regular
     * details page uses.
     */
    private void openAliPayEnvelope(String msgId, String redEnvelType) {
        ActivityRouter.from(this)
                .to(AliPayEnvelopeDetailsActivity.class)
                .putString("transId", msgId)
                .putString("red_envelope_type", redEnvelType)
                .launch();
    }


    /**
     * Single chat: the sender opens the details page and anyone else gets the open dialog. Group
     * chat: the status and the assigned recipient list decide between opening, showing as already
     * collected, and the details page.
     */
    private void handleRedEnvelopeClick(ChatRecordEntity entity, int position) {
        if (chatType3 == 1) {//单聊红包
            // Type 19 envelopes open the Alipay details page, and all other types open the regular
            // details page.
            if (entity.getSenderUid().equals(myUid)) {//自己发的
                if (entity.getMsgType() == 19) {//支付宝红包
                    openAliPayEnvelope(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey),
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
                } else {
                    openEnvelopeDetails(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey),
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
                }
            } else {//别人发的
                if (entity.getRedEnvelStatus() == 10) {//可以开红包
                    showRedEnvelopeDialog(entity, position, false);
                } else {
                    showRedEnvelope(entity);
                    redEnvelopeDialog.setDetailsVisible(true);
                    redEnvelopeDialog.stopAnimation();//停止动画
                    redEnvelopeDialog.setOpenVisible(false);
                    redEnvelopeDialog.setContent("已领取", "#FFFAB2", 14);
                    redEnvelopeDialog.show();
                }
            }
        } else {//群聊
            boolean containFlag = false;
            boolean isFoundAssign = true;
            //当前红包有指定接收人
            if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelUserIdsKey))) {
                isFoundAssign = true;
                containFlag = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelUserIdsKey).contains(myUid);
            } else {
                isFoundAssign = false;
            }
            if (entity.getRedEnvelStatus() == 10) {//可以开红包
                //指定了接收人且自己不在其中，只查看详情
                if (isFoundAssign && !containFlag) {
                    if (entity.getMsgType() == 19) {//支付宝红包
                        openAliPayEnvelope(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey),
                                MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
                    } else {
                        openEnvelopeDetails(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey),
                                MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
                    }
                } else {
                    // Opening in a group goes through the presenter's black list request and is
                    // not opened here directly.
                    getPresenter().getRedPacketBlackList(chatId2, true, entity, position, isFoundAssign);
                }
            } else if (entity.getRedEnvelStatus() == 20) {//自己已领取
                showRedEnvelope(entity);
                redEnvelopeDialog.setDetailsVisible(true);
                redEnvelopeDialog.stopAnimation();//停止动画
                redEnvelopeDialog.setOpenVisible(false);
                redEnvelopeDialog.setContent("已领取", "#FFFAB2", 14);
                redEnvelopeDialog.show();
            } else {
                if (entity.getMsgType() == 19) {//支付宝红包
                    openAliPayEnvelope(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey),
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
                } else {
                    openEnvelopeDetails(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey),
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
                }
            }
        }
    }



    private void showAlipayBindDialog() {
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                // Confirming requests the Alipay auth info through the presenter, and cancelling
                // does nothing.
                getPresenter().getAlipayAuthInfo();
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        confirmBaseDialog.setTitle("请先绑定支付宝账号", getResources().getColor(R.color.black));
        confirmBaseDialog.setLinkContent("确认即表示同意《绑定支付宝授权协议》，绑定后在USapp内使用支付宝小程序.", getResources().getColor(R.color.black));
        confirmBaseDialog.setCancelButton("取消", getResources().getColor(R.color.black));
        confirmBaseDialog.setSureButton("确认", getResources().getColor(R.color.black));
        confirmBaseDialog.show();
    }

    /**
     * The allyUid is sent under the "transId" key.
     */
    private void openSendGuarantyTransfers(String allyUid) {
        ActivityRouter.from(this)
                .to(SendGuarantyTransfersActivity.class)
                .putString("transId", allyUid)
                .launch();
    }

    /**
     * 打开红包详情
     */
    private void openEnvelopeDetails(String transId, String redEnvelType) {
        ActivityRouter.from(this)
                .to(EnvelopeDetailsActivity.class)
                .putString("transId", transId)
                .putString("red_envelope_type", redEnvelType)
                .launch();
    }

    private void openGuarantyTransfers(String restrictionType) {
        // Uses chatId2, the same ID the group envelope request sends.
        ActivityRouter.from(this)
                .to(GuarantyTransfersActivity.class)
                .putString("chat_id", chatId2)
                .putString("chat_name", chatName)
                .putString("chat_photo", chatPhoto)
                .putString("restrictionType", restrictionType)
                .launch();
    }

    /**
     * 显示红包弹框
     */
    private void showRedEnvelopeDialog(ChatRecordEntity chat, int position, boolean openFlag) {
        // Unless openFlag is set, opening requires canPerformAction(2, 0). Otherwise only
        // alertText is shown and the dialog is not opened.
        if (!openFlag && !canPerformAction(2, 0)) {
            showConfirmDialog(alertText, "知道了", "", false, "", "", 0);
            return;
        }
        showRedEnvelope(chat);
        Logger.info("talk", "获取当前红包状态：" + chat.getRedEnvelStatus());
        // Status 10 can be opened, 20 is collected, 30 is all taken and 40 is expired. Any other
        // status keeps whatever content showRedEnvelope set.
        if (chat.getRedEnvelStatus() == 10) {
            redEnvelopeDialog.setOpenVisible(true);
            redEnvelopeDialog.setDetailsVisible(false);
            redEnvelopeDialog.setContent(MsgJsonUtils.optJsonString(chat.getMsgJsonDody(), MsgJsonUtils.msgContentKey), "#FFFAB2", 20);
        } else if (chat.getRedEnvelStatus() == 20) {
            redEnvelopeDialog.setOpenVisible(false);
            redEnvelopeDialog.setDetailsVisible(true);
            redEnvelopeDialog.setContent(chat.getMsgDody(), "#FFFFFF", 14);
        } else if (chat.getRedEnvelStatus() == 30) {
            redEnvelopeDialog.setOpenVisible(false);
            redEnvelopeDialog.setDetailsVisible(true);
            redEnvelopeDialog.setContent("手慢了，红包派完了", "#FFFFFF", 14);
        } else if (chat.getRedEnvelStatus() == 40) {
            redEnvelopeDialog.setOpenVisible(false);
            redEnvelopeDialog.setDetailsVisible(true);
            redEnvelopeDialog.setContent("24小时未领取红包，已过期", "#FFFFFF", 14);
        }
        // The chat coin part is shown only when openFlag is set. Click handling here always passes
        // false.
        if (openFlag) {
            redEnvelopeDialog.setChatCoinVisible(true);
        } else {
            redEnvelopeDialog.setChatCoinVisible(false);
        }
        redEnvelopeDialog.show();
    }


    private void openLocationInfo(String jsonData) {
        ActivityRouter.from(activity).to(LocationInfoActivity.class).putString("jsonData", jsonData).launch();
    }


    /**
     * 跳转交易详情
     *
     * @param transId 交易Id
     */
    private void openTransferDetails(String transId) {
        // The chat type goes along so the details page knows whether it is a single chat (1) or a
        // group chat.
        ActivityRouter.from(this)
                .to(TransferDetailsActivity.class)
                .putString("transId", transId)
                .putInt("chat_type", chatType3)
                .launch();
    }
}
