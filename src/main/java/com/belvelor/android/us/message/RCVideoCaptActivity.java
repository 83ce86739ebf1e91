/*
 * Runs a one-to-one voice or video call through RongCallClient. initData reads the call setup,
 * either from the launching intent or, when the call is reopened from the floating window, from
 * values kept in BassApp. It then prepares the tones, registers callListener, draws the UI and
 * checks permissions, and only after that can startCall dial out for caller states. Listener
 * callbacks move conversationStatus through states 1–6, and updateCallUi turns each state into one
 * set of visible controls plus ringing or silence. Minimizing, restarting with overlay permission
 * or switching to voice while floating hands the call state and video surfaces to BassApp and
 * FloatingVideoService. finishCall writes the call record through MessageSender and clears
 * BassApp's call info.
 */
package com.belvelor.android.us.message;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.message.present.RCVideoCaptPresent;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.floatingwindows.CallTimeTaskService;
import com.belvelor.android.us.widget.floatingwindows.FloatingVideoService;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallCommon.CallMediaType;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * initData asks the presenter for chat info about targetId, and the presenter's getUid decides
 * whether this side runs CallTimeTaskService. bindContact fills the name and avatar views from an
 * AddressBookEntity.
 */
public class RCVideoCaptActivity extends XActivity<RCVideoCaptPresent> {


    @BindView(R.id.chat_voice_conversation_flag)
    TextView chatVoiceConversationFlag;
    @BindView(R.id.conversation_time)
    TextView conversationTime;

    /**
     * The voice refuse control. updateCallUi makes it visible only in state 2, the incoming voice
     * call.
     */
    @BindView(R.id.refuse_conversation_in_btn_icon)
    View conversationInBottomLinear;

    /**
     * The voice cancel control. It is visible in states 1 and 3, and its click hangs up without
     * the rapid-action check the other hang-up buttons use.
     */
    @BindView(R.id.cancel_conversation_btn_icon)
    View conversationToBottomLinear;

    /**
     * The video hang-up bar. It is visible in state 6, and tapping the large video frame shows or
     * hides it.
     */
    @BindView(R.id.video_ing_hangup_btn_icon)
    View conversationVideoIngBottomLinear;

    /**
     * The video refuse control. It is visible only in state 5, the incoming video call.
     */
    @BindView(R.id.refuse_video_in_btn_icon)
    View videoInBottomLinear;

    /**
     * The outgoing video cancel control. It is visible only in state 4.
     */
    @BindView(R.id.video_out_cancel_btn_icon)
    View videoOutBottomLinear;

