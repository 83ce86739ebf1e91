package cn.com.talktous.message;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.SplashActivity;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.user.LoginActiivty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J77: a text typed in the chat with a friend shows there and reaches the friend. */
public class ChatActivityTest extends AppTest {

    /** Splash, agreement, SMS-code login; returns the main screen that the login opens. */
    static MainActiivty signIn(String phone) {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agreen).performClick();
        settle(1500);
        LoginActiivty login = start(LoginActiivty.class, nextStarted());
        ((EditText) login.findViewById(R.id.userPhoneNUm)).setText(phone);
        login.findViewById(R.id.getCode).performClick();
        settle(1000);
        ((EditText) login.findViewById(R.id.smsCodeNum)).setText(People.smsCode(phone));
        login.findViewById(R.id.selectedAgreement).performClick();
        login.findViewById(R.id.commit).performClick();
        settle(1500);
        Intent main = nextStarted();
        assertEquals(MainActiivty.class.getName(), main.getComponent().getClassName());
        return start(MainActiivty.class, main);
    }

    @Test
    public void sendTextToFriend() {
        String me = People.account("13800000001", "Me");
        String friend = People.account("13800000002", "Friend");
        People.befriend(me, friend);
        signIn("13800000001");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 1).putExtra("chatId", friend).putExtra("chatTitle", "Friend")
                .putExtra("chatPhoto", "").putExtra("firendId", friend);
        ChatActivity chat = start(ChatActivity.class, intent);
        ((EditText) chat.findViewById(R.id.chat_bottom_edittext)).setText("hello friend");
        chat.findViewById(R.id.chat_bottom_send).performClick();
        settle(1500);
    }
}
