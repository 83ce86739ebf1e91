/*
 * Robolectric tests that drive one chat screen with media, from account setup to what the other
 * side receives. Each test creates its own pair of befriended accounts through People, logs in and
 * opens a ChatActivity. Media then either arrives through Inbox.send or is produced by touching
 * views and answering the intents the screen starts. The test waits with settle for the app's
 * background work, then reads the newest record of a type through LocationActivityTest.lastOfType.
 * It checks that record's state, its bound row and the summary in the conversation list. Outgoing
 * messages are checked again from the friend's side by friendReceives.
 */
package cn.com.talktous.message;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.addressbook.SwitchFriendsActivity;
import com.belvelor.android.us.im.logic.entity.CustomMessage;
import com.belvelor.android.us.im.logic.entity.CustomVideoMessage;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.money.SendRedEnvelopeActivity;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.MsgJsonUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import io.rong.imlib.Inbox;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J77: voice, pictures, videos and cards sent in the chat with a friend, and received from the friend. */
public class ChatMediaTest extends AppTest {

    /** The chat's newest record of the type (waiting for it while the machine is busy), bound to a row as the list binds it. */
    static View row(ChatActivity chat, int type) {
        // The view holder is built and bound by hand below, so the row exists even if the list has
        // not laid it out or it sits off screen.
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        ChatRecordAdapter adapter = (ChatRecordAdapter) list.getAdapter();
        // The record is written asynchronously, so this polls up to 50 times at 200 ms each, at
        // most about ten seconds, and stops as soon as a record of the type exists.
        for (int i = 0; i < 50 && LocationActivityTest.lastOfType(chat, type) == null; i++) {
            settle(200);
        }
        // The position comes from the adapter's own data source, so it matches what bindViewHolder
        // expects even when other records were added meanwhile.
        int position = adapter.getDataSource().indexOf(LocationActivityTest.lastOfType(chat, type));
        // The view type is asked of the adapter for that position, so a received and a sent record
        // of the same type get their own layouts.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The generic return keeps the concrete content type, so an obtain call can be wrapped inline
     * and still be passed where its own class is needed.
     */
    static <T extends MessageContent> T withExtra(T content, String extra) {
        // The extra is the JSON that the app reads lengths, sizes and message kinds from on
        // receipt.
        content.setExtra(extra);
        return content;
    }

    /**
     * The friend's device sends each kind with the content and extra that MessageSender builds
     * (files uploaded to the OSS): each shows its bubble, and the conversation list its summary.
     */
    @Test
    public void receivedVoicePictureVideoAndCardShowInChatAndList() {
        String me = People.account("13800000301", "Me");
        String friend = People.account("13800000302", "Friend");
        People.befriend(me, friend);
        MainActiivty main = ChatActivityTest.logIn("13800000301");
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        // Media URLs point at the test server on the local port, so any download the app starts
        // stays inside the test.
        String oss = "http://127.0.0.1:" + port + "/oss/";

        // The extra's length of 7 is what the bubble must show as 7 followed by a seconds mark,
        // checked below.
        HQVoiceMessage voice = withExtra(HQVoiceMessage.obtain(Uri.parse("file:///sdcard/1.aac"), 7), "{\"localPath\":\"/sdcard/1.aac\",\"length\":7,\"msgType\":1001,\"msgClearFrequency\":0}");
        voice.setMediaUrl(Uri.parse(oss + "1.aac"));
        Inbox.send(friend, me, voice);
        // Each message gets 1.5 s to be stored and listed before its row is read.
        settle(1500);
        View voiceRow = row(chat, 4);
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.item_accept_yuyin_include).getVisibility());
        assertEquals("7\"", ((TextView) voiceRow.findViewById(R.id.chat_accept_yuyin_count)).getText().toString());
        assertEquals("[语音]", ChatActivityTest.conversation(main, friend).getMessageContext());

