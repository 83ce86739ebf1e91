/*
 * Attaches the video and voice call screen's views from an inflated source view to fields on the
 * target activity, and sends taps on fifteen views to the activity's single onClick method. The
 * constructor looks up each required view by resource ID and casts it when its field has a
 * concrete type. It keeps a private reference to every clickable view so that unbind can later
 * detach that view's listener. unbind works once per binding: it clears the target's fields,
 * removes every listener and drops the target, and a second call throws.
 */
package com.belvelor.android.us.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;

public class RCVideoCaptActivity_ViewBinding<T extends com.belvelor.android.us.message.RCVideoCaptActivity> implements Unbinder {
  /**
   * The activity whose fields are filled and whose onClick receives taps; unbind sets it to null,
   * and that null is what marks the binding as cleared.
   */
  protected T target;

  /**
   * This and the following private View fields hold each clickable view, including views the
   * activity has no field for, so unbind can remove their listeners.
   */
  private View viewSmallVideoLayout;

  private View viewLargeVideoLayout;

  private View viewChatMuteIcon;

  private View viewChatVoiceSpeakerphoneIcon;

  private View viewCancelConversationBtnIcon;

  private View viewRefuseConversationInBtnIcon;

  private View viewAnsweVideoInBtnIcon;

  private View viewVideoOutCancelBtnIcon;

  private View viewRefuseVideoInBtnIcon;

  private View viewVideoIngHangupBtnIcon;

  private View viewVideoIngChangecameraIcon;

  private View viewVideoIngChangeVoiceBtnIcon;

  private View viewVideoOutChangeBtnIcon;

  private View viewAnsweConversationInIcon;

  private View viewCancelBack;

