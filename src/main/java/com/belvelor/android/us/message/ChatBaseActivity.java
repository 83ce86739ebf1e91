/*
 * Runs the shared chat screen: the bind methods set chatMode, defaultSendStatus, isOwner and
 * hasOwnerRight, and canPerformAction and checkChatStatus read those flags to gate sending, menus
 * and money features. Outgoing media moves from the album picker, camera or file chooser through
 * sendImageMessage or sendFileMessage. Those call buildMessageContent to fill jsonStr and queue a
 * PreSendMsgBean, and sendPreparedMessage then hands each queued bean to MessageSender by index.
 * Loaded and live records flow through setMessages, setMessagesIncremental and updateOrAddMessage
 * into chatAdapter, whose list keeps the newest record at position 0, while processRecords and
 * cacheEntity keep recordsById in step. mainHandler message 1 ticks the voice-recording timer once
 * a second, and message 2 loads older records after a short delay.
 */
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
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.money.AliPayEnvelopeDetailsActivity;
import com.belvelor.android.us.money.EnvelopeDetailsActivity;
import com.belvelor.android.us.money.GuarantyTransfersActivity;
import com.belvelor.android.us.money.SendGuarantyTransfersActivity;
import com.belvelor.android.us.money.TransferDetailsActivity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.widget.message.AtPeoplePopWindow;
import com.belvelor.android.us.widget.message.audio.AudioDownloader;
import com.belvelor.core.FileCopier;
import com.belvelor.core.kit.router.ActivityRouter;
import java.io.IOException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.Gravity;
import com.belvelor.android.us.utils.NetworkUtils;
import com.belvelor.android.us.widget.text.ActionMenuController;
import com.belvelor.android.us.widget.text.ActionMenuPopup;
import com.belvelor.core.PreferenceHelper;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.inputmethod.InputMethodManager;
import com.garmerio.library.media.enumtype.DVMediaType;
import com.google.gson.Gson;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.money.OneKeyToGetActivity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import java.io.Serializable;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import com.alipay.sdk.app.AuthTask;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.message.bean.AuthResult;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.core.LogUtils;
import java.util.Map;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.message.send.ConfirmCallDialog;
import com.belvelor.android.us.money.ConfirmRedEnvelopeDialog;
import com.belvelor.android.us.receiver.mgr.IMStatesManager;
import com.belvelor.android.us.user.FileBrownActivity;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import java.util.LinkedHashMap;
import org.json.JSONArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import com.belvelor.android.us.PublicBrowserActivity;
import com.belvelor.android.us.addressbook.OfficialNumberInfoActivity;
import com.belvelor.android.us.money.CollectionTransferActivity;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.AddressBookUtils;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spanned;
import android.widget.PopupWindow;
import com.belvelor.android.us.addressbook.adapter.AddressBookActions;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.widget.message.VoiceConversationPopWindow;
import java.util.Comparator;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.SwitchFriendsActivity;
import com.belvelor.android.us.money.SendAliPayRedEnvelopeActivity;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.user.MyCollectionActivity;
import com.belvelor.android.us.widget.chatmenu.MenuItem;
import io.rong.calllib.RongCallClient;
import android.text.style.ImageSpan;
import android.widget.Toast;
import com.belvelor.android.us.message.send.SubscribeLeaderDialog;
import com.belvelor.android.us.widget.message.audio.FileReadyListener;
import android.view.KeyEvent;
import media.audio.play.VoicePlayManager;
import app.media.callback.PathsCallback;
import app.media.picker.core.MediaPicker;
import cn.droidlover.xrecyclerview.RecyclerAdapter;
import com.belvelor.android.us.money.SendRedEnvelopeActivity;
import com.belvelor.android.us.money.SendTransferActivity;
import com.belvelor.android.us.room.entity.GroupChatEntity;

/**
 * Base chat screen holding the shared state for sending, recording and playback. It also acts as
 * the callback for mainHandler.
 * <p>
 * Shared base for chat screens. It handles the long-press message menu, opening a tapped message
 * by type, input muting, red envelope dialogs and the one-key claim dialog.
 * <p>
 * Shared base for chat screens. It holds the input box, the voice-recording views, permission
 * checks and the sending of picked media, drafts and files.
 * <p>
 * Base screen for chat, holding the shared input box, the mention picker, and the permission and
 * tip dialogs. It also dismisses the text action menu on touch.
 * <p>
 * Base screen for a single chat. Per-chat state lives here and is filled by bindGroupInfo or
 * bindFriendInfo, then bindGroupMembers for groups.
 */
