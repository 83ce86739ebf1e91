/*
 * Tests the scanner by feeding it a generated image. scan encodes text as a 300 by 300 QR bitmap,
 * writes it as a PNG and puts its path in the talktous.scan.image system property. It then opens
 * the scanner from the add-friends screen and returns the intent the scanner starts. The @After
 * method clears the property so no later test sees the image. A backend card must open that user's
 * detail screen; plain text opens the unrecognised screen with the text shown. A card whose last
 * path segment names no user opens the same screen with an expiry message and the content hidden.
 */
package cn.com.talktous.user;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvelor.android.us.addressbook.AddFriendsActivity;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.user.ScanCodeUnrecognizedActivity;
import com.belvelor.android.us.user.ScanQrCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J26, J25: the camera sees a QR code; a user's card opens that user, anything else the unrecognised screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQrCodeActivityTest extends AppTest {

    @After
    public void cameraOff() {
        // System properties live for the whole JVM, so without this the next test's scanner would
        // still see the last image.
        System.clearProperty("talktous.scan.image");
    }

    @Test
    public void friendsCardOpensTheirProfile() throws Exception {
        String eve = backend.People.account("13700000001", "Eve");
        signIn("Ada");
        Intent detail = scan(backend.People.qrCode(eve));
        assertEquals(AddressBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(eve, detail.getStringExtra("uid"));
        // The default 0 means an absent extra fails rather than matching 4.
        assertEquals(4, detail.getIntExtra("appendSource", 0));
    }

    @Test
    public void unknownTextIsShownAsIs() throws Exception {
        signIn("Ben");
        Intent open = scan("tea at five");
        assertEquals(ScanCodeUnrecognizedActivity.class.getName(), open.getComponent().getClassName());
        ScanCodeUnrecognizedActivity shown = start(ScanCodeUnrecognizedActivity.class, open);
        TextView content = shown.findViewById(R.id.qr_code_content);
        assertEquals("tea at five", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());
        // For readable text the error line stays hidden and only the content is visible.
        assertEquals(View.GONE, shown.findViewById(R.id.errorMsg).getVisibility());
    }

    @Test
    public void cardTheGatewayNoLongerHoldsIsExpired() throws Exception {
        signIn("Cy");
        // replaceAll swaps everything after the last slash: a card ending in /abc becomes /gone,
        // which keeps the card's shape but names no user.
        Intent open = scan(backend.People.qrCode(uid()).replaceAll("[^/]+$", "gone"));
        ScanCodeUnrecognizedActivity shown = start(ScanCodeUnrecognizedActivity.class, open);
        assertEquals("此二维码已过期", ((TextView) shown.findViewById(R.id.errorMsg)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.icon_warn).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.qr_code_content).getVisibility());
    }

    /** Points the camera at a QR code of text, scans from the add-friends screen and returns what opened. */
    private static Intent scan(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Each set module becomes black (0) and each clear one white (0xFFFFFF), giving a
                // plain high-contrast code the decoder can read.
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("scan", ".png");
        ImageIO.write(img, "png", png);
        // The property must be set before the scanner starts.
        System.setProperty("talktous.scan.image", png.getPath());
        // The camera permission is granted up front so the scanner runs instead of stopping to ask
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddFriendsActivity add = start(AddFriendsActivity.class, new Intent());
        tap(add.findViewById(R.id.cl_scan_code_layout));
        start(ScanQrCodeActivity.class, nextStarted());
        settle(1500);
        // The intent read here is the one started after the scanner itself, which was consumed by
        // the start call above.
        return nextStarted();
    }
}
