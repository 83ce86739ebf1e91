/*
 * Opens the contact-information screen for a new user and checks that the phone and QR-code
 * switches start checked. It then turns the phone switch off and checks that the backend's
 * mobilePhone flag becomes "0".
 */
package cn.com.talktous.user;

import android.content.Intent;
import android.widget.Switch;

import com.belvelor.android.us.user.UserContactInformationActivity;

import org.junit.Test;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J33: every way of being added starts on; turning off the phone way reaches the gateway. */
public class UserContactInformationActivityTest extends AppTest {

    @Test
    public void turnOffAddingByPhone() {
        signIn("Hal");
        UserContactInformationActivity contact = start(UserContactInformationActivity.class, new Intent());
        Switch phone = contact.findViewById(R.id.phoneBindSwitch);
        assertTrue(phone.isChecked());
        assertTrue(((Switch) contact.findViewById(R.id.QrCodeSwitch)).isChecked());
        tap(phone);
        settle(1000);
        assertEquals("0", backend.People.findableBy(uid(), "mobilePhone"));
        // Checking qrCode as well shows that the tap changed only the phone setting.
        assertEquals("1", backend.People.findableBy(uid(), "qrCode"));
    }
}
