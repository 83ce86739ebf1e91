/*
 * Turns an incoming chat message into a system notification, but only while
 * AppConfig.isSharedFlag() is true. The title comes from the sender's name or a fixed private or
 * group text. The body text comes from the message's object name, or for custom public messages
 * from the msgCode field of their JSON content. Some of those codes suppress the notification
 * entirely. A tap sends a broadcast to NotificationClickReceiver carrying a conversation URI and a
 * JSON extra, which that receiver passes on to MainActiivty. The message id is used as the
 * notification id.
 */
package com.belvelor.android.us.widget.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.iBookStar.R;
import com.belvelor.android.us.im.logic.entity.CustomMessage;
import com.belvelor.android.us.im.logic.entity.RCIMMessage;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.core.AppConfig;
import com.belvelor.core.LogUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类 ： 消息处理成通知
 */
public class MessageNotifier {

    /**
     * @Description 展示通知
     */

    public static void showNotification(RCIMMessage message) {

        // When the flag is false nothing is built or posted, not even the channel.
        if (!AppConfig.isSharedFlag()) {
            return;
        }

        Message msg = message.getMessage();

        // User info on the content may be null or have an empty name, in which case the fixed
        // private-chat title is kept.
        UserInfo userInfo = msg.getContent().getUserInfo();
        String title = "收到一条私聊新消息";
        if (userInfo != null
                && !TextUtils.isEmpty(msg.getContent().getUserInfo().getName())) {
            title = msg.getContent().getUserInfo().getName();
        }

        // Any type other than PRIVATE replaces the title, even a sender name found above, so every
        // group-style message shares one title.
        if (msg.getConversationType() != Conversation.ConversationType.PRIVATE) {
            title = "收到一条群聊新消息";
        }

        final NotificationManager notificationManager = (NotificationManager)
                IMApplication.getInstance().getIMApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder mCompatBuilder = new Notification.Builder(IMApplication.getInstance().getIMApplication());

        // 在Android 8.0中使用前必须注册，Android O以及以上必须有这个操作（NotificationChannel是Android 8.0 新增的）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = IMApplication.getInstance().getIMApplication().getString(R.string.app_name);
            String description = title;//渠道描述
            int importance = NotificationManager.IMPORTANCE_HIGH;//手机内重要程度
            // The channel id here must equal the one passed to setChannelId below. Registering it
            // again on each message reuses the same channel, and its description follows the title
            // of the message being shown.
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", name, importance);
            mChannel.setDescription(description);//设置渠道描述
            mChannel.enableLights(false);//是否显示指示灯
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(false);//是否有震动
            mChannel.setVibrationPattern(new long[]{300, 200, 500});//设置震动节奏
            notificationManager.createNotificationChannel(mChannel);//注册通知渠道
            mCompatBuilder.setChannelId("my_channel_01");//设置该notification的渠道ID（需要和创建的Channel ID一致）
        }
        mCompatBuilder.setContentInfo("补充内容");

