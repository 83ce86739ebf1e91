package cn.com.talktous.user;

import org.junit.Test;

import cn.com.talktous.AppTest;

import static org.junit.Assert.assertArrayEquals;

/** J17 and J13: a new phone signs in by SMS code, registers, and reaches home. */
public class LoginActiivtyTest extends AppTest {

    @Test
    public void newPhoneRegistersThenHome() {
        signIn("Mia");
        assertArrayEquals(new String[]{"Mia", "1"}, backend.Outside.profile(uid()));
    }
}
