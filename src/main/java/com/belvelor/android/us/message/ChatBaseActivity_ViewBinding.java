/*
 * Wires the chat screen's views into fields of a ChatBaseActivity and clears them again. The
 * constructor looks up 36 views in source by id, checks each against its expected class and
 * assigns it to the matching target field; unbind later nulls the same fields and detaches the
 * target. Subclasses such as ChatActivity_ViewBinding call this constructor first and add click
 * listeners, and unbind may be called only once per binding.
 */
package com.belvelor.android.us.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.gcssloop.widget.RCRelativeLayout;
import com.belvelor.android.us.widget.chatmenu.ChatViewPager;
import com.belvelor.android.us.widget.message.emoji.EmojiBoard;

public class ChatBaseActivity_ViewBinding<T extends ChatBaseActivity> implements Unbinder {
  /**
   * Activity whose fields are bound; protected so subclasses can use it, and set to null by unbind
   * to mark the binding as spent.
   */
  protected T target;

  /**
   * source is the root view searched for every id; one missing id or wrong class stops
   * construction with an exception, leaving the fields assigned so far in place.
   */
  public ChatBaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it to the given class, throwing
    // IllegalStateException that names the field in quotes if the view is absent or of another
    // type.
    target.netWorkStates = Utils.findRequiredViewAsType(source, R.id.netWorkStates, "field 'netWorkStates'", LinearLayout.class);
    target.chatEdittextLayout = Utils.findRequiredViewAsType(source, R.id.chat_edittext_layout, "field 'chatEdittextLayout'", RelativeLayout.class);
    target.chatMoreSelectBottomBar = Utils.findRequiredViewAsType(source, R.id.chat_more_select_bottom_bar, "field 'chatMoreSelectBottomBar'", LinearLayout.class);
    target.mChatTitleNameText = Utils.findRequiredViewAsType(source, R.id.chat_title_name, "field 'mChatTitleNameText'", TextView.class);
    target.imageviewProgress = Utils.findRequiredViewAsType(source, R.id.imageview_progress, "field 'imageviewProgress'", ImageView.class);
    // more_right_menu, like several ids below, also gets a click listener in
    // ChatActivity_ViewBinding, so the field and the click source are one view.
    target.moreRightMenu = Utils.findRequiredViewAsType(source, R.id.more_right_menu, "field 'moreRightMenu'", ImageView.class);
    target.chatTitleNameNumber = Utils.findRequiredViewAsType(source, R.id.chat_title_name_number, "field 'chatTitleNameNumber'", TextView.class);
    target.chatMuteIcon = Utils.findRequiredViewAsType(source, R.id.chat_mute_icon, "field 'chatMuteIcon'", ImageView.class);
    target.sendSlideUpCancel = Utils.findRequiredViewAsType(source, R.id.send_slide_up_cancel, "field 'sendSlideUpCancel'", LinearLayout.class);
    target.sendVoiceAnim = Utils.findRequiredViewAsType(source, R.id.sendVoiceAnim, "field 'sendVoiceAnim'", ImageView.class);
    target.cancelVoiceanim = Utils.findRequiredViewAsType(source, R.id.cancel_voiceanim, "field 'cancelVoiceanim'", ImageView.class);
    target.voiceCancelText = Utils.findRequiredViewAsType(source, R.id.voice_cancel_text, "field 'voiceCancelText'", TextView.class);
    target.viceoTimeText = Utils.findRequiredViewAsType(source, R.id.viceo_time_text, "field 'viceoTimeText'", TextView.class);
    target.unredMessageSum = Utils.findRequiredViewAsType(source, R.id.unred_message_sum, "field 'unredMessageSum'", TextView.class);
    target.unredMessageBody = Utils.findRequiredViewAsType(source, R.id.unred_message_body, "field 'unredMessageBody'", LinearLayout.class);
    target.viewAll = Utils.findRequiredViewAsType(source, R.id.view_all, "field 'viewAll'", RelativeLayout.class);
    // Declared as the support library RecyclerView, so the layout must use that class or a
    // subclass of it.
    target.mChatRecycleView = Utils.findRequiredViewAsType(source, R.id.chat_recycle_view, "field 'mChatRecycleView'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.bottomEdittextAll = Utils.findRequiredViewAsType(source, R.id.bottom_edittext_all, "field 'bottomEdittextAll'", RelativeLayout.class);
    // Must be an EditText; the cast check fails if the layout puts a plain TextView here.
    target.mChatBottomEdittext = Utils.findRequiredViewAsType(source, R.id.chat_bottom_edittext, "field 'mChatBottomEdittext'", EditText.class);
    target.mChatBottomKeyBord = Utils.findRequiredViewAsType(source, R.id.chat_bottom_keyboard_img, "field 'mChatBottomKeyBord'", ImageView.class);
    target.mChatBottomVoice = Utils.findRequiredViewAsType(source, R.id.chat_bottom_voice_img, "field 'mChatBottomVoice'", ImageView.class);
    target.mChatBottomHoldToTalk = Utils.findRequiredViewAsType(source, R.id.chat_hold_to_talk, "field 'mChatBottomHoldToTalk'", TextView.class);
    target.chatAnswerRightBtn = Utils.findRequiredViewAsType(source, R.id.chat_answer_right_btn, "field 'chatAnswerRightBtn'", ImageView.class);
    target.chatHangupRightBtn = Utils.findRequiredViewAsType(source, R.id.chat_hangup_right_btn, "field 'chatHangupRightBtn'", ImageView.class);
    target.chat_bottom_emoji_img = Utils.findRequiredViewAsType(source, R.id.chat_bottom_emoji_img, "field 'chat_bottom_emoji_img'", ImageView.class);
    target.mChatBottomMoreLinear = Utils.findRequiredViewAsType(source, R.id.chat_bottom_more_Linear, "field 'mChatBottomMoreLinear'", LinearLayout.class);
    target.chatBottomReferenceView = Utils.findRequiredViewAsType(source, R.id.reference_view, "field 'chatBottomReferenceView'", RelativeLayout.class);
    target.chatBottomReferenceText = Utils.findRequiredViewAsType(source, R.id.chat_bottom_reference_text, "field 'chatBottomReferenceText'", TextView.class);
    target.chatFloatingWindow = Utils.findRequiredViewAsType(source, R.id.chat_floating_window, "field 'chatFloatingWindow'", RelativeLayout.class);
    // Custom containers such as RCRelativeLayout, ChatViewPager and EmojiBoard are checked the
    // same way, so swapping one in the layout needs the field type changed too.
    target.listRela = Utils.findRequiredViewAsType(source, R.id.list_rela, "field 'listRela'", RCRelativeLayout.class);
    target.chatBottomSend = Utils.findRequiredViewAsType(source, R.id.chat_bottom_send, "field 'chatBottomSend'", TextView.class);
    target.chatBottomMoreImg = Utils.findRequiredViewAsType(source, R.id.chat_bottom_more_img, "field 'chatBottomMoreImg'", ImageView.class);
    target.chat_tip_title = Utils.findRequiredViewAsType(source, R.id.chat_tip_title, "field 'chat_tip_title'", TextView.class);
    target.chatViewPager = Utils.findRequiredViewAsType(source, R.id.chatViewPager, "field 'chatViewPager'", ChatViewPager.class);
    target.mElEmotion = Utils.findRequiredViewAsType(source, R.id.input_emoji_board, "field 'mElEmotion'", EmojiBoard.class);
  }

