package cn.com.talktous.user;

import android.widget.EditText;

import com.belvelor.android.baselibs.imageselector.ImageSelectorActivity;
import com.belvelor.android.us.ApiErrorHandler;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.android.us.user.UserReleaseActivity;
import com.belvelor.android.us.user.UserSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J17 and J13: a new phone signs in by SMS code, registers its profile, and reaches home. */
public class LoginActiivtyTest extends AppTest {

    @Test
    public void newPhoneRegistersThenHome() {
        signIn("Mia");
        assertEquals("Mia", backend.People.profile(uid())[0]);
        assertEquals("1", backend.People.profile(uid())[1]);
    }

    /** A picture picked on the registration screen is uploaded before the account exists and becomes its avatar. */
    @Test
    public void registersWithPickedAvatar() throws Exception {
        java.io.File picture = java.io.File.createTempFile("avatar", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        signIn("Ivy", picture.getPath());
        String avatar = com.belvelor.core.PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("user_login_avatar", "");
        assertTrue(avatar.startsWith("http://127.0.0.1:"));
        try (java.io.InputStream in = new java.net.URL(avatar).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** Stands for the phone's pictures: one picture, read only when the test lets the query answer, as on a slow phone. */
    public static class Pictures extends android.content.ContentProvider {
        final java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            try {
                answer.await(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            android.database.MatrixCursor out = new android.database.MatrixCursor(projection);
            out.addRow(new Object[]{path, "image/png"});
            return out;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The avatar's album picker shows the phone's pictures once they are read, even when reading them takes a while. */
    @Test
    public void albumShowsPicturesReadLate() throws Exception {
        Pictures pictures = org.robolectric.Robolectric.setupContentProvider(Pictures.class, android.provider.MediaStore.AUTHORITY);
        pictures.path = java.io.File.createTempFile("album", ".png").getPath();
        ImageSelectorActivity picker = start(ImageSelectorActivity.class, new android.content.Intent());
        pictures.answer.countDown();
        settle(1000);
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((android.widget.GridView) root.getChildAt(1)).getAdapter().getCount());
    }

    /** The password given at registration signs the phone in again in password mode. */
    @Test
    public void registrationPasswordSignsIn() {
        signIn("Noa");
        String phone = backend.People.details(uid())[3];
        LoginActiivty login = start(LoginActiivty.class, new android.content.Intent());
        tap(login.findViewById(R.id.VerificationCodeLogin));
        ((EditText) login.findViewById(R.id.userPhoneNUm)).setText(phone);
        ((EditText) login.findViewById(R.id.userPwd)).setText("secret1");
        tapGuarded(login.findViewById(R.id.commit));
        settle(2500);
        assertEquals(com.belvelor.android.us.MainActiivty.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The local checks stop a login before any request: short phone, no agreement, bad code. */
    @Test
    public void localChecksStopLogin() {
        LoginActiivty login = openLogin();
        EditText phone = login.findViewById(R.id.userPhoneNUm);
        EditText code = login.findViewById(R.id.smsCodeNum);
        phone.setText("12345678");
        tapGuarded(login.findViewById(R.id.commit));
        assertEquals("手机号码不合法，请重新输入", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000001");
        code.setText("123456");
        tapGuarded(login.findViewById(R.id.commit));
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.selectedAgreement));
        code.setText("12345");
        tapGuarded(login.findViewById(R.id.commit));
        assertEquals("验证码有误,请重新验证", ShadowToast.getTextOfLatestToast());
        settle(1000);
        assertNull(nextStarted());
    }

    /** What the gateway refuses keeps the user on login: a wrong password gets the password dialog, a wrong code its message. */
    @Test
    public void gatewayRefusalsStayOnLogin() {
        String phone = "1370000" + (int) (Math.random() * 9000 + 1000);
        backend.People.account(phone, "Ola");
        LoginActiivty login = openLogin();
        tap(login.findViewById(R.id.selectedAgreement));
        ((EditText) login.findViewById(R.id.userPhoneNUm)).setText(phone);
        ((EditText) login.findViewById(R.id.smsCodeNum)).setText("000000");
        tapGuarded(login.findViewById(R.id.commit));
        settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.VerificationCodeLogin));
        ((EditText) login.findViewById(R.id.userPhoneNUm)).setText(phone);
        ((EditText) login.findViewById(R.id.userPwd)).setText("not-mine");
        tapGuarded(login.findViewById(R.id.commit));
        settle(1000);
        assertEquals("账号或密码错误", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTxt)).getText().toString());
        assertNull(nextStarted());
    }

    /** A login-required code sends the signed-out user to login; once signed in there, a ban sends them to login again. */
    @Test
    public void banAfterSigningInAgainOpensLogin() {
        String phone = "1370000" + (int) (Math.random() * 9000 + 1000);
        backend.People.account(phone, "Una");
        openLogin();
        new ApiErrorHandler().handleApiException(ApiErrorHandler.CODE_LOGIN_REQUIRED, "请先登录");
        signInByCode(start(LoginActiivty.class, nextStarted()), phone);
        new ApiErrorHandler().handleApiException(ApiErrorHandler.CODE_ACCOUNT_BANNED, "{\"reason\":\"广告\",\"continueTime\":\"永久\"}");
        assertEquals(LoginActiivty.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A release draft kept by one account stays with it: the next account to sign in on the phone gets an empty editor. */
    @Test
    public void nextAccountGetsNoKeptDraft() {
        signIn("Uma");
        UserReleaseActivity release = start(UserReleaseActivity.class, new android.content.Intent());
        ((EditText) release.findViewById(R.id.mImgEditText)).setText("Notes for later");
        tap(release.findViewById(R.id.cannclBack));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        UserSettingActivity settings = start(UserSettingActivity.class, new android.content.Intent());
        tap(settings.findViewById(R.id.loginOut));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureView));
        settle(1500);
        String phone = "1370000" + (int) (Math.random() * 9000 + 1000);
        backend.People.account(phone, "Vic");
        signInByCode(start(LoginActiivty.class, nextStarted()), phone);
        release = start(UserReleaseActivity.class, new android.content.Intent());
        assertEquals("", ((EditText) release.findViewById(R.id.mImgEditText)).getText().toString());
    }

    /** Code login of an existing account on the given login screen; home opens. */
    private static void signInByCode(LoginActiivty login, String phone) {
        enterCode(login, phone);
        assertEquals(MainActiivty.class.getName(), nextStarted().getComponent().getClassName());
    }
}
