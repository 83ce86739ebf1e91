package com.belvelor.android.us.widget.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.message.ChatBaseActivity;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.TimeUtil;

/**
 * Full-screen call panel. conversationType picks which header and bottom bar show. The action
 * buttons record a state in ChatBaseActivity.mediaCounter, notify the chat activity, and usually
 * close the panel.
 */
public class VoiceConversationPopWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;

    private LinearLayout voiceUserView;
    private LinearLayout videoUserView;

    private LinearLayout conversationToBottom, conversationInBottom, videoInBottom, videoOutBottom, videoIngBottom;

    private LinearLayout cancelBtn;//取消语音会话
    private LinearLayout speakerphoneBtn;//扬声器（正在会话）
    private LinearLayout muteBtn;//静音按钮（正在会话）
    private LinearLayout videoIngCameraBtn;//切换摄像头（正在会话）
    private LinearLayout refuseInBtn;//拒绝会话（被邀请，语音界面）
    private LinearLayout answerInBtn;//接受语音（被邀请，语音界面）
    private LinearLayout refuseVideoInBtn;//拒绝视频（被邀请，视频界面）
    private LinearLayout answerVideoInBtn;//接受视频（被邀请，视频界面）
    private LinearLayout videoOutCancelBtn;//取消视频会话（正在邀请）
    private LinearLayout videoOutChangeBtn;//切换语音会话（正在邀请）
    private LinearLayout videoIngChangeVoiceBtn;//视频切换语音（正在会话）
    private LinearLayout videoChangeVoiceBtn;//视频切换语音（被邀请，视频界面）
    private LinearLayout videoIngHangupBtn;//视频挂断（正在会话视频界面）

    private ImageView speakerIcon, muteIcon;

    private TextView timeView, voiceFlag;//会话时间，语音会话状态
    private Handler handler = new Handler();

    /**
     * The constructor's switch maps types as follows. 1: outgoing voice, waiting. 2: incoming
     * voice. 3: voice in progress, with the timer shown. 4: outgoing video, waiting. 5: incoming
     * video, with a switch-to-voice option. 6: video in progress, using the video header. Any
     * other value leaves the inflated visibility untouched.
     */
    private int conversationType = 1;
    private String username = "";
    private boolean speakerOn, muted, cameraOn;

    public VoiceConversationPopWindow(Activity activity, int conversationtype) {
        this.activity = activity;
        this.conversationType = conversationtype;
        username = TimeUtil.getCompactTimestamp();
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_voice_conversation, null);
        setContentView(view);
        //设置 Popwindow弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置 Popwindow弹出窗体可点击
        this.setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));

        voiceUserView = view.findViewById(R.id.voice_user_view);
        videoUserView = view.findViewById(R.id.video_user_view);
        RCImageView userHeadImage = view.findViewById(R.id.chat_voice_conversation_head);
        TextView userName = view.findViewById(R.id.chat_voice_conversation_name);
        voiceFlag = view.findViewById(R.id.chat_voice_conversation_flag);
        RCImageView userVideoImage = view.findViewById(R.id.chat_video_conversation_head);
        TextView userVideoName = view.findViewById(R.id.chat_video_conversation_name);
        TextView userVideoFlag = view.findViewById(R.id.chat_video_conversation_flag);
        timeView = view.findViewById(R.id.conversation_time);

        conversationToBottom = view.findViewById(R.id.conversation_to_bottom_linear);
        cancelBtn = view.findViewById(R.id.cancel_conversation_btn);
        speakerphoneBtn = view.findViewById(R.id.speakerphone_btn);
        speakerIcon = view.findViewById(R.id.chat_voice_speakerphone_icon);
        muteBtn = view.findViewById(R.id.mute_btn);
        muteIcon = view.findViewById(R.id.chat_mute_icon);
        ImageView cancelBack = view.findViewById(R.id.cancel_back);//取消弹框
        conversationInBottom = view.findViewById(R.id.conversation_in_bottom_linear);
        refuseInBtn = view.findViewById(R.id.refuse_conversation_in_btn);
        answerInBtn = view.findViewById(R.id.answe_conversation_in_btn);
        videoChangeVoiceBtn = view.findViewById(R.id.video_change_voice_btn);
        videoInBottom = view.findViewById(R.id.video_in_bottom_linear);
        refuseVideoInBtn = view.findViewById(R.id.refuse_video_in_btn);
        answerVideoInBtn = view.findViewById(R.id.answe_video_in_btn);
        videoOutBottom = view.findViewById(R.id.video_out_bottom_linear);
        videoOutCancelBtn = view.findViewById(R.id.video_out_cancel_btn);
        videoOutChangeBtn = view.findViewById(R.id.video_out_change_btn);
        videoIngBottom = view.findViewById(R.id.conversation_video_ing_bottom_linear);
        videoIngHangupBtn = view.findViewById(R.id.video_ing_hangup_btn);
        videoIngChangeVoiceBtn = view.findViewById(R.id.video_ing_change_voice_btn);
        videoIngCameraBtn = view.findViewById(R.id.video_ing_changecamera_btn);

        cancelBack.setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        videoIngChangeVoiceBtn.setOnClickListener(this);
        answerVideoInBtn.setOnClickListener(this);
        videoOutCancelBtn.setOnClickListener(this);
        videoOutChangeBtn.setOnClickListener(this);
        videoIngCameraBtn.setOnClickListener(this);
        videoIngHangupBtn.setOnClickListener(this);
        refuseVideoInBtn.setOnClickListener(this);
        speakerphoneBtn.setOnClickListener(this);
        videoChangeVoiceBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        refuseInBtn.setOnClickListener(this);
        answerInBtn.setOnClickListener(this);
        // Each case sets every bottom bar explicitly, so exactly one bar is visible whatever the
        // layout defaults are.
        switch (conversationType) {
            case 1:
                voiceFlag.setText(R.string.waiting_accept_invitation);
                videoUserView.setVisibility(View.GONE);
                voiceUserView.setVisibility(View.VISIBLE);

                timeView.setVisibility(View.GONE);
                videoChangeVoiceBtn.setVisibility(View.GONE);
                videoInBottom.setVisibility(View.GONE);
                videoOutBottom.setVisibility(View.GONE);
                conversationInBottom.setVisibility(View.GONE);
                conversationToBottom.setVisibility(View.VISIBLE);
                videoIngBottom.setVisibility(View.GONE);
                break;
            case 2:
                voiceFlag.setText(R.string.invitation_you_conversation);
                videoUserView.setVisibility(View.GONE);
                voiceUserView.setVisibility(View.VISIBLE);

                timeView.setVisibility(View.GONE);
                videoChangeVoiceBtn.setVisibility(View.GONE);
                videoInBottom.setVisibility(View.GONE);
                videoOutBottom.setVisibility(View.GONE);
                conversationToBottom.setVisibility(View.GONE);
                conversationInBottom.setVisibility(View.VISIBLE);
                videoIngBottom.setVisibility(View.GONE);
                break;
            case 3:
                voiceFlag.setText(R.string.conversationing);
                videoUserView.setVisibility(View.GONE);
                voiceUserView.setVisibility(View.VISIBLE);

                timeView.setVisibility(View.VISIBLE);
                videoChangeVoiceBtn.setVisibility(View.GONE);
                videoInBottom.setVisibility(View.GONE);
                videoOutBottom.setVisibility(View.GONE);
                conversationInBottom.setVisibility(View.GONE);
                conversationToBottom.setVisibility(View.VISIBLE);
                videoIngBottom.setVisibility(View.GONE);
                break;
            case 4:
                voiceFlag.setText(R.string.waiting_accept_invitation);
                videoUserView.setVisibility(View.GONE);
                voiceUserView.setVisibility(View.VISIBLE);

                timeView.setVisibility(View.GONE);
                videoChangeVoiceBtn.setVisibility(View.GONE);
                videoInBottom.setVisibility(View.GONE);
                videoOutBottom.setVisibility(View.VISIBLE);
                conversationInBottom.setVisibility(View.GONE);
                conversationToBottom.setVisibility(View.GONE);
                videoIngBottom.setVisibility(View.GONE);
                break;
            case 5:
                voiceFlag.setText(R.string.invitation_you_video_conversation);
                videoUserView.setVisibility(View.GONE);
                voiceUserView.setVisibility(View.VISIBLE);

                timeView.setVisibility(View.GONE);

                videoOutBottom.setVisibility(View.GONE);
                videoChangeVoiceBtn.setVisibility(View.VISIBLE);
                videoInBottom.setVisibility(View.VISIBLE);
                conversationInBottom.setVisibility(View.GONE);
                conversationToBottom.setVisibility(View.GONE);
                videoIngBottom.setVisibility(View.GONE);
                break;
            case 6:
                userVideoFlag.setText(R.string.waiting_accept_invitation);
                voiceUserView.setVisibility(View.GONE);
                videoUserView.setVisibility(View.VISIBLE);

                videoChangeVoiceBtn.setVisibility(View.GONE);
                videoInBottom.setVisibility(View.GONE);
                videoOutBottom.setVisibility(View.GONE);
                conversationInBottom.setVisibility(View.GONE);
                conversationToBottom.setVisibility(View.GONE);
                videoIngBottom.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Local broadcast with no extras. The receiver can only learn the new state from
     * ChatBaseActivity.mediaCounter, so every caller sets that value before calling this.
     */
    private void notifyChatActivity() {
        LocalBroadcastUtils.sendLocalBroadcast(activity, "cn.im.intent.CHATACTICITYCONVERSATION_ACTION", null);
    }

    /**
     * Shown centred and full screen; the anchor view only supplies the window token.
     */
    public void toggle(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        switch (v.getId()) {
            case R.id.cancel_back:
                dismiss();
                break;
            case R.id.video_ing_changecamera_btn:
                //切换摄像头
                videoIngCameraBtn.setBackgroundResource(R.mipmap.chat_speakerphone_off_icon);
                // The camera, speaker and mute flags all start false. The first tap turns each on.
                if (cameraOn) {
                    cameraOn = false;
                    videoIngCameraBtn.setBackgroundResource(R.mipmap.chat_speakerphone_off_icon);
                    data.putInt("conversationType", 1);
                    data.putInt("doType", 3);
                    LocalBroadcastUtils.sendLocalBroadcast(activity, "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION", null);
                } else {
                    cameraOn = true;
                    videoIngCameraBtn.setBackgroundResource(R.mipmap.chat_speakerphone_icon);
                }
                break;
            case R.id.speakerphone_btn:
                videoIngCameraBtn.setBackgroundResource(R.mipmap.chat_speakerphone_off_icon);
                // Speaker and mute toggles only swap their icons here; nothing is broadcast.
                if (speakerOn) {
                    speakerOn = false;
                    speakerIcon.setBackgroundResource(R.mipmap.chat_speakerphone_off_icon);
                } else {
                    speakerOn = true;
                    speakerIcon.setBackgroundResource(R.mipmap.chat_speakerphone_icon);
                }
                break;
            case R.id.mute_btn:
                if (muted) {
                    muted = false;
                    muteIcon.setBackgroundResource(R.mipmap.chat_mute_off_icon);
                } else {
                    muted = true;
                    muteIcon.setBackgroundResource(R.mipmap.chat_mute_icon);
                }
                break;
            case R.id.cancel_conversation_btn://结束会话
                // mediaCounter is written before notifyChatActivity so the receiver reads 0.
                // Pending callbacks on this handler are dropped before the popup closes.
                ChatBaseActivity.mediaCounter = 0;
                notifyChatActivity();
                data.putInt("conversationType", 2);
                data.putInt("doType", 0);
                LocalBroadcastUtils.sendLocalBroadcast(activity, "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION", null);
                handler.removeCallbacksAndMessages(null);
                dismiss();
                break;
            case R.id.refuse_conversation_in_btn:
                ChatBaseActivity.mediaCounter = 0;
                notifyChatActivity();
                data.putInt("conversationType", 2);
                data.putInt("doType", 3);
                LocalBroadcastUtils.sendLocalBroadcast(activity, "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION", null);
                dismiss();
                break;
            case R.id.answe_conversation_in_btn:
                // Values written across these cases: 0 ends, refuses or cancels a call, 3 answers
                // voice, 6 answers video, 1 switches an outgoing video call to voice, 2 switches a
                // video call in progress to voice.
                ChatBaseActivity.mediaCounter = 3;
                notifyChatActivity();
                data.putInt("conversationType", 1);
                data.putInt("doType", 1);
                LocalBroadcastUtils.sendLocalBroadcast(activity, "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION", null);
                dismiss();
                break;
            // Unlike answering voice, answering video leaves the panel open.
            case R.id.answe_video_in_btn:
                ChatBaseActivity.mediaCounter = 6;
                notifyChatActivity();
                data.putInt("conversationType", 1);
                data.putInt("doType", 1);
                LocalBroadcastUtils.sendLocalBroadcast(activity, "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION", null);
                break;
            case R.id.refuse_video_in_btn:
                ChatBaseActivity.mediaCounter = 0;
                notifyChatActivity();
                data.putInt("conversationType", 1);
                data.putInt("doType", 3);
                LocalBroadcastUtils.sendLocalBroadcast(activity, "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION", null);
                dismiss();
                break;
            case R.id.video_out_cancel_btn:
                ChatBaseActivity.mediaCounter = 0;
                notifyChatActivity();
                data.putInt("conversationType", 1);
                data.putInt("doType", 2);
                LocalBroadcastUtils.sendLocalBroadcast(activity, "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION", null);
                dismiss();
                break;
            // Redraws the same layout as type 1, an outgoing voice call waiting. The window stays
            // open.
            case R.id.video_out_change_btn:
                ChatBaseActivity.mediaCounter = 1;
                notifyChatActivity();
                voiceFlag.setText(R.string.waiting_accept_invitation);
                videoUserView.setVisibility(View.GONE);
                voiceUserView.setVisibility(View.VISIBLE);

                timeView.setVisibility(View.GONE);
                videoChangeVoiceBtn.setVisibility(View.GONE);
                videoInBottom.setVisibility(View.GONE);
                videoOutBottom.setVisibility(View.GONE);
                conversationInBottom.setVisibility(View.GONE);
                conversationToBottom.setVisibility(View.VISIBLE);
                videoIngBottom.setVisibility(View.GONE);
                break;
            // Switches to the type 3 layout, voice in progress with the timer shown.
            case R.id.video_ing_change_voice_btn:
                ChatBaseActivity.mediaCounter = 2;
                notifyChatActivity();
                voiceFlag.setText(R.string.conversationing);
                videoUserView.setVisibility(View.GONE);
                voiceUserView.setVisibility(View.VISIBLE);

                timeView.setVisibility(View.VISIBLE);
                videoChangeVoiceBtn.setVisibility(View.GONE);
                videoInBottom.setVisibility(View.GONE);
                videoOutBottom.setVisibility(View.GONE);
                conversationInBottom.setVisibility(View.GONE);
                conversationToBottom.setVisibility(View.VISIBLE);
                videoIngBottom.setVisibility(View.GONE);
                break;
            // Also lands on the type 3 layout, but writes 3 rather than 2.
            case R.id.video_change_voice_btn:
                ChatBaseActivity.mediaCounter = 3;
                notifyChatActivity();
                voiceFlag.setText(R.string.conversationing);
                videoUserView.setVisibility(View.GONE);
                voiceUserView.setVisibility(View.VISIBLE);

                timeView.setVisibility(View.VISIBLE);
                videoChangeVoiceBtn.setVisibility(View.GONE);
                videoInBottom.setVisibility(View.GONE);
                videoOutBottom.setVisibility(View.GONE);
                conversationInBottom.setVisibility(View.GONE);
                conversationToBottom.setVisibility(View.VISIBLE);
                videoIngBottom.setVisibility(View.GONE);
                break;
            case R.id.video_ing_hangup_btn:
                ChatBaseActivity.mediaCounter = 0;
                notifyChatActivity();
                data.putInt("conversationType", 1);
                data.putInt("doType", 0);
                LocalBroadcastUtils.sendLocalBroadcast(activity, "cn.im.intent.SEND_VIDEO_CONVERSATIN_ACTION", null);
                dismiss();
                break;
            default:
                break;
        }
    }


}
