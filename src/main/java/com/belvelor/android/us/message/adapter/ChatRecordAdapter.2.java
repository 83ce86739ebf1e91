package com.belvelor.android.us.message.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.talktous.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.message.config.filetype.FileTypeHandler;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录适配器
 */
public class ChatRecordAdapter extends cn.droidlover.xrecyclerview.f_2<ChatRecordEntity, RecyclerView.ViewHolder> {
    /**
     * Receives item callbacks. It is not called in the binding shown here.
     */
    private ItemListener itemListener;
    /**
     * 1, 0 and -1 hide sender names. 2 selects group behaviour for friend sources and read
     * receipts.
     */
    private int layoutMode = 1;
    /**
     * When true, eligible rows show a selection checkbox.
     */
    private boolean selectMode = false;
    private boolean highlightMode = false;
    /**
     * Read by the notice helper for user names. It is kept as a ConcurrentHashMap so it can be
     * filled from outside the bind.
     */
    private ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();
    /**
     * Quoted messages are resolved only from this map, by message id.
     */
    private ConcurrentHashMap<String, ChatRecordEntity> messageCache = new ConcurrentHashMap<>();
    private Map<Integer, Boolean> positionStates = new HashMap<>();
    /**
     * While false, the last row shows the top spacer and a time label.
     */
    private boolean isAllLoaded = false;
    /**
     * Set to false while a saved selection is being restored, so the 30-item limit does not refuse
     * it.
     */
    private boolean canSelectMore = true;
    private boolean limitReached = false;
    /**
     * Holds the selected message ids, at most 30 in normal use, in step with recordByKey.
     */
    private Map<String, Boolean> selectedIds = new HashMap<>();
    /**
     * Holds the selected entities under the same msgId keys as selectedIds.
     */
    private Map<String, ChatRecordEntity> recordByKey = new HashMap<>();

