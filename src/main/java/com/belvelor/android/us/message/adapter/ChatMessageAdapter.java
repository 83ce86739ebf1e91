/*
 * Creates the view holders for a chat message list built from ChatRecordEntity rows.
 * onCreateViewHolder picks a layout from the view type: type 3 inflates the footer layout inside a
 * bare ChatViewHolder, and every other type inflates one shared message layout inside a
 * MessageViewHolder. The MessageViewHolder constructor looks up and caches the views of the send
 * and accept variants (text, picture, transfer, voice, card, red packet, link preview, map, file
 * and merged forward) all at once. The adapter also keeps selection-mode state, a user info cache
 * that callers can replace, and a key-to-record map that getRecordByKey hands out by reference.
 * ItemListener declares a callback for each tappable part of a message.
 */
package com.belvelor.android.us.message.adapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Adapter that turns ChatRecordEntity rows into view holders. There is one footer holder, and one
 * message holder whose layout carries every send and accept message variant at once. It binds no
 * rows itself: the chat screens use ChatRecordAdapter, which holds the binding.
 */
public abstract class ChatMessageAdapter extends cn.droidlover.xrecyclerview.RecyclerAdapter<ChatRecordEntity, RecyclerView.ViewHolder> {
    /**
     * This is the only view type onCreateViewHolder treats specially. Any other id, including a
     * new one added later, falls through to the message layout, so a type needing its own layout
     * needs its own branch there.
     */
    private static final int FOOTER_ITEM_TYPE = 3;

    /**
     * Receives the click callbacks declared in ItemListener. It starts as null.
     */
    private ItemListener listener;
    /**
     * Both counts start at zero, meaning no extra header or footer rows are assumed until
     * something changes them.
     */
    private int headerCount = 0;
    private int footerCount = 0;
    /**
     * Starts at 1. This class never reads or changes it.
     */
    private int layoutMode = 1;
    /**
     * False until selection mode is entered; isSelectMode reports this flag as it stands.
     */
    private boolean selectMode = false;
    private boolean hasHeader = false;
    /**
     * Starts as an empty map owned by the adapter. setUserInfoCache replaces the reference
     * wholesale, so afterwards the adapter and the caller share the same map instance.
     */
    private ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();
    /**
     * Keyed by list position, so entries point at different rows once rows are inserted or removed
     * above them.
     */
    private Map<Integer, Boolean> checkedPositions = new HashMap<>();
    /**
     * The two limit flags start as "more may be selected" and "limit not hit"; they are plain
     * booleans with no locking.
     */
    private boolean canSelectMore = true;
    private boolean limitReached = false;
    /**
     * Keyed by a String id rather than by position, so unlike checkedPositions an entry stays
     * attached to its message when the list shifts.
     */
    private Map<String, Boolean> selectedIds = new HashMap<>();
    //通过key找到ChatRecordEntity实体类
    private Map<String, ChatRecordEntity> recordByKey = new HashMap<>();

    /**
     * Passes the context to the base RecyclerAdapter. This constructor creates no views and sets
     * no listener.
     */
    public ChatMessageAdapter(Context context) {
        super(context);
    }

