/*
 * Holds the JSON field names used in chat message bodies, plus two groups of org.json helpers. The
 * readers parse a JSON string and return one value, some from the top level and some from a nested
 * "data" object. Each reader catches JSONException and falls back to "", 0, false or null, so
 * callers cannot tell a missing key, a missing "data" and malformed text apart. The builders
 * produce either a flat object or an envelope {"data": ..., "msgCode": ...} and turn a
 * JSONException into a RuntimeException. buildChatRecordJson runs stored message bodies back
 * through the readers to build a forwarded-records payload.
 */
package com.belvelor.android.us.utils;

import android.text.TextUtils;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.message.bean.CreateJsonBean;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PreferenceHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgJsonUtils {
    /**
     * userInfoKeys collects some of the names below into one array. The value "msgContent" appears
     * here and also as both msgContentKey and msgBodyKey.
     */
    public static String[] userInfoKeys = {"userName", "msgContent", "userId", "userHeader", "fileUrl", "chatTitle", "chatId"};
    /**
     * Each key is a public static, non-final String whose value is the field name on the wire.
     * Reassigning one changes it for every caller, and a different spelling no longer matches data
     * written with the old one.
     */
    public static String msgContentKey = "msgContent";
    public static String userNameKey = "userName";
    public static String msgBodyKey = "msgContent";
    public static String userIdKey = "userId";
    public static String userHeaderKey = "userHeader";
    public static String usCodeKey = "usCode";
    public static String chatTitleKey = "chatTitle";
    public static String chatIdKey = "chatId";
    public static String chatTypeKey = "chatType";
    public static String chatPhotoKey = "chatPhoto";
    public static String vipLevelKey = "vipLeavel";
    public static String originalSizeKey = "original_size";
    public static String localPathKey = "localPath";
    public static String urlPathKey = "urlPath";
    public static String miniUrlPathKey = "miniUrlPath";
    public static String thumbPathKey = "thumbPath";
    public static String heightKey = "height";
    public static String widthKey= "width";
    public static String lengthKey= "length";
    public static String sizeKey= "size";
    public static String thumbnailPathKey = "thumbnailPath";
    public static String thumbnailHeightKey = "thumbnail_height";
    public static String thumbnailWidthKey = "thumbnail_width";
    public static String videoPathKey = "videoPath";
    public static String fileSizeKey = "fileSize";
    public static String fileLocalPathKey = "fileLocalPath";
    public static String fileNameKey = "fileName";
    public static String otherFileNameKey = "otherFileName";
    public static String msgTypeKey = "msgType";
    public static String friendUserNameKey = "friend_user_name";
    public static String friendUserIdKey = "friend_user_id";
    public static String friendUserHeaderKey = "friend_user_header";
    public static String friendUserCodeKey = "friend_user_code";
    public static String redEnvelIdKey = "red_envel_id";
    public static String redEnvelPriceKey = "red_envel_price";
    public static String redEnvelCountKey = "red_envel_count";
    public static String redEnvelLeaveKey = "red_envel_leave";
    public static String redEnvelTypeKey = "red_envel_type";
    public static String redEnvelUserIdsKey = "red_envel_userids";
    public static String transferIdKey = "transfer_id";
    public static String transferPriceKey = "transfer_price";
    public static String transferRecvNameKey = "transfer_recvName";
    public static String transferRecvIdKey = "transfer_recvId";
    public static String transferSendNameKey = "transfer_sendName";
    public static String transferSendIdKey = "transfer_sendId";
    public static String transferLeaveKey = "transfer_leave";
    public static String channelIdKey = "channel_id";
    public static String conversationTimeKey = "converstion_time";
    public static String conversationStateKey = "converstion_state";
    public static String sendUidKey = "sendUid";
    public static String emptyString = "";
    public static String atNameKey = "at_name";
    public static String textKey = "text";
    public static String receiveTextKey = "receive_text";
    public static String isAtAllKey = "is_at_all";
    public static String shareAppHeaderKey = "share_app_header";
    public static String shareAppNameKey = "share_app_name";
    public static String shareTitleKey = "share_title";
    public static String shareDescribeKey = "share_describe";
    public static String openShareUrlKey = "open_share_url";//分享链接
    public static String shareImgUrlKey = "share_img_url";//分享图片
    public static String shareTypeKey = "share_type";//分享类型
    public static String relationMsgIdKey = "relationMsgId";
    public static String relationMsgSenderIdKey = "relationMsgSenderId";
    public static String relationStrKey = "relationStr";
    public static String relationMsgTypeKey = "relationMsgType";
    public static String withdrawActorIdKey = "withdraw_actor_id";
    public static String withdrawTargetIdKey = "withdraw_target_id";
    public static String msgClearFrequencyKey = "msgClearFrequency";
    public static String msgStatusKey = "msgStatus";//发送消息的状态
    public static String addressKey = "address";
    public static String latitudeKey = "latitude";
    public static String longitudeKey = "longitude";
    /**
     * Each alias copies the referenced value once, when the class is initialised. Later
     * reassigning sendUidKey, titleKey, chatIdKey or textKey does not update sendUidAltKey,
     * titleAltKey, chatIdAltKey or textAltKey.
     */
    public static String sendUidAltKey = sendUidKey;
    public static String titleKey = "title";
    public static String titleAltKey = titleKey;
    public static String chatIdAltKey = chatIdKey;
    public static String fromKey = "from";
    public static String listMsgKey = "listMsg";
    public static String mergeIdKey = "mergeId";

    public static String msgSensitiveWordsKey = "msg_sensitive_words";//敏感词
    public static String textAltKey = textKey;


    /**
     * Reads data.key as a string and logs the raw input first. It returns "" when the input is
     * empty, the text is not valid JSON, "data" or the key is absent, or "data" is not an object,
     * since getJSONObject throws and the catch handles it.
     */
    public static String getJsonString(String jsonResult , String key) {
        LogUtils.logMessage("", jsonResult);
        String result = "";
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (jsonObject.has("data")) {
                    JSONObject objectJsonObject = jsonObject.getJSONObject("data");
                    if (objectJsonObject.has(key)) {
                        result = objectJsonObject.optString(key);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Follows the same path as getJsonString but reads data.key as an int. optInt converts numeric
     * strings, so {"data":{"n":"12"}} gives 12, and a non-numeric value gives 0.
     */
    public static int getJsonInt(String jsonResult , String key) {
        LogUtils.logMessage("", jsonResult);
        int result = 0;
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (jsonObject.has("data")) {
                    JSONObject objectJsonObject = jsonObject.getJSONObject("data");
                    if (objectJsonObject.has(key)) {
                        result = objectJsonObject.optInt(key);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads a top-level key, not one under "data", and logs the result rather than the input.
     * buildChatRecordJson uses it to get height, width, urlPath and fileName from a stored message
     * body.
     */
    public static String optJsonString(String jsonResult , String key) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject jsonObject = new JSONObject(jsonResult);
                result = jsonObject.optString(key, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logMessage("", result);
        return result;
    }

    /**
     * Here "data" is required. If it is missing, getJSONObject throws, the catch handles it and
     * the result is null. The result is also null when the key is absent or not an array. Nothing
     * is logged.
     */
    public static JSONArray getJsonArray(String jsonResult , String key) {
        JSONArray result = null;
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject jsonObject = new JSONObject(jsonResult);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                result = dataJson.optJSONArray(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a top-level boolean. optBoolean also accepts the strings "true" and "false" in any
     * letter case, and gives false for anything else or a missing key.
     */
    public static boolean getJsonBoolean(String jsonResult , String key) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject jsonObject = new JSONObject(jsonResult);
                result = jsonObject.optBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logMessage("", result+"-");
        return result;
    }

    /**
     * Works like getJsonBoolean but reads inside "data". A missing "data" object is caught and
     * gives false.
     */
    public static boolean getDataBoolean(String jsonResult , String key) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject dataJson = new JSONObject(jsonResult).getJSONObject("data");
                result = dataJson.optBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logMessage("", result +"-");
        return result;
    }

    /**
     * Reads data.key as a string. A missing "data" throws inside the try and gives "" through the
     * catch, and the result rather than the input is logged.
     */
    public static String getDataString(String jsonResult , String key) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject jsonObject = new JSONObject(jsonResult).getJSONObject("data");
                result = jsonObject.optString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.logMessage("", result);
        return result;
    }

    /**
     * Reads a top-level int with an explicit default of 0.
     */
    public static int getJsonIntOrZero(String jsonResult , String key) {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject jsonObject = new JSONObject(jsonResult);
                result = jsonObject.optInt(key, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logValue("", result);
        return result;
    }

    /**
     * Reads a top-level long, which is 0 when absent or not numeric. Use it instead of
     * getJsonIntOrZero for values beyond int range.
     */
    public static long getJsonLong(String jsonResult , String key) {
        long result = 0;
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject jsonObject = new JSONObject(jsonResult);
                result = jsonObject.optLong(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logValue("", result);
        return result;
    }



    /**
     * 生成Json
     */
    public static String buildChatRecordJson(List<ChatRecordEntity> chatRecordEntities, String authorName, int msgClearFrequency) {
        // The sender's identity comes from stored login preferences, with empty strings as
        // defaults. Only uid reaches the output, as "from"; nickname is used only in the title.
        String uid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
        String nickname = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_nickname", "");
        JSONObject rootJson = null;
        try {
            JSONObject dataObject = new JSONObject();
            JSONArray dataArr = new JSONArray();
            JSONArray idArr = new JSONArray();
            // The list must not be empty, because get(0) throws IndexOutOfBoundsException. The
            // first record's chat type alone sets the title: type 2 uses only authorName, and any
            // other type puts the user's nickname in front.
            String itemTittle = chatRecordEntities.get(0).getChatType() == 2 ? "" + authorName + "”的聊天记录"
                    : "" + nickname + "" + authorName + "”的聊天记录";

            // Each record adds one listMsg entry and one listMsgIds element in list order, so the
            // two arrays line up by index.
            for (int i = 0; i < chatRecordEntities.size(); i++) {
                JSONObject ite = new JSONObject();
                // The local msgType maps to a different wire code: 1 to 0, 2 to 1, 3 to 11, 4 to
                // 2, 5 to 6, 6 to 12, 16 to 13, 17 to 110300, 18 to 110200, and anything else to
                // 100. Every entry gets a content value, which is empty except for text and file
                // messages.
                if (chatRecordEntities.get(i).getMsgType() == 1) {//文字消息
                    ite.put("msgType", 0);
                    ite.put("content", chatRecordEntities.get(i).getMsgDody());
                } else if (chatRecordEntities.get(i).getMsgType() == 2) {//图片消息
                    ite.put("msgType", 1);
                    ite.put("content", "");
                    // Sizes and the URL come from the record's stored JSON body, and each
                    // optJsonString call parses that body again. The values are stored as strings,
                    // and a missing key gives "".
                    ite.put("fileH", MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), heightKey));
                    ite.put("fileW", MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), widthKey));
                    ite.put("fileUrl", MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), urlPathKey));
                } else if (chatRecordEntities.get(i).getMsgType() == 3) {
                    ite.put("msgType", 11);
                    ite.put("content", "");
                    ite.put("fileH", MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), heightKey));
                    ite.put("fileW", MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), widthKey));
                    ite.put("fileUrl", MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), urlPathKey));
                } else if (chatRecordEntities.get(i).getMsgType() == 4) {
                    ite.put("msgType", 2);
                    ite.put("fileUrl", MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), urlPathKey));
                    ite.put("content", "");
                } else if (chatRecordEntities.get(i).getMsgType() == 5) {
                    ite.put("msgType", 6);
                    ite.put("content", "");
                } else if (chatRecordEntities.get(i).getMsgType() == 6) {
                    ite.put("msgType", 12);
                    ite.put("content", "");
                } else if (chatRecordEntities.get(i).getMsgType() == 16) {
                    ite.put("msgType", 13);
                    ite.put("content", "");
                } else if (chatRecordEntities.get(i).getMsgType() == 17) {//传文件
                    // File entries use the file name as both title and content.
                    ite.put("msgType", 110300);
                    ite.put("title", MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), fileNameKey));
                    ite.put("fileUrl", MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), urlPathKey));
                    ite.put("content", "" + MsgJsonUtils.optJsonString(chatRecordEntities.get(i).getMsgJsonDody(), fileNameKey));
                } else if (chatRecordEntities.get(i).getMsgType() == 18) {//传合并转发的聊天记录
                    ite.put("msgType", 110200);
                    // Merged records read listMsg, mergeId and title from the body's "data" object
                    // rather than its top level. When listMsg is missing, getJsonArray returns
                    // null, and put with a null value leaves listMsg out of the entry.
                    ite.put("listMsg", MsgJsonUtils.getJsonArray(chatRecordEntities.get(i).getMsgJsonDody(), MsgJsonUtils.listMsgKey));
                    ite.put("mergeId", MsgJsonUtils.getDataString(chatRecordEntities.get(i).getMsgJsonDody(), MsgJsonUtils.mergeIdKey));
                    ite.put("title", MsgJsonUtils.getDataString(chatRecordEntities.get(i).getMsgJsonDody(), MsgJsonUtils.titleAltKey));
                    ite.put("content", "");
                } else {
                    ite.put("msgType", 100);
                    ite.put("content", "");
                }
                // Every entry gets these time and sender fields after its type-specific ones.
                ite.put("timeInfo", chatRecordEntities.get(i).getMsgTime());
                ite.put("fromUid", chatRecordEntities.get(i).getSenderUid());
                ite.put("fromName", chatRecordEntities.get(i).getSenderName());
                ite.put("fromAvator", chatRecordEntities.get(i).getSenderAvatar());
                dataArr.put(ite);
                idArr.put(chatRecordEntities.get(i).getMsgId());
            }

            rootJson = new JSONObject();
            dataObject.put("title", itemTittle);
            // chatId also comes from the first record, so records from other sessions carry the
            // first record's session id.
            dataObject.put("chatId", chatRecordEntities.get(0).getSessionId());
            dataObject.put("from", uid);
            dataObject.put("msgClearFrequency", msgClearFrequency);
            dataObject.put("listMsg", dataArr);
            dataObject.put("listMsgIds", idArr);
            rootJson.put("data", dataObject);
            // msgCode is always empty here, while buildKeyValueJson and wrapJsonWithCode take it
            // as a parameter.
            rootJson.put("msgCode", "");
        } catch (JSONException e) {
            // JSON errors are rethrown as unchecked exceptions instead of being swallowed as in
            // the readers, so the logging and return below run only on success.
            throw new RuntimeException(e);
        }
        LogUtils.logMessage("", rootJson.toString());
        return rootJson.toString();
    }


    /**
     * 生成Json
     */
    public static String buildKeyValueJson(List<CreateJsonBean> jsonBeen, String msgCode) {
        // Wraps the beans' key/value pairs as "data" inside {"data": ..., "msgCode": msgCode}. For
        // duplicate keys the last value wins because put replaces, and a null value leaves its key
        // out. Only the inner data object is logged.
        JSONObject jsonObjects = null;
        JSONObject jsonObject = null;
        try {
            jsonObjects = new JSONObject();
            for (int i = 0; i < jsonBeen.size(); i++) {
                jsonObjects.put(jsonBeen.get(i).getKey(), jsonBeen.get(i).getValue());
            }
            jsonObject = new JSONObject();
            jsonObject.put("data", jsonObjects);
            jsonObject.put("msgCode", msgCode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        LogUtils.logMessage("", jsonObjects.toString());
        return jsonObject.toString();
    }

    /**
     * Parses jsonBody and nests it unchanged under "data" next to msgCode. Text that is not a JSON
     * object ends in a RuntimeException.
     */
    public static String wrapJsonWithCode(String jsonBody,String msgCode) {
        JSONObject jsonObject = null;
        JSONObject json = null;
        try {
            jsonObject = new JSONObject(jsonBody);
            json = new JSONObject();
            json.put("data", jsonObject);
            json.put("msgCode", msgCode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        LogUtils.logMessage("", jsonObject.toString());
        return json.toString();
    }



    /**
     * 生成Json
     */
    public static String buildFilteredJson(List<CreateJsonBean> jsonBeen) {
        // Builds a flat object with no envelope. Keys in the listed set (sizes, length, msgType,
        // red envelope count, msgStatus, chatType, relationMsgType, msgClearFrequency) take the
        // bean's getCount(); every other key takes getValue(). A bean with a null key throws
        // NullPointerException from equals.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            for (int i = 0; i < jsonBeen.size(); i++) {
                if (jsonBeen.get(i).getKey().equals("width") || jsonBeen.get(i).getKey().equals("height")
                        || jsonBeen.get(i).getKey().equals("msgClearFrequency") || jsonBeen.get(i).getKey().equals(heightKey)
                        || jsonBeen.get(i).getKey().equals(widthKey) || jsonBeen.get(i).getKey().equals(thumbnailHeightKey)
                        || jsonBeen.get(i).getKey().equals(thumbnailWidthKey) || jsonBeen.get(i).getKey().equals(lengthKey)
                        || jsonBeen.get(i).getKey().equals(msgTypeKey) || jsonBeen.get(i).getKey().equals(redEnvelCountKey)
                        || jsonBeen.get(i).getKey().equals(msgStatusKey) || jsonBeen.get(i).getKey().equals(chatTypeKey)
                        || jsonBeen.get(i).getKey().equals(relationMsgTypeKey)) {
                    jsonObject.put(jsonBeen.get(i).getKey(), jsonBeen.get(i).getCount());
                } else {
                    jsonObject.put(jsonBeen.get(i).getKey(), jsonBeen.get(i).getValue());
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        LogUtils.logMessage("", jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Returns one space per unit of count, up to seven: "3" gives three spaces and "10" gives
     * seven. Null, empty, zero or negative input gives "", and non-numeric text throws
     * NumberFormatException. The loop keeps running count times past the cap and parses count
     * again on each pass.
     */
    public static String buildSpaces(String count) {
        String spaceStr = "";
        if (count == null || count.equals("")) {
            return "";
        } else {
            for (int i = 0; i < Integer.parseInt(count); i++) {
                if (i <= 6) {//最多加7个空格
                    spaceStr += " ";
                }
            }
        }
        return spaceStr;
    }
}
