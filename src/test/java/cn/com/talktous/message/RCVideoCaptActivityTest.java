/*
 * Places a voice call from the chat's menu and checks both the ringing screen and the record the
 * call leaves behind. The menu entry opens a dialog rather than a screen, so menuEntry returns
 * null and the voice option in the dialog starts the call screen. An ActivityController takes that
 * screen through pause, stop and restart, and the test checks that the same call session survives.
 * Cancelling then finishes the screen, clears the call session and leaves a type 7 record sent by
 * the caller.
 */
package cn.com.talktous.message;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.RCVideoCaptActivity;
import com.belvelor.android.us.room.entity.ChatRecordEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import io.rong.calllib.RongCallClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J86: a voice call placed from the chat rings the friend's name; cancelling it leaves a call record in the chat. */
public class RCVideoCaptActivityTest extends AppTest {

    @Test
    public void cancelledVoiceCallIsRecordedInChat() {
        String me = People.account("13800000101", "Me");
        String friend = People.account("13800000102", "Friend");
        People.befriend(me, friend);
        ChatActivityTest.logIn("13800000101");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ChatActivity chat = ChatActivityTest.openChat(friend, "Friend");
        // The entry shows a dialog instead of starting a screen, so no intent is returned.
        assertNull(LocationActivityTest.menuEntry(chat, "视频通话"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.voiceCallLayout));
        Intent call = nextStarted();
        assertEquals(RCVideoCaptActivity.class.getName(), call.getComponent().getClassName());

        // A controller is built here rather than using start, so the test can take the screen
        // through its lifecycle later.
        ActivityController<RCVideoCaptActivity> ringing = Robolectric.buildActivity(RCVideoCaptActivity.class, call).setup();
        RCVideoCaptActivity screen = ringing.get();
        settle(300);
        // The call id is saved so the lifecycle round trip can be shown to keep the same session.
        String placed = RongCallClient.getInstance().getCallSession().getCallId();
        // the caller leaves the ringing screen and comes back: the same call rings on
        ringing.pause().stop().restart().resume();
        assertEquals(placed, RongCallClient.getInstance().getCallSession().getCallId());
        assertEquals("Friend", ((TextView) screen.findViewById(R.id.chat_voice_conversation_name)).getText().toString());
        tap(screen.findViewById(R.id.cancel_conversation_btn_icon));
        settle(500);

        // Cancelling finishes the screen and leaves no current call session in the call client.
        assertTrue(screen.isFinishing());
        assertNull(RongCallClient.getInstance().getCallSession());
        // The newest type 7 record in the chat must name the caller as sender.
        ChatRecordEntity record = LocationActivityTest.lastOfType(chat, 7);
        assertEquals(me, record.getSenderUid());
    }
}
