/*
 * Turns chat message text into structured or styled forms and routes taps on mentioned users.
 * parseMessage and buildSpannableText both walk the text with findTokenEnd, which splits it into
 * single characters and bracketed groups. A bracketed group that is a key of emojiDrawables is
 * treated as an emoji, and everything else as text. buildMentionText and buildNoticeText lay
 * clickable spans over names padded with spaces; their handlers either open a user's detail page
 * or call openChatInfo, which looks the user up in the address book off the main thread and ends
 * in handleSearchResult. Each ActivityRouter call casts the Context to Activity, so callers must
 * pass an Activity.
 */
package com.belvelor.android.us.widget.message.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.com.talktous.R;

import com.google.gson.Gson;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.addressbook.ApplyAddFriendActivity;
import com.belvelor.android.us.addressbook.GroupAdminMemberActivity;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.message.GroupNoticeActivity;
import com.belvelor.android.us.message.bean.ChatIUserInfo;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.us.widget.text.ResolvedImageSpan;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    private static Gson gson = new Gson();

    public static String[] emojiTags = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""};

    /**
     * Maps each emoji tag to its drawable resource ID. A bracketed token counts as an emoji in
     * parseMessage and buildSpannableText only if it is a key here, and buildSpannableText also
     * hands the ID to the image span. The double-brace form fills an anonymous HashMap subclass
     * once, when the class loads.
     */
    public static Map<String, Integer> emojiDrawables = new HashMap<String, Integer>() {{
        put("", R.drawable.expression_1);
        put("", R.drawable.expression_2);
        put("", R.drawable.expression_3);
        put("", R.drawable.expression_4);
        put("", R.drawable.expression_5);
        put("", R.drawable.expression_6);
        put("", R.drawable.expression_7);
        put("", R.drawable.expression_8);
        put("", R.drawable.expression_9);
        put("", R.drawable.expression_10);
        put("", R.drawable.expression_11);
        put("", R.drawable.expression_12);
        put("", R.drawable.expression_13);
        put("", R.drawable.expression_14);
        put("", R.drawable.expression_15);
        put("", R.drawable.expression_16);
        put("", R.drawable.expression_17);
        put("", R.drawable.expression_18);
        put("", R.drawable.expression_19);
        put("", R.drawable.expression_20);
        put("", R.drawable.expression_21);
        put("", R.drawable.expression_22);
        put("", R.drawable.expression_23);
        put("", R.drawable.expression_24);
        put("", R.drawable.expression_25);
        put("", R.drawable.expression_26);
        put("", R.drawable.expression_27);
        put("", R.drawable.expression_28);
        put("", R.drawable.expression_29);
        put("", R.drawable.expression_30);
        put("", R.drawable.expression_31);
        put("", R.drawable.expression_32);
        put("", R.drawable.expression_33);
        put("", R.drawable.expression_34);
        put("", R.drawable.expression_35);
        put("", R.drawable.expression_37);
        put("", R.drawable.expression_38);
        put("", R.drawable.expression_39);
        put("", R.drawable.expression_40);
        put("", R.drawable.expression_41);
        put("", R.drawable.expression_42);
        put("", R.drawable.expression_43);
        put("", R.drawable.expression_44);
        put("", R.drawable.expression_45);
        put("", R.drawable.expression_46);
        put("", R.drawable.expression_47);
        put("", R.drawable.expression_48);
        put("", R.drawable.expression_49);
        put("", R.drawable.expression_50);
        put("", R.drawable.expression_51);
        put("", R.drawable.expression_52);
        put("", R.drawable.expression_53);
        put("", R.drawable.expression_54);
        put("", R.drawable.expression_55);
        put("", R.drawable.expression_56);
        put("", R.drawable.expression_57);
        put("", R.drawable.expression_58);
        put("", R.drawable.expression_59);
        put("", R.drawable.expression_60);
        put("", R.drawable.expression_61);
        put("", R.drawable.expression_62);
        put("", R.drawable.expression_63);
        put("", R.drawable.expression_64);
        put("", R.drawable.expression_65);
        put("", R.drawable.expression_66);
        put("", R.drawable.expression_67);
        put("", R.drawable.expression_68);
        put("", R.drawable.expression_69);
        put("", R.drawable.expression_70);
        put("", R.drawable.expression_71);
        put("", R.drawable.expression_72);
        put("", R.drawable.expression_73);
        put("", R.drawable.expression_74);
        put("", R.drawable.expression_75);
        put("", R.drawable.expression_76);
        put("", R.drawable.expression_77);
        put("", R.drawable.expression_78);
        put("", R.drawable.expression_79);
        put("", R.drawable.expression_80);
        put("", R.drawable.expression_81);
        put("", R.drawable.expression_82);
        put("", R.drawable.expression_83);
        put("", R.drawable.expression_84);
        put("", R.drawable.expression_85);
        put("", R.drawable.expression_86);
        put("", R.drawable.expression_87);
        put("", R.drawable.expression_88);
        put("", R.drawable.expression_89);
        put("", R.drawable.expression_90);
    }};

    private static int counter = 0;

    /**
     * Splits message into a JSON array of one-key objects in text order. Key "3" holds a known
     * emoji token. Plain text between emojis is gathered in textData and flushed through
     * addTextSegments just before the next emoji and once at the end. Bracketed tokens that are
     * not map keys stay in the text run. Example, taking "[x]" as a key: "ab[x]" gives objects for
     * "a" and "b", then {"3":"[x]"}. An empty message gives an empty array, and a null one throws
     * at toCharArray.
     */
    public static JSONArray parseMessage(String message) {
        char[] messageChar = message.toCharArray();

        int prevPosition = 0;
        int currentPosition;
        JSONArray dataChildren = new JSONArray();
        StringBuilder textData = new StringBuilder();
        while (prevPosition < messageChar.length) {
            // currentPosition is the inclusive end of the token, hence the +1 both in substring
            // and when advancing prevPosition.
            currentPosition = findTokenEnd(messageChar, prevPosition, false, new char[]{'[', ']'});
            String token = message.substring(prevPosition, currentPosition + 1);
            if (token.contains("[") && token.contains("]")) {
                if (emojiDrawables.containsKey(token)) {
                    // Flushing here keeps the text that came before the emoji ahead of it in the
                    // array.
                    if (textData.length() > 0) {
                        addTextSegments(textData.toString(), dataChildren);
                        textData.setLength(0);
                    }
                    JSONObject emojiJsonObject = new JSONObject();
                    try {
                        emojiJsonObject.put("3", token);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    dataChildren.put(emojiJsonObject);
                } else {
                    textData.append(token);
                }
            } else {
                textData.append(token);
            }
            prevPosition = currentPosition + 1;
        }

        if (textData.length() > 0) {
            addTextSegments(textData.toString(), dataChildren);
            textData.setLength(0);
        }
        return dataChildren;
    }

    /**
     * Re-tokenises a text run with the same scanner and appends one object per token, so a run is
     * not stored whole: outside brackets each character becomes its own object. A token starting
     * with "@" and ending with a space is stored under key "2", and any other token under key "1".
     */
    private static void addTextSegments(String str, JSONArray dataChildren) {
        char[] messageChar = str.toCharArray();
        int prevPosition = 0;
        int currentPosition;
        while (prevPosition < messageChar.length) {
            currentPosition = findTokenEnd(messageChar, prevPosition, false, new char[]{'[', ']'});
            String sub = str.substring(prevPosition, currentPosition + 1);
            JSONObject normalTextObject = new JSONObject();
            if (sub.startsWith("@") && sub.endsWith(" ")) {
                try {
                    normalTextObject.put("2", sub);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                try {
                    normalTextObject.put("1", sub);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            dataChildren.put(normalTextObject);
            prevPosition = currentPosition + 1;
        }
    }

    /**
     * Builds display text by appending every token in order. Because of this, a token's offsets in
     * the builder equal its offsets in content, and prevPosition to currentPosition+1 can be used
     * directly as span bounds. Emoji tokens keep their characters but get an image span over them.
     * All other tokens get a foreground colour chosen by type: 1, 2, or any other value.
     */
    public static SpannableStringBuilder buildSpannableText(Context context, String content, int type) {
        char[] messageChar = content.toCharArray();

        int prevPosition = 0;
        int currentPosition = 0;
        SpannableStringBuilder textData = new SpannableStringBuilder();
        while (prevPosition < messageChar.length) {
            currentPosition = findTokenEnd(messageChar, prevPosition, false, new char[]{'[', ']'});
            String token = content.substring(prevPosition, currentPosition + 1);
            if (token.contains("[") && token.contains("]")) {
                textData.append(token);
                if (emojiDrawables.containsKey(token)) {
                    Drawable drawable = context.getResources().getDrawable(emojiDrawables.get(token));
                    // Type 4 draws emojis at the dp_10 size and every other type at dp_20. The
                    // bounds must be set here because a Drawable otherwise has empty bounds and
                    // would take no room in the span.
                    if (type == 4) {
                        drawable.setBounds(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_10),
                                context.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                    } else {
                        drawable.setBounds(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_20),
                                context.getResources().getDimensionPixelOffset(R.dimen.dp_20));
                    }
                    // The span covers the whole tag, and the tag characters stay in the builder
                    // underneath the image.
                    textData.setSpan(new ResolvedImageSpan(drawable, emojiDrawables.get(token)), prevPosition, currentPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Bracketed tokens that are not known emojis are coloured the same way as
                    // ordinary text.
                    if (type == 1) {
                        textData.setSpan(new ForegroundColorSpan(Color.parseColor("")), prevPosition, currentPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (type == 2) {
                        textData.setSpan(new ForegroundColorSpan(Color.parseColor("")), prevPosition, currentPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        textData.setSpan(new ForegroundColorSpan(Color.parseColor("")), prevPosition, currentPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                textData.append(token);
                if (type == 1) {
                    textData.setSpan(new ForegroundColorSpan(Color.parseColor("")), prevPosition, currentPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (type == 2) {
                    textData.setSpan(new ForegroundColorSpan(Color.parseColor("")), prevPosition, currentPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    textData.setSpan(new ForegroundColorSpan(Color.parseColor("")), prevPosition, currentPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            prevPosition = currentPosition + 1;
        }
        return textData;
    }

    /**
     * Rewrites content so each mentioned user ID shows as a display name, then makes each name
     * clickable. The name is the group nickname, else the remark, else the user name, else empty.
     * Each ID and its name is recorded in object, as is the friend-verification phrase when it
     * appears with a space on each side. Every recorded text is then searched for with one space
     * on each side, so a name gets a span only where the text spaces it that way.
     */
    public static SpannableStringBuilder buildMentionText(Context context, String content, ConcurrentHashMap<String, ChatIUserInfo> atUserMap, int pageSource, String messageGroupId, int bgOrSystem, int isUserManager) {
        JSONObject object = new JSONObject();
        String showContent = content;
        // Mentions are taken in the order they stand in the text, as each span below cuts the text after it.
        List<Map.Entry<String, ChatIUserInfo>> entries = new ArrayList<>(atUserMap.entrySet());
        Collections.sort(entries, (lhs, rhs) -> content.indexOf(lhs.getKey()) - content.indexOf(rhs.getKey()));
        Iterator<Map.Entry<String, ChatIUserInfo>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ChatIUserInfo> entry = iterator.next();
            // Keys absent from the text sort first with indexOf -1 and are skipped here. The check
            // is made on the key, but the replacement below swaps every occurrence of the user ID.
            if (showContent.contains(entry.getKey())) {
                ChatIUserInfo chatIUserInfo = entry.getValue();
                String userNickName = "";
                if (!TextUtils.isEmpty(chatIUserInfo.getUserGroupNickName())) {
                    userNickName = chatIUserInfo.getUserGroupNickName();
                } else if (!TextUtils.isEmpty(chatIUserInfo.getUserRemark())) {
                    userNickName = chatIUserInfo.getUserRemark();
                } else if (!TextUtils.isEmpty(chatIUserInfo.getUserName())) {
                    userNickName = chatIUserInfo.getUserName();
                }
                showContent = showContent.replace(chatIUserInfo.getUserId(), userNickName);
                try {
                    object.putOpt(chatIUserInfo.getUserId(), userNickName);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // The phrase is recorded after all the names, so its span is searched for last, in the
        // text after the last name.
        if (showContent.contains(" 发送朋友验证 ")) {
            try {
                object.putOpt("发送朋友验证", "发送朋友验证");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // afterStr is the text not yet passed by a span, and sIndex is the absolute offset where
        // it starts. Each hit is found relative to afterStr and shifted by sIndex. Example: in "x
        // Ann y Bob z", " Ann " is at 1, giving span 1..6 and leaving afterStr as "y Bob z". " Bob
        // " is at 1 there, so its span is 7..12.
        String afterStr = showContent;
        SpannableStringBuilder r = new SpannableStringBuilder();
        r.append(showContent);
        int sIndex = 0;
        if (object.length() > 0) {
            Iterator<String> iterator1 = object.keys();
            while (iterator1.hasNext()) {
                String key = iterator1.next();
                String value = " " + object.optString(key) + " ";
                int index;
                if (value.equals(" 发送朋友验证 ")) {
                    // The verification phrase is taken from its last occurrence in the remaining
                    // text rather than its first.
                    index = afterStr.lastIndexOf(value);
                } else {
                    index = afterStr.indexOf(value);
                }
                // A missing key leaves both sIndex and afterStr unchanged, which keeps the two in
                // step for the next key.
                if (index == -1) {
                    continue;
                }
                sIndex += index;
                int eIndex = sIndex + value.length();
                afterStr = afterStr.substring(index + value.length());
                r.setSpan(new ClickableTextSpan(key) {
                    @Override
                    public void onClick(View v, String uid) {
                        // The verification phrase opens the add-friend screen, passing
                        // messageGroupId as friendsUid with appendSource 1.
                        if ("发送朋友验证".equals(uid)) {
                            ActivityRouter.with((Activity) context).putInt("appendSource", 1).putString("friendsUid", messageGroupId).target(ApplyAddFriendActivity.class).start();
                            return;
                        }
                        // The per-group setting is read from preferences under messageGroupId,
                        // with 0 as the default. The detail page opens when the setting is 0, when
                        // it is 1 and isUserManager is 1, or when it is 2 and isUserManager is 1
                        // or 2 or bgOrSystem is non-zero. Every other case goes through
                        // openChatInfo with type 1, which checks the address book first.
                        if (PreferenceHelper.getInstance(context).getInt(messageGroupId, 0) == 0 ||
                                ((PreferenceHelper.getInstance(context).getInt(messageGroupId, 0) == 1) && isUserManager == 1)) {
                            ActivityRouter.with((Activity) context).putString("uid", uid).putInt("appendSource", pageSource).target(AddressBookDetailActivity.class).start();
                        } else if (PreferenceHelper.getInstance(context).getInt(messageGroupId, 0) == 2 &&
                                (isUserManager == 1 || isUserManager == 2 || bgOrSystem != 0)) {
                            ActivityRouter.with((Activity) context).putString("uid", uid).putInt("appendSource", pageSource).target(AddressBookDetailActivity.class).start();
                        } else {
                            CommonUtils.openChatInfo(context, uid, messageGroupId, 1);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Clickable names are drawn in the fixed link colour with the underline
                        // turned off.
                        ds.setColor(context.getResources().getColor(R.color.bg_color_4667b4));
                        ds.setUnderlineText(false);
                    }
                }, sIndex, eIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sIndex = eIndex;
            }
        }
        return r;
    }

    /**
     * 构建通知文字
     *
     * @param content          显示内容
     * @param contentList      需要点击的内容
     * @param messageGroupId   群聊ID
     */
    public static SpannableStringBuilder buildNoticeText(Context context, String content, JSONObject contentList, int pageSource, String messageGroupId, int bgOrSystem, int isUserManager) {
        // Places spans the same way as buildMentionText, but the keys and their texts come
        // ready-made in contentList, and content is shown unchanged. Keys are visited in the order
        // contentList.keys() returns and each is found with indexOf in the text after the previous
        // span. A key whose text lies before an earlier match is therefore lost, because afterStr
        // has already moved past it.
        String afterStr = content;
        SpannableStringBuilder r = new SpannableStringBuilder();
        r.append(content);
        int sIndex = 0;
        if (contentList.length() > 0) {
            Iterator<String> iterator1 = contentList.keys();
            while (iterator1.hasNext()) {
                String key = iterator1.next();
                String value = " " + contentList.optString(key) + " ";
                int index = afterStr.indexOf(value);
                if (index == -1) {
                    continue;
                }
                sIndex += index;
                int eIndex = sIndex + value.length();
                afterStr = afterStr.substring(index + value.length());
                r.setSpan(new ClickableTextSpan(key) {
                    @Override
                    public void onClick(View v, String uid) {
                        // Two fixed keys get their own actions before the user routing. One opens
                        // the group notice screen for messageGroupId. The other opens the admin
                        // member list without operations when isUserManager is 2, and otherwise
                        // shows the tip with code 4.
                        if ("".equals(uid)) {
                            ActivityRouter.with((Activity) context).putString("group_id", messageGroupId).target(GroupNoticeActivity.class).start();
                            return;
                        }
                        if ("".equals(uid)) {
                            if (isUserManager == 2) {
                                ActivityRouter.with((Activity) context).target(GroupAdminMemberActivity.class).putBoolean("is_show_operation", false).putString("group_id", messageGroupId).start();
                            } else {
                                CommonUtils.showGroupTip(context, 4, "", "", false);
                            }
                            return;
                        }

                        // Any other key is treated as a user ID and routed by the same
                        // group-setting and role checks as in buildMentionText.
                        if (PreferenceHelper.getInstance(context).getInt(messageGroupId, 0) == 0 ||
                                ((PreferenceHelper.getInstance(context).getInt(messageGroupId, 0) == 1) && isUserManager == 1)) {
                            ActivityRouter.with((Activity) context).putString("uid", uid).putInt("appendSource", pageSource).target(AddressBookDetailActivity.class).start();
                        } else if (PreferenceHelper.getInstance(context).getInt(messageGroupId, 0) == 2 &&
                                (isUserManager == 1 || isUserManager == 2 || bgOrSystem != 0)) {
                            ActivityRouter.with((Activity) context).putString("uid", uid).putInt("appendSource", pageSource).target(AddressBookDetailActivity.class).start();
                        } else {
                            CommonUtils.openChatInfo(context, uid, messageGroupId, 1);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.bg_color_4667b4));
                        ds.setUnderlineText(false);
                    }
                }, sIndex, eIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sIndex = eIndex;
            }
        }
        return r;
    }

    /**
     * Returns the inclusive end index of the token that begins at start. emojiTagBound[0] opens a
     * group and emojiTagBound[1] closes it. Outside a group (spaceFound false), any character
     * other than the opener is a token by itself. At the opener, the method recurses with
     * spaceFound true through other characters and stops at the closer, just before a new opener,
     * or at the last index. Example with "a[b]c": start 0 gives 0, start 1 gives 3 for "[b]", and
     * start 4 gives 4.
     */
    public static int findTokenEnd(char[] messageChar, int start, boolean spaceFound, char[] emojiTagBound) {
        // The last character, or a start at or past it, always ends its own token; this check also
        // ends the recursion. An unclosed "[ab" therefore runs to the last index and holds no
        // closer.
        if (start >= messageChar.length - 1) {
            return start;
        }
        if (messageChar[start] == emojiTagBound[0]) {
            if (spaceFound) {
                // A second opener means the first was never closed, so the token ends just before
                // it and the new opener starts the next token.
                return start - 1;
            } else {
                return findTokenEnd(messageChar, start + 1, true, emojiTagBound);
            }
        } else if ((messageChar[start] != emojiTagBound[0]) &&
                (messageChar[start] != emojiTagBound[1]) &&
                spaceFound) {
            return findTokenEnd(messageChar, start + 1, true, emojiTagBound);
        } else {
            return start;
        }
    }

    /**
     * Converts dp to pixels with the application's display density, rounding to the nearest pixel
     * by adding 0.5 before truncating. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(float dp) {
        Resources resources = BassApp.getAppContext().getResources();
        return (int) ((dp * resources.getDisplayMetrics().density) + 0.5f);
    }


    /**
     * Acts only when type is 1. If the looked-up entry exists and its relationTypes is 0, the
     * user's detail page opens with the group-chat search source. Otherwise, including a null
     * entry after a failed lookup, the setting stored under item is passed to showGroupTip to pick
     * the tip text. openChatInfo passes the group ID as item.
     */
    public static void handleSearchResult(Context context, AddressBookEntity groupEntity, int type, String item) {
        if (type == 1) {
            if (groupEntity != null && groupEntity.getRelationTypes() == 0) {
                ActivityRouter.with((Activity) context).putString("uid", groupEntity.getFriendsUid())
                        .putInt("appendSource", FriendSourceEnum.SEASRCH_GROUP_CHAT.getValue())
                        .target(AddressBookDetailActivity.class)
                        .start();
            } else {
                int isUserManager = PreferenceHelper.getInstance(context).getInt(item, 0);
                showGroupTip(context, isUserManager, "", "", false);
            }
        }
    }

    /**
     * 查询与该用户的通讯录关系，再打开用户详情或显示群提示
     */
    public static void openChatInfo(Context context, String fromFamilyUserId, String groupId, int type) {
        // Needs the logged-in uid from preferences; without it the call only logs an error. The
        // address-book row for this uid and the other user is fetched on the io scheduler and
        // delivered on the main thread. Both success and error end in handleSearchResult, with an
        // error passed as a null entry. If the DAO is null, nothing happens.
        String uid = PreferenceHelper.getInstance(context).getString("user_login_uid", null);
        if (TextUtils.isEmpty(uid)) {
            Logger.error("CommonUtils", "error uid is null");
            return;
        }
        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressBookDao != null) {
            addressBookDao.findByUidAndNumber(uid, fromFamilyUserId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<AddressBookEntity>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error("CommonUtils", "findSingleChatInfo class = " + String.valueOf(e.getClass()) + "，error = " + e.getMessage());
                            handleSearchResult(context, null, type, groupId);
                        }

                        @Override
                        public void onSuccess(AddressBookEntity groupEntity) {
                            handleSearchResult(context, groupEntity, type, groupId);
                        }
                    });
        }
    }

    /**
     * Shows a confirm dialog whose listener callbacks are empty. isUserManager 1 shows the message
     * that nobody in the group may add each other as friends. A value of 4 shows the message that
     * the viewer is not an admin. Any other value shows the message that ordinary members may not
     * add each other. title becomes the cancel button's text, and content becomes the confirm
     * button's text, whose visibility follows showCancel.
     */
    public static void showGroupTip(Context context, int isUserManager, String title, String content, boolean showCancel) {
        ConfirmBaseDialog confirmBaseDialog = new ConfirmBaseDialog(context, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
            }

            @Override
            public void onCancelClick(View v) {
            }
        });
        if (isUserManager == 1) {
            confirmBaseDialog.setContent("本群已设置所有人不可互加好友", context.getResources().getColor(R.color.black));
        } else if (isUserManager == 4) {
            confirmBaseDialog.setContent("你不是群管理员，无法查看", context.getResources().getColor(R.color.black));
        } else {
            confirmBaseDialog.setContent("本群已设置普通群成员不可互加好友", context.getResources().getColor(R.color.black));
        }
        confirmBaseDialog.setCancelButton(title, context.getResources().getColor(R.color.theme_blue));
        confirmBaseDialog.setSureButtonWithVisibility(content, context.getResources().getColor(R.color.light_red), showCancel);
        confirmBaseDialog.show();
    }
}
