package cn.com.talktous.user;

import android.content.Intent;

import com.belvelor.android.us.user.LookUserHeaderActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertTrue;

/** J18: the avatar opens full-screen from the "userHeaderUrl" extra, and a tap closes it. */
public class LookUserHeaderActivityTest extends AppTest {

    @Test
    public void tapCloses() {
        signIn("Vic");
        LookUserHeaderActivity look = start(LookUserHeaderActivity.class,
                new Intent().putExtra("userHeaderUrl", "https://oss.chatapp.example/im/head/girl.png"));
        tap(look.findViewById(R.id.msg_photo_view));
        assertTrue(look.isFinishing());
    }
}