    /**
     * Only updateCallUi's state 6 case writes this label; the other states write
     * chatVoiceConversationFlag.
     */
    @BindView(R.id.chat_video_conversation_flag)
    TextView chatVideoConversationFlag;
    /**
     * The avatar and name block for voice and ringing screens. It is visible in states 1 to 5 and
     * hidden in state 6.
     */
    @BindView(R.id.voice_user_view)
    LinearLayout voiceUserView;
    @BindView(R.id.chat_mute_icon)
    ImageView chatMuteIcon;
    @BindView(R.id.chat_voice_speakerphone_icon)
    ImageView chatVoiceSpeakerphoneIcon;
    @BindView(R.id.chat_video_conversation_head)
    RCImageView chatVideoConversationHead;
    @BindView(R.id.chat_video_conversation_name)
    TextView chatVideoConversationName;
    /**
     * Clicks here switch the camera. The speakerphone toggle in onClick also changes this view's
     * background.
     */
    @BindView(R.id.video_ing_changecamera_icon)
    LinearLayout videoIngChangecameraBtn;
    @BindView(R.id.chat_voice_conversation_head)
    RCImageView chatVoiceConversationHead;
    @BindView(R.id.chat_voice_conversation_name)
    TextView chatVoiceConversationName;
    /**
     * Holds at most one SurfaceView, normally the remote video. A tap on the small frame swaps in
     * the local one.
     */
    @BindView(R.id.large_video_layout)
    FrameLayout largeVideoLayout;
    /**
     * Receives the local preview in onCallConnected. showSmallVideo sets it on top in z-order so
     * it draws above the large frame.
     */
    @BindView(R.id.small_video_layout)
    FrameLayout smallVideoLayout;
    /**
     * Video container, visible only in state 6.
     */
    @BindView(R.id.remote_video_view_content)
    RelativeLayout remoteVideoViewContent;


    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());


    /**
     * prepareRingtone prepares this as a looping source. playTone(true) starts it, and
     * stopRingtone releases it once ringing ends.
     */
    private MediaPlayer ringtonePlayer = new MediaPlayer();
    /**
     * prepareHangupTone prepares this as a one-shot source. playTone(false) plays it when the
     * system ringer is in normal mode.
     */
    private MediaPlayer hangupPlayer = new MediaPlayer();
    /**
     * Obtained in playTone only when the ringer is in vibrate mode. It stays null otherwise, which
     * is why stopRingtone and onDestroy check for null before calling cancel.
     */
    private Vibrator vibrator;

    // 状态与UI
    private int conversationStatus = 1;  // 1主叫 2被叫
    /**
     * Set on both initData paths, where 1 maps to AUDIO and any other value to VIDEO.
     * onMediaTypeChanged switches it to AUDIO. onDestroy calls getValue on it, so it must be
     * assigned by then.
     */
    private CallMediaType callMediaType;

    /**
     * Comes from the intent or from BassApp. startCall rejects it with a toast when it is null or
     * empty.
     */
    private String targetId = "";


    /**
     * setStartTime creates this Timer together with timerTask, and cancelTimer, called from
     * onDestroy, cancels and nulls both.
     */
    private Timer timer;
    private TimerTask timerTask;

    private boolean finished = false;

    /**
     * setStartTime and finishCall compare this value with getPresenter().getUid() to decide
     * whether this side starts or stops CallTimeTaskService.
     */
    private String channelId = "";
    private int chatType = 1;
    private String pendingText = "";

    /**
     * The timer task adds one to this every second. On the floating-window path it is rebuilt as
     * the current second minus BassApp's start second. insertCallRecord receives it as the
     * duration.
     */
    private long callSeconds;  //通话时长


   /**
    * initCallListener registers this with RongCallClient. Most callbacks only log;
    * onCallConnected, onCallDisconnected, onMediaTypeChanged and onRemoteUserJoined change state
    * or views.
    */
   private IRongCallListener callListener = new IRongCallListener() {
        @Override
        public void onAudioLevelReceive(HashMap<String, String> levels) {
            Logger.debug("RCVideoCaptActivity", "onAudioLevelReceive levels = " + levels);
        }

        @Override
        public void onAudioLevelSend(String level) {
            Logger.debug("RCVideoCaptActivity", "onAudioLevelSend level = " + level);
        }

        @Override
        public void onCallConnected(RongCallSession callSession, final SurfaceView localVideo) {
            Logger.debug("RCVideoCaptActivity", "onCallConnected");
            // The connected session's media type, not the callMediaType field, decides which
            // in-call state is entered.
            CallMediaType mediaType = callSession.getMediaType();
            // 统一初始化页面控件
            if (mediaType == CallMediaType.AUDIO) {

                // State 3 is the voice in-call state. updateCallUi stops ringing and shows the
                // timer, and setStartTime(true) stores the start second in BassApp so the elapsed
                // time can be recomputed later.
                conversationStatus = 3;
                updateCallUi();//更新页面UI
                setStartTime(true); //开始计时

            } else {

                // State 6 shows the video container. The local preview goes into the small frame,
                // while the remote surface arrives through onRemoteUserJoined.
                conversationStatus = 6;
                updateCallUi();
                setStartTime(true);
                showSmallVideo(localVideo);

            }
        }

        @Override
        public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
            Logger.debug("RCVideoCaptActivity", "onCallDisconnected - " + reason.getValue());
            // Only the reason's integer value is passed on. Values that handleDisconnect does not
            // list leave the activity open.
            handleDisconnect(reason.getValue());
        }

        @Override
        public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
            Logger.debug("RCVideoCaptActivity", "onCallOutgoing");
        }

        @Override
        public void onError(RongCallCommon.CallErrorCode errorCode) {
            Logger.debug("RCVideoCaptActivity", "onError code = " + errorCode.getValue());
        }

        @Override
        public void onFirstRemoteAudioFrame(String userId) {
            Logger.debug("RCVideoCaptActivity", "onFirstRemoteAudioFrame userId = " + userId);
        }

        @Override
        public void onFirstRemoteVideoFrame(String userId, int height, int width) {
            Logger.debug("RCVideoCaptActivity", "onFirstRemoteVideoFrame uid = " + userId + ", height = " + height + ", width = " + width);
        }

        @Override
        public void onMediaTypeChanged(String userId, CallMediaType mediaType, SurfaceView video) {
            Logger.debug("RCVideoCaptActivity", "onMediaTypeChanged uid = " + userId + ", type = " + mediaType);
            // Only a change to AUDIO is acted on; a change to VIDEO is just logged above.
            if (mediaType == CallMediaType.AUDIO) {
                callMediaType = CallMediaType.AUDIO;
                // The surfaces are removed before the voice UI is drawn, so no video views remain
                // in the frames.
                clearVideoViews();
                conversationStatus = 3;
                updateCallUi();
                // While the floating window shows video, voice mode (call mode 1, user type 3) is
                // stored first. The service is then stopped, and minimizeCall starts it again from
                // that state if overlay drawing is allowed.
                if (FloatingVideoService.isRunning) {
                    BassApp.setCallMode(1);
                    BassApp.setUserType(3);
                    stopFloatingService();
                    minimizeCall();
                }
            }

        }

        @Override
        public void onNetworkReceiveLost(String userId, int lossRate) {
            Logger.debug("RCVideoCaptActivity", "onNetworkReceiveLost uid = " + userId + ", lossRate = " + lossRate);
        }

        @Override
        public void onNetworkSendLost(int lossRate, int delay) {
            Logger.debug("RCVideoCaptActivity", "onNetworkSendLost lossRate = " + lossRate + ", delay = " + delay);
        }

        @Override
        public void onRemoteCameraDisabled(String userId, boolean disabled) {
            Logger.debug("RCVideoCaptActivity", "onRemoteCameraDisabled uid = " + userId + ", disabled = " + disabled);
        }

        @Override
        public void onRemoteMicrophoneDisabled(String userId, boolean disabled) {
            Logger.debug("RCVideoCaptActivity", "onRemoteMicrophoneDisabled uid = " + userId + ", disabled = " + disabled);
        }

        @Override
        public void onRemoteUserAccept(String userId, CallMediaType mediaType) {
            Logger.debug("RCVideoCaptActivity", "onRemoteUserAccept uid = " + userId);
        }

        @Override
        public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
            Logger.debug("RCVideoCaptActivity", "onRemoteUserInvited uid = " + userId);
        }

        @Override
        public void onRemoteUserJoined(String userId, CallMediaType mediaType, int userType, SurfaceView remoteVideo) {
            Logger.debug("RCVideoCaptActivity", "onRemoteUserJoined view = " + remoteVideo);

            // Audio-only joins add no view. A video join replaces whatever is in the large frame.
            if (mediaType == CallMediaType.VIDEO) {
                showLargeVideo(remoteVideo);
            }
        }

        @Override
        public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason) {
            Logger.debug("RCVideoCaptActivity", "onRemoteUserLeft uid = " + userId);
        }

        @Override
        public void onRemoteUserPublishVideoStream(String userId, String streamId, String tag, SurfaceView remoteVideo) {
            Logger.debug("RCVideoCaptActivity", "onRemoteUserPublishVideoStream uid = " + userId + "" + streamId + ", tag = " + tag);
        }

        @Override
        public void onRemoteUserRinging(String userId) {
            Logger.debug("RCVideoCaptActivity", "onRemoteUserRinging uid = " + userId);
        }

        @Override
        public void onRemoteUserUnpublishVideoStream(String userId, String streamId, String tag) {
            Logger.debug("RCVideoCaptActivity", "onRemoteUserUnpublishVideoStream uid = " + userId + "" + streamId + ", tag = " + tag);
        }
    };


    // =====================================
    // 生命周期
    // =====================================

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_capturer_rc;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The callMsgIsHasNext flag is cleared on entry, and finishCall clears it again when the
        // call ends.
        PreferenceHelper.getInstance(activity).put(CacheKeys.callMsgIsHasNext,false);
        Logger.info("", "");

        // Any floating call window is closed before this screen takes over. isRunning is reset
        // below even if the service was not running.
        stopFloatingService();
        Intent intent = getIntent();

        // This is true when the screen is reopened from the floating window. In that case setup
        // comes from BassApp, and neither checkPermissions nor onRequestPermissionsResult calls
        // startCall.
        isServiceComeHere = intent.getBooleanExtra("isServiceComeHere", false);
        FloatingVideoService.isRunning = false;

        if (isServiceComeHere) {
            conversationStatus = BassApp.getUserType();
            targetId = BassApp.getTargetId();

            channelId = BassApp.getChannelId();

            chatType = 1;

            // Mirrors the intent path: call mode 1 gives AUDIO, and any other value gives VIDEO.
            callMediaType = BassApp.getCallMode() == 1 ? CallMediaType.AUDIO : CallMediaType.VIDEO;

            // Elapsed seconds, for example: start 1000 and now 1065 gives 65. A stored start of 0
            // means timing never began, so 0 is used.
            callSeconds = BassApp.getCallStartTime() == 0 ? 0 : (TimeUtil.getCurrentSeconds() - BassApp.getCallStartTime());

            // Only the in-call states restore views and resume the timer. Ringing states are
            // simply redrawn by updateCallUi further down.
            if (conversationStatus == 3 || conversationStatus == 6) {
                //恢复屏幕

                if (conversationStatus == 6) {
                    // Re-attaches the surfaces that the floating hand-off left in BassApp. A null
                    // surface is skipped by the show methods.
                    showLargeVideo(BassApp.getLargeVideoView());
                    showSmallVideo(BassApp.getSmallVideoView());
                }
                String time = TimeUtil.formatDuration(callSeconds);
                conversationTime.setText(time);
                // false keeps BassApp's original start second, and counting continues from the
                // callSeconds value computed above.
                setStartTime(false);
            }

        } else {
            // Defaults on a fresh launch are status 0, chatType 1 and mediaType 1 (AUDIO). Status
            // 0 matches no updateCallUi case, so no controls are changed.
            conversationStatus = intent.getIntExtra("conversationStatus", 0);
            targetId = intent.getStringExtra("targetId");
            channelId = intent.getStringExtra("channelId");
            chatType = intent.getIntExtra("chatType", 1);
            callMediaType = intent.getIntExtra("mediaType", 1) == 1 ? CallMediaType.AUDIO : CallMediaType.VIDEO;
        }

        // The tones are prepared before updateCallUi may call playTone. The listener is registered
        // before checkPermissions can reach startCall, so the call's callbacks land here.
        prepareRingtone();
        prepareHangupTone();
        initCallListener();
        updateCallUi();
        checkPermissions();

        // Requests chat info for targetId from the presenter; bindContact is the method that shows
        // a contact's name and avatar.
        getPresenter().getSingleChatInfo(targetId);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent format and fullscreen are applied after super.onCreate. Keep-screen-on stops
        // the display from sleeping during the call.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped first so its task no longer touches callSeconds or the views while
        // the rest is torn down.
        cancelTimer();

        // Each release has its own try block, so a failure on one player still lets the other be
        // released.
        try {
            if (ringtonePlayer != null) {
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (hangupPlayer != null) {
                hangupPlayer.release();
                hangupPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (vibrator != null) {
            vibrator.cancel();
        }

        // The call state is written back to BassApp so the floating service, or a later reopen
        // through initData, can continue from it.
        BassApp.setUserType(conversationStatus);
        BassApp.setCallMode(callMediaType.getValue());
        BassApp.setTargetId(targetId);
        BassApp.setChannelId(channelId);
        BassApp.setUserType(conversationStatus);

    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // On return, permissions are checked again. With overlay permission the call moves to the
        // floating window like showFloatingWindow does, except that the call mode is not stored
        // here.
        checkPermissions();
        if (Settings.canDrawOverlays(BassApp.getAppContext())) {
            BassApp.setTargetId(targetId);
            BassApp.setUserType(conversationStatus);

            if (callMediaType == CallMediaType.VIDEO) {

                // getChildAt(0) is read before clearing and returns null for an empty frame. An
                // Android view can have only one parent, so the surfaces are detached before
                // BassApp hands them on.
                SurfaceView large = (SurfaceView) largeVideoLayout.getChildAt(0);
                SurfaceView small = (SurfaceView) smallVideoLayout.getChildAt(0);

                clearVideoViews();

                BassApp.setLargeVideoView(large);
                BassApp.setSmallVideoView(small);
            }

            startService(new Intent(BassApp.getAppContext(), FloatingVideoService.class));
            finish();

        }


    }


    @Override
    public RCVideoCaptPresent createPresenter() {
        return new RCVideoCaptPresent();
    }


    // =====================================
    // 呼叫逻辑
    // =====================================
    private void acceptCall() {
        // 仅接听，不启动计时
        if (RongCallClient.getInstance() != null && RongCallClient.getInstance().getCallSession() != null) {
            // With no client or no session, the tap does nothing. Timing starts later in
            // onCallConnected, not here.
            RongCallClient.getInstance().acceptCall(RongCallClient.getInstance().getCallSession().getCallId());
        }
    }

    private void startCall() {
        // 仅主叫触发
        if ((conversationStatus == 1 || conversationStatus == 4) && RongCallClient.getInstance().getCallSession() == null) {
            // A missing target ends the attempt with a toast and nothing is dialed. The outer
            // check dials only for caller states 1 and 4, and only when no session exists yet.
            if (TextUtils.isEmpty(targetId)) {
                Toast.makeText(this, "对方信息有误", Toast.LENGTH_LONG).show();
                return;
            }
            // The invite list holds only targetId, matching the PRIVATE conversation type passed
            // to startCall.
            List<String> userIds = new ArrayList<>();
            userIds.add(targetId);
            RongCallClient.getInstance().startCall(Conversation.ConversationType.PRIVATE, targetId, userIds, null, callMediaType, "");
        }
    }

    private void hangUp() {
        // Hangs up the current session if there is one and always finishes. No record is written
        // here; finishCall, reached from handleDisconnect, writes it.
        if (RongCallClient.getInstance().getCallSession() != null) {
            RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
        }

        finish();

    }

    private void switchToVoice() {
        // The local camera is turned off before the media type change is requested. The voice UI
        // itself is rebuilt in onMediaTypeChanged, not here.
        if (RongCallClient.getInstance().isLocalVideoEnabled()) {
            RongCallClient.getInstance().setEnableLocalVideo(false);
        }
        RongCallClient.getInstance().changeCallMediaType(CallMediaType.AUDIO);
    }


    private void updateCallUi() {
        // Each case sets all five bottom controls so exactly one is visible: 1 and 3 show cancel,
        // 2 voice refuse, 4 video cancel, 5 video refuse, 6 video hang-up. States 1, 2, 4 and 5
        // ring; states 3 and 6 stop ringing.
        switch (conversationStatus) {
            case 1: //语音呼叫者UI 主叫
                remoteVideoViewContent.setVisibility(View.GONE);

                chatVoiceConversationFlag.setText(R.string.waiting_accept_invitation);
                voiceUserView.setVisibility(View.VISIBLE);
                conversationTime.setVisibility(View.GONE);
                videoInBottomLinear.setVisibility(View.GONE);
                videoOutBottomLinear.setVisibility(View.GONE);
                conversationInBottomLinear.setVisibility(View.GONE);
                conversationToBottomLinear.setVisibility(View.VISIBLE);
                conversationVideoIngBottomLinear.setVisibility(View.GONE);
                playTone(true);
                break;
            case 2: //语音被叫者UI 被叫

                remoteVideoViewContent.setVisibility(View.GONE);

                chatVoiceConversationFlag.setText(R.string.invitation_you_conversation);
                voiceUserView.setVisibility(View.VISIBLE);
                conversationTime.setVisibility(View.GONE);
                videoInBottomLinear.setVisibility(View.GONE);
                videoOutBottomLinear.setVisibility(View.GONE);
                conversationToBottomLinear.setVisibility(View.GONE);
                conversationInBottomLinear.setVisibility(View.VISIBLE);
                conversationVideoIngBottomLinear.setVisibility(View.GONE);
                playTone(true);
                break;

            case 3://语音通话中
                remoteVideoViewContent.setVisibility(View.GONE);
                chatVoiceConversationFlag.setText(R.string.conversationing);
                voiceUserView.setVisibility(View.VISIBLE);
                conversationTime.setVisibility(View.VISIBLE);
                videoInBottomLinear.setVisibility(View.GONE);
                videoOutBottomLinear.setVisibility(View.GONE);
                conversationInBottomLinear.setVisibility(View.GONE);
                conversationToBottomLinear.setVisibility(View.VISIBLE);
                conversationVideoIngBottomLinear.setVisibility(View.GONE);
                stopRingtone();

                break;

            case 4:
                //视频主叫者UI 主叫

                remoteVideoViewContent.setVisibility(View.GONE);

                chatVoiceConversationFlag.setText(R.string.waiting_accept_invitation);
                voiceUserView.setVisibility(View.VISIBLE);
                conversationTime.setVisibility(View.GONE);
                videoInBottomLinear.setVisibility(View.GONE);
                videoOutBottomLinear.setVisibility(View.VISIBLE);
                conversationInBottomLinear.setVisibility(View.GONE);
                conversationToBottomLinear.setVisibility(View.GONE);
                conversationVideoIngBottomLinear.setVisibility(View.GONE);
                playTone(true);

                break;
            case 5:
                //视频被叫者UI 被叫
                remoteVideoViewContent.setVisibility(View.GONE);

                chatVoiceConversationFlag.setText(R.string.invitation_you_video_conversation);
                voiceUserView.setVisibility(View.VISIBLE);
                conversationTime.setVisibility(View.GONE);
                videoOutBottomLinear.setVisibility(View.GONE);
                videoInBottomLinear.setVisibility(View.VISIBLE);
                conversationInBottomLinear.setVisibility(View.GONE);
                conversationToBottomLinear.setVisibility(View.GONE);
                conversationVideoIngBottomLinear.setVisibility(View.GONE);
                playTone(true);
                break;
            case 6: //视频通话中
                remoteVideoViewContent.setVisibility(View.VISIBLE);

                // Case 6 leaves conversationTime as it is, and the timer task updates that text
                // only in state 3.
                chatVideoConversationFlag.setText(R.string.waiting_accept_invitation);
                voiceUserView.setVisibility(View.GONE);
                videoInBottomLinear.setVisibility(View.GONE);
                videoOutBottomLinear.setVisibility(View.GONE);
                conversationInBottomLinear.setVisibility(View.GONE);
                conversationToBottomLinear.setVisibility(View.GONE);
                conversationVideoIngBottomLinear.setVisibility(View.VISIBLE);
                stopRingtone();
                break;
        }
    }

    private void clearVideoViews() {
        //清空画布
        largeVideoLayout.removeAllViews();
        smallVideoLayout.removeAllViews();
    }

    private void stopFloatingService() {
        // isRunning is forced to false even when the service was not running, so a stale true
        // can't make showFloatingWindow return early.
        if (FloatingVideoService.isRunning) {
            stopService(new Intent(RCVideoCaptActivity.this, FloatingVideoService.class));
        }
        FloatingVideoService.isRunning = false;
    }

    private void handleDisconnect(int reason) {
        // Maps a reason to an audio or video record code plus a status for finishCall. Reasons
        // 11–15, 17 and 18 show a toast first. The pairs 1/11, 2/12 and 3/13/17/18 share codes, as
        // do 5/14/15. Reason 7 only hangs up, and unlisted values do nothing.
        switch (reason) {
            case 1:
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10704", 1);
                } else {
                    finishCall("-10804", 1);
                }
                finish();
                break;
            case 2:
                if (callMediaType == CallMediaType.AUDIO) {
                    // Example: reason 2 in a video call records "-10802" with status 3, and the
                    // same reason in a voice call records "-10702".
                    finishCall("-10702", 3);
                } else {
                    finishCall("-10802", 3);
                }
                finish();
                break;
            case 3:
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10703", 2);
                } else {
                    finishCall("-10803", 2);
                }
                finish();
                break;

            case 4:
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10705", 5);
                } else {
                    finishCall("-10808", 5);
                }
                finish();
                break;

            case 5:
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10707", 4);
                } else {
                    finishCall("-10810", 4);
                }
                finish();
                break;
            case 7:
                ToastUtils.show(this, "");
                hangUp();
                break;
            case 11:
                ToastUtils.show(this, "");
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10704", 1);
                } else {
                    finishCall("-10804", 1);
                }
                finish();
                break;
            case 12:
                ToastUtils.show(this, "");
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10702", 3);
                } else {
                    finishCall("-10802", 3);
                }
                finish();
                break;
            case 13:
                ToastUtils.show(this, "");
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10703", 2);
                } else {
                    finishCall("-10803", 2);
                }
                finish();
                break;
            case 14:
                ToastUtils.show(this, "");
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10707", 4);
                } else {
                    finishCall("-10810", 4);
                }
                finish();
                break;
            case 15:
                ToastUtils.show(this, "");
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10707", 4);
                } else {
                    finishCall("-10810", 4);
                }
                finish();
                break;
            case 17:
            case 18:
                ToastUtils.show(this, "");
                if (callMediaType == CallMediaType.AUDIO) {
                    finishCall("-10703", 2);
                } else {
                    finishCall("-10803", 2);
                }
                finish();
                break;
        }
    }


    private void prepareRingtone() {
        // reset clears any earlier source before the new one is set. Any failure is printed and
        // leaves the player unprepared; later start calls sit in their own try blocks.
        try {
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "");
            ringtonePlayer.reset();
            ringtonePlayer.setDataSource(this, uri);
            ringtonePlayer.setLooping(true);
            ringtonePlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareHangupTone() {
        try {
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "");
            hangupPlayer.reset();
            hangupPlayer.setDataSource(this, uri);
            // Looping is off, so each playTone(false) plays the cue once.
            hangupPlayer.setLooping(false);
            hangupPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playTone(boolean ring) {
        // ring 为 true 时播放来电铃声/回铃，否则播放挂断提示音
        if (ring) {
            // Only the callee states 2 and 5 follow the system ringer mode: silent does nothing,
            // vibrate buzzes repeatedly, and normal plays the ringtone on the loudspeaker.
            if (conversationStatus == 2 || conversationStatus == 5) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int mode = audioManager.getRingerMode();
                switch (mode) {
                    case AudioManager.RINGER_MODE_SILENT: // 静音不响铃、不震动
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // The pattern waits 1000 ms and then vibrates for 1000 ms. Repeat index 0
                        // loops it until vibrator.cancel().
                        vibrator.vibrate(new long[]{1000, 1000}, 0);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        setSpeakerphone(true);
                        try {
                            if (!ringtonePlayer.isPlaying()) {
                                ringtonePlayer.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            } else {
                // Within this file, playTone(true) reaches this branch only from caller states 1
                // and 4. Their ringback goes through the earpiece path set by
                // setSpeakerphone(false) and ignores the ringer mode.
                if (conversationStatus == 1 || conversationStatus == 4) {
                    setSpeakerphone(false); // 主叫回铃
                }
                try {
                    if (!ringtonePlayer.isPlaying()) {
                        ringtonePlayer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The hang-up cue uses the same ringer-mode rules, but vibration plays the pattern
            // once (repeat -1) and the one-shot hangup player is used.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int mode = audioManager.getRingerMode();
            switch (mode) {
                case AudioManager.RINGER_MODE_SILENT:

                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(new long[]{1000, 1000}, -1);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    try {
                        if (!hangupPlayer.isPlaying()) {
                            hangupPlayer.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }

        }
    }

    private void stopRingtone() {
        // Runs whenever ringing ends: on entering state 3 or 6, and before each hang-up cue. It
        // frees the ringtone player and stops any vibration.
        try {
            if (ringtonePlayer != null) {
                ringtonePlayer.release();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void finishCall(String errorCode, int errorStatus) {
        // While the floating window runs, elapsed time is recomputed from BassApp's start second.
        // Example: start 500 and now 620 gives 120.
        if (FloatingVideoService.isRunning) {
            callSeconds = BassApp.getCallStartTime() == 0 ? 0 : (TimeUtil.getCurrentSeconds() - BassApp.getCallStartTime());
        }

        // Only the side whose channelId equals the presenter's uid started CallTimeTaskService in
        // setStartTime, so only that side stops it here.
        if (channelId.equals(getPresenter().getUid()))
            stopService(new Intent(RCVideoCaptActivity.this, CallTimeTaskService.class));


        // The connected flag is true only in state 3 or 6. Together with callSeconds it records
        // whether and how long the call ran.
        MessageSender.insertCallRecord(channelId, targetId, errorCode, errorStatus,
                conversationStatus == 3 || conversationStatus == 6, callSeconds);


        stopFloatingService();

        finished = true;
        PreferenceHelper.getInstance(activity).put(CacheKeys.callMsgIsHasNext,false);

        // BassApp's call info is cleared only after the record is written, because the duration
        // above may have been read from its start time.
        BassApp.clearCallInfo();

        finish();

    }


    private void showLargeVideo(SurfaceView mSurface) {
        // A null surface is ignored; empty frames in the swap and missing surfaces from BassApp
        // arrive as null. Z-order false here and true in showSmallVideo keep the small preview
        // drawn above.
        if (mSurface == null)
            return;
        mSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mSurface.setZOrderOnTop(false);
        // The old child is removed first, so the frame holds at most one surface and getChildAt(0)
        // always returns the current one.
        largeVideoLayout.removeAllViews();
        largeVideoLayout.addView(mSurface, 0);
    }

    private void showSmallVideo(SurfaceView mSurface) {

        if (mSurface == null)
            return;
        mSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mSurface.setZOrderOnTop(true);
        smallVideoLayout.removeAllViews();
        smallVideoLayout.addView(mSurface, 0);
    }

    private void minimizeCall() {
        // isRunning is cleared so showFloatingWindow's early return cannot skip the hand-off.
        FloatingVideoService.isRunning = false;
        showFloatingWindow();
    }

    public void showFloatingWindow() {
        // Without overlay permission, this opens the system overlay settings with request code 22
        // and keeps the call here; onActivityResult retries. With permission, the target, state
        // and mode go to BassApp, the video surfaces are detached and stored, the service starts
        // and the activity finishes.
        if (FloatingVideoService.isRunning) {
            return;
        }
        if (!Settings.canDrawOverlays(RCVideoCaptActivity.this)) {
            Toast.makeText(RCVideoCaptActivity.this, "当前无浮窗权限，请授权", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivityForResult(intent, 22);
        } else {
            BassApp.setTargetId(targetId);
            BassApp.setUserType(conversationStatus);

            BassApp.setCallMode(callMediaType.getValue());
            if (callMediaType == CallMediaType.VIDEO) {

                SurfaceView large = (SurfaceView) largeVideoLayout.getChildAt(0);
                SurfaceView small = (SurfaceView) smallVideoLayout.getChildAt(0);

                clearVideoViews();

                BassApp.setLargeVideoView(large);
                BassApp.setSmallVideoView(small);
            }

            startService(new Intent(BassApp.getAppContext(), FloatingVideoService.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 22 comes from showFloatingWindow. If the permission is still missing, the call
            // simply stays on this screen.
            case 22: {
                //如果获得悬浮框权限则执行后续流程，否则不执行
                if (Settings.canDrawOverlays(BassApp.getAppContext())) {
                    BassApp.setTargetId(targetId);
                    BassApp.setUserType(conversationStatus);

                    if (callMediaType == CallMediaType.VIDEO) {

                        SurfaceView large = (SurfaceView) largeVideoLayout.getChildAt(0);
                        SurfaceView small = (SurfaceView) smallVideoLayout.getChildAt(0);

                        clearVideoViews();

                        BassApp.setLargeVideoView(large);
                        BassApp.setSmallVideoView(small);
                    }

                    startService(new Intent(BassApp.getAppContext(), FloatingVideoService.class));
                    finish();
                }

            }
            break;
        }
    }


    @OnClick({
            R.id.cancel_back,
            R.id.large_video_layout,
            R.id.small_video_layout,
            R.id.cancel_conversation_btn_icon,
            R.id.answe_conversation_in_icon,
            R.id.refuse_conversation_in_btn_icon,
            R.id.chat_mute_icon,
            R.id.video_out_cancel_btn_icon,
            R.id.refuse_video_in_btn_icon,
            R.id.answe_video_in_btn_icon,
            R.id.chat_voice_speakerphone_icon,
            R.id.video_ing_change_voice_btn_icon,
            R.id.video_ing_changecamera_icon,
            R.id.video_ing_hangup_btn_icon
    })
    public void onClick(View view) {
        // Answer taps are gated by TimeUtil.isTapAllowed, and most hang-up taps by
        // isRapidActionAllowed. When a gate returns false, the tap is ignored.
        switch (view.getId()) {
            case R.id.chat_mute_icon:
                // The toggle reads the SDK's current local-audio state, so the icon follows the
                // real setting rather than a local flag.
                if (RongCallClient.getInstance().isLocalAudioEnabled()) {
                    chatMuteIcon.setBackgroundResource(R.mipmap.chat_mute_icon);
                    RongCallClient.getInstance().setEnableLocalAudio(false);
                } else {
                    chatMuteIcon.setBackgroundResource(R.mipmap.chat_mute_off_icon);
                    RongCallClient.getInstance().setEnableLocalAudio(true);
                }
                break;
            case R.id.cancel_back:
                // The back arrow minimizes into the floating window instead of ending the call.
                minimizeCall();
                break;
            case R.id.answe_video_in_btn_icon:
            case R.id.answe_conversation_in_icon:

                if (TimeUtil.isTapAllowed())
                    acceptCall();
                break;
            case R.id.cancel_conversation_btn_icon:
                // Order on every hang-up: stop ringing, play the hang-up cue, then hang up the
                // session and finish.
                stopRingtone();
                playTone(false);
                hangUp();
                break;
            case R.id.refuse_video_in_btn_icon:
            case R.id.refuse_conversation_in_btn_icon:
            case R.id.video_out_cancel_btn_icon:
                if (TimeUtil.isRapidActionAllowed()) {
                    stopRingtone();
                    playTone(false);
                    hangUp();
                }
                break;


            case R.id.chat_voice_speakerphone_icon:
                Logger.debug("RCVideoCaptActivity", "isSpeakerphoneEnabled = " + RongCallClient.getInstance().isSpeakerphoneEnabled());
                if (RongCallClient.getInstance().isSpeakerphoneEnabled()) {
                    chatVoiceSpeakerphoneIcon.setBackgroundResource(R.mipmap.chat_speakerphone_off_icon);
                    videoIngChangecameraBtn.setBackgroundResource(R.mipmap.chat_speakerphone_off_icon);
                    RongCallClient.getInstance().setEnableSpeakerphone(false);
                    // For caller states the AudioManager route is switched as well, matching the
                    // earpiece route that playTone set for the ringback.
                    if (conversationStatus == 1 || conversationStatus == 4) {
                        setSpeakerphone(false);
                    }
                } else {
                    chatVoiceSpeakerphoneIcon.setBackgroundResource(R.mipmap.chat_speakerphone_icon);
                    videoIngChangecameraBtn.setBackgroundResource(R.mipmap.chat_speakerphone_icon);
                    if (conversationStatus == 1 || conversationStatus == 4) {
                        setSpeakerphone(true);
                    }
                    RongCallClient.getInstance().setEnableSpeakerphone(true);
                }
                break;
            case R.id.large_video_layout:
                //隐藏或显示挂断按钮
                if (callMediaType == CallMediaType.VIDEO && conversationStatus == 6) {
                    if (conversationVideoIngBottomLinear.getVisibility() == View.GONE) {
                        conversationVideoIngBottomLinear.setVisibility(View.VISIBLE);
                    } else {
                        conversationVideoIngBottomLinear.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.small_video_layout:
                //切换
                if (callMediaType == CallMediaType.VIDEO && conversationStatus == 6) {
                    // Both surfaces are read before clearing, and each goes into the other frame.
                    // Z-order follows the frame, and an empty frame yields null, which is skipped.
                    SurfaceView vsurface = (SurfaceView) smallVideoLayout.getChildAt(0);
                    SurfaceView lsurface = (SurfaceView) largeVideoLayout.getChildAt(0);
                    smallVideoLayout.removeAllViews();
                    largeVideoLayout.removeAllViews();
                    showSmallVideo(lsurface);
                    showLargeVideo(vsurface);
                }
                break;
            case R.id.video_ing_change_voice_btn_icon:
                if (TimeUtil.isRapidActionAllowed())
                    switchToVoice();
                break;
            case R.id.video_ing_changecamera_icon:

                // Camera switching happens in the SDK; no view changes here.
                RongCallClient.getInstance().switchCamera();
                break;
            case R.id.video_ing_hangup_btn_icon:
                if (TimeUtil.isRapidActionAllowed()) {
                    stopRingtone();
                    playTone(false);
                    hangUp();
                }
                break;
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed for both key down and key up, so the screen is left only through its
        // buttons or by minimizing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Matched against the requestCode in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 11007;

    protected void checkPermissions() {

        // Only the missing permissions are requested. When none are missing and this is not a
        // floating-window return, startCall runs straight away, and it dials only for caller
        // states.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO
        };
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permissions[i]);
            }
        }
        if (missing.size() > 0) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else {
            if (!isServiceComeHere) {
                startCall();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_REQUEST_CODE == requestCode) {
            boolean denied = false;
            boolean forever = false;
            // Stops at the first denied permission. If no rationale would be shown, the denial
            // counts as permanent and a dialog offers settings; otherwise handlePermissionDenied
            // ends the call. An empty result array counts as granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        forever = true;
                    }
                    break;
                }
            }


            if (denied) {
                if (forever) {
                    showPermissionDialog("已禁用权限，请手动授予", "");

                } else {
                    handlePermissionDenied();
                }
            } else {
                // After a full grant, callee states tell the SDK through onPermissionGranted, and
                // caller states dial below.
                if (conversationStatus == 2 || conversationStatus == 5) {
                    RongCallClient.getInstance().onPermissionGranted();
                }
                if (!isServiceComeHere) {
                    startCall();
                }
            }
        }
    }

    private void handlePermissionDenied() {
        // Picks a code by media type. In-call states record status 2; ringing states record status
        // 1 and also tell the SDK through onPermissionDenied.
        if (callMediaType == CallMediaType.VIDEO) {
            if (conversationStatus == 3 || conversationStatus == 6) {
                stopRingtone();
                playTone(false);
                finishCall("-10803", 2);
            } else {
                stopRingtone();
                playTone(false);
                finishCall("-10804", 1);
                RongCallClient.getInstance().onPermissionDenied();
            }
        } else {
            if (conversationStatus == 3 || conversationStatus == 6) {
                stopRingtone();
                playTone(false);
                finishCall("-10703", 2);
            } else {
                stopRingtone();
                playTone(false);
                finishCall("-10704", 1);
                RongCallClient.getInstance().onPermissionDenied();

            }
        }
    }

    public void cancelTimer() {
        // Both fields are nulled after cancelling, so calling this again does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    // =====================================
    // 通话监听
    // =====================================

    /**
     * 初始化通话监听，并关闭扬声器
     */
    public void initCallListener() {


        RongCallClient.getInstance().setEnableSpeakerphone(false);
        // Must run before startCall, so the outgoing call's connect and disconnect callbacks reach
        // this activity.
        RongCallClient.getInstance().setVoIPCallListener(callListener);
    }


    public void bindContact(AddressBookEntity entity) {

        // A non-empty remark is shown instead of the username, in both the voice and the video
        // name views.
        String name = !TextUtils.isEmpty(entity.getRemark()) ? entity.getRemark() : entity.getUsername();

        chatVoiceConversationName.setText(name);
        chatVideoConversationName.setText(name);
        // Avatar loading is skipped once the activity is finishing, while the names are still set.
        if (!isFinishing()) {
            ImageLoader2.load(this, chatVoiceConversationHead, entity.getProfilePhoto());
            ImageLoader2.load(this, chatVideoConversationHead, entity.getProfilePhoto());
        }


    }


    // =====================================
    // 设置音频与计时
    // =====================================

    private boolean isServiceComeHere = false;

    public void setSpeakerphone(boolean on) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // on selects MODE_NORMAL with the loudspeaker; off selects MODE_IN_COMMUNICATION with the
        // speaker off, so audio goes to the earpiece.
        if (on) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
    }


    protected void showPermissionDialog(String content1, String content2) {

        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitleAndContent(content1, content2);
        // The positive button ends the call through handlePermissionDenied and then finishes.
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        handlePermissionDenied();
                        finish();
                    }
                });
        // The negative button opens this app's system details page so permissions can be granted,
        // and leaves the call screen open.
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }

                });
        builder.create().show();
    }

    public void setStartTime(boolean isCareUserUID) {

        // true stores the current second as the start for a fresh connect. false keeps BassApp's
        // stored start so a resumed call's duration stays continuous.
        if (isCareUserUID) {
            BassApp.setCallStartTime(TimeUtil.getCurrentSeconds());
        }
        // finishCall stops the same service under the same channelId and uid test.
        if (channelId.equals(getPresenter().getUid()))
            startService(new Intent(BassApp.getAppContext(), CallTimeTaskService.class));

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the text update is posted to the UI thread, and
                // only state 3 shows it.
                callSeconds++;
                if (conversationStatus == 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String time = TimeUtil.formatDuration(callSeconds);
                            conversationTime.setText(time);
                        }
                    });
                }
            }
        };
        // The first tick comes after one second and then repeats every second, so callSeconds
        // counts whole seconds since the timer started.
        timer.schedule(timerTask, 1000, 1000);
    }


}