  /**
   * The order of lookups does not matter, but every ID must exist in source, or the lookup throws
   * and the activity is left partly bound.
   */
  public RCVideoCaptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view is not a RelativeLayout; the
    // quoted string names the field in that error.
    target.remoteVideoViewContent = Utils.findRequiredViewAsType(source, R.id.remote_video_view_content, "field 'remoteVideoViewContent'", RelativeLayout.class);
    // One local is reused for each view that needs both a field and a listener, so the raw View is
    // captured before it is cast.
    View view;
    // The description names both the field and the method because a missing view breaks both
    // bindings.
    view = Utils.findRequiredView(source, R.id.small_video_layout, "field 'smallVideoLayout' and method 'onClick'");
    // castView narrows the view already found to FrameLayout for the field, while the uncast
    // reference is stored for listener removal.
    target.smallVideoLayout = Utils.castView(view, R.id.small_video_layout, "field 'smallVideoLayout'", FrameLayout.class);
    viewSmallVideoLayout = view;
    // The debouncing listener filters repeated taps that come in rapid succession before
    // forwarding them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click goes to the same target.onClick, which must tell the buttons apart by
        // the ID of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.large_video_layout, "field 'largeVideoLayout' and method 'onClick'");
    target.largeVideoLayout = Utils.castView(view, R.id.large_video_layout, "field 'largeVideoLayout'", FrameLayout.class);
    viewLargeVideoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.voiceUserView = Utils.findRequiredViewAsType(source, R.id.voice_user_view, "field 'voiceUserView'", LinearLayout.class);
    target.chatVoiceConversationFlag = Utils.findRequiredViewAsType(source, R.id.chat_voice_conversation_flag, "field 'chatVoiceConversationFlag'", TextView.class);
    target.conversationTime = Utils.findRequiredViewAsType(source, R.id.conversation_time, "field 'conversationTime'", TextView.class);
    // These bottom bars are bound as plain View with no cast, so the layout may use any view type
    // for them.
    target.conversationToBottomLinear = Utils.findRequiredView(source, R.id.conversation_to_bottom_linear, "field 'conversationToBottomLinear'");
    target.conversationInBottomLinear = Utils.findRequiredView(source, R.id.conversation_in_bottom_linear, "field 'conversationInBottomLinear'");
    target.videoInBottomLinear = Utils.findRequiredView(source, R.id.video_in_bottom_linear, "field 'videoInBottomLinear'");
    target.videoOutBottomLinear = Utils.findRequiredView(source, R.id.video_out_bottom_linear, "field 'videoOutBottomLinear'");
    target.conversationVideoIngBottomLinear = Utils.findRequiredView(source, R.id.conversation_video_ing_bottom_linear, "field 'conversationVideoIngBottomLinear'");
    target.chatVoiceConversationName = Utils.findRequiredViewAsType(source, R.id.chat_voice_conversation_name, "field 'chatVoiceConversationName'", TextView.class);
    target.chatVideoConversationName = Utils.findRequiredViewAsType(source, R.id.chat_video_conversation_name, "field 'chatVideoConversationName'", TextView.class);
    target.chatVoiceConversationHead = Utils.findRequiredViewAsType(source, R.id.chat_voice_conversation_head, "field 'chatVoiceConversationHead'", RCImageView.class);
    target.chatVideoConversationHead = Utils.findRequiredViewAsType(source, R.id.chat_video_conversation_head, "field 'chatVideoConversationHead'", RCImageView.class);
    // Mute and speakerphone icons get both an ImageView field and a click listener, so the
    // activity can change their images and react to taps.
    view = Utils.findRequiredView(source, R.id.chat_mute_icon, "field 'chatMuteIcon' and method 'onClick'");
    target.chatMuteIcon = Utils.castView(view, R.id.chat_mute_icon, "field 'chatMuteIcon'", ImageView.class);
    viewChatMuteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_voice_speakerphone_icon, "field 'chatVoiceSpeakerphoneIcon' and method 'onClick'");
    target.chatVoiceSpeakerphoneIcon = Utils.castView(view, R.id.chat_voice_speakerphone_icon, "field 'chatVoiceSpeakerphoneIcon'", ImageView.class);
    viewChatVoiceSpeakerphoneIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoIngChangecameraBtn = Utils.findRequiredViewAsType(source, R.id.video_ing_changecamera_btn, "field 'videoIngChangecameraBtn'", LinearLayout.class);
    target.chatVideoConversationFlag = Utils.findRequiredViewAsType(source, R.id.chat_video_conversation_flag, "field 'chatVideoConversationFlag'", TextView.class);
    // From here on, views are bound only for their click, so the target has no field for them and
    // only the private reference is kept.
    view = Utils.findRequiredView(source, R.id.cancel_conversation_btn_icon, "method 'onClick'");
    viewCancelConversationBtnIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.answe_conversation_in_icon, "method 'onClick'");
    viewAnsweConversationInIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_conversation_in_btn_icon, "method 'onClick'");
    viewRefuseConversationInBtnIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_out_cancel_btn_icon, "method 'onClick'");
    viewVideoOutCancelBtnIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.answe_video_in_btn_icon, "method 'onClick'");
    viewAnsweVideoInBtnIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_video_in_btn_icon, "method 'onClick'");
    viewRefuseVideoInBtnIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_ing_hangup_btn_icon, "method 'onClick'");
    viewVideoIngHangupBtnIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_ing_changecamera_icon, "method 'onClick'");
    viewVideoIngChangecameraIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_ing_change_voice_btn_icon, "method 'onClick'");
    viewVideoIngChangeVoiceBtnIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_out_change_btn_icon, "method 'onClick'");
    viewVideoOutChangeBtnIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_back, "method 'onClick'");
    viewCancelBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from reaching views of a layout that has been torn
    // down.
    target.remoteVideoViewContent = null;
    target.smallVideoLayout = null;
    target.largeVideoLayout = null;
    target.voiceUserView = null;
    target.chatVoiceConversationFlag = null;
    target.conversationTime = null;
    target.conversationToBottomLinear = null;
    target.conversationInBottomLinear = null;
    target.videoInBottomLinear = null;
    target.videoOutBottomLinear = null;
    target.conversationVideoIngBottomLinear = null;
    target.chatVoiceConversationName = null;
    target.chatVideoConversationName = null;
    target.chatVoiceConversationHead = null;
    target.chatVideoConversationHead = null;
    target.chatMuteIcon = null;
    target.chatVoiceSpeakerphoneIcon = null;
    target.videoIngChangecameraBtn = null;
    target.chatVideoConversationFlag = null;

    // Each anonymous listener holds the final target, so removing the listeners keeps the views
    // from holding the activity after unbind.
    viewSmallVideoLayout.setOnClickListener(null);
    viewSmallVideoLayout = null;
    viewLargeVideoLayout.setOnClickListener(null);
    viewLargeVideoLayout = null;
    viewChatMuteIcon.setOnClickListener(null);
    viewChatMuteIcon = null;
    viewChatVoiceSpeakerphoneIcon.setOnClickListener(null);
    viewChatVoiceSpeakerphoneIcon = null;
    viewCancelConversationBtnIcon.setOnClickListener(null);
    viewCancelConversationBtnIcon = null;
    viewRefuseConversationInBtnIcon.setOnClickListener(null);
    viewRefuseConversationInBtnIcon = null;
    viewAnsweVideoInBtnIcon.setOnClickListener(null);
    viewAnsweVideoInBtnIcon = null;
    viewVideoOutCancelBtnIcon.setOnClickListener(null);
    viewVideoOutCancelBtnIcon = null;
    viewRefuseVideoInBtnIcon.setOnClickListener(null);
    viewRefuseVideoInBtnIcon = null;
    viewVideoIngHangupBtnIcon.setOnClickListener(null);
    viewVideoIngHangupBtnIcon = null;
    viewVideoIngChangecameraIcon.setOnClickListener(null);
    viewVideoIngChangecameraIcon = null;
    viewVideoIngChangeVoiceBtnIcon.setOnClickListener(null);
    viewVideoIngChangeVoiceBtnIcon = null;
    viewVideoOutChangeBtnIcon.setOnClickListener(null);
    viewVideoOutChangeBtnIcon = null;
    viewAnsweConversationInIcon.setOnClickListener(null);
    viewAnsweConversationInIcon = null;
    viewCancelBack.setOnClickListener(null);
    viewCancelBack = null;

    // Set last, so that a failure part way through leaves the binding still marked as active.
    this.target = null;
  }
}
