package com.belvelor.android.us.message.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.widget.message.DoubleClickTouchListener;
import com.belvelor.lib.common.log.LogUtil;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows chat records with one MessageViewHolder covering every message kind, both sent and
 * received. Each tap or press goes either to OnChatItemListener or, while selectMode is on, to a
 * selection toggle for that row.
 */
public class ChatMessageAdapter extends cn.droidlover.xrecyclerview.f_2<ChatRecordEntity, RecyclerView.ViewHolder> {

    private int headerCount = 0;
    private int footerCount = 0;
    private int layoutMode = 1;
    private OnChatItemListener listener;
    private boolean selectMode = false;
    private boolean hasHeader = false;
    /**
     * Concurrent maps reject null keys and values, so every lookup and insert into these caches
     * needs a non-null id.
     */
    private ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();
    /**
     * Messages by id. It is used to find the message a reply quotes when the reference area is
     * tapped. A quoted message missing here makes that tap do nothing outside select mode.
     */
    private ConcurrentHashMap<String, ChatRecordEntity> messageCache = new ConcurrentHashMap<>();
    /**
     * Unlike the two caches above, these are plain HashMaps, which are not safe for concurrent
     * use.
     */
    private Map<Integer, Boolean> checkedPositions = new HashMap<>();
    private boolean canSelectMore = true;
    private boolean limitReached = false;
    private Map<String, Boolean> selectedIds = new HashMap<>();
    private Map<String, ChatRecordEntity> recordByKey = new HashMap<>();
    /**
     * Wraps the item view only. It caches no child views and sets no listeners, so rows using it
     * reach none of the callbacks wired in MessageViewHolder.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        public ChatViewHolder(View view) {
            super(view);

        }
    }


    /**
     * Every message kind has a send and an accept layout inside the same item view. Both sets of
     * views are held, and each pair gets the same listener logic, differing only in which view is
     * bound.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        private final View chatOneViewTop;
        private final View acceptTextContainer;
        private final LinearLayout sendTextLayout;
        private final CheckBox checkBox;
        private final ImageView acceptQpImage, sendQpImage;
        private final View acceptTextInclude, sendTextInclude;
        private final RelativeLayout acceptReferenceLayout, sendReferenceLayout;
        private final View acceptPictureInclude, sendPictureInclude;
        private final View acceptVoiceInclude, sendVoiceInclude;
        private final TextView acceptMessageBottom, referenceSendText, referenceAcceptText;
        private final ImageView referenceAcceptImage, referenceSendImage, referenceAcceptPlayIcon, referenceSendPlayIcon;
        private final RelativeLayout referenceAcceptLayout, referenceSendLayout;
        private final TextView sendReferenceKg;
        private final ImageView acceptVoiceHangup, sendVoiceHangup, acceptVoiceVideo, sendVoiceVideo;
        private final TextView sendVideoTime, acceptVideoTime, msgTipsText, acceptNameText, sendNameText, messageTime;
        private final RCImageView acceptIcon, sendIcon;
        private final ImageView acceptSuperGroupFlag, sendSuperGroupFlag, sendPicture, acceptPicture, sendPictureFlag, acceptPictureFlag;
        private final TextView acceptMessage, sendMessage;
        private final RelativeLayout sendClub, acceptClub;
        private final TextView acceptVoiceText, sendVoiceText, acceptVoiceCount, sendVoiceCount;
        private final ImageView acceptVoiceAdmin, sendVoiceAdmin;
        private final TextView acceptVoiceUnread;
        private final View sendCardInclude, acceptCardInclude;
        private final RCImageView acceptCardAvatar, sendCardAvatar;
        private final TextView acceptCardName, sendCardName, acceptCardCode, sendCardCode;
        private final RelativeLayout acceptRedPacketBg, sendRedPacketBg;
        private final View sendRedPacketInclude, acceptRedPacketInclude;
        private final TextView acceptRedPacketTitle, sendRedPacketTitle;
        private final ImageView acceptRedPacketAlipayIcon, sendRedPacketAlipayIcon;
        private final TextView sendRedPacketDetail, acceptRedPacketDetail, receiveRedName;
        private final ImageView sendRedPacketStatus, acceptRedPacketStatus, acceptRedPacketTransferIcon, sendRedPacketTransferIcon,
                acceptRedPacketCoin, sendRedPacketCoin;
        private final View sendTransferInclude, sendDbTransferInclude, acceptTransferInclude;
        private final ImageView acceptTransferIcon, sendTransferIcon;
        private final TextView acceptTransferPrice, sendTransferPrice, sendTransferContent, acceptTransferContent, sendTransferFlag;
        private final RelativeLayout acceptTransferTopLayout, sendTransferTopLayout, sendDbTransferTopLayout, acceptDbTransferTopLayout;
        private final View acceptDbTransferInclude;
        private final ImageView acceptDbTransferIcon, sendDbTransferIcon, acceptDbTransferTop, sendDbTransferTop;
        private final TextView acceptDbTransferPrice, sendDbTransferPrice, sendDbTransferContent, sendDbTransferFlag,
                acceptDbTransferContent;
        private final View sendTwInclude, acceptTwInclude;
        private final RCImageView acceptTwAppIcon, sendTwAppIcon;
        private final TextView acceptTwAppName, sendTwAppName, acceptTwTitle, sendTwTitle;
        private final ImageView acceptTwImage, sendTwImage;
        private final TextView acceptTwContent, sendTwContent;
        private final View acceptMapInclude, sendMapInclude;
        private final TextView sendMapTitle, acceptMapTitle, sendMapLocation, acceptMapLocation;
        private final ImageView acceptMapImage, sendMapImage;
        private final View sendFileInclude, acceptFileInclude;
        private final TextView acceptFileTitle, sendFileTitle;
        private final ImageView acceptFileImage, sendFileImage;
        private final TextView acceptFileSize, sendFileSize;
        private final View acceptSelectMoreInclude, sendSelectMoreInclude;
        private final TextView acceptSelectMoreTitle, sendSelectMoreTitle;
        private final View sendFalseInclude;
        private final ImageView sendFailIcon, sendingIcon;
        private final TextView sendReadState;
        private final TextView acceptCleaningCountdown;

        /**
         * Suppresses the lint check that flags setOnTouchListener on views whose touch handling
         * does not also call performClick. The double-tap detectors below are attached this way.
         */
        @SuppressLint("ClickableViewAccessibility")
        public MessageViewHolder(View view) {
            super(view);
            chatOneViewTop = view.findViewById(R.id.chat_one_view_top);
            acceptTextContainer = view.findViewById(R.id.accept_text_c);
            sendTextLayout = (LinearLayout) view.findViewById(R.id.send_text_linear);
            // This id comes from another package's R class, not the one used for every other view.
            // The row layout must declare the checkbox under that id.
            checkBox = (CheckBox) view.findViewById(com.iBookStar.R.id.checkbox);
            acceptQpImage = (ImageView) view.findViewById(R.id.chat_item_accept_qp);
            sendQpImage = (ImageView) view.findViewById(R.id.chat_item_send_qp);
            acceptTextInclude = view.findViewById(R.id.item_accept_text_include);
            sendTextInclude = view.findViewById(R.id.item_send_text_include);
            acceptReferenceLayout = (RelativeLayout) view.findViewById(R.id.item_accept_reference_rela);
            sendReferenceLayout = (RelativeLayout) view.findViewById(R.id.item_send_reference_rela);
            acceptPictureInclude = view.findViewById(R.id.item_accept_picture_include);
            sendPictureInclude = view.findViewById(R.id.item_send_picture_include);
            acceptVoiceInclude = view.findViewById(R.id.item_accept_yuyin_include);
            sendVoiceInclude = view.findViewById(R.id.item_send_yuyin_include);
            acceptMessageBottom = (TextView) view.findViewById(R.id.chat_accept_message_context_bottom);
            referenceSendText = (TextView) view.findViewById(R.id.item_reference_send_text);
            referenceAcceptText = (TextView) view.findViewById(R.id.item_reference_accept_text);
            referenceAcceptImage = (ImageView) view.findViewById(R.id.item_reference_accept_img);
            referenceSendImage = (ImageView) view.findViewById(R.id.item_reference_send_img);
            referenceAcceptPlayIcon = (ImageView) view.findViewById(R.id.item_reference_accept_play_iocn);
            referenceSendPlayIcon = (ImageView) view.findViewById(R.id.item_reference_send_play_iocn);
            referenceAcceptLayout = (RelativeLayout) view.findViewById(R.id.reference_accept_rela);
            referenceSendLayout = (RelativeLayout) view.findViewById(R.id.reference_send_rela);
            sendReferenceKg = (TextView) view.findViewById(R.id.send_reference_kg);
            acceptVoiceHangup = (ImageView) view.findViewById(R.id.chat_item_accept_voice_hangup);
            sendVoiceHangup = (ImageView) view.findViewById(R.id.chat_item_send_voice_hangup);
            acceptVoiceVideo = (ImageView) view.findViewById(R.id.chat_item_accept_voice_video);
            sendVoiceVideo = (ImageView) view.findViewById(R.id.chat_item_send_voice_video);
            sendVideoTime = (TextView) view.findViewById(R.id.video_time_send_view);
            acceptVideoTime = (TextView) view.findViewById(R.id.video_time_accept_view);
            msgTipsText = (TextView) view.findViewById(R.id.chat_msg_tips_text);
            acceptNameText = (TextView) view.findViewById(R.id.accept_name_text);
            sendNameText = (TextView) view.findViewById(R.id.send_name_text);
            messageTime = (TextView) view.findViewById(R.id.chat_messge_time);
            acceptIcon = (RCImageView) view.findViewById(R.id.chat_accept_icon);
            sendIcon = (RCImageView) view.findViewById(R.id.chat_send_icon);
            acceptSuperGroupFlag = (ImageView) view.findViewById(R.id.accept_superGroupNameFlag);
            sendSuperGroupFlag = (ImageView) view.findViewById(R.id.send_superGroupNameFlag);
            sendPicture = (ImageView) view.findViewById(R.id.chat_send_picture);
            acceptPicture = (ImageView) view.findViewById(R.id.chat_accept_picture);
            sendPictureFlag = (ImageView) view.findViewById(R.id.chat_send_picture_flag);
            acceptPictureFlag = (ImageView) view.findViewById(R.id.chat_accept_picture_flag);
            acceptMessage = (TextView) view.findViewById(R.id.chat_accept_message_context);
            sendMessage = (TextView) view.findViewById(R.id.chat_send_message_context);
            sendClub = (RelativeLayout) view.findViewById(R.id.chat_send_club);
            acceptClub = (RelativeLayout) view.findViewById(R.id.chat_accept_club);
            acceptVoiceText = (TextView) view.findViewById(R.id.chat_accept_yuyin_context);
            sendVoiceText = (TextView) view.findViewById(R.id.chat_send_yuyin_context);
            acceptVoiceCount = (TextView) view.findViewById(R.id.chat_accept_yuyin_count);
            sendVoiceCount = (TextView) view.findViewById(R.id.chat_send_yuyin_count);
            acceptVoiceAdmin = (ImageView) view.findViewById(R.id.accept_voice_admion);
            sendVoiceAdmin = (ImageView) view.findViewById(R.id.send_voice_admion);
            acceptVoiceUnread = (TextView) view.findViewById(R.id.chat_accept_yuyin_unred_flag);
            sendCardInclude = view.findViewById(R.id.item_send_card_include);
            acceptCardInclude = view.findViewById(R.id.item_accept_card_include);
            acceptCardAvatar = (RCImageView) view.findViewById(R.id.chat_accept_card_user_header);
            sendCardAvatar = (RCImageView) view.findViewById(R.id.chat_send_card_user_header);
            acceptCardName = (TextView) view.findViewById(R.id.chat_accept_card_user_name);
            sendCardName = (TextView) view.findViewById(R.id.chat_send_card_user_name);
            acceptCardCode = (TextView) view.findViewById(R.id.chat_accept_card_user_code);
            sendCardCode = (TextView) view.findViewById(R.id.chat_send_card_user_code);
            acceptRedPacketBg = (RelativeLayout) view.findViewById(R.id.chat_item_accept_hb_bg_view);
            sendRedPacketBg = (RelativeLayout) view.findViewById(R.id.chat_item_send_hb_bg_view);
            sendRedPacketInclude = view.findViewById(R.id.item_send_hb_include);
            acceptRedPacketInclude = view.findViewById(R.id.item_accept_hb_include);
            acceptRedPacketTitle = (TextView) view.findViewById(R.id.chat_item_hb_title_text_accept);
            sendRedPacketTitle = (TextView) view.findViewById(R.id.chat_item_hb_title_text_send);
            acceptRedPacketAlipayIcon = (ImageView) view.findViewById(R.id.chat_item_hb_accept_alipay_iocn);
            sendRedPacketAlipayIcon = (ImageView) view.findViewById(R.id.chat_item_hb_send_alipay_iocn);
            sendRedPacketDetail = (TextView) view.findViewById(R.id.chat_item_hb_select_detail_send);
            acceptRedPacketDetail = (TextView) view.findViewById(R.id.chat_item_hb_select_detail_accept);
            receiveRedName = (TextView) view.findViewById(R.id.to_receive_red_name_text);
            sendRedPacketStatus = (ImageView) view.findViewById(R.id.chat_item_hb_status_text_send);
            acceptRedPacketStatus = (ImageView) view.findViewById(R.id.chat_item_hb_status_text_accept);
            acceptRedPacketTransferIcon = (ImageView) view.findViewById(R.id.chat_item_hb_zz_accept);
            sendRedPacketTransferIcon = (ImageView) view.findViewById(R.id.chat_item_hb_zz_send);
            acceptRedPacketCoin = (ImageView) view.findViewById(R.id.chat_accept_hb_jb);
            sendRedPacketCoin = (ImageView) view.findViewById(R.id.chat_send_hb_jb);
            sendTransferInclude = view.findViewById(R.id.item_send_zz_include);
            sendDbTransferInclude = view.findViewById(R.id.item_send_db_zz_include);
            acceptTransferInclude = view.findViewById(R.id.item_accept_zz_include);
            acceptTransferIcon = (ImageView) view.findViewById(R.id.chat_item_zz_icon_accept);
            sendTransferIcon = (ImageView) view.findViewById(R.id.chat_item_zz_icon_send);
            acceptTransferPrice = (TextView) view.findViewById(R.id.chat_item_zz_price_accept);
            sendTransferPrice = (TextView) view.findViewById(R.id.chat_item_zz_price_send);
            sendTransferContent = (TextView) view.findViewById(R.id.chat_item_zz_content_send);
            acceptTransferContent = (TextView) view.findViewById(R.id.chat_item_zz_content_accept);
            sendTransferFlag = (TextView) view.findViewById(R.id.chat_item_zz_flag_send);
            acceptTransferTopLayout = (RelativeLayout) view.findViewById(R.id.zz_top_rela_accept);
            sendTransferTopLayout = (RelativeLayout) view.findViewById(R.id.zz_top_rela_send);
            sendDbTransferTopLayout = (RelativeLayout) view.findViewById(R.id.db_zz_top_rela_send);
            acceptDbTransferTopLayout = (RelativeLayout) view.findViewById(R.id.db_zz_top_rela_accept);
            acceptDbTransferInclude = view.findViewById(R.id.item_accept_db_zz_include);
            acceptDbTransferIcon = (ImageView) view.findViewById(R.id.chat_item_db_zz_icon_accept);
            sendDbTransferIcon = (ImageView) view.findViewById(R.id.chat_item_db_zz_icon_send);
            acceptDbTransferTop = (ImageView) view.findViewById(R.id.chat_item_db_zz_top_accept);
            sendDbTransferTop = (ImageView) view.findViewById(R.id.chat_item_db_zz_top_send);
            acceptDbTransferPrice = (TextView) view.findViewById(R.id.chat_item_db_zz_price_accept);
            sendDbTransferPrice = (TextView) view.findViewById(R.id.chat_item_db_zz_price_send);
            sendDbTransferContent = (TextView) view.findViewById(R.id.chat_item_db_zz_content_send);
            sendDbTransferFlag = (TextView) view.findViewById(R.id.chat_item_db_zz_flag_send);
            acceptDbTransferContent = (TextView) view.findViewById(R.id.chat_item_db_zz_content_accept);
            sendTwInclude = view.findViewById(R.id.item_send_tw_include);
            acceptTwInclude = view.findViewById(R.id.item_accept_tw_include);
            acceptTwAppIcon = (RCImageView) view.findViewById(R.id.chat_accept_tw_app_header);
            sendTwAppIcon = (RCImageView) view.findViewById(R.id.chat_send_tw_app_header);
            acceptTwAppName = (TextView) view.findViewById(R.id.chat_accept_tw_app_name);
            sendTwAppName = (TextView) view.findViewById(R.id.chat_send_tw_app_name);
            acceptTwTitle = (TextView) view.findViewById(R.id.chat_tw_accept_title);
            sendTwTitle = (TextView) view.findViewById(R.id.chat_tw_send_title);
            acceptTwImage = (ImageView) view.findViewById(R.id.chat_tw_accept_image);
            sendTwImage = (ImageView) view.findViewById(R.id.chat_tw_send_image);
            acceptTwContent = (TextView) view.findViewById(R.id.chat_tw_accept_context);
            sendTwContent = (TextView) view.findViewById(R.id.chat_tw_send_context);
            acceptMapInclude = view.findViewById(R.id.item_accept_map_include);
            sendMapInclude = view.findViewById(R.id.item_send_map_include);
            sendMapTitle = (TextView) view.findViewById(R.id.chat_map_send_title);
            acceptMapTitle = (TextView) view.findViewById(R.id.chat_map_accept_title);
            sendMapLocation = (TextView) view.findViewById(R.id.chat_map_send_local);
            acceptMapLocation = (TextView) view.findViewById(R.id.chat_map_accept_local);
            acceptMapImage = (ImageView) view.findViewById(R.id.chat_map_accept_image);
            sendMapImage = (ImageView) view.findViewById(R.id.chat_map_send_image);
            sendFileInclude = view.findViewById(R.id.item_send_file_include);
            acceptFileInclude = view.findViewById(R.id.item_accept_file_include);
            acceptFileTitle = (TextView) view.findViewById(R.id.chat_file_accept_title);
            sendFileTitle = (TextView) view.findViewById(R.id.chat_file_send_title);
            acceptFileImage = (ImageView) view.findViewById(R.id.chat_file_accept_image);
            sendFileImage = (ImageView) view.findViewById(R.id.chat_file_send_image);
            acceptFileSize = (TextView) view.findViewById(R.id.chat_file_accept_size);
            sendFileSize = (TextView) view.findViewById(R.id.chat_file_send_size);
            acceptSelectMoreInclude = view.findViewById(R.id.item_accept_select_more_include);
            sendSelectMoreInclude = view.findViewById(R.id.item_send_select_more_include);
            acceptSelectMoreTitle = (TextView) view.findViewById(R.id.chat_select_more_accept_title);
            sendSelectMoreTitle = (TextView) view.findViewById(R.id.chat_select_more_send_title);
            sendFalseInclude = view.findViewById(R.id.send_false);
            sendFailIcon = (ImageView) view.findViewById(R.id.send_msg_fail);
            sendingIcon = (ImageView) view.findViewById(R.id.send_msg_sending);
            sendReadState = (TextView) view.findViewById(R.id.chat_send_read_state);
            acceptCleaningCountdown = (TextView) view.findViewById(R.id.item_accept_cleaning_countdown);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap does nothing at all, not even a selection
                    // toggle. In select mode a tap anywhere on the row toggles it instead of
                    // opening the item.
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        // Passes false because the tap landed on the row, not the checkbox. The
                        // checkbox is handed over so its state can follow the toggle.
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onItemClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            // The checkbox toggles whether or not selectMode is set, unlike every other view in
            // the row. The last argument is true only here, which tells toggleSelection that the
            // checkbox itself was the target.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    toggleSelection(pos, checkBox, true);
                }
            });

            acceptMapInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onMapClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendMapInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onMapClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptMessageBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onMessageBottomClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendFalseInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onSendFailClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptTextInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    // A text bubble reacts to a single tap only in select mode. Outside it the tap
                    // does nothing, and because this view has its own click listener, the tap is
                    // not passed on to the row's click listener.
                    if (pos != RecyclerView.NO_POSITION && selectMode) {
                        toggleSelection(pos, checkBox, false);
                    }
                }
            });
            sendTextInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos != RecyclerView.NO_POSITION && selectMode) {
                        toggleSelection(pos, checkBox, false);
                    }
                }
            });
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos != RecyclerView.NO_POSITION && selectMode) {
                        toggleSelection(pos, checkBox, false);
                    }
                }
            });
            acceptMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos != RecyclerView.NO_POSITION && selectMode) {
                        toggleSelection(pos, checkBox, false);
                    }
                }
            });
            // The double-tap detector is attached as a touch listener to a view that also has
            // click and long-click listeners. Whether those still fire depends on what
            // DoubleClickTouchListener returns from onTouch.
            sendMessage.setOnTouchListener(new DoubleClickTouchListener(new DoubleClickTouchListener.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.j();
                        if (pos == RecyclerView.NO_POSITION) return;
                        // Double taps never toggle selection. In select mode they are dropped, so
                        // only the click handler acts.
                        if (selectMode) return;

                        listener.onTextDoubleClick(ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            }));
            acceptMessage.setOnTouchListener(new DoubleClickTouchListener(new DoubleClickTouchListener.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;
                    if (selectMode) return;

                    listener.onTextDoubleClick(ChatMessageAdapter.this.d.get(pos), pos);
                }
            }));
            // Long-click handlers return true on every path, including when there is no listener,
            // no position, or select mode is on. That marks the press as handled, so Android skips
            // the click on release and a long press never also toggles selection.
            acceptMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.j();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        // The menu is anchored on the whole text include rather than the tapped
                        // TextView. The include comes from findViewById, so the callback is
                        // skipped when the layout has no such view.
                        if (MessageViewHolder.this.acceptTextInclude != null) {
                            listener.onTextLongClick(MessageViewHolder.this.acceptTextInclude, ChatMessageAdapter.this.d.get(pos), pos);
                        }
                    }
                    return true;
                }
            });
            sendMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.j();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        // Anchored on the sent text include for the same reason as on the received
                        // side.
                        if (MessageViewHolder.this.sendTextInclude != null) {
                            listener.onTextLongClick(MessageViewHolder.this.sendTextInclude, ChatMessageAdapter.this.d.get(pos), pos);
                        }
                    }
                    return true;
                }
            });
            // Long-pressing the include and long-pressing the TextView inside it both reach
            // onTextLongClick with the include as the anchor.
            acceptTextInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.j();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onTextLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                    return true;
                }
            });
            sendTextInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.j();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onTextLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                    return true;
                }
            });

            sendTextInclude.setOnTouchListener(new DoubleClickTouchListener(new DoubleClickTouchListener.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;
                    if (selectMode) return;

                    listener.onTextDoubleClick(ChatMessageAdapter.this.d.get(pos), pos);
                }
            }));
            acceptTextInclude.setOnTouchListener(new DoubleClickTouchListener(new DoubleClickTouchListener.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;
                    if (selectMode) return;

                    listener.onTextDoubleClick(ChatMessageAdapter.this.d.get(pos), pos);
                }
            }));
            sendPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onPictureClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onPictureClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptPicture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    // In select mode a long press on a picture is swallowed rather than toggling.
                    // Selection changes only through taps.
                    if (selectMode) return true;

                    listener.onPictureLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            sendPicture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;
                    listener.onPictureLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            acceptFileInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onFileClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendFileInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onFileClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendFileInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onFileLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            acceptFileInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onFileLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            // Routed like the other areas, so in select mode a tap on this name toggles the row
            // instead of reaching onReceiveRedNameClick.
            receiveRedName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onReceiveRedNameClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendTransferInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTransferClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            // Db transfer taps share onTransferClick with plain transfers. Only their long press
            // has its own callback, onDbTransferLongClick.
            sendDbTransferInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTransferClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptTransferInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTransferClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptDbTransferInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTransferClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptRedPacketInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onRedPacketClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendRedPacketInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onRedPacketClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptCardInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onCardClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptCardInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.j();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onCardLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                    return true;
                }
            });
            sendCardInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onCardClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendCardInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.j();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onCardLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                    return true;
                }
            });
            sendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onAvatarClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onAvatarClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendVoiceInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.j();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onVoiceLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                    return true;
                }
            });
            acceptVoiceInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.j();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onVoiceLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                    return true;
                }
            });
            sendVoiceInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onVoiceClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptVoiceInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onVoiceClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendTwInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTwClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptTwInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTwClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            // Unlike the other long-click handlers here, both image-text long-click handlers
            // return false on every path. Android then treats the press as unhandled and still
            // delivers the view's click when the finger lifts. So onTwLongClick can be followed by
            // onTwClick, and in select mode the release toggles the row through the click handler.
            sendTwInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no listener, no position, or select mode on, this still returns false,
                    // so the release click is delivered in those cases too.
                    if (listener == null) return false;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return false;
                    if (selectMode) return false;

                    listener.onTwLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return false;
                }
            });
            // Same false return as the sent variant, so a long press here is also followed by the
            // click handler on release.
            acceptTwInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return false;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return false;
                    if (selectMode) return false;

                    listener.onTwLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return false;
                }
            });
            acceptReferenceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;
                    ChatRecordEntity entity = ChatMessageAdapter.this.d.get(pos);
                    // A row without include data ignores the tap here even in select mode, so it
                    // cannot be toggled from its reference area.
                    if (entity.getIncludeData() == null) return;

                    // The quoted message is resolved only through messageCache by the id stored in
                    // the include data. ConcurrentHashMap.get throws on a null key, so this relies
                    // on optJsonString giving a non-null id.
                    String msgid = MsgJsonUtils.optJsonString(entity.getIncludeData(), MsgJsonUtils.relationMsgIdKey);
                    ChatRecordEntity item = messageCache.get(msgid);
                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        // Outside select mode, the tap is dropped when the quoted message is not
                        // cached. In select mode the toggle happens whether or not it was found.
                        if (item == null) return;
                        listener.onReferenceClick(v, ChatMessageAdapter.this.d.get(pos), item, pos);
                    }
                }
            });
            sendReferenceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;
                    ChatRecordEntity entity = ChatMessageAdapter.this.d.get(pos);
                    // Same rules as the received reference area: no include data means no toggle,
                    // and a quoted message missing from messageCache means no callback.
                    if (entity.getIncludeData() == null) return;

                    String msgid = MsgJsonUtils.optJsonString(entity.getIncludeData(), MsgJsonUtils.relationMsgIdKey);
                    ChatRecordEntity item = messageCache.get(msgid);
                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        if (item == null) return;
                        listener.onReferenceClick(v, ChatMessageAdapter.this.d.get(pos), item, pos);
                    }
                }
            });
            acceptSelectMoreInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        // The select-more callback gets no view, unlike the other tap callbacks.
                        // The long press below does pass one.
                        listener.onSelectMoreClick(ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            sendSelectMoreInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onSelectMoreClick(ChatMessageAdapter.this.d.get(pos), pos);
                    }
                }
            });
            acceptSelectMoreInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onSelectMoreLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            sendMapInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onMapLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            acceptMapInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onMapLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            sendSelectMoreInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onSelectMoreLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            // Long click on the sender's avatar works in select mode too, but only for known users
            acceptIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    // Logged on every long press, before the position check.
                    LogUtil.log("talk", "--adapter--setOnLongClickListener----");
                    if (pos == RecyclerView.NO_POSITION) return true;

                    // The long-press is delivered only when findUserInfo finds the sender by
                    // getSenderUid. Otherwise it is swallowed, because the handler still returns
                    // true.
                    if (findUserInfo(ChatMessageAdapter.this.d.get(pos).getSenderUid()) != null) {
                        listener.onAvatarLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    }
                    return true;
                }
            });
            acceptRedPacketInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onRedPacketLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            sendRedPacketInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Send and accept red packets share onRedPacketLongClick. The send side is not
                    // told apart by callback.
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onRedPacketLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            sendTransferInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onTransferLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            acceptTransferInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onTransferLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            // Db transfers get onDbTransferLongClick, not onTransferLongClick. Both variants of
            // each kind of transfer must keep their own long-click callback.
            sendDbTransferInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onDbTransferLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
            acceptDbTransferInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.j();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onDbTransferLongClick(v, ChatMessageAdapter.this.d.get(pos), pos);
                    return true;
                }
            });
        }
    }
}
