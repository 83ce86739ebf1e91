package com.belvelor.android.us.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.talktous.R;
import com.gcssloop.widget.RCRelativeLayout;
import com.belvelor.XActivity;
import com.belvelor.android.us.addressbook.adapter.FriendSelectAdapter;
import com.belvelor.android.us.im.logic.entity.PreSendMsgBean;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.money.bean.BaseItemModel;
import com.belvelor.android.us.money.LockRedEnvelopeDialog;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.MessageShowPopup;
import com.belvelor.android.us.widget.chatmenu.ChatViewPager;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.android.us.widget.message.audio.AudioRecorder;
import com.belvelor.android.us.widget.message.emoji.EmojiBoard;
import com.belvelor.core.FileCopyUtils;
import com.belvelor.core.utils.image.BitmapUtils;
import com.belvelor.core.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base chat screen holding the shared state for sending, recording and playback. It also acts as
 * the callback for mainHandler.
 */
public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {
    protected int pageIndex = 0;
    protected List<PreSendMsgBean> preSendMessages = new ArrayList<>();
    protected List<PreSendMsgBean> failedMessages = new ArrayList<>();
    protected int requestCode = 10001;
    protected int contentType = 1;
    protected List<ImageViewInfo> imageInfos = new ArrayList<>();
    protected List<String> imagePaths = new ArrayList<>();
    protected String currentImagePath = "";
    protected int defaultSendStatus = -1;
    protected List<AddressBookEntity> addressBookList = new ArrayList<>();
    protected ChatRecordEntity selectedEntity;
    protected boolean isRecording = false;
    protected long recordingStartTime;
    protected boolean isLiving = false;
    protected MediaPlayer mediaPlayer;
    protected AnimationDrawable playingAnim;
    protected View rootView;
    protected AnimationDrawable recordAnim;

    public static int mediaCounter;

    protected ChatRecordEntity currentRecord;

    String cameraAndStoragePermissions[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};
    String storagePermissions[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};
    String audioPermissions[] = {
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};
    /**
     * ConcurrentHashMap rejects null keys and null values, so both must be non-null when stored.
     */
    protected ConcurrentHashMap<String, ChatRecordEntity> recordsById = new ConcurrentHashMap<String, ChatRecordEntity>();
    protected ConcurrentHashMap<String, ChatIUserInfo> userInfoById = new ConcurrentHashMap<String, ChatIUserInfo>();
    protected AudioRecorder audioRecorder;

    List<String> cachedMsgIds = new ArrayList<>();
    Html.ImageGetter emojiImageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The source must be a decimal resource id; any other text throws
            // NumberFormatException.
            int id = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(id);
            // A drawable with empty bounds draws nothing, so bounds are set to its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    private List<String> pendingMsgIds = new ArrayList<>();
    /**
     * Messages sent to this handler run on the main thread through this activity's
     * Handler.Callback.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper(), this);
    protected boolean groupMuted = false;

    protected int chatMode;
    protected List<GroupChatMembersBean> groupMembers = new ArrayList<>();
    protected int contentTypeDefault = 1;
    protected String playingMsgId = "";

    protected String myUid = "";
    protected boolean isOwner = false;
    protected boolean isBlocked = false;
    protected int chatType2 = 0;
    protected String chatPhoto = "";
    protected String friendName = "";
    protected String chatName = "哈喽Kiti";
    protected int groupDissolved = 0;
    protected String chatId2 = "123456";
    protected boolean chatScrollable = true;
    protected String playingSenderUid = "";
    protected boolean messageLoading = false;
    protected String imageUrl = "";
    protected int addFriendMode = 0;
    protected String addFriendDeniedTip = "测试测试";
    protected String addFriendDeniedTipEmpty = "";
    protected int chatRecordJsonCount = 0;
    protected String chatRecordJson = "";
    protected int chatRecordJsonIndex = 0;
    protected String chatRecordJsonTail = "";
    protected int loadedCount = 0;
    protected boolean visible = true;
    protected boolean hasAtMention = false;
    protected AtomicBoolean firstLoad = new AtomicBoolean(true);
    @BindView(R.id.chatViewPager)
    protected ChatViewPager chatViewPager;
    @BindView(R.id.bottom_edittext_all)
    protected RelativeLayout bottomEdittextAll;
    @BindView(R.id.chat_edittext_layout)
    protected RelativeLayout chatEdittextLayout;
    @BindView(R.id.chat_bottom_more_img)
    protected ImageView chatBottomMoreImg;
    @BindView(R.id.chat_bottom_reference_text)
    protected TextView chatBottomReferenceText;
    @BindView(R.id.chat_bottom_reference_view)
    protected RelativeLayout chatBottomReferenceView;
    @BindView(R.id.chat_hangup_right_btn)
    protected ImageView chatHangupRightBtn;
    @BindView(R.id.chat_answer_right_btn)
    protected ImageView chatAnswerRightBtn;
    @BindView(R.id.chat_bottom_send)
    protected TextView chatBottomSend;
    @BindView(R.id.chat_bottom_voice)
    protected ImageView mChatBottomVoice;
    @BindView(R.id.chat_bottom_edittext)
    protected EditText mChatBottomEdittext;
    @BindView(R.id.chat_bottom_emoji_img)
    protected ImageView chat_bottom_emoji_img;
    @BindView(R.id.chat_bottom_key_bord)
    protected ImageView mChatBottomKeyBord;
    @BindView(R.id.chat_bottom_more_linear)
    protected LinearLayout mChatBottomMoreLinear;
    @BindView(R.id.chat_title_name_number)
    protected TextView chatTitleNameNumber;
    @BindView(R.id.chat_mute_icon)
    protected ImageView chatMuteIcon;
    @BindView(R.id.mChatTitleNameText)
    protected TextView mChatTitleNameText;
    @BindView(R.id.chat_tip_title)
    protected TextView chat_tip_title;
    @BindView(R.id.netWorkStates)
    protected LinearLayout netWorkStates;
    @BindView(R.id.imageviewProgress)
    protected ImageView imageviewProgress;
    @BindView(R.id.unred_message_body)
    protected LinearLayout unredMessageBody;
    @BindView(R.id.unred_message_sum)
    protected TextView unredMessageSum;
    @BindView(R.id.mChatMoreSelectBottomBar)
    protected LinearLayout chatMoreSelectBottomBar;
    @BindView(R.id.moreRightMenu)
    protected ImageView moreRightMenu;
    protected MediaScannerConnection mediaScanner;
    @BindView(R.id.mChatRecycleView)
    protected RecyclerView mChatRecycleView;
    @BindView(R.id.listRela)
    protected RCRelativeLayout listRela;
    @BindView(R.id.llContent)
    protected LinearLayout llContent;
    @BindView(R.id.cancelVoiceanim)
    protected ImageView cancelVoiceanim;
    @BindView(R.id.slide_up_cancel)
    protected LinearLayout sendSlideUpCancel;
    @BindView(R.id.voice_recoder_anim)
    protected ImageView sendVoiceAnim;
    @BindView(R.id.vice_time)
    protected TextView viceoTimeText;
    @BindView(R.id.voice_recoder_cancel)
    protected TextView voiceCancelText;
    @BindView(R.id.chat_floating_window)
    protected RelativeLayout chatFloatingWindow;
    protected View bottomBarView;
    @BindView(R.id.mElEmotion)
    protected EmojiBoard mElEmotion;
    @BindView(R.id.holdToTalk)
    protected TextView mChatBottomHoldToTalk;
    protected FriendSelectAdapter contactAdapter;
    protected com.belvelor.android.us.widget.message.AtPeoplePopWindow atPeoplePopWindow;
    private String[] cameraAudioPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO
    };
    Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * A Handler with no Looper argument binds to the thread that constructs the activity.
     */
    private Handler delayHandler = new Handler();
    protected int chatType3 = 1;
    /**
     * Atomic so that the page size can be read and changed from more than one thread.
     */
    protected AtomicInteger pageSize = new AtomicInteger(20);
    protected ScrollTouchListener touchListener;
    protected LinearLayoutManager layoutManager;
    protected float touchStartX;
    protected float touchStartY;
    protected int chatMode2;
    protected ChatRecordAdapter chatAdapter;
    protected com.belvelor.android.us.message.send.SubscribeLeaderDialog.Builder menuListener;
    protected int chatType = 1;
    protected LockRedEnvelopeDialog redEnvelopeDialog;
    protected boolean autoScroll = true;
    protected boolean emojiShown = false;
    @BindView(R.id.viewAll)
    protected RelativeLayout viewAll;
    protected MessageShowPopup messagePopup;
    protected List<ChatRecordEntity> chatRecords = new ArrayList<>();
    protected List<ChatRecordEntity> selectedRecords = new ArrayList<>();
    /**
     * Single calls are synchronized, but iterating this list still needs a synchronized block on
     * it.
     */
    protected List<String> readMsgIds = Collections.synchronizedList(new ArrayList<>());
    protected String chatRecordJson2;
    protected String alertText;
    protected int messageSource = 0;
    protected String chatId = "";
    protected String draftText = "";
    protected String draftId = "";
    protected String friendPhoto = "";
    protected String jsonStr = "";
    protected int chatLevel = 0;
    protected int progress = 0;
    protected boolean soundOn = true;
    protected com.belvelor.android.us.widget.text.ActionMenuController.ActionMenuRequest chatCallback;
    protected ImageView selectedImageView;
    protected Random random = new Random(25L);
    private int touchMode = 0;

    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    String filePath = (String) msg.obj;
                    break;
            }
        }
    };

    /**
     * A new MediaPlayer replaces the mediaPlayer field on every call. Exceptions from setup are
     * printed and swallowed.
     */
    final void playVoice(String filePath, ImageView imageView, ChatRecordEntity item) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    // The animation only starts if the view's background is an AnimationDrawable.
                    // playingAnim keeps the most recent one.
                    if (imageView.getBackground() instanceof AnimationDrawable) {
                        playingAnim = (AnimationDrawable) imageView.getBackground();
                        playingAnim.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // The player is released only when it has stopped playing. The bubble is
                        // then reset to the static frame for its direction.
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.release();
                            playingAnim.stop();
                            String senderUid = item.getSenderUid();
                            // A null sender uid throws here and is swallowed by the catch below,
                            // leaving the background unchanged.
                            if (senderUid.equals(myUid)) {
                                /*发送的语音消息音频动画*/
                                imageView.setBackgroundResource(R.drawable.send_chat_play_voice_three);
                            } else {
                                /*接受的语音消息音频动画*/
                                imageView.setBackgroundResource(R.drawable.accept_chat_play_voice_three);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int panelState = 0;

    /**
     * A non-empty local path is preferred over the network path. In the network case the empty
     * local path is still passed as the second argument.
     */
    private void sendFileMessage(BaseFileBean item) {
        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();
        contentType = 0;
        preSendMsgBean.setSendType(0);
        if (!TextUtils.isEmpty(item.getFileLocalPath())) {
            preSendMsgBean.setFilePath(item.getFileLocalPath());
            buildMessageContent(item.getFileLocalPath(), item.getFileLocalPath(), item.getFileName(), 0, 0, item.getFileSize(), item.getDuration());
        } else {
            preSendMsgBean.setFilePath(item.getFileNetPath());
            buildMessageContent(item.getFileNetPath(), item.getFileLocalPath(), item.getFileName(), 0, 0, item.getFileSize(), item.getDuration());
        }
        // jsonStr is read after buildMessageContent, so the bean carries whatever value that call
        // left in the field.
        preSendMsgBean.setJsonStr(jsonStr);
        preSendMessages.add(preSendMsgBean);
    }

    /**
     * i indexes imagePaths. Any path containing ".mp4" (case-sensitive, anywhere in the path) is
     * sent as a video with send type 3; everything else is sent as an image with send type 2. Any
     * exception is printed and nothing is queued for that path.
     */
    private void sendImageMessage(int i) {
        if (imagePaths.get(i).contains(".mp4")) {
            try {
                String videoFile = imagePaths.get(i);
                int width = BitmapUtils.getVideoDimension(videoFile, 1);
                int height = BitmapUtils.getVideoDimension(videoFile, 2);

                contentType = 3;
                Bitmap videoBitmap = BitmapUtils.getVideoThumbnail(videoFile, width, height, 1);

                // The timestamp is a String, so the random number is appended as text with no
                // separator; for example "123" and 42 give "12342". The suffix is 1 to 4 digits
                // long.
                String onlyId = TimeUtil.getCompactTimestampMillis() + random.nextInt(10000);
                String encrypt = BitmapUtils.getImageCacheDir(ChatBaseActivity.this);
                currentImagePath = BitmapUtils.saveBitmap(videoBitmap, encrypt, onlyId, 100);

                // mkdir creates only the last directory level.
                File file2 = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imimage");
                if (!file2.exists()) {
                    file2.mkdir();
                }
                // The copied video is named by a fresh timestamp only, with no random suffix.
                String file3 = file2 + "/" + TimeUtil.getCompactTimestampMillis() + ".mp4";
                FileCopyUtils.copyFile(imagePaths.get(i), file3);
                long fileSize = 0;
                try {
                    fileSize = FileUtils.getFileSize(new File(imagePaths.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int time = BitmapUtils.getVideoDuration(imagePaths.get(i));
                buildMessageContent(currentImagePath, file3, "", width, height, fileSize, time);

                PreSendMsgBean testBean = new PreSendMsgBean();
                testBean.setSendType(3);
                testBean.setImgPath(currentImagePath);
                testBean.setVideoPath(file3);
                testBean.setJsonStr(jsonStr);
                preSendMessages.add(testBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The image is decoded scaled using 720 and 1080 as the target size. A null result
                // queues nothing.
                Bitmap bitmap = BitmapUtils.decodeScaledBitmap(ChatBaseActivity.this, imagePaths.get(i), 720, 1080);
                if (bitmap != null) {
                    String onlyId = TimeUtil.getCompactTimestampMillis() + random.nextInt(10000);
                    String encrypt = BitmapUtils.getImageCacheDir(ChatBaseActivity.this);
                    currentImagePath = BitmapUtils.saveBitmap(bitmap, encrypt, onlyId, 100);

                    long fileSize = 0;
                    try {
                        fileSize = FileUtils.getFileSize(new File(imagePaths.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.debug("图片信息：", "图片宽度：" + bitmap.getWidth() + "\n图片高度：" + bitmap.getHeight() + "\n图片大小size：" + BitmapUtils.getBitmapSize(bitmap));

                    contentType = 2;
                    buildMessageContent(currentImagePath, "", "", bitmap.getWidth(), bitmap.getHeight(), fileSize, 0);
                    // The bitmap is recycled only after its width and height have been passed on,
                    // so it must not be touched after this line.
                    bitmap.recycle();

                    PreSendMsgBean testBean = new PreSendMsgBean();
                    testBean.setSendType(2);
                    testBean.setImgPath(currentImagePath);
                    // Images put the same cached path in both the image field and the video field.
                    testBean.setVideoPath(currentImagePath);
                    testBean.setJsonStr(jsonStr);
                    preSendMessages.add(testBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Below freeMax whole seconds, this shows the elapsed seconds. After that it shows a countdown
     * to freeStop; for example, 55 s with freeStop 60 shows "5秒后将停止录音". vipMax is in milliseconds,
     * not seconds.
     */
    private void updateRecordingTime(long elapsedSeconds, long elapsedMillis, int freeMax, int freeStop, int vipMax) {
        if (elapsedSeconds < freeMax) {
            viceoTimeText.setText(elapsedSeconds + "");
        } else {
            viceoTimeText.setText((freeStop - elapsedSeconds) + "秒后将停止录音");
        }
        // Recording is stopped 500 ms before the countdown would reach 0, so a free user stops
        // once elapsed time passes 59500 ms (59600 triggers, 59500 does not).
        if (elapsedMillis > vipMax) {
            sendSlideUpCancel.setVisibility(View.GONE);
            recordAnim.stop();
            startAudioRecording(true);
            // Pending what=1 messages are removed here, so no more ticks arrive after the cap has
            // been hit.
            mainHandler.removeMessages(1);
        }
    }

    /**
     * The first argument is a start time in milliseconds from TimeUtil.getCurrentMillis(). The VIP
     * level picks the limits: non-VIP users get a countdown from 50 s and a hard stop at 59.5 s,
     * and VIP users get a countdown from 110 s and a stop at 119.5 s.
     */
    private void updateVoiceTimer(long startTimeMs, int vipMaxSeconds) {
        // When the second argument is exactly 1, an empty content is built and the recorder is
        // reset. The elapsed-time update below still runs afterwards.
        if (vipMaxSeconds == 1) {
            buildMessageContent("", "", "", 0, 0, 0, 0);
            resetRecorder();
        }
        long elapsedMillis = TimeUtil.getCurrentMillis() - startTimeMs;
        long elapsedSeconds = elapsedMillis / 1000;
        if (getUserVipLevel() > 0) {
            updateRecordingTime(elapsedSeconds, elapsedMillis, 110, 120, 119500);
        } else {
            updateRecordingTime(elapsedSeconds, elapsedMillis, 50, 60, 59500);
        }
    }

    /**
     * Returns a new list holding only items whose show flag is set, in their original order. The
     * input list is left unchanged, and a null list throws.
     */
    private List<BaseItemModel> filterVisibleItems(List<BaseItemModel> list) {
        List<BaseItemModel> filtered = new ArrayList<>();
        filtered.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).show) {
                filtered.add(list.get(i));
            }
        }
        return filtered;
    }

}