    // The footer type gets its own layout; every other type uses the message layout.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the exact value 3 reaches the footer layout. For example, viewType 0 or 1 skips
        // this branch and gets the message layout.
        if (viewType == FOOTER_ITEM_TYPE) {
            // Inflating against the parent with attachToRoot false gives the view the parent's
            // layout params but leaves attaching it to the RecyclerView, as the framework expects.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_footer_layout, parent, false);
            // The footer holder caches no child views, so binding code cannot reach footer
            // children through its fields.
            return new ChatViewHolder(view);
        }
        // Every non-footer row inflates the same full layout, which contains the send and accept
        // variants of every message kind. Binding then shows the matching parts and hides the
        // rest.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_layout, parent, false);
        // Building a MessageViewHolder runs the whole lookup constructor below. A missing id
        // inside an include view makes that constructor throw instead of returning a holder.
        return new MessageViewHolder(view);
    }

    /**
     * Returns the adapter's own HashMap rather than a copy, so entries a caller puts or removes
     * change what the adapter holds. Being a plain HashMap, it gives none of the concurrency
     * guarantees of the ConcurrentHashMap used for userInfoCache.
     */
    public Map<String, ChatRecordEntity> getRecordByKey() {
        return recordByKey;
    }

    /**
     * 是否是选中模式
     *
     * @return true，身处选择模式
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Reports the hasHeader flag, which starts false and is not changed anywhere in this class.
     */
    public boolean hasHeader() {
        return hasHeader;
    }

    /**
     * Stores the caller's map itself, with no null check and no copying. Updates the caller makes
     * later are therefore visible through the adapter, and a null argument is stored as null.
     */
    public void setUserInfoCache(ConcurrentHashMap<String, ChatIUserInfo> userInfoCache) {
        this.userInfoCache = userInfoCache;
    }

    /**
     * Callback contract for taps on message parts. Most methods receive the tapped view, the row's
     * record and its adapter position. onResendClick and onVoicePlayed omit the view, and
     * onQuotedMessageClick also passes the quoted record.
     */
    public interface ItemListener {
        void onNoticeClick(View view, ChatRecordEntity record, int position);

        void onQuoteLongClick(View view, ChatRecordEntity record, int position);

        void onAvatarClick(View view, ChatRecordEntity record, int position);

        void onAvatarLongClick(View view, ChatRecordEntity record, int position);

        void onVoiceClick(View view, ChatRecordEntity record, int position);

        void onPictureClick(View view, ChatRecordEntity record, int position);

        void onReferenceClick(View view, ChatRecordEntity record, int position);

        void onMessageLongClick(View view, ChatRecordEntity record, int position);

        void onItemClick(View view, ChatRecordEntity record, int position);

        /**
         * Unlike most callbacks here this one has no View parameter, so an implementation cannot
         * tell from the arguments which view was tapped.
         */
        void onResendClick(ChatRecordEntity record, int position);

        void onCardClick(View view, ChatRecordEntity record, int position);

        void onRedPacketClick(View view, ChatRecordEntity record, int position);

        void onTransferClick(View view, ChatRecordEntity record, int position);

        void onDbTransferClick(View view, ChatRecordEntity record, int position);

        void onFileClick(View view, ChatRecordEntity record, int position);

        /**
         * Takes no View, unlike onVoiceClick; it signals that a voice record was played, not a tap
         * on a specific view.
         */
        void onVoicePlayed(ChatRecordEntity record, int position);

        void onLinkClick(View view, ChatRecordEntity record, int position);

        /**
         * Passes two records: the row that shows the quote, and the record being quoted.
         */
        void onQuotedMessageClick(View view, ChatRecordEntity record, ChatRecordEntity quotedRecord, int position);

        void onSendFailClick(View view, ChatRecordEntity record, int position);

        void onReadStateClick(View view, ChatRecordEntity record, int position);

        void onVideoCallClick(View view, ChatRecordEntity record, int position);

        void onMapClick(View view, ChatRecordEntity record, int position);

        void onVideoClick(View view, ChatRecordEntity record, int position);

        void onEmojiClick(View view, ChatRecordEntity record, int position);

        void onNameClick(View view, ChatRecordEntity record, int position);

        void onCheckBoxClick(View view, ChatRecordEntity record, int position);

        void onSelectMoreClick(View view, ChatRecordEntity record, int position);

        void onVoiceCountClick(View view, ChatRecordEntity record, int position);
    }

    /**
     * Holder for the footer row; it only wraps the inflated view and looks up no children.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds cached references to the message layout's child views so that binding a row never
     * repeats findViewById. Every field is final, so Java requires the constructor to assign each
     * one exactly once.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private final View chatOneViewTop;
        private final View acceptTextContainer;
        private final LinearLayout sendTextLayout;
        private final CheckBox checkBox;
        private final ImageView acceptSuperGroupFlag;
        private final ImageView sendSuperGroupFlag;
        private final View sendTextInclude;
        private final View acceptTextInclude;
        private final RelativeLayout referenceSendLayout;
        private final RelativeLayout referenceAcceptLayout;
        private final View sendFalseIncludeView;
        private final View sendPictureInclude;
        private final View acceptPictureInclude;
        private final View sendCardInclude;
        private final TextView messageTime;
        private final TextView msgTipsText;
        private final TextView receiveRedName;
        private final ImageView sendPictureFlag;
        private final ImageView acceptPictureFlag;
        private final ImageView sendPicture;
        private final ImageView acceptPicture;
        private final RelativeLayout sendReferenceLayout;
        private final RelativeLayout acceptReferenceLayout;
        private final TextView sendReferenceKg;
        private final ImageView referenceSendPlayIcon;
        private final ImageView referenceAcceptPlayIcon;
        private final ImageView referenceSendImage;
        private final ImageView referenceAcceptImage;
        private final TextView referenceSendText;
        private final TextView referenceAcceptText;
        private final TextView acceptMessageBottom;
        private final TextView sendNameText;
        private final TextView acceptNameText;
        private final TextView sendReadState;
        private final RCImageView acceptIcon;
        private final RCImageView sendIcon;
        private final ImageView sendFailIcon;
        private final ImageView sendingIcon;
        private final ImageView sendMessageIcon;
        private final ImageView acceptMessageIcon;
        private final ImageView sendQpImage;
        private final ImageView acceptQpImage;
        private final TextView sendMessage;
        private final TextView acceptMessage;
        private final RelativeLayout sendTransferTopLayout;
        private final RelativeLayout acceptTransferTopLayout;
        private final TextView sendTransferContent;
        private final TextView acceptTransferContent;
        private final TextView sendTransferPrice;
        private final TextView acceptTransferPrice;
        private final ImageView sendTransferIcon;
        private final ImageView acceptTransferIcon;
        private final TextView sendTransferFlag;
        private final View sendTransferInclude;
        private final View acceptTransferInclude;
        private final RCImageView sendCardAvatar;
        private final RCImageView acceptCardAvatar;
        private final TextView sendCardName;
        private final TextView acceptCardName;
        private final TextView sendCardCode;
        private final TextView acceptCardCode;
        private final RelativeLayout sendDbTransferTopLayout;
        private final RelativeLayout acceptDbTransferTopLayout;
        private final View sendDbTransferInclude;
        private final View acceptDbTransferInclude;
        private final TextView sendDbTransferContent;
        private final TextView acceptDbTransferContent;
        private final ImageView sendDbTransferIcon;
        private final ImageView acceptDbTransferIcon;
        private final TextView sendDbTransferPrice;
        private final TextView acceptDbTransferPrice;
        private final TextView sendDbTransferFlag;
        private final ImageView sendDbTransferTop;
        private final ImageView acceptDbTransferTop;
        private final ImageView sendVoiceAdmin;
        private final ImageView acceptVoiceAdmin;
        private final ImageView sendVoiceHangup;
        private final ImageView acceptVoiceHangup;
        private final View sendVoiceInclude;
        private final View acceptVoiceInclude;
        private final ImageView sendRedPacketAlipayIcon;
        private final ImageView acceptRedPacketAlipayIcon;
        private final TextView sendVoiceText;
        private final TextView acceptVoiceText;
        private final TextView sendVoiceCount;
        private final TextView acceptVoiceCount;
        private final TextView acceptVoiceUnread;
        private final RelativeLayout sendRedPacketBg;
        private final RelativeLayout acceptRedPacketBg;
        private final RelativeLayout sendRedPacketStatus;
        private final RelativeLayout acceptRedPacketStatus;
        private final View sendRedPacketInclude;
        private final View acceptRedPacketInclude;
        private final ImageView sendRedPacketTransferIcon;
        private final ImageView acceptRedPacketTransferIcon;
        private final ImageView sendRedPacketCoin;
        private final ImageView acceptRedPacketCoin;
        private final TextView sendRedPacketTitle;
        private final TextView acceptRedPacketTitle;
        private final TextView sendRedPacketDetail;
        private final TextView acceptRedPacketDetail;
        private final TextView acceptCleaningCountdown;
        private final View sendTwInclude;
        private final View acceptTwInclude;
        private final RCImageView sendTwAppIcon;
        private final RCImageView acceptTwAppIcon;
        private final TextView sendTwAppName;
        private final TextView acceptTwAppName;
        private final TextView sendTwTitle;
        private final TextView acceptTwTitle;
        private final ImageView sendTwImage;
        private final ImageView acceptTwImage;
        private final TextView sendTwContent;
        private final TextView acceptTwContent;
        private final View sendMapInclude;
        private final View acceptMapInclude;
        private final TextView sendMapTitle;
        private final TextView acceptMapTitle;
        private final TextView sendMapLocation;
        private final TextView acceptMapLocation;
        private final ImageView sendMapImage;
        private final ImageView acceptMapImage;
        private final View sendFileInclude;
        private final View acceptFileInclude;
        private final TextView sendFileTitle;
        private final TextView acceptFileTitle;
        private final ImageView sendFileImage;
        private final ImageView acceptFileImage;
        private final TextView sendFileSize;
        private final TextView acceptFileSize;
        private final View sendSelectMoreInclude;
        private final View acceptSelectMoreInclude;
        private final TextView sendSelectMoreTitle;
        private final TextView acceptSelectMoreTitle;
        private final View acceptCardInclude;
        private final ImageView sendVoiceVideo;
        private final ImageView acceptVoiceVideo;
        private final TextView sendVideoTime;
        private final TextView acceptVideoTime;

        /**
         * Lookups run in dependency order. Each include container is found on itemView first, and
         * its children are then searched only inside that container. This keeps the send and
         * accept copies apart and stops a lookup from matching the same id elsewhere in the row.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            // Views that sit directly in the row, such as the top spacer, checkbox, tip text,
            // names and time, are looked up on itemView rather than inside an include.
            sendTextLayout = itemView.findViewById(R.id.text_send_layout);
            chatOneViewTop = itemView.findViewById(R.id.chat_one_view_top);
            acceptTextContainer = itemView.findViewById(R.id.accept_text_container);
            acceptMessageBottom = itemView.findViewById(R.id.accept_message_bottom);
            checkBox = itemView.findViewById(R.id.chat_check_box);
            msgTipsText = itemView.findViewById(R.id.tips_message_text);
            sendNameText = itemView.findViewById(R.id.text_send_name_chat);
            acceptNameText = itemView.findViewById(R.id.text_accept_name_chat);
            // sendReferenceLayout and referenceSendLayout, two lines below, are looked up with the
            // same id, so both fields hold the same view; the same is true of
            // acceptReferenceLayout and referenceAcceptLayout. A change made through one field
            // shows through the other.
            sendReferenceLayout = itemView.findViewById(R.id.reference_send_layout);
            acceptReferenceLayout = itemView.findViewById(R.id.reference_accept_layout);
            referenceSendLayout = itemView.findViewById(R.id.reference_send_layout);
            referenceAcceptLayout = itemView.findViewById(R.id.reference_accept_layout);
            referenceSendPlayIcon = itemView.findViewById(R.id.image_play_kg_send);
            referenceAcceptPlayIcon = itemView.findViewById(R.id.image_play_kg_accept);
            referenceSendText = itemView.findViewById(R.id.text_send_reference);
            referenceAcceptText = itemView.findViewById(R.id.text_accept_reference);
            referenceSendImage = itemView.findViewById(R.id.image_reference_send);
            referenceAcceptImage = itemView.findViewById(R.id.image_reference_accept);
            messageTime = itemView.findViewById(R.id.message_time);
            sendReferenceKg = itemView.findViewById(R.id.text_reference_kg_send);
            sendVideoTime = itemView.findViewById(R.id.text_video_time_send);
            acceptVideoTime = itemView.findViewById(R.id.text_video_time_accept);
            sendVoiceVideo = itemView.findViewById(R.id.image_send_voice_video);
            acceptVoiceVideo = itemView.findViewById(R.id.image_accept_voice_video);
            sendVoiceHangup = itemView.findViewById(R.id.image_send_voice_hangup);
            acceptVoiceHangup = itemView.findViewById(R.id.image_accept_voice_hangup);
            // The text includes must be assigned before the next six lookups, which search inside
            // them. If either include were absent, those lookups would throw a
            // NullPointerException.
            sendTextInclude = itemView.findViewById(R.id.item_send_text);
            acceptTextInclude = itemView.findViewById(R.id.item_accept_text);
            sendMessage = sendTextInclude.findViewById(R.id.send_message);
            acceptMessage = acceptTextInclude.findViewById(R.id.accept_message);
            sendMessageIcon = sendTextInclude.findViewById(R.id.send_message_image);
            acceptMessageIcon = acceptTextInclude.findViewById(R.id.accept_message_image);
            sendQpImage = sendTextInclude.findViewById(R.id.image_qp_send);
            acceptQpImage = acceptTextInclude.findViewById(R.id.image_qp_accept);

            //图片
            sendPictureInclude = itemView.findViewById(R.id.item_send_picture);
            acceptPictureInclude = itemView.findViewById(R.id.item_accept_picture);
            // The picture flag and image are searched only inside their own side's include, so
            // each side resolves its own copy.
            sendPictureFlag = sendPictureInclude.findViewById(R.id.send_picture_flag);
            acceptPictureFlag = acceptPictureInclude.findViewById(R.id.accept_picture_flag);
            sendPicture = sendPictureInclude.findViewById(R.id.send_picture_image);
            acceptPicture = acceptPictureInclude.findViewById(R.id.accept_picture_image);
            // The group flags and avatars are looked up on the whole row, outside the picture
            // includes.
            acceptSuperGroupFlag = itemView.findViewById(R.id.chat_group_super_flag_accept);
            sendSuperGroupFlag = itemView.findViewById(R.id.chat_group_super_flag_send);
            acceptIcon = itemView.findViewById(R.id.chat_group_accept_image_view);
            sendIcon = itemView.findViewById(R.id.chat_group_send_image_view);

            //图片转账
            sendTransferTopLayout = itemView.findViewById(R.id.send_transfer_top_relative);
            acceptTransferTopLayout = itemView.findViewById(R.id.accept_transfer_top_relative);
            sendTransferFlag = sendTransferTopLayout.findViewById(R.id.send_transfer_flag_text);
            acceptTransferContent = acceptTransferTopLayout.findViewById(R.id.transfer_content_accept);
            sendTransferContent = sendTransferTopLayout.findViewById(R.id.transfer_content_send);
            acceptTransferPrice = acceptTransferTopLayout.findViewById(R.id.transfer_price_accept);
            sendTransferPrice = sendTransferTopLayout.findViewById(R.id.transfer_price_send);
            acceptTransferIcon = acceptTransferTopLayout.findViewById(R.id.transfer_icon_accept);
            // The tint is applied once, when the holder is created. It stays on the icon across
            // every later rebind unless binding code changes the filter.
            acceptTransferIcon.setColorFilter(itemView.getResources().getColor(R.color.button_text_color));
            sendTransferIcon = sendTransferTopLayout.findViewById(R.id.transfer_icon_send);
            sendTransferIcon.setColorFilter(itemView.getResources().getColor(R.color.button_text_color));
            // Both transfer includes are found on itemView after their children, which works
            // because the children were reached through the top layouts instead.
            sendTransferInclude = itemView.findViewById(R.id.item_send_transfer);
            acceptTransferInclude = itemView.findViewById(R.id.item_accept_transfer);
            // The second transfer kind repeats the same pattern: top layouts first, children
            // inside them, icons tinted once at creation.
            sendDbTransferTopLayout = itemView.findViewById(R.id.send_db_transfer_top_relative);
            acceptDbTransferTopLayout = itemView.findViewById(R.id.accept_db_transfer_top_relative);
            sendDbTransferFlag = sendDbTransferTopLayout.findViewById(R.id.send_db_transfer_flag_text);
            acceptDbTransferContent = acceptDbTransferTopLayout.findViewById(R.id.db_transfer_content_accept);
            sendDbTransferContent = sendDbTransferTopLayout.findViewById(R.id.db_transfer_content_send);
            acceptDbTransferPrice = acceptDbTransferTopLayout.findViewById(R.id.db_transfer_price_accept);
            sendDbTransferPrice = sendDbTransferTopLayout.findViewById(R.id.db_transfer_price_send);
            acceptDbTransferIcon = acceptDbTransferTopLayout.findViewById(R.id.db_transfer_icon_accept);
            // Same one-time tint as the first transfer kind, using button_text_color.
            acceptDbTransferIcon.setColorFilter(itemView.getResources().getColor(R.color.button_text_color));
            sendDbTransferIcon = sendDbTransferTopLayout.findViewById(R.id.db_transfer_icon_send);
            sendDbTransferIcon.setColorFilter(itemView.getResources().getColor(R.color.button_text_color));
            // As with the first transfer kind, these includes are looked up separately from the
            // top layouts used above.
            sendDbTransferInclude = itemView.findViewById(R.id.item_send_db_transfer);
            acceptDbTransferInclude = itemView.findViewById(R.id.item_accept_db_transfer);
            // The top flag icons are searched inside the top layouts. The accept id carries no
            // accept prefix, so it must stay unique within acceptDbTransferTopLayout.
            sendDbTransferTop = sendDbTransferTopLayout.findViewById(R.id.send_db_transfer_icon_top_flag);
            acceptDbTransferTop = acceptDbTransferTopLayout.findViewById(R.id.db_transfer_icon_top_flag);

            //  图片语音
            sendVoiceInclude = itemView.findViewById(R.id.item_send_voice);
            acceptVoiceInclude = itemView.findViewById(R.id.item_accept_voice);
            sendVoiceText = sendVoiceInclude.findViewById(R.id.text_voice_send);
            acceptVoiceText = acceptVoiceInclude.findViewById(R.id.text_voice_accept);
            sendVoiceCount = sendVoiceInclude.findViewById(R.id.text_voice_count_send);
            acceptVoiceCount = acceptVoiceInclude.findViewById(R.id.text_voice_count_accept);
            // Only the accept side has an unread marker, so there is no send counterpart for
            // binding code to toggle.
            acceptVoiceUnread = acceptVoiceInclude.findViewById(R.id.text_voice_un_read);
            sendVoiceAdmin = sendVoiceInclude.findViewById(R.id.image_voice_admin_send);
            acceptVoiceAdmin = acceptVoiceInclude.findViewById(R.id.image_voice_admin_accept);

            //名片
            sendCardInclude = itemView.findViewById(R.id.item_send_card_chat);
            acceptCardInclude = itemView.findViewById(R.id.item_accept_card_chat);
            acceptCardAvatar = acceptCardInclude.findViewById(R.id.card_avatar_accept);
            sendCardAvatar = sendCardInclude.findViewById(R.id.card_avatar_send);
            acceptCardName = acceptCardInclude.findViewById(R.id.card_name_accept);
            sendCardName = sendCardInclude.findViewById(R.id.card_name_send);
            acceptCardCode = acceptCardInclude.findViewById(R.id.card_invite_code_accept);
            sendCardCode = sendCardInclude.findViewById(R.id.card_invite_code_send);

            //红包
            sendRedPacketBg = itemView.findViewById(R.id.red_packet_layout_send);
            acceptRedPacketBg = itemView.findViewById(R.id.red_packet_layout_accept);
            sendRedPacketInclude = itemView.findViewById(R.id.item_send_red_chat);
            acceptRedPacketInclude = itemView.findViewById(R.id.item_accept_red_chat);
            sendRedPacketAlipayIcon = sendRedPacketInclude.findViewById(R.id.red_packet_icon_alipay_send);
            acceptRedPacketAlipayIcon = acceptRedPacketInclude.findViewById(R.id.red_packet_icon_alipay_accept);
            sendRedPacketTransferIcon = sendRedPacketInclude.findViewById(R.id.red_packet_icon_transfer_send);
            acceptRedPacketTransferIcon = acceptRedPacketInclude.findViewById(R.id.red_packet_icon_transfer_accept);
            sendRedPacketTitle = sendRedPacketInclude.findViewById(R.id.red_packet_title_send);
            acceptRedPacketTitle = acceptRedPacketInclude.findViewById(R.id.red_packet_title_accept);
            sendRedPacketDetail = sendRedPacketInclude.findViewById(R.id.red_packet_check_detail_send);
            acceptRedPacketDetail = acceptRedPacketInclude.findViewById(R.id.red_packet_check_detail_accept);
            // The tip text for a received red packet belongs to the row, not to either include, so
            // it is looked up on itemView.
            receiveRedName = itemView.findViewById(R.id.tips_message_receive_red_text);
            sendRedPacketStatus = sendRedPacketInclude.findViewById(R.id.send_red_packet_status);
            acceptRedPacketStatus = acceptRedPacketInclude.findViewById(R.id.accept_red_packet_status);
            acceptRedPacketCoin = acceptRedPacketInclude.findViewById(R.id.red_packet_icon_coin_accept);
            sendRedPacketCoin = sendRedPacketInclude.findViewById(R.id.red_packet_icon_coin_send);

            //发送消息状态
            sendFalseIncludeView = itemView.findViewById(R.id.item_send_false_chat);
            sendFailIcon = itemView.findViewById(R.id.fail_send_image);
            sendingIcon = itemView.findViewById(R.id.sending_image);
            sendReadState = itemView.findViewById(R.id.send_message_state);
            // Only the accept side has a cleaning countdown view, found on the row itself.
            acceptCleaningCountdown = itemView.findViewById(R.id.accept_message_cleaning_countdown);

            //图文
            sendTwInclude = itemView.findViewById(R.id.item_send_tw_chat);
            acceptTwInclude = itemView.findViewById(R.id.item_accept_tw_chat);
            acceptTwAppIcon = acceptTwInclude.findViewById(R.id.app_tw_icon_accept);
            sendTwAppIcon = sendTwInclude.findViewById(R.id.app_tw_icon_send);
            acceptTwAppName = acceptTwInclude.findViewById(R.id.app_tw_name_accept);
            sendTwAppName = sendTwInclude.findViewById(R.id.app_tw_name_send);
            acceptTwTitle = acceptTwInclude.findViewById(R.id.app_tw_title_accept);
            sendTwTitle = sendTwInclude.findViewById(R.id.app_tw_title_send);
            acceptTwContent = acceptTwInclude.findViewById(R.id.app_tw_content_accept);
            sendTwContent = sendTwInclude.findViewById(R.id.app_tw_content_send);
            acceptTwImage = acceptTwInclude.findViewById(R.id.app_tw_image_accept);
            sendTwImage = sendTwInclude.findViewById(R.id.app_tw_image_send);

            //添加地图支持
            acceptMapInclude = itemView.findViewById(R.id.item_accept_map_chat);
            sendMapInclude = itemView.findViewById(R.id.item_send_map_chat);
            acceptMapTitle = acceptMapInclude.findViewById(R.id.map_title_accept);
            sendMapTitle = sendMapInclude.findViewById(R.id.map_title_send);
            acceptMapLocation = acceptMapInclude.findViewById(R.id.map_location_accept);
            sendMapLocation = sendMapInclude.findViewById(R.id.map_location_send);
            acceptMapImage = acceptMapInclude.findViewById(R.id.map_image_accept);
            sendMapImage = sendMapInclude.findViewById(R.id.map_image_send);

            //添加文件信息支持
            sendFileInclude = itemView.findViewById(R.id.item_send_file_chat);
            acceptFileInclude = itemView.findViewById(R.id.item_accept_file_chat);
            acceptFileTitle = acceptFileInclude.findViewById(R.id.file_name_accept);
            sendFileTitle = sendFileInclude.findViewById(R.id.file_name_send);
            acceptFileImage = acceptFileInclude.findViewById(R.id.file_icon_accept);
            // Tinting at creation means every row built from this holder shows the file icon in
            // button_text_color until binding changes it.
            acceptFileImage.setColorFilter(acceptFileInclude.getResources().getColor(R.color.button_text_color));
            sendFileImage = sendFileInclude.findViewById(R.id.file_icon_send);
            sendFileImage.setColorFilter(sendFileInclude.getResources().getColor(R.color.button_text_color));
            acceptFileSize = acceptFileInclude.findViewById(R.id.file_size_accept);
            sendFileSize = sendFileInclude.findViewById(R.id.file_size_send);

            //合并转发
            acceptSelectMoreInclude = itemView.findViewById(R.id.item_accept_select_more_chat);
            sendSelectMoreInclude = itemView.findViewById(R.id.item_send_select_more_chat);
            acceptSelectMoreTitle = acceptSelectMoreInclude.findViewById(R.id.select_title_accept);
            sendSelectMoreTitle = sendSelectMoreInclude.findViewById(R.id.select_title_send);
        }
    }
}
