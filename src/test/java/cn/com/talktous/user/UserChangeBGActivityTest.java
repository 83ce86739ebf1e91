package cn.com.talktous.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.belvelor.android.baselibs.imageselector.ClipImageActivity;
import com.belvelor.android.us.user.UserChangeBGActivity;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J32: the picture the crop screen hands back is uploaded and becomes the user's background. The test gives
 * that result itself: ClipImageActivity (J118) stops in onCreate on Color.parseColor of a colour left blank.
 */
public class UserChangeBGActivityTest extends AppTest {

    @Test
    public void uploadsCroppedPicture() throws Exception {
        signIn("Oz");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserChangeBGActivity screen = start(UserChangeBGActivity.class, new Intent());
        tap(screen.findViewById(R.id.changeColor));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        File picture = File.createTempFile("background", ".png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> clipped = new ArrayList<>();
        clipped.add(picture.getPath());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", clipped));
        settle(2000);

        String url = backend.People.background(uid());
        assertEquals(url, PreferenceHelper.getInstance(screen).getString("user_backgroud_avatar", null));
        try (InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        assertTrue(screen.isFinishing());
    }

    /**
     * The background is a member's feature: without membership the me tab offers the wallet instead. The me tab
     * shows the entry once the wallet is open (the gateway tells the device; the tab reads it when the user returns).
     */
    @Test
    public void backgroundNeedsMembership() {
        org.robolectric.android.controller.ActivityController<com.belvelor.android.us.MainActiivty> app =
                org.robolectric.Robolectric.buildActivity(com.belvelor.android.us.MainActiivty.class, signIn("Pam")).setup();
        backend.People.openWallet(uid());
        settle(2000);
        app.pause().resume();
        com.belvelor.android.us.MainActiivty main = app.get();
        tap(main.findViewById(R.id.userTabLayout));
        tap(main.findViewById(R.id.changeBGLayout));
        assertEquals(null, nextStarted());
        android.app.Dialog vip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("该功能为【会员】功能，请开通会员后使用！", ((android.widget.TextView) vip.findViewById(R.id.contentTxt)).getText().toString());
        tap(vip.findViewById(R.id.sureView));
        assertEquals(com.belvelor.android.us.user.UserWalletActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
