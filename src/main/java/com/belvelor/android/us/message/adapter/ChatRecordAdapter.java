/*
 * Binds chat records into one row layout that holds every message kind for both the received side
 * and the sent side. Each bind resets the type-specific views and then shows only those the
 * record's type, state and sender call for. Sender names, avatars and categories come from
 * userInfoCache, quoted records from messageCache, and the login uid from PreferenceHelper; a row
 * whose sender uid equals that uid is drawn on the send side. MessageViewHolder attaches its tap
 * and long-press handlers once per holder and resolves the record by adapter position when the
 * event fires. Each event goes either to ChatItemListener or, in select mode, to toggleSelection,
 * which with the per-bind checkbox listener keeps selectedIds and recordByKey at no more than 30
 * entries. A footer slot follows the records while setShowFooter(true) is in force.
 */
package com.belvelor.android.us.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import cn.com.talktous.R;
import com.belvelor.android.us.PublicBrowserActivity;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.Logger;
import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.widget.message.DoubleClickTouchListener;
import com.belvelor.lib.common.log.LogUtil;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.config.filetype.FileTypeHandler;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.PreferenceHelper;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录适配器
 * <p>
 * Shows chat records with one MessageViewHolder covering every message kind, both sent and
 * received. Each tap or press goes either to ChatItemListener or, while selectMode is on, to a
 * selection toggle for that row.
 */
public class ChatRecordAdapter extends cn.droidlover.xrecyclerview.RecyclerAdapter<ChatRecordEntity, RecyclerView.ViewHolder> {
    /**
     * View type for a record row. onCreateViewHolder gives a MessageViewHolder for every view type
     * other than FOOTER_TYPE, so this constant only needs to differ from FOOTER_TYPE.
     */
    private static final int ITEM_TYPE = 2;
    /**
     * View type that getItemViewType returns for the slot at index data.size(), the extra slot
     * that getItemCount adds while isAllLoaded is true; onCreateViewHolder inflates
     * item_chat_footer_layout for it.
     */
    private static final int FOOTER_TYPE = 3;

    private int headerCount = 0;
    private int footerCount = 0;

    private int retryCount = 0;
    /**
     * Set by the constructor and read on every bind. Values 1, 0 and -1 hide both sender-name
     * views. Value 2 turns off the read label and the countdown and makes notice text use
     * FriendSourceEnum.SEASRCH_GROUP_CHAT instead of SEASRCH_ID. Value 1 also picks the one-to-one
     * wording for type 10 transfers.
     */
    private int layoutMode = 1;//布局模式
    /**
     * While true, taps on most row parts toggle selection instead of reaching the listener, and
     * bound rows show their checkbox. Long presses are ignored in this mode, except on the
     * received avatar. Change it only through setSelectMode, which also empties both selection
     * maps.
     */
    private boolean selectMode = false;

    private boolean hasHeader = false;

    /**
     * Uid to ChatIUserInfo lookup for display names, avatars, VIP flags and categories. The
     * constructor and setUserInfoCache store the caller's map itself, so entries the caller adds
     * later show up the next time a row binds.
     */
    private ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();
    /**
     * Filled by cachePreMessage and cachePreMessages, keyed by each cached record's getMsgIdPre().
     * The quote preview and reply taps look records up here by the relationMsgIdKey value from a
     * row's includeData, and markMessageFailed changes records in place here.
     */
    private ConcurrentHashMap<String, ChatRecordEntity> messageCache = new ConcurrentHashMap<>();//当前页面，一条消息对应的原始消息体
    private Map<Integer, Boolean > checkedPositions = new HashMap<>();

    /**
     * Written only by setShowFooter. When true, getItemCount adds the footer slot, and the last
     * record no longer gets the top spacer and time label that the scroll-top check at the end of
     * a bind gives it.
     */
    private boolean isAllLoaded = false;
    /**
     * Distinguishes a user's check from code calling setChecked(true). The bind restore and
     * toggleSelection set it false just before that call, so onCheckedChanged at exactly 30
     * selections sets it back to true and raises limitReached instead of showing the dialog and
     * unchecking. Left true, a check at 30 is refused at once.
     */
    private boolean canSelectMore = true;
    /**
     * Raised by onCheckedChanged when a check lands at exactly 30 selections while canSelectMore
     * is false. On a checkbox tap, toggleSelection then shows the limit dialog and unchecks the
     * box, and it clears the flag before returning.
     */
    private boolean limitReached = false;
    /**
     * Msg ids of the selected records. Only key presence matters: every put in this class stores
     * Boolean.TRUE, and getting null means not selected.
     */
    private Map<String, Boolean> selectedIds = new HashMap<>();
    /**
     * Same keys as selectedIds, mapped to the selected record. Each put, remove and clear in this
     * class changes both maps together, so their key sets stay equal; callers read this map
     * through getRecordByKey.
     */
    private Map<String, ChatRecordEntity> recordByKey = new HashMap<>();
    public ChatRecordAdapter(Context ctx, ConcurrentHashMap<String, ChatIUserInfo> userInfoCache, int layoutMode) {
        // The context field used for dialogs, colors, image loads and activity starts is not
        // declared here; it is inherited from the base RecyclerAdapter that receives ctx.
        super(ctx);
        // Plain assignment, not a copy, so this adapter and the caller share one user map.
        this.userInfoCache = userInfoCache;
        this.layoutMode=layoutMode;
    }

    //切换消息的选中状态，最多可选30条
    private void toggleSelection(int position, CheckBox checkBox,boolean isMimeType) {
        // isMimeType is true only for taps on the checkbox itself. CompoundButton toggles the box
        // and fires onCheckedChanged before the click listener runs, so that path follows the
        // box's new checked state. Taps on other parts of the row pass false and flip the id's
        // membership in selectedIds.
        if(selectedIds.get(data.get(position).getMsgId())==null){
            if(isMimeType){
                if(checkBox.isChecked()){

                    // Reached with the box checked but the id not yet stored, which means
                    // onCheckedChanged skipped the add. If it ran at exactly 30 selections with
                    // canSelectMore false, it raised limitReached, and the dialog shows here. If
                    // it ignored the change because the list was scrolling, the id is added here
                    // instead.
                    if(limitReached && selectedIds.size()>=30){
                        showMaxSelectDialog("最多选择30条信息","知道了","",false,"","");
                    }else{
                        selectedIds.put(data.get(position).getMsgId(),true);
                        recordByKey.put(data.get(position).getMsgId(),data.get(position));
                    }

                }else{
                    // The box ended unchecked, either by the user or because onCheckedChanged
                    // undid a check over the cap, so the id leaves both maps. Removing an id that
                    // was never stored does nothing.
                    selectedIds.remove(data.get(position).getMsgId());
                    recordByKey.remove(data.get(position).getMsgId());

                }
            }else{
                // A tap on another part of an unselected row adds it unless 30 are already
                // selected. Example: with 30 stored, tapping an unselected row shows the dialog
                // and leaves both maps unchanged.
                if(selectedIds.size()>=30){
                    showMaxSelectDialog("最多选择30条信息","知道了","",false,"","");
                }else{
                    selectedIds.put(data.get(position).getMsgId(),true);
                    recordByKey.put(data.get(position).getMsgId(),data.get(position));
                }
            }
        }else{
            // Id already selected. For a checkbox tap this is the usual path, because
            // onCheckedChanged has already stored the id before the click arrives, so the put
            // below only rewrites the same entries.
            if(isMimeType){
                if(checkBox.isChecked()){

                    if(limitReached && selectedIds.size()>=30){
                        showMaxSelectDialog("最多选择30条信息","知道了","",false,"","");
                    }else{
                        selectedIds.put(data.get(position).getMsgId(),true);
                        recordByKey.put(data.get(position).getMsgId(),data.get(position));
                    }

                }else{
                    selectedIds.remove(data.get(position).getMsgId());
                    recordByKey.remove(data.get(position).getMsgId());

                }
            }else{
                if(!selectedIds.containsKey(data.get(position).getMsgId())){
                    if(selectedIds.size()>=30){
                        showMaxSelectDialog("最多选择30条信息","知道了","",false,"","");
                    }else{
                        selectedIds.put(data.get(position).getMsgId(),true);
                        recordByKey.put(data.get(position).getMsgId(),data.get(position));
                    }
                }else{
                    // A tap on another part of an already selected row removes it from both maps.
                    selectedIds.remove(data.get(position).getMsgId());
                    recordByKey.remove(data.get(position).getMsgId());
                }
            }
        }
        // Brings the checkbox in line with the maps. For checkbox taps it unchecks only when the
        // cap was hit. That setChecked(false) fires onCheckedChanged, which removes this id from
        // both maps again, so a refused check leaves no trace.
        if(isMimeType){
            if(limitReached && selectedIds.size()>=30){
                checkBox.setChecked(false);
            }
        }else{
            // For taps on other parts of the row, the box mirrors whether the id is now in
            // selectedIds.
            if(selectedIds==null || !selectedIds.containsKey(data.get(position).getMsgId())){
                checkBox.setChecked(false);
            }else{
                // canSelectMore goes false before setChecked(true). If this check brings the count
                // to 30, onCheckedChanged then takes its quiet branch instead of showing the
                // dialog and unchecking the row just added. Example: the 30th row tap stores the
                // id (size 30), and setChecked fires the listener with size 30 and canSelectMore
                // false, which only resets the flags.
                canSelectMore=false;
                checkBox.setChecked(true);
            }
        }

        // Cleared on every exit, so a flag raised by the setChecked calls above does not outlast
        // this call.
        limitReached=false;
    }
    /**
     * Shows a ConfirmBaseDialog whose two button callbacks do nothing. isSure picks the cancel
     * label color, black when true and theme_blue when false, and is passed on as the sure
     * button's visibility flag. Every call in this class passes false and an empty sure label,
     * with '知道了' on the cancel button; noTips and isNoTipsSelf are accepted but not read.
     */
    private void showMaxSelectDialog(String Content,String cancal,String sure,boolean isSure,String noTips,String isNoTipsSelf){
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(context, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {}

            @Override
            public void onCancelClick(View view) {}

        });

        confirmBaseDialog.setContent(Content,context.getResources().getColor(R.color.black));
        if(isSure){
            confirmBaseDialog.setCancelButton(cancal,context.getResources().getColor(R.color.black));
        }else{
            confirmBaseDialog.setCancelButton(cancal,context.getResources().getColor(R.color.theme_blue));
        }