        // Only an unrecognised msgCode in a custom public message clears this. Other object names
        // not listed below leave the body text unset but still post the notification.
        boolean isShow = true;
        // The cast relies on text-type messages always carrying TextMessage content.
        if (msg.getObjectName().equals("RC:TxtMsg")) {
            mCompatBuilder.setContentText(((TextMessage) msg.getContent()).getContent());
        } else if (msg.getObjectName().equals("RC:ImgMsg")) {
            mCompatBuilder.setContentText("[图片]");
        } else if (msg.getObjectName().equals("RC:HQVCMsg")) {
            mCompatBuilder.setContentText("[语音]");
        } else if (msg.getObjectName().equals("LDIM:VideoMsg")) {
            mCompatBuilder.setContentText("[视频]");
        } else if (msg.getObjectName().equals("RC:FileMsg")) {
            mCompatBuilder.setContentText("[文件]");
        } else if (msg.getObjectName().equals("LDIM:PublicMsg")) {
            CustomMessage mCusMsg = (CustomMessage) msg.getContent();
            //解析json
            JSONObject data;
            //content内容不含msgCode时需要先做Base64解码
            String json = new String(mCusMsg.getContent());
            // Content that literally contains "msgCode" is treated as plain JSON. Anything else is
            // Base64-decoded without padding first.
            if (!json.contains("msgCode")) {
                json = new String(Base64.decode(json, Base64.NO_PADDING));
            }
            //过滤特殊字符
            String regEx = "\\s*|\t|\r|\n";
            // The whitespace-stripped copy built here is only logged; the parse below uses the
            // unstripped json.
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(json);
            String msgData = m.replaceAll("");
            LogUtils.info("NotificationUtil", "handleCustomMessage json = " + msgData);
            try {
                // If parsing throws, the body text stays unset and isShow stays true, so a
                // notification with just the title is still posted.
                data = new JSONObject(json);
                // optString gives an empty string when the key is absent, so a missing code falls
                // to the final branch and suppresses the notification.
                String msgCode = data.optString("msgCode");
                if (msgCode.equals("110200")) {
                    mCompatBuilder.setContentText("[聊天记录]");
                } else if (msgCode.equals("110200")) {
                    mCompatBuilder.setContentText("[聊天记录]");
                } else if (msgCode.equals("110300")) {
                    mCompatBuilder.setContentText("[文件]");
                } else if (msgCode.equals("110400")) {
                    mCompatBuilder.setContentText("[位置]");
                } else if (msgCode.equals("10101")
                        || msgCode.equals("10201")) {
                    mCompatBuilder.setContentText("[恭喜发财，大吉大利]");
                } else if (msgCode.equals("10301")
                        || msgCode.equals("10401")) {
                    mCompatBuilder.setContentText("[恭喜发财，大吉大利]");
                } else if (msgCode.equals("10501")) {
                    mCompatBuilder.setContentText("[担保转账]");
                } else if (msgCode.equals("10601")
                        || msgCode.equals("10701")) {
                    mCompatBuilder.setContentText("[支付宝红包]");
                } else {//其他
                    // Suppressing here makes the early return below skip the notification, after
                    // the channel has already been registered.
                    mCompatBuilder.setContentText("其他消息");
                    isShow = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String targetId = msg.getTargetId();
        // Returning before the title, icon and tap intent are set means nothing is posted for
        // suppressed messages.
        if (!isShow) {
            return;
        }
        //设置标题
        mCompatBuilder.setContentTitle(title);
        //设置小图标
        mCompatBuilder.setSmallIcon(cn.com.talktous.R.mipmap.app_logo);
        //设置通知提示在状态栏显示
        mCompatBuilder.setTicker("新消息");
        // The notification is removed from the shade once tapped.
        mCompatBuilder.setAutoCancel(true);

        mCompatBuilder.setShowWhen(true);
        // The shown time is when the message was received, not when this notification is posted.
        mCompatBuilder.setWhen(msg.getReceivedTime());

        Intent it = new Intent();
        // The explicit component names the receiver in a fixed package, so the broadcast goes to
        // that receiver only.
        ComponentName cn = new ComponentName("cn.com.talktous", "com.belvelor.android.us.widget.notification.NotificationClickReceiver");
        it.setComponent(cn);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = Uri.parse("rong://" + IMApplication.getInstance().getIMApplication().getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(msg.getConversationType().getName().toLowerCase())
                .appendQueryParameter("title", title)
                .appendQueryParameter("targetId", targetId)
                .build();
        it.setData(uri);
        // The chat to open, in the form MainActiivty.handleNotifyIntent reads.
        try {
            // chatType is 1 for private chats and 2 for every other type, and msgType is always 1.
            // The inner object is stored as a string inside the outer JSON, so the reader must
            // parse twice.
            JSONObject extras = new JSONObject().put("chatType", msg.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2)
                    .put("sendId", targetId).put("msgType", 1);
            it.putExtra("JMessageExtra", new JSONObject().put("n_title", title).put("n_extras", extras.toString()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // FLAG_UPDATE_CURRENT keeps any earlier PendingIntent with an equal Intent (same
        // component and URI) valid and refreshes its extras, so an older notification for the
        // same conversation and title still opens it.
        mCompatBuilder.setContentIntent(PendingIntent.getBroadcast(IMApplication.getInstance().getIMApplication(), 0, it, PendingIntent.FLAG_UPDATE_CURRENT));
        final Notification notification = mCompatBuilder.build();

        // Because the id is the message id, each message gets its own notification, and posting
        // the same message again replaces its earlier one.
        notificationManager.notify(msg.getMessageId(), notification);
    }
}