    /**
     * A holder with no views of its own. onBindViewHolder binds nothing into it.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds one chat row. Every view that some message type can show is first reset, then only the
     * views for this item's type, direction and state are turned on. Recycled holders therefore
     * depend on those resets: a view that one branch shows and that is not reset here keeps its
     * previous row's state.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Only MessageViewHolder rows are bound. Any other holder type, and any position at or
        // beyond d.size(), is left untouched.
        if (holder instanceof MessageViewHolder && position < d.size()) {

            final MessageViewHolder vh = (MessageViewHolder) holder;

            final ChatRecordEntity item = d.get(position);
            ChatRecordEntity oldItem = null;

            // The neighbour at position + 1 is used below for the time-gap rule. It stays null for
            // the last position.
            if (position + 1 < d.size()) oldItem = d.get(position + 1);

            // When no uid is saved this is null. Then no sender uid equals it, and every message
            // is laid out as incoming.
            String myUid = PreferenceHelper.getInstance(c).getString("user_login_uid", null);

            // Starts as an empty string so the contains() checks below never run on a null body.
            String msgDody = ""; //空判断
            if (!TextUtils.isEmpty(item.getMsgDody()))
                msgDody = item.getMsgDody();

            // Reset because holders are recycled. The branches below turn these back on only where
            // they apply.
            vh.acceptNameText.setVisibility(View.GONE);
            vh.sendNameText.setVisibility(View.GONE);
            vh.sendReadState.setVisibility(View.GONE);
            vh.acceptSuperGroupFlag.setVisibility(View.GONE);

            // Both users' getters are called below without a null check, so these lookups must
            // return an object even for an unknown uid. accpetUserInfo always describes the
            // message's sender, and sendUserInfo the current user.
            ChatIUserInfo accpetUserInfo = getUserInfoOrEmpty(item.getSenderUid());
            ChatIUserInfo sendUserInfo = getUserInfoOrEmpty(myUid);

            //单人聊天不需要显示名字
            if (layoutMode == 1 || layoutMode == 0 || layoutMode == -1) {
                vh.acceptNameText.setVisibility(View.GONE);
                vh.sendNameText.setVisibility(View.GONE);
            } else { //群单聊需要
                vh.acceptNameText.setVisibility(View.VISIBLE);
                vh.sendNameText.setVisibility(View.VISIBLE);

                // The badge is shown only for a positive VIP flag on someone other than the
                // current user. Only flags 1, 2 and 3 set an image.
                if (accpetUserInfo.getIsVipFlag() > 0 && !accpetUserInfo.getUserId().equals(myUid)) {
                    vh.acceptSuperGroupFlag.setVisibility(View.VISIBLE);
                    switch (accpetUserInfo.getIsVipFlag()) {
                        case 1:
                            vh.acceptSuperGroupFlag.setImageResource(R.mipmap.vip_gold_chat_icon);
                            break;

                        case 2:
                            vh.acceptSuperGroupFlag.setImageResource(R.mipmap.vip_platinum_chat_icon);
                            break;

                        case 3:
                            vh.acceptSuperGroupFlag.setImageResource(R.mipmap.vip_masonry_chat_icon);
                            break;

                        default:
                            break;

                    }
                    // VIP senders get a gold ARGB colour for their name. All others get grey in
                    // the else branch, which also resets the own-side name colour and badge.
                    vh.acceptNameText.setTextColor(Color.parseColor("#FFD29F36"));
                } else {
                    vh.acceptSuperGroupFlag.setVisibility(View.GONE);
                    vh.sendSuperGroupFlag.setVisibility(View.GONE);
                    vh.acceptNameText.setTextColor(Color.parseColor("#787878"));
                    vh.sendNameText.setTextColor(Color.parseColor("#787878"));
                }

                //名字
                if (item.getMsgType() != 11 && item.getMsgType() != 12) {
                    // Both branches show the sender's name, because accpetUserInfo comes from the
                    // sender uid. The name is chosen in this order: group nickname, then remark,
                    // then user name.
                    if (item.getSenderUid().equals(myUid)) {
                        vh.sendNameText.setText(!TextUtils.isEmpty(accpetUserInfo.getUserGroupNickName()) ? accpetUserInfo.getUserGroupNickName() :
                                !TextUtils.isEmpty(accpetUserInfo.getUserRemark()) ? accpetUserInfo.getUserRemark() : accpetUserInfo.getUserName());
                    } else {
                        vh.acceptNameText.setText(!TextUtils.isEmpty(accpetUserInfo.getUserGroupNickName()) ? accpetUserInfo.getUserGroupNickName() :
                                !TextUtils.isEmpty(accpetUserInfo.getUserRemark()) ? accpetUserInfo.getUserRemark() : accpetUserInfo.getUserName());
                    }

                    // Stores the chosen name on the entity, so anything reading the entity later
                    // sees the name from the last bind.
                    item.setSenderName(!TextUtils.isEmpty(accpetUserInfo.getUserGroupNickName()) ? accpetUserInfo.getUserGroupNickName() :
                            !TextUtils.isEmpty(accpetUserInfo.getUserRemark()) ? accpetUserInfo.getUserRemark() : accpetUserInfo.getUserName());
                }
            }

            //头像
            if (item.getMsgType() != 11 && item.getMsgType() != 12) {

                // Stores the sender's avatar on the entity in the same way as the name.
                item.setSenderAvatar(accpetUserInfo.getUserHeader());

                if (item.getSenderUid().equals(myUid)) { //自己发出的

                    ImageLoader2.loadAvatar(c, vh.sendIcon, accpetUserInfo.getUserHeader());

                    // When the session id equals the current user's uid, the read label is hidden.
                    // It keeps a dp_7 height and zero width, so it still holds a fixed vertical
                    // gap without taking horizontal room.
                    if (layoutMode != 2 && item.getSessionId().equals(myUid)) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.sendReadState.getLayoutParams();
                        vh.sendReadState.setVisibility(View.INVISIBLE);
                        layoutParams.height = (int) c.getResources().getDimension(R.dimen.dp_7);
                        layoutParams.width = 0;
                        vh.sendReadState.setLayoutParams(layoutParams);
                    } else if (layoutMode != 2 && !item.getSessionId().equals(myUid)) {

                        // Read receipts apply to types 1 to 5 and to 14, 16, 17 and 18. Any other
                        // type from 6 up gets the collapsed placeholder.
                        if (item.getMsgType() >= 6 && item.getMsgType() != 14 && item.getMsgType() != 16 && item.getMsgType() != 17 && item.getMsgType() != 18) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.sendReadState.getLayoutParams();

                            vh.sendReadState.setVisibility(View.INVISIBLE);
                            layoutParams.height = (int) c.getResources().getDimension(R.dimen.dp_7);

                            layoutParams.width = 0;
                            vh.sendReadState.setLayoutParams(layoutParams);
                        } else {
                            // The size is restored to WRAP_CONTENT because a recycled row may
                            // still carry the collapsed size set in the other branches.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.sendReadState.getLayoutParams();

                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                            vh.sendReadState.setLayoutParams(layoutParams);

                            vh.sendReadState.setVisibility(View.VISIBLE);

                            SpannableStringBuilder spannableString;

                            // Read state 1 is checked first, so an unread label wins over every
                            // expiry rule below.
                            if (item.getMsgRealReadState() == 1) {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColorById(R.color.text_f3904f));
                                spannableString = new SpannableStringBuilder("未读");
                                // The span end 2 is the length of the two-character literal.
                                // Change the literal and the end index must change with it,
                                // because setSpan throws when the end lies past the text.
                                spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (item.getMsgRealReadState() != 2 && item.getMsgRealReadTime() <= 0 || item.getMsgRetentionTime() != 0 && (item.getMsgRetentionTime() <= 1 || System.currentTimeMillis() >= (item.getMsgRetentionTime() * 1000L) + item.getMsgRealReadTime())) {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColorById(R.color.text_a8a8a8));
                                spannableString = new SpannableStringBuilder("已清除");
                                // The end 3 matches the three characters of this literal. The same
                                // rule as above applies.
                                spannableString.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColorById(R.color.text_a8a8a8));
                                spannableString = new SpannableStringBuilder("已读");
                                spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            vh.sendReadState.setText(spannableString);
                        }
                    } else {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.sendReadState.getLayoutParams();

                        vh.sendReadState.setVisibility(View.INVISIBLE);
                        layoutParams.height = (int) c.getResources().getDimension(R.dimen.dp_7);
                        layoutParams.width = 0;
                        vh.sendReadState.setLayoutParams(layoutParams);
                    }
                } else {
                    ImageLoader2.loadAvatar(c, vh.acceptIcon, accpetUserInfo.getUserHeader());

                    if (layoutMode != 2 && item.getSessionId().equals(myUid)) {
                        vh.acceptCleaningCountdown.setVisibility(View.GONE);
                    } else if (layoutMode != 2 && !item.getSessionId().equals(myUid)) {

                        if (item.getMsgType() >= 6 && item.getMsgType() != 14 && item.getMsgType() != 16 && item.getMsgType() != 17 && item.getMsgType() != 18) {

                            vh.acceptCleaningCountdown.setVisibility(View.GONE);
                        } else {

                            // Hidden when the message has no read state 2 and no read time, or
                            // when the retention is 0 or 1. On this side a retention of 0 hides
                            // the countdown. On the own-message side, a retention of 0 means the
                            // expiry check does not apply.
                            if (item.getMsgRealReadState() != 2 && item.getMsgRealReadTime() <= 0 || item.getMsgRetentionTime() <= 1) {
                                vh.acceptCleaningCountdown.setVisibility(View.GONE);
                            } else {

                                // Remaining time in milliseconds: retention seconds times 1000,
                                // plus the read time, minus now. It is held as a double so the
                                // division by 1000 below keeps its fraction for Math.ceil.
                                // Example: retention 30, read at 100,000, now 112,500 gives 17,500
                                // ms, which is 17.5 s, shown as 18 s. A negative remainder is
                                // shown as 0.
                                double msgRetentionTime = (item.getMsgRetentionTime() * 1000L + item.getMsgRealReadTime()) - System.currentTimeMillis();

                                // Computed once per bind. This method starts no timer, so the
                                // shown value changes only when the row is bound again.
                                vh.acceptCleaningCountdown.setText(TimeUtil.formatDuration(msgRetentionTime < 0 ? 0 : (long) Math.ceil(msgRetentionTime / 1000)));
                                vh.acceptCleaningCountdown.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        vh.acceptCleaningCountdown.setVisibility(View.GONE);
                    }
                }
            }

            //发送状态
            if (item.getMsgState() == 2 || item.getMsgState() == 102) { //发送失败
                vh.sendingIcon.setVisibility(View.GONE);
                vh.sendFalseInclude.setVisibility(View.VISIBLE);
                vh.sendFailIcon.setVisibility(View.VISIBLE);
            } else if (item.getMsgState() == 3 || item.getMsgState() == 103) { //正在发送

                vh.sendFailIcon.setVisibility(View.GONE);
                vh.sendFalseInclude.setVisibility(View.VISIBLE);
                vh.sendingIcon.setVisibility(View.VISIBLE);

                // The animated sending drawable is loaded through Glide into sendingIcon each time
                // a row is in a sending state.
                RequestOptions options = new RequestOptions()
                        .k(DiskCacheStrategy.d);
                Glide.u(c).p(R.drawable.chat_message_sendding)
                        .b(options)
                        .m(vh.sendingIcon);

            } else {
                vh.sendingIcon.setVisibility(View.INVISIBLE);
                vh.sendFalseInclude.setVisibility(View.INVISIBLE);
            }

            // Writes the null-safe body back before any branch below reassigns msgDody. From here
            // on the entity's body is non-null for the rest of this bind, and the revoke sentences
            // built below are not stored in it.
            item.setMsgDody(msgDody);
            // Resets every content block. Each message-type branch below turns on only its own
            // block, and only on the side that matches the sender.
            vh.sendClub.setVisibility(View.GONE);
            vh.acceptClub.setVisibility(View.GONE);
            vh.msgTipsText.setVisibility(View.GONE);
            vh.acceptMessageBottom.setVisibility(View.GONE);
            vh.sendReferenceKg.setVisibility(View.GONE);
            vh.acceptReferenceLayout.setVisibility(View.GONE);
            vh.sendReferenceLayout.setVisibility(View.GONE);
            vh.referenceAcceptPlayIcon.setVisibility(View.GONE);
            vh.referenceSendPlayIcon.setVisibility(View.GONE);
            vh.referenceAcceptLayout.setVisibility(View.GONE);
            vh.referenceSendLayout.setVisibility(View.GONE);

            vh.acceptTextInclude.setVisibility(View.GONE);
            vh.sendTextInclude.setVisibility(View.GONE);
            vh.receiveRedName.setVisibility(View.GONE);
            vh.sendPictureFlag.setVisibility(View.GONE);
            vh.acceptPictureFlag.setVisibility(View.GONE);
            vh.acceptVideoTime.setVisibility(View.GONE);
            vh.sendVideoTime.setVisibility(View.GONE);
            vh.acceptPictureInclude.setVisibility(View.GONE);
            vh.sendPictureInclude.setVisibility(View.GONE);

            vh.acceptVoiceInclude.setVisibility(View.GONE);
            vh.sendVoiceInclude.setVisibility(View.GONE);
            vh.acceptVoiceHangup.setVisibility(View.GONE);
            vh.acceptVoiceVideo.setVisibility(View.GONE);

            vh.sendCardInclude.setVisibility(View.GONE);
            vh.acceptCardInclude.setVisibility(View.GONE);
            // The red-packet detail lines and Alipay icons are reset to INVISIBLE rather than
            // GONE, so they keep their space inside the red-packet card.
            vh.sendRedPacketDetail.setVisibility(View.INVISIBLE);
            vh.acceptRedPacketDetail.setVisibility(View.INVISIBLE);
            vh.acceptRedPacketInclude.setVisibility(View.GONE);
            vh.sendRedPacketInclude.setVisibility(View.GONE);
            vh.sendRedPacketTransferIcon.setVisibility(View.GONE);
            vh.acceptRedPacketTransferIcon.setVisibility(View.GONE);
            vh.sendRedPacketCoin.setVisibility(View.GONE);
            vh.acceptRedPacketCoin.setVisibility(View.GONE);
            vh.acceptRedPacketAlipayIcon.setVisibility(View.INVISIBLE);
            vh.sendRedPacketAlipayIcon.setVisibility(View.INVISIBLE);
            vh.sendTransferInclude.setVisibility(View.GONE);
            vh.acceptTransferInclude.setVisibility(View.GONE);
            vh.sendTransferFlag.setVisibility(View.GONE);
            vh.sendDbTransferInclude.setVisibility(View.GONE);
            vh.acceptDbTransferInclude.setVisibility(View.GONE);
            vh.acceptDbTransferTop.setVisibility(View.GONE);
            vh.sendDbTransferTop.setVisibility(View.GONE);
            vh.sendTwInclude.setVisibility(View.GONE);
            vh.acceptTwInclude.setVisibility(View.GONE);
            vh.acceptMapInclude.setVisibility(View.GONE);
            vh.sendMapInclude.setVisibility(View.GONE);
            vh.acceptFileInclude.setVisibility(View.GONE);
            vh.sendFileInclude.setVisibility(View.GONE);
            vh.sendSelectMoreInclude.setVisibility(View.GONE);
            vh.acceptSelectMoreInclude.setVisibility(View.GONE);

            vh.itemRoot.setVisibility(View.VISIBLE);


            // The checkbox appears only in select mode, and never for type 11 or for revoked
            // states 6 and 106.
            vh.checkBox.setVisibility(View.GONE);
            if (selectMode && item.getMsgType() != 11 && item.getMsgState() != 106 && item.getMsgState() != 6) {
                vh.checkBox.setVisibility(View.VISIBLE);
            }

            if (item.getMsgState() == 7 || item.getMsgState() == 107) { //隐藏
            } else {
                // Restores full size for visible rows, because a recycled holder may still have
                // the zero size set for hidden states.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vh.itemRoot.getLayoutParams();

                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

                vh.itemRoot.setLayoutParams(layoutParams);
            }

            if (item.getMsgState() == 7 || item.getMsgState() == 107) { //隐藏
                // States 7 and 107 collapse the row to 0 by 0 and GONE, so it takes no space in
                // the list.
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) vh.itemRoot.getLayoutParams();
                vh.itemRoot.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
                vh.itemRoot.setLayoutParams(layoutParams);

            } else {

                // Revoked messages show a centred notice instead of a bubble. content is the uid
                // of whoever revoked the message. It has equals() called on it below, so it must
                // be non-null.
                if (item.getMsgState() == 6 || item.getMsgState() == 106) {
                    String content = MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_REVOKE_OPERATOR_UID);
                    // In a group chat the sentence depends on who revoked the message and who sent
                    // it. Names are linked through the ids object, which maps uids to display
                    // names.
                    if (item.getChatType() == 2) { //群聊

                        String sendNickName = !TextUtils.isEmpty(accpetUserInfo.getUserGroupNickName()) ? accpetUserInfo.getUserGroupNickName() :
                                !TextUtils.isEmpty(accpetUserInfo.getUserRemark()) ? accpetUserInfo.getUserRemark() : accpetUserInfo.getUserName();

                        if (content.equals(myUid) && item.getSenderUid().equals(myUid)) {

                            vh.receiveRedName.setText("你撤回了一条消息");

                        } else if (content.equals(myUid) && !item.getSenderUid().equals(myUid)) {

                            // The current user revoked someone else's message, so only the
                            // sender's name is linked.
                            msgDody = "你撤回了一条" + sendNickName + "的消息";

                            JSONObject ids = new JSONObject();
                            try {
                                ids.putOpt(item.getSenderUid(), sendNickName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Layout mode 2 passes the group-chat friend source to the linked-name
                            // helper. Every other mode passes the ID source. The same choice is
                            // made at each call below.
                            SpannableStringBuilder spannableString = CommonUtils.getLinkedNameText(c, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                            vh.receiveRedName.setText(spannableString);

                        } else if (!content.equals(myUid) && item.getSenderUid().equals(myUid)) {

                            // Someone else revoked the current user's message, so the revoker's
                            // name is linked.
                            ChatIUserInfo deleteUserInfo = getUserInfoOrEmpty(content);

                            String deleteNickName = !TextUtils.isEmpty(deleteUserInfo.getUserGroupNickName()) ? deleteUserInfo.getUserGroupNickName() :
                                    !TextUtils.isEmpty(deleteUserInfo.getUserRemark()) ? deleteUserInfo.getUserRemark() : deleteUserInfo.getUserName();

                            msgDody = (deleteNickName + "撤回了一条你的消息");

                            JSONObject ids = new JSONObject();
                            try {
                                ids.putOpt(content, deleteNickName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SpannableStringBuilder spannableString = CommonUtils.getLinkedNameText(c, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                            vh.receiveRedName.setText(spannableString);

                        } else if (!content.equals(myUid) && !item.getSenderUid().equals(myUid) && !content.equals(item.getSenderUid())) {
                            ChatIUserInfo deleteUserInfo = getUserInfoOrEmpty(content);

                            String deleteNickName = !TextUtils.isEmpty(deleteUserInfo.getUserGroupNickName()) ? deleteUserInfo.getUserGroupNickName() :
                                    !TextUtils.isEmpty(deleteUserInfo.getUserRemark()) ? deleteUserInfo.getUserRemark() : deleteUserInfo.getUserName();

                            String sendId = accpetUserInfo.getUserId();

                            msgDody = (deleteNickName + "撤回了一条消息");

                            JSONObject ids = new JSONObject();
                            try {
                                ids.putOpt(sendId, sendNickName);
                                ids.putOpt(content, deleteNickName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SpannableStringBuilder spannableString = CommonUtils.getLinkedNameText(c, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                            vh.receiveRedName.setText(spannableString);

                        } else if (!content.equals(myUid) && !item.getSenderUid().equals(myUid) && content.equals(item.getSenderUid())) {

                            ChatIUserInfo deleteUserInfo = getUserInfoOrEmpty(content);

                            String deleteNickName = !TextUtils.isEmpty(deleteUserInfo.getUserGroupNickName()) ? deleteUserInfo.getUserGroupNickName() :
                                    !TextUtils.isEmpty(deleteUserInfo.getUserRemark()) ? deleteUserInfo.getUserRemark() : deleteUserInfo.getUserName();

                            String sendId = accpetUserInfo.getUserId();

                            msgDody = (deleteNickName + "撤回了一条消息");

                            JSONObject ids = new JSONObject();
                            try {
                                ids.putOpt(sendId, sendNickName);
                                ids.putOpt(content, deleteNickName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SpannableStringBuilder spannableString = CommonUtils.getLinkedNameText(c, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                            vh.receiveRedName.setText(spannableString);

                        }
                    } else { //单聊

                        // Single chats use fixed sentences with no linked names. The last branch
                        // covers the other party revoking their own message.
                        if (content.equals(myUid) && item.getSenderUid().equals(myUid)) {

                            vh.receiveRedName.setText("你撤回了一条消息");

                        } else if (content.equals(myUid) && !item.getSenderUid().equals(myUid)) { //收

                            vh.receiveRedName.setText("你撤回了一条对方的消息");

                        } else if (!content.equals(myUid) && item.getSenderUid().equals(myUid)) {   //发

                            vh.receiveRedName.setText("对方撤回了一条你的消息");

                        } else {
                            vh.receiveRedName.setText("对方撤回了一条消息");
                        }
                    }
                    vh.receiveRedName.setVisibility(View.VISIBLE);
                    // Clears any movement method left by a recycled row. With none set, the revoke
                    // text gets no link tap handling.
                    vh.receiveRedName.setMovementMethod(null);
                } else {

                    // Reads the same entity as item, so type checks here and inside the branches
                    // agree.
                    switch (d.get(position).getMsgType()) {

                        case 1:
                        case 14:

                            // Text and type-14 messages in state 4 show no bubble and no quote
                            // block.
                            if (item.getMsgState() == 4) {
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptReferenceLayout.setVisibility(View.GONE);
                                vh.sendReferenceKg.setVisibility(View.GONE);
                            } else {

                                if (!item.getSenderUid().equals(myUid)) { //别人发的

                                    // The selected state swaps in the highlighted bubble
                                    // backgrounds. The else branch restores the normal ones on a
                                    // recycled row.
                                    if (item.isSelectOn()) {
                                        vh.acceptQpImage.setBackgroundResource(R.mipmap.chat_item_accept_qpj_bg);
                                        vh.acceptTextContainer.setBackgroundResource(R.drawable.shape_chat_accept_text_select_on_bg);
                                    } else {
                                        vh.acceptQpImage.setBackgroundResource(R.mipmap.chat_item_accept_qp);
                                        vh.acceptTextContainer.setBackgroundResource(R.drawable.shape_chat_accept_text_bg);
                                    }

                                    // Re-read after the write-back above, so the value is never
                                    // null here.
                                    msgDody = item.getMsgDody();

                                    if (item.getMsgType() == 1) {
                                        // A quick substring test before parsing. Only bodies
                                        // containing both "content" and "ids" are parsed as JSON.
                                        // A JSONException is printed and the bind carries on.
                                        if (msgDody.contains("content") && msgDody.contains("ids")) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(msgDody);
                                                String content = jsonObject.optString("content");
                                                int type = jsonObject.optInt("type", 0);
                                                JSONObject ids = jsonObject.optJSONObject("ids");

                                                // Type 1 marks an @ message. Within it, only msgCode
                                                // "20303" produces bubble text.
                                                if (type == 1) { // @信息

                                                    String msgCode = ids.optString("msgCode");
                                                    JSONObject data = ids.optJSONObject("data");
                                                    if (msgCode.equals("20303")) {
                                                        String receiveText = data.optString("receive_text");

                                                        JSONArray atIds = data.optJSONArray("at_id");

                                                        if (atIds != null) {
                                                            for (int i = 0; i < atIds.length(); i++) {
                                                                ChatIUserInfo atChatIUserInfo = getUserInfoOrEmpty(atIds.getString(i));
                                                                String atName = getDisplayName(atChatIUserInfo);
                                                                if (!TextUtils.isEmpty(atName)) {
                                                                    // Each "[uid]" placeholder is replaced by that
                                                                    // user's display name. Example: "hi [u1]" with u1
                                                                    // shown as "NAME" becomes "hi NAME". If any id has
                                                                    // no display name, the whole text falls back to the
                                                                    // plain content, and later ids are replaced inside
                                                                    // that instead.
                                                                    receiveText = receiveText.replace("[" + atIds.getString(i) + "]", atName);
                                                                } else {
                                                                    receiveText = content;
                                                                }
                                                            }
                                                        }

                                                        // Brackets left after the names are filled are
                                                        // handed to the emoji converter in mode 1.
                                                        if (receiveText.contains("[") && receiveText.contains("]")) {
                                                            SpannableStringBuilder spannableString = CommonUtils.getEmojiText(c, receiveText, 1);
                                                            vh.acceptMessage.setText(spannableString);
                                                            // Stores the resolved @ text back into the entity,
                                                            // replacing the JSON. Later binds of this entity no
                                                            // longer find "content" and "ids" and take the
                                                            // plain-text path with the names already filled in.
                                                            item.setMsgDody(spannableString.toString());
                                                        } else {
                                                            vh.acceptMessage.setText(receiveText);
                                                            item.setMsgDody(receiveText);
                                                        }
                                                    }
                                                } else {
                                                    // Other JSON types are drawn as linked names in the
                                                    // centred notice view, not in the bubble.
                                                    SpannableStringBuilder spannableString = CommonUtils.getLinkedNameText(c, content, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                                                    vh.receiveRedName.setText(spannableString);
                                                }
                                                vh.receiveRedName.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                                vh.receiveRedName.setVisibility(View.VISIBLE);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (msgDody.contains("[") && msgDody.contains("]")) {
                                            SpannableStringBuilder spannableString = CommonUtils.getEmojiText(c, msgDody, 1);
                                            vh.acceptMessage.setText(spannableString);
                                        } else {
                                            vh.acceptMessage.setText(msgDody);
                                        }
                                        vh.acceptMessage.setAutoLinkMask(Linkify.ALL);

                                    } else {

                                        // Type-14 bodies with span markup are parsed as HTML, and
                                        // the action line under the bubble is hidden. Plain
                                        // type-14 bodies show that line and get auto-linking.
                                        if (msgDody.contains("<span") && msgDody.contains("</span>")) {
                                            vh.acceptMessageBottom.setVisibility(View.GONE);
                                            Logger.log("talk", "获取当前文本 Html.fromHtml(）：" + Html.fromHtml(msgDody));
                                            vh.acceptMessage.setText(replaceUrlSpans(Html.fromHtml(msgDody)));
                                            vh.acceptMessage.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                        } else {
                                            vh.acceptMessageBottom.setVisibility(View.VISIBLE);
                                            vh.acceptMessage.setText(msgDody);
                                            vh.acceptMessage.setAutoLinkMask(Linkify.ALL);
                                        }

                                        // The action label is chosen by substring match on the
                                        // body. A body containing neither word gets the "立即处理"
                                        // label.
                                        if (msgDody.contains("已取消") || msgDody.contains("已结束")) {
                                            vh.acceptMessageBottom.setText("立即查看 >>");
                                        } else {
                                            vh.acceptMessageBottom.setText("立即处理 >>");
                                        }

                                    }

                                    vh.acceptClub.setVisibility(View.VISIBLE);
                                    vh.sendClub.setVisibility(View.GONE);
                                    vh.acceptTextInclude.setVisibility(View.VISIBLE);
                                    vh.acceptPictureInclude.setVisibility(View.GONE);
                                    vh.acceptVoiceHangup.setVisibility(View.GONE);
                                    vh.acceptVoiceVideo.setVisibility(View.GONE);
                                } else {

                                    if (item.isSelectOn()) {
                                        vh.sendQpImage.setBackgroundResource(R.mipmap.chat_item_send_qpj_bg);
                                        vh.sendTextLayout.setBackgroundResource(R.drawable.shape_chat_send_text_select_on_bg);
                                    } else {
                                        vh.sendQpImage.setBackgroundResource(R.mipmap.chat_item_send_qp);
                                        vh.sendTextLayout.setBackgroundResource(R.drawable.shape_chat_send_text_bg);
                                    }

                                    // Own messages follow the same rules as incoming ones, but
                                    // write into the send-side views.
                                    msgDody = item.getMsgDody();
                                    if (item.getMsgType() == 1) { //判断是否属于@
                                        if (msgDody.contains("content") && msgDody.contains("ids")) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(msgDody);
                                                String content = jsonObject.optString("content");
                                                int type = jsonObject.optInt("type", 0);
                                                JSONObject ids = jsonObject.optJSONObject("ids");

                                                if (type == 1) { // @信息
                                                    String msgCode = ids.optString("msgCode");
                                                    JSONObject data = ids.optJSONObject("data");
                                                    if (msgCode.equals("20303")) {
                                                        String receiveText = data.optString("receive_text");
                                                        JSONArray atIds = data.optJSONArray("at_id");

                                                        if (atIds != null) {
                                                            for (int i = 0; i < atIds.length(); i++) {
                                                                ChatIUserInfo atChatIUserInfo = getUserInfoOrEmpty(atIds.getString(i));
                                                                String atName = getDisplayName(atChatIUserInfo);
                                                                if (!TextUtils.isEmpty(atName)) {
                                                                    receiveText = receiveText.replace("[" + atIds.getString(i) + "]", atName);
                                                                } else {
                                                                    receiveText = content;
                                                                }
                                                            }
                                                        }

                                                        if (receiveText.contains("[") && receiveText.contains("]")) {
                                                            SpannableStringBuilder spannableString = CommonUtils.getEmojiText(c, receiveText, 1);
                                                            vh.sendMessage.setText(spannableString);
                                                            item.setMsgDody(spannableString.toString());

                                                        } else {
                                                            vh.sendMessage.setText(receiveText);
                                                            item.setMsgDody(receiveText);
                                                        }
                                                    }

                                                } else {
                                                    SpannableStringBuilder spannableString = CommonUtils.getLinkedNameText(c, content, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                                                    vh.receiveRedName.setText(spannableString);
                                                }
                                                vh.receiveRedName.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                                vh.receiveRedName.setVisibility(View.VISIBLE);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Own plain text uses emoji mode 2. Incoming text and
                                            // @ text use mode 1, and quote previews use mode 4.
                                            if (item.getMsgDody().contains("[") && item.getMsgDody().contains("]")) {
                                                SpannableStringBuilder spannableString = CommonUtils.getEmojiText(c, item.getMsgDody(), 2);
                                                vh.sendMessage.setText(spannableString);
                                            } else {
                                                vh.sendMessage.setText(item.getMsgDody());
                                            }
                                        }
                                        vh.sendMessage.setAutoLinkMask(Linkify.ALL);
                                    } else {
                                        if (msgDody.contains("<span") && msgDody.contains("</span>")) {
                                            Logger.log("talk", "获取当前文本 Html.fromHtml(）：" + Html.fromHtml(msgDody));
                                            vh.sendMessage.setText(replaceUrlSpans(Html.fromHtml(msgDody)));
                                            vh.sendMessage.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                        } else {
                                            vh.sendMessage.setText(msgDody);
                                            vh.sendMessage.setAutoLinkMask(Linkify.ALL);
                                        }
                                    }
                                    vh.acceptClub.setVisibility(View.GONE);
                                    vh.sendClub.setVisibility(View.VISIBLE);
                                    vh.sendTextInclude.setVisibility(View.VISIBLE);
                                    vh.sendPictureInclude.setVisibility(View.GONE);
                                    vh.sendVoiceHangup.setVisibility(View.GONE);
                                    vh.sendVoiceVideo.setVisibility(View.GONE);
                                }

                                // A quote block is drawn only when includeData carries a quote id
                                // and that message is present in messageCache. The id is not
                                // looked up in the adapter's list, so an original missing from the
                                // cache leaves isReference false and no quote block is shown.
                                if (!TextUtils.isEmpty(item.getIncludeData()) && !TextUtils.isEmpty(MsgJsonUtils.getString(item.getIncludeData(), MsgJsonUtils.KEY_QUOTE_MSG_ID))) {

                                    boolean isReference = true;

                                    String content = MsgJsonUtils.getString(item.getIncludeData(), MsgJsonUtils.KEY_QUOTE_MSG_ID);

                                    // Looked up by the quoted message id. A null result means no
                                    // quote block is drawn.
                                    ChatRecordEntity chatRecordEntity = messageCache.get(content);

                                    if (chatRecordEntity != null) {
                                        ChatIUserInfo userInfo = getUserInfoOrEmpty(chatRecordEntity.getSenderUid());

                                        // The quoted author's name follows the same order as
                                        // elsewhere: group nickname, then remark, then user name.
                                        String name = !TextUtils.isEmpty(userInfo.getUserGroupNickName()) ? userInfo.getUserGroupNickName() :
                                                !TextUtils.isEmpty(userInfo.getUserRemark()) ? userInfo.getUserRemark() : userInfo.getUserName();

                                        // A quoted message in revoked state 6 or 106 shows a fixed
                                        // "quote revoked" line instead of its content.
                                        if (chatRecordEntity.getMsgState() != 6 && chatRecordEntity.getMsgState() != 106) {
                                            if (chatRecordEntity.getMsgType() == 1) {
                                                if (chatRecordEntity.getMsgDody().contains("[") && chatRecordEntity.getMsgDody().contains("]")) {


                                                    // Quoted bodies containing "20303" are treated as @
                                                    // JSON, and only their "content" field is shown.
                                                    if (chatRecordEntity.getMsgDody().contains("20303")) { // @信息

                                                        try {
                                                            JSONObject jsonObject = new JSONObject(chatRecordEntity.getMsgDody());
                                                            String receiveText = jsonObject.optString("content");

                                                            StringBuilder reference = new StringBuilder();
                                                            SpannableStringBuilder spannableString = CommonUtils.getEmojiText(c, name + "：" + receiveText, 4);
                                                            reference.append(name).append("：" + spannableString);

                                                            vh.referenceAcceptText.setText(spannableString);
                                                            vh.referenceSendText.setText(spannableString);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        StringBuilder reference = new StringBuilder();
                                                        SpannableStringBuilder spannableString = CommonUtils.getEmojiText(c, name + "：" + chatRecordEntity.getMsgDody(), 4);
                                                        reference.append(name).append("：" + spannableString);

                                                        vh.referenceAcceptText.setText(spannableString);
                                                        vh.referenceSendText.setText(spannableString);
                                                    }
                                                } else if (chatRecordEntity.getMsgDody().contains("20303")) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(chatRecordEntity.getMsgDody());
                                                        String receiveText = jsonObject.optString("content");

                                                        vh.referenceAcceptText.setText(name + "：" + receiveText);
                                                        vh.referenceSendText.setText(name + "：" + receiveText);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    vh.referenceAcceptText.setText(name + "：" + chatRecordEntity.getMsgDody());
                                                    vh.referenceSendText.setText(name + "：" + chatRecordEntity.getMsgDody());
                                                }
                                            } else if (chatRecordEntity.getMsgType() == 16) {
                                                vh.referenceSendText.setText(name + "：" + "[位置]");
                                                vh.referenceAcceptText.setText(name + "：" + "[位置]");
                                            } else if (chatRecordEntity.getMsgType() == 17) {
                                                vh.referenceAcceptLayout.setVisibility(View.VISIBLE);
                                                vh.referenceSendLayout.setVisibility(View.VISIBLE);
                                                // The file icon is picked by FileTypeHandler from
                                                // the quoted file name.
                                                FileTypeHandler fileTypeHandler = FileUtils.getFileType(MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_FILE_NAME));
                                                vh.referenceAcceptImage.setBackgroundResource(fileTypeHandler.getFileIcon());
                                                vh.referenceSendImage.setBackgroundResource(fileTypeHandler.getFileIcon());

                                                vh.referenceSendText.setText(name + "：");
                                                vh.referenceAcceptText.setText(name + "：");
                                            } else if (chatRecordEntity.getMsgType() == 18) {
                                                vh.referenceSendText.setText(name + "：" + "[聊天记录]");
                                                vh.referenceAcceptText.setText(name + "：" + "[聊天记录]");
                                            } else {
                                                vh.referenceAcceptLayout.setVisibility(View.VISIBLE);
                                                vh.referenceSendLayout.setVisibility(View.VISIBLE);

                                                // Video quotes show the cover, falling back to the
                                                // original URL, plus a play icon. Other media show
                                                // the thumbnail, falling back to the original URL.
                                                if (chatRecordEntity.getMsgType() == 3) {
                                                    ImageLoader2.loadImage(c, vh.referenceAcceptImage, !TextUtils.isEmpty(MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER)) ? MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER) : MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL));
                                                    ImageLoader2.loadImage(c, vh.referenceSendImage, !TextUtils.isEmpty(MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER)) ? MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER) : MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL));

                                                    vh.referenceAcceptPlayIcon.setVisibility(View.VISIBLE);
                                                    vh.referenceSendPlayIcon.setVisibility(View.VISIBLE);
                                                } else {
                                                    ImageLoader2.loadImage(c, vh.referenceAcceptImage, !TextUtils.isEmpty(MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_THUMBNAIL_URL)) ? MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_THUMBNAIL_URL) : MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL));
                                                    ImageLoader2.loadImage(c, vh.referenceSendImage, !TextUtils.isEmpty(MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_THUMBNAIL_URL)) ? MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_THUMBNAIL_URL) : MsgJsonUtils.getString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL));
                                                }
                                                vh.referenceAcceptText.setText(name + "：");
                                                vh.referenceSendText.setText(name + "：");
                                            }
                                        } else {
                                            vh.referenceAcceptText.setText(name + "：引用内容已撤回");
                                            vh.referenceSendText.setText(name + "：引用内容已撤回");
                                        }
                                    } else {
                                        isReference = false;
                                    }


                                    // Both sides' preview views were filled above. Only the side
                                    // matching this message's sender is made visible, and the own
                                    // side also shows sendReferenceKg.
                                    if (isReference) {
                                        if (!item.getSenderUid().equals(myUid)) {
                                            vh.acceptReferenceLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            vh.sendReferenceLayout.setVisibility(View.VISIBLE);
                                            vh.sendReferenceKg.setVisibility(View.VISIBLE);
                                        }
                                    }


                                } else {

                                    // Clears the quote views for messages without a quote id,
                                    // since a recycled row may have shown one.
                                    vh.acceptReferenceLayout.setVisibility(View.GONE);
                                    vh.sendReferenceKg.setVisibility(View.GONE);
                                    vh.sendReferenceLayout.setVisibility(View.GONE);
                                }


                            }
                            break;

                        case 2:

                            if (!item.getSenderUid().equals(myUid)) {//他发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptTextInclude.setVisibility(View.GONE);
                                vh.acceptPictureInclude.setVisibility(View.VISIBLE);

                                // Width and height come from the message JSON and are compared as
                                // raw numbers.
                                int width = MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_IMAGE_WIDTH);
                                int height = MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_IMAGE_HEIGHT);

                                //设置图片宽高
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.acceptPicture.getLayoutParams();

                                // The difference is absolute, not a ratio. Example: 1080×1000
                                // differs by 80 and is drawn as a 130×130 square, while 1920×1080
                                // is drawn 150×100. Portrait images are drawn 110×150, or square
                                // when within 100. Equal sides, including two missing values, fall
                                // into the portrait branch and come out square.
                                if (width > height) {
                                    if (width - height <= 100) {
                                        layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                        layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                    } else {
                                        layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                        layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_100);
                                    }
                                    // The orientation-matched background also serves as a
                                    // placeholder when no URL is loaded below.
                                    vh.acceptPicture.setBackgroundResource(R.mipmap.out_time_image_w);
                                } else {
                                    if (height - width <= 100) {
                                        layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                        layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                    } else {
                                        layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_110);
                                        layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                    }
                                    vh.acceptPicture.setBackgroundResource(R.mipmap.out_time_image_h);
                                }

                                vh.acceptPicture.setLayoutParams(layoutParams);

                                //加载缩略图
                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_THUMBNAIL_URL))) {

                                    if (width > height) {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_image_w).o(R.mipmap.out_time_image_w))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_THUMBNAIL_URL))
                                                .m(vh.acceptPicture);
                                    } else {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_image_h).o(R.mipmap.out_time_image_h))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_THUMBNAIL_URL)) //网络下载图片地址
                                                .m(vh.acceptPicture);
                                    }

                                } else if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL))) {

                                    if (width > height) {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_image_w).o(R.mipmap.out_time_image_w))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL))
                                                .m(vh.acceptPicture);
                                    } else {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_image_h).o(R.mipmap.out_time_image_h))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL)) //网络下载图片地址
                                                .m(vh.acceptPicture);
                                    }
                                }

                                vh.acceptVoiceHangup.setVisibility(View.GONE);
                                vh.acceptVoiceVideo.setVisibility(View.GONE);
                            } else {//自己

                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.sendTextInclude.setVisibility(View.GONE);
                                vh.sendPictureInclude.setVisibility(View.VISIBLE);


                                int width = MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_IMAGE_WIDTH);
                                int height = MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_IMAGE_HEIGHT);

                                //设置图片宽高
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.sendPicture.getLayoutParams();
                                if (width > height) {
                                    if (width - height <= 100) {
                                        layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                        layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                    } else {
                                        layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                        layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_100);
                                    }
                                    vh.sendPicture.setBackgroundResource(R.mipmap.out_time_image_w);
                                } else {
                                    if (height - width <= 100) {
                                        layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                        layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                    } else {
                                        layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_110);
                                        layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                    }
                                    vh.sendPicture.setBackgroundResource(R.mipmap.out_time_image_h);
                                }

                                vh.sendPicture.setLayoutParams(layoutParams);

                                //加载缩略图
                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_THUMBNAIL_URL))) {
                                    Glide.u(c).u(new RequestOptions().q(0L).d()
                                            .c0(R.mipmap.out_time_image_h).o(R.mipmap.out_time_image_h))
                                            .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_THUMBNAIL_URL)) //网络下载图片地址
                                            .m(vh.sendPicture);

                                } else if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL))) {
                                    Glide.u(c).u(new RequestOptions().q(0L).d()
                                            .c0(R.mipmap.out_time_image_h).o(R.mipmap.out_time_image_h))
                                            .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL)) //网络下载图片地址
                                            .m(vh.sendPicture);
                                }

                                vh.sendVoiceHangup.setVisibility(View.GONE);
                                vh.sendVoiceVideo.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            if (!item.getSenderUid().equals(myUid)) {//他发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptPictureInclude.setVisibility(View.VISIBLE);

                                int width = MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_WIDTH);
                                int height = MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_HEIGHT);

                                //设置时长

                                vh.acceptVideoTime.setVisibility(View.VISIBLE);
                                // The duration comes from the message JSON and is formatted by
                                // TimeUtil.formatMinutesSeconds.
                                vh.acceptVideoTime.setText(TimeUtil.formatMinutesSeconds(MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_DURATION)));

                                //设置图片宽高
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.acceptPicture.getLayoutParams();
                                // Videos have no near-square rule. Landscape is drawn 150×100, and
                                // everything else 110×150.
                                if (width > height) {
                                    layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                    layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_100);

                                    vh.acceptPicture.setBackgroundResource(R.mipmap.out_time_video_w);
                                } else {
                                    layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_110);
                                    layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_150);

                                    vh.acceptPicture.setBackgroundResource(R.mipmap.out_time_video_h);
                                }

                                //加载缩略图
                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER))) {

                                    if (width > height) {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_video_w).o(R.mipmap.out_time_video_w))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER)) //网络下载图片地址
                                                .m(vh.acceptPicture);
                                    } else {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_video_h).o(R.mipmap.out_time_video_h))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER)) //网络下载图片地址
                                                .m(vh.acceptPicture);
                                    }

                                } else if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL))) {

                                    if (width > height) {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_video_w).o(R.mipmap.out_time_video_w))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL)) //网络下载图片地址
                                                .m(vh.acceptPicture);
                                    } else {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_video_h).o(R.mipmap.out_time_video_h))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL)) //网络下载图片地址
                                                .m(vh.acceptPicture);
                                    }
                                }

                            } else {//自己

                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.sendPictureInclude.setVisibility(View.VISIBLE);

                                int width = MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_WIDTH);
                                int height = MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_HEIGHT);

                                //设置时长

                                vh.sendVideoTime.setVisibility(View.VISIBLE);
                                vh.sendVideoTime.setText(TimeUtil.formatMinutesSeconds(MsgJsonUtils.getInt(item.getMsgJsonDody(), MsgJsonUtils.KEY_DURATION)));

                                //设置图片宽高
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.sendPicture.getLayoutParams();
                                if (width > height) {
                                    layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                    layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_100);

                                    vh.sendPicture.setBackgroundResource(R.mipmap.out_time_video_w);
                                } else {
                                    layoutParams.width = c.getResources().getDimensionPixelSize(R.dimen.dp_110);
                                    layoutParams.height = c.getResources().getDimensionPixelSize(R.dimen.dp_150);

                                    vh.sendPicture.setBackgroundResource(R.mipmap.out_time_video_h);
                                }

                                //加载缩略图
                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER))) {

                                    if (width > height) {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_video_w).o(R.mipmap.out_time_video_w))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER)) //网络下载图片地址
                                                .m(vh.sendPicture);
                                    } else {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_video_h).o(R.mipmap.out_time_video_h))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_VIDEO_COVER)) //网络下载图片地址
                                                .m(vh.sendPicture);
                                    }

                                } else if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL))) {

                                    if (width > height) {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_video_w).o(R.mipmap.out_time_video_w))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL)) //网络下载图片地址
                                                .m(vh.sendPicture);
                                    } else {
                                        Glide.u(c).u(new RequestOptions().q(0L).d()
                                                .c0(R.mipmap.out_time_video_h).o(R.mipmap.out_time_video_h))
                                                .r(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ORIGINAL_URL)) //网络下载图片地址
                                                .m(vh.sendPicture);
                                    }
                                }
                            }

                            // Both picture flags are turned on. Only the flag inside the visible
                            // side's club is seen.
                            vh.sendPictureFlag.setVisibility(View.VISIBLE);
                            vh.acceptPictureFlag.setVisibility(View.VISIBLE);

                            break;

                        case 4:

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);


                                // Listen status 2 shows the unread dot. INVISIBLE otherwise keeps
                                // the dot's width, so the bubble does not shift.
                                if (item.getVoiceListenStatus() == 2) {
                                    vh.acceptVoiceUnread.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptVoiceUnread.setVisibility(View.INVISIBLE);
                                }

                                vh.acceptVoiceInclude.setVisibility(View.VISIBLE);
                                vh.sendVoiceInclude.setVisibility(View.GONE);

                                // The raw duration string gets a seconds mark, so "12" is shown as
                                // 12".
                                vh.acceptVoiceCount.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_DURATION) + "\"");

                                vh.acceptVoiceText.setText(MsgJsonUtils.formatVoiceLength(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_DURATION)));

                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);

                                vh.sendVoiceCount.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_DURATION) + "\"");

                                vh.sendVoiceText.setText(MsgJsonUtils.formatVoiceLength(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_DURATION)));

                                vh.acceptVoiceInclude.setVisibility(View.GONE);
                                vh.sendVoiceInclude.setVisibility(View.VISIBLE);
                            }
                            break;

                        case 5:
                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);

                                //显示联系人名片
                                vh.acceptCardInclude.setVisibility(View.VISIBLE);

                                //昵称
                                vh.acceptCardName.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_CARD_NAME));

                                //账号
                                vh.acceptCardCode.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_CARD_ACCOUNT));

                                //头像
                                ImageLoader2.loadAvatar(c, vh.acceptCardAvatar, MsgJsonUtils.getString(item.getMsgJsonDody(),
                                        MsgJsonUtils.KEY_CARD_AVATAR));

                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);

                                //显示联系人名片
                                vh.sendCardInclude.setVisibility(View.VISIBLE);

                                //昵称
                                vh.sendCardName.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_CARD_NAME));

                                //账号
                                vh.sendCardCode.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_CARD_ACCOUNT));

                                //头像
                                ImageLoader2.loadAvatar(c, vh.sendCardAvatar, MsgJsonUtils.getString(item.getMsgJsonDody(),
                                        MsgJsonUtils.KEY_CARD_AVATAR));

                            }
                            break;

                        case 6: {

                            boolean isTitle = false;

                            //隐藏标题
                            if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_TITLE))) {
                                vh.sendTwTitle.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_TITLE));
                                vh.sendTwTitle.setVisibility(View.VISIBLE);
                                isTitle = true;
                            } else {
                                vh.sendTwTitle.setVisibility(View.GONE);
                            }

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.sendClub.setVisibility(View.GONE);

                                vh.acceptTwInclude.setVisibility(View.VISIBLE);
                                vh.sendTwInclude.setVisibility(View.GONE);

                                vh.acceptTwAppName.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_APP_NAME));

                                ImageLoader2.loadAvatar(c, vh.acceptTwAppIcon, MsgJsonUtils.getString(item.getMsgJsonDody(),
                                        MsgJsonUtils.KEY_SHARE_APP_ICON));

                                if (isTitle) {
                                    vh.acceptTwTitle.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_TITLE));
                                    vh.acceptTwTitle.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptTwTitle.setVisibility(View.GONE);
                                }

                                //做判断如果没有图片
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.acceptTwImage.getLayoutParams();

                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_CONTENT))) {
                                    vh.acceptTwContent.setVisibility(View.VISIBLE);
                                    vh.acceptTwContent.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_CONTENT));

                                    if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_IMAGE))) {
                                        // 154 is in pixels, not dp. With share content the image
                                        // is a narrow fixed column beside the text. Without
                                        // content, -1 (MATCH_PARENT) lets the image span the card.
                                        layoutParams.width = 154;

                                        vh.acceptTwImage.setLayoutParams(layoutParams);
                                        vh.acceptTwImage.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadImage(c, vh.acceptTwImage, MsgJsonUtils.getString(item.getMsgJsonDody(),
                                                MsgJsonUtils.KEY_SHARE_IMAGE));
                                    } else {
                                        vh.acceptTwImage.setVisibility(View.GONE);
                                    }
                                } else {
                                    vh.acceptTwContent.setVisibility(View.GONE);

                                    if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_IMAGE))) {
                                        layoutParams.width = -1;
                                        vh.acceptTwImage.setLayoutParams(layoutParams);
                                        vh.acceptTwImage.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadImage(c, vh.acceptTwImage, MsgJsonUtils.getString(item.getMsgJsonDody(),
                                                MsgJsonUtils.KEY_SHARE_IMAGE));
                                    } else {
                                        vh.acceptTwImage.setVisibility(View.GONE);
                                    }


                                }

                            } else {//自己发的
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.VISIBLE);

                                vh.sendTwInclude.setVisibility(View.VISIBLE);
                                vh.acceptTwInclude.setVisibility(View.GONE);

                                vh.sendTwAppName.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_APP_NAME));
                                vh.sendTwTitle.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_TITLE));


                                ImageLoader2.loadAvatar(c, vh.sendTwAppIcon, MsgJsonUtils.getString(item.getMsgJsonDody(),
                                        MsgJsonUtils.KEY_SHARE_APP_ICON));

                                if (isTitle) {
                                    vh.sendTwTitle.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_TITLE));
                                    vh.sendTwTitle.setVisibility(View.VISIBLE);
                                } else {
                                    vh.sendTwTitle.setVisibility(View.GONE);
                                }

                                //做判断如果没有图片
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.sendTwImage.getLayoutParams();


                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_CONTENT))) {
                                    vh.sendTwContent.setVisibility(View.VISIBLE);
                                    vh.sendTwContent.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_CONTENT));
                                    if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_IMAGE))) {
                                        layoutParams.width = 154;
                                        vh.sendTwImage.setLayoutParams(layoutParams);
                                        vh.sendTwImage.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadImage(c, vh.sendTwImage, MsgJsonUtils.getString(item.getMsgJsonDody(),
                                                MsgJsonUtils.KEY_SHARE_IMAGE));
                                    } else {
                                        vh.sendTwImage.setVisibility(View.GONE);
                                    }
                                } else {
                                    vh.sendTwContent.setVisibility(View.GONE);

                                    if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_SHARE_IMAGE))) {
                                        layoutParams.width = -1;
                                        vh.sendTwImage.setLayoutParams(layoutParams);
                                        vh.sendTwImage.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadImage(c, vh.sendTwImage, MsgJsonUtils.getString(item.getMsgJsonDody(),
                                                MsgJsonUtils.KEY_SHARE_IMAGE));
                                    } else {
                                        vh.sendTwImage.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }
                        break;
                        case 7:

                            // Types 7 and 8 reuse the text bubble and add a call icon: hang-up for
                            // 7, video for 8.
                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.acceptMessage.setText(msgDody);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptTextInclude.setVisibility(View.VISIBLE);
                                vh.acceptPictureInclude.setVisibility(View.GONE);
                                vh.acceptVoiceHangup.setVisibility(View.VISIBLE);
                                vh.acceptVoiceVideo.setVisibility(View.GONE);
                            } else {//自己发的
                                vh.sendMessage.setText(msgDody);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.sendTextInclude.setVisibility(View.VISIBLE);
                                vh.sendPictureInclude.setVisibility(View.GONE);
                                vh.sendVoiceHangup.setVisibility(View.VISIBLE);
                                vh.sendVoiceVideo.setVisibility(View.GONE);
                            }
                            break;

                        case 8:

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.acceptMessage.setText(msgDody);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptTextInclude.setVisibility(View.VISIBLE);
                                vh.acceptPictureInclude.setVisibility(View.GONE);
                                vh.acceptVoiceHangup.setVisibility(View.GONE);
                                vh.acceptVoiceVideo.setVisibility(View.VISIBLE);
                            } else {//自己发的
                                vh.sendMessage.setText(msgDody);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.sendTextInclude.setVisibility(View.VISIBLE);
                                vh.sendPictureInclude.setVisibility(View.GONE);
                                vh.sendVoiceHangup.setVisibility(View.GONE);
                                vh.sendVoiceVideo.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 9:
                            boolean userCanGetRedPacket = false;
                            boolean hasRedPacket = false;

                            // hasRedPacket means the received-uids field is non-empty.
                            // userCanGetRedPacket is true only when that field does not contain
                            // the current user's uid.
                            if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RECEIVED_UIDS))) {
                                hasRedPacket = true;

                                if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RECEIVED_UIDS).contains(myUid)) {
                                    userCanGetRedPacket = false;
                                } else {
                                    userCanGetRedPacket = true;
                                }
                            }

                            if (!item.getSenderUid().equals(myUid)) { //别人发的

                                vh.acceptRedPacketBg.setBackgroundResource(R.mipmap.chat_item_hb_bg);

                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptRedPacketInclude.setVisibility(View.VISIBLE);

                                // An empty amount becomes "0". It is passed to multiplyPrice
                                // together with the saved exchange-rate string, which defaults to
                                // "6.304" when none is saved. The result is formatted to two
                                // decimals.
                                String amount = CommonUtils2.formatTwoDecimals(multiplyPrice(!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_AMOUNT)) ? MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_AMOUNT) : "0", PreferenceHelper.getInstance(c).getString("record_latest_exchange_rate", "6.304")));

                                // A result of exactly "0" hides the total line but keeps its
                                // space.
                                if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
                                    vh.acceptRedPacketDetail.setText("总额：" + amount + "  CNY");
                                    vh.acceptRedPacketDetail.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptRedPacketDetail.setVisibility(View.INVISIBLE);
                                }

                                if (hasRedPacket)
                                    vh.acceptRedPacketCoin.setVisibility(View.VISIBLE);
                                else vh.acceptRedPacketCoin.setVisibility(View.GONE);

                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_GREETING))) {
                                    String msgContent = MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_GREETING);
                                    // Newlines in the greeting are replaced by tabs, so the title
                                    // gets no line breaks.
                                    if (msgContent.contains("\n")) {
                                        vh.acceptRedPacketTitle.setText(msgContent.replace("\n", "\t"));
                                    } else {
                                        vh.acceptRedPacketTitle.setText(msgContent);
                                    }
                                }

                                // Envelope status 10 shows no status image, and the transfer icon
                                // only when the packet still has recipients and the current user
                                // has not received it. Statuses 20, 30 and 40 show the received,
                                // gone and expired images. Any other value leaves these views as
                                // the resets above left them.
                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.acceptRedPacketStatus.setVisibility(View.GONE);

                                        if (hasRedPacket && userCanGetRedPacket) {
                                            vh.acceptRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            vh.acceptRedPacketStatus.setVisibility(View.GONE);
                                        }

                                        break;
                                    case 20:
                                        vh.acceptRedPacketStatus.setImageResource(R.mipmap.chat_envelope_have_receive);
                                        vh.acceptRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.acceptRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                    case 30:

                                        vh.acceptRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.acceptRedPacketStatus.setImageResource(R.mipmap.chat_envelope_has_gone);
                                        vh.acceptRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                    case 40:
                                        vh.acceptRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.acceptRedPacketStatus.setImageResource(R.mipmap.chat_envelope_expired);
                                        vh.acceptRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                }

                            } else {//自己发的
                                vh.sendRedPacketBg.setBackgroundResource(R.mipmap.chat_item_hb_bg);

                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendRedPacketInclude.setVisibility(View.VISIBLE);

                                String amount = CommonUtils2.formatTwoDecimals(multiplyPrice(!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_AMOUNT)) ? MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_AMOUNT) : "0", PreferenceHelper.getInstance(c).getString("record_latest_exchange_rate", "6.304")));
                                if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
                                    vh.sendRedPacketDetail.setText("总额：" + amount + "  CNY");
                                    vh.sendRedPacketDetail.setVisibility(View.VISIBLE);
                                } else {
                                    vh.sendRedPacketDetail.setVisibility(View.INVISIBLE);
                                }

                                if (hasRedPacket)
                                    vh.sendRedPacketCoin.setVisibility(View.VISIBLE);
                                else
                                    vh.sendRedPacketCoin.setVisibility(View.GONE);

                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_GREETING))) {
                                    String msgContent = MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_GREETING);
                                    if (msgContent.contains("\n")) {
                                        vh.sendRedPacketTitle.setText(msgContent.replace("\n", "\t"));
                                    } else {
                                        vh.sendRedPacketTitle.setText(msgContent);
                                    }
                                }


                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.sendRedPacketStatus.setVisibility(View.GONE);

                                        if (hasRedPacket && userCanGetRedPacket) {
                                            vh.sendRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        } else vh.sendRedPacketStatus.setVisibility(View.GONE);

                                        break;
                                    case 20:
                                        vh.sendRedPacketStatus.setImageResource(R.mipmap.chat_envelope_have_receive);
                                        vh.sendRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.sendRedPacketTransferIcon.setVisibility(View.VISIBLE);

                                        break;
                                    case 30:
                                        vh.sendRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.sendRedPacketStatus.setImageResource(R.mipmap.chat_envelope_has_gone);
                                        vh.sendRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                    case 40:
                                        vh.sendRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.sendRedPacketStatus.setImageResource(R.mipmap.chat_envelope_expired);
                                        vh.sendRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                            break;

                        case 11:
                        // Types 11 and 12 are drawn as centred notices, not bubbles.
                        case 12: //自定义通知消息

                            //获取当前消息copy
                            msgDody = item.getMsgDody();

                            if (!TextUtils.isEmpty(item.getMsgDody())) {

                                // Join and start-chat notices also show a tip line above the
                                // notice text.
                                if ((item.getMsgDody().contains("你通过扫描") && item.getMsgDody().contains("加入群聊")) ||
                                        item.getMsgDody().contains("邀请你") && item.getMsgDody().contains("加入了群聊") ||
                                        item.getMsgDody().contains("现在可以开始聊天了")) {
                                    vh.msgTipsText.setText("消息通道端对端加密已开启");
                                    vh.msgTipsText.setVisibility(View.VISIBLE);
                                } else vh.msgTipsText.setVisibility(View.GONE);

                                // Bodies with both "content" and "ids" are JSON whose ids map keys
                                // to names. The names are refreshed from userInfoCache before the
                                // links are built.
                                if (msgDody.contains("content") && msgDody.contains("ids")) {
                                    try {

                                        JSONObject jsonObject = new JSONObject(msgDody); //获取json数据
                                        String content = jsonObject.optString("content"); //原文本数据

                                        jsonObject.optInt("type", 0);

                                        JSONObject ids = jsonObject.optJSONObject("ids");//ids数据

                                        //替换数据（字符串，替换成指定账号用户名称
                                        Iterator<String> keys = ids.keys();

                                        StringBuilder new_content = new StringBuilder(content);

                                        while (keys.hasNext()) {

                                            String key = keys.next();
                                            String item_ = ids.optString(key);
                                            String replace_before;

                                            // These two keys are action labels, not user ids, so
                                            // they are not looked up as users.
                                            if (!key.equals("查看") && !key.equals("查看详情")) {
                                                ChatIUserInfo userInfo = getUserInfoOrEmpty(key);
                                                String name = getDisplayName(userInfo);
                                                if (!TextUtils.isEmpty(name)) {
                                                    replace_before = "[" + item_ + "]"; //替换内容
                                                    // "[value]" is replaced by a role label first:
                                                    // category 2 gives "管理员" and any other category
                                                    // gives "群主". Then the bare value is replaced by the
                                                    // current display name. Example: ids {"k":"X"},
                                                    // content "[X]邀请了X", user k named "NAME" with
                                                    // category 2 gives "管理员邀请了NAME". Swapping the two
                                                    // replace calls would rewrite the X inside "[X]"
                                                    // first, and the role label would never match.
                                                    new_content = new StringBuilder(new_content.toString().replace(replace_before, userInfo.getCategory() == 2 ? "管理员" : "群主").replace(item_, name));

                                                    // Only overwrites the value of a key the iterator
                                                    // already holds. Adding a new key inside this loop
                                                    // would change the key set during iteration and risk
                                                    // a ConcurrentModificationException.
                                                    ids.put(key, name);
                                                }
                                            }
                                        }

                                        // Notices containing "在聊天中进行了" are shown only when the
                                        // current user's category is 1 or 2, or when the current
                                        // user sent the message. Notices without that phrase are
                                        // always shown. sendUserInfo here is the current user's
                                        // own info.
                                        if ((msgDody.contains("在聊天中进行了") && sendUserInfo.getCategory() == 1) || (sendUserInfo.getCategory() == 2) || (item.getSenderUid().equals(myUid)) || (!msgDody.contains("在聊天中进行了"))) {
                                            SpannableStringBuilder spannableString = CommonUtils.getLinkedNameText(c, new_content.toString(), ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                                            vh.receiveRedName.setText(spannableString);
                                            vh.receiveRedName.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                            vh.receiveRedName.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (item.getChatType() == 2) { //群聊,需要处理
                                    if (item.getMsgJsonDody() != null) {
                                        try {

                                            JSONObject jsonObject = new JSONObject(item.getMsgJsonDody()); //获取json数据

                                            // getInt throws when the notice type is missing. That
                                            // lands in the catch below, which falls back to plain
                                            // text under the same visibility rule as above.
                                            int type = jsonObject.getInt(MsgJsonUtils.KEY_NOTICE_TYPE);

                                            // Notice type 20 builds linked names from "data".
                                            // Other group notice types are shown as plain text.
                                            // Neither path applies the category rule.
                                            if (type == 20) {
                                                JSONObject ids = jsonObject.getJSONObject("data");

                                                SpannableStringBuilder spannableString = CommonUtils.getLinkedNameText(c, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                                                vh.receiveRedName.setText(spannableString);
                                                vh.receiveRedName.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                            } else {
                                                vh.receiveRedName.setText(msgDody);
                                            }
                                            vh.receiveRedName.setVisibility(View.VISIBLE);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            if ((msgDody.contains("在聊天中进行了") && sendUserInfo.getCategory() == 1) || (sendUserInfo.getCategory() == 2) || (item.getSenderUid().equals(myUid)) || (!msgDody.contains("在聊天中进行了"))) {
                                                vh.receiveRedName.setText(msgDody);
                                                vh.receiveRedName.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        if ((msgDody.contains("在聊天中进行了") && sendUserInfo.getCategory() == 1) || (sendUserInfo.getCategory() == 2) || (item.getSenderUid().equals(myUid)) || (!msgDody.contains("在聊天中进行了"))) {
                                            vh.receiveRedName.setText(msgDody);
                                            vh.receiveRedName.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {

                                    // These three exact sentences get only their "[查看]" tail
                                    // coloured. The span runs from the start of "[查看]" to the end
                                    // of the body, which covers the last four characters.
                                    if (msgDody.equals("你有一笔担保转账对方向你申请撤销[查看]") || msgDody.equals("对方已拒绝撤销你发起的担保转账申请[查看]") || msgDody.equals("你已拒绝撤销对方发起的担保转账申请[查看]")) {
                                        int start = msgDody.indexOf("[查看]");

                                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(c.getResources().getColor(R.color.bg_color_5a88ec));
                                        SpannableStringBuilder spannableString = new SpannableStringBuilder(msgDody);
                                        spannableString.setSpan(colorSpan, start, item.getMsgDody().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        vh.receiveRedName.setText(spannableString);
                                        vh.receiveRedName.setVisibility(View.VISIBLE);

                                    } else {
                                        // Other single-chat notices resolve user names through
                                        // userInfoCache itself.
                                        SpannableStringBuilder spannableString = CommonUtils.getLinkedUserText(c, msgDody, userInfoCache, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());

                                        vh.receiveRedName.setText(spannableString);
                                        vh.receiveRedName.setVisibility(View.VISIBLE);
                                        vh.receiveRedName.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件

                                    }

                                }
                            } else {
                                // An empty body hides the notice line.
                                vh.receiveRedName.setVisibility(View.GONE);
                            }
                            break;

                        case 10:
                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptTransferInclude.setVisibility(View.VISIBLE);
                                vh.acceptTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));

                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.acceptTransferTopLayout.setBackgroundResource(R.drawable.shape_ffb26e_rounded_chat_item_12);
                                        vh.acceptTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.acceptTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        // Layout mode 1 always asks the viewer to collect a
                                        // pending transfer. Other modes check the receiver uid,
                                        // and anyone else sees "你无需接收".
                                        if (layoutMode == 1) {
                                            vh.acceptTransferContent.setText("请你收款");

                                        } else {
                                            if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                                vh.acceptTransferContent.setText("请你收款");
                                            } else {
                                                vh.acceptTransferContent.setText("你无需接收");
                                            }
                                        }
                                        break;
                                    case 20:
                                        vh.acceptTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.acceptTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_ok_item_icon);
                                        vh.acceptTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        // For a received transfer the text depends on who is
                                        // viewing: the receiver, the sender, a third party seeing
                                        // a message sent by the receiver, or any other third
                                        // party.
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.acceptTransferContent.setText("你已收款");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.acceptTransferContent.setText("对方已收款");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(item.getSenderUid())) {
                                            vh.acceptTransferContent.setText("已接收");
                                        } else {
                                            vh.acceptTransferContent.setText("已被接收");
                                        }
                                        break;

                                    case 30:
                                        vh.acceptTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.acceptTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.acceptTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        // Returned transfers use the same four-way choice as
                                        // received ones.
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.acceptTransferContent.setText("你已退回");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.acceptTransferContent.setText("对方已退回");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(item.getSenderUid())) {
                                            vh.acceptTransferContent.setText("已退回");
                                        } else {
                                            vh.acceptTransferContent.setText("已被退回");
                                        }
                                        break;

                                    case 40:
                                        vh.acceptTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.acceptTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.acceptTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        vh.acceptTransferContent.setText("超过24小时未领取，已过期");
                                        break;
                                }
                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);

                                vh.sendTransferInclude.setVisibility(View.VISIBLE);
                                vh.sendTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));

                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.sendTransferTopLayout.setBackgroundResource(R.drawable.shape_ffb26e_rounded_chat_item_12);
                                        vh.sendTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.sendTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (layoutMode == 1) {
                                            vh.sendTransferContent.setText("你发起转账");
                                        } else {
                                            // Outside layout mode 1, a pending own transfer names
                                            // the receiver with all spaces removed and shows the
                                            // "发起转账" flag.
                                            vh.sendTransferContent.setText("向" + MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_NAME).replace(" ", ""));
                                            vh.sendTransferFlag.setVisibility(View.VISIBLE);
                                            vh.sendTransferFlag.setText("发起转账");
                                        }

                                        break;
                                    case 20:
                                        vh.sendTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.sendTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_ok_item_icon);
                                        vh.sendTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.sendTransferContent.setText("你已收款");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.sendTransferContent.setText("对方已收款");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(item.getSenderUid())) {
                                            vh.sendTransferContent.setText("已接收");
                                        } else {
                                            vh.sendTransferContent.setText("已被接收");
                                        }
                                        break;
                                    case 30:
                                        vh.sendTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.sendTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.sendTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.sendTransferContent.setText("你已退回");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.sendTransferContent.setText("对方已退回");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(item.getSenderUid())) {
                                            vh.sendTransferContent.setText("已退回");
                                        } else {
                                            vh.sendTransferContent.setText("已被退回");
                                        }
                                        break;

                                    case 40:
                                        vh.sendTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.sendTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.sendTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        vh.sendTransferContent.setText("超过24小时未领取，已过期");
                                        break;
                                }
                            }
                            break;
                        case 15:
                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptDbTransferInclude.setVisibility(View.VISIBLE);
                                vh.acceptDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));

                                // Guaranteed-transfer statuses: 10 pending, 20 received, 30
                                // returned, 40 cancel requested, 50 cancelled, 60 cancel refused.
                                // Statuses 10, 40 and 60 use the plain top background; 20, 30 and
                                // 50 use the flagged one.
                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        vh.acceptDbTransferContent.setText("向你发起转账");

                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;
                                    case 20:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_ok_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("你已收款");
                                        } else {
                                            vh.acceptDbTransferContent.setText("对方已收款");
                                        }

                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 30:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("你已退回");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("对方已退回");
                                        }

                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 40:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap.db_zz_cancel_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("对方申请撤销转账");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("你申请撤销转账");
                                        }
                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;

                                    case 50:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        vh.acceptDbTransferContent.setText("已撤销");
                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 60:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("向你发起转账（拒绝撤销）");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("你发起转账（拒绝撤销）");
                                        }
                                        vh.acceptDbTransferContent.setText("你发起转账（拒绝撤销）");

                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;
                                }
                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);

                                vh.sendDbTransferInclude.setVisibility(View.VISIBLE);
                                vh.sendDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));

                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        vh.sendDbTransferContent.setText("你发起转账");

                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;
                                    case 20:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_ok_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("你已收款");
                                        } else {
                                            vh.sendDbTransferContent.setText("对方已收款");
                                        }

                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 30:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("你已退回");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("对方已退回");
                                        }

                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 40:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap.db_zz_cancel_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("向你申请撤销转账");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("你申请撤销转账");
                                        }
                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;

                                    case 50:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        vh.sendDbTransferContent.setText("已撤销");
                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 60:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_AMOUNT));
                                        if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_RECEIVER_UID).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("向你发起转账（拒绝撤销）");
                                        } else if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_TRANSFER_SENDER_UID).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("你发起转账（拒绝撤销）");
                                        }
                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;
                                }
                            }
                            break;

                        case 16:
                            // Both fields must be numeric strings. Float.valueOf throws on empty
                            // or non-numeric text, and nothing in this method catches it. Float
                            // keeps about 7 significant digits: for a longitude near 116 the step
                            // is 2^-17, about 0.0000076 degrees, which is under a metre.
                            Float latitude = Float.valueOf(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_LATITUDE));
                            Float longitude = Float.valueOf(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_LONGITUDE));

                            // The static-map request uses zoom 14 and a 238*104 image. The same
                            // URL feeds whichever side is visible.
                            String key = "YOUR_AMAP_KEY";
                            String size = "238*104";
                            // The centre and the marker both use longitude first, then latitude.
                            // Swapping them in one place would move the marker away from the map
                            // centre.
                            String location = longitude + "," + latitude;
                            String marker = "markers=-1,https://cdn.example/im/client/ui/location.png,0:" + longitude + "," + latitude;
                            String url = "https://restapi.amap.com/v3/staticmap?zoom=14&size=" + size + "&key=" + key + "&location=" + location + "&" + marker;

                            // The key is masked with "***" before logging so the logged URL does
                            // not carry it.
                            Logger.log("talk", "获取的map url:" + url.replace(key, "***"));

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptMapInclude.setVisibility(View.VISIBLE);
                                vh.acceptMapLocation.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ADDRESS));
                                vh.acceptMapTitle.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_LOCATION_NAME));
                                ImageLoader2.loadImage(c, vh.acceptMapImage, url);

                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendMapInclude.setVisibility(View.VISIBLE);
                                vh.sendMapLocation.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_ADDRESS));
                                vh.sendMapTitle.setText(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_LOCATION_NAME));
                                ImageLoader2.loadImage(c, vh.sendMapImage, url);
                            }
                            break;

                        case 17:
                            final String fileName = MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_FILE_NAME);

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptFileInclude.setVisibility(View.VISIBLE);
                                vh.acceptFileSize.setText(FileUtils.formatFileSize(MsgJsonUtils.getLong(item.getMsgJsonDody(), MsgJsonUtils.KEY_FILE_SIZE)));
                                vh.acceptFileTitle.setText(!TextUtils.isEmpty(fileName) ? fileName : "");

                                // Matching is by substring anywhere in the name, and the first hit
                                // wins. A name like "a.pdf.txt" gets the text icon because ".txt"
                                // is checked before ".pdf". ".xlsx" and ".docx" share icons with
                                // ".xls" and ".doc".
                                if (fileName.contains(".xlsx")) {
                                    vh.acceptFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_xls);
                                } else if (fileName.contains(".xls")) {
                                    vh.acceptFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_xls);
                                } else if (fileName.contains(".docx")) {
                                    vh.acceptFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_w);
                                } else if (fileName.contains(".doc")) {
                                    vh.acceptFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_w);
                                } else if (fileName.contains(".txt")) {
                                    vh.acceptFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_txt);
                                } else if (fileName.contains(".apk")) {
                                    vh.acceptFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_apk);
                                } else if (fileName.contains(".mp3")) {
                                    vh.acceptFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_mp3);
                                } else if (fileName.contains(".pdf")) {
                                    vh.acceptFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_pdf);
                                } else {
                                    vh.acceptFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_false);
                                }

                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendFileInclude.setVisibility(View.VISIBLE);
                                vh.sendFileSize.setText(FileUtils.formatFileSize(MsgJsonUtils.getLong(item.getMsgJsonDody(), MsgJsonUtils.KEY_FILE_SIZE)));
                                vh.sendFileTitle.setText(!TextUtils.isEmpty(fileName) ? fileName : "");

                                if (fileName.contains(".xlsx")) {
                                    vh.sendFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_xls);
                                } else if (fileName.contains(".xls")) {
                                    vh.sendFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_xls);
                                } else if (fileName.contains(".docx")) {
                                    vh.sendFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_w);
                                } else if (fileName.contains(".doc")) {
                                    vh.sendFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_w);
                                } else if (fileName.contains(".txt")) {
                                    vh.sendFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_txt);
                                } else if (fileName.contains(".apk")) {
                                    vh.sendFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_apk);
                                } else if (fileName.contains(".mp3")) {
                                    vh.sendFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_mp3);
                                } else if (fileName.contains(".pdf")) {
                                    vh.sendFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_pdf);
                                } else {
                                    vh.sendFileImage.setBackgroundResource(R.mipmap.chat_msg_file_type_false);
                                }
                            }
                            break;

                        case 18://消息合集
                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptSelectMoreInclude.setVisibility(View.VISIBLE);
                                // A missing title shows as an empty string.
                                vh.acceptSelectMoreTitle.setText(!TextUtils.isEmpty(MsgJsonUtils.optString(item.getMsgJsonDody(), "title")) ? MsgJsonUtils.optString(item.getMsgJsonDody(), "title") : "");
                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendSelectMoreInclude.setVisibility(View.VISIBLE);
                                vh.sendSelectMoreTitle.setText(!TextUtils.isEmpty(MsgJsonUtils.optString(item.getMsgJsonDody(), "title")) ? MsgJsonUtils.optString(item.getMsgJsonDody(), "title") : "");
                            }
                            break;
                        case 19:
                            boolean userCanGetRedPacket1 = false;
                            boolean hasRedPacket1 = false;

                            if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RECEIVED_UIDS))) {
                                hasRedPacket1 = true;
                                if (MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RECEIVED_UIDS).contains(myUid)) {
                                    userCanGetRedPacket1 = false;
                                } else {
                                    userCanGetRedPacket1 = true;
                                }
                            }

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                // Type 19 is the Alipay-styled red packet. Its amount is shown
                                // without rate conversion, with a yuan sign.
                                vh.acceptRedPacketBg.setBackgroundResource(R.mipmap.chat_item_hb_zfb_bg);
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptRedPacketInclude.setVisibility(View.VISIBLE);
                                vh.acceptRedPacketAlipayIcon.setVisibility(View.VISIBLE);
                                // Unlike type 9, no exchange rate is applied here.
                                String amount = CommonUtils2.formatTwoDecimals(!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_AMOUNT)) ? MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_AMOUNT) : "0");
                                if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
                                    vh.acceptRedPacketDetail.setText("总额 ￥" + amount);
                                    vh.acceptRedPacketDetail.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptRedPacketDetail.setVisibility(View.INVISIBLE);
                                }

                                if (hasRedPacket1) {
                                    vh.acceptRedPacketCoin.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptRedPacketCoin.setVisibility(View.GONE);
                                }

                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_GREETING))) {
                                    String msgContent = MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_GREETING);
                                    if (msgContent.contains("\n")) {
                                        vh.acceptRedPacketTitle.setText(msgContent.replace("\n", "\t"));
                                    } else {
                                        vh.acceptRedPacketTitle.setText(msgContent);
                                    }
                                }
                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.acceptRedPacketStatus.setVisibility(View.GONE);

                                        if (hasRedPacket1 && userCanGetRedPacket1) {
                                            vh.acceptRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            vh.acceptRedPacketStatus.setVisibility(View.GONE);
                                        }

                                        break;
                                    case 20:
                                        vh.acceptRedPacketStatus.setImageResource(R.mipmap.chat_envelope_have_receive);
                                        vh.acceptRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.acceptRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                    case 30:

                                        vh.acceptRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.acceptRedPacketStatus.setImageResource(R.mipmap.chat_envelope_has_gone);
                                        vh.acceptRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                    case 40:
                                        vh.acceptRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.acceptRedPacketStatus.setImageResource(R.mipmap.chat_envelope_expired);
                                        vh.acceptRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                }
                            } else {//自己发的
                                vh.sendRedPacketBg.setBackgroundResource(R.mipmap.chat_item_hb_zfb_bg);
                                vh.sendRedPacketAlipayIcon.setVisibility(View.VISIBLE);
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendRedPacketInclude.setVisibility(View.VISIBLE);

                                String amount = CommonUtils2.formatTwoDecimals(!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_AMOUNT)) ? MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_AMOUNT) : "0");
                                if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
                                    vh.sendRedPacketDetail.setText("总额 ￥" + amount);
                                    vh.sendRedPacketDetail.setVisibility(View.VISIBLE);
                                } else {
                                    vh.sendRedPacketDetail.setVisibility(View.INVISIBLE);
                                }

                                if (hasRedPacket1)
                                    vh.sendRedPacketCoin.setVisibility(View.VISIBLE);
                                else vh.sendRedPacketCoin.setVisibility(View.GONE);

                                if (!TextUtils.isEmpty(MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_GREETING))) {
                                    String msgContent = MsgJsonUtils.getString(item.getMsgJsonDody(), MsgJsonUtils.KEY_RED_PACKET_GREETING);
                                    if (msgContent.contains("\n")) {
                                        vh.sendRedPacketTitle.setText(msgContent.replace("\n", "\t"));
                                    } else {
                                        vh.sendRedPacketTitle.setText(msgContent);
                                    }
                                }
                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.sendRedPacketStatus.setVisibility(View.GONE);

                                        if (hasRedPacket1 && userCanGetRedPacket1) {
                                            vh.sendRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        } else vh.sendRedPacketStatus.setVisibility(View.GONE);

                                        break;
                                    case 20:
                                        vh.sendRedPacketStatus.setImageResource(R.mipmap.chat_envelope_have_receive);
                                        vh.sendRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.sendRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                    case 30:
                                        vh.sendRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.sendRedPacketStatus.setImageResource(R.mipmap.chat_envelope_has_gone);
                                        vh.sendRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                    case 40:
                                        vh.sendRedPacketStatus.setVisibility(View.VISIBLE);
                                        vh.sendRedPacketStatus.setImageResource(R.mipmap.chat_envelope_expired);
                                        vh.sendRedPacketTransferIcon.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                            break;

                        default:
                            // Any unknown type is drawn as an incoming text bubble showing the raw
                            // body, whoever sent it.
                            vh.acceptClub.setVisibility(View.VISIBLE);

                            vh.acceptTextInclude.setVisibility(View.VISIBLE);

                            if (item.isSelectOn()) {
                                vh.acceptQpImage.setBackgroundResource(R.mipmap.chat_item_accept_qpj_bg);
                                vh.acceptTextContainer.setBackgroundResource(R.drawable.shape_chat_accept_text_select_on_bg);
                            } else {
                                vh.acceptQpImage.setBackgroundResource(R.mipmap.chat_item_accept_qp);
                                vh.acceptTextContainer.setBackgroundResource(R.drawable.shape_chat_accept_text_bg);
                            }

                            msgDody = item.getMsgDody();
                            vh.acceptMessage.setText(msgDody);
                            break;
                    }
                }
            }


            //时间显示
            vh.messageTime.setText(TimeUtil.formatSmartTime(item.getMsgTime()));

            // Hidden by default. The rules below decide whether the time label and the top spacer
            // appear.
            vh.messageTime.setVisibility(View.GONE);
            vh.chatOneViewTop.setVisibility(View.GONE);

            if (oldItem != null) { //存在旧Item

                // A time label appears when this message is more than 5 × 60 × 1000 = 300,000 ms
                // newer than the entry at position + 1. Example: a gap of 4 minutes (240,000 ms)
                // shows no label, while a gap of 6 minutes (360,000 ms) does.
                if (item.getMsgTime() - oldItem.getMsgTime() > 5 * 60 * 1000) {
                    vh.messageTime.setVisibility(View.VISIBLE);
                } else if ((position % 20 == 0) && position != 0) {
                    vh.messageTime.setVisibility(View.VISIBLE);
                } else if (position == d.size() - 1) {
                    vh.chatOneViewTop.setVisibility(View.VISIBLE);
                    vh.messageTime.setVisibility(View.VISIBLE);
                } else {
                    vh.messageTime.setVisibility(View.GONE);
                }
            } else {
                // Without a neighbour, a label is shown only when this is position 0, that is, a
                // list of one.
                if (position == 0)
                    vh.messageTime.setVisibility(View.VISIBLE);
            }

            //判断是否滑动到最上面
            if (!isAllLoaded) {
                if (position == d.size() - 1) {
                    vh.chatOneViewTop.setVisibility(View.VISIBLE);
                    vh.messageTime.setVisibility(View.VISIBLE);
                }
            }

            //多选
            vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Logger.log("点击事件", "--------------2-----------isChecked:" + b + "  isScrolling:" + isScrolling());

                    // Any check change while isScrolling() returns true is ignored, so neither map
                    // is touched during that time.
                    if (!isScrolling()) {
                        if (b) {
                            // The limit is 30 entries. Below 30 the id is added. Above 30 the box
                            // is unchecked and the dialog shown. At exactly 30, canSelectMore
                            // chooses between refusing with the dialog and quietly accepting
                            // during a restore. Example: with 29 stored, a tap adds the 30th; the
                            // next tap finds size 30 and, with canSelectMore true, is refused.
                            if (selectedIds.size() > 30) {
                                vh.checkBox.setChecked(false);
                                showMaxSelectDialog("最多选择30条信息", "知道了", "", false, "", "");
                            } else if (selectedIds.size() < 30) {
                                // selectedIds and recordByKey are updated together in this
                                // listener, put and removed under the same msgId, so the two maps
                                // hold the same keys.
                                selectedIds.put(item.getMsgId(), true);
                                recordByKey.put(item.getMsgId(), item);
                            } else {
                                if (canSelectMore) {
                                    showMaxSelectDialog("最多选择30条信息", "知道了", "", false, "", "");
                                    vh.checkBox.setChecked(false);
                                } else {
                                    canSelectMore = true;
                                    limitReached = true;
                                }
                            }
                        } else {
                            selectedIds.remove(item.getMsgId());
                            recordByKey.remove(item.getMsgId());
                        }
                    }

                }
            });

            if (selectedIds != null && selectedIds.containsKey(item.getMsgId())) {
                // Cleared just before setChecked(true) restores a saved selection. The listener
                // above is already attached, so the restore runs it. When 30 ids are already
                // stored, the listener finds canSelectMore false and takes its quiet branch: it
                // sets canSelectMore and limitReached to true instead of unchecking the box and
                // showing the limit dialog.
                canSelectMore = false;
                vh.checkBox.setChecked(true);
            } else {
                vh.checkBox.setChecked(false);
            }
        }

    }

}