        confirmBaseDialog.setSureButtonWithVisibility(sure,context.getResources().getColor(R.color.black), isSure);
        confirmBaseDialog.show();
    }

    /**
     * Copies the Html.fromHtml result into a mutable builder and lays a new ClickableSpan over
     * each URLSpan found in it. A link tap, routed by the LinkMovementMethod set on the TextView,
     * can then start PublicBrowserActivity instead of going only to the URLSpan. The URLSpans
     * themselves stay in the text.
     */
    private CharSequence replaceUrlSpans(Spanned htmlWithSpaces) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(htmlWithSpaces);
        URLSpan[] urlSpanArr = ssb.getSpans(0, htmlWithSpaces.length(), URLSpan.class);
        for (final URLSpan urlSpan : urlSpanArr) {
            setClickableUrlSpan(ssb, urlSpan);
        }
        return ssb;
    }

    /**
     * Multiplies two decimal strings exactly with BigDecimal and rounds half-up to two places.
     * Example: '10' times '6.304' is 63.040, which setScale turns into '63.04'; '0.125' times '1'
     * gives '0.13'. A null or empty input returns '', and a non-numeric string makes the
     * BigDecimal constructor throw NumberFormatException.
     */
    private String multiplyPrice(String price, String quantity) {
       if(price!=null && !price.isEmpty() && quantity!=null && !quantity.isEmpty()) {
           BigDecimal priceDecimal = new BigDecimal(price);
           BigDecimal quantityDecimal = new BigDecimal(quantity);
           BigDecimal totalPriceDecimal = priceDecimal.multiply(quantityDecimal);
           totalPriceDecimal = totalPriceDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
           return totalPriceDecimal.toString();
       }
       return "";

    }

    //优先用户本人在这个群组中的名字，若无，则取好友备注；如果连备注也没有，则直接使用用户昵称。
    private String getDisplayName(ChatIUserInfo userInfo) {
        // TextUtils.isEmpty treats null and '' alike, so a blank group nickname or remark falls
        // through to the next field. The result is empty only when the user name is empty too,
        // which the mention code uses as its cue to fall back to the raw content.
        return !TextUtils.isEmpty(userInfo.getUserGroupNickName()) ? userInfo.getUserGroupNickName() :
                (!TextUtils.isEmpty(userInfo.getUserRemark()) ? userInfo.getUserRemark() :
                        userInfo.getUserName());
    }

    private ChatIUserInfo getUserInfoOrEmpty(String userId) {
        // Never returns null. The explicit null test matters because ConcurrentHashMap.get(null)
        // throws NullPointerException. A uid missing from the cache yields a new ChatIUserInfo
        // built from empty strings and zeros, which is not stored, so callers can chain getters
        // without null checks.
        ChatIUserInfo userInfo = userId == null ? null : userInfoCache.get(userId);
        if (userInfo == null) {
            userInfo = new ChatIUserInfo("", "", "", "", "", 0, 0);
        }
        return userInfo;
    }


    private void setClickableUrlSpan(SpannableStringBuilder ssb, final URLSpan urlSpan) {
        // Reads the URLSpan's start, end and flags before adding the new span, so the
        // ClickableSpan covers the same characters with the same inclusive/exclusive behaviour.
        int start = ssb.getSpanStart(urlSpan);
        int end = ssb.getSpanEnd(urlSpan);
        int flags = ssb.getSpanFlags(urlSpan);
        ClickableSpan clickableUrlSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The URL is read when the span is clicked, logged, and passed to
                // PublicBrowserActivity under the 'url' extra; the activity is started from the
                // adapter's context.
                final String url = urlSpan.getURL();
                Logger.log("talk", "获取富文本Url地址 ：" + url);
                Intent intent_url = new Intent(context, PublicBrowserActivity.class);
                intent_url.putExtra("url", url);
                context.startActivity(intent_url);
            }
        };
        ssb.setSpan(clickableUrlSpan, start, end, flags);
    }

    public void setSelectMode(boolean selectMode) {
        // Entering or leaving select mode drops any earlier selection from both maps. Nothing is
        // notified here: checkbox visibility and checked state change only when rows bind again,
        // so the caller has to refresh the list.
        this.selectMode = selectMode;
        selectedIds.clear();
        recordByKey.clear();
    }



    @Override
    public void addData(List<ChatRecordEntity> data) {
        // Appends after the existing records and reports only the inserted range, so rows already
        // on screen are not rebound. Example: 20 records plus a page of 10 gives
        // notifyItemRangeInserted(20, 10). A null or empty list changes nothing. A shown footer
        // moves behind the new records, since its slot index is data.size().
        int oldSize = this.data.size();
        int startPos = oldSize;
        if (data != null && data.size() > 0) {
            this.data.addAll(data);
            notifyItemRangeInserted(startPos, data.size());
        }
    }




    /**
     * The selected records by msgId, the live map.
     */
    public Map<String, ChatRecordEntity> getRecordByKey() {
        return recordByKey;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setUserInfoCache(ConcurrentHashMap<String, ChatIUserInfo> userInfoCache) {
        // Swaps in another map by reference. Rows already bound keep the names and avatars they
        // showed until they are bound again.
        this.userInfoCache = userInfoCache;
    }

    /**
     * Set while the list is dragged or settling; check changes made meanwhile are ignored.
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setReadOnly(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * The value is stored in isAllLoaded, which getItemCount() reads to add the footer slot.
     */
    public void setShowFooter(boolean showFooter) {
        this.isAllLoaded = showFooter;
    }

    /**
     * Target for row events. Each handler set up in MessageViewHolder's constructor returns before
     * doing anything while this is null, select-mode toggles included. Only the checkbox's
     * onCheckedChanged, attached in onBindViewHolder, still changes the selection without a
     * listener.
     */
    private ChatItemListener listener;


    public void setItemListener(ChatItemListener listener) {
        this.listener = listener;
    }

    public void markMessageFailed(String id) {
        // Sets state 6 on the messageCache entry for id, if there is one. The quote preview in
        // onBindViewHolder shows a quoted record in state 6 or 106 as '<name>：引用内容已撤回'. No notify
        // is issued, so rows quoting this record change on their next bind. The put stores the
        // same object back under its key.
        ChatRecordEntity messageEntity = messageCache.get(id);
        if (messageEntity != null) {
            messageEntity.setMsgState(6);
            messageCache.put(id, messageEntity);
        }
    }





    @Override
    public int getItemCount() {
        // No records means no items at all, footer included, even while isAllLoaded is true.
        // Otherwise the footer adds one slot: 15 records with isAllLoaded true give 16 items, and
        // the 16th sits at index 15.
        if (data == null || data.isEmpty()) {
            return 0;
        } else {
            if (isAllLoaded) {
                return data.size() + 1;
            } else {
                return data.size();
            }
        }
    }

    /**
     * The slot at index equal to the record count is the footer. It exists only when getItemCount() has
     * counted the extra slot.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == data.size()) {
            return FOOTER_TYPE;
        }else{
            return ITEM_TYPE;
        }
    }

    public void selectMessage(ChatRecordEntity entity) {
        // Selects by the entity's msgId through selectMessageById. recordByKey then stores the
        // record found in the list, which need not be the instance passed here.
        selectMessageById(entity.getMsgId());
    }

    public void cachePreMessage(ChatRecordEntity preEntity) {
        // Stores preEntity under its msgIdPre when there is no entry yet or when the stored
        // record's toString() differs; an equal toString() keeps the existing instance. A null
        // entity or a null msgIdPre is skipped, and the key check also matters because
        // ConcurrentHashMap rejects null keys.
        if (preEntity != null && preEntity.getMsgIdPre() != null) {
            if(!messageCache.containsKey(preEntity.getMsgIdPre()) ||
                    messageCache.get(preEntity.getMsgIdPre())==null ||
                    !messageCache.get(preEntity.getMsgIdPre()).toString().equals(preEntity.toString())
            ){
                messageCache.put(preEntity.getMsgIdPre(), preEntity);
            }
        }
    }
    public void cachePreMessages(List<ChatRecordEntity> preEntitys) {
        // Batch form of cachePreMessage with the same key, null and toString() rules. Null
        // elements are skipped, and a null or empty list does nothing.
        if(preEntitys!=null && preEntitys.size()>0){
            for (int i = 0; i < preEntitys.size(); i++) {
                if (preEntitys.get(i)!=null && preEntitys.get(i).getMsgIdPre() != null) {
                    if(!messageCache.containsKey(preEntitys.get(i).getMsgIdPre()) ||
                            messageCache.get(preEntitys.get(i).getMsgIdPre())==null ||
                            !messageCache.get(preEntitys.get(i).getMsgIdPre()).toString().equals(preEntitys.get(i).toString())
                    ){
                        messageCache.put(preEntitys.get(i).getMsgIdPre(), preEntitys.get(i));
                    }
                }
            }


        }
    }

    public void selectMessageById(String msgId) {
        // Finds the first record in the data source with this msgId and adds it to both selection
        // maps. It does not check the limit of 30 and does not notify, so the checkbox shows the
        // change on the next bind. An id that is not in the list changes nothing.
        List<ChatRecordEntity> itemData=getDataSource();
        for(int i=0;i<itemData.size();i++){
            if(itemData.get(i).getMsgId().equals(msgId)){
                selectedIds.put(itemData.get(i).getMsgId(),Boolean.TRUE);
                recordByKey.put(itemData.get(i).getMsgId(),itemData.get(i));
                break;
            }
        }

    }
    private boolean highlightMode = false;
    private boolean scrolling = false;
    private Map<Integer, Boolean> positionStates = new HashMap<>();

    /**
     * Holder for the footer layout; onBindViewHolder binds nothing into it, because it handles
     * only MessageViewHolder instances.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds each view of item_chat_layout. Most views come in accept/send pairs: a bind shows the
     * accept side for records from others and the send side for records whose sender is the login
     * uid.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Top spacer, shown on the last record together with the time label.
         */
        private final View chatOneViewTop;
        private final View acceptTextContainer;
        private final LinearLayout sendTextLayout;
        /**
         * One checkbox serves every record kind. onBindViewHolder replaces its
         * OnCheckedChangeListener on each bind, so the listener always refers to the record
         * currently shown.
         */
        private final CheckBox checkBox;
        private final ImageView acceptQpImage, sendQpImage;
        private final View acceptTextInclude, sendTextInclude;
        private final RelativeLayout acceptReferenceLayout, sendReferenceLayout;
        private final View acceptPictureInclude, sendPictureInclude;
        private final View acceptVoiceInclude, sendVoiceInclude;
        /**
         * Action line under received type 14 text; bound with an 'open now' or 'handle now' label,
         * and tapping it calls onOrderClick.
         */
        private final TextView acceptMessageBottom, referenceSendText, referenceAcceptText;
        private final ImageView referenceAcceptImage, referenceSendImage, referenceAcceptPlayIcon, referenceSendPlayIcon;
        private final RelativeLayout referenceAcceptLayout, referenceSendLayout;
        private final TextView sendReferenceKg;
        private final ImageView acceptVoiceHangup, sendVoiceHangup, acceptVoiceVideo, sendVoiceVideo;
        /**
         * messageTime is filled on every bind, but stays hidden unless the time-gap rules at the
         * end of the bind show it.
         */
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
        /**
         * receiveRedName is the centered notice used for withdrawal notices, type 11/12 notices
         * and JSON-based text notices; tapping it calls onTransferNoticeClick.
         */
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
        /**
         * sendFalseInclude holds the failure and sending icons. It is visible for states 2/102 and
         * 3/103 and INVISIBLE otherwise, so it takes taps only in those states.
         */
        private final View sendFalseInclude;
        private final ImageView sendFailIcon, sendingIcon;
        private final TextView sendReadState;
        /**
         * Remaining-time label for received records, filled by the countdown logic in
         * onBindViewHolder.
         */
        private final TextView acceptCleaningCountdown;
        /**
         * Row root; hidden states shrink it to 0×0, and every later bind restores its size.
         */
        private final View itemRoot;

        @SuppressLint("ClickableViewAccessibility")
        public MessageViewHolder(View view) {
            // Handlers are attached once per holder and look up the record through
            // getAdapterPosition() when the event fires, so a recycled or moved holder acts on the
            // record it shows now. NO_POSITION, reported while the holder is being removed or
            // before the layout catches up, ends the handler early.
            super(view);
            // Views are resolved once here rather than on every bind. Each cast assumes the id in
            // item_chat_layout has the matching widget type.
            chatOneViewTop = view.findViewById(R.id.chat_one_view_top);
            acceptTextContainer = view.findViewById(R.id.accept_text_c);
            sendTextLayout = (LinearLayout) view.findViewById(R.id.send_text_linear);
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
            itemRoot = view;
            // A tap on the row that no child claims toggles selection in select mode; otherwise it
            // calls onBottomPanelSwitch with the record.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onBottomPanelSwitch(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // Runs after CompoundButton has toggled the box and fired onCheckedChanged, so
            // toggleSelection sees the new checked state. This path does not test selectMode, but
            // the box is only visible while select mode is on.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    toggleSelection(pos, checkBox, true);
                }
            });

            // Location bubbles on both sides call onLocationClick outside select mode.
            acceptMapInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onLocationClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            sendMapInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onLocationClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // Tapping the action line under received type 14 text calls onOrderClick outside
            // select mode.
            acceptMessageBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onOrderClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // Tapping the failure or sending holder calls onResendClick outside select mode, for
            // failed and in-progress records alike. In other states the view is INVISIBLE, and
            // invisible views get no touch events.
            sendFalseInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onResendClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // A single tap on a text bubble only toggles selection. Outside select mode it does
            // nothing here; the double-tap and long-press handlers below carry the text actions.
            acceptTextInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && selectMode) {
                        toggleSelection(pos, checkBox, false);
                    }
                }
            });
            // Sent-side counterpart of the received text container tap.
            sendTextInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && selectMode) {
                        toggleSelection(pos, checkBox, false);
                    }
                }
            });
            // The TextViews inside the bubbles get their own click handlers so a tap on the text
            // toggles selection as well, instead of stopping at the TextView.
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && selectMode) {
                        toggleSelection(pos, checkBox, false);
                    }
                }
            });
            acceptMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && selectMode) {
                        toggleSelection(pos, checkBox, false);
                    }
                }
            });
            // A double tap on the sent text calls onTextClick, except in select mode.
            sendMessage.setOnTouchListener(new DoubleClickTouchListener(new DoubleClickTouchListener.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        if (selectMode) return;

                        listener.onTextClick(ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            }));
            // A double tap on the received text calls onTextClick, except in select mode.
            acceptMessage.setOnTouchListener(new DoubleClickTouchListener(new DoubleClickTouchListener.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    if (selectMode) return;

                    listener.onTextClick(ChatRecordAdapter.this.data.get(pos), pos);
                }
            }));
            // A long press on the received text passes acceptTextInclude, not the pressed
            // TextView, as the view argument of onCopyLongPress.
            acceptMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        if (MessageViewHolder.this.acceptTextInclude != null) {
                            listener.onCopyLongPress(MessageViewHolder.this.acceptTextInclude, ChatRecordAdapter.this.data.get(pos), pos);
                        }
                    }
                    // Returns true in every case, so the release after a long press is not also
                    // handled as a click.
                    return true;
                }
            });
            // Sent-side counterpart: passes sendTextInclude as the view for onCopyLongPress.
            sendMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        if (MessageViewHolder.this.sendTextInclude != null) {
                            listener.onCopyLongPress(MessageViewHolder.this.sendTextInclude, ChatRecordAdapter.this.data.get(pos), pos);
                        }
                    }
                    return true;
                }
            });
            // A long press on the text container itself passes that container as the view.
            acceptTextInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onCopyLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                    return true;
                }
            });
            sendTextInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onCopyLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                    return true;
                }
            });

            // The containers also get double-tap handlers, so a double tap anywhere in the bubble
            // reaches onTextClick.
            sendTextInclude.setOnTouchListener(new DoubleClickTouchListener(new DoubleClickTouchListener.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    if (selectMode) return;

                    listener.onTextClick(ChatRecordAdapter.this.data.get(pos), pos);
                }
            }));
            acceptTextInclude.setOnTouchListener(new DoubleClickTouchListener(new DoubleClickTouchListener.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    if (selectMode) return;

                    listener.onTextClick(ChatRecordAdapter.this.data.get(pos), pos);
                }
            }));
            // The picture views serve both image rows and video rows, because case 3 of
            // onBindViewHolder fills the same views, so onImageClick receives both kinds.
            sendPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onImageClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            acceptPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onImageClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // A long press on either picture calls onImageLongPress outside select mode; the press
            // is consumed, so no click follows.
            acceptPicture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onImageLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            sendPicture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;
                    listener.onImageLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            // File bubbles call onFileClick on tap and onSaveLongPress on long press.
            acceptFileInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onFileClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            sendFileInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onFileClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            sendFileInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onSaveLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            acceptFileInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onSaveLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            // Notice taps call onTransferNoticeClick. Spans inside the notice respond only while a
            // LinkMovementMethod is set, which the withdrawal branch clears.
            receiveRedName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTransferNoticeClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // Transfer bubbles, from both transfer layouts and both sides, call onTransferClick on
            // tap and onDefaultLongPress on long press.
            sendTransferInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTransferClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            sendDbTransferInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTransferClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            acceptTransferInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTransferClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            acceptDbTransferInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onTransferClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // Red packet bubbles, used by types 9 and 19, call onMessageBodyClick on tap and
            // onMoreLongPress on long press.
            acceptRedPacketInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onMessageBodyClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            sendRedPacketInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onMessageBodyClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // Contact card bubbles call onUserCardClick on tap and onForwardLongPress on long
            // press.
            acceptCardInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onUserCardClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            acceptCardInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onForwardLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                    return true;
                }
            });
            sendCardInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onUserCardClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            sendCardInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onForwardLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                    return true;
                }
            });
            // Avatar taps on either side call onAvatarClick outside select mode.
            sendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onAvatarClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            acceptIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onAvatarClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // Voice bubbles call onSelectLongPress on long press and onVoiceClick on tap.
            sendVoiceInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onSelectLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                    return true;
                }
            });
            acceptVoiceInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int pos = MessageViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return true;
                        if (selectMode) return true;

                        listener.onSelectLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                    return true;
                }
            });
            sendVoiceInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onVoiceClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            acceptVoiceInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onVoiceClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // Share-card bubbles call onShareClick on tap.
            sendTwInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onShareClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            acceptTwInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onShareClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // Returns false, so the long press is not consumed: View still performs a click when
            // the finger lifts, and onShareClick follows onLinkLongPress. The early returns also
            // give false, so in select mode the release toggles the selection through the click
            // handler.
            sendTwInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return false;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return false;
                    if (selectMode) return false;

                    listener.onLinkLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return false;
                }
            });
            // Same long-press behaviour as the sent share card, click on release included.
            acceptTwInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return false;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return false;
                    if (selectMode) return false;

                    listener.onLinkLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return false;
                }
            });
            // Reads the quoted msg id from includeData and looks it up in messageCache before
            // testing selectMode. A record without includeData returns before either path, so in
            // select mode that tap toggles nothing. Outside select mode onReplyClick fires only
            // when the quoted record is cached, and it is passed as the third argument.
            acceptReferenceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    ChatRecordEntity entity = ChatRecordAdapter.this.data.get(pos);
                    if (entity.getIncludeData() == null) return;

                    String msgid = MsgJsonUtils.optJsonString(entity.getIncludeData(), MsgJsonUtils.relationMsgIdKey);
                    ChatRecordEntity item = messageCache.get(msgid);
                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        if (item == null) return;
                        listener.onReplyClick(v, ChatRecordAdapter.this.data.get(pos), item, pos);
                    }
                }
            });
            // Sent-side counterpart with the same includeData and cache rules.
            sendReferenceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    ChatRecordEntity entity = ChatRecordAdapter.this.data.get(pos);
                    if (entity.getIncludeData() == null) return;

                    String msgid = MsgJsonUtils.optJsonString(entity.getIncludeData(), MsgJsonUtils.relationMsgIdKey);
                    ChatRecordEntity item = messageCache.get(msgid);
                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        if (item == null) return;
                        listener.onReplyClick(v, ChatRecordAdapter.this.data.get(pos), item, pos);
                    }
                }
            });
            // Chat-record bundle taps call onChatRecordClick, which takes no view argument.
            acceptSelectMoreInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onChatRecordClick(ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            sendSelectMoreInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    if (selectMode) {
                        toggleSelection(pos, checkBox, false);
                    } else {
                        listener.onChatRecordClick(ChatRecordAdapter.this.data.get(pos), pos);
                    }
                }
            });
            // A long press on a chat-record bundle calls onTextLongPress.
            acceptSelectMoreInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onTextLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            // A long press on a location bubble calls onCollectionLongPress.
            sendMapInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onCollectionLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            acceptMapInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onCollectionLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            sendSelectMoreInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onTextLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            // Long click on the sender's avatar works in select mode too, but only for known users
            acceptIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    LogUtil.log("talk", "--adapter--setOnLongClickListener----");
                    if (pos == RecyclerView.NO_POSITION) return true;

                    if (userInfoCache.get(ChatRecordAdapter.this.data.get(pos).getSenderUid()) != null) {
                        listener.onAvatarLongClick(v, ChatRecordAdapter.this.data.get(pos), pos);
                    }
                    return true;
                }
            });
            // Consumes the long press in every case, so a red packet long press never also opens
            // the packet.
            acceptRedPacketInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onMoreLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            sendRedPacketInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onMoreLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            // Long presses on the four transfer containers call onDefaultLongPress.
            sendTransferInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onDefaultLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            acceptTransferInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onDefaultLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            sendDbTransferInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onDefaultLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
            acceptDbTransferInclude.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) return true;
                    int pos = MessageViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return true;
                    if (selectMode) return true;

                    listener.onDefaultLongPress(v, ChatRecordAdapter.this.data.get(pos), pos);
                    return true;
                }
            });
        }
    }

    /**
     * Binds in a fixed order: names and VIP badge, avatar with read label or countdown, send
     * state, a reset of the type-specific views, checkbox and hidden-row handling, then the
     * withdrawal notice or the per-type switch, and last the time labels and selection checkbox.
     * The reset has to stay ahead of the switch, because holders are recycled and each case turns
     * on only the views its type needs.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Only MessageViewHolder rows are bound. Any other holder type, and any position at or
        // beyond data.size(), is left untouched.
        if (holder instanceof MessageViewHolder && position < data.size()) {

            final MessageViewHolder vh = (MessageViewHolder) holder;

            // item and data.get(position) are the same record; the switch below reads the type
            // through data.get(position).
            final ChatRecordEntity item = data.get(position);
            ChatRecordEntity oldItem = null;

            // oldItem is the record after this one in data; the time-label rules compare against
            // it. The last record has none.
            if (position + 1 < data.size()) oldItem = data.get(position + 1);

            // Login uid, or null when none is stored. With null, no record counts as sent by the
            // user, since equals(null) is false, and getUserInfoOrEmpty returns a blank user for
            // it.
            String myUid = PreferenceHelper.getInstance(context).getString("user_login_uid", null);

            // msgDody carries the text the call and notice cases show. It starts as the record
            // body, or '' when the body is empty or null, and several branches below reassign it.
            String msgDody = ""; //空判断
            if (!TextUtils.isEmpty(item.getMsgDody()))
                msgDody = item.getMsgDody();

            // Reset so that only layouts with named senders show these views again below.
            vh.acceptNameText.setVisibility(View.GONE);
            vh.sendNameText.setVisibility(View.GONE);
            vh.sendReadState.setVisibility(View.GONE);
            vh.acceptSuperGroupFlag.setVisibility(View.GONE);

            // The sender's info is used on both sides: on the user's own records it is the user's
            // own entry. sendUserInfo is the login user's entry and is read only for its category
            // in notice building and in the notice visibility rules.
            ChatIUserInfo accpetUserInfo = getUserInfoOrEmpty(item.getSenderUid());
            ChatIUserInfo sendUserInfo = getUserInfoOrEmpty(myUid);

            //单人聊天不需要显示名字
            if (layoutMode == 1 || layoutMode == 0 || layoutMode == -1) {
                // Any layoutMode other than 1, 0 and -1 shows both name views.
                vh.acceptNameText.setVisibility(View.GONE);
                vh.sendNameText.setVisibility(View.GONE);
            } else { //群单聊需要
                vh.acceptNameText.setVisibility(View.VISIBLE);
                vh.sendNameText.setVisibility(View.VISIBLE);

                // The VIP badge shows only for other users with a flag above 0. Flags 1, 2 and 3
                // pick the gold, platinum and masonry icons, and the name takes #FFD29F36.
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
                    vh.acceptNameText.setTextColor(Color.parseColor("#FFD29F36"));
                } else {
                    // Without a badge, both badges are hidden and both name colors return to
                    // #787878, undoing a VIP row this holder showed before.
                    vh.acceptSuperGroupFlag.setVisibility(View.GONE);
                    vh.sendSuperGroupFlag.setVisibility(View.GONE);
                    vh.acceptNameText.setTextColor(Color.parseColor("#787878"));
                    vh.sendNameText.setTextColor(Color.parseColor("#787878"));
                }

                //名字
                if (item.getMsgType() != 11 && item.getMsgType() != 12) {
                    // Types 11 and 12 get no sender name. For other types the name goes on the
                    // record's side and is also written into the record by setSenderName, using
                    // the same nickname, remark, user name order as getDisplayName.
                    if (item.getSenderUid().equals(myUid)) {
                        vh.sendNameText.setText(!TextUtils.isEmpty(accpetUserInfo.getUserGroupNickName()) ? accpetUserInfo.getUserGroupNickName() :
                                !TextUtils.isEmpty(accpetUserInfo.getUserRemark()) ? accpetUserInfo.getUserRemark() : accpetUserInfo.getUserName());
                    } else {
                        vh.acceptNameText.setText(!TextUtils.isEmpty(accpetUserInfo.getUserGroupNickName()) ? accpetUserInfo.getUserGroupNickName() :
                                !TextUtils.isEmpty(accpetUserInfo.getUserRemark()) ? accpetUserInfo.getUserRemark() : accpetUserInfo.getUserName());
                    }

                    item.setSenderName(!TextUtils.isEmpty(accpetUserInfo.getUserGroupNickName()) ? accpetUserInfo.getUserGroupNickName() :
                            !TextUtils.isEmpty(accpetUserInfo.getUserRemark()) ? accpetUserInfo.getUserRemark() : accpetUserInfo.getUserName());
                }
            }

            //头像
            if (item.getMsgType() != 11 && item.getMsgType() != 12) {

                // The avatar URL is written back into the record, like the sender name above.
                item.setSenderAvatar(accpetUserInfo.getUserHeader());

                if (item.getSenderUid().equals(myUid)) { //自己发出的

                    ImageLoader2.loadAvatar(context, vh.sendIcon, accpetUserInfo.getUserHeader());

                    // Read label on sent records. With layoutMode 2, a session id equal to the
                    // login uid, or a type of 6 or above other than 14, 16, 17 and 18, the label
                    // is made INVISIBLE at zero width and dp_7 height, so it still takes 7dp of
                    // height in the row.
                    if (layoutMode != 2 && item.getSessionId().equals(myUid)) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.sendReadState.getLayoutParams();
                        vh.sendReadState.setVisibility(View.INVISIBLE);
                        layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp_7);
                        layoutParams.width = 0;
                        vh.sendReadState.setLayoutParams(layoutParams);
                    } else if (layoutMode != 2 && !item.getSessionId().equals(myUid)) {

                        if (item.getMsgType() >= 6 && item.getMsgType() != 14 && item.getMsgType() != 16 && item.getMsgType() != 17 && item.getMsgType() != 18) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.sendReadState.getLayoutParams();

                            vh.sendReadState.setVisibility(View.INVISIBLE);
                            layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp_7);

                            layoutParams.width = 0;
                            vh.sendReadState.setLayoutParams(layoutParams);
                        } else {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.sendReadState.getLayoutParams();

                            // Restores wrap_content, because a recycled holder may still carry the
                            // zero-width params from an earlier bind.
                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                            vh.sendReadState.setLayoutParams(layoutParams);

                            vh.sendReadState.setVisibility(View.VISIBLE);

                            SpannableStringBuilder spannableString;

                            // Read state 1 shows '未读' in text_f3904f. '已清除' shows when the record
                            // was never read or its retention has run out, and '已读' otherwise. The
                            // span ends, 2 and 3, match the character counts of the two-character
                            // and three-character labels.
                            if (item.getMsgRealReadState() == 1) {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.text_f3904f));
                                spannableString = new SpannableStringBuilder("未读");
                                spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (item.getMsgRealReadState() != 2 && item.getMsgRealReadTime() <= 0 || item.getMsgRetentionTime() != 0 && (item.getMsgRetentionTime() <= 1 || System.currentTimeMillis() >= (item.getMsgRetentionTime() * 1000L) + item.getMsgRealReadTime())) {
                                // && binds tighter than ||, so the test is (state != 2 and
                                // readTime <= 0) or (retention != 0 and (retention <= 1 or now >=
                                // retention*1000 + readTime)). Retention counts seconds and read
                                // time milliseconds: retention 60 with read time T shows '已清除'
                                // from T + 60000 ms on. Retention 0 never clears by time.
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.text_a8a8a8));
                                spannableString = new SpannableStringBuilder("已清除");
                                spannableString.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.text_a8a8a8));
                                spannableString = new SpannableStringBuilder("已读");
                                spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            vh.sendReadState.setText(spannableString);
                        }
                    } else {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.sendReadState.getLayoutParams();

                        vh.sendReadState.setVisibility(View.INVISIBLE);
                        layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp_7);
                        layoutParams.width = 0;
                        vh.sendReadState.setLayoutParams(layoutParams);
                    }
                } else {
                    // Received records: the avatar loads into the accept icon, and the retention
                    // countdown replaces the read label.
                    ImageLoader2.loadAvatar(context, vh.acceptIcon, accpetUserInfo.getUserHeader());

                    // Same layoutMode, session and type gates as the sent read label, but here the
                    // label is hidden rather than collapsed.
                    if (layoutMode != 2 && item.getSessionId().equals(myUid)) {
                        vh.acceptCleaningCountdown.setVisibility(View.GONE);
                    } else if (layoutMode != 2 && !item.getSessionId().equals(myUid)) {

                        if (item.getMsgType() >= 6 && item.getMsgType() != 14 && item.getMsgType() != 16 && item.getMsgType() != 17 && item.getMsgType() != 18) {

                            vh.acceptCleaningCountdown.setVisibility(View.GONE);
                        } else {

                            // Hidden when the record was never read, or when retention is 1 second
                            // or less.
                            if (item.getMsgRealReadState() != 2 && item.getMsgRealReadTime() <= 0 || item.getMsgRetentionTime() <= 1) {
                                vh.acceptCleaningCountdown.setVisibility(View.GONE);
                            } else {

                                // Remaining ms = retention*1000 + read time - now, held as a
                                // double, so dividing by 1000 below is a real division and ceil
                                // rounds partial seconds up. Example: retention 30, read at T,
                                // bound at T + 12500 gives 17500 ms, 17.5 s, shown as
                                // formatDuration(18). Past the deadline it shows
                                // formatDuration(0). The value is computed per bind; this adapter
                                // sets no timer to refresh it.
                                double msgRetentionTime = (item.getMsgRetentionTime() * 1000L + item.getMsgRealReadTime()) - System.currentTimeMillis();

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
                // States 2 and 102 show the failure icon, and 3 and 103 the animated sending icon;
                // any other state makes the holder INVISIBLE, keeping its space but taking no
                // taps.
                vh.sendingIcon.setVisibility(View.GONE);
                vh.sendFalseInclude.setVisibility(View.VISIBLE);
                vh.sendFailIcon.setVisibility(View.VISIBLE);
            } else if (item.getMsgState() == 3 || item.getMsgState() == 103) { //正在发送

                vh.sendFailIcon.setVisibility(View.GONE);
                vh.sendFalseInclude.setVisibility(View.VISIBLE);
                vh.sendingIcon.setVisibility(View.VISIBLE);

                // DiskCacheStrategy.RESOURCE keeps the decoded sending animation in Glide's disk
                // cache for later rows in this state.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context).load(R.drawable.chat_message_sendding)
                        .apply(options)
                        .into(vh.sendingIcon);

            } else {
                vh.sendingIcon.setVisibility(View.INVISIBLE);
                vh.sendFalseInclude.setVisibility(View.INVISIBLE);
            }

            // Writes the normalized body back into the record, so a null body becomes '' and the
            // contains() calls below on item.getMsgDody() do not meet null.
            item.setMsgDody(msgDody);
            // Resets the type-specific views. A recycled holder keeps whatever the previous record
            // turned on, and each switch case below enables only its own views.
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

            // The root may have been hidden by a state 7 or 107 record bound in this holder
            // before.
            vh.itemRoot.setVisibility(View.VISIBLE);


            // The checkbox shows only in select mode, and not for type 11 or for states 6 and 106.
            vh.checkBox.setVisibility(View.GONE);
            if (selectMode && item.getMsgType() != 11 && item.getMsgState() != 106 && item.getMsgState() != 6) {
                vh.checkBox.setVisibility(View.VISIBLE);
            }

            if (item.getMsgState() == 7 || item.getMsgState() == 107) { //隐藏
            } else {
                // Visible rows get wrap_content height and full width again, undoing the 0×0
                // params a hidden record may have left on this recycled holder.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vh.itemRoot.getLayoutParams();

                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

                vh.itemRoot.setLayoutParams(layoutParams);
            }

            if (item.getMsgState() == 7 || item.getMsgState() == 107) { //隐藏
                // States 7 and 107 hide the row: GONE plus zero width and height keep it from
                // taking space while it still counts as an item in getItemCount.
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) vh.itemRoot.getLayoutParams();
                vh.itemRoot.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
                vh.itemRoot.setLayoutParams(layoutParams);

            } else {

                if (item.getMsgState() == 6 || item.getMsgState() == 106) {
                    // content is the uid stored under withdrawActorIdKey in the record's JSON. It
                    // is compared with the login uid and the sender to choose the notice wording.
                    String content = MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.withdrawActorIdKey);
                    if (item.getChatType() == 2) { //群聊

                        // The sender's display name, in the same nickname, remark, user name order
                        // as getDisplayName.
                        String sendNickName = !TextUtils.isEmpty(accpetUserInfo.getUserGroupNickName()) ? accpetUserInfo.getUserGroupNickName() :
                                !TextUtils.isEmpty(accpetUserInfo.getUserRemark()) ? accpetUserInfo.getUserRemark() : accpetUserInfo.getUserName();

                        // Group notices split on who withdrew and who sent. When the user withdrew
                        // their own message the text is plain; the other cases pass ids, mapping
                        // each uid named in the text to its display name, to buildNoticeText along
                        // with the session id and both users' categories.
                        if (content.equals(myUid) && item.getSenderUid().equals(myUid)) {

                            vh.receiveRedName.setText("你撤回了一条消息");

                        } else if (content.equals(myUid) && !item.getSenderUid().equals(myUid)) {

                            msgDody = "你撤回了一条" + sendNickName + "的消息";

                            // ids maps the sender's uid to the name used in the text.
                            JSONObject ids = new JSONObject();
                            try {
                                ids.putOpt(item.getSenderUid(), sendNickName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SpannableStringBuilder spannableString = CommonUtils.buildNoticeText(context, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                            vh.receiveRedName.setText(spannableString);

                        } else if (!content.equals(myUid) && item.getSenderUid().equals(myUid)) {

                            // Someone else withdrew the user's message; ids carries the
                            // withdrawer's uid and name.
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

                            SpannableStringBuilder spannableString = CommonUtils.buildNoticeText(context, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                            vh.receiveRedName.setText(spannableString);

                        } else if (!content.equals(myUid) && !item.getSenderUid().equals(myUid) && !content.equals(item.getSenderUid())) {
                            ChatIUserInfo deleteUserInfo = getUserInfoOrEmpty(content);

                            String deleteNickName = !TextUtils.isEmpty(deleteUserInfo.getUserGroupNickName()) ? deleteUserInfo.getUserGroupNickName() :
                                    !TextUtils.isEmpty(deleteUserInfo.getUserRemark()) ? deleteUserInfo.getUserRemark() : deleteUserInfo.getUserName();

                            // sendId comes from the cached sender info, so it is '' when the
                            // sender is not in userInfoCache.
                            String sendId = accpetUserInfo.getUserId();

                            msgDody = (deleteNickName + "撤回了一条消息");

                            JSONObject ids = new JSONObject();
                            try {
                                ids.putOpt(sendId, sendNickName);
                                ids.putOpt(content, deleteNickName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SpannableStringBuilder spannableString = CommonUtils.buildNoticeText(context, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                            vh.receiveRedName.setText(spannableString);

                        } else if (!content.equals(myUid) && !item.getSenderUid().equals(myUid) && content.equals(item.getSenderUid())) {

                            // When the withdrawer is the sender, both putOpt calls use the same
                            // key and the second, the withdrawer's name, is what ids keeps.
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

                            SpannableStringBuilder spannableString = CommonUtils.buildNoticeText(context, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                            vh.receiveRedName.setText(spannableString);

                        }
                    } else { //单聊

                        // One-to-one chats use four fixed texts chosen by whether the user
                        // withdrew and whether the user sent the record.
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
                    // Clears any LinkMovementMethod left from an earlier bind; without a movement
                    // method, spans in this notice take no taps.
                    vh.receiveRedName.setMovementMethod(null);
                } else {

                    // Per-type body for records that are not withdrawn or hidden.
                    switch (data.get(position).getMsgType()) {

                        case 1:
                        case 14:

                            // State 4 shows no bubble for types 1 and 14.
                            if (item.getMsgState() == 4) {
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptReferenceLayout.setVisibility(View.GONE);
                                vh.sendReferenceKg.setVisibility(View.GONE);
                            } else {

                                if (!item.getSenderUid().equals(myUid)) { //别人发的

                                    // isSelectOn picks the highlighted or the normal bubble and
                                    // tail backgrounds. Both are set either way, which also resets
                                    // recycled holders.
                                    if (item.isSelectOn()) {
                                        vh.acceptQpImage.setBackgroundResource(R.mipmap.chat_item_accept_qpj_bg);
                                        vh.acceptTextContainer.setBackgroundResource(R.drawable.shape_chat_accept_text_select_on_bg);
                                    } else {
                                        vh.acceptQpImage.setBackgroundResource(R.mipmap.chat_item_accept_qp);
                                        vh.acceptTextContainer.setBackgroundResource(R.drawable.shape_chat_accept_text_bg);
                                    }

                                    msgDody = item.getMsgDody();

                                    if (item.getMsgType() == 1) {
                                        // A type 1 body containing both 'content' and 'ids' is
                                        // tried as JSON. Inner type 1 with msgCode '20303' is a
                                        // mention text; any other inner type goes to
                                        // receiveRedName through buildNoticeText. A parse failure
                                        // falls back to the raw body in the bubble.
                                        if (msgDody.contains("content") && msgDody.contains("ids")) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(msgDody);
                                                String content = jsonObject.optString("content");
                                                int type = jsonObject.optInt("type", 0);
                                                JSONObject ids = jsonObject.optJSONObject("ids");

                                                if (type == 1) { // @信息

                                                    // Each '[uid]' in receive_text is replaced by that
                                                    // user's display name. If an id has no name,
                                                    // receiveText is reset to content, and later
                                                    // replacements run on content. Example: receive_text
                                                    // '[42] hi' with user 42 shown as D becomes 'D hi'.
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

                                                        // Text that still has brackets goes through
                                                        // buildSpannableText with mode 1. The rendered text
                                                        // is written back into the record body, so later
                                                        // binds no longer see the JSON and show the stored
                                                        // text through the plain-text branches.
                                                        if (receiveText.contains("[") && receiveText.contains("]")) {
                                                            SpannableStringBuilder spannableString = CommonUtils.buildSpannableText(context, receiveText, 1);
                                                            vh.acceptMessage.setText(spannableString);
                                                            item.setMsgDody(spannableString.toString());
                                                        } else {
                                                            vh.acceptMessage.setText(receiveText);
                                                            item.setMsgDody(receiveText);
                                                        }
                                                    }
                                                } else {
                                                    // For other inner types, content and ids go to
                                                    // buildNoticeText and show as a centered notice
                                                    // rather than in the bubble.
                                                    SpannableStringBuilder spannableString = CommonUtils.buildNoticeText(context, content, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                                                    vh.receiveRedName.setText(spannableString);
                                                }
                                                vh.receiveRedName.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                                vh.receiveRedName.setVisibility(View.VISIBLE);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                vh.acceptMessage.setText(msgDody);
                                            }
                                        } else if (msgDody.contains("[") && msgDody.contains("]")) {
                                            // Plain bodies with both '[' and ']' go through
                                            // buildSpannableText mode 1; others are shown as they
                                            // are.
                                            SpannableStringBuilder spannableString = CommonUtils.buildSpannableText(context, msgDody, 1);
                                            vh.acceptMessage.setText(spannableString);
                                        } else {
                                            vh.acceptMessage.setText(msgDody);
                                        }
                                        vh.acceptMessage.setAutoLinkMask(Linkify.ALL);

                                    } else {

                                        // A type 14 body containing '<span' and '</span>' is
                                        // treated as HTML: Html.fromHtml parses it, and
                                        // replaceUrlSpans makes its links start
                                        // PublicBrowserActivity, while the action line stays
                                        // hidden. Other type 14 bodies show as plain text with the
                                        // action line.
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

                                        // The action label depends on the body: '已取消' or '已结束'
                                        // anywhere in it gives '立即查看 >>', otherwise '立即处理 >>'. The
                                        // label is set even when the line is hidden.
                                        if (msgDody.contains("已取消") || msgDody.contains("已结束")) {
                                            vh.acceptMessageBottom.setText("立即查看 >>");
                                        } else {
                                            vh.acceptMessageBottom.setText("立即处理 >>");
                                        }

                                    }

                                    // Shows the received bubble with its text container; call
                                    // icons stay hidden on text rows.
                                    vh.acceptClub.setVisibility(View.VISIBLE);
                                    vh.sendClub.setVisibility(View.GONE);
                                    vh.acceptTextInclude.setVisibility(View.VISIBLE);
                                    vh.acceptPictureInclude.setVisibility(View.GONE);
                                    vh.acceptVoiceHangup.setVisibility(View.GONE);
                                    vh.acceptVoiceVideo.setVisibility(View.GONE);
                                } else {

                                    // Sent-side highlight, chosen the same way as on the received
                                    // side.
                                    if (item.isSelectOn()) {
                                        vh.sendQpImage.setBackgroundResource(R.mipmap.chat_item_send_qpj_bg);
                                        vh.sendTextLayout.setBackgroundResource(R.drawable.shape_chat_send_text_select_on_bg);
                                    } else {
                                        vh.sendQpImage.setBackgroundResource(R.mipmap.chat_item_send_qp);
                                        vh.sendTextLayout.setBackgroundResource(R.drawable.shape_chat_send_text_bg);
                                    }

                                    // The sent side repeats the received JSON handling, except
                                    // that plain bodies with brackets use buildSpannableText mode
                                    // 2 instead of mode 1.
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
                                                            SpannableStringBuilder spannableString = CommonUtils.buildSpannableText(context, receiveText, 1);
                                                            vh.sendMessage.setText(spannableString);
                                                            item.setMsgDody(spannableString.toString());

                                                        } else {
                                                            vh.sendMessage.setText(receiveText);
                                                            item.setMsgDody(receiveText);
                                                        }
                                                    }

                                                } else {
                                                    SpannableStringBuilder spannableString = CommonUtils.buildNoticeText(context, content, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                                                    vh.receiveRedName.setText(spannableString);
                                                }
                                                vh.receiveRedName.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                                vh.receiveRedName.setVisibility(View.VISIBLE);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                vh.sendMessage.setText(msgDody);
                                            }
                                        } else {
                                            if (item.getMsgDody().contains("[") && item.getMsgDody().contains("]")) {
                                                SpannableStringBuilder spannableString = CommonUtils.buildSpannableText(context, item.getMsgDody(), 2);
                                                vh.sendMessage.setText(spannableString);
                                            } else {
                                                vh.sendMessage.setText(item.getMsgDody());
                                            }
                                        }
                                        vh.sendMessage.setAutoLinkMask(Linkify.ALL);
                                    } else {
                                        // Sent HTML bodies get the same span replacement and
                                        // LinkMovementMethod, with no action line.
                                        if (msgDody.contains("<span") && msgDody.contains("</span>")) {
                                            Logger.log("talk", "获取当前文本 Html.fromHtml(）：" + Html.fromHtml(msgDody));
                                            vh.sendMessage.setText(replaceUrlSpans(Html.fromHtml(msgDody)));
                                            vh.sendMessage.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                        } else {
                                            vh.sendMessage.setText(msgDody);
                                            vh.sendMessage.setAutoLinkMask(Linkify.ALL);
                                        }
                                    }
                                    // Shows the sent bubble with its text container; call icons
                                    // stay hidden.
                                    vh.acceptClub.setVisibility(View.GONE);
                                    vh.sendClub.setVisibility(View.VISIBLE);
                                    vh.sendTextInclude.setVisibility(View.VISIBLE);
                                    vh.sendPictureInclude.setVisibility(View.GONE);
                                    vh.sendVoiceHangup.setVisibility(View.GONE);
                                    vh.sendVoiceVideo.setVisibility(View.GONE);
                                }

                                // Quote preview: when includeData names a related msg id, the
                                // quoted record is looked up in messageCache. Both preview
                                // TextViews are filled; the sender check further down decides
                                // which container shows.
                                if (!TextUtils.isEmpty(item.getIncludeData()) && !TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getIncludeData(), MsgJsonUtils.relationMsgIdKey))) {

                                    boolean isReference = true;

                                    String content = MsgJsonUtils.optJsonString(item.getIncludeData(), MsgJsonUtils.relationMsgIdKey);

                                    ChatRecordEntity chatRecordEntity = messageCache.get(content);

                                    if (chatRecordEntity != null) {
                                        // The quoted record's sender name, in nickname, remark,
                                        // user name order.
                                        ChatIUserInfo userInfo = getUserInfoOrEmpty(chatRecordEntity.getSenderUid());

                                        String name = !TextUtils.isEmpty(userInfo.getUserGroupNickName()) ? userInfo.getUserGroupNickName() :
                                                !TextUtils.isEmpty(userInfo.getUserRemark()) ? userInfo.getUserRemark() : userInfo.getUserName();

                                        // A quoted record in state 6 or 106 shows '<name>：引用内容已撤回'
                                        // instead of its content.
                                        if (chatRecordEntity.getMsgState() != 6 && chatRecordEntity.getMsgState() != 106) {
                                            // Quoted type 1 text: bodies with brackets are
                                            // rendered by buildSpannableText mode 4 on
                                            // 'name：text', and bodies containing '20303' are
                                            // parsed as JSON so the preview uses their content
                                            // field.
                                            if (chatRecordEntity.getMsgType() == 1) {
                                                if (chatRecordEntity.getMsgDody().contains("[") && chatRecordEntity.getMsgDody().contains("]")) {


                                                    if (chatRecordEntity.getMsgDody().contains("20303")) { // @信息

                                                        try {
                                                            JSONObject jsonObject = new JSONObject(chatRecordEntity.getMsgDody());
                                                            String receiveText = jsonObject.optString("content");

                                                            StringBuilder reference = new StringBuilder();
                                                            SpannableStringBuilder spannableString = CommonUtils.buildSpannableText(context, name + "：" + receiveText, 4);
                                                            reference.append(name).append("：" + spannableString);

                                                            vh.referenceAcceptText.setText(spannableString);
                                                            vh.referenceSendText.setText(spannableString);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        StringBuilder reference = new StringBuilder();
                                                        SpannableStringBuilder spannableString = CommonUtils.buildSpannableText(context, name + "：" + chatRecordEntity.getMsgDody(), 4);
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
                                                // Location, file and chat-record quotes get fixed
                                                // labels; file quotes also show the icon that
                                                // FileUtils.getFileType picks from the quoted file
                                                // name.
                                                vh.referenceSendText.setText(name + "：" + "[位置]");
                                                vh.referenceAcceptText.setText(name + "：" + "[位置]");
                                            } else if (chatRecordEntity.getMsgType() == 17) {
                                                vh.referenceAcceptLayout.setVisibility(View.VISIBLE);
                                                vh.referenceSendLayout.setVisibility(View.VISIBLE);
                                                FileTypeHandler fileTypeHandler = FileUtils.getFileType(MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.fileNameKey));
                                                vh.referenceAcceptImage.setBackgroundResource(fileTypeHandler.getFileIcon());
                                                vh.referenceSendImage.setBackgroundResource(fileTypeHandler.getFileIcon());

                                                vh.referenceSendText.setText(name + "：");
                                                vh.referenceAcceptText.setText(name + "：");
                                            } else if (chatRecordEntity.getMsgType() == 18) {
                                                vh.referenceSendText.setText(name + "：" + "[聊天记录]");
                                                vh.referenceAcceptText.setText(name + "：" + "[聊天记录]");
                                            } else {
                                                // Any other quoted type shows a thumbnail, from the
                                                // mini URL if it is non-empty and from the full URL
                                                // otherwise; type 3 also shows the play icon.
                                                vh.referenceAcceptLayout.setVisibility(View.VISIBLE);
                                                vh.referenceSendLayout.setVisibility(View.VISIBLE);

                                                if (chatRecordEntity.getMsgType() == 3) {
                                                    ImageLoader2.loadImage(context, vh.referenceAcceptImage, !TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) ? MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey) : MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.urlPathKey));
                                                    ImageLoader2.loadImage(context, vh.referenceSendImage, !TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) ? MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey) : MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.urlPathKey));

                                                    vh.referenceAcceptPlayIcon.setVisibility(View.VISIBLE);
                                                    vh.referenceSendPlayIcon.setVisibility(View.VISIBLE);
                                                } else {
                                                    ImageLoader2.loadImage(context, vh.referenceAcceptImage, !TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) ? MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey) : MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.urlPathKey));
                                                    ImageLoader2.loadImage(context, vh.referenceSendImage, !TextUtils.isEmpty(MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) ? MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey) : MsgJsonUtils.optJsonString(chatRecordEntity.getMsgJsonDody(), MsgJsonUtils.urlPathKey));
                                                }
                                                vh.referenceAcceptText.setText(name + "：");
                                                vh.referenceSendText.setText(name + "：");
                                            }
                                        } else {
                                            vh.referenceAcceptText.setText(name + "：引用内容已撤回");
                                            vh.referenceSendText.setText(name + "：引用内容已撤回");
                                        }
                                    } else {
                                        // Quoted record not cached: neither container is shown,
                                        // although includeData names a quote.
                                        isReference = false;
                                    }


                                    // Received records show the accept container; sent records
                                    // show the send container and sendReferenceKg.
                                    if (isReference) {
                                        if (!item.getSenderUid().equals(myUid)) {
                                            vh.acceptReferenceLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            vh.sendReferenceLayout.setVisibility(View.VISIBLE);
                                            vh.sendReferenceKg.setVisibility(View.VISIBLE);
                                        }
                                    }


                                } else {

                                    // No quote: the preview views stay hidden.
                                    vh.acceptReferenceLayout.setVisibility(View.GONE);
                                    vh.sendReferenceKg.setVisibility(View.GONE);
                                    vh.sendReferenceLayout.setVisibility(View.GONE);
                                }


                            }
                            break;

                        case 2:

                            // Image rows read the size from the widthKey and heightKey values of
                            // the JSON body to choose a bubble size.
                            if (!item.getSenderUid().equals(myUid)) {//他发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptTextInclude.setVisibility(View.GONE);
                                vh.acceptPictureInclude.setVisibility(View.VISIBLE);

                                int width = MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.widthKey);
                                int height = MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.heightKey);

                                //设置图片宽高
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.acceptPicture.getLayoutParams();

                                // Landscape more than 100 wider than tall gets dp_150×dp_100.
                                // Portrait more than 100 taller gets dp_110×dp_150. Within 100
                                // either way, equal sizes included, gets dp_130×dp_130. Example:
                                // 800×600 differs by 200, so dp_150×dp_100; 400×380 gets
                                // dp_130×dp_130.
                                if (width > height) {
                                    if (width - height <= 100) {
                                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                    } else {
                                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_100);
                                    }
                                    // The background is the orientation's placeholder art, visible
                                    // until a load draws over it.
                                    vh.acceptPicture.setBackgroundResource(R.mipmap.out_time_image_w);
                                } else {
                                    if (height - width <= 100) {
                                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                    } else {
                                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_110);
                                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                    }
                                    vh.acceptPicture.setBackgroundResource(R.mipmap.out_time_image_h);
                                }

                                vh.acceptPicture.setLayoutParams(layoutParams);

                                //加载缩略图
                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey))) {

                                    // The mini URL is preferred, and the full URL is used when the
                                    // mini one is empty; nothing loads when both are empty.
                                    // Placeholder and error images match the orientation picked
                                    // above.
                                    if (width > height) {
                                        // applyDefaultRequestOptions changes the default options
                                        // of the RequestManager that Glide.with(context) returns,
                                        // and the load then runs through it. frame(0L) selects the
                                        // first frame when the source is a video, and centerCrop
                                        // fills the sized view.
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_image_w).error(R.mipmap.out_time_image_w))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey))
                                                .into(vh.acceptPicture);
                                    } else {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_image_h).error(R.mipmap.out_time_image_h))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) //网络下载图片地址
                                                .into(vh.acceptPicture);
                                    }

                                } else if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey))) {

                                    if (width > height) {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_image_w).error(R.mipmap.out_time_image_w))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey))
                                                .into(vh.acceptPicture);
                                    } else {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_image_h).error(R.mipmap.out_time_image_h))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey)) //网络下载图片地址
                                                .into(vh.acceptPicture);
                                    }
                                }

                                vh.acceptVoiceHangup.setVisibility(View.GONE);
                                vh.acceptVoiceVideo.setVisibility(View.GONE);
                            } else {//自己

                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.sendTextInclude.setVisibility(View.GONE);
                                vh.sendPictureInclude.setVisibility(View.VISIBLE);


                                // Sent images use the same three size buckets as received ones.
                                int width = MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.widthKey);
                                int height = MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.heightKey);

                                //设置图片宽高
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.sendPicture.getLayoutParams();
                                if (width > height) {
                                    if (width - height <= 100) {
                                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                    } else {
                                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_100);
                                    }
                                    vh.sendPicture.setBackgroundResource(R.mipmap.out_time_image_w);
                                } else {
                                    if (height - width <= 100) {
                                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                                    } else {
                                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_110);
                                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                    }
                                    vh.sendPicture.setBackgroundResource(R.mipmap.out_time_image_h);
                                }

                                vh.sendPicture.setLayoutParams(layoutParams);

                                //加载缩略图
                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey))) {
                                    // Sent images use the portrait placeholder whatever their
                                    // orientation.
                                    Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                            .placeholder(R.mipmap.out_time_image_h).error(R.mipmap.out_time_image_h))
                                            .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) //网络下载图片地址
                                            .into(vh.sendPicture);

                                } else if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey))) {
                                    Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                            .placeholder(R.mipmap.out_time_image_h).error(R.mipmap.out_time_image_h))
                                            .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey)) //网络下载图片地址
                                            .into(vh.sendPicture);
                                }

                                vh.sendVoiceHangup.setVisibility(View.GONE);
                                vh.sendVoiceVideo.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            // Video rows share the picture views. Sizes come from the thumbnail
                            // keys, and there is no near-square bucket: wider than tall gives
                            // dp_150×dp_100, and anything else, equal sizes included, gives
                            // dp_110×dp_150.
                            if (!item.getSenderUid().equals(myUid)) {//他发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptPictureInclude.setVisibility(View.VISIBLE);

                                int width = MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.thumbnailWidthKey);
                                int height = MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.thumbnailHeightKey);

                                //设置时长

                                vh.acceptVideoTime.setVisibility(View.VISIBLE);
                                // The duration from lengthKey is formatted by
                                // TimeUtil.formatMinutesSeconds.
                                vh.acceptVideoTime.setText(TimeUtil.formatMinutesSeconds(MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.lengthKey)));

                                //设置图片宽高
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.acceptPicture.getLayoutParams();
                                if (width > height) {
                                    layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                    layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_100);

                                    vh.acceptPicture.setBackgroundResource(R.mipmap.out_time_video_w);
                                } else {
                                    layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_110);
                                    layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_150);

                                    vh.acceptPicture.setBackgroundResource(R.mipmap.out_time_video_h);
                                }

                                //加载缩略图
                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey))) {

                                    if (width > height) {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_video_w).error(R.mipmap.out_time_video_w))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) //网络下载图片地址
                                                .into(vh.acceptPicture);
                                    } else {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_video_h).error(R.mipmap.out_time_video_h))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) //网络下载图片地址
                                                .into(vh.acceptPicture);
                                    }

                                } else if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey))) {

                                    if (width > height) {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_video_w).error(R.mipmap.out_time_video_w))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey)) //网络下载图片地址
                                                .into(vh.acceptPicture);
                                    } else {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_video_h).error(R.mipmap.out_time_video_h))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey)) //网络下载图片地址
                                                .into(vh.acceptPicture);
                                    }
                                }

                            } else {//自己

                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.sendPictureInclude.setVisibility(View.VISIBLE);

                                int width = MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.thumbnailWidthKey);
                                int height = MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.thumbnailHeightKey);

                                //设置时长

                                vh.sendVideoTime.setVisibility(View.VISIBLE);
                                vh.sendVideoTime.setText(TimeUtil.formatMinutesSeconds(MsgJsonUtils.getJsonIntOrZero(item.getMsgJsonDody(), MsgJsonUtils.lengthKey)));

                                //设置图片宽高
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.sendPicture.getLayoutParams();
                                if (width > height) {
                                    layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                                    layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_100);

                                    vh.sendPicture.setBackgroundResource(R.mipmap.out_time_video_w);
                                } else {
                                    layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_110);
                                    layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_150);

                                    vh.sendPicture.setBackgroundResource(R.mipmap.out_time_video_h);
                                }

                                //加载缩略图
                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey))) {

                                    if (width > height) {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_video_w).error(R.mipmap.out_time_video_w))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) //网络下载图片地址
                                                .into(vh.sendPicture);
                                    } else {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_video_h).error(R.mipmap.out_time_video_h))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.miniUrlPathKey)) //网络下载图片地址
                                                .into(vh.sendPicture);
                                    }

                                } else if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey))) {

                                    if (width > height) {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_video_w).error(R.mipmap.out_time_video_w))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey)) //网络下载图片地址
                                                .into(vh.sendPicture);
                                    } else {
                                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L).centerCrop()
                                                .placeholder(R.mipmap.out_time_video_h).error(R.mipmap.out_time_video_h))
                                                .load(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.urlPathKey)) //网络下载图片地址
                                                .into(vh.sendPicture);
                                    }
                                }
                            }

                            // Both play flags are turned on whichever side is shown; the flag on
                            // the hidden side sits inside a hidden bubble.
                            vh.sendPictureFlag.setVisibility(View.VISIBLE);
                            vh.acceptPictureFlag.setVisibility(View.VISIBLE);

                            break;

                        case 4:

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);


                                // Listen status 2 shows the unread dot; other statuses keep its
                                // space with INVISIBLE.
                                if (item.getVoiceListenStatus() == 2) {
                                    vh.acceptVoiceUnread.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptVoiceUnread.setVisibility(View.INVISIBLE);
                                }

                                vh.acceptVoiceInclude.setVisibility(View.VISIBLE);
                                vh.sendVoiceInclude.setVisibility(View.GONE);

                                // The count is the raw lengthKey string plus a double quote, for
                                // example '12"'. The bubble text is MsgJsonUtils.buildSpaces of
                                // the same string.
                                vh.acceptVoiceCount.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.lengthKey) + "\"");

                                vh.acceptVoiceText.setText(MsgJsonUtils.buildSpaces(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.lengthKey)));

                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);

                                vh.sendVoiceCount.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.lengthKey) + "\"");

                                vh.sendVoiceText.setText(MsgJsonUtils.buildSpaces(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.lengthKey)));

                                vh.acceptVoiceInclude.setVisibility(View.GONE);
                                vh.sendVoiceInclude.setVisibility(View.VISIBLE);
                            }
                            break;

                        case 5:
                            // Contact card rows show the name, code and avatar from the friendUser
                            // keys of the JSON body.
                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);

                                //显示联系人名片
                                vh.acceptCardInclude.setVisibility(View.VISIBLE);

                                //昵称
                                vh.acceptCardName.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.friendUserNameKey));

                                //账号
                                vh.acceptCardCode.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.friendUserCodeKey));

                                //头像
                                ImageLoader2.loadAvatar(context, vh.acceptCardAvatar, MsgJsonUtils.optJsonString(item.getMsgJsonDody(),
                                        MsgJsonUtils.friendUserHeaderKey));

                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);

                                //显示联系人名片
                                vh.sendCardInclude.setVisibility(View.VISIBLE);

                                //昵称
                                vh.sendCardName.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.friendUserNameKey));

                                //账号
                                vh.sendCardCode.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.friendUserCodeKey));

                                //头像
                                ImageLoader2.loadAvatar(context, vh.sendCardAvatar, MsgJsonUtils.optJsonString(item.getMsgJsonDody(),
                                        MsgJsonUtils.friendUserHeaderKey));

                            }
                            break;

                        case 6: {

                            // isTitle records whether shareTitleKey is non-empty. sendTwTitle is
                            // set here for both sides, and the sent branch sets it again below.
                            boolean isTitle = false;

                            //隐藏标题
                            if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareTitleKey))) {
                                vh.sendTwTitle.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareTitleKey));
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

                                vh.acceptTwAppName.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareAppNameKey));

                                ImageLoader2.loadAvatar(context, vh.acceptTwAppIcon, MsgJsonUtils.optJsonString(item.getMsgJsonDody(),
                                        MsgJsonUtils.shareAppHeaderKey));

                                if (isTitle) {
                                    vh.acceptTwTitle.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareTitleKey));
                                    vh.acceptTwTitle.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptTwTitle.setVisibility(View.GONE);
                                }

                                //做判断如果没有图片
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.acceptTwImage.getLayoutParams();

                                // With a description, an image, if present, gets width 154 px next
                                // to the text. Without a description it gets -1, which is
                                // MATCH_PARENT, for full width. An empty image URL hides the
                                // image.
                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareDescribeKey))) {
                                    vh.acceptTwContent.setVisibility(View.VISIBLE);
                                    vh.acceptTwContent.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareDescribeKey));

                                    if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareImgUrlKey))) {
                                        layoutParams.width = 154;

                                        vh.acceptTwImage.setLayoutParams(layoutParams);
                                        vh.acceptTwImage.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadImage(context, vh.acceptTwImage, MsgJsonUtils.optJsonString(item.getMsgJsonDody(),
                                                MsgJsonUtils.shareImgUrlKey));
                                    } else {
                                        vh.acceptTwImage.setVisibility(View.GONE);
                                    }
                                } else {
                                    vh.acceptTwContent.setVisibility(View.GONE);

                                    if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareImgUrlKey))) {
                                        layoutParams.width = -1;
                                        vh.acceptTwImage.setLayoutParams(layoutParams);
                                        vh.acceptTwImage.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadImage(context, vh.acceptTwImage, MsgJsonUtils.optJsonString(item.getMsgJsonDody(),
                                                MsgJsonUtils.shareImgUrlKey));
                                    } else {
                                        vh.acceptTwImage.setVisibility(View.GONE);
                                    }


                                }

                            } else {//自己发的
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendClub.setVisibility(View.VISIBLE);

                                vh.sendTwInclude.setVisibility(View.VISIBLE);
                                vh.acceptTwInclude.setVisibility(View.GONE);

                                vh.sendTwAppName.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareAppNameKey));
                                // The title is set twice; the isTitle check below decides whether
                                // it shows.
                                vh.sendTwTitle.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareTitleKey));


                                ImageLoader2.loadAvatar(context, vh.sendTwAppIcon, MsgJsonUtils.optJsonString(item.getMsgJsonDody(),
                                        MsgJsonUtils.shareAppHeaderKey));

                                if (isTitle) {
                                    vh.sendTwTitle.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareTitleKey));
                                    vh.sendTwTitle.setVisibility(View.VISIBLE);
                                } else {
                                    vh.sendTwTitle.setVisibility(View.GONE);
                                }

                                //做判断如果没有图片
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.sendTwImage.getLayoutParams();


                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareDescribeKey))) {
                                    vh.sendTwContent.setVisibility(View.VISIBLE);
                                    vh.sendTwContent.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareDescribeKey));
                                    if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareImgUrlKey))) {
                                        layoutParams.width = 154;
                                        vh.sendTwImage.setLayoutParams(layoutParams);
                                        vh.sendTwImage.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadImage(context, vh.sendTwImage, MsgJsonUtils.optJsonString(item.getMsgJsonDody(),
                                                MsgJsonUtils.shareImgUrlKey));
                                    } else {
                                        vh.sendTwImage.setVisibility(View.GONE);
                                    }
                                } else {
                                    vh.sendTwContent.setVisibility(View.GONE);

                                    if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.shareImgUrlKey))) {
                                        layoutParams.width = -1;
                                        vh.sendTwImage.setLayoutParams(layoutParams);
                                        vh.sendTwImage.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadImage(context, vh.sendTwImage, MsgJsonUtils.optJsonString(item.getMsgJsonDody(),
                                                MsgJsonUtils.shareImgUrlKey));
                                    } else {
                                        vh.sendTwImage.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }
                        break;
                        case 7:

                            // Text-style rows with the hangup icon; msgDody holds the normalized
                            // body from the top of the bind.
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

                            // Same as the previous case, but with the video icon instead of the
                            // hangup icon.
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

                            // hasRedPacket is true when redEnvelUserIdsKey is non-empty.
                            // userCanGetRedPacket is true when that string does not contain the
                            // login uid, tested as a substring of the raw string.
                            if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelUserIdsKey))) {
                                hasRedPacket = true;

                                if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelUserIdsKey).contains(myUid)) {
                                    userCanGetRedPacket = false;
                                } else {
                                    userCanGetRedPacket = true;
                                }
                            }

                            if (!item.getSenderUid().equals(myUid)) { //别人发的

                                // Received red packets draw on chat_item_hb_bg.
                                vh.acceptRedPacketBg.setBackgroundResource(R.mipmap.chat_item_hb_bg);

                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptRedPacketInclude.setVisibility(View.VISIBLE);

                                // The amount is the price, or '0', times the stored
                                // 'record_latest_exchange_rate' (default '6.304') through
                                // multiplyPrice, then CommonUtils2.formatTwoDecimals. Example:
                                // price '10' with no stored rate gives '63.04' from multiplyPrice.
                                // The detail shows '总额：<amount>  CNY' unless the result is empty
                                // or '0'.
                                String amount = CommonUtils2.formatTwoDecimals(multiplyPrice(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelPriceKey)) ? MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelPriceKey) : "0", PreferenceHelper.getInstance(context).getString("record_latest_exchange_rate", "6.304")));

                                if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
                                    vh.acceptRedPacketDetail.setText("总额：" + amount + "  CNY");
                                    vh.acceptRedPacketDetail.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptRedPacketDetail.setVisibility(View.INVISIBLE);
                                }

                                if (hasRedPacket)
                                    vh.acceptRedPacketCoin.setVisibility(View.VISIBLE);
                                else vh.acceptRedPacketCoin.setVisibility(View.GONE);

                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.msgContentKey))) {
                                    String msgContent = MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.msgContentKey);
                                    // Newlines in the content are turned into tabs before it is
                                    // shown as the title; empty content leaves the title as it
                                    // was.
                                    if (msgContent.contains("\n")) {
                                        vh.acceptRedPacketTitle.setText(msgContent.replace("\n", "\t"));
                                    } else {
                                        vh.acceptRedPacketTitle.setText(msgContent);
                                    }
                                }

                                // Status 10 hides the status image and shows the transfer icon
                                // only when packets exist and the user is not listed. Statuses 20,
                                // 30 and 40 show the have_receive, has_gone and expired images
                                // together with the transfer icon.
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
                                // The sent side mirrors the received branch on the send views.
                                vh.sendRedPacketBg.setBackgroundResource(R.mipmap.chat_item_hb_bg);

                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendRedPacketInclude.setVisibility(View.VISIBLE);

                                String amount = CommonUtils2.formatTwoDecimals(multiplyPrice(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelPriceKey)) ? MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelPriceKey) : "0", PreferenceHelper.getInstance(context).getString("record_latest_exchange_rate", "6.304")));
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

                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.msgContentKey))) {
                                    String msgContent = MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.msgContentKey);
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
                        case 12: //自定义通知消息

                            //获取当前消息copy
                            msgDody = item.getMsgDody();

                            // An empty body leaves the notice hidden. Otherwise the tips line
                            // shows '消息通道端对端加密已开启' when the body matches one of the three join or
                            // start phrases.
                            if (!TextUtils.isEmpty(item.getMsgDody())) {

                                if ((item.getMsgDody().contains("你通过扫描") && item.getMsgDody().contains("加入群聊")) ||
                                        item.getMsgDody().contains("邀请你") && item.getMsgDody().contains("加入了群聊") ||
                                        item.getMsgDody().contains("现在可以开始聊天了")) {
                                    vh.msgTipsText.setText("消息通道端对端加密已开启");
                                    vh.msgTipsText.setVisibility(View.VISIBLE);
                                } else vh.msgTipsText.setVisibility(View.GONE);

                                // Bodies containing 'content' and 'ids' are JSON, and the
                                // placeholders for each uid key are rewritten with current names
                                // before the text is built. Any exception, parse or otherwise,
                                // leaves the notice hidden.
                                if (msgDody.contains("content") && msgDody.contains("ids")) {
                                    try {

                                        JSONObject jsonObject = new JSONObject(msgDody); //获取json数据
                                        String content = jsonObject.optString("content"); //原文本数据

                                        jsonObject.optInt("type", 0);

                                        JSONObject ids = jsonObject.optJSONObject("ids");//ids数据

                                        //替换数据（字符串，替换成指定账号用户名称
                                        Iterator<String> keys = ids.keys();

                                        // new_content starts as the raw content and is rebuilt
                                        // after each key.
                                        StringBuilder new_content = new StringBuilder(content);

                                        while (keys.hasNext()) {

                                            String key = keys.next();
                                            String item_ = ids.optString(key);
                                            String replace_before;

                                            // The keys '查看' and '查看详情' are action labels, not
                                            // uids, so they are left as they are.
                                            if (!key.equals("查看") && !key.equals("查看详情")) {
                                                ChatIUserInfo userInfo = getUserInfoOrEmpty(key);
                                                String name = getDisplayName(userInfo);
                                                if (!TextUtils.isEmpty(name)) {
                                                    // For a user with a non-empty name, '[value]'
                                                    // becomes '管理员' if that user's category is 2 and
                                                    // '群主' otherwise; remaining occurrences of the value
                                                    // then become the name. Example: ids {"42":"v"} and
                                                    // content '[v] added v', with user 42 named D and
                                                    // category 1, gives '群主 added D'.
                                                    replace_before = "[" + item_ + "]"; //替换内容
                                                    new_content = new StringBuilder(new_content.toString().replace(replace_before, userInfo.getCategory() == 2 ? "管理员" : "群主").replace(item_, name));

                                                    // Writing the name into ids keeps its values in step
                                                    // with the rewritten text. put on an existing key
                                                    // only replaces its value, so the keys() iterator
                                                    // stays valid.
                                                    ids.put(key, name);
                                                }
                                            }
                                        }

                                        // Visibility rule: notices containing '在聊天中进行了' show only
                                        // to viewers whose category is 1 or 2, or to the sender;
                                        // all other notices show. A viewer outside these keeps
                                        // receiveRedName GONE from the reset.
                                        if ((msgDody.contains("在聊天中进行了") && sendUserInfo.getCategory() == 1) || (sendUserInfo.getCategory() == 2) || (item.getSenderUid().equals(myUid)) || (!msgDody.contains("在聊天中进行了"))) {
                                            SpannableStringBuilder spannableString = CommonUtils.buildNoticeText(context, new_content.toString(), ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
                                            vh.receiveRedName.setText(spannableString);
                                            vh.receiveRedName.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件
                                            vh.receiveRedName.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (item.getChatType() == 2) { //群聊,需要处理
                                    // Group notices without content/ids: the JSON body's
                                    // msgTypeKey decides. Type 20 builds the text from its 'data'
                                    // object; other types show the body as plain text. A missing
                                    // key or bad JSON throws JSONException and falls back to plain
                                    // text under the visibility rule, as does a null JSON body.
                                    if (item.getMsgJsonDody() != null) {
                                        try {

                                            JSONObject jsonObject = new JSONObject(item.getMsgJsonDody()); //获取json数据

                                            int type = jsonObject.getInt(MsgJsonUtils.msgTypeKey);

                                            if (type == 20) {
                                                JSONObject ids = jsonObject.getJSONObject("data");

                                                SpannableStringBuilder spannableString = CommonUtils.buildNoticeText(context, msgDody, ids, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());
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

                                    // One-to-one notices: three exact guaranteed-transfer texts
                                    // get their '[查看]' tail colored in bg_color_5a88ec, and every
                                    // other body goes through buildMentionText with the whole user
                                    // cache.
                                    if (msgDody.equals("你有一笔担保转账对方向你申请撤销[查看]") || msgDody.equals("对方已拒绝撤销你发起的担保转账申请[查看]") || msgDody.equals("你已拒绝撤销对方发起的担保转账申请[查看]")) {
                                        // The span runs from '[查看]' to the end of the body.
                                        // Example: a 20-character body ending in '[查看]' colors
                                        // characters 16 to 20.
                                        int start = msgDody.indexOf("[查看]");

                                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.bg_color_5a88ec));
                                        SpannableStringBuilder spannableString = new SpannableStringBuilder(msgDody);
                                        spannableString.setSpan(colorSpan, start, item.getMsgDody().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        vh.receiveRedName.setText(spannableString);
                                        vh.receiveRedName.setVisibility(View.VISIBLE);

                                    } else {
                                        SpannableStringBuilder spannableString = CommonUtils.buildMentionText(context, msgDody, userInfoCache, layoutMode == 2 ? FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue() : FriendSourceEnum.SEASRCH_ID.getValue(), item.getSessionId(), accpetUserInfo.getCategory(), sendUserInfo.getCategory());

                                        vh.receiveRedName.setText(spannableString);
                                        vh.receiveRedName.setVisibility(View.VISIBLE);
                                        vh.receiveRedName.setMovementMethod(LinkMovementMethod.getInstance()); // 必须要设置，否则链接不会响应点击事件

                                    }

                                }
                            } else {
                                vh.receiveRedName.setVisibility(View.GONE);
                            }
                            break;

                        case 10:
                            // Transfer rows fill the price from transferPriceKey; the status then
                            // picks background, icon and wording.
                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptTransferInclude.setVisibility(View.VISIBLE);
                                vh.acceptTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));

                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.acceptTransferTopLayout.setBackgroundResource(R.drawable.shape_ffb26e_rounded_chat_item_12);
                                        vh.acceptTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.acceptTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        // In layoutMode 1 a received pending transfer asks the
                                        // user to collect it. In other modes only the named
                                        // recipient sees '请你收款', and others see '你无需接收'.
                                        if (layoutMode == 1) {
                                            vh.acceptTransferContent.setText("请你收款");

                                        } else {
                                            if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                                vh.acceptTransferContent.setText("请你收款");
                                            } else {
                                                vh.acceptTransferContent.setText("你无需接收");
                                            }
                                        }
                                        break;
                                    case 20:
                                        vh.acceptTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.acceptTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_ok_item_icon);
                                        vh.acceptTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        // Wording tests in order: the user is the recipient, the
                                        // user is the payer, the recipient is the record's sender,
                                        // else a third party. Status 30 uses the same order with
                                        // 'returned' wording.
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.acceptTransferContent.setText("你已收款");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.acceptTransferContent.setText("对方已收款");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(item.getSenderUid())) {
                                            vh.acceptTransferContent.setText("已接收");
                                        } else {
                                            vh.acceptTransferContent.setText("已被接收");
                                        }
                                        break;

                                    case 30:
                                        vh.acceptTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.acceptTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.acceptTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.acceptTransferContent.setText("你已退回");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.acceptTransferContent.setText("对方已退回");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(item.getSenderUid())) {
                                            vh.acceptTransferContent.setText("已退回");
                                        } else {
                                            vh.acceptTransferContent.setText("已被退回");
                                        }
                                        break;

                                    case 40:
                                        vh.acceptTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.acceptTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.acceptTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        // Status 40 shows the fixed expiry text with the return
                                        // icon.
                                        vh.acceptTransferContent.setText("超过24小时未领取，已过期");
                                        break;
                                }
                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);

                                vh.sendTransferInclude.setVisibility(View.VISIBLE);
                                vh.sendTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));

                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.sendTransferTopLayout.setBackgroundResource(R.drawable.shape_ffb26e_rounded_chat_item_12);
                                        vh.sendTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.sendTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        // Sent pending transfer: layoutMode 1 shows '你发起转账'. Other
                                        // modes show '向' plus the recipient name with its spaces
                                        // removed, and the '发起转账' flag.
                                        if (layoutMode == 1) {
                                            vh.sendTransferContent.setText("你发起转账");
                                        } else {
                                            vh.sendTransferContent.setText("向" + MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvNameKey).replace(" ", ""));
                                            vh.sendTransferFlag.setVisibility(View.VISIBLE);
                                            vh.sendTransferFlag.setText("发起转账");
                                        }

                                        break;
                                    case 20:
                                        vh.sendTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.sendTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_ok_item_icon);
                                        vh.sendTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.sendTransferContent.setText("你已收款");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.sendTransferContent.setText("对方已收款");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(item.getSenderUid())) {
                                            vh.sendTransferContent.setText("已接收");
                                        } else {
                                            vh.sendTransferContent.setText("已被接收");
                                        }
                                        break;
                                    case 30:
                                        vh.sendTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.sendTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.sendTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.sendTransferContent.setText("你已退回");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.sendTransferContent.setText("对方已退回");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(item.getSenderUid())) {
                                            vh.sendTransferContent.setText("已退回");
                                        } else {
                                            vh.sendTransferContent.setText("已被退回");
                                        }
                                        break;

                                    case 40:
                                        vh.sendTransferTopLayout.setBackgroundResource(R.drawable.shape_ffdea5_rounded_chat_item_12);
                                        vh.sendTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.sendTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        vh.sendTransferContent.setText("超过24小时未领取，已过期");
                                        break;
                                }
                            }
                            break;
                        case 15:
                            // The second transfer layout, the Db views, takes statuses 10 to 60,
                            // and the top background switches between db_zz_bg_icon and
                            // db_zz_bg_flag_icon.
                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptDbTransferInclude.setVisibility(View.VISIBLE);
                                vh.acceptDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));

                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        vh.acceptDbTransferContent.setText("向你发起转账");

                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;
                                    case 20:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_ok_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        // Status 20 wording only checks whether the user is the
                                        // recipient.
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("你已收款");
                                        } else {
                                            vh.acceptDbTransferContent.setText("对方已收款");
                                        }

                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 30:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("你已退回");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("对方已退回");
                                        }

                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 40:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap.db_zz_cancel_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        // Status 40 uses db_zz_cancel_icon; the wording depends on
                                        // whether the user is recipient or payer.
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("对方申请撤销转账");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("你申请撤销转账");
                                        }
                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;

                                    case 50:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        vh.acceptDbTransferContent.setText("已撤销");
                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 60:
                                        vh.acceptDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.acceptDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        // Status 60: as recipient the user sees '向你发起转账（拒绝撤销）';
                                        // any other viewer sees '你发起转账（拒绝撤销）'.
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("向你发起转账（拒绝撤销）");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.acceptDbTransferContent.setText("你发起转账（拒绝撤销）");
                                        } else {
                                            vh.acceptDbTransferContent.setText("你发起转账（拒绝撤销）");
                                        }

                                        vh.acceptDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;
                                }
                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);

                                vh.sendDbTransferInclude.setVisibility(View.VISIBLE);
                                vh.sendDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));

                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        vh.sendDbTransferContent.setText("你发起转账");

                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;
                                    case 20:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_ok_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("你已收款");
                                        } else {
                                            vh.sendDbTransferContent.setText("对方已收款");
                                        }

                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 30:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("你已退回");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("对方已退回");
                                        }

                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 40:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap.db_zz_cancel_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("向你申请撤销转账");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("你申请撤销转账");
                                        }
                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;

                                    case 50:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_callback_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        vh.sendDbTransferContent.setText("已撤销");
                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_flag_icon);
                                        break;

                                    case 60:
                                        vh.sendDbTransferIcon.setBackgroundResource(R.mipmap._chat_transfer_send_item_icon);
                                        vh.sendDbTransferPrice.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferPriceKey));
                                        if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferRecvIdKey).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("向你发起转账（拒绝撤销）");
                                        } else if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.transferSendIdKey).equals(myUid)) {
                                            vh.sendDbTransferContent.setText("你发起转账（拒绝撤销）");
                                        }
                                        vh.sendDbTransferTopLayout.setBackgroundResource(R.mipmap.db_zz_bg_icon);
                                        break;
                                }
                            }
                            break;

                        case 16:
                            // The coordinates are parsed with Float.valueOf from the JSON strings;
                            // an empty or non-numeric value throws NumberFormatException.
                            Float latitude = Float.valueOf(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.latitudeKey));
                            Float longitude = Float.valueOf(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.longitudeKey));

                            // API key sent with the static-map request; the log call below masks
                            // it.
                            String key = "YOUR_AMAP_KEY";
                            String size = "238*104";
                            // Builds an AMap static-map request at zoom 14 with a 238*104 image,
                            // centered on 'longitude,latitude' and with a marker at the same
                            // point. Example: longitude 116.4 and latitude 39.9 give location
                            // '116.4,39.9'.
                            String location = longitude + "," + latitude;
                            String marker = "markers=-1,https://cdn.example/im/client/ui/location.png,0:" + longitude + "," + latitude;
                            String url = "https://restapi.amap.com/v3/staticmap?zoom=14&size=" + size + "&key=" + key + "&location=" + location + "&" + marker;

                            // Logs the request URL with the key replaced by '***'.
                            Logger.log("talk", "获取的map url:" + url.replace(key, "***"));

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptMapInclude.setVisibility(View.VISIBLE);
                                vh.acceptMapLocation.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.addressKey));
                                vh.acceptMapTitle.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.titleKey));
                                ImageLoader2.loadImage(context, vh.acceptMapImage, url);

                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendMapInclude.setVisibility(View.VISIBLE);
                                vh.sendMapLocation.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.addressKey));
                                vh.sendMapTitle.setText(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.titleKey));
                                ImageLoader2.loadImage(context, vh.sendMapImage, url);
                            }
                            break;

                        case 17:
                            // The icon comes from the first listed extension found anywhere in
                            // fileName, with .xlsx tested before .xls and .docx before .doc.
                            // Example: 'plan.xls.txt' contains '.xls' and gets the spreadsheet
                            // icon; a name with none of them gets chat_msg_file_type_false.
                            final String fileName = MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.fileNameKey);

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptFileInclude.setVisibility(View.VISIBLE);
                                // The size comes from fileSizeKey as a long and is formatted by
                                // FileUtils.formatFileSize.
                                vh.acceptFileSize.setText(FileUtils.formatFileSize(MsgJsonUtils.getJsonLong(item.getMsgJsonDody(), MsgJsonUtils.fileSizeKey)));
                                vh.acceptFileTitle.setText(!TextUtils.isEmpty(fileName) ? fileName : "");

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
                                vh.sendFileSize.setText(FileUtils.formatFileSize(MsgJsonUtils.getJsonLong(item.getMsgJsonDody(), MsgJsonUtils.fileSizeKey)));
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
                            // Chat-record bundle rows show the 'title' field, or '' when it is
                            // empty.
                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptSelectMoreInclude.setVisibility(View.VISIBLE);
                                vh.acceptSelectMoreTitle.setText(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), "title")) ? MsgJsonUtils.optJsonString(item.getMsgJsonDody(), "title") : "");
                            } else {//自己发的
                                vh.sendClub.setVisibility(View.VISIBLE);
                                vh.acceptClub.setVisibility(View.GONE);
                                vh.sendSelectMoreInclude.setVisibility(View.VISIBLE);
                                vh.sendSelectMoreTitle.setText(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), "title")) ? MsgJsonUtils.optJsonString(item.getMsgJsonDody(), "title") : "");
                            }
                            break;
                        case 19:
                            // Follows the same flow as case 9, but on chat_item_hb_zfb_bg with the
                            // AlipayIcon views shown. The price goes through formatTwoDecimals
                            // with no exchange rate and shows as '总额 ￥<amount>'.
                            boolean userCanGetAlipayRedPacket = false;
                            boolean hasAlipayRedPacket = false;

                            if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelUserIdsKey))) {
                                hasAlipayRedPacket = true;
                                if (MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelUserIdsKey).contains(myUid)) {
                                    userCanGetAlipayRedPacket = false;
                                } else {
                                    userCanGetAlipayRedPacket = true;
                                }
                            }

                            if (!item.getSenderUid().equals(myUid)) { //别人发的
                                vh.acceptRedPacketBg.setBackgroundResource(R.mipmap.chat_item_hb_zfb_bg);
                                vh.sendClub.setVisibility(View.GONE);
                                vh.acceptClub.setVisibility(View.VISIBLE);
                                vh.acceptRedPacketInclude.setVisibility(View.VISIBLE);
                                vh.acceptRedPacketAlipayIcon.setVisibility(View.VISIBLE);
                                String amount = CommonUtils2.formatTwoDecimals(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelPriceKey)) ? MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelPriceKey) : "0");
                                if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
                                    vh.acceptRedPacketDetail.setText("总额 ￥" + amount);
                                    vh.acceptRedPacketDetail.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptRedPacketDetail.setVisibility(View.INVISIBLE);
                                }

                                if (hasAlipayRedPacket) {
                                    vh.acceptRedPacketCoin.setVisibility(View.VISIBLE);
                                } else {
                                    vh.acceptRedPacketCoin.setVisibility(View.GONE);
                                }

                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.msgContentKey))) {
                                    String msgContent = MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.msgContentKey);
                                    if (msgContent.contains("\n")) {
                                        vh.acceptRedPacketTitle.setText(msgContent.replace("\n", "\t"));
                                    } else {
                                        vh.acceptRedPacketTitle.setText(msgContent);
                                    }
                                }
                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.acceptRedPacketStatus.setVisibility(View.GONE);

                                        if (hasAlipayRedPacket && userCanGetAlipayRedPacket) {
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

                                String amount = CommonUtils2.formatTwoDecimals(!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelPriceKey)) ? MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.redEnvelPriceKey) : "0");
                                if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
                                    vh.sendRedPacketDetail.setText("总额 ￥" + amount);
                                    vh.sendRedPacketDetail.setVisibility(View.VISIBLE);
                                } else {
                                    vh.sendRedPacketDetail.setVisibility(View.INVISIBLE);
                                }

                                if (hasAlipayRedPacket)
                                    vh.sendRedPacketCoin.setVisibility(View.VISIBLE);
                                else vh.sendRedPacketCoin.setVisibility(View.GONE);

                                if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.msgContentKey))) {
                                    String msgContent = MsgJsonUtils.optJsonString(item.getMsgJsonDody(), MsgJsonUtils.msgContentKey);
                                    if (msgContent.contains("\n")) {
                                        vh.sendRedPacketTitle.setText(msgContent.replace("\n", "\t"));
                                    } else {
                                        vh.sendRedPacketTitle.setText(msgContent);
                                    }
                                }
                                switch (item.getRedEnvelStatus()) {
                                    case 10:
                                        vh.sendRedPacketStatus.setVisibility(View.GONE);

                                        if (hasAlipayRedPacket && userCanGetAlipayRedPacket) {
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
                            // Unlisted types show the raw body as received text, even on the
                            // user's own records.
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

            // The time label and top spacer start hidden, and the checks below turn them on.
            vh.messageTime.setVisibility(View.GONE);
            vh.chatOneViewTop.setVisibility(View.GONE);

            if (oldItem != null) { //存在旧Item

                // The label shows when this record's time exceeds the next record's by more than 5
                // minutes (300000 ms), or on every 20th position after 0. Example: 1000400000
                // against 1000000000 differs by 400000 ms, so the label shows; positions 20 and 40
                // show it regardless.
                if (item.getMsgTime() - oldItem.getMsgTime() > 5 * 60 * 1000) {
                    vh.messageTime.setVisibility(View.VISIBLE);
                } else if ((position % 20 == 0) && position != 0) {
                    vh.messageTime.setVisibility(View.VISIBLE);
                } else if (position == data.size() - 1) {
                    vh.chatOneViewTop.setVisibility(View.VISIBLE);
                    vh.messageTime.setVisibility(View.VISIBLE);
                } else {
                    vh.messageTime.setVisibility(View.GONE);
                }
            } else {
                // With no next record, so at the last position, the label shows here only for
                // position 0, a list of one record.
                if (position == 0)
                    vh.messageTime.setVisibility(View.VISIBLE);
            }

            //判断是否滑动到最上面
            if (!isAllLoaded) {
                // While the footer is off, the last record gets the top spacer and time label.
                if (position == data.size() - 1) {
                    vh.chatOneViewTop.setVisibility(View.VISIBLE);
                    vh.messageTime.setVisibility(View.VISIBLE);
                }
            }

            //多选
            vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Logger.log("点击事件", "--------------2-----------isChecked:" + b + "  isScrolling:" + isScrolling());

                    // Changes made while scrolling are ignored. A check is stored when fewer than
                    // 30 are selected and refused with the dialog when more than 30 are. At
                    // exactly 30, canSelectMore true means a user check and is refused; false
                    // means a setChecked(true) from code, so the flag resets and limitReached
                    // rises for toggleSelection. Unchecking removes the record.
                    if (!isScrolling()) {
                        if (b) {
                            if (selectedIds.size() > 30) {
                                vh.checkBox.setChecked(false);
                                showMaxSelectDialog("最多选择30条信息", "知道了", "", false, "", "");
                            } else if (selectedIds.size() < 30) {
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

            // The box is restored from selectedIds after the listener is attached, so when the
            // state changes this call goes through it. Restoring a selected row stores the same id
            // again, and canSelectMore false keeps a restore at 30 selections from showing the
            // dialog.
            if (selectedIds != null && selectedIds.containsKey(item.getMsgId())) {
                canSelectMore = false;
                vh.checkBox.setChecked(true);
            } else {
                vh.checkBox.setChecked(false);
            }
        }

    }
    // The footer slot that getItemCount() adds gets the footer layout; every other row the message layout.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_footer_layout, parent, false));
        }
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_layout, parent, false));
    }

    /**
     * Taps and long presses on the parts of a message row, as MessageViewHolder reports them.
     */
    public interface ChatItemListener {
        /**
         * Tap on either avatar outside select mode.
         */
        void onAvatarClick(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on the received avatar. It is allowed in select mode too, but fires only when
         * the sender is in userInfoCache.
         */
        void onAvatarLongClick(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on a chat-record bundle on either side, outside select mode.
         */
        void onTextLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on a text bubble. The view passed is the text container, even when the
         * TextView inside it was pressed.
         */
        void onCopyLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on a contact card on either side.
         */
        void onForwardLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on a location bubble on either side.
         */
        void onCollectionLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on a file bubble on either side.
         */
        void onSaveLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on a voice bubble on either side.
         */
        void onSelectLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on a share card, including the click that follows a share-card long press on
         * release.
         */
        void onShareClick(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on a share card; since the press is not consumed, onShareClick follows when
         * the finger lifts.
         */
        void onLinkLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on a red packet bubble, used by types 9 and 19.
         */
        void onMoreLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on any of the four transfer containers.
         */
        void onDefaultLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Double tap on a text bubble or its TextView outside select mode; no view is passed.
         */
        void onTextClick(ChatRecordEntity bean, int position);

        /**
         * Tap on a quote preview when the quoted record is in messageCache; replyBean is that
         * cached record and rec the row's own record.
         */
        void onReplyClick(View view, ChatRecordEntity rec, ChatRecordEntity replyBean, int position);

        /**
         * Tap on a file bubble on either side.
         */
        void onFileClick(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on a location bubble on either side.
         */
        void onLocationClick(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on a chat-record bundle; no view is passed.
         */
        void onChatRecordClick(ChatRecordEntity rec, int position);

        /**
         * Tap on the action line under received type 14 text.
         */
        void onOrderClick(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on a red packet bubble.
         */
        void onMessageBodyClick(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on either transfer layout on either side.
         */
        void onTransferClick(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on a contact card on either side.
         */
        void onUserCardClick(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on the picture view, which image rows and video rows share.
         */
        void onImageClick(View view, ChatRecordEntity rec, int position);

        void onVideoLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Long press on the picture view, for image and video rows alike.
         */
        void onImageLongPress(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on the row root that no child claimed, outside select mode.
         */
        void onBottomPanelSwitch(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on the failure or sending holder, visible for states 2/102 and 3/103.
         */
        void onResendClick(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on the centered notice text.
         */
        void onTransferNoticeClick(View view, ChatRecordEntity rec, int position);

        /**
         * Tap on a voice bubble on either side.
         */
        void onVoiceClick(View view, ChatRecordEntity rec, int position);
    }
}