  /**
   * Clears every field the constructor set, in the same order, so the activity no longer holds
   * these views.
   */
  @Override
  public void unbind() {
    // Copies the target into a local so the field can be cleared first while the nulling below
    // still has an object to work on.
    T target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Also detaches subclasses from the activity, since they read this same field.
    this.target = null;

    // This list must match the constructor's; a field added there but not here keeps its view
    // after unbind.
    target.netWorkStates = null;
    target.chatEdittextLayout = null;
    target.chatMoreSelectBottomBar = null;
    target.mChatTitleNameText = null;
    target.imageviewProgress = null;
    target.moreRightMenu = null;
    target.chatTitleNameNumber = null;
    target.chatMuteIcon = null;
    target.sendSlideUpCancel = null;
    target.sendVoiceAnim = null;
    target.cancelVoiceanim = null;
    target.voiceCancelText = null;
    target.viceoTimeText = null;
    target.unredMessageSum = null;
    target.unredMessageBody = null;
    target.viewAll = null;
    target.mChatRecycleView = null;
    target.llContent = null;
    target.bottomEdittextAll = null;
    target.mChatBottomEdittext = null;
    target.mChatBottomKeyBord = null;
    target.mChatBottomVoice = null;
    target.mChatBottomHoldToTalk = null;
    target.chatAnswerRightBtn = null;
    target.chatHangupRightBtn = null;
    target.chat_bottom_emoji_img = null;
    target.mChatBottomMoreLinear = null;
    target.chatBottomReferenceView = null;
    target.chatBottomReferenceText = null;
    target.chatFloatingWindow = null;
    target.listRela = null;
    target.chatBottomSend = null;
    target.chatBottomMoreImg = null;
    target.chat_tip_title = null;
    target.chatViewPager = null;
    target.mElEmotion = null;
  }
}