        // The picture's size goes in the extra as 300 by 200 with an original size of 5000.
        Inbox.send(friend, me, withExtra(PreviewActivityTest.picture(oss + "beach.png"), "{\"msgContent\":\"图片\",\"original_size\":5000,\"width\":300,\"height\":200,\"msgClearFrequency\":0}"));
        settle(1500);
        assertEquals(View.VISIBLE, row(chat, 2).findViewById(R.id.item_accept_picture_include).getVisibility());
        assertEquals("[图片]", ChatActivityTest.conversation(main, friend).getMessageContext());

        // A length of 65 in the extra is shown as 01:05, that is one minute and five seconds, in
        // the video row's time view.
        CustomVideoMessage video = withExtra(CustomVideoMessage.obtain(Uri.parse("file:///sdcard/1.mp4")), "{\"msgContent\":\"视频\",\"length\":65,\"size\":1000,\"thumbnail_height\":360,\"thumbnail_width\":640,\"msgClearFrequency\":0}");
        video.setMediaUrl(Uri.parse(oss + "1.mp4"));
        Inbox.send(friend, me, video);
        settle(1500);
        View videoRow = row(chat, 3);
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.item_accept_picture_include).getVisibility());
        assertEquals("01:05", ((TextView) videoRow.findViewById(R.id.video_time_accept_view)).getText().toString());
        assertEquals("[视频]", ChatActivityTest.conversation(main, friend).getMessageContext());

        // A card travels as an empty TextMessage whose extra carries the card fields and msgType
        // 5, so the app must tell it apart from plain text by its extra alone.
        Inbox.send(friend, me, withExtra(TextMessage.obtain(""),
                "{\"friend_user_code\":\"u777\",\"friend_user_header\":\"\",\"friend_user_name\":\"Carol\",\"friend_user_id\":\"777\",\"msgClearFrequency\":0,\"msgType\":5}"));
        settle(1500);
        View cardRow = row(chat, 5);
        assertEquals(View.VISIBLE, cardRow.findViewById(R.id.item_accept_card_include).getVisibility());
        assertEquals("Carol", ((TextView) cardRow.findViewById(R.id.chat_accept_card_user_name)).getText().toString());
        assertEquals("[名片]", ChatActivityTest.conversation(main, friend).getMessageContext());
    }

    /** A received voice is fetched on its first tap; once its cached file is gone, the next tap fetches it again and hands it to the player. */
    @Test
    public void voiceWhoseFileIsGoneIsFetchedAgain() {
        String me = People.account("13800000312", "Me");
        String friend = People.account("13800000313", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000312");
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        HQVoiceMessage voice = withExtra(HQVoiceMessage.obtain(Uri.parse("file:///sdcard/2.aac"), 2), "{\"length\":2,\"msgType\":1001,\"msgClearFrequency\":0}");
        // The voice URL comes from People.upload with real bytes, so the first tap has a file to
        // fetch.
        voice.setMediaUrl(Uri.parse(People.upload("oss/2.aac", new byte[]{1, 2, 3})));
        Inbox.send(friend, me, voice);
        // Only waits until the voice record exists; the bound row it returns is not used.
        row(chat, 4);
        RecyclerView list = chat.findViewById(R.id.chat_recycle_view);
        int position = ((ChatRecordAdapter) list.getAdapter()).getDataSource().indexOf(LocationActivityTest.lastOfType(chat, 4));
        // Scrolling lays the row out, which findViewHolderForAdapterPosition needs; without it
        // that call can return null.
        list.scrollToPosition(position);
        settle(100);
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_accept_yuyin_include));
        settle(1500);
        ChatRecordEntity record = LocationActivityTest.lastOfType(chat, 4);
        // The local path is read back from the record's JSON; assertTrue on delete also proves the
        // first tap had stored the file there.
        assertTrue(new File(MsgJsonUtils.optJsonString(record.getMsgJsonDody(), MsgJsonUtils.localPathKey)).delete());

        // The same position is tapped again after the delete, so the app must notice the missing
        // file rather than reuse the stored path.
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_accept_yuyin_include));
        settle(1500);
        // The .wav file is named by the record's message id, and the check that no dialog is still
        // showing means the fetch finished.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "1video/" + record.getMsgId() + ".wav").exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The friend's device connects; returns the first message of the type that it received from me. */
    static <T extends MessageContent> T friendReceives(String friend, Class<T> type) {
        // Filled from the listener callback; it must be final or effectively final to be captured
        // by the anonymous class.
        final List<MessageContent> received = new ArrayList<>();
        // The listener is added before the friend connects, so messages delivered during the
        // connect are caught too.
        RongIMClient.addOnReceiveMessageListener(new OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, ReceivedProfile profile) {
                received.add(message.getContent());
                return true;
            }
        });
        // Connecting as the friend switches the shared client to the friend's account, so anything
        // checked for me must be read before this call.
        ChatActivityTest.connect(friend);
        settle(500);
        // Contents are scanned in arrival order, and the first one of the requested class wins;
        // other kinds the friend got are skipped.
        for (MessageContent content : received) {
            if (type.isInstance(content)) {
                return type.cast(content);
            }
        }
        // Reached when nothing of the class arrived within the 500 ms wait.
        throw new AssertionError("the friend got no " + type.getSimpleName());
    }

    /** Voice mode, then the hold-to-talk button held for three seconds (the recorder is the host's stand-in). */
    @Test
    public void holdToTalkSendsVoice() {
        String me = People.account("13800000303", "Me");
        String friend = People.account("13800000304", "Friend");
        People.befriend(me, friend);
        MainActiivty main = ChatActivityTest.logIn("13800000303");
        // Recording and storage permissions are granted up front, so pressing the button does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        // Switching to voice mode makes the hold-to-talk button the active input.
        tap(chat.findViewById(R.id.chat_bottom_voice_img));
        settle(300);
        View talk = chat.findViewById(R.id.chat_hold_to_talk);
        // Makes sure the button can receive touches before events are dispatched to it.
        inReach(talk);
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, so they form one gesture, and they share the point
        // 10,10, so the finger never moves.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 3200 ms keeps the hold just past three seconds, so the recorded length is 3 and not 2.
        settle(3200);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        settle(1500);

        ChatRecordEntity sent = LocationActivityTest.lastOfType(chat, 4);
        // The state read here is the one every successful send in this file is checked against.
        assertEquals(101, sent.getMsgState());
        assertEquals("[语音]", ChatActivityTest.conversation(main, friend).getMessageContext());
        // four ticks of the recording timer: held for three whole seconds
        assertEquals(3, MsgJsonUtils.getJsonIntOrZero(sent.getMsgJsonDody(), MsgJsonUtils.lengthKey));
        // The sender's row uses the send-side count view, showing the same 3 as the stored length.
        assertEquals("3\"", ((TextView) row(chat, 4).findViewById(R.id.chat_send_yuyin_count)).getText().toString());
        HQVoiceMessage got = friendReceives(friend, HQVoiceMessage.class);
        assertEquals(3, MsgJsonUtils.getJsonIntOrZero(got.getExtra(), MsgJsonUtils.lengthKey));
    }

    /** A voice resent where sending is barred keeps its own body, though a card was made since. */
    @Test
    public void barredVoiceResendKeepsItsBody() {
        String me = People.account("13800000325", "Me");
        String friend = People.account("13800000326", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000325");
        // Only the record's body is compared at the end, so this string must be exactly what the
        // first send stores.
        String voice = "{\"localPath\":\"/sdcard/3.aac\",\"length\":3,\"msgType\":1001,\"msgClearFrequency\":0}";
        // the chat's sends while the friend's verification bars them (mode 1): the voice, a card, then the voice again
        MessageSender.sendAudioMessage(friend, 1, voice, "v1", "/sdcard/3.aac", 0, 1, 0, 1);
        settle(500);
        // The card is sent between the two voice sends with no wait after it, so its body is built
        // while the voice record still exists.
        MessageSender.sendCardMessage(friend, 1, me, "Me", "", "", "", 5, "c1", 1, 0, 1, 0);
        MessageSender.sendAudioMessage(friend, 1, voice, "v1", "/sdcard/3.aac", 0, 1, 0, 2);
        settle(1000);
        // The record is looked up by my account, the friend and the id v1; blockingGet waits for
        // the database query to finish.
        assertEquals(voice, DatabaseManager.getInstance().getChatRecordDao().findByIdAndUid(me, friend, "v1").blockingGet().getMsgJsonDody());
    }

    /** Answers the album picker that the screen opened with the file. */
    public static void answerPicker(Activity screen, File file) {
        // Takes the next activity the screen started for a result; it fails if the screen started
        // none.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The action shows that the album picker was started and not the camera.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picked file is returned as a file URI in the result's data, as the picker would
        // return it.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Leaves time for the app to copy, measure and send the file before the caller asserts.
        settle(2000);
    }

    /** The plus panel's album, first asking for the camera and storage: a picture picked there is sent. */
    @Test
    public void pictureFromAlbumIsSent() throws Exception {
        String me = People.account("13800000305", "Me");
        String friend = People.account("13800000306", "Friend");
        People.befriend(me, friend);
        MainActiivty main = ChatActivityTest.logIn("13800000305");
        File photo = new File(Environment.getExternalStorageDirectory(), "beach.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300 by 200 PNG, so the width and height the friend receives can be checked against
            // these numbers.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        LocationActivityTest.menuEntry(chat, "相册");
        // Opening the album first requests permissions; the test reads that request to answer it.
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        assertEquals(11003, asked.requestCode);
        // Permissions are granted in the shadow application before the callback, so the app finds
        // them granted when it checks again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Each 0 is PackageManager.PERMISSION_GRANTED, one for each permission asked.
        chat.onRequestPermissionsResult(11003, asked.requestedPermissions, new int[]{0, 0, 0});
        settle(300);
        answerPicker(chat, photo);

        ChatRecordEntity sent = LocationActivityTest.lastOfType(chat, 2);
        assertEquals(101, sent.getMsgState());
        assertEquals("[图片]", ChatActivityTest.conversation(main, friend).getMessageContext());
        assertEquals(View.VISIBLE, row(chat, 2).findViewById(R.id.item_send_picture_include).getVisibility());
        ImageMessage got = friendReceives(friend, ImageMessage.class);
        assertEquals(300, MsgJsonUtils.getJsonIntOrZero(got.getExtra(), MsgJsonUtils.widthKey));
        assertEquals(200, MsgJsonUtils.getJsonIntOrZero(got.getExtra(), MsgJsonUtils.heightKey));
        // without VIP, no clearing: 1 would have the friend's app delete it once read
        assertEquals(0, MsgJsonUtils.getJsonIntOrZero(got.getExtra(), MsgJsonUtils.msgClearFrequencyKey));
        // The friend's media URL must point at a file that exists, so the picture really traveled
        // with the message.
        assertTrue(new File(got.getMediaUrl().getPath()).exists());
    }

    /** The album's pick of a video takes the video branch: thumbnail, copy, LDIM:VideoMsg. */
    @Test
    public void videoFromAlbumIsSent() throws Exception {
        String me = People.account("13800000307", "Me");
        String friend = People.account("13800000308", "Friend");
        People.befriend(me, friend);
        MainActiivty main = ChatActivityTest.logIn("13800000307");
        // Camera and storage are granted before the chat opens, so the album entry goes straight
        // to the picker here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File clip = new File(Environment.getExternalStorageDirectory(), "party.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The file holds 4096 zero bytes, since the shadow retriever answers from the metadata
            // registered below, not from the file's content.
            out.write(new byte[4096]);
        }
        // what the phone's media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // A duration of 12000 ms is 12 seconds, shown as 00:12 in the row and sent as length 12.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        // A frame at time 0, used by the app for the thumbnail; 640 by 360 matches the width and
        // height registered above.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        LocationActivityTest.menuEntry(chat, "相册");
        answerPicker(chat, clip);

        ChatRecordEntity sent = LocationActivityTest.lastOfType(chat, 3);
        assertEquals(101, sent.getMsgState());
        assertEquals("[视频]", ChatActivityTest.conversation(main, friend).getMessageContext());
        assertEquals("00:12", ((TextView) row(chat, 3).findViewById(R.id.video_time_send_view)).getText().toString());
        CustomVideoMessage got = friendReceives(friend, CustomVideoMessage.class);
        assertEquals(12, MsgJsonUtils.getJsonIntOrZero(got.getExtra(), MsgJsonUtils.lengthKey));
        // The thumbnail width of 640 comes from the registered video width.
        assertEquals(640, MsgJsonUtils.getJsonIntOrZero(got.getExtra(), MsgJsonUtils.thumbnailWidthKey));
        assertTrue(new File(got.getMediaUrl().getPath()).exists());
    }

    /** The plus panel's card: another friend picked on SwitchFriendsActivity and sent from its dialog. */
    @Test
    public void cardOfAnotherFriendIsSent() {
        String me = People.account("13800000309", "Me");
        String friend = People.account("13800000310", "Friend");
        String carol = People.account("13800000311", "Carol");
        People.befriend(me, friend);
        People.befriend(me, carol);
        MainActiivty main = ChatActivityTest.logIn("13800000309");
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        // menuEntry returns the intent the screen started; the test starts that screen itself with
        // it.
        Intent pick = LocationActivityTest.menuEntry(chat, "名片");
        SwitchFriendsActivity friends = start(SwitchFriendsActivity.class, pick);
        settle(1000);
        RecyclerView list = friends.findViewById(R.id.addressBookLayout).findViewById(R.id.recyclerView);
        // The friend list must be laid out before its rows can be found and tapped by name.
        ChatActivityTest.layOut(list);
        // Tapping Carol opens a confirm dialog, whose send button is pressed next.
        assertTrue(ChatActivityTest.tap(list, "Carol"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.send));
        settle(1500);

        ChatRecordEntity sent = LocationActivityTest.lastOfType(chat, 5);
        assertEquals(101, sent.getMsgState());
        assertEquals("[名片]", ChatActivityTest.conversation(main, friend).getMessageContext());
        assertEquals("Carol", ((TextView) row(chat, 5).findViewById(R.id.chat_send_card_user_name)).getText().toString());
        TextMessage got = friendReceives(friend, TextMessage.class);
        // The card goes out with msgType 5 and Carol's account as the card's user id, read from
        // the extra as strings.
        assertEquals("5", MsgJsonUtils.optJsonString(got.getExtra(), MsgJsonUtils.msgTypeKey));
        assertEquals(carol, MsgJsonUtils.optJsonString(got.getExtra(), MsgJsonUtils.friendUserIdKey));
    }

    /**
     * A mention sent in a group, then a failed card resent to a friend before the saved mention is
     * handed on: each goes out as the kind of chat that it is for, not as the kind of the send
     * before it.
     */
    @Test
    public void sendsAfterOtherKindOfChatReachTheirTarget() {
        String me = People.account("13800000322", "Me");
        String friend = People.account("13800000323", "Friend");
        String carol = People.account("13800000324", "Carol");
        People.befriend(me, friend);
        People.befriend(me, carol);
        ChatActivityTest.logIn("13800000322");
        String group = People.group(me, "Team", "", friend);
        MessageSender.sendCustomTextMessage(group, "hi @Friend ", "hi @[" + friend + "] ", new JSONArray().put(friend),
                new JSONArray().put("Friend"), false, "", "20303", 0, "m1", 1, 0, 0);
        // Sent right after the group mention with no wait, so both sends are in progress together.
        MessageSender.sendCardMessage(carol, 1, friend, "Friend", "", "", "", 5, "c1", 0, 0, 2, 0);
        settle(1000);

        // The first message Carol got from me must be the card, as a TextMessage that carries the
        // friend's name.
        MessageContent toCarol = Inbox.chat(carol, me).get(0).getContent();
        assertTrue(toCarol instanceof TextMessage);
        assertEquals("Friend", MsgJsonUtils.optJsonString(((TextMessage) toCarol).getExtra(), MsgJsonUtils.friendUserNameKey));
        List<Message> inGroup = Inbox.group(friend, group);
        // The group must hold exactly one message, the mention, as a CustomMessage; a card landing
        // there would raise the count.
        assertEquals(1, inGroup.size());
        assertTrue(inGroup.get(0).getContent() instanceof CustomMessage);
    }

    /** The plus panel's camera: the photo that the camera app saves where the picker asked is sent. */
    @Test
    public void cameraShotIsSent() throws Exception {
        String me = People.account("13800000314", "Me");
        String friend = People.account("13800000315", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000314");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        LocationActivityTest.menuEntry(chat, "拍摄");
        // The camera intent is read to learn where the photo must be written.
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the file provider's "external" root is the phone's storage
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries an empty intent, because the camera writes the photo to the output
        // URI and returns no data.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        settle(2000);

        ChatRecordEntity sent = LocationActivityTest.lastOfType(chat, 2);
        assertEquals(101, sent.getMsgState());
        // The width of 300 shows the app read the photo the test wrote at that path.
        assertEquals(300, MsgJsonUtils.getJsonIntOrZero(sent.getMsgJsonDody(), MsgJsonUtils.widthKey));
    }

    /** A voice released within the first second, and one slid up before release, are not sent. */
    @Test
    public void shortOrSlidUpVoiceIsNotSent() {
        String me = People.account("13800000316", "Me");
        String friend = People.account("13800000317", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000316");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        tap(chat.findViewById(R.id.chat_bottom_voice_img));
        View talk = chat.findViewById(R.id.chat_hold_to_talk);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at y 300, so a move to y 200 later is an upward slide of 100 pixels.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        settle(500);
        // Released after 500 ms, under the one-second minimum, so only the too-short toast is
        // expected.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 300, 0));
        settle(500);
        assertEquals("说话时间过短", ShadowToast.getTextOfLatestToast());

        t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // This hold lasts 2500 ms, long enough to send, so only the slide can stop the send.
        settle(2500);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, 200, 0));
        // The cancel text must show while the finger is still up, before release.
        assertEquals("松开手指 取消发送", ((TextView) chat.findViewById(R.id.voice_cancel_text)).getText().toString());
        talk.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 200, 0));
        settle(1500);
        // Neither attempt may leave a voice record in the chat.
        assertNull(LocationActivityTest.lastOfType(chat, 4));
    }

    /** Groups clear no messages: the group chat shows no clearing tip. */
    @Test
    public void groupChatClearsNothing() {
        String me = People.account("13800000318", "Me");
        String friend = People.account("13800000319", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000318");
        String group = People.group(me, "Team", "", friend);
        // Waits for the group to be set up before the chat screen for it is started.
        settle(1000);
        // Extras open the screen directly as a group chat with chatType 2 and chatId set to the
        // group.
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("chatId", group)
                .putExtra("chatTitle", "Team").putExtra("chatPhoto", ""));
        settle(1000);
        // The clearing tip view must be gone in a group chat.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_tip_title).getVisibility());
    }
    /** The plus panel's red envelope opens the send screen for the chat's kind: one friend, or the group. */
    @Test
    public void redEnvelopeEntryNamesTheChatKind() {
        String me = People.account("13800000320", "Me");
        String friend = People.account("13800000321", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000320");
        // The single chat's entry must start the red envelope screen with chat type 1 and the
        // friend's id.
        Intent single = LocationActivityTest.menuEntry(ChatActivityTest.openChat(friend, "Friend"), "U红包");
        assertEquals(SendRedEnvelopeActivity.class.getName(), single.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra fails this check and does not pass by
        // chance.
        assertEquals(1, single.getIntExtra("chat_type", 0));
        assertEquals(friend, single.getStringExtra("chat_id"));

        String group = People.group(me, "Team", "", friend);
        settle(1000);
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("chatId", group)
                .putExtra("chatTitle", "Team").putExtra("chatPhoto", ""));
        settle(1000);
        Intent inGroup = LocationActivityTest.menuEntry(chat, "U红包");
        // The same entry in the group chat passes type 2 and the group's id.
        assertEquals(2, inGroup.getIntExtra("chat_type", 0));
        assertEquals(group, inGroup.getStringExtra("chat_id"));
    }
}
