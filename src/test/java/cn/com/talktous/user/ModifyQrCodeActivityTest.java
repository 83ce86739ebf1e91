/*
 * Robolectric tests of the QR card screen opened from the user info screen. The first test uploads
 * an 8×8 PNG, stores the returned address under the "user_login_qrcode" preference, and taps the
 * QR row. It checks that the started intent carries type 1, then starts the card with that intent
 * and checks the nickname, the tip text and that the image view ends up with a drawable. The
 * second test opens the same card, opens its "more" dialog, taps scan, and checks that the camera
 * permission was requested.
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.android.us.user.ModifyQrCodeActivity;
import com.belvelor.android.us.user.UserInfoActivity;
import com.belvelor.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J23: the profile's QR entry shows the user's own card, its picture loaded from the stored address. */
public class ModifyQrCodeActivityTest extends AppTest {

    @Test
    public void showsOwnCard() throws Exception {
        signIn("Uma");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 8×8 RGB image encoded as PNG gives the upload a real picture body; only the
        // presence of a drawable is checked, so its pixels don't matter.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The address is stored before either screen starts, so the card can read it when it loads
        // its picture.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_login_qrcode", backend.People.upload("qr/uma.png", png.toByteArray()));
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        tap(info.findViewById(R.id.userQrLayout));
        Intent open = nextStarted();
        // Zero is the default for a missing extra, so this fails if the tap started an intent
        // without the type.
        assertEquals(1, open.getIntExtra("type", 0));
        ModifyQrCodeActivity card = start(ModifyQrCodeActivity.class, open);
        assertEquals("Uma", ((TextView) card.findViewById(R.id.userNickName)).getText().toString());
        assertEquals("扫一扫上边的二维码加我好友", ((TextView) card.findViewById(R.id.tv_qrcode_tip)).getText().toString());
        // The image view is passed to inReach, then given 2000 ms to load before its drawable is
        // checked.
        inReach(card.findViewById(R.id.userQrCodeImg));
        settle(2000);
        assertNotNull("the stored card's picture did not load", ((ImageView) card.findViewById(R.id.userQrCodeImg)).getDrawable());
    }

    /** Scanning without the camera permission asks for it first instead of opening the scanner. */
    @Test
    public void scanAsksForCamera() {
        signIn("Uma");
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        tap(info.findViewById(R.id.userQrLayout));
        // The started intent is used directly here; its type extra is already checked by the first
        // test.
        ModifyQrCodeActivity card = start(ModifyQrCodeActivity.class, nextStarted());
        tap(card.findViewById(R.id.more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.scanQrCode));
        // Robolectric returns null here when no permission request was made, which the next
        // assertion reports.
        ShadowActivity.PermissionsRequest asked = shadowOf(card).getLastRequestedPermission();
        assertNotNull("the scanner opened without the camera permission", asked);
        // The request must hold exactly the camera permission; any extra or different permission
        // fails the array comparison.
        assertArrayEquals(new String[]{android.Manifest.permission.CAMERA}, asked.requestedPermissions);
    }
}