public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {
    /**
     * Adapter position of the last tapped transfer message, written together with selectedEntity
     * in onTransferClick.
     */
    protected int pageIndex = 0;
    /**
     * Queue of outgoing media and file beans built by sendImageMessage, sendFileMessage and
     * showResendDialog. sendPreparedMessage reads it by index, so slot i is meant to hold the bean
     * for the i-th picked path. The picker, camera and file-chooser callbacks clear it before
     * building a new batch.
     */
    protected List<PreSendMsgBean> preSendMessages = new ArrayList<>();
    protected List<PreSendMsgBean> failedMessages = new ArrayList<>();
    protected int requestCode = 10001;
    /**
     * Chooses the JSON shape that buildMessageContent writes: 0 file, 1 text, 2 image, 3 video.
     * Other values set before sending, such as 4, 5, 16 and 18, leave only the clear-frequency
     * field from that method. It must be set before buildMessageContent is called.
     */
    protected int contentType = 1;
    /**
     * Preview entries passed to PreviewActivity. onImageClick rebuilds it from the adapter,
     * setMessages clears it, and a recall from the message menu removes the entry with the
     * recalled id.
     */
    protected List<ImageViewInfo> imageInfos = new ArrayList<>();
    /**
     * Paths from the latest album pick, camera shot or file choice. The send loops walk it by
     * index and call sendPreparedMessage with the same index into preSendMessages.
     */
    protected List<String> imagePaths = new ArrayList<>();
    /**
     * Path of the last thumbnail or scaled image saved by sendImageMessage. It is overwritten for
     * each picked item, so it only holds the current item while that item's bean is built.
     */
    protected String currentImagePath = "";
    /**
     * Group mute mode copied from the group's forbidden-words setting. canPerformAction(1, ...)
     * reads 0 as open to all, 1 as owner only and 2 as owner or admin. Send calls pass it as the
     * send status when the user is muted and pass 0 otherwise.
     */
    protected int defaultSendStatus = 0;
    /**
     * Sorted, pinyin-indexed members shown in the mention picker, refilled by showMemberPicker
     * each time it opens.
     */
    protected List<AddressBookEntity> addressBookList = new ArrayList<>();
    /**
     * Transfer record last tapped in onTransferClick.
     */
    protected ChatRecordEntity selectedEntity;
    protected boolean isRecording = false;
    protected long recordingStartTime;
    protected boolean isLiving = false;
    /**
     * Player for the voice message being played. playVoice replaces it with a new instance, and
     * onVoiceClick and onStop stop it.
     */
    protected MediaPlayer mediaPlayer;
    /**
     * Frame animation on the playing voice icon, taken from the icon's background when playVoice's
     * player is prepared. onStop checks whether it is running to decide whether to stop playback.
     */
    protected AnimationDrawable playingAnim;
    protected View rootView;
    /**
     * Animation on the recording overlay. checkPermissionsAndStart starts it when recording
     * begins, and updateRecordingTime stops it at the time limit.
     */
    protected AnimationDrawable recordAnim;

    public static int mediaCounter;

    /**
     * Record whose media is to be saved. checkPermissionsAndStart stores it so that the 11004
     * permission result can still call saveMsgMedia with it after the system dialog returns.
     */
    protected ChatRecordEntity currentRecord;

    /**
     * Permissions checked before opening the album or camera (request code 11003) and before
     * saving message media (request code 11004).
     */
    String cameraAndStoragePermissions[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};
    /**
     * Permissions checked before opening the file chooser, requested with code 10011.
     */
    String storagePermissions[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};
    /**
     * Permissions checked before voice recording starts, requested with code 11006.
     */
    String audioPermissions[] = {
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};
    /**
     * Records keyed by quoted-message id when a record has one and by message id otherwise, filled
     * through cacheEntity. setMessages and full reloads in setMessagesIncremental clear it before
     * refilling.
     */
    protected ConcurrentHashMap<String, ChatRecordEntity> recordsById = new ConcurrentHashMap<String, ChatRecordEntity>();
    protected ConcurrentHashMap<String, ChatIUserInfo> userInfoById = new ConcurrentHashMap<String, ChatIUserInfo>();
    protected AudioRecorder audioRecorder;

    /**
     * Names of permissions in the current check that are not yet granted. checkPermissionsAndStart
     * clears it on every call, and only its size decides whether to request.
     */
    List<String> cachedMsgIds = new ArrayList<>();
    /**
     * Resolves an HTML image source by parsing it as a drawable resource id and sizing the
     * drawable to its intrinsic bounds. A source that is not an integer makes Integer.parseInt
     * throw NumberFormatException.
     */
    Html.ImageGetter emojiImageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    /**
     * Names of the camera and audio permissions found missing by checkCameraAndAudioPermission,
     * cleared on every call.
     */
    private List<String> pendingMsgIds = new ArrayList<>();
    /**
     * Main-looper handler that dispatches to this activity's handleMessage, which handles the
     * recording tick (what 1) and the delayed page load (what 2). onDestroy removes all of its
     * pending messages.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Mirrors the group's notification-mute flag, set next to the mute icon in bindGroupInfo.
     */
    protected boolean groupMuted = false;

    /**
     * Relation or membership state of the chat. 0 and 3 allow sending and money actions.
     * checkChatStatus treats 1 as deleted by the peer, 2 as blocked, 6 as no longer a member and 7
     * as a dissolved group. The menu shows the not-friends toast for 1 and 5.
     */
    protected int chatMode;
    protected List<GroupChatMembersBean> groupMembers = new ArrayList<>();
    protected int contentTypeDefault = 1;
    /**
     * Id of the voice message last started. onVoiceClick compares it with the tapped message to
     * decide between stopping the same message and switching to another.
     */
    protected String playingMsgId = "";

    /**
     * Current user's id, compared with sender ids to pick the sent or received layout, to skip own
     * messages for read receipts and to keep the user out of the mention picker.
     */
    protected String myUid = "";
    /**
     * True when the group's owner uid equals myUid, set in bindGroupInfo. canPerformAction lets
     * the owner through every mute, red-envelope and add-friend restriction.
     */
    protected boolean isOwner = false;
    /**
     * Screenshot flag derived in bindGroupInfo and bindFriendInfo. It is only written in this
     * class.
     */
    protected boolean isBlocked = false;
    /**
     * Number of recording ticks so far. It is reset to 0 when recording starts, increased once per
     * mainHandler message 1, and the sent voice length is this value minus one.
     */
    protected int recordingSeconds = 0;
    protected String chatPhoto = "";
    protected String friendName = "";
    protected String chatName = "哈喽Kiti";
    /**
     * Group status from bindGroupInfo. 1 marks a dissolved group and forces chatMode to 7. The red
     * envelope, transfer and card menu items act only while it is 0.
     */
    protected int groupDissolved = 0;
    protected String sessionId = "123456";
    protected boolean chatScrollable = true;
    protected String playingSenderUid = "";
    protected boolean messageLoading = false;
    protected String imageUrl = "";
    /**
     * Group add-friend rule read by canPerformAction(3, ...): 0 lets everyone add, 1 lets only the
     * owner add, and 2 lets the owner, admins or any member whose role is not 0 add. bindGroupInfo
     * also stores it in preferences under sessionId.
     */
    protected int addFriendMode = 0;
    /**
     * Tip shown by openFriendDetail when adding is refused. canPerformAction(3, ...) overwrites it
     * for modes 1 and 2.
     */
    protected String addFriendDeniedTip = "测试测试";
    protected String addFriendDeniedTipEmpty = "";
    protected int chatRecordJsonCount = 0;
    protected String chatRecordJson = "";
    protected int chatRecordJsonIndex = 0;
    protected String chatRecordJsonTail = "";
    /**
     * Member count shown as "(n)" after a group title by refreshSendingProgress. bindGroupMembers
     * fills it, and it is forced to 1 when the group is dissolved or the user is not a member.
     */
    protected int loadedCount = 0;
    protected boolean visible = true;
    /**
     * Set by fillEditTextFromJson when a restored draft segment ends with "@". This class only
     * writes it.
     */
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
    /**
     * Media scanner used after copying an image or video into the picture folder, so the copy
     * shows up in the gallery. onDestroy disconnects it when present.
     */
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
    /**
     * Row view of the voice message currently playing. onVoiceClick uses it to reset that row's
     * icon when another voice message is tapped.
     */
    protected View bottomBarView;
    @BindView(R.id.mElEmotion)
    protected EmojiBoard mElEmotion;
    @BindView(R.id.holdToTalk)
    protected TextView mChatBottomHoldToTalk;
    /**
     * Adapter of the mention picker, recreated by showMemberPicker on each opening.
     */
    protected FriendSelectAdapter contactAdapter;
    /**
     * Mention picker popup built in showMemberPicker. Its click handlers dismiss it once a member
     * or the all-members entry is inserted.
     */
    protected com.belvelor.android.us.widget.message.AtPeoplePopWindow atPeoplePopWindow;
    /**
     * Permissions needed before a voice or video call, requested with code 11007.
     */
    private String[] cameraAudioPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Main-looper handler that download callbacks post their UI work to, so dialogs and toasts run
     * on the main thread. onDestroy drops whatever is still pending on it.
     */
    Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * Handler that onDestroy clears; no messages are posted to it in this class.
     */
    private Handler delayHandler = new Handler();
    /**
     * 1 for a one-to-one chat. Any other value takes the group branches in the menus and envelope
     * handling, and 2 additionally turns off read receipts and turns on the member count in the
     * title.
     */
    protected int chatType = 1;
    /**
     * Page size handed to findChatRecordList when older records are loaded.
     */
    protected AtomicInteger pageSize = new AtomicInteger(20);
    /**
     * Over-scroll listener from RecyclerViewHelper. createTouchListener forwards each list touch
     * to it, so initRecycleTouch must set it before the list receives touches.
     */
    protected ScrollTouchListener touchListener;
    /**
     * Layout manager used by markMessagesRead, loadMoreMessages and checkScrollPosition. It must
     * be set before those run; only markMessagesRead checks it for null.
     */
    protected LinearLayoutManager layoutManager;
    protected float touchStartX;
    protected float touchStartY;
    /**
     * Media choice for openImagePicker: 1 opens the album and 2 opens the camera. The menu sets it
     * before the permission check, so the choice survives a permission dialog round trip.
     */
    protected int chatMode2;
    /**
     * Message list adapter. Methods that start with a null check on it drop their work when it is
     * missing; others assume it is set.
     */
    protected ChatRecordAdapter chatAdapter;
    /**
     * Builder of the subscribe dialog currently shown. showSubscribePopup dismisses it before
     * showing a new one.
     */
    protected com.belvelor.android.us.message.send.SubscribeLeaderDialog.Builder menuListener;
    /**
     * Message clear setting. buildMessageContent and startAudioRecording write it into every
     * message body, updateTipTitle shows the clearing tip when it is not 0, and sendMessageRecord
     * passes it minus one.
     */
    protected int msgClear = 1;
    /**
     * Red envelope dialog. showRedEnvelope recreates it on each call, and callers configure and
     * show it. handleRedPacketResult uses the current instance, so a dialog must already exist
     * when that result arrives.
     */
    protected LockRedEnvelopeDialog redEnvelopeDialog;
    /**
     * True while the newest row at position 0 is fully visible, as computed by
     * checkScrollPosition. When true, incoming messages scroll into view; when false, they raise
     * the unread badge.
     */
    protected boolean autoScroll = true;
    protected boolean emojiShown = false;
    @BindView(R.id.viewAll)
    protected RelativeLayout viewAll;
    /**
     * Popup showing the full text of a message, closed by updateOrAddMessage and by the back key.
     */
    protected MessageShowPopup messagePopup;
    protected List<ChatRecordEntity> chatRecords = new ArrayList<>();
    protected List<ChatRecordEntity> selectedRecords = new ArrayList<>();
    /**
     * Quoted-message ids whose read receipts were already sent. markMessagesRead checks and fills
     * it so that each receipt goes out once. It is synchronized because it is a shared list.
     */
    protected List<String> readMsgIds = Collections.synchronizedList(new ArrayList<>());
    protected String chatRecordJson2;
    /**
     * Refusal text for grabbing red envelopes, written by canPerformAction(2, ...) and shown by
     * showRedEnvelopeDialog.
     */
    protected String alertText;
    protected int messageSource = 0;
    /**
     * Id of the quoted message restored from a draft's includeData. processRecords reopens the
     * quote bar when a loaded record's quoted-message id matches it.
     */
    protected String chatId = "";
    protected String draftText = "";
    protected String draftId = "";
    protected String friendPhoto = "";
    /**
     * JSON body written by buildMessageContent and read right after by the code that queues or
     * sends it. Each build overwrites it, so the build and the read must stay back to back.
     */
    protected String jsonStr = "";
    /**
     * Group level from bindGroupInfo. 0 turns off the screenshot tip, and a level above 0 is one
     * of the conditions for the recall item on other users' messages.
     */
    protected int chatLevel = 0;
    /**
     * Red-envelope grab mode read by canPerformAction(2, ...): 0 lets all grab, 1 lets only the
     * owner grab, and 2 lets the owner or admins grab.
     */
    protected int progress = 0;
    protected boolean soundOn = true;
    /**
     * Action menu currently open. dispatchTouchEvent and onKeyDown dismiss it and set it to null.
     */
    protected com.belvelor.android.us.widget.text.ActionMenuController.ActionMenuRequest chatCallback;
    protected ImageView selectedImageView;
    /**
     * Seeded with a fixed value, so the random suffixes follow the same sequence on each launch.
     * The generated ids still differ because a timestamp is part of each one.
     */
    protected Random random = new Random(25L);
    private int touchMode = 0;

    /**
     * Handler without an explicit looper, so it binds to the looper of the thread that builds the
     * activity. switchBottomPanel uses it to show the more panel or the emoji board 100 ms later.
     */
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
     * Plays a local voice file. A new MediaPlayer replaces the field each call, so callers such as
     * onVoiceClick stop the old one first. Player errors are caught and printed, leaving the icon
     * as it was.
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
                    // The animation starts only when the icon's background is an
                    // AnimationDrawable. onVoiceClick sets such a background before it calls this
                    // method.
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
                        // Releases the player once playback has ended, so the next tap builds a
                        // fresh player in playVoice. The icon is then set back to the still frame
                        // for its side.
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.release();
                            playingAnim.stop();
                            String senderUid = item.getSenderUid();
                            // Own messages use the sent-side still frame; other users' messages
                            // use the received-side one.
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

    /**
     * Last mode passed to switchBottomPanel: 0, 1, 4, 5 or another value.
     */
    protected int panelState = 0;

    /**
     * Queues one chosen file as a file-type bean. sendPreparedMessage later sends it as a file
     * message when its JSON has a file name, or as a network file otherwise.
     */
    private void sendFileMessage(BaseFileBean item) {
        PreSendMsgBean preSendMsgBean = new PreSendMsgBean();
        contentType = 0;
        preSendMsgBean.setSendType(0);
        // Prefers the local path and uses the network path only when there is no local one.
        // buildMessageContent then stores a path containing "http" under the URL key and any other
        // path under the local-path key.
        if (!TextUtils.isEmpty(item.getFileLocalPath())) {
            preSendMsgBean.setFilePath(item.getFileLocalPath());
            buildMessageContent(item.getFileLocalPath(), item.getFileLocalPath(), item.getFileName(), 0, 0, item.getFileSize(), item.getDuration());
        } else {
            preSendMsgBean.setFilePath(item.getFileNetPath());
            buildMessageContent(item.getFileNetPath(), item.getFileLocalPath(), item.getFileName(), 0, 0, item.getFileSize(), item.getDuration());
        }
        // jsonStr is read here, after buildMessageContent has just overwritten it, so the bean
        // carries this file's body.
        preSendMsgBean.setJsonStr(jsonStr);
        preSendMessages.add(preSendMsgBean);
    }

    /**
     * Builds the outgoing bean for picked item i. A path containing ".mp4" is treated as a video
     * and anything else as an image. Any exception is printed and no bean is queued for that item.
     */
    private void sendImageMessage(int i) {
        // Video detection is a substring test on the path, so "clip.mp4" and "/a.mp4x/b" both take
        // the video branch.
        if (imagePaths.get(i).contains(".mp4")) {
            try {
                String videoFile = imagePaths.get(i);
                // Width and height come from two separate dimension queries, selected by 1 and 2,
                // and both size the thumbnail and go into the message body.
                int width = BitmapUtils.getVideoDimension(videoFile, 1);
                int height = BitmapUtils.getVideoDimension(videoFile, 2);

                contentType = 3;
                Bitmap videoBitmap = BitmapUtils.getVideoThumbnail(videoFile, width, height, 1);

                // The thumbnail file name is built from the compact timestamp and a random number
                // below 10000, and the thumbnail is saved in the image cache directory.
                String onlyId = TimeUtil.getCompactTimestampMillis() + random.nextInt(10000);
                String encrypt = BitmapUtils.getImageCacheDir(ChatBaseActivity.this);
                currentImagePath = BitmapUtils.saveBitmap(videoBitmap, encrypt, onlyId, 100);

                // The video is copied into the app's external "imimage" directory under a
                // timestamp name. That copy's path, not the picked path, goes into the message
                // body.
                File file2 = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imimage");
                if (!file2.exists()) {
                    file2.mkdir();
                }
                String file3 = file2 + "/" + TimeUtil.getCompactTimestampMillis() + ".mp4";
                FileCopyUtils.copyFile(imagePaths.get(i), file3);
                long fileSize = 0;
                try {
                    fileSize = FileUtils.getFileSize(new File(imagePaths.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int time = BitmapUtils.getVideoDuration(imagePaths.get(i));
                // For a video, the thumbnail path is passed as the short path, the copied file as
                // the full path, and the width, height, original file size and duration fill the
                // rest.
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
                // Decodes the image scaled to fit within 720 by 1080. When decoding returns null,
                // nothing is queued for this item.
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

                    // contentType must be 2 before buildMessageContent runs, because that method
                    // picks the image field set from it.
                    contentType = 2;
                    buildMessageContent(currentImagePath, "", "", bitmap.getWidth(), bitmap.getHeight(), fileSize, 0);
                    // The bitmap is recycled only after its width and height have been read for
                    // the message body. Reading them after recycle would be too late.
                    bitmap.recycle();

                    PreSendMsgBean testBean = new PreSendMsgBean();
                    testBean.setSendType(2);
                    testBean.setImgPath(currentImagePath);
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
     * Updates the recording countdown. Below freeMax seconds it shows the elapsed seconds; from
     * then on it shows how many seconds remain until freeStop. Past vipMax milliseconds it ends
     * the recording and sends it. For a non-member at 55 s: 55 is not below 50, so the text is 60
     * − 55 = 5 seconds left.
     */
    private void updateRecordingTime(long elapsedSeconds, long elapsedMillis, int freeMax, int freeStop, int vipMax) {
        if (elapsedSeconds < freeMax) {
            viceoTimeText.setText(elapsedSeconds + "");
        } else {
            viceoTimeText.setText((freeStop - elapsedSeconds) + "秒后将停止录音");
        }
        // Once past the millisecond limit, for example 59600 > 59500 for a non-member, the overlay
        // hides, the animation stops, the recording is stopped and sent, and the pending tick is
        // removed so the loop ends.
        if (elapsedMillis > vipMax) {
            sendSlideUpCancel.setVisibility(View.GONE);
            recordAnim.stop();
            startAudioRecording(true);
            mainHandler.removeMessages(1);
        }
    }

    /**
     * Called on every tick with the recording start time and the tick count. It computes the
     * elapsed time and picks the limits for the user's level.
     */
    private void updateVoiceTimer(long startTimeMs, int vipMaxSeconds) {
        // The first tick has a count of 1. On that tick the body is reset to an empty build and
        // the recorder is initialised and started, so recording begins with the first timer tick.
        if (vipMaxSeconds == 1) {
            buildMessageContent("", "", "", 0, 0, 0, 0);
            resetRecorder();
        }
        long elapsedMillis = TimeUtil.getCurrentMillis() - startTimeMs;
        long elapsedSeconds = elapsedMillis / 1000;
        // Members with a level above 0 get limits of 110, 120 and 119500; others get 50, 60 and
        // 59500. At 30500 ms elapsed, the integer division gives 30 seconds.
        if (getUserVipLevel() > 0) {
            updateRecordingTime(elapsedSeconds, elapsedMillis, 110, 120, 119500);
        } else {
            updateRecordingTime(elapsedSeconds, elapsedMillis, 50, 60, 59500);
        }
    }

    /**
     * Returns a new list holding only the items whose show flag is set, in their original order.
     * The input list is left untouched.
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

    protected AtPeoplePopWindow atPopWindow;
    protected int currentPosition = -1;//自己的uid


    /**
     * 下载资源消息的文件并保存
     */
    private void downloadMedia(ChatRecordEntity ent, boolean withLoading) {
        if (withLoading) {
            showLoading(0, "加载中，请稍后...");
        }
        // Picks the file extension and folder from the message type: 2 image, 3 video, 4 voice and
        // 17 file. Other types start no download.
        if (ent.getMsgType() == 2) {
            File dirs = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
            if (!dirs.exists()) {
                dirs.mkdir();
            }
            // Images are downloaded into the app's external "imaudio" folder as <message id>.jpg
            // from the URL in the message body.
            AudioDownloader.getInstance().download(MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.urlPathKey), dirs.getPath(), ent.getMsgId() + ".jpg", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure(Exception e) {
                    // Failure handling is posted through mainHandler2 so that the loading dialog
                    // and toast run on the main looper. onDestroy clears that handler, which drops
                    // the work once the screen is gone.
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
                                // The download is copied into the picture folder under a new
                                // timestamp name and scanned, so it appears in the gallery.
                                String fileName = FileUtils.getPicturePath() + TimeUtil.getCompactTimestampMillis() + ".jpg";
                                FileCopier.copy(file.getPath(), fileName);
                                mediaScanner.scanFile(fileName, "jpg");
                                ToastUtils.show(activity, "保存图片相册成功");
                                // The message body is rebuilt with the downloaded path, so later
                                // opens can use the local copy instead of downloading again.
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
            // Videos use the same folder with a .mp4 name. On success the copy in the picture
            // folder is scanned as video/mp4 and the toast shows the saved path.
            AudioDownloader.getInstance().download(MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.urlPathKey), dirs.getPath(), ent.getMsgId() + ".mp4", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure(Exception e) {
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
            // Voice files are saved as <message id>.wav and are not copied to a public folder. A
            // failure only logs, with no toast, because addMessage and processRecords run this
            // quietly in the background.
            AudioDownloader.getInstance().download(MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.urlPathKey), dirs.getPath(), ent.getMsgId() + ".wav", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure(Exception e) {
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
            // The file name for the saved copy comes from the message body, not from the
            // downloaded file.
            String fileName = MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.fileNameKey);
            AudioDownloader.getInstance().download(MsgJsonUtils.optJsonString(ent.getMsgJsonDody(), MsgJsonUtils.urlPathKey), dirs.getPath(), ent.getMsgId() + ".jpg", new AudioDownloader.DownloadCallback() {
                @Override
                public void onFailure(Exception e) {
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
                                // The target is built from a name taken from the message, so it is
                                // checked to resolve inside the file folder. For example,
                                // "../x.txt" resolves to the parent folder and is refused with the
                                // failure toast.
                                if (isInsideDir(FileUtils.getFilePath(), toUrl)) {
                                    FileCopier.copy(file.getPath(), toUrl);
                                    ToastUtils.show(activity, "保存文件成功");
                                } else {
                                    Logger.error("资源消息下载", "文件名无效：" + fileName);
                                    ToastUtils.show(activity, "保存文件失败");
                                }
                                // The message body is updated with the downloaded path whether or
                                // not the copy into the file folder succeeded.
                                MessageSender.buildFileMessageJson(ent.getMsgJsonDody(), file.getPath(), ent.getMsgId(), 17, true);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Resolves both paths canonically, which collapses "." and ".." and follows links, and
     * requires the target to start with the base followed by a separator. With a base of "/files",
     * "/files2/a" does not match, while "/files/a" does. An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is added unless the base already ends with one, so a base of "/" is
            // not turned into "//".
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
        if (msgClear != 0) {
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
     * Opens the details page for an Alipay-type red envelope, passing the envelope id as transId
     * and the envelope type.
     */
    private void openAliPayEnvelope(String msgId, String redEnvelType) {
        ActivityRouter.from(this)
                .to(AliPayEnvelopeDetailsActivity.class)
                .putString("transId", msgId)
                .putString("red_envelope_type", redEnvelType)
                .launch();
    }


    /**
     * Routes a tap on a red envelope to its details page, an open dialog or a presenter check,
     * based on chat type, sender, assigned recipients and status.
     */
    private void handleRedEnvelopeClick(ChatRecordEntity entity, int position) {
        if (chatType == 1) {//单聊红包
            // Tapping your own envelope in a one-to-one chat always opens details: the Alipay page
            // for type 19 and the normal page otherwise.
            if (entity.getSenderUid().equals(myUid)) {//自己发的
                if (entity.getMsgType() == 19) {//支付宝红包
                    openAliPayEnvelope(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey),
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
                } else {
                    openEnvelopeDetails(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey),
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey));
                }
            } else {//别人发的
                // Someone else's envelope with status 10 can be opened. showRedEnvelopeDialog
                // first applies the grab rule, because openFlag is false.
                if (entity.getRedEnvelStatus() == 10) {//可以开红包
                    showRedEnvelopeDialog(entity, position, false);
                } else {
                    // Any status other than 10 shows the dialog in its claimed form, with details
                    // visible, the open button hidden and the "已领取" (claimed) text.
                    showRedEnvelope(entity);
                    redEnvelopeDialog.setDetailsVisible(true);
                    redEnvelopeDialog.stopAnimation();//停止动画
                    redEnvelopeDialog.setOpenVisible(false);
                    redEnvelopeDialog.setContent("已领取", "#FFFAB2", 14);
                    redEnvelopeDialog.show();
                }
            }
        } else {//群聊
            // In groups, a non-empty recipient-id field means the envelope is assigned.
            // containFlag records whether myUid occurs in that field's text.
            boolean containFlag = false;
            boolean isFoundAssign = true;
            //当前红包有指定接收人
            if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelUserIdsKey))) {
                isFoundAssign = true;
                containFlag = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelUserIdsKey).contains(myUid);
            } else {
                isFoundAssign = false;
            }
            // An openable envelope assigned to others only opens details. Otherwise the presenter
            // fetches the group's red-packet block list with the record, its position and whether
            // recipients were assigned.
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
                    getPresenter().getRedPacketBlackList(sessionId, true, entity, position, isFoundAssign);
                }
            } else if (entity.getRedEnvelStatus() == 20) {//自己已领取
                // Status 20 shows the claimed dialog. Any status other than 10 and 20 opens the
                // details page instead.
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



    /**
     * Asks the user to bind an Alipay account. Confirming asks the presenter for auth info, and
     * cancelling does nothing.
     */
    private void showAlipayBindDialog() {
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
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
     * Opens the guaranty-transfer page with the given id passed as transId. Callers pass the
     * transfer id from the message body.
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
        // Uses sessionId, the same ID the group envelope request sends.
        ActivityRouter.from(this)
                .to(GuarantyTransfersActivity.class)
                .putString("chat_id", sessionId)
                .putString("chat_name", chatName)
                .putString("chat_photo", chatPhoto)
                .putString("restrictionType", restrictionType)
                .launch();
    }

    /**
     * 显示红包弹框
     */
    private void showRedEnvelopeDialog(ChatRecordEntity chat, int position, boolean openFlag) {
        // When openFlag is false, the group grab rule is checked first. On refusal,
        // canPerformAction has just written alertText, which the dialog shows.
        if (!openFlag && !canPerformAction(2, 0)) {
            showConfirmDialog(alertText, "知道了", "", false, "", "", 0);
            return;
        }
        // Fills the dialog by status: 10 shows the open button and the greeting in yellow at size
        // 20; 20 shows the message body; 30 shows the all-taken text; 40 shows the expired text.
        // Any other status keeps the defaults from showRedEnvelope.
        showRedEnvelope(chat);
        Logger.info("talk", "获取当前红包状态：" + chat.getRedEnvelStatus());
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
        // openFlag also decides whether the chat-coin area is visible.
        if (openFlag) {
            redEnvelopeDialog.setChatCoinVisible(true);
        } else {
            redEnvelopeDialog.setChatCoinVisible(false);
        }
        redEnvelopeDialog.show();
    }


    /**
     * Opens the location viewer with the message's JSON body.
     */
    private void openLocationInfo(String jsonData) {
        ActivityRouter.from(activity).to(LocationInfoActivity.class).putString("jsonData", jsonData).launch();
    }


    /**
     * 跳转交易详情
     *
     * @param transId 交易Id
     */
    private void openTransferDetails(String transId) {
        ActivityRouter.from(this)
                .to(TransferDetailsActivity.class)
                .putString("transId", transId)
                .putInt("chat_type", chatType)
                .launch();
    }

    /**
     * Display info per user id: nickname, remark, name, avatar, category and level.
     * bindGroupMembers and bindFriendInfo rebuild it and hand it to the adapter, and getUserInfo
     * returns a blank entry for unknown ids.
     */
    protected ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();
    protected List<ChatRecordEntity> chatRecords2 = new ArrayList<>();

    /**
     * Shows the long-press action menu for a message and keeps it in chatCallback so that touches
     * outside and the back key can close it. The listener compares the chosen action name with
     * fixed Chinese labels.
     */
    private void showMessageMenu(View view, ChatRecordEntity entity, ActionMenuController.ActionMenuRequest chatCallback) {
        this.chatCallback = chatCallback;
        // Messages whose sender equals the row's owner uid anchor to the right in the darker
        // colour; other messages anchor to the left in the lighter one. Five items fit on a row.
        chatCallback
                .setColumns(5)
                .setAnchor(view).setGravity(TextUtils.equals(entity.getSenderUid(), entity.getUid()) ? Gravity.RIGHT : Gravity.LEFT)
                .setBackgroundColor(TextUtils.equals(entity.getSenderUid(), entity.getUid()) ? getResources().getColor(R.color.bg_color_839ADB) : getResources().getColor(R.color.bg_color_C6D2F5))
                .setHandleColor(getResources().getColor(R.color.bg_color_6A83C7))
                .setHandleSize(50)
                .setListener(new ActionMenuPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(String actionType, String content) {
                        // Delete sets state 7, so updateOrAddMessage removes the row at once, and
                        // then broadcasts the id for storage deletion.
                        if ("删除".equals(actionType)) {
                            entity.setMsgState(7);
                            updateOrAddMessage(entity, null, true);
                            ArrayList<String> msgIds = new ArrayList<>();
                            msgIds.add(entity.getMsgId());
                            deleteChatRecords(msgIds);
                        } else if ("复制".equals(actionType)) {
                            // Copy puts the menu's content on the clipboard as plain text.
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", content);
                            cm.setPrimaryClip(mClipData);
                        } else if ("保存".equals(actionType)) {
                            // Save goes through the camera and storage check with type 11, which
                            // reaches saveMsgMedia once permissions are granted.
                            checkPermissionsAndStart(11, entity);
                        } else if ("撤回".equals(actionType)) {
                            // Recall is allowed while the message is still available in check mode
                            // 2. It sends a recall with code 20301 for the quoted-message id and
                            // drops the matching preview entry. A message that is no longer
                            // available gets a notice that it was already cleared.
                            if (isMessageAvailable(entity, 2)) {
                                MessageSender.sendRecallMessage(entity.getSenderUid(), entity.getSessionId(), entity.getMsgIdPre(), "20301", chatType);
                                for (int i = 0; i < imageInfos.size(); i++) {
                                    if (entity.getMsgId().equals(imageInfos.get(i).getMsgId())) {
                                        imageInfos.remove(i);
                                        break;
                                    }
                                }
                            } else {
                                showConfirmDialog("该消息已被清理，无需撤回", "我知道了", "", false,"","",0);
                            }
                        } else if ("引用".equals(actionType)) {
                            // Quoting is silently ignored while the user is muted. Retained
                            // messages cannot be quoted, because check mode 1 rejects every such
                            // message.
                            if (!canPerformAction(1, 0)) {
                                return;
                            }
                            if (isMessageAvailable(entity, 1)) {
                                showReferenceMessage(entity, true);
                            } else {
                                showConfirmDialog("该消息为定时清理消息，不可被引用", "我知道了", "", false,"","",0);
                            }
                        } else if ("转发".equals(actionType)) {
                            // The body is swapped for the menu's content only while the forward
                            // screen is started, then restored, so the forward target receives the
                            // content while the record keeps its own body.
                            String temp = entity.getMsgDody();
                            entity.setMsgDody(content);
                            ActivityRouter.from(ChatBaseActivity.this).target(SelectForwardActivity.class)
                                    .putExtra("forwardData", entity).putString("chatTitle", chatName).start();
                            entity.setMsgDody(temp);
                        } else if ("声音".equals(actionType) || "静音".equals(actionType)) {
                            // Toggles the stored video sound flag, then reopens the preview at the
                            // image whose URL matches this message's display image.
                            boolean videoVoiceFlag = PreferenceHelper.from(activity).getBoolean("video_voice_flag", true);
                            if (videoVoiceFlag) {
                                PreferenceHelper.from(activity).put("video_voice_flag", false);
                            } else {
                                PreferenceHelper.from(activity).put("video_voice_flag", true);
                            }
                            for (int i = 0; i < imageInfos.size(); i++) {
                                if (imageInfos.get(i).getUrl().equals(entity.getMsgDodyForImg())) {
                                    ActivityRouter.from(ChatBaseActivity.this).putList("datas", (ArrayList) imageInfos).putInt("index", i).putString("chatId", sessionId).target(PreviewActivity.class).start();
                                    break;
                                }
                            }
                        } else if (actionType.equals("多选")) {
                            // Multi-select turns on the adapter's select mode with this message
                            // selected, closes the panels and swaps the input bar for the
                            // multi-select bar.
                            chatAdapter.setSelectMode(true);
                            chatAdapter.selectMessage(entity);
                            chatAdapter.notifyDataSetChanged();
                            switchBottomPanel(5);
                            chatEdittextLayout.setVisibility(View.GONE);
                            chatMoreSelectBottomBar.setVisibility(View.VISIBLE);
                        } else if (actionType.equals("收藏")) {
                            Logger.log("talk", "点击收藏当前的 cell data :" + entity.toString());
                            // Favourite codes by message type: voice (4) is refused, text (1) is
                            // sent as "5", image (2) as "1", video (3) as "2" and file (17) as "3"
                            // with name and size. Images, videos and files send their URL.
                            if (entity.getMsgType() == 4) {
                                showToast(ChatBaseActivity.this.activity, "语音消息暂不支持收藏！");
                            } else if (entity.getMsgType() == 1) {
                                String text = entity.getMsgDody();
                                getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "5", text, null, null);
                            } else if (entity.getMsgType() == 2) {
                                String text = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
                                getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "1", text, null, null);
                            } else if (entity.getMsgType() == 3) {
                                String text = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
                                getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "2", text, null, null);
                            } else if (entity.getMsgType() == 17) {
                                String text = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
                                String fileName = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileNameKey);
                                String fileSize = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileSizeKey);
                                getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "3", text, fileName, fileSize);
                            } else if (entity.getMsgType() == 18) { //聊天记录 合并转发
                                // A merged chat record with a merge id first needs its content
                                // from the server, requested with mode 2, while the view path in
                                // openMessage uses 1. Without a merge id, its JSON body is
                                // favourited as "6".
                                if (!TextUtils.isEmpty(MsgJsonUtils.getDataString(entity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey))) {
                                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                                        ToastUtils.show(activity, "网络异常，请稍后再试");
                                    } else {
                                        getPresenter().msgMergeForwardData("2", MsgJsonUtils.getDataString(entity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey), entity, 2);
                                    }
                                } else {
                                    getPresenter().addMarkChatContont(entity.getMsgId(), chatName, "6", entity.getMsgJsonDody(), null, null);
                                }
                            }
                        }
                    }
                }).show();
    }

    /**
     * Confirms the one-key claim for this chat. Confirming shows loading, asks the presenter to
     * claim, and clears both cached result lists so onOneKeyGetSuccess can store fresh ones.
     */
    private void showClaimDialog() {
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(
                activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                showLoading(0, "数据加载中...");
                getPresenter().oneKeyToGetTranfersToEvenolpeInfo(sessionId);
                PreferenceHelper.from(activity).remove("one_key_get_models");
                PreferenceHelper.from(activity).remove("remaining_one_key_get_models");
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        // The dialog offers to claim red envelopes and transfers older than five minutes for
        // sessionId.
        dialog.setContent("领取5分钟以前的红包/转账", getResources().getColor(R.color.black));
        dialog.setCancelButton("取消", getResources().getColor(R.color.black));
        dialog.setSureButton("继续领取", getResources().getColor(R.color.theme_commit));
        dialog.show();
    }

    /**
     * Opens a quoted message tapped in a reply row, chosen by the quoted message's type. A null
     * quoted message does nothing.
     */
    private void openMessage(ChatRecordEntity chatRecords, ChatRecordEntity entity) {
        if (entity != null) {
            int type = entity.getMsgState();
            // States 6 and 106 mark recalled messages, which only get a toast.
            if (type == 6 || type == 106) {
                ToastUtils.show(activity, "消息已撤回，无法查看");
                return;
            }
            if (entity.getMsgType() == 1) {
                String tips = entity.getMsgDody();
                // Text containing "20303" is treated as a custom JSON body and its "content" field
                // is shown. If parsing fails, the raw text is kept.
                if (tips.contains("20303")) {
                    try {
                        JSONObject object = new JSONObject(entity.getMsgDody());
                        tips = object.optString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                messagePopup = new MessageShowPopup(ChatBaseActivity.this, entity.getMsgType(), tips);
                messagePopup.toggleAtCenter(viewAll);
            } else if (entity.getMsgType() == 16) {
                openLocationInfo(entity.getMsgJsonDody());
            } else if (entity.getMsgType() == 17) {
                // Builds a file bean from the message body and asks the presenter to look up the
                // message by id, the same path as tapping a file row.
                BaseFileBean fileBean = new BaseFileBean();
                fileBean.setChecked(true);
                fileBean.setId(entity.getMsgId());
                fileBean.setFileSize(MsgJsonUtils.getJsonLong(entity.getMsgJsonDody(), MsgJsonUtils.fileSizeKey));
                fileBean.setFileName(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileNameKey));
                fileBean.setFileLocalPath(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey));
                fileBean.setFileNetPath(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey));
                fileBean.setFileType(FileUtils.getFileType(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileNameKey)));
                getPresenter().getByMIdMessage(fileBean);
            } else if (entity.getMsgType() == 18) {
                String imgUrl = "", voiceUrl = "";
                if (entity.getMsgType() == 2) {
                    imgUrl = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                } else if (entity.getMsgType() == 3) {
                    imgUrl = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                    voiceUrl = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                } else if (entity.getMsgType() == 4) {
                    imgUrl = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                    voiceUrl = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.lengthKey);
                }
                entity.setMsgDodyForImg(imgUrl);
                entity.setMsgDodyForVoice(voiceUrl);
                // A merged record without an inline "listMsg" is fetched by merge id in mode 1,
                // which needs a network connection. A record with one opens the record viewer
                // directly.
                if (TextUtils.isEmpty(MsgJsonUtils.getDataString(entity.getMsgJsonDody(), "listMsg"))) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.show(activity, "网络异常，请稍后再试");
                    } else {
                        getPresenter().msgMergeForwardData("2", MsgJsonUtils.getDataString(entity.getMsgJsonDody(), MsgJsonUtils.mergeIdKey), entity, 1);
                    }
                } else {
                    ActivityRouter.from(activity).target(ChatRecordActivity.class).putExtra("chatRecordData", entity).start();
                }
            } else {    //点击图片进入预览
                // Other types open the preview with one entry. Images prefer the local path over
                // the URL, and videos prefer the video path over the URL.
                ArrayList<ImageViewInfo> imageViewInfos = new ArrayList<>();
                if (entity.getMsgType() == 2) {
                    ImageViewInfo info = new ImageViewInfo(!TextUtils.isEmpty(
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)) ?
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey) :
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                            entity.getMsgId(),
                            entity.getMsgIdPre(), entity.getMsgJsonDody(), 1);
                    imageViewInfos.add(info);
                } else {
                    ImageViewInfo info = new ImageViewInfo(!TextUtils.isEmpty(
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ?
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey) :
                            MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                            !TextUtils.isEmpty(
                                    MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ?
                                    MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey) :
                                    MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                            entity.getMsgId(),
                            entity.getMsgIdPre(), entity.getMsgJsonDody());
                    imageViewInfos.add(info);
                }
                ActivityRouter.from(ChatBaseActivity.this).putList("datas",
                        imageViewInfos).putInt("index", 0).putString("chatId", sessionId).target(PreviewActivity.class).start();
            }
        }
    }

    /**
     * Resets the input bar for the current mute rule and clears its text. canPerformAction(1, 0)
     * also refreshes alertMessage for the menu's refusal dialog.
     */
    private void updateInputState() {
        mChatBottomEdittext.setText("");
        // While muted, the field cannot take focus, long press or clicks, shows the centred "禁言中"
        // (muted) hint with grey icons, and the panels close.
        if (!canPerformAction(1, 0)) {
            mChatBottomEdittext.setFocusable(false);
            mChatBottomEdittext.setFocusableInTouchMode(false);
            mChatBottomEdittext.setOnLongClickListener(null);
            mChatBottomEdittext.setLongClickable(false);
            mChatBottomEdittext.setOnClickListener(null);
            mChatBottomEdittext.setHint("禁言中");
            mChatBottomEdittext.setGravity(Gravity.CENTER);
            mChatBottomVoice.setImageResource(R.mipmap.chat_silence_voice);
            chat_bottom_emoji_img.setImageResource(R.mipmap.chat_silence_expression);
            chatBottomMoreImg.setImageResource(R.mipmap.chat_silence_more);
            switchBottomPanel(5);
        } else {
            // When allowed, focus and long press come back with the "请输入..." (please type) hint
            // and the normal icons.
            mChatBottomEdittext.setFocusable(true);
            mChatBottomEdittext.setFocusableInTouchMode(true);
            mChatBottomEdittext.setLongClickable(true);
            mChatBottomEdittext.setHint("请输入...");
            mChatBottomEdittext.setGravity(Gravity.LEFT);
            mChatBottomVoice.setImageResource(R.mipmap.chat_bottom_voice_icon);
            chat_bottom_emoji_img.setImageResource(R.mipmap.chat_bottom_emoji_icon);
            chatBottomMoreImg.setImageResource(R.mipmap.chat_bottom_right_more_icon);
        }
    }

    /**
     * Builds a new red envelope dialog for the record without showing it; the caller sets its
     * state and calls show. The sender's avatar and name come from the user cache.
     */
    private void showRedEnvelope(ChatRecordEntity entity) {
        redEnvelopeDialog = new LockRedEnvelopeDialog(this, new LockRedEnvelopeDialog.LockRedEnvelopeListener() {
            @Override
            public void onOpen(View v) {
                int id = v.getId();
                if (id == R.id.openRedEnvelope) {
                    // The open button asks the presenter to record the claim after a 1000 ms
                    // delay. The result comes back through handleRedPacketResult.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPresenter().redPacketRecord(entity);
                        }
                    }, 1000);
                } else if (id == R.id.lockEnvelopeDetails) {
                    // The details button opens the Alipay details page for type 19 and the normal
                    // page for other types, using the envelope id and type from the message body.
                    if (entity.getMsgType() == 19) { //支付宝红包
                        ActivityRouter.from(ChatBaseActivity.this).target(AliPayEnvelopeDetailsActivity.class)
                                .putString("transId", MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey))
                                .putString("red_envelope_type", MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey)).start();
                    } else {  //正常红包
                        ActivityRouter.from(ChatBaseActivity.this).target(EnvelopeDetailsActivity.class)
                                .putString("transId", MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey))
                                .putString("red_envelope_type", MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.redEnvelTypeKey)).start();
                    }
                }
            }
        });
        // getUserInfo returns a blank entry for unknown senders, so no null check is needed. The
        // name shown is the group nickname, else the remark, else the user name.
        ChatIUserInfo chatIUserInfo = getUserInfo(entity.getSenderUid());
        redEnvelopeDialog.loadAvatar(chatIUserInfo.getUserHeader());
        redEnvelopeDialog.setNickName(
                !TextUtils.isEmpty(chatIUserInfo.getUserGroupNickName()) ? chatIUserInfo.getUserGroupNickName() :
                        !TextUtils.isEmpty(chatIUserInfo.getUserRemark()) ? chatIUserInfo.getUserRemark() :
                                chatIUserInfo.getUserName());
    }
    protected String includeData = "";
    protected boolean hasIncludeData = false;

    /**
     * 输入框为空时删除草稿，否则把输入内容存为草稿记录
     */
    private void sendTextMessage() {
        // An empty input sends a broadcast that deletes this session's draft.
        if(TextUtils.isEmpty(mChatBottomEdittext.getText().toString())){
            Bundle bundle = new Bundle();
            bundle.putString("session_id",sessionId);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_CHAT_RECORD_DRAFTDATA_ACTION",bundle);
        }else{
            // A non-empty input replaces the draft. The old one is deleted first, then a text
            // record in state 4 holding the input, the quote data and the session is inserted.
            getPresenter().deleteDraftData(sessionId);
            ChatRecordEntity record = new ChatRecordEntity();
            record.setMsgType(1);
            record.setMsgDody(mChatBottomEdittext.getText().toString());
            record.setIncludeData(includeData);
            if(mChatBottomEdittext.getTag() != null){
                // The mention map kept in the input's tag is stored as JSON, so the mentions can
                // be rebuilt with the draft.
                record.setMsgJsonDody(new Gson().toJson(mChatBottomEdittext.getTag()));
            }
            record.setSessionId(sessionId);
            record.setSenderUid(myUid);
            record.setMsgId(TimeUtil.getCurrentMillis()+"");
            record.setChatType(chatType);
            // Adds 100000000000 ms, about 1157 days, to the current time, so the draft's time is
            // later than any message stamped with the current time.
            record.setMsgTime(TimeUtil.getCurrentMillis()+100000000000L);
            record.setMsgRedState(2);
            record.setUid(myUid);
            record.setMsgState(4);
            // Inserts the draft record, then marks the session entry with state 1.
            MessageSender.insertChatRecord(record,chatType);
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setUid(myUid);
            messageEntity.setSessionId(sessionId);
            messageEntity.setChatType(chatType);
            messageEntity.setSessionState(1);
            MessageSender.insertSessionInfo(messageEntity);
        }
    }
    /**
     * Opens the location picker for this chat. The take type is the mute mode while the user is
     * muted and 0 otherwise. Errors are printed and nothing opens.
     */
    private void openLocationPage() {
        try{
            Logger.info("talk", "获取定位成功  初始化client");
            ActivityRouter.from(activity).to(LocationActivity.class)
                    .putString("sessionId",sessionId)
                    .putInt("chatType",chatType)
                    .putInt("friendRelation",chatMode)
                    .putInt("takeType", !canPerformAction(1, 0) ? defaultSendStatus : 0)
                    .start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public ChatBasePresent createPresenter() {
        return new ChatBasePresent();
    }
    /**
     * 添加消息
     */
    protected void addMessage(final ChatRecordEntity msgData) {
        // Nothing is added before the adapter exists.
        if (chatAdapter == null) {
            return;
        }
        // The record is cached under its quoted-message id when it has one and under its message
        // id otherwise, matching processRecords.
        if (msgData.getMsgIdPre() != null) {
            cacheEntity(msgData.getMsgIdPre(), msgData);
        } else {
            cacheEntity(msgData.getMsgId(), msgData);
        }
        // New messages go to position 0, the newest end of the list.
        chatAdapter.addElement(0,msgData);

        // Card messages (type 5) also refresh the whole list.
        if(msgData.getMsgType() == 5){
            chatAdapter.notifyDataSetChanged();
        }
        // Your own message always jumps to the newest row and clears the badge, and any non-text
        // message also closes the panels. Another user's message scrolls into view only when
        // autoScroll is true; otherwise it raises the unread count by one.
        if (msgData.getSenderUid().equals(myUid)) {
            updateUnreadBadge(true,false);
            if(msgData.getMsgType() != 1) {
                switchBottomPanel(0);
            }
        }else{
            updateUnreadBadge(autoScroll,true);
        }
        // A voice message without a local path is downloaded on a new thread with no loading
        // dialog, so it can play later without a wait.
        if(msgData.getMsgType() == 4){
            if(TextUtils.isEmpty(MsgJsonUtils.optJsonString(msgData.getMsgJsonDody(),MsgJsonUtils.localPathKey))) {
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
        // Retention applies only when chatType is 1, the message type is below 6 or is 14, and
        // the retention time is at least 1. Mode 1 always hides such messages.
        if (chatType == 1 && (msgData.getMsgType() < 6
                || msgData.getMsgType() == 14) && type==1 &&
                msgData.getMsgRetentionTime()>=1) {
            return false;
        }
        if (chatType == 1 && (msgData.getMsgType() < 6
                || msgData.getMsgType() == 14) && type==2 &&
                msgData.getMsgRetentionTime()>=1) {
            // In mode 2, a message in read state 1 is still available. A message that is neither
            // in read state 2 nor has a positive read time is not.
            if (msgData.getMsgRealReadState() == 1) {
                return true;
            } else if (msgData.getMsgRealReadState() != 2 && msgData.getMsgRealReadTime() <= 0){
                return false;
            }
            // Otherwise it expires at read time plus retention seconds. Read at 1000000 ms with 30
            // s of retention, it stops being available at 1030000 ms.
            if (msgData.getMsgRetentionTime() != 0)
                if(msgData.getMsgRetentionTime() < 1 || System.currentTimeMillis() >= (msgData.getMsgRealReadTime() + msgData.getMsgRetentionTime() * 1000L)) {
                    return false;
                }
        }
        return true;
    }

    /**
     * Handles the one-key claim result: marks claimed records, caches the results and opens the
     * result page, or tells the user there was nothing to claim.
     */
    public void onOneKeyGetSuccess(List<BaseItemModel> models, final List<ChatRecordEntity> lastModels) {
        Logger.info("talk", "一键领取成功跳转一键领取详情页面 ");
        // Each result with a transfer id is marked as claimed (status 20, "已领取") in the list and
        // through the presenter.
        if(models!=null&&models.size() > 0){
            for (int i = 0; i < models.size(); i++) {
                String tranId = models.get(i).transId;
                if (!TextUtils.isEmpty(tranId)) {
                    updateAllEnvelopStatus(tranId, 20, "已领取");
                }
            }
        }
        // The remaining records are cached in preferences for a later screen to read.
        if(lastModels!=null&&lastModels.size()>0){
            PreferenceHelper.with(activity).put("remaining_one_key_get_models",(Serializable)lastModels);
        }
        // Only items with the show flag go to the result page. If there are none, the
        // no-claimable-items dialog is shown instead.
        if(filterVisibleItems(models).size() > 0){
            PreferenceHelper.with(activity).put("one_key_get_models",(Serializable)filterVisibleItems(models));
            ActivityRouter.from(activity)
                    .to(OneKeyToGetActivity.class)
                    .putString("group_id",sessionId)
                    .start();
        }else{
            showNetworkFailureDialog("您当前暂无可领取的红包/转账！");
        }

    }
    /**
     * Checks permissions for an action and either requests them or runs the action. Type 1 opens
     * media, 11 saves media, 2 records voice and 3 picks files. Each request code is handled in
     * onRequestPermissionsResult.
     */
    protected void checkPermissionsAndStart(int type,ChatRecordEntity record) {
        currentRecord = record;
        // The missing list is rebuilt on every call, and a request asks for the whole array, not
        // only the missing entries.
        cachedMsgIds.clear();
        if(type == 1||type == 11){
            for (int i = 0; i < cameraAndStoragePermissions.length; i++) {
                if(ContextCompat.checkSelfPermission(this, cameraAndStoragePermissions[i]) != PackageManager.PERMISSION_GRANTED){
                    cachedMsgIds.add(cameraAndStoragePermissions[i]);
                }
            }
            if(cachedMsgIds.size()>0){
                // Code 11003 resumes by opening the album or camera, and 11004 by saving
                // currentRecord.
                if(type == 1){
                    ActivityCompat.requestPermissions(this, cameraAndStoragePermissions, 11003);
                }else{
                    ActivityCompat.requestPermissions(this, cameraAndStoragePermissions, 11004);
                }
            }else{
                // With everything granted, type 1 opens media at once and type 11 saves the stored
                // record.
                if(type == 1){
                    openImagePicker();
                }else{
                    saveMsgMedia(currentRecord);
                }
            }
        }else if(type == 2){
            // Voice recording needs the audio-settings, record and storage permissions.
            for (int i = 0; i < audioPermissions.length; i++) {
                if(ContextCompat.checkSelfPermission(this, audioPermissions[i]) != PackageManager.PERMISSION_GRANTED){
                    cachedMsgIds.add(audioPermissions[i]);
                }
            }
            if(cachedMsgIds.size()>0){
                ActivityCompat.requestPermissions(this, audioPermissions, 11006);
            }else{
                // Shows the recording overlay with the "release to send, slide up to cancel"
                // prompt, starts the animation and resets the tick count.
                sendSlideUpCancel.setVisibility(View.VISIBLE);
                sendVoiceAnim.setVisibility(View.VISIBLE);
                cancelVoiceanim.setVisibility(View.GONE);
                voiceCancelText.setText("松开发送 上滑取消");
                recordAnim.start();
                recordingSeconds = 0;
                long nowTime = TimeUtil.getCurrentMillis();
                viceoTimeText.setVisibility(View.VISIBLE);
                // Posts the first tick at once with the start time as obj. handleMessage then
                // re-posts it every second and starts the recorder on its first pass.
                Message msg = mainHandler.obtainMessage();
                msg.what = 1;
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
                // Opens the file chooser with request code 1. onActivityResult handles the chosen
                // files.
                ActivityRouter.from(this)
                        .requestCode(1)
                        .to(FileChoiceActivity.class)
                        .start();
            }
        }
    }

    /*
    选择图片上传
     */
    protected void openImagePicker() {
        // chatMode2 1 opens the album picker. Any other value goes straight to the camera.
        if(chatMode2 == 1) {
            // Album mode: multi-select of up to 9 items of any media type in 3 columns, with a
            // camera entry, cropping and compression, output to the picture folder, and
            // setMaxFileSize 41943040, which is 40 × 1024 × 1024 bytes.
            MediaPicker.start(this, MediaPicker.builder()
                            .setShowCamera(true)
                            .setMaxCount(9)
                            .setSelectMode(1)
                            .setListBackgroundColor(-1)
                            .setColumnCount(3)
                            .setMultiSelect(true)
                            .setMediaType(DVMediaType.ALL)
                            .setBackIcon(R.mipmap.left_back)
                            .setAllImagesText("所有图片")
                            .setTitleBarColor(-16777216)
                            .setStatusBarColor(0)
                            .setAlbumText("相册")
                            .setAlbumTextColor(-16777216)
                            .setTitleTextColor(-1)
                            .setConfirmText("确定")
                            .setConfirmBackground(R.drawable.theme_commit_color)
                            .setConfirmTextColor(-1)
                            .setCrop(true)
                            .setMaxFileSize(41943040L)
                            .setOutputDir(FileUtils.getPicturePath())
                            .setCompress(true)
                            .build(),
                    new PathsCallback() {
                        @Override
                        public void onPathsPicked(List<String> paths) {
                            // Each pick replaces the previous batch: the path list and the bean
                            // queue are both reset before the new paths are added.
                            if (imagePaths == null) {
                                imagePaths = new ArrayList<String>();
                            } else {
                                imagePaths.clear();
                            }
                            preSendMessages.clear();
                            imagePaths.addAll(paths);
                            // The first pass builds a bean for each path whose file exists; the
                            // second pass sends them by the same index.
                            if (imagePaths.size() > 0) {
                                for (int i = 0; i < imagePaths.size(); i++) {
                                    if (FileCopyUtils.exists(imagePaths.get(i)))
                                        sendImageMessage(i);
                                }
                                // Only the first five are sent at once, and the rest follow 1000
                                // ms later. With 8 picks, indexes 0 to 4 go now and 5 to 7 after
                                // one second. Each message id is the current time plus a random
                                // number below 10000.
                                if (imagePaths.size() > 5) {
                                    for (int i = 0; i < 5; i++) {
                                        if (FileCopyUtils.exists(imagePaths.get(i)))
                                            sendPreparedMessage(i, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                                    }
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
        // An index past the end of the queue is ignored. Otherwise the send type picks the sender,
        // and the send status is 0 when the user may send and the mute mode otherwise.
        if(preSendMessages.size() > i){
            // Type 3 goes out as a video and type 2 as an image. contentType follows, so later
            // builds match the last send.
            if(preSendMessages.get(i).getSendType() == 3){
                contentType = 3;
                MessageSender.sendVideoMessage(sessionId,chatType,3,
                        preSendMessages.get(i).getJsonStr(),chatMode,msgId,canPerformAction(1, 0) ? 0 : defaultSendStatus,flag);
            }else if(preSendMessages.get(i).getSendType() == 2){
                contentType = 2;
                MessageSender.sendImageMessage(sessionId,chatType,2,preSendMessages.get(i).getJsonStr(),chatMode
                        ,msgId,canPerformAction(1, 0) ? 0 : defaultSendStatus,flag);
            }else{
                contentType = 0;
                // File beans whose JSON has a file name go out as local files of type 17. Beans
                // without a name go out as network files.
                if(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(preSendMessages.get(i).getJsonStr(),MsgJsonUtils.fileNameKey))){
                    MessageSender.sendFileMessage(sessionId,chatType,17,preSendMessages.get(i).getJsonStr(),chatMode
                            ,msgId,canPerformAction(1, 0) ? 0 : defaultSendStatus,flag);
                }else{
                    MessageSender.sendNetFileMessage(sessionId,chatType,preSendMessages.get(i).getJsonStr(),msgId,chatMode
                            ,canPerformAction(1, 0) ? 0 : defaultSendStatus,flag);
                }
            }
        }
    }
    /**
     * 检测摄像头与录音权限
     */
    protected void checkCameraAndAudioPermission(){
        // Opens the call menu at once when the camera and audio permissions are all granted.
        // Otherwise it requests them with code 11007, and onRequestPermissionsResult shows the
        // menu after a full grant.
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
    /**
     * Opens the in-app camera without cropping for photos or video, with a maximum duration of 15
     * and output to the picture folder. Shots are sent in the same two passes as album picks.
     */
    protected void openCamera() {
        MediaPicker.openCamera(this, MediaPicker.cameraBuilder()
                .setNeedCrop(false)
                .setUseSystemCamera(false)
                .setCropSize(1, 1, 200, 200)
                .setMediaType(DVMediaType.ALL)
                .setMaxDuration(15)
                .setFlashLight(false)
                .setOutputDir(FileUtils.getPicturePath())
                .build(), new PathsCallback() {
            @Override public void onPathsPicked(List<String> paths) {
                // A null result means nothing was captured and is ignored. Unlike album picks,
                // captured paths are not checked for existence.
                if (paths != null) {
                    imagePaths.clear();
                    imagePaths.addAll(paths);
                    preSendMessages.clear();
                    if (imagePaths.size() > 0) {
                        for (int i = 0; i < imagePaths.size(); i++) {
                            Logger.info("会话","拍摄后的文件"+imagePaths.get(i));
                            sendImageMessage(i);
                        }
                        // The same split as album picks applies: five sends now and the rest after
                        // 1000 ms.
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
    /**
     * Clears the input's focus first, then hides the soft keyboard using the root view's window
     * token when the input method is active.
     */
    protected void hideKeyboard(){
        mChatBottomEdittext.clearFocus(); //表单清除焦点
        InputMethodManager imm = (InputMethodManager)viewAll.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(viewAll.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Opens a local file in another app through a chooser. The MIME type comes from the bean's
     * file type.
     */
    public void openFile(BaseFileBean fileBean) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 24 and later a file: URI cannot be shared, so a FileProvider content URI with the
        // package name plus ".fileProvider" is used, with read permission granted. Older versions
        // use a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(BassApp.getAppContext(), BassApp.getAppContext().getPackageName() + ".fileProvider", new File(fileBean.getFileLocalPath()));
            intent.setDataAndType(apkUri, fileBean.getFileType().getIntentType());
        } else {
            intent.setDataAndType(Uri.fromFile(new File(fileBean.getFileLocalPath())), fileBean.getFileType().getIntentType());
        }

        startActivity(Intent.createChooser(intent, "请选择文件打开方式"));
    }
    protected ConcurrentHashMap<String, ChatRecordEntity> recordsByMsgId = new ConcurrentHashMap<>();
    //群聊成员列表
    protected List<GroupChatMembersBean> datas = new ArrayList<>();

    private List<String> itemList = new ArrayList<>();

    /**
     * Builds the message body into jsonStr for the current contentType. The parameter names are
     * generic, so their meaning depends on the type: for images widthHeight is the width and
     * fullWidth the height, and for video they are the thumbnail width and height.
     */
    protected void buildMessageContent(String shotZoomPath, String fullPath, String fileName, int widthHeight,
                                    int fullWidth, long payload, int voiceDuration) {
        List<CreateJsonBean> list = new ArrayList<>();
        // File body: the "文件" (file) label, the size, msgType 1002 and the file name.
        if (contentType == 0) {
            list.add(new CreateJsonBean("msgContent", "文件"));
            list.add(new CreateJsonBean(MsgJsonUtils.fileSizeKey, Long.valueOf(payload)));
            list.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1002));
            // A path containing "http" is stored as the URL and any other path as the local path.
            if(shotZoomPath.contains("http")){
                list.add(new CreateJsonBean(MsgJsonUtils.urlPathKey, shotZoomPath));
            }else{
                list.add(new CreateJsonBean(MsgJsonUtils.fileLocalPathKey, shotZoomPath));
            }
            list.add(new CreateJsonBean(MsgJsonUtils.fileNameKey, fileName));
        } else if (contentType == 2) {
            // Image body: the "图片" (image) label, the original size, the width and height, and the
            // saved path as both the local path and the thumbnail path. A 720×540 scaled image
            // gives width 720 and height 540.
            list.add(new CreateJsonBean("msgContent", "图片"));
            list.add(new CreateJsonBean(MsgJsonUtils.originalSizeKey, Long.valueOf(payload)));
            list.add(new CreateJsonBean(MsgJsonUtils.widthKey, widthHeight));
            list.add(new CreateJsonBean(MsgJsonUtils.heightKey, fullWidth));
            list.add(new CreateJsonBean(MsgJsonUtils.localPathKey, shotZoomPath));
            list.add(new CreateJsonBean(MsgJsonUtils.thumbPathKey, shotZoomPath));
        } else if (contentType == 3) {
            // Video body: the "视频" (video) label, the thumbnail path, the video path, the
            // duration, the size and the thumbnail dimensions.
            list.add(new CreateJsonBean("msgContent", "视频"));
            list.add(new CreateJsonBean(MsgJsonUtils.thumbnailPathKey, shotZoomPath));
            list.add(new CreateJsonBean(MsgJsonUtils.videoPathKey, fullPath));
            list.add(new CreateJsonBean(MsgJsonUtils.lengthKey, voiceDuration));
            list.add(new CreateJsonBean(MsgJsonUtils.sizeKey, Long.valueOf(payload)));
            list.add(new CreateJsonBean(MsgJsonUtils.thumbnailHeightKey, fullWidth));
            list.add(new CreateJsonBean(MsgJsonUtils.thumbnailWidthKey, widthHeight));
        } else if (contentType == 1) {
            // For text, the first argument is the text itself.
            list.add(new CreateJsonBean("msgContent", shotZoomPath));
        }
        // Always appended, whatever the content type, so every message carries msgClear.
        list.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, msgClear));
        // The bean list is turned into JSON by MsgJsonUtils.buildFilteredJson, and the result
        // replaces jsonStr.
        jsonStr = MsgJsonUtils.buildFilteredJson(list);
    }


    /**
     * Stores a record in recordsById. Empty or null keys are skipped, and a later record with the
     * same key replaces the earlier one.
     */
    protected void cacheEntity(String key, ChatRecordEntity chatRecordEntity) {
        if (!TextUtils.isEmpty(key)) {
            recordsById.put(key, chatRecordEntity);
        }
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 0.0~1.0
     */
    protected void setWindowAlpha(Float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    /**
     * Broadcasts the session id, the message ids and state 7. The storage change is left to
     * whatever receives DELETE_CHAT_RECORD_ACTION.
     */
    protected void deleteChatRecords(ArrayList<String> datas) {
        Bundle bundle = new Bundle();
        bundle.putString("session_id", sessionId);
        bundle.putStringArrayList("data", datas);
        bundle.putInt("msg_state", 7);
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.DELETE_CHAT_RECORD_ACTION", bundle);
    }

    /**
     * Replaces the record at index and refreshes the whole list. Without an adapter, nothing
     * happens.
     */
    public void updateAdapterEntity(ChatRecordEntity chatRecordEntity, int index) {
        if (null != chatAdapter) {
            chatAdapter.updateElement(chatRecordEntity, index);
            chatAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Removes the row at index and then notifies the position just before it.
     */
    public void removeAdapterItem(int index) {
        if (null != chatAdapter) {
            chatAdapter.removeElement(index);
            //更新适配器显示
            chatAdapter.notifyItemChanged(index - 1);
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
        // For type 1 (view) and type 2 (favourite), successTip carries the fetched content: a
        // non-empty value opens the record viewer or is favourited as "6", and an empty one means
        // the message has expired.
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
            // A failed fetch shows successTip itself as the toast.
            ToastUtils.show(activity, successTip);
        }

    }

    /**
     * Downloads a file with a loading dialog and hands the result to VoiceRecordCallback with the
     * icon and record. onVoiceClick passes the message id, the voice URL and ".wav", so the file
     * lands in "/1video" on external storage as <id>.wav.
     */
    public void downloadVideo(String videoUrl, String thumbUrl, String picUrl, ImageView viewMsg, ChatRecordEntity chatRecordEntity) {
        showLoading(0, "加载中...");
        AudioDownloader.getInstance().download(
                thumbUrl, Environment.getExternalStorageDirectory().getAbsolutePath() + "/1video", videoUrl + picUrl,
                new VoiceRecordCallback(this, viewMsg, chatRecordEntity));
    }


    /**
     * 加载更多功能
     */

    public void loadMoreMessages() {
        // Loads the next older page once a row past the last record, such as the footer, is fully
        // visible. Positions 0 to size−1 are records, so the visible position must equal the
        // record count.
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        List<ChatRecordEntity> chatRecordEntityList = chatAdapter.getDataSource();
        if (lastPosition == chatRecordEntityList.size()) {
            LogUtils.log("ChatBaseActivity", "加载更多数据...");
            // A pending load blocks another, so scrolling within the 600 ms delay queues only one
            // request.
            if (!mainHandler.hasMessages(2)) {
                long lastMsgTime = chatRecordEntityList.get(chatRecordEntityList.size() - 1).getMsgTime();
                // Counts how many records at the oldest end share the oldest time. If the last
                // three rows are all stamped T, arg1 is 3 and obj is T, so the query learns how
                // many records at that time are already on screen.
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
                // The request is sent 600 ms later and carried out by handleMessage case 2.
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
        // An empty successTip means the claim request failed, which shows a network toast. Any
        // other tip first switches the dialog to details mode.
        if (!TextUtils.isEmpty(successTip)) {
            redEnvelopeDialog.setDetailsVisible(true);
            redEnvelopeDialog.stopAnimation();
            redEnvelopeDialog.setOpenVisible(false);
            // "已领取" (claimed) splits on whether every share is gone, that is, when sendCounter
            // equals recvCounter.
            if (successTip.equals("已领取")) {
                /**
                 * sendCounter   发送的份数
                 * recvCounter  已接收的份数
                 */
                if (sendRedPacketModel.receiveRedPacketModel.sendCounter == sendRedPacketModel.receiveRedPacketModel.recvCounter) {
                    // With every share gone, the user's uid in the receiver list means this claim
                    // succeeded. The dialog closes, the details page opens, and status 20 is
                    // stored with the text "已领取" and the amount followed by " USDT".
                    for (int i = 0; i < sendRedPacketModel.receiveRedPacketModel.receiveRedPacketListModels.size(); i++) {
                        if (sendRedPacketModel.receiveRedPacketModel.receiveRedPacketListModels.get(i).recvUid.equals(myUid)) {
                            redEnvelopeDialog.cancel();

                            if (data.getMsgType() == 19) {
                                openAliPayEnvelope(msgId, sendRedPacketModel.receiveRedPacketModel.redPacketType);
                            } else {
                                openEnvelopeDetails(msgId, sendRedPacketModel.receiveRedPacketModel.redPacketType);
                            }


                            updateEnvelopStatusLocal(msgId, 20);
                            getPresenter().updateEnvelopState(20, "已领取\n" + sendRedPacketModel.receiveRedPacketModel.recvAmount + " USDT", data.getMsgId(), sessionId);
                            return;
                        }
                    }
                    //红包已领完且自己未领到
                    redEnvelopeDialog.setContent("手慢了，红包派完了", "#FFFFFF", 14);
                    redEnvelopeDialog.show();
                    updateEnvelopStatusLocal(msgId, 30);
                    // The status text for 30 and 40 is the body of data.
                    getPresenter().updateEnvelopState(30, data.getMsgDody(), data.getMsgId(), sessionId);
                } else {
                    // When shares are still left, the claim is treated as successful in the same
                    // way.
                    redEnvelopeDialog.cancel();
                    if (data.getMsgType() == 19) {
                        openAliPayEnvelope(msgId, sendRedPacketModel.receiveRedPacketModel.redPacketType);
                    } else {
                        openEnvelopeDetails(msgId, sendRedPacketModel.receiveRedPacketModel.redPacketType);
                    }

                    updateEnvelopStatusLocal(msgId, 20);
                    getPresenter().updateEnvelopState(20, "已领取\n" + sendRedPacketModel.receiveRedPacketModel.recvAmount + " USDT", data.getMsgId(), sessionId);
                }
            } else if (successTip.equals("红包已抢光")) {
                // All shares gone ("红包已抢光") stores status 30, and expired ("红包已失效") stores status
                // 40. Both keep the dialog open with the matching text.
                redEnvelopeDialog.setContent("手慢了，红包派完了", "#FFFFFF", 14);
                redEnvelopeDialog.show();
                updateEnvelopStatusLocal(msgId, 30);
                getPresenter().updateEnvelopState(30, data.getMsgDody(), data.getMsgId(), sessionId);
            } else if (successTip.equals("红包已失效")) {
                redEnvelopeDialog.setContent("红包24小时未领取，已过期", "#FFFFFF", 14);
                redEnvelopeDialog.show();
                updateEnvelopStatusLocal(msgId, 40);
                getPresenter().updateEnvelopState(40, data.getMsgDody(), data.getMsgId(), sessionId);
            }
        } else {
            // Failure toast telling the user to try again later.
            ToastUtils.show(activity, "网络异常领取失败，请稍后重试");
        }
    }

    public void saveImageToAlbum(ChatRecordEntity chatRecordEntity, Bitmap loadedImage) {
        // Ignores the record and passes the bitmap to FileUtils.saveBitmapToAudioDir.
        FileUtils.saveBitmapToAudioDir(activity, loadedImage);
    }

    /***
     * 检查当前聊天的状态，可以继续聊天时返回true
     */

    protected boolean checkChatStatus() {
        // Each blocking state shows its own one-button dialog. Every other chatMode value,
        // including 0, 3 and 5, returns true.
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
        // Only state 1 acts. A friend with relation 0 opens the detail page; anything else,
        // including a null entity, shows addFriendDeniedTip.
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
        // Saves message media to public folders by type. When the local copy is missing or gone,
        // it downloads with a loading dialog instead. Types other than 2, 3, 6 and 17 do nothing.
        if (entity.getMsgType() == 2) {
            if (TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey))
                    || !FileCopyUtils.exists(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey))) {
                downloadMedia(entity,true);
            } else {
                String name = FileUtils.getPicturePath() + TimeUtil.getCompactTimestampMillis() + ".jpg";
                FileCopyUtils.copyFile(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey), name);
                mediaScanner.scanFile(name, "jpg");
                ToastUtils.show(activity, "保存图片相册成功");
            }

        } else if (entity.getMsgType() == 6) {
            // Shared images (type 6) are downloaded by the presenter from the share image URL in
            // the message body.
            getPresenter().downloadImg(entity,MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.shareImgUrlKey));

        } else if (entity.getMsgType() == 3) {
            // Videos with an existing local copy are copied under a timestamp name and scanned as
            // video/mp4.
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
                // Only the last part of the sent file name is used, so the copy cannot land
                // outside the file folder. An empty result, such as from "..", refuses the save.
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

    private static String fileNameOnly(String fileName) {
        // Reduces a name to its last path component. Null, "." and ".." give "", and "../../a.txt"
        // gives "a.txt".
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
        // authV2 returns only once authorisation has finished, so the call runs on a new thread to
        // keep the screen responsive. The bind request is then sent from that thread.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                // The second AuthResult argument is true, the same value passed to authV2.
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
        // The thread is not kept or cancelled, so it finishes even if the screen closes first.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    public void processRecords(List<ChatRecordEntity> chatRecordEntities) {
        // Fills each record's display paths, starts background downloads for voice messages with
        // no local file, restores a drafted quote and caches the record.
        for (int i = 0; i < chatRecordEntities.size(); i++) {
            final ChatRecordEntity entity = chatRecordEntities.get(i);
            LogUtils.log("ChatBaseActivity","查询数据库-消息记录"+entity.toString());
            String videoLength = "";
            String path = "";
            int showType = 1;
            switch (entity.getMsgType()) {
                // Images show the local path, or the mini URL when there is no local path.
                case 2:
                    path = TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey);
                    videoLength = "";
                    showType = 1;
                    break;
                // Videos use the video path, or the mini URL when it is missing, for both the
                // image field and the voice field.
                case 3:
                    path =  TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey))?  MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey):MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey);
                    videoLength = TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey) : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey);
                    showType = 1;
                    break;
                // A voice message without a local path gets showType 0, which starts a quiet
                // download below. One with a local path shows its length.
                case 4:
                    path = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey);
                    videoLength = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.lengthKey);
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
                // When a draft carried quote data, the loaded record with the matching
                // quoted-message id reopens the quote bar.
                if (hasIncludeData && chatId.equals(entity.getMsgIdPre())) {
                    showReferenceMessage(entity, true);
                }
                cacheEntity(entity.getMsgIdPre(), entity);
            } else {
                cacheEntity(entity.getMsgId(), entity);
            }
        }
    }

    protected int sendFlag = 0;

    protected String currentText = "测试测试";


    public void initRecycleTouch() {
        // Adds over-scroll to the list and keeps its listener. The touch listener below closes the
        // panels and then forwards each event to it.
        touchListener = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(mChatRecycleView, 0);
        mChatRecycleView.setOnTouchListener(createTouchListener());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The recorder singleton is taken here, and onDestroy releases it.
        audioRecorder = AudioRecorder.getInstance();
    }

    protected void sendInputMessage(int toUid, int atType, String text, String atButData, String urgeData) {
        // The first parameter is stored as the content type. atType 1 means a message typed now
        // and atType 2 a resend with its stored JSON; urgeData carries the message id on resend.
        this.currentText = text;
        this.contentType = toUid;
        LinkedHashMap<String, String> linkedHashMap;
        // The input's tag holds the mention map from display text to uid, added by the mention
        // picker and the avatar long press.
        if (mChatBottomEdittext.getTag() == null) {
            linkedHashMap = new LinkedHashMap<>();
        } else {
            linkedHashMap = (LinkedHashMap<String, String>) mChatBottomEdittext.getTag();
        }

        // With contentType 1, the body is just the text and the clear setting.
        buildMessageContent(text, "", "", 0, 0, 0L, 0);
        // The mention path runs for a typed message with mentions, or for a resend whose stored
        // body contains "20303".
        if ((atType == 1 && linkedHashMap.size() > 0) || (atType == 2 && atButData.contains("20303"))) {
            String filterText = new String(currentText); // 过滤@消息
            JSONArray atArray = new JSONArray();

            JSONArray nameArray = new JSONArray();

            // The all-members entry is detected by its key in the map. Its marker value,
            // "atAll_999999", is left out of the uid list below.
            boolean isAtAll = linkedHashMap.containsKey("@所有人 ");
            for (String key : linkedHashMap.keySet()) {
                String value = linkedHashMap.get(key);
                if (currentText.contains(key)) {
                    // Each mention key found in the text is replaced by "@[uid] ". With the key
                    // "@Tom " mapped to "u1", "hi @Tom " becomes "hi @[u1] ", u1 is added to the
                    // uid list and "Tom" to the name list.
                    filterText = filterText.replace(key, "@[" + value + "] ");
                    if (!TextUtils.equals("atAll_999999", value)) {
                        atArray.put(value);
                    }
                    // The name drops the key's first and last characters, the "@" and the trailing
                    // space. Keys of two characters or fewer add no name.
                    if (key.length() > 2) {
                        String name = key.substring(1, key.length() - 1);
                        nameArray.put(name);
                    }
                }
            }

            // The message is sent as a custom "20303" message only when at least one real uid or
            // the all-members entry was found; otherwise it goes as plain text. Either way the
            // quote bar is cleared.
            if (atArray.length() > 0 || isAtAll) {
                MessageSender.sendCustomTextMessage(sessionId, currentText, filterText, atArray, nameArray, isAtAll, includeData,
                        "20303", sendFlag, urgeData, atType, chatMode, canPerformAction(1, 0) ? 0 : defaultSendStatus);
                showReferenceMessage(null, false);
            } else {
                MessageSender.sendTextMessage(sessionId, chatType, currentText, includeData, chatMode, urgeData,
                        canPerformAction(1, 0) ? 0 : defaultSendStatus, atType, sendFlag);

                showReferenceMessage(null, false);
            }

        } else if (atButData.contains("msgCode") && atButData.contains("20303")) {
            // A resend of a stored custom body without mentions keeps the "20303" code but sends
            // no mention lists.
            MessageSender.sendCustomTextMessage(sessionId, currentText, null, null, null, false, includeData, "20303", sendFlag, urgeData, atType, chatMode, canPerformAction(1, 0) ? 0 : defaultSendStatus);
            showReferenceMessage(null, false);
        } else {
            // Everything else is sent as plain text, and the quote is cleared.
            MessageSender.sendTextMessage(sessionId, chatType, currentText, includeData, chatMode, urgeData,
                    canPerformAction(1, 0) ? 0 : defaultSendStatus, atType, sendFlag);

            showReferenceMessage(null, false);
        }

        // Only a typed message clears the input and its mention map. A resend leaves the current
        // draft alone.
        if (atType == 1) {
            mChatBottomEdittext.setText("");
            mChatBottomEdittext.setTag(null);
            linkedHashMap.clear();
        }
    }

    public void markMessagesRead() {
        // Read receipts are never sent when chatType is 2.
        if (layoutManager != null && chatType != 2) {
            // Sends read receipts for the visible rows. Both ends of the range must be valid and
            // inside the list, or nothing is sent.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (firstVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem != RecyclerView.NO_POSITION) {
                List<ChatRecordEntity> list = chatAdapter.getDataSource();
                if (firstVisibleItem < list.size() && lastVisibleItem < list.size()) {
                    ArrayList<String> idList = new ArrayList<>();
                    for (int i = firstVisibleItem; i < lastVisibleItem + 1; i++) {
                        ChatRecordEntity record = list.get(i);
                        if (!TextUtils.equals(record.getSenderUid(), myUid)) {
                            // Only messages from other users count, and only of types below 6 or
                            // of types 14, 16, 17 and 18.
                            if (record.getMsgType() < 6 || record.getMsgType() == 14 || record.getMsgType() == 16 || record.getMsgType() == 17 || record.getMsgType() == 18) {
                                // A message qualifies while its state is 1 or lower and its read
                                // state is 1, the not-yet-acknowledged state in
                                // isMessageAvailable.
                                if (record.getMsgState() <= 1 && record.getMsgRealReadState() == 1) {
                                    // readMsgIds keeps a receipt from being sent twice when the
                                    // same rows are scrolled past again.
                                    if (!readMsgIds.contains(record.getMsgIdPre())) {
                                        idList.add(record.getMsgIdPre());
                                        readMsgIds.add(record.getMsgIdPre());
                                    }
                                }
                            }
                        }
                    }

                    if (idList.size() > 0) {
                        // The same timestamp goes into the receipt and into the local broadcast
                        // that marks these ids read with state 2, so both sides record one read
                        // time.
                        long time = System.currentTimeMillis();
                        MessageSender.sendReadReceipt(sessionId, chatType, idList, time);

                        Bundle bundle = new Bundle();
                        bundle.putString("session_id", sessionId);
                        bundle.putStringArrayList("ids", idList);
                        bundle.putInt("read_state", 2);
                        bundle.putLong("time", time);
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.UPDATE_CHAT_RECORD_READ_STATE_ACTION", bundle);
                    }
                }
            }
        }
    }

    /**
     * Callers pass the session id, chat type, JSON body, message id and local path in that order,
     * with 1 for a first send and 2 for a resend in the last place.
     */
    protected void sendMessageRecord(String atButData, int atType, String text, String atButData2, String urgeData,
                                     final int chatType) {
        // The msgClear field is shifted down by one while the chatType parameter is passed
        // unchanged as the last argument, e.g. a field value of 2 goes out as 1.
        MessageSender.sendAudioMessage(atButData, atType, text, atButData2, urgeData, this.msgClear - 1, this.chatMode, canPerformAction(1, 0) ? 0 : defaultSendStatus, chatType);
    }

    protected void showReferenceMessage(ChatRecordEntity atButData, boolean isReferenceMessage) {
        // Shows the quote bar for a message, with the sender's display name and a text or type
        // label, and sets includeData so the next send carries the quote.
        if (isReferenceMessage) {
            int toUid = atButData.getMsgType();
            String senderUid = atButData.getSenderUid();
            // The sender is looked up in the cache directly, without the blank fallback that
            // getUserInfo gives.
            ChatIUserInfo userInfo = userInfoCache.get(senderUid);
            String senderName = "";
            if (!TextUtils.isEmpty(userInfo.getUserGroupNickName())) {
                senderName = userInfo.getUserGroupNickName();
            } else if (!TextUtils.isEmpty(userInfo.getUserRemark())) {
                senderName = userInfo.getUserRemark();
            } else {
                senderName = userInfo.getUserName();
            }

            if (toUid == 1 || toUid == 14) {
                String showText = "";
                if (atButData.getMsgDody().contains("20303")) {
                    showText = senderName + "：" + atButData.getMsgDody();
                } else {
                    showText = senderName + "：" + atButData.getMsgDody();
                }

                // Text containing both "[" and "]" is passed through the emoji span builder, so
                // emoji codes show as images in the bar.
                if (showText.contains("[") && showText.contains("]")) {
                    SpannableStringBuilder spannableString = CommonUtils.buildSpannableText(activity, showText, 4);
                    chatBottomReferenceText.setText(spannableString);
                } else {
                    chatBottomReferenceText.setText(showText);
                }

            } else if (toUid == 2) {
                chatBottomReferenceText.setText(senderName + "：[图片]");
            } else if (toUid == 3) {
                chatBottomReferenceText.setText(senderName + "：[视频]");
            } else if (toUid == 16) {
                chatBottomReferenceText.setText(senderName + "：[位置]");
            } else if (toUid == 17) {
                chatBottomReferenceText.setText(senderName + "：[文件]");
            } else if (toUid == 18) {
                chatBottomReferenceText.setText(senderName + "：[聊天记录]");
            }

            // includeData holds the quoted message's quoted-message id and sender uid. Sends read
            // it until it is cleared.
            List<CreateJsonBean> dataList = new ArrayList<>();
            dataList.add(new CreateJsonBean(MsgJsonUtils.relationMsgIdKey, atButData.getMsgIdPre()));
            dataList.add(new CreateJsonBean(MsgJsonUtils.relationMsgSenderIdKey, atButData.getSenderUid()));
            includeData = MsgJsonUtils.buildFilteredJson(dataList);

            chatBottomReferenceView.setVisibility(View.VISIBLE);
        } else {
            // Hiding the quote clears includeData, so the next message goes out unquoted.
            includeData = "";
            chatBottomReferenceView.setVisibility(View.GONE);
        }
    }

    protected ChatIUserInfo getUserInfo(String userId) {
        // A null id or a cache miss gives a new blank entry with zero category and level, so
        // callers can read fields without null checks. The blank entry is not cached.
        ChatIUserInfo chatIUserInfo = userId == null ? null : userInfoCache.get(userId);
        if (chatIUserInfo == null) {
            return new ChatIUserInfo("", "", "", "",
                    "", 0, 0);
        }

        return chatIUserInfo;
    }

    protected View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the more panel, the emoji board and the keyboard,
                // then passes the event to the over-scroll listener and returns its result.
                mChatBottomMoreLinear.setVisibility(View.GONE);
                mElEmotion.setVisibility(View.GONE);
                hideKeyboard();
                switchBottomPanel(5);
                return touchListener.onTouch(v, event);
            }
        };
    }

    public void setUnreadCount(int count) {
        // The count is kept in the badge's tag so that updateUnreadBadge can add to it later. 0
        // hides the badge.
        if (count == 0) {
            unredMessageSum.setTag(0);
            unredMessageSum.setText("");
            unredMessageBody.setVisibility(View.GONE);
        } else {
            unredMessageSum.setTag(count);
            unredMessageSum.setText("" + count);
            unredMessageBody.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示绑定支付宝账号成功
     */
    public void showBindAlipaySuccessDialog() {
        // Records the Alipay binding in preferences. That flag unlocks Alipay envelope taps and
        // the Alipay menu item.
        PreferenceHelper.getInstance(activity).put(CacheKeys.alipayLoginBind, true);
        BaseSureConfirmDialog dialog = new BaseSureConfirmDialog(activity);
        dialog.setTitle("绑定成功", activity.getResources().getColor(R.color.black));
        dialog.setContent("绑定支付宝成功，此后收到的支付宝红包额度将自动提现至支付宝账号。", activity.getResources().getColor(R.color.black));
        dialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        dialog.show();
    }

    protected void showCallMenu() {
        ConfirmCallDialog dialog = new ConfirmCallDialog(this, new ConfirmCallDialog.OnCallOptionSelectedListener() {
            @Override
            public void onOptionSelected(View view) {
                // The video option starts a call with type 4 and the voice option with type 1.
                // Dismissing without a choice does nothing.
                if (view.getId() == R.id.videoCallLayout) {
                    // 视频
                    MessageSender.startVideoCapture(ChatBaseActivity.this, sessionId, 4);
                } else if (view.getId() == R.id.voiceCallLayout) {
                    // 语音
                    MessageSender.startVideoCapture(ChatBaseActivity.this, sessionId, 1);
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示网络问题的对话框
     */
    public void showNetworkFailureDialog(String atButData) {
        // One-button dialog with a network-failure image and the given text.
        ConfirmRedEnvelopeDialog dialog = new ConfirmRedEnvelopeDialog(activity);
        dialog.setImage(getResources().getDrawable(R.mipmap.network_failure), true);
        dialog.hideCancelAndDivider();
        dialog.setContentText1(atButData, getResources().getColor(R.color.black));
        dialog.setSureText("确定", getResources().getColor(R.color.black));
        dialog.show();
    }

    /**
     * 打开文件消息
     */
    public void openFileMessage(ChatRecordEntity entity, BaseFileBean fileBean) {
        String localPath = "";
        // The local path comes from the message body. With no record or an empty body, it is
        // looked up in preferences under the network path.
        if (entity != null && !TextUtils.isEmpty(entity.getMsgJsonDody())) {
            localPath = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey);
        } else {
            localPath = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(fileBean.getFileNetPath(), "");
        }
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            // An existing local file opens directly. A missing one, or no path at all, opens the
            // file browser with the file's id, name, URL, size and body.
            if (file.exists()) {
                fileBean.setFileLocalPath(localPath);
                openFile(fileBean);
            } else {
                ActivityRouter.newIntent(this)
                        .to(FileBrownActivity.class)
                        .putString("msg_id", fileBean.getId())
                        .putString("file_name", fileBean.getFileName())
                        .putString("file_net_path", fileBean.getFileNetPath())
                        .putLong("file_size", fileBean.getFileSize())
                        .putString("msg_json_body", entity == null ? "" : entity.getMsgJsonDody())
                        .launch();
            }
        } else {
            ActivityRouter.newIntent(this)
                    .to(FileBrownActivity.class)
                    .putString("msg_id", fileBean.getId())
                    .putString("file_name", fileBean.getFileName())
                    .putString("file_net_path", fileBean.getFileNetPath())
                    .putLong("file_size", fileBean.getFileSize())
                    .putString("msg_json_body", entity == null ? "" : entity.getMsgJsonDody())
                    .launch();
        }
    }

    protected void refreshSendingProgress() {
        // IM state 1 shows the animated progress icon and the "收取中..." (receiving) title without a
        // count. Any other state shows chatName.
        if (IMStatesManager.getInstance().getState() == 1) {
            imageviewProgress.setVisibility(View.VISIBLE);
            mChatTitleNameText.setText("收取中...");
            chatTitleNameNumber.setText("");
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(activity).load(R.drawable.chat_message_sendding).apply(options).into(imageviewProgress);
        } else {
            imageviewProgress.setVisibility(View.GONE);
            mChatTitleNameText.setText(chatName);
            // The count shows only when chatType is 2 and loadedCount is positive, e.g. 12 gives
            // "(12)".
            if (chatType == 2 && loadedCount > 0) {
                chatTitleNameNumber.setText("(" + loadedCount + ")");
            }
        }
    }

    String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    List<String> cacheList = new ArrayList<>();
    private List<String> addList = new ArrayList<>();

    protected ConcurrentHashMap<String, ChatRecordEntity> concurrentHashMap = new ConcurrentHashMap<>();
    protected List<GroupChatMembersBean> chatMembers2 = new ArrayList<>();
    protected AnimationDrawable batImageAnim;
    protected ImageView selectedVoiceIcon;

    protected List<AddressBookEntity> chatMembers = new ArrayList<>();
    protected long locateMsgTime;
    protected String locateMsgId = "";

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
    /**
     * True when the user's own member category is 2, set in bindGroupMembers. canPerformAction and
     * the menus treat it like an admin right.
     */
    protected boolean hasOwnerRight = false;

    protected void setItemClickListener() {
        // Wires every row event of the adapter to its handler: taps open content, long presses
        // build an action menu for showMessageMenu.
        chatAdapter.setItemListener(new ChatRecordAdapter.ChatItemListener() {

            @Override
            public void onAvatarClick(View view, ChatRecordEntity rec, int position) {
                // Unknown senders and taps too soon after another are ignored. If adding is
                // allowed for the sender's category, the detail page opens for the friend id in
                // the message body; otherwise the presenter looks the user up.
                ChatIUserInfo userInfo = userInfoCache.get(rec.getSenderUid());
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
                // Only in groups: a long press on an avatar inserts a mention of the sender, named
                // by group nickname, else remark, else user name, at the end of the input.
                if (chatType == 2) {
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
                    // The appended span is the mention text, and the same text is also attached as
                    // a span object over it.
                    mChatBottomEdittext.append(spannable);
                    showSoftInput2(mChatBottomEdittext);
                    mChatBottomEdittext.setSelection(mChatBottomEdittext.getText().toString().length());

                    LinkedHashMap<String, String> infos = null;
                    if (mChatBottomEdittext.getTag() == null) {
                        infos = new LinkedHashMap<>();
                    } else {
                        infos = (LinkedHashMap<String, String>) mChatBottomEdittext.getTag();
                    }
                    // The mention text is mapped to the sender's uid in the input's tag, which
                    // sendInputMessage reads when sending.
                    infos.put(app, rec.getSenderUid());
                    mChatBottomEdittext.setTag(infos);
                }
            }

            @Override
            public void onTextLongPress(View view, ChatRecordEntity rec, int position) {
                // The base items are delete, forward, quote and multi-select.
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_reference_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                // For another user's message, the base menu is shown unless the group level is
                // above 0 with owner or admin rights, or the chat is one-to-one and the user's
                // level is above 0.
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
                        showMessageMenu(view, rec, actionMenuRequest);
                        return;
                    }
                }
                // Recall is added only for messages in state 1 or 101.
                if (rec.getMsgState() == 1 || rec.getMsgState() == 101) {
                    actionMenuRequest.addItem("", R.mipmap.chat_message_withdraw_icon);
                }
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onCopyLongPress(View view, ChatRecordEntity rec, int position) {
                if (rec.getMsgType() != 11 || rec.getMsgType() != 12) {
                    // Types 7, 8 and 100 get only the delete item. Other types get delete, copy,
                    // forward, quote, favourite and multi-select, plus recall under the usual
                    // rule.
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
                                    && (chatType != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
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
                // Forward rows offer delete, forward and multi-select, with recall under the same
                // rule as text.
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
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
                // Favourite rows offer delete, forward, favourite and multi-select, with recall
                // under the same rule.
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_collection_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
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
                // Save rows add the save item to the full text-style menu, with recall under the
                // same rule.
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_item_save)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_reference_icon)
                        .addItem("", R.mipmap.chat_message_collection_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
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
                // Selection rows offer only delete and multi-select.
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                showMessageMenu(view, rec, actionMenuRequest);
            }

            @Override
            public void onShareClick(View view, ChatRecordEntity rec, int position) {
                // A share opens its link in the in-app browser, if the message has one. Fast
                // repeated taps are ignored.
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
                            && (chatType != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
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
                // These rows, like the default rows, offer only delete and multi-select.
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
                // Tapping text shows its full content in a popup, using popup type 14 for type 14
                // and type 1 otherwise.
                if (bean.getMsgType() == 14) {
                    messagePopup = new MessageShowPopup(ChatBaseActivity.this, 14, bean.getMsgDody());
                } else {
                    messagePopup = new MessageShowPopup(ChatBaseActivity.this, 1, bean.getMsgDody());
                }
                messagePopup.toggleAtCenter(viewAll);
            }

            @Override
            public void onReplyClick(View view, ChatRecordEntity rec, ChatRecordEntity replyBean, int position) {
                // The quoted record, not the row's own record, decides what opens.
                openMessage(rec, replyBean);
            }

            @Override
            public void onFileClick(View view, ChatRecordEntity rec, int position) {
                // Builds a file bean from the row's body and asks the presenter to resolve the
                // message.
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
                // A merged record without inline "listMsg" is fetched by merge id in mode 1 when
                // the network is available. Otherwise the viewer opens with the record.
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
                // The message body is used as the order URL, with "&source=us" appended, and
                // opened in the wallet web page with load type 3.
                ActivityRouter.with(activity).toActivity(UserWalletActivity.class).putString("order_open_url", rec.getMsgJsonDody() + "&source=us")
                        .putInt("web_load_type", 3).start();
            }

            @Override
            public void onMessageBodyClick(View view, ChatRecordEntity rec, int position) {
                // Red envelope taps first need a chat that is still open.
                if (checkChatStatus()) {
                    // Alipay envelopes (type 19) also need a bound Alipay account; without one,
                    // the not-open tip appears.
                    if (rec.getMsgType() == 19) {
                        if (PreferenceHelper.with(activity).getBoolean(CacheKeys.alipayLoginBind, false)) {
                            handleRedEnvelopeClick(rec, position);
                        } else {
                            showFeatureClosedTip();
                        }
                    } else {
                        handleRedEnvelopeClick(rec, position);
                    }
                }
            }

            @Override
            public void onTransferClick(View view, ChatRecordEntity rec, int position) {
                // Remembers the tapped position and record before routing.
                pageIndex = position;
                selectedEntity = rec;
                String senderUid = MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey);
                String receiveUid = MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey);
                // Guaranty transfers (type 15) always open the guaranty page.
                if (rec.getMsgType() == 15) {
                    openSendGuarantyTransfers(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey));
                } else if (!senderUid.equals(getPresenter().getUid()) && receiveUid.equals(getPresenter().getUid())) {
                    // When the user is the receiver and not the sender, compared with the
                    // presenter's uid, a pending transfer (status 10) opens the collection page if
                    // the chat is open. Other statuses open the details page.
                    if (chatType == 1) {
                        if (rec.getRedEnvelStatus() == 10) {
                            if (checkChatStatus()) {
                                ActivityRouter.with(ChatBaseActivity.this).toActivity(CollectionTransferActivity.class)
                                        .putString("transId", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey))
                                        .putString("sourceImMsgId", rec.getMsgId())
                                        .putInt("chat_type", chatType)
                                        .start();
                            }
                        } else {
                            ActivityRouter.with(ChatBaseActivity.this).toActivity(TransferDetailsActivity.class)
                                    .putString("transId", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey))
                                    .putInt("chat_type", chatType)
                                    .start();
                        }
                    } else {
                        // In groups, the receiver is also checked against myUid before any page
                        // opens.
                        String receiveUid2 = MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey);
                        if (receiveUid2.equals(myUid)) {
                            if (rec.getRedEnvelStatus() == 10) {
                                if (checkChatStatus()) {
                                    ActivityRouter.with(ChatBaseActivity.this).toActivity(CollectionTransferActivity.class)
                                            .putString("transId", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey))
                                            .putString("sourceImMsgId", rec.getMsgId())
                                            .putInt("chat_type", chatType)
                                            .start();
                                }
                            } else {
                                ActivityRouter.with(ChatBaseActivity.this).toActivity(TransferDetailsActivity.class)
                                        .putString("transId", MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey))
                                        .putInt("chat_type", chatType)
                                        .start();
                            }
                        }
                    }
                } else {
                    // Transfers the user sent, or is not the receiver of, open the details page.
                    openTransferDetails(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.transferIdKey));
                }
            }

            @Override
            public void onUserCardClick(View view, ChatRecordEntity rec, int position) {
                // Taps too soon after another are ignored.
                if (!TimeUtil.isTapAllowed()) {
                    return;
                }
                // A special uid on either side opens the official account page for the session.
                // Otherwise the same rule as an avatar tap applies, using the sender's uid.
                if (AddressBookUtils.isSpecialUid(sessionId) || AddressBookUtils.isSpecialUid(myUid)) {
                    ActivityRouter.with(activity).putString("uid", sessionId).toActivity(OfficialNumberInfoActivity.class).start();
                } else {
                    ChatIUserInfo userInfo = userInfoCache.get(rec.getSenderUid());
                    if (userInfo == null) {
                        return;
                    }
                    if (canPerformAction(3, userInfo.getCategory())) {
                        ActivityRouter.with(activity).putString("uid", rec.getSenderUid())
                                .putInt("appendSource", chatType == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue()).toActivity(AddressBookDetailActivity.class).start();
                    } else {
                        getPresenter().findSingleChatInfo(rec.getSenderUid(), 1);
                    }
                }
            }

            @Override
            public void onImageClick(View view, ChatRecordEntity rec, int position) {
                // Rebuilds the preview list from every image and video row and opens it at the
                // tapped item.
                imageInfos.clear();
                int pi = 0;
                int clickIndex = 0;
                // Walks from the last index, the oldest row, to 0, the newest, so the preview runs
                // from oldest to newest.
                for (int i = chatAdapter.getDataSource().size() - 1; i >= 0; i--) {
                    if (chatAdapter.getDataSource().get(i).getMsgId().equals(rec.getMsgId())
                            || (chatAdapter.getDataSource().get(i).getMsgIdPre() != null
                            && (chatAdapter.getDataSource().get(i).getMsgIdPre().equals(rec.getMsgIdPre())
                            || chatAdapter.getDataSource().get(i).getMsgId().equals(rec.getMsgIdPre())))) {
                        // clickIndex takes the preview count before the matching row is added,
                        // which is that row's position in the preview. With rows newest to oldest
                        // as image C, text, image B, image A, the walk adds A as 0 and B as 1, so
                        // tapping B opens at 1.
                        clickIndex = pi;
                    }
                    if (chatAdapter.getDataSource().get(i).getMsgType() == 2) {
                        // Rows in states 6, 106, 7 and 107 are left out of the preview.
                        if (chatAdapter.getDataSource().get(i).getMsgState() == 106 || chatAdapter.getDataSource().get(i).getMsgState() == 6
                                || chatAdapter.getDataSource().get(i).getMsgState() == 107 || chatAdapter.getDataSource().get(i).getMsgState() == 7) {
                            continue;
                        }
                        pi++;
                        ImageViewInfo imageViewInfo = new ImageViewInfo(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatAdapter.getDataSource().get(i).getMsgJsonDody(), MsgJsonUtils.localPathKey)) ?
                                MsgJsonUtils.optJsonString(chatAdapter.getDataSource().get(i).getMsgJsonDody(), MsgJsonUtils.localPathKey) : MsgJsonUtils.optJsonString(chatAdapter.getDataSource().get(i).getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                                chatAdapter.getDataSource().get(i).getMsgIdPre(), chatAdapter.getDataSource().get(i).getMsgId(), chatAdapter.getDataSource().get(i).getMsgJsonDody(), 1);
                        imageInfos.add(imageViewInfo);
                    } else if (chatAdapter.getDataSource().get(i).getMsgType() == 3) {
                        if (chatAdapter.getDataSource().get(i).getMsgState() == 106 || chatAdapter.getDataSource().get(i).getMsgState() == 6
                                || chatAdapter.getDataSource().get(i).getMsgState() == 107 || chatAdapter.getDataSource().get(i).getMsgState() == 7) {
                            continue;
                        }
                        pi++;
                        String path = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatAdapter.getDataSource().get(i).getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ?
                                MsgJsonUtils.optJsonString(chatAdapter.getDataSource().get(i).getMsgJsonDody(), MsgJsonUtils.videoPathKey) : MsgJsonUtils.optJsonString(chatAdapter.getDataSource().get(i).getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey);
                        ImageViewInfo imageViewInfo = new ImageViewInfo(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatAdapter.getDataSource().get(i).getMsgJsonDody(), MsgJsonUtils.videoPathKey)) ?
                                MsgJsonUtils.optJsonString(chatAdapter.getDataSource().get(i).getMsgJsonDody(), MsgJsonUtils.videoPathKey) : MsgJsonUtils.optJsonString(chatAdapter.getDataSource().get(i).getMsgJsonDody(), MsgJsonUtils.urlPathKey),
                                path,
                                chatAdapter.getDataSource().get(i).getMsgIdPre(), chatAdapter.getDataSource().get(i).getMsgId(), chatAdapter.getDataSource().get(i).getMsgJsonDody());
                        imageInfos.add(imageViewInfo);
                    }
                }
                // The preview opens with the rebuilt list at clickIndex for this session.
                if (clickIndex <= imageInfos.size()) {
                    ActivityRouter.with(ChatBaseActivity.this).putList("datas", (ArrayList) imageInfos).putInt("index", clickIndex).
                            putString("chatId", sessionId).
                            toActivity(PreviewActivity.class).start();
                }
            }

            @Override
            public void onVideoLongPress(View view, ChatRecordEntity rec, int position) {
                // Video rows offer delete, favourite and multi-select, with recall under the same
                // rule as text.
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_collection_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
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
                // Image rows offer delete, forward, favourite and multi-select, with recall under
                // the same rule.
                ActionMenuController.ActionMenuRequest actionMenuRequest = new ActionMenuController.ActionMenuRequest();
                actionMenuRequest.addItem("", R.mipmap.chat_message_delete_icon)
                        .addItem("", R.mipmap.chat_message_forwarding_icon)
                        .addItem("", R.mipmap.chat_message_collection_icon)
                        .addItem("", R.mipmap.chat_message_more_select_icon);
                if (!TextUtils.equals(rec.getSenderUid(), rec.getUid())) {
                    if ((chatLevel <= 0 || !isOwner && !hasOwnerRight)
                            && (chatType != 1 || PreferenceHelper.with(activity).getInt("open_user_vip_level", 0) <= 0)) {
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
                // Closes the panels and keyboard without scrolling.
                switchBottomPanel(5);
            }

            @Override
            public void onResendClick(View view, ChatRecordEntity rec, int position) {
                // Passes the row's sending and failed icons to the resend dialog so it can swap
                // them.
                ImageView sendMsgSending = (ImageView) view.findViewById(R.id.send_msg_sending);
                ImageView sendMsgFail = (ImageView) view.findViewById(R.id.send_msg_fail);
                showResendDialog(sendMsgSending, sendMsgFail, rec, position);
            }

            @Override
            public void onTransferNoticeClick(View view, ChatRecordEntity rec, int position) {
                // A recall notice from another user opens that user's profile when adding is
                // allowed, or a presenter lookup otherwise. Notices about your own recall do
                // nothing.
                if (rec.getMsgState() == 6 || rec.getMsgState() == 106) {
                    if (rec.getSenderUid().equals(myUid)) {
                        return;
                    }
                    ChatIUserInfo userInfo = userInfoCache.get(rec.getSenderUid());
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
                // With no local path in the body, the voice file is downloaded with a loading
                // dialog instead of played.
                if (TextUtils.isEmpty(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.localPathKey))) {
                    downloadMedia(rec, true);
                } else {
                    boolean isStartPlayAudio = true;
                    // Marks the voice message as listened to for this session before playing.
                    getPresenter().updateSingleVoiceListenState(sessionId, rec.getMsgId());
                    ImageView voiceIcon = null;

                    // Picks the icon for the message's side and gives it the animated background.
                    // For received messages, the unread dot is hidden.
                    if (rec.getSenderUid().equals(myUid)) {
                        voiceIcon = view.findViewById(R.id.send_voice_admion);
                        voiceIcon.setBackgroundResource(R.drawable.send_chat_voice_anim_view);
                    } else {
                        TextView viewById = view.findViewById(R.id.chat_accept_yuyin_unred_flag);
                        viewById.setVisibility(View.INVISIBLE);
                        voiceIcon = view.findViewById(R.id.accept_voice_admion);
                        voiceIcon.setBackgroundResource(R.drawable.appcet_chat_voice_anim_view);
                    }
                    // If an animation is running and the same message was tapped, playback stops,
                    // the icon resets and nothing new plays.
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
                                // If a different message was tapped, the previous row's icon is
                                // reset using the stored row view and sender, the player stops,
                                // and the new message becomes current.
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
                            // With nothing running, the tapped message simply becomes current.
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
                    // Plays from the local path when that file exists. Otherwise it downloads to
                    // <message id>.wav first.
                    if (isStartPlayAudio) {
                        if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.localPathKey))) {
                            if (FileCopier.exists(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.localPathKey))) {
                                playVoice(MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.localPathKey), voiceIcon, rec);
                            } else {
                                File file = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                downloadVideo(rec.getMsgId(), MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.urlPathKey), ".wav", voiceIcon, rec);
                            }
                        } else {
                            File file = IMApplication.getInstance().getIMApplication().getExternalFilesDir("imaudio");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            downloadVideo(rec.getMsgId(), MsgJsonUtils.optJsonString(rec.getMsgJsonDody(), MsgJsonUtils.urlPathKey), ".wav", voiceIcon, rec);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shown when a red envelope of a type whose feature is switched off is tapped.
     */
    private void showFeatureClosedTip() {
        showTipDialog("该功能暂未开放");
    }

    // 提示窗
    public void showTipDialog(String text) {
        // One-button dialog showing the given text.
        BaseSureConfirmDialog mTipDialog = new BaseSureConfirmDialog(activity);
        mTipDialog.setContent(text, activity.getResources().getColor(R.color.black));
        mTipDialog.setSureButton("\u77e5\u9053\u4e86", activity.getResources().getColor(R.color.black));
        mTipDialog.show();
    }

    protected void showMemberPicker(List<GroupChatMembersBean> data) {
        // Builds the mention picker from the group members and shows it at the bottom of the
        // screen.
        List<AddressBookEntity> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // The user and members with operate type 3 are left out. The remark shown prefers the
            // group remark.
            if (!TextUtils.equals(myUid, data.get(i).getUid()) && data.get(i).getOperateType() != 3) {
                AddressBookEntity entity = new AddressBookEntity();
                entity.setRemark(!TextUtils.isEmpty(data.get(i).getAremark()) ? data.get(i).getAremark() : data.get(i).getRemark());
                entity.setUsername(data.get(i).getUsername());
                entity.setProfilePhoto(data.get(i).getProfilePhoto());
                entity.setFriendsUid(data.get(i).getUid());
                entity.setUid(myUid);
                list.add(entity);
            }
        }
        // Fills pinyin fields, sorts by sort index, then marks where letter headers go.
        AddressBookUtils.updateAllPinyin(list);
        Collections.sort(list, new Comparator<AddressBookEntity>() {
            @Override
            public int compare(AddressBookEntity lhs, AddressBookEntity rhs) {
                return lhs.getSortIndex().compareTo(rhs.getSortIndex());
            }
        });
        AddressBookUtils.updateShowFuLayout(list);
        if (addressBookList != null) {
            addressBookList.clear();
            addressBookList.addAll(list);
        }
        // A new adapter is built on each opening, with a letter-to-position map for the index bar.
        contactAdapter = new FriendSelectAdapter(this, 4);
        Map<String, Integer> map = AddressBookUtils.buildLetterIndexMap(addressBookList, 0);
        contactAdapter.setData(addressBookList);
        contactAdapter.setIndexMap(map);
        atPeoplePopWindow = new AtPeoplePopWindow(this, contactAdapter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-members choice removes the last character of the input, then appends the
                // all-members mention span.
                Editable mEditable = mChatBottomEdittext.getText();
                mEditable.delete(mEditable.length() - 1, mEditable.length());
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("@\u6240\u6709\u4eba ");
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan("@\u6240\u6709\u4eba ", 0, 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mChatBottomEdittext.append(builder);
                LinkedHashMap<String, String> contactMap;
                if (mChatBottomEdittext.getTag() == null) {
                    contactMap = new LinkedHashMap<>();
                } else {
                    contactMap = (LinkedHashMap<String, String>) mChatBottomEdittext.getTag();
                }
                // The marker value "atAll_999999" keeps this entry out of the uid list in
                // sendInputMessage while still setting the all-members flag.
                contactMap.put("@\u6240\u6709\u4eba ", "atAll_999999");
                mChatBottomEdittext.setTag(contactMap);
                atPeoplePopWindow.dismiss();
            }
        }, new AddressBookActions.AddressBookClickListener() {
            @Override
            public void onItemChecked(boolean isChecked, AddressBookEntity entity, int pos) {
                // Choosing a member removes the last character and appends "@" plus the remark or
                // user name and a space, mapped to the member's uid. An empty input adds nothing
                // and the picker stays open.
                Editable mEditable = mChatBottomEdittext.getText();
                if (null != mEditable) {
                    if (mEditable.length() > 0) {
                        mEditable.delete(mEditable.length() - 1, mEditable.length());
                        String remark = "@" + (!TextUtils.isEmpty(entity.getRemark()) ? entity.getRemark() : entity.getUsername()) + " ";
                        int length = remark.length();
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(remark);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(remark, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mChatBottomEdittext.append(builder);
                        LinkedHashMap<String, String> contactMap;
                        if (mChatBottomEdittext.getTag() == null) {
                            contactMap = new LinkedHashMap<>();
                        } else {
                            contactMap = (LinkedHashMap<String, String>) mChatBottomEdittext.getTag();
                        }
                        contactMap.put(remark, entity.getFriendsUid());
                        mChatBottomEdittext.setTag(contactMap);
                        atPeoplePopWindow.dismiss();
                    }
                }
            }
        });
        // The all-members entry is shown only to the owner or members with admin rights.
        atPeoplePopWindow.setAtAllVisible(isOwner || hasOwnerRight);
        AtPeoplePopWindow.clearSearch();
        atPeoplePopWindow.showAtLocation(viewAll, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 弹框提示，可跳转到应用设置页
     */
    protected void showPermissionDialog(String permission, String message) {
        // Dialog with a dismiss button and a button that opens this app's system settings page,
        // where the user can grant permissions by hand.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitleAndContent(permission, message);
        builder.setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The settings page is chosen with a "package:" URI built from this app's package
                // name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On a down event, the menu is dismissed when isInsideTouch returns false. The field
            // is then cleared so the dismiss runs only once.
            if ((chatCallback != null && !chatCallback.isInsideTouch(ev))) {
                chatCallback.dismiss();
                chatCallback = null;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 弹出弹框，显示期间窗口变暗
     */
    protected void showInputPopup(int input) {
        // Dims the window to 0.2 while the popup is open, and the dismiss listener restores full
        // opacity.
        setWindowAlpha(.2f);
        VoiceConversationPopWindow popWindow = new VoiceConversationPopWindow(this, input);
        popWindow.toggle(viewAll);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    protected MessageShowPopup messageShowPopup;
    /**
     * Group Alipay setting from bindGroupInfo. Any value other than 0 blocks the Alipay envelope
     * item with a group-ban notice.
     */
    protected int aliPayStatus = 0;
    /**
     * Refusal text for sending, written by canPerformAction(1, ...) and shown when a muted user
     * taps a menu item.
     */
    protected String alertMessage = "";

    public void initChatMenu() {
        // Rebuilds the more-panel items from the chat type, channel, wallet status and rights. It
        // runs again from each bind method, so the menu follows the latest settings.
        List<MenuItem> menuItems = new ArrayList<>();
        if (chatType == 1) {

            menuItems.add(new MenuItem("相册", R.mipmap.chat_menu_picture));
            menuItems.add(new MenuItem("拍摄", R.mipmap.chat_menu_camera));
            // In one-to-one chats, special uids get only album, camera and the common items. Chats
            // with yourself skip calls and money items.
            if (!AddressBookUtils.isSpecialUid(sessionId) && !AddressBookUtils.isSpecialUid(myUid)) {
                if (!sessionId.equals(myUid)) {
                    menuItems.add(new MenuItem("视频通话", R.mipmap.chat_menu_video));
                    // The channel name "us", or a wallet status of 1, unlocks the red envelope,
                    // transfer and guaranty items.
                    if (CommonUtils2.getChannelName(activity).equals("us")) {
                        menuItems.add(new MenuItem("U红包", R.mipmap.red_envelope_icon));
                        menuItems.add(new MenuItem("U转账", R.mipmap.transfer_msg_icon));
                        menuItems.add(new MenuItem("担保转账", R.mipmap.chat_guaranty_icon));
                    } else {
                        if (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1) {
                            menuItems.add(new MenuItem("U红包", R.mipmap.red_envelope_icon));
                            menuItems.add(new MenuItem("U转账", R.mipmap.transfer_msg_icon));
                            menuItems.add(new MenuItem("担保转账", R.mipmap.chat_guaranty_icon));
                        }
                    }


                }
                menuItems.add(new MenuItem("名片", R.mipmap.chat_menu_card));
                menuItems.add(new MenuItem("支付宝红包", R.mipmap.alipay_red_icon));
            }

        } else {

            // Groups get album, camera, money items without guaranty, card and Alipay.
            menuItems.add(new MenuItem("相册", R.mipmap.chat_menu_picture));
            menuItems.add(new MenuItem("拍摄", R.mipmap.chat_menu_camera));
            if (CommonUtils2.getChannelName(activity).equals("us")) {
                menuItems.add(new MenuItem("U红包", R.mipmap.red_envelope_icon));
                menuItems.add(new MenuItem("U转账", R.mipmap.transfer_msg_icon));

            } else {
                if (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1) {
                    menuItems.add(new MenuItem("U红包", R.mipmap.red_envelope_icon));
                    menuItems.add(new MenuItem("U转账", R.mipmap.transfer_msg_icon));
                }
            }
            menuItems.add(new MenuItem("名片", R.mipmap.chat_menu_card));
            menuItems.add(new MenuItem("支付宝红包", R.mipmap.alipay_red_icon));
            // One-key claim needs the "us" channel or wallet status 1, together with owner or
            // admin rights.
            if ((CommonUtils2.getChannelName(activity).equals("us") && isOwner) || (CommonUtils2.getChannelName(activity).equals("us") && hasOwnerRight)) {
                menuItems.add(new MenuItem("一键领取", R.mipmap.chat_key_to_get_icon));
            } else {
                if ((PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1 && isOwner) || (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1 && hasOwnerRight)) {
                    menuItems.add(new MenuItem("一键领取", R.mipmap.chat_key_to_get_icon));
                }
            }


        }
        // File, favourites and location are added for every chat.
        menuItems.add(new MenuItem("文件", R.mipmap.chat_menu_file));
        menuItems.add(new MenuItem("我的收藏", R.mipmap.chat_menu_collection));

        menuItems.add(new MenuItem("位置", R.mipmap.chat_menu_local));

        chatViewPager.setMenuItems(menuItems, new ChatViewPager.OnMenuItemClickListener() {
            @Override
            public void onMenuItemSelected(MenuItem item) {
                // Every item requires the send right. A muted user gets the alertMessage dialog
                // instead.
                if (canPerformAction(1, 0)) {
                    // Album and camera share one permission check, and chatMode2 records which one
                    // to open afterwards.
                    if (item.getTitle().equals("相册")) {
                        chatMode2 = 1;
                        checkPermissionsAndStart(1, null);
                    } else if (item.getTitle().equals("拍摄")) {
                        chatMode2 = 2;
                        checkPermissionsAndStart(1, null);
                    } else if (item.getTitle().equals("视频通话")) {
                        // Calls need chatMode 0 or 3 and a network connection.
                        if (chatMode == 0 || chatMode == 3) {

                            if (checkNetwork()) {
                                int callTime = PreferenceHelper.getInstance(BassApp.getAppContext())
                                        .getInt(BassApp.buildCallTimeKey(), 0);

                                boolean callLong = CommonUtils2.isCallLongEnough(BassApp.getAppContext(), callTime);

                                // When the day's call time is used up, members get a notice, and
                                // others get an offer whose confirm opens the wallet page, through
                                // showConfirmDialog type 1.
                                if (callLong) {
                                    if (PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0) > 0) {
                                        //会员，仅提示
                                        showConfirmDialog(
                                                "您今日拨打语音/视频通话时长已用尽，明日可正常语音/视频通话",
                                                "知道了",
                                                "",
                                                false,
                                                "",
                                                "",
                                                0
                                        );
                                    } else {
                                        //非会员，提示是否开通会员
                                        showConfirmDialog(
                                                "您今日拨打语音/视频通话时长已用尽，是否开通会员获取超长使用权",
                                                "暂不开通",
                                                "去开通",
                                                true,
                                                "",
                                                "",
                                                1
                                        );
                                    }
                                } else {
                                    // An active call session blocks a new call. Otherwise the
                                    // camera and audio permission check runs next.
                                    if (RongCallClient.getInstance().getCallSession() != null) {
                                        ToastUtils.showToast(activity, "您正在语音/视频通话中，不可拨打");
                                    }else{
                                        checkCameraAndAudioPermission();
                                    }
                                }
                            } else {
                                ToastUtils.showToast(activity, "网络异常，请先检查网络");
                            }

                        } else if (chatMode == 6) {
                            ToastUtils.showToast(activity, "你已被移除群聊，暂不支持此功能");
                        } else if (chatMode != 5 && chatMode != 1) {
                            // chatMode values other than 1 and 5 get the blocked notice; 1 and 5
                            // get the not-friends notice.
                            ToastUtils.showToast(activity, "你已被对方拉黑，暂不支持此操作");
                        } else {
                            ToastUtils.showToast(activity, "你与对方不是好友关系，暂不支持此操作");
                        }

                    } else if (item.getTitle().equals("支付宝红包")) {
                        // Alipay envelopes need the group setting at 0 and a bound account.
                        // Restriction type 3 is used for one-to-one chats and 4 for groups.
                        if (aliPayStatus == 0) {
                            if (PreferenceHelper.getInstance(activity).getBoolean(CacheKeys.alipayLoginBind, false)) {
                                int restrictionType;
                                if (chatType == 1) {
                                    restrictionType = 3;//单聊
                                } else {
                                    restrictionType = 4;//群聊
                                }

                                ActivityRouter.from(ChatBaseActivity.this)
                                        .to(SendAliPayRedEnvelopeActivity.class)
                                        .putInt("chat_type", chatType)
                                        .putString("chat_id", sessionId)
                                        .putString("chat_name", chatName)
                                        .putString("chat_photo", chatPhoto)
                                        .putInt("chat_level", chatLevel)
                                        .putString("restrictionType", String.valueOf(restrictionType))
                                        .launch();
                            } else {
                                showAlipayBindDialog();
                            }
                        } else {
                            showConfirmDialog(
                                    "本群已禁止使用支付宝红包",
                                    "知道了",
                                    "",
                                    false,
                                    "", "",
                                    0
                            );
                        }

                    } else if (item.getTitle().equals("U红包")) {
                        // Red envelopes need an active group and chatMode 0 or 3, and use cause
                        // "3" in one-to-one chats and "4" in groups.
                        if (groupDissolved == 0) {
                            if (chatMode == 0 || chatMode == 3) {

                                if (chatType == 1) {

                                    openPaymentPage("3");

                                } else {

                                    openPaymentPage("4");

                                }

                            } else if (chatMode == 6) {
                                ToastUtils.showToast(activity, "你已被移除群聊，暂不支持此功能");
                            } else if (chatMode != 5 && chatMode != 1) {
                                ToastUtils.showToast(activity, "你已被对方拉黑，暂不支持此操作");
                            }else {
                                ToastUtils.showToast(activity, "你与对方不是好友关系，暂不支持此操作");
                            }
                        } else {
                            ToastUtils.showToast(activity, "该群已被解散");
                        }


                    } else if (item.getTitle().equals("U转账") || item.getTitle().equals("担保转账")) {

                        // Transfers use cause "5" for guaranty and "1" for one-to-one chats, and
                        // "2" in groups.
                        if (groupDissolved == 0) {
                            if (chatMode == 0 || chatMode == 3) {

                                if (chatType == 1) {
                                    if (item.getTitle().equals("担保转账")) {
                                        openPaymentPage("5");
                                    } else {
                                        openPaymentPage("1");
                                    }


                                } else {

                                    openPaymentPage("2");

                                }

                            } else if (chatMode == 6) {
                                ToastUtils.showToast(activity, "你已被移除群聊，暂不支持此功能");
                            } else if (chatMode != 5 && chatMode != 1) {
                                ToastUtils.showToast(activity, "你已被对方拉黑，暂不支持此操作");
                            }else {
                                ToastUtils.showToast(activity, "你与对方不是好友关系，暂不支持此操作");
                            }
                        } else {
                            ToastUtils.showToast(activity, "该群已被解散");
                        }

                    } else if (item.getTitle().equals("名片")) {

                        if (groupDissolved == 0) {
                            // The card picker opens in type 3 mode from source 1 with this chat's
                            // details.
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("type", 3);
                            mBundle.putInt("from", 1);
                            mBundle.putString("sessionId", sessionId);
                            mBundle.putString("chatName", chatName);
                            mBundle.putString("chatHeader", chatPhoto);
                            mBundle.putInt("chatType", chatType);
                            mBundle.putInt("friendStatus", chatMode);
                            mBundle.putString("title", "选择朋友");

                            openActivity(SwitchFriendsActivity.class, mBundle);
                        } else {
                            ToastUtils.showToast(activity, "该群已被解散");
                        }


                    } else if (item.getTitle().equals("一键领取")) {
                        showClaimDialog();


                    } else if (item.getTitle().equals("文件")) {
                        // Files go through the storage check, which opens the file chooser.
                        chatMode2 = 1;
                        checkPermissionsAndStart(3, null);

                    } else if (item.getTitle().equals("位置")) {

                        openLocationPage();

                    } else if (item.getTitle().equals("我的收藏")) {

                        ActivityRouter.from(ChatBaseActivity.this).to(MyCollectionActivity.class).launch();


                    }
                } else {
                    showConfirmDialog(
                            alertMessage,
                            "知道了",
                            "",
                            false,
                            "",
                            "",
                            0
                    );

                }
            }
        });
    }

    public void saveExchangeRate(BaseUserRoteModel.UserRateModelBean userRateModelBean) {
        //存储最近一次获取到的汇率
        if (userRateModelBean != null && !userRateModelBean.rate.isEmpty()) {
            // Stores the latest exchange rate in preferences only when it is not empty.
            PreferenceHelper.getInstance(activity).putString("record_latest_exchange_rate", userRateModelBean.rate);
        }
    }

    protected void switchBottomPanel(int mode) {

        // Applies a bottom-panel mode and records it in panelState.
        panelState = mode;

        // Mode 0 hides the keyboard and both panels and jumps to the newest message.
        if (mode == 0) {

            hideKeyboard();

            mChatBottomMoreLinear.setVisibility(View.GONE);

            mElEmotion.setVisibility(View.GONE);

            updateUnreadBadge(true, false);
        } else if (mode == 1) {

            // Mode 1 hides the emoji board and keyboard, then shows the more panel 100 ms later
            // through messageHandler and jumps to the newest message.
            mElEmotion.setVisibility(View.GONE);
            hideKeyboard();

            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatBottomMoreLinear.setVisibility(View.VISIBLE);
                    updateUnreadBadge(true, false);
                }
            }, 100);


        } else if (mode == 4) {
            // Mode 4 hides the more panel and keyboard, then shows the emoji board 100 ms later
            // and jumps to the newest message.
            mElEmotion.setVisibility(View.GONE);
            mChatBottomMoreLinear.setVisibility(View.GONE);
            hideKeyboard();
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mElEmotion.setVisibility(View.VISIBLE);
                    updateUnreadBadge(true, false);
                }
            }, 100);


        } else if (mode == 5) {
            // Mode 5 closes everything but keeps the scroll position. The unread badge is left
            // unchanged.
            hideKeyboard();
            mChatBottomMoreLinear.setVisibility(View.GONE);
            mElEmotion.setVisibility(View.GONE);
            updateUnreadBadge(false, false);
        } else {

            // Any other mode hides both panels and jumps to the newest message, but leaves the
            // keyboard as it is.
            mChatBottomMoreLinear.setVisibility(View.GONE);
            mElEmotion.setVisibility(View.GONE);
            updateUnreadBadge(true, false);
        }

    }
    /**
     * Holds the string given to handleRedPacketClick, or "" when empty. That method tests it for
     * myUid.
     */
    protected String avatarUrl = "";


    /**
     * 重发
     */
    public void showResendDialog(final ImageView sendingView, final ImageView failedView, ChatRecordEntity entity, int position) {
        // Confirming a resend swaps the failed icon for the animated sending icon, then resends by
        // type, reusing the original message id where a path takes one.
        final ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                failedView.setVisibility(View.GONE);
                sendingView.setVisibility(View.VISIBLE);
                RequestOptions options =
                        new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide
                        .with(activity)
                        .load(R.drawable.chat_message_sendding)
                        .apply(options)
                        .into(sendingView);
                // Text is resent through sendInputMessage with atType 2, the stored JSON and the
                // original id, but only in chatMode 0 or 3.
                if (entity.getMsgType() == 1) {
                    PreSendMsgBean bean = new PreSendMsgBean();
                    bean.setSendType(1);
                    bean.setFunctionType(2);
                    bean.setMessageId(entity.getMsgId());
                    bean.setJsonStr(entity.getMsgJsonDody());
                    preSendMessages.add(bean);
                    contentType = 1;
                    currentText = entity.getMsgJsonDody();

                    if (chatMode == 0 || chatMode == 3)
                        sendInputMessage(1, 2, entity.getMsgDody().toString(), !TextUtils.isEmpty(entity.getMsgJsonDody()) ? entity.getMsgJsonDody() : "", entity.getMsgId());
                } else if (entity.getMsgType() == 17) {
                    // Files, images and videos rebuild a one-bean queue with function type 2 and
                    // send index 0 with flag 2 under the original id.
                    preSendMessages.clear();
                    imagePaths.clear();
                    imagePaths.add(entity.getMsgDodyForImg().toString());
                    for (int i = 0; i < imagePaths.size(); i++) {
                        PreSendMsgBean bean = new PreSendMsgBean();
                        bean.setSendType(0);
                        bean.setFunctionType(2);
                        bean.setImgPath("");
                        bean.setVideoPath("");
                        bean.setFilePath(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey));
                        bean.setJsonStr(entity.getMsgJsonDody());
                        preSendMessages.add(bean);
                    }
                    if (chatMode == 0 || chatMode == 3)
                        sendPreparedMessage(0, entity.getMsgId(), 2);
                } else if (entity.getMsgType() == 2) {
                    preSendMessages.clear();
                    imagePaths.clear();
                    imagePaths.add(entity.getMsgDodyForImg().toString());
                    for (int i = 0; i < imagePaths.size(); i++) {
                        PreSendMsgBean bean = new PreSendMsgBean();
                        bean.setSendType(2);
                        bean.setFunctionType(2);
                        bean.setImgPath(entity.getMsgDodyForImg().toString());
                        bean.setVideoPath(entity.getMsgDodyForImg().toString());
                        bean.setJsonStr(entity.getMsgJsonDody());
                        preSendMessages.add(bean);
                    }
                    if (chatMode == 0 || chatMode == 3)
                        sendPreparedMessage(0, entity.getMsgId(), 2);
                } else if (entity.getMsgType() == 3) {
                    preSendMessages.clear();
                    imagePaths.clear();
                    imagePaths.add(entity.getMsgDodyForImg().toString());
                    for (int i = 0; i < imagePaths.size(); i++) {
                        PreSendMsgBean bean = new PreSendMsgBean();
                        bean.setSendType(3);
                        bean.setFunctionType(2);
                        bean.setImgPath(entity.getMsgDodyForImg().toString());
                        bean.setVideoPath(entity.getMsgDodyForVoice().toString());
                        bean.setJsonStr(entity.getMsgJsonDody());
                        preSendMessages.add(bean);
                    }
                    if (chatMode == 0 || chatMode == 3)
                        sendPreparedMessage(0, entity.getMsgId(), 2);
                } else if (entity.getMsgType() == 4) {
                    // Voice is resent from the stored body and local path with flag 2.
                    if (chatMode == 0 || chatMode == 3)
                        sendMessageRecord(sessionId, chatType, entity.getMsgJsonDody(), entity.getMsgId(), MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey), 2);
                } else if (entity.getMsgType() == 5) {
                    // Cards are resent from the friend fields in the stored body with the current
                    // clear setting. This happens whatever the chatMode.
                    contentType = 5;
                    jsonStr = entity.getMsgJsonDody();
                    currentText = "";

                    MessageSender.sendCardMessage(
                            sessionId,
                            chatType,
                            MsgJsonUtils.optJsonString(jsonStr, MsgJsonUtils.friendUserIdKey),
                            MsgJsonUtils.optJsonString(jsonStr, MsgJsonUtils.friendUserNameKey),
                            MsgJsonUtils.optJsonString(jsonStr, MsgJsonUtils.friendUserHeaderKey),
                            MsgJsonUtils.optJsonString(jsonStr, MsgJsonUtils.friendUserCodeKey),
                            "",
                            5,
                            entity.getMsgId(),
                            chatMode,
                            canPerformAction(1, 0) ? 0 : defaultSendStatus,
                            2,
                            msgClear
                    );
                } else if (entity.getMsgType() == 16) {
                    // Locations are resent from the stored body with flag 2.
                    contentType = 16;

                    MessageSender.sendMapMessage(
                            sessionId,
                            "",
                            entity.getMsgJsonDody(),
                            "",
                            "",
                            "",
                            entity.getMsgId(),
                            chatType,
                            chatMode,
                            canPerformAction(1, 0) ? 0 : defaultSendStatus,
                            2
                    );
                } else if (entity.getMsgType() == 18) {
                    // Merged forwards are resent with the stored list under a new timestamp id.
                    contentType = 18;
                    MessageSender.sendMultiForward(
                            sessionId,
                            chatName,
                            MsgJsonUtils.getJsonString(entity.getMsgJsonDody(), MsgJsonUtils.listMsgKey),
                            chatType,
                            msgClear,
                            "" + TimeUtil.getCurrentMillis(),
                            entity.getMsgJsonDody(),
                            2,
                            0,
                            canPerformAction(1, 0) ? 0 : defaultSendStatus
                    );
                }

                // Outside chatMode 0 and 3, the failed icon returns after 1000 ms.
                if (chatMode != 0 && chatMode != 3)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            failedView.setVisibility(View.VISIBLE);
                            sendingView.setVisibility(View.GONE);
                        }
                    }, 1000);

            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        confirmBaseDialog.setContent("重发此消息", getResources().getColor(R.color.black));
        confirmBaseDialog.setCancelButton("取消", getResources().getColor(R.color.theme_blue));
        confirmBaseDialog.setSureButton("确定", getResources().getColor(R.color.theme_blue));
        confirmBaseDialog.show();
    }


    /**
     * 显示推送确认提示框
     */
    protected void showSubscribePopup(String uid, String name, String photoUrl, boolean isGroup) {
        //先关闭小窗口
        SubscribeLeaderDialog.Builder previous = menuListener;
        // Only one subscribe dialog is kept: the previous one is dismissed first.
        if (previous != null) {
            previous.dismiss();
        }

        //显示推送设置确认窗
        menuListener = new SubscribeLeaderDialog.Builder()
                .setTranslucent(true)
                .setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_280))
                .setListener(new SubscribeLeaderDialog.Builder.OnSubscribeActionListener() {
                    @Override
                    public void onSend() {
                        //设置生效
                        getPresenter().setSubscribeStatus(uid, 1);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create(
                        this,
                        photoUrl,
                        name,
                        isGroup ? "群主已变更，订阅新群主，及时获取群主发布的动态!" : "订阅群主，及时获取群主发布的动态!")
                .show();


    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //语音消息
            case 1:
                // Each tick adds one second to recordingSeconds, refreshes that member's voice timer and
                // re-posts itself 1000 ms later. The loop continues until message 1 is removed
                // from mainHandler.
                long memberId = (long) msg.obj;
                // msg.obj is the start time set in checkPermissionsAndStart and copied into each
                // re-posted tick, so elapsed time is measured from the start, not by counting
                // ticks.
                recordingSeconds++;//秒数
                Message message1 = mainHandler.obtainMessage();
                message1.what = 1;
                message1.obj = memberId;
                mainHandler.sendMessageDelayed(message1, 1000);
                updateVoiceTimer(memberId, recordingSeconds);
                break;
            case 2:
                // obj is the oldest loaded time and arg1 the count of records at that time, both
                // set by loadMoreMessages.
                long msgTime = (long) msg.obj;
                int isSingle3 = msg.arg1;

                // Loads one page of pageSize records for sessionId starting from msgTime. arg1 is
                // passed through unchanged as the fourth query flag.
                getPresenter().findChatRecordList(
                        sessionId,
                        msgTime,
                        pageSize.get(),
                        false,
                        isSingle3,
                        4
                );
                break;
        }
        // Returning false lets Handler.handleMessage also run, which does nothing for a handler
        // built with a callback and no override.
        return false;
    }

    protected void showConfirmDialog(String content, String left, String right, boolean status, String feature, String uidFriend, int type) {
        // The confirm action depends on the arguments. The no-right envelope prompt opens details
        // with feature as the envelope id and uidFriend as the second argument.
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                if (content.equals("该红包你无权领取！是否继续查看红包详情？")) {
                    openEnvelopeDetails(feature, uidFriend);
                } else if (feature.equals("多选转发删除功能")) {
                    // The multi-select delete marks each selected record state 7, removes it from
                    // the list, broadcasts the ids, and leaves select mode.
                    Map<String, ChatRecordEntity> selectMsgIds = chatAdapter.getRecordByKey();
                    if (selectMsgIds != null && selectMsgIds.size() > 0) {
                        ArrayList<String> deleteIds = new ArrayList<>();
                        for (String key : selectMsgIds.keySet()) {
                            selectMsgIds.get(key).setMsgState(7);
                            updateOrAddMessage(selectMsgIds.get(key), null, true);
                            deleteIds.add(selectMsgIds.get(key).getMsgId());
                        }
                        if (deleteIds.size() > 0) {
                            deleteChatRecords(deleteIds);
                        }
                        chatAdapter.setSelectMode(false);
                        chatAdapter.notifyDataSetChanged();
                        chatMoreSelectBottomBar.setVisibility(View.GONE);
                        chatEdittextLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Type 1 opens the wallet page with load type 1 on confirm.
                    if (type == 1) {
                        ActivityRouter.newIntent(activity).to(UserWalletActivity.class)
                                .putInt("web_load_type", 1)
                                .launch();
                    }
                }
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        confirmBaseDialog.setContent(content, getResources().getColor(R.color.black));
        // status true gives a black cancel button and a visible confirm button. Type 1 colours the
        // confirm button blue.
        if (status) {
            confirmBaseDialog.setCancelButton(left, getResources().getColor(R.color.black));
        } else {
            confirmBaseDialog.setCancelButton(left, getResources().getColor(R.color.theme_blue));
        }
        if (type == 1) {
            confirmBaseDialog.setSureButtonWithVisibility(right, getResources().getColor(R.color.theme_blue), status);
        } else {
            confirmBaseDialog.setSureButtonWithVisibility(right, getResources().getColor(R.color.black), status);
        }


        confirmBaseDialog.show();
    }


    public void fillEditTextFromJson(JSONObject messageData) {
        // 遍历 value 数组，拼接文本和表情
         JSONArray valueArray = messageData.optJSONArray("value");
        // Rebuilds a draft in the input from its segments. A missing "value" array adds no text.
        if (valueArray != null) {

            for (int j = 0; j < valueArray.length(); j++) {
                SpannableStringBuilder messageSpannable = new SpannableStringBuilder();
                JSONObject item = valueArray.optJSONObject(j);
                // Key "1" is plain text in black.
                if (item.has("1")) {
                    String text = item.optString("1");
                    messageSpannable.append(text);
                    messageSpannable.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#000000")),
                            0,
                            text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                } else if (item.has("2")) {
                    // Key "2" is a mention: black text with the text itself attached as a span
                    // object.
                    String text = item.optString("2");
                    messageSpannable.append(text);
                    messageSpannable.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#000000")),
                            0,
                            text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    messageSpannable.setSpan(text, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Other segments are emoji names under key "3", shown as image spans from the
                    // emoji table.
                    String text = item.optString("3");
                    messageSpannable.append(text);
                    Drawable drawable = activity.getResources().getDrawable(CommonUtils.emojiDrawables.get(text));
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    messageSpannable.setSpan(new ImageSpan(drawable), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                    // A segment ending with "@" sets hasAtMention.
                    if (messageSpannable.toString().lastIndexOf("@") == messageSpannable.toString().length() - 1) {
                        hasAtMention = true;
                    }
                    mChatBottomEdittext.append(messageSpannable);

            }

        }
        // 从messageData中取出tag，没有时使用空Map
        LinkedHashMap<String, Map<String, String>> tagToSet;
        // The draft's tag becomes the input's tag. Without one, an empty map is set.
        if (messageData.has("tag")) {
            tagToSet = (LinkedHashMap<String, Map<String, String>>) messageData.opt("tag");
        } else {
            tagToSet = new LinkedHashMap<>();
        }

        mChatBottomEdittext.setTag(tagToSet);
        // 提取 includeData
        includeData = messageData.optString("includeData");
        // A non-empty includeData restores the quoted id into chatId and sets hasIncludeData, so
        // processRecords reopens the quote bar.
        if (!TextUtils.isEmpty(includeData)) {
            chatId = MsgJsonUtils.optJsonString(includeData, MsgJsonUtils.chatIdKey);
            hasIncludeData = true;
        }
    }
    /**
     * 重录
     */
    protected void resetRecorder() {
        // Initialises and starts the recorder. An IllegalStateException is shown as a short toast.
        try {
            audioRecorder.init();
            audioRecorder.startRecord();
        } catch (IllegalStateException ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public void showSubscribeForFriend(AddressBookEntity friend, boolean isGroup) {
        // Offers a subscription only when the friend is not yet subscribed (0). The name comes
        // from the cache, or from the friend's user name when the friend is not cached.
        if (friend.getSubscribe() == 0) {
            ChatIUserInfo userInfo = userInfoCache.get(friend.getFriendsUid());
            if (userInfo != null) {
                String displayName;
                if (!TextUtils.isEmpty(userInfo.getUserGroupNickName())) {
                    displayName = userInfo.getUserGroupNickName();
                } else if (!TextUtils.isEmpty(userInfo.getUserRemark())) {
                    displayName = userInfo.getUserRemark();
                } else {
                    displayName = userInfo.getUserName();
                }
                showSubscribePopup(friend.getFriendsUid(), displayName, friend.getProfilePhoto(), isGroup);
            } else {
                showSubscribePopup(friend.getFriendsUid(), friend.getUsername(), friend.getProfilePhoto(), isGroup);
            }
        }
    }


    /**
     * 结束录音，按需发送语音消息
     */
    protected void startAudioRecording(boolean sendFlag) {
        // Stops the recorder and receives the finished file through the listener. Only sendFlag
        // true sends it; false just ends the recording.
        audioRecorder
                .stopRecord(new FileReadyListener() {
                    @Override
                    public void onFileReady(String audioPath) {
                        if (sendFlag) {
                            try {
                                contentType = 4;
                                //本地数据处理
                                List<CreateJsonBean> createJsonBeans = new ArrayList<>();
                                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.localPathKey, audioPath));
                                // The length is the tick count minus one, because the first tick
                                // fires at the start. After 5 ticks the length is 4.
                                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.lengthKey, recordingSeconds - 1));
                                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgTypeKey, 1001));
                                createJsonBeans.add(new CreateJsonBean(MsgJsonUtils.msgClearFrequencyKey, msgClear));
                                String json = MsgJsonUtils.buildFilteredJson(createJsonBeans);
                                jsonStr = json;
                                // Sends with a new timestamp id and flag 1, marking a first send.
                                sendMessageRecord(sessionId, chatType, json, "" + TimeUtil.getCurrentMillis(), audioPath, 1);
                            } catch (IllegalStateException ex) {
                                Toast.makeText(ChatBaseActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    /**
     * 点击红包
     */
    public void handleRedPacketClick(String envelopeStatusForApi, boolean clickAbleStatus, ChatRecordEntity payBean, int feature, boolean right) {
        //判断红包的状态
        if (!TextUtils.isEmpty(envelopeStatusForApi)) {
            // Keeps the given string, or "" when it is empty, in avatarUrl.
            avatarUrl = envelopeStatusForApi;
        } else {
            avatarUrl = "";
        }
        // Does nothing unless clickable. If the string contains myUid, a dialog offers the details
        // page; otherwise the envelope dialog opens with feature as the position and right as
        // openFlag.
        if (clickAbleStatus) {
            //自己不能领
            if (avatarUrl.contains(myUid)) {
                showConfirmDialog( "该红包你无权领取！是否继续查看红包详情？", "取消", "确定", true,MsgJsonUtils.optJsonString(payBean.getMsgJsonDody(), MsgJsonUtils.redEnvelIdKey),MsgJsonUtils.optJsonString(payBean.getMsgJsonDody(), MsgJsonUtils.sendUidKey), 0);
            } else {
                showRedEnvelopeDialog(payBean, feature, right);
            }
        }
    }

    protected void updateUnreadBadge(boolean longClick, boolean refresh) {
        // true jumps to the newest message and clears the badge. Otherwise refresh true adds one
        // to the count kept in the tag, so 3 becomes 4. Both false do nothing.
        if (longClick) {
            setUnreadCount(0);
            mChatRecycleView.scrollToPosition(0);
        } else if (refresh) {
            int count = 0;
            if (unredMessageSum.getTag() != null) {
                count = (Integer) unredMessageSum.getTag();
            }
            count++;
            setUnreadCount(count);
        }
    }

    /**
     * Every row whose transId matches is updated, and the presenter is called once per matching
     * row with sessionId, not chatId.
     */
    protected void updateEnvelopStatus(String envelopeId, int statusCode, String packetId) {
        if (chatAdapter != null) {
            for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
                if (!TextUtils.isEmpty(chatAdapter.getDataSource().get(i).getTransId()) && chatAdapter.getDataSource().get(i).getTransId().equals(envelopeId)) {
                    ChatRecordEntity chatRecordEntity = chatAdapter.getDataSource().get(i);
                    chatRecordEntity.setRedEnvelStatus(statusCode);
                    chatAdapter.updateElement(chatRecordEntity, i);
                    getPresenter().updateEnvelopState(statusCode, packetId, chatRecordEntity.getMsgId(), sessionId);
                }
            }
        }
    }

    protected void updateEnvelopStatusLocal(String envelopeId, int statusCode) {
        // Updates matching rows on screen only, with no presenter call. Rows with a null transfer
        // id are skipped.
        if (chatAdapter != null) {
            for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
                if (chatAdapter.getDataSource().get(i).getTransId() != null && chatAdapter.getDataSource().get(i).getTransId().equals(envelopeId)) {
                    ChatRecordEntity chatRecordEntity = chatAdapter.getDataSource().get(i);
                    chatRecordEntity.setRedEnvelStatus(statusCode);
                    chatAdapter.updateElement(chatRecordEntity, i);
                }
            }
        }
    }

    public void checkScrollPosition() {
        // The list is at the newest end when row 0 is fully visible, and that clears the badge.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            autoScroll = true;
            setUnreadCount(0);
        } else {
            autoScroll = false;
        }
        Logger.debug("ChatBaseActivity", "isScroll = " + autoScroll);
    }

    /**
     * 更新所有得红包的状态
     */
    protected void updateAllEnvelopStatus(String envelopeId, int statusCode, String packetId) {
        // Unlike updateEnvelopStatus, the presenter is called once with the envelope id before the
        // matching rows are updated.
        getPresenter().updateAllEnvelStates(statusCode, packetId, envelopeId, sessionId);

        if (chatAdapter != null) {
            for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
                if (!TextUtils.isEmpty(chatAdapter.getDataSource().get(i).getTransId()) && chatAdapter.getDataSource().get(i).getTransId().equals(envelopeId)) {
                    ChatRecordEntity chatRecordEntity = chatAdapter.getDataSource().get(i);
                    chatRecordEntity.setRedEnvelStatus(statusCode);
                    chatAdapter.updateElement(chatRecordEntity, i);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the file chooser. Its "data" extra is a list of chosen file beans; an
        // empty list returns without sending.
        if (requestCode == 1) {
            if (data != null) {
                Serializable ser = data.getSerializableExtra("data");
                final List<BaseFileBean> list = (ArrayList) ser;
                if (ser != null) {
                    // The queue and paths are reset so that indexes match this batch.
                    preSendMessages.clear();
                    if (imagePaths == null) {
                        imagePaths = new ArrayList<>();
                    } else {
                        imagePaths.clear();
                    }
                    Logger.info("ChatBaseActivity", "onActivityResult 0x01 list = " + list.toString());
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Each path is the local path, or the network path when there is no
                            // local one, and a bean is queued for every file.
                            if (list.get(i).getFileLocalPath() != null) {
                                imagePaths.add(list.get(i).getFileLocalPath());
                            } else {
                                imagePaths.add(list.get(i).getFileNetPath());
                            }
                            sendFileMessage(list.get(i));
                        }
                    } else {
                        return;
                    }
                    // 超过5个时，其余的延迟1秒再发送
                    if (list.size() > 5) {
                        // With 7 files, indexes 0 to 4 are sent now and 5 and 6 after 1000 ms.
                        for (int i = 0; i < 5; i++) {
                            sendPreparedMessage(i, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = 5; j < list.size(); j++) {
                                    sendPreparedMessage(j, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                                }
                            }
                        }, 1000);
                    } else {
                        for (int j = 0; j < list.size(); j++) {
                            sendPreparedMessage(j, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder, disconnects the scanner, and clears three handlers so that
        // pending ticks, page loads and download posts do not run after the screen is gone.
        audioRecorder.release(null);
        super.onDestroy();
        if (mediaScanner != null)
            mediaScanner.disconnect();
        if (delayHandler != null)
            delayHandler.removeCallbacksAndMessages(null);
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        if (mainHandler2 != null)
            mainHandler2.removeCallbacksAndMessages(null);
        // Releases the shared voice-play manager.
        VoicePlayManager.instance.release();
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onDestroy-------");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: it closes the menu, the popup, the panels and the keyboard,
        // and returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatCallback != null) {
                chatCallback.dismiss();
                chatCallback = null;
            }
            if (messagePopup != null && messagePopup.isShowing()) {
                messagePopup.dismiss();
            }
            mChatBottomMoreLinear.setVisibility(View.GONE);
            mElEmotion.setVisibility(View.GONE);
            hideKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Logger.debug("talk", "onPause");
        super.onPause();
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onPause-------");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission shows the settings dialog; otherwise the pending action resumes.
        // 11003 reopens media selection.
        if (11003 == requestCode) {
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
            }
            if (hasNoPermission) {
                showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                        "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\u6216\u5f55\u97f3\u3001\u76f8\u518c\u6743\u9650");
            } else {
                openImagePicker();
            }

        } else if (11004 == requestCode) {
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
            }
            if (hasNoPermission) {
                showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                        "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\u6216\u5f55\u97f3\u3001\u76f8\u518c\u6743\u9650");
            } else {
                // 11004 saves the record stored by checkPermissionsAndStart.
                saveMsgMedia(currentRecord);
            }

        } else if (11006 == requestCode) {
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
            }
            // 11006 handles only denial; a grant starts nothing here.
            if (hasNoPermission) {
                showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                        "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u5f55\u97f3\u6743\u9650");
            }
        } else if (10011 == requestCode) {
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
            }
            if (hasNoPermission) {
                showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                        "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u5f55\u97f3\u6743\u9650");
            } else {
                // 10011 opens the file chooser with request code 1, the same as a direct grant.
                ActivityRouter.with(this)
                        .requestCode(1)
                        .to(FileChoiceActivity.class)
                        .launch();
            }
        } else if (11007 == requestCode) {
            // In this branch, the call menu is shown only when every entry was granted. A refused
            // permission that can still show a rationale returns at once, with no dialog. The
            // dialog appears once, for the first refused entry with no rationale.
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        return;
                    } else {
                        showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                                "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\u6216\u901a\u8bdd\u5f55\u97f3\u6743\u9650");
                        break;
                    }
                }
            }
            if (!hasNoPermission) {
                showCallMenu();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onRestart-------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the server time on every resume.
        TimeUtil.syncServerDate();
        Logger.debug("talk", "onResume");
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onResume-------");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("talk", "onStart");
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onStart-------");
    }

    @Override
    protected void onStop() {
        Logger.debug("talk", "onStop");
        // Saves or deletes the draft when the screen stops.
        sendTextMessage();
        // Stops voice playback when its animation is running and the screen is only stopping, not
        // finishing.
        if (playingAnim != null && playingAnim.isRunning() && !isFinishing()) {
            if (mediaPlayer != null)
                mediaPlayer.stop();
        }
        super.onStop();
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onStop-------");
    }

    /**
     * 返回值true表示可以操作，否则设置对应的提示文案
     *
     * @param type 1 普通禁言，判断角色是否有权限
     *             2 抢红包，判断是否有满足条件
     *             3 加好友，判断角色是否有权限
     * @param role 为0时普通成员在模式2下不可加好友
     * @return
     */
    protected boolean canPerformAction(int type, int role) {
        // Type 1 checks the mute mode; type 2 the grab mode; type 3 the add-friend mode. Mode 2
        // with an admin passes, while a plain member fails and the refusal text is set. Unknown
        // types return true.
        boolean result;
        if (type == 1) {
            if (defaultSendStatus == 0) {
                result = true;
            } else if (defaultSendStatus == 1 && isOwner) {
                result = true;
            } else if (defaultSendStatus == 2 && (hasOwnerRight || isOwner)) {
                result = true;
            } else {
                if (defaultSendStatus == 1) {
                    alertMessage = "本群已设置全员禁言！";
                } else if (defaultSendStatus == 2) {
                    alertMessage = "本群已设置普通群成员禁言！";
                }
                result = false;
            }
        } else if (type == 2) {
            // Grab mode 1 needs the owner; mode 2 needs the owner or an admin.
            if (progress == 0) {
                result = true;
            } else if (progress == 1 && isOwner) {
                result = true;
            } else if (progress == 2 && (hasOwnerRight || isOwner)) {
                result = true;
            } else {
                if (progress == 1) {
                    alertText = "本群已设置仅群主可抢红包！";
                } else if (progress == 2) {
                    alertText = "本群已设置仅群主和管理员可抢红包！";
                }
                result = false;
            }
        } else if (type == 3) {
            // Add-friend mode 2 also passes any role other than 0.
            if (addFriendMode == 0) {
                result = true;
            } else if (addFriendMode == 1 && isOwner) {
                result = true;
            } else if (addFriendMode == 2 && (hasOwnerRight || isOwner || role != 0)) {
                result = true;
            } else {
                if (addFriendMode == 1) {
                    addFriendDeniedTip = "本群已设置所有人不可互加好友";
                } else if (addFriendMode == 2) {
                    addFriendDeniedTip = "本群已设置普通群成员不可互加好友";
                }
                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }
    protected FriendSelectAdapter friendSelectAdapter;
    protected String draftContent = "";
    protected List<PreSendMsgBean> preSendMsgs = new ArrayList<>();
    /**
     * Last network result recorded by checkNetwork.
     */
    protected boolean networkAvailable = true;
    protected String extraContent = "";
    protected AtomicBoolean firstLoad2 = new AtomicBoolean(true);
    /**
     * Group red-packet setting copied in bindGroupInfo.
     */
    protected int receiveRedPacket = 0;
    /**
     * Passed to subscribeLeaderClub for the first owner found, then reset to false.
     */
    protected boolean subscribePending = false;
    protected int msgClearType = 0;
    /**
     * Name and avatar used for the current user's cache entry in bindFriendInfo.
     */
    protected String myName = "";
    protected String myPhoto = "";

    public void updateOrAddMessage(ChatRecordEntity entity, ChatRecordEntity timeline, boolean dismissPopup) {
        // Updates the row for a message already on screen or inserts a new one. Without an
        // adapter, nothing happens.
        if (chatAdapter == null) {
            return;
        }
        List list = new ArrayList<>();
        RecyclerAdapter adapter = chatAdapter;
        if (adapter != null) {
            list = adapter.getDataSource();
        }
        // dismissPopup closes the full-text popup first, so it does not show stale content.
        if (dismissPopup) {
            MessageShowPopup popup = this.messagePopup;
            if (popup != null) {
                popup.dismiss();
                this.messagePopup = null;
            }
        }
        // Look for the shown message with the same id, or with the same non-empty cluster id
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            ChatRecordEntity item = (ChatRecordEntity) list.get(i);
            if (TextUtils.equals(item.getMsgId(), entity.getMsgId())
                    || !TextUtils.isEmpty(item.getMsgIdClup())
                    && !TextUtils.isEmpty(entity.getMsgIdClup())
                    && TextUtils.equals(item.getMsgIdClup(), entity.getMsgIdClup())) {
                index = i;
                break;
            }
        }
        // A new message older than the last shown one is not on screen
        if (index == -1 && list.size() > 0
                && entity.getMsgTime() < ((ChatRecordEntity) list.get(list.size() - 1)).getMsgTime()) {
            Logger.log("ChatBaseActivity",
                    "\u6d88\u606f\u4e0d\u5728\u5c4f\u5e55\u5185\uff0centity = " + entity.toString());
            return;
        }
        // Fills the display image and voice fields the same way as processRecords, using the URL
        // when there is no local path.
        int msgType = entity.getMsgType();
        String imgBody = "";
        String voiceBody;
        if (msgType == 2) {
            imgBody = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey))
                    ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)
                    : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
            voiceBody = "";
        } else if (entity.getMsgType() == 3) {
            imgBody = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey))
                    ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)
                    : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
            voiceBody = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey))
                    ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.videoPathKey)
                    : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
        } else if (entity.getMsgType() == 4) {
            imgBody = !TextUtils.isEmpty(MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey))
                    ? MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey)
                    : MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.urlPathKey);
            voiceBody = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.localPathKey);
        } else {
            voiceBody = "";
        }
        entity.setMsgDodyForImg(imgBody);
        entity.setMsgDodyForVoice(voiceBody);
        // A matching row caches the record and its timeline first. States 6 and 106 replace the
        // row and refresh the list; 7 and 107 remove the row; others update the row in place.
        if (index != -1) {
            chatAdapter.cachePreMessage(entity);
            chatAdapter.cachePreMessage(timeline);
            if (entity.getMsgState() != 106 && entity.getMsgState() != 6) {
                if (entity.getMsgState() != 107 && entity.getMsgState() != 7) {
                    refreshMessageAt(entity, index);
                } else {
                    removeAdapterItem(index);
                }
            } else {
                updateAdapterEntity(entity, index);
            }
            Logger.log("\u6570\u636e\u663e\u793a-\u66f4\u65b0",
                    entity.getMsgId() + " \u6d88\u606f " + entity.getMsgIdPre() + "\u6d88\u606f\u5185\u5bb9\uff1a"
                    + entity.getMsgDody() + "\u6d88\u606f\u6269\u5c55\u5b57\u6bb5\uff1a" + entity.getMsgJsonDody());
            return;
        }
        // An unmatched message that is not older than the oldest row is added at the newest end
        // after its timeline is cached.
        chatAdapter.cachePreMessage(timeline);
        addMessage(entity);
        Logger.log("\u6570\u636e\u663e\u793a-\u65b0\u589e",
                entity.getMsgId() + " \u6d88\u606f " + entity.getMsgIdPre() + "\u6d88\u606f\u5185\u5bb9\uff1a"
                + entity.getMsgDody() + "\u6d88\u606f\u6269\u5c55\u5b57\u6bb5\uff1a" + entity.getMsgJsonDody());
    }

    protected boolean checkNetwork() {
        // Records the result in networkAvailable and returns it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            networkAvailable = true;
            return true;
        }
        networkAvailable = false;
        return false;
    }

    public void refreshMessageAt(ChatRecordEntity entity2, int index) {
        if (chatAdapter != null) {
            // Replaces the record at index in the adapter.
            chatAdapter.updateElement(entity2, index);
        }
    }

    protected void updateReadState(String msgId, int readState, long readTime) {
        // Updates the first row with this id. A change also stores the clear time and restarts the
        // session's read-state timer.
        if (chatAdapter == null) {
            return;
        }
        int index = -1;
        ChatRecordEntity entity = null;
        for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
            if (chatAdapter.getDataSource().get(i).getMsgId() != null && chatAdapter.getDataSource().get(i).getMsgId().equals(msgId)) {
                chatAdapter.getDataSource().get(i).setMsgRealReadState(readState);
                chatAdapter.getDataSource().get(i).setMsgRealReadTime(readTime);
                entity = chatAdapter.getDataSource().get(i);
                index = i;
                break;
            }
        }
        if (entity != null && index != -1) {
            chatAdapter.updateElement(entity, index);
            getPresenter().putMsgClear(entity, System.currentTimeMillis());
            getPresenter().startMsgReadStateTimer(sessionId);
        }

    }

    protected int getUserVipLevel() {
        // User level from preferences, 0 when unset.
        return PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0);
    }

    protected void updateRedEnvelopeStatus(String msgId, int status) {
        // Updates the first row with this message id, unlike the transfer-id updates that change
        // every match.
        if (chatAdapter == null) {
            return;
        }
        int index = -1;
        ChatRecordEntity entity = null;
        for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
            if (chatAdapter.getDataSource().get(i).getMsgId() != null && chatAdapter.getDataSource().get(i).getMsgId().equals(msgId)) {
                chatAdapter.getDataSource().get(i).setRedEnvelStatus(status);
                entity = chatAdapter.getDataSource().get(i);
                index = i;
                break;
            }
        }
        if (entity != null && index != -1) {
            chatAdapter.updateElement(entity, index);
        }
    }

    public void refreshMessagesView() {
        // Jumps to the newest message and clears the badge.
        updateUnreadBadge(true, false);
    }

    public void openPaymentPage(String cause) {
        // "3" and "4" open the red envelope page, "2" the transfer target picker, "5" the guaranty
        // page, and anything else, such as "1", the transfer page.
        if (cause.equals("3") || cause.equals("4")) {
            ActivityRouter.from(this).to(SendRedEnvelopeActivity.class)
                    .putInt("chat_type", chatType)
                    .putString("chat_id", sessionId)
                    .putString("chat_name", chatName)
                    .putString("chat_photo", chatPhoto)
                    .putInt("chat_level", chatLevel)
                    .putString("restrictionType", cause)
                    .launch();
        } else if (cause.equals("2")) {
            // The picker opens in type 4 mode with this chat's id and level.
            ActivityRouter.from(this).to(SwitchFriendsActivity.class)
                    .putInt("chat_type", chatType)
                    .putString("chat_id", sessionId)
                    .putString("title", "\u9009\u62e9\u8f6c\u8d26\u5bf9\u8c61")
                    .putInt("chat_level", chatLevel)
                    .putInt("type", 4)
                    .putString("restrictionType", cause)
                    .launch();
        } else if (cause.equals("5")) {
            openGuarantyTransfers(cause);
            Logger.log("talk", "\u8df3\u8f6c\u62c5\u4fdd\u8f6c\u8d26\u9875\u9762\u83b7\u53d6\u597d\u53cb\u7684UID\uff1a" + sessionId);
        } else {
            // The log only records whether chatName is null.
            Logger.log("talk", "\u83b7\u53d6\u4f20\u9012\u7684\u7528\u6237\u540d\u79f0\uff1a" + (chatName == null));
            ActivityRouter.from(this).to(SendTransferActivity.class)
                    .putInt("chat_type", chatType)
                    .putString("chat_id", sessionId)
                    .putString("chat_name", chatName)
                    .putString("chat_photo", chatPhoto)
                    .putInt("chat_level", chatLevel)
                    .putString("restrictionType", cause)
                    .launch();
        }
    }

    public void refreshMessagesList() {
        // Same effect as refreshMessagesView: jumps to the newest message and clears the badge.
        updateUnreadBadge(true, false);
    }

    public void setMessages(final List<ChatRecordEntity> entities, List<ChatRecordEntity> timelines, final int first, boolean selectMsg) {
        // Replaces the whole list. A null list is ignored, and the caches are cleared before
        // processRecords.
        if (entities == null) {
            return;
        }
        recordsById.clear();
        imageInfos.clear();
        processRecords(entities);
        // first marks a record to highlight and scroll to; -1 means none and scrolls to the
        // newest.
        if (first != -1) {
            entities.get(first).setSelectOn(true);
        }

        // selectMsg shows the footer and sets the data even when empty.
        if (selectMsg) {
            chatAdapter.setShowFooter(true);
            chatAdapter.cachePreMessages(timelines);
            chatAdapter.setData(entities);
            mChatRecycleView.scrollToPosition(first == -1 ? 0 : first);
            checkScrollPosition();
        } else {
            // Without selectMsg the footer is hidden and an empty list clears the adapter.
            chatAdapter.setShowFooter(false);
            if (entities.size() > 0) {
                chatAdapter.cachePreMessages(timelines);
                chatAdapter.setData(entities);
                mChatRecycleView.scrollToPosition(first == -1 ? 0 : first);
                checkScrollPosition();
                final int pos = first;
                // Clear the highlight of the selected message after a while
                mChatRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 3000 ms the highlight is cleared, if that row still exists.
                        if (pos != -1) {
                            if (chatAdapter.getDataSource().size() > pos) {
                                chatAdapter.getDataSource().get(pos).setSelectOn(false);
                                chatAdapter.updateElement(chatAdapter.getDataSource().get(pos), pos);
                            }
                        }
                    }
                }, 3000);
            } else {
                chatAdapter.clearData();
            }
        }

    }

    public void setMessagesIncremental(List<ChatRecordEntity> entities, List<ChatRecordEntity> timelines, boolean clear, boolean loadPre) {
        // clear true replaces the list like setMessages but without a highlight. loadPre decides
        // whether the footer shows.
        if (entities == null) {
            return;
        }
        if (clear) {
            recordsById.clear();
            imageInfos.clear();
            processRecords(entities);
            if (loadPre) {
                chatAdapter.setShowFooter(true);
                chatAdapter.cachePreMessages(timelines);
                chatAdapter.setData(entities);
                updateUnreadBadge(true, false);
            } else {
                chatAdapter.setShowFooter(false);
                if (entities.size() > 0) {
                    chatAdapter.cachePreMessages(timelines);
                    chatAdapter.setData(entities);
                    updateUnreadBadge(true, false);
                } else {
                    chatAdapter.clearData();
                }
            }
        } else {
            // clear false appends the page when loadPre is true. Otherwise it only hides the
            // footer and refreshes, without adding the records.
            processRecords(entities);
            if (loadPre) {
                chatAdapter.setShowFooter(true);
                chatAdapter.cachePreMessages(timelines);
                chatAdapter.addData(entities);
            } else {
                chatAdapter.setShowFooter(false);
                chatAdapter.notifyDataSetChanged();
            }
        }

    }

    public void bindGroupInfo(GroupChatEntity entity) {
        // Copies the group settings into the fields. initChatMenu runs even for a null entity.
        if (entity != null) {
            chatPhoto = entity.getProfilePhoto();
            sessionId = entity.getGroupId();
            chatName = TextUtils.isEmpty(entity.getGroupName()) ? "" : entity.getGroupName();
            defaultSendStatus = entity.getForbiddenWords();
            receiveRedPacket = entity.getReceRedpacket();
            addFriendMode = entity.getAddFriend();
            chatLevel = entity.getLevel();
            aliPayStatus = entity.getAliPay();
            // Groups turn off message clearing.
            msgClear = 0;
            // Level 0 shows no screenshot tip. Otherwise setting 1 sets isBlocked, and 1 or 3
            // shows the screenshot notice.
            if (chatLevel == 0) {
                isBlocked = false;
                updateTipTitle(0);
            } else {
                isBlocked = entity.getScreenshot() == 1;
                updateTipTitle(entity.getScreenshot());
            }
            // Refreshes alertMessage for the new mute mode.
            canPerformAction(1, 0);

            // The add-friend mode is stored in preferences under the group id.
            PreferenceHelper.getInstance(activity).putInt(sessionId, addFriendMode);

            refreshSendingProgress();

            if (entity.getHasMuteGroup()) {
                groupMuted = true;
                chatMuteIcon.setVisibility(View.VISIBLE);
            } else {
                chatMuteIcon.setVisibility(View.GONE);
                groupMuted = false;
            }

            // The user is owner when the group's uid equals myUid.
            if (entity.getUid().equals(myUid)) {
                isOwner = true;
            } else {
                isOwner = false;
            }
            // Status 1 marks the group dissolved: chatMode 7, count 1, and the right menu is
            // shown.
            groupDissolved = entity.getStatus();
            if (groupDissolved == 1) {
                chatMode = 7;
                loadedCount = 1;
                refreshSendingProgress();
                moreRightMenu.setVisibility(View.VISIBLE);
            }
            updateInputState();

        }
        initChatMenu();
    }

    public void bindGroupMembers(List<GroupChatMembersBean> entity) {
        // Rebuilds the user cache from the members and works out membership, rights and the title
        // count. It reads groupDissolved and sessionId, so bindGroupInfo must run first.
        groupMembers = entity;

        boolean isJoin = false;
        userInfoCache.clear();
        int chatMemberCount = 0;
        for (int i = 0; i < entity.size(); i++) {
            // Members without a uid are skipped.
            if (entity.get(i).getUid() == null) {
                continue;
            }
            if (entity.get(i).getUid().equals(myUid)) {
                // Alias fields win over plain ones. The remark falls back from alias remark to
                // remark, alias name and name, and the level is the alias level when an alias id
                // exists.
                ChatIUserInfo userInfo = new ChatIUserInfo(entity.get(i).getUid(),
                        !TextUtils.isEmpty(entity.get(i).getAusername()) ? entity.get(i).getAusername() : entity.get(i).getUsername(),
                        !TextUtils.isEmpty(entity.get(i).getAprofile_photo()) ? entity.get(i).getAprofile_photo() : entity.get(i).getProfilePhoto(),
                        !TextUtils.isEmpty(entity.get(i).getAremark()) ? entity.get(i).getAremark() : !TextUtils.isEmpty(entity.get(i).getRemark())
                                ? entity.get(i).getRemark() : !TextUtils.isEmpty(entity.get(i).getAusername()) ?
                                entity.get(i).getAusername() : entity.get(i).getUsername(),
                        entity.get(i).getAremark(),
                        entity.get(i).getCategory(),
                        !TextUtils.isEmpty(entity.get(i).getAuid()) ? entity.get(i).getAvipLevel() : entity.get(i).getVipLevel());
                userInfoCache.put(entity.get(i).getUid(), userInfo);

                // The user's category 2 grants admin rights, and the menu is rebuilt to match.
                if (entity.get(i).getCategory() == 2) {
                    hasOwnerRight = true;
                } else {
                    hasOwnerRight = false;
                }
                initChatMenu();
            } else {
                ChatIUserInfo userInfo = new ChatIUserInfo(entity.get(i).getUid(),
                        !TextUtils.isEmpty(entity.get(i).getAusername()) ? entity.get(i).getAusername() : entity.get(i).getUsername(),
                        !TextUtils.isEmpty(entity.get(i).getAprofile_photo()) ? entity.get(i).getAprofile_photo() : entity.get(i).getProfilePhoto(),
                        !TextUtils.isEmpty(entity.get(i).getAremark()) ? entity.get(i).getAremark() : !TextUtils.isEmpty(entity.get(i).getRemark())
                                ? entity.get(i).getRemark() : !TextUtils.isEmpty(entity.get(i).getAusername()) ?
                                entity.get(i).getAusername() : entity.get(i).getUsername(),
                        entity.get(i).getAremark(),
                        entity.get(i).getCategory(),
                        !TextUtils.isEmpty(entity.get(i).getAuid()) ? entity.get(i).getAvipLevel() : entity.get(i).getVipLevel());

                userInfoCache.put(entity.get(i).getUid(), userInfo);
            }
            // Members with operate type 3 are not counted, and the user counts as joined only when
            // counted.
            if (entity.get(i).getOperateType() != 3) {
                chatMemberCount++;
                if (entity.get(i).getUid().equals(myUid)) {
                    isJoin = true;
                }
            }
            // Each other member with category 1 gets a subscribe check when online, and the
            // pending flag then resets.
            if (entity.get(i).getCategory() == 1 && !entity.get(i).getUid().equals(myUid)) {
                if (checkNetwork()) {
                    getPresenter().subscribeLeaderClub(entity.get(i).getUid(), sessionId, subscribePending);
                }
                subscribePending = false;
            }
        }

        // With 10 members, 2 of them type 3, the title shows "(8)". Not joined or dissolved shows
        // "(1)".
        loadedCount = chatMemberCount;
        refreshSendingProgress();

        // An active group sets chatMode 6 when not joined and 0 when joined. A dissolved group
        // sets 7.
        if (groupDissolved == 0) {
            if (isJoin == false) {
                chatMode = 6;
                loadedCount = 1;
                refreshSendingProgress();
            } else {
                chatMode = 0;
                moreRightMenu.setVisibility(View.VISIBLE);
            }
        } else {
            chatMode = 7;
            loadedCount = 1;
            refreshSendingProgress();
            moreRightMenu.setVisibility(View.VISIBLE);
        }

        updateInputState();
        chatAdapter.setUserInfoCache(userInfoCache);
        chatAdapter.notifyDataSetChanged();
        // Only the first call broadcasts the group id through firstLoad2.
        if (firstLoad2.get()) {
            firstLoad2.set(false);
            Bundle bundle = new Bundle();
            bundle.putString("groupId", sessionId);
            LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.INSERT_G_C_I_AND_M_ACTION", bundle);
        }
    }

    public void bindFriendInfo(AddressBookEntity entity) {
        // Sets the chat name, the relation mode and a two-entry cache, the peer under sessionId
        // and the user under myUid.
        if (entity != null) {
            chatName = TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark();
            refreshSendingProgress();


            // The relation type becomes chatMode, which checkChatStatus and the menus read.
            chatMode = entity.getRelationTypes();
            Logger.log("\u597d\u53cb\u5173\u7cfb", chatMode + "--------------");

            // The cache then holds only the peer under sessionId and the current user under myUid.
            // If both ids are equal, the current user's entry wins.
            userInfoCache.clear();
            ChatIUserInfo userInfo = new ChatIUserInfo(sessionId,
                    TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark(),
                    entity.getProfilePhoto(),
                    TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark(),
                    TextUtils.isEmpty(entity.getRemark()) ? entity.getUsername() : entity.getRemark(),
                    0,
                    entity.getVipLevel());
            userInfoCache.put(sessionId, userInfo);

            ChatIUserInfo userInfo2 = new ChatIUserInfo(myUid,
                    myName, myPhoto,
                    myName,
                    myName, 0, PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0));
            userInfoCache.put(myUid, userInfo2);

            if (entity.isHasMuteFriends()) {
                chatMuteIcon.setVisibility(View.VISIBLE);
            } else {
                chatMuteIcon.setVisibility(View.GONE);
            }

            // Members use the friend's screenshot setting, 2 or 3 setting isBlocked, and its clear
            // setting. Others get no clearing and no tip.
            if (getUserVipLevel() > 0) {
                isBlocked = entity.getScreenshot() == 2 || entity.getScreenshot() == 3;
                msgClear = entity.getMsgClear();
                updateTipTitle(entity.getScreenshot());
            } else {
                isBlocked = false;
                msgClear = 0;
                chat_tip_title.setVisibility(View.GONE);
            }
        } else {

            // Without a friend entity, the cache is built from the chat name and photo with zero
            // category and level.
            userInfoCache.clear();
            ChatIUserInfo userInfo = new ChatIUserInfo(sessionId,
                    chatName, chatPhoto,
                    chatName, chatName,
                    0,
                    0);
            userInfoCache.put(sessionId, userInfo);

            ChatIUserInfo userInfo2 = new ChatIUserInfo(myUid,
                    myName, myPhoto,
                    myName,
                    myName, 0, PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0));
            userInfoCache.put(myUid, userInfo2);
        }
        // The adapter gets the new cache, the list is refreshed, and the menu is rebuilt.
        chatAdapter.setUserInfoCache(userInfoCache);
        chatAdapter.notifyDataSetChanged();

        initChatMenu();
    }

    @Override
    public int getLayoutId() {
        return cn.com.talktous.R.layout.activity_chat;
    }
}
