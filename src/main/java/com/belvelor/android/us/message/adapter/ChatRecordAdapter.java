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
import android.widget.CheckBox;

import cn.com.talktous.R;
import com.belvelor.android.us.PublicBrowserActivity;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.Logger;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatRecordAdapter extends cn.droidlover.xrecyclerview.f_2<ChatRecordEntity, RecyclerView.b0> {
    private static final int ITEM_TYPE = 2;
    private static final int FOOTER_TYPE = 3;

    private int headerCount = 0;
    private int footerCount = 0;

    private int retryCount = 0;
    private int layoutMode = 1;//布局模式
    private boolean selectMode = false;

    private boolean hasHeader = false;

    private ConcurrentHashMap<String, ChatIUserInfo> userInfoCache = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, ChatRecordEntity> messageCache = new ConcurrentHashMap<>();//当前页面，一条消息对应的原始消息体
    private Map<Integer, Boolean > checkedPositions = new HashMap<>();

    private boolean isAllLoaded = false;
    private boolean canSelectMore = true;
    private boolean limitReached = false;
    private Map<String, Boolean> selectedIds = new HashMap<>();
    private Map<String, ChatRecordEntity> recordByKey = new HashMap<>();
    public ChatRecordAdapter(Context ctx, ConcurrentHashMap<String, ChatIUserInfo> userInfoCache, int layoutMode) {
        super(ctx);
        this.userInfoCache = userInfoCache;
        this.layoutMode=layoutMode;
    }

    //切换消息的选中状态，最多可选30条
    private void toggleSelection(int position, CheckBox checkBox,boolean isMimeType) {
        if(selectedIds.get(d.get(position).getMsgId())==null){
            if(isMimeType){
                if(checkBox.isChecked()){

                    if(limitReached && selectedIds.size()>=30){
                        showMaxSelectDialog("最多选择30条信息","知道了","",false,"","");
                    }else{
                        selectedIds.put(d.get(position).getMsgId(),true);
                        recordByKey.put(d.get(position).getMsgId(),d.get(position));
                    }

                }else{
                    selectedIds.remove(d.get(position).getMsgId());
                    recordByKey.remove(d.get(position).getMsgId());

                }
            }else{
                if(selectedIds.size()>=30){
                    showMaxSelectDialog("最多选择30条信息","知道了","",false,"","");
                }else{
                    selectedIds.put(d.get(position).getMsgId(),true);
                    recordByKey.put(d.get(position).getMsgId(),d.get(position));
                }
            }
        }else{
            if(isMimeType){
                if(checkBox.isChecked()){

                    if(limitReached && selectedIds.size()>=30){
                        showMaxSelectDialog("最多选择30条信息","知道了","",false,"","");
                    }else{
                        selectedIds.put(d.get(position).getMsgId(),true);
                        recordByKey.put(d.get(position).getMsgId(),d.get(position));
                    }

                }else{
                    selectedIds.remove(d.get(position).getMsgId());
                    recordByKey.remove(d.get(position).getMsgId());

                }
            }else{
                if(!selectedIds.containsKey(d.get(position).getMsgId())){
                    if(selectedIds.size()>=30){
                        showMaxSelectDialog("最多选择30条信息","知道了","",false,"","");
                    }else{
                        selectedIds.put(d.get(position).getMsgId(),true);
                        recordByKey.put(d.get(position).getMsgId(),d.get(position));
                    }
                }else{
                    selectedIds.remove(d.get(position).getMsgId());
                    recordByKey.remove(d.get(position).getMsgId());
                }
            }
        }
        // Afterwards the checkbox is made to match the outcome. A refused add is unchecked, and a
        // checked non-mime item clears canSelectMore.
        if(isMimeType){
            if(limitReached && selectedIds.size()>=30){
                checkBox.setChecked(false);
            }
        }else{
            if(selectedIds==null || !selectedIds.containsKey(d.get(position).getMsgId())){
                checkBox.setChecked(false);
            }else{
                canSelectMore=false;
                checkBox.setChecked(true);
            }
        }

        // limitReached is reset after every call, so it affects only the next toggle.
        limitReached=false;
    }
    /**
     * With isSure false the cancel button is theme blue, and the sure button is passed isSure as
     * its visibility.
     */
    private void showMaxSelectDialog(String Content,String cancal,String sure,boolean isSure,String noTips,String isNoTipsSelf){
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(c, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {}

            @Override
            public void onCancelClick(View view) {}

        });

        confirmBaseDialog.setContent(Content,c.getResources().getColor(R.color.black));
        if(isSure){
            confirmBaseDialog.setCancelButton(cancal,c.getResources().getColor(R.color.black));
        }else{
            confirmBaseDialog.setCancelButton(cancal,c.getResources().getColor(R.color.theme_blue));
        }

        confirmBaseDialog.setSureButtonWithVisibility(sure,c.getResources().getColor(R.color.black), isSure);
        confirmBaseDialog.show();
    }

    /**
     * Each URLSpan gets a ClickableSpan over the same range with the same flags, so a tap on the
     * link opens PublicBrowserActivity.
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
     * Returns "" if either value is null or empty. Non-numeric text throws NumberFormatException.
     * The product is rounded half-up to 2 places, for example "2.345" × "3" = 7.035 gives "7.04".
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
        return !TextUtils.isEmpty(userInfo.getUserGroupNickName()) ? userInfo.getUserGroupNickName() :
                (!TextUtils.isEmpty(userInfo.getUserRemark()) ? userInfo.getUserRemark() :
                        userInfo.getUserName());
    }

    /**
     * Never returns null. An unknown userId gets a placeholder with empty fields, so
     * getDisplayName falls through to an empty name.
     */
    private ChatIUserInfo getUserInfoOrEmpty(String userId) {
        ChatIUserInfo userInfo = userInfoCache.get(userId);
        if (userInfo == null) {
            userInfo = new ChatIUserInfo("", "", "", "", "", 0, 0);
        }
        return userInfo;
    }


    /**
     * The URL is read at click time and passed as the "url" extra.
     */
    private void setClickableUrlSpan(SpannableStringBuilder ssb, final URLSpan urlSpan) {
        int start = ssb.getSpanStart(urlSpan);
        int end = ssb.getSpanEnd(urlSpan);
        int flags = ssb.getSpanFlags(urlSpan);
        ClickableSpan clickableUrlSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                final String url = urlSpan.getURL();
                Logger.log("talk", "获取富文本Url地址 ：" + url);
                Intent intent_url = new Intent(c, PublicBrowserActivity.class);
                intent_url.putExtra("url", url);
                c.startActivity(intent_url);
            }
        };
        ssb.setSpan(clickableUrlSpan, start, end, flags);
    }

    /**
     * Switching mode in either direction drops the whole selection so old ids do not carry over.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedIds.clear();
        recordByKey.clear();
    }



    /**
     * startPos is taken before appending so it marks the first new row. A null or empty list
     * changes nothing.
     */
    @Override
    public void B(List<ChatRecordEntity> data) {
        int oldSize = d.size();
        int startPos = oldSize;
        if (data != null && data.size() > 0) {
            d.addAll(data);
            n(startPos, d.size());
        }
    }




    public void setReadOnly(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * The value is stored in isAllLoaded, which d() reads to add the footer slot.
     */
    public void setShowFooter(boolean showFooter) {
        this.isAllLoaded = showFooter;
    }

    private ItemListener listener;


    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only messages already in messageCache are changed; an unknown id does nothing.
     */
    public void markMessageFailed(String id) {
        ChatRecordEntity messageEntity = messageCache.get(id);
        if (messageEntity != null) {
            messageEntity.setMsgState(6);
            messageCache.put(id, messageEntity);
        }
    }





    /**
     * Returns 0 whenever there are no records, even with isAllLoaded set, so the footer never
     * shows alone. Otherwise isAllLoaded adds one extra slot after the records.
     */
    @Override
    public int d() {
        if (d == null || d.isEmpty()) {
            return 0;
        } else {
            if (isAllLoaded) {
                return d.size() + 1;
            } else {
                return d.size();
            }
        }
    }

    /**
     * The slot at index equal to the record count is the footer. It exists only when d() has
     * counted the extra slot.
     */
    @Override
    public int f(int position) {
        if (position == d.size()) {
            return FOOTER_TYPE;
        }else{
            return ITEM_TYPE;
        }
    }

    public void selectMessage(ChatRecordEntity entity) {
        selectMessageById(entity.getMsgId());
    }

    /**
     * Cached by msgIdPre and replaced only when missing or when toString() differs. Entities with
     * a null msgIdPre are ignored.
     */
    public void cachePreMessage(ChatRecordEntity preEntity) {
        if (preEntity != null && preEntity.getMsgIdPre() != null) {
            if(!messageCache.containsKey(preEntity.getMsgIdPre()) ||
                    messageCache.get(preEntity.getMsgIdPre())==null ||
                    !messageCache.get(preEntity.getMsgIdPre()).toString().equals(preEntity.toString())
            ){
                messageCache.put(preEntity.getMsgIdPre(), preEntity);
            }
        }
    }
    /**
     * Same rule as cachePreMessage for each element. Null elements and a null or empty list are
     * skipped.
     */
    public void cachePreMessages(List<ChatRecordEntity> preEntitys) {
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

    /**
     * Marks only the first record with a matching id. It does not check the 30-item cap or update
     * any checkbox.
     */
    public void selectMessageById(String msgId) {
        List<ChatRecordEntity> itemData=G();
        for(int i=0;i<itemData.size();i++){
            if(itemData.get(i).getMsgId().equals(msgId)){
                selectedIds.put(itemData.get(i).getMsgId(),Boolean.TRUE);
                recordByKey.put(itemData.get(i).getMsgId(),itemData.get(i));
                break;
            }
        }

    }

}
