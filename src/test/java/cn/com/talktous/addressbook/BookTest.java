package cn.com.talktous.addressbook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.SplashActivity;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.core.PreferenceHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicLong;

import cn.com.talktous.AppTest;
import cn.com.talktous.R;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

/** Job tests of the address book: users signed up over the gateway's API (as other devices), one signed in here. */
public abstract class BookTest extends AppTest {
    private static final AtomicLong phones = new AtomicLong(13800000000L + System.nanoTime() % 100000 * 1000);

    /** Signs a new user up through the gateway's HTTP API, as the app on another device does; returns its account. */
    protected static JsonObject signUp(String name) {
        String phone = Long.toString(phones.incrementAndGet());
        api("v1/users/centers/securityCode/sender", null, "mobilePhone", phone, "countryCode", "86", "strategy", "8");
        return api("v1/users/centers/register/phone", null, "mobilePhone", phone, "countryCode", "86",
                "securityCode", backend.People.smsCode(phone), "username", name).getAsJsonObject();
    }

    /** Signs the account in on this device from the program's start: the agreement, then the login screen's SMS code form; returns the home screen it opens. */
    protected static Intent signIn(JsonObject account) {
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.agreen)); // the agreement starts the IM client
        settle(1500);
        LoginActiivty login = start(LoginActiivty.class, nextStarted());
        String phone = account.get("mobilePhone").getAsString();
        String uid = account.get("uid").getAsString();
        ((EditText) login.findViewById(R.id.userPhoneNUm)).setText(phone);
        tap(login.findViewById(R.id.selectedAgreement));
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        Intent home = null;
        // a login is asked again when a reply of an earlier test's screen signs this one out
        for (int i = 0; i < 3 && home == null; i++) {
            tap(login.findViewById(R.id.getCode));
            settle(1000);
            ((EditText) login.findViewById(R.id.smsCodeNum)).setText(backend.People.smsCode(phone));
            for (int t = 0; t < 8 && !uid.equals(prefs.getString("user_login_uid", null)); t++) {
                login.findViewById(R.id.commit).performClick(); // a tap within 2 s (wall clock) of the last one is dropped
                settle(500);
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            settle(300);
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (MainActiivty.class.getName().equals(next.getComponent().getClassName())) {
                    home = next;
                }
            }
            if (!uid.equals(prefs.getString("user_login_uid", null))) {
                home = null;
            }
        }
        assertEquals(uid, prefs.getString("user_login_uid", null));
        return home;
    }

    /** Two accounts that have added each other, over the gateway's API as their own devices do. */
    protected static void befriend(JsonObject from, JsonObject to) {
        api("v1/contacts/personal/newFriends/append", from.get("token").getAsString(), "friendsUid", to.get("uid").getAsString(),
                "appendSource", 1, "friendsRemark", "hi");
        api("v1/contacts/personal/friends/add", to.get("token").getAsString(), "friendsUid", from.get("uid").getAsString());
    }

    /** A group that the owner makes with the members over the gateway's API; returns its id. */
    protected static String group(JsonObject owner, JsonObject... members) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject m : members) {
            JsonObject row = new JsonObject();
            row.add("uid", m.get("uid"));
            list.add(row);
        }
        return api("v1/contacts/groupChat/members/createGroup", owner.get("token").getAsString(), "members", list)
                .getAsJsonObject().get("groupId").getAsString();
    }

    /** The friend row that the signed-in user keeps for another, as the gateway holds it. */
    static JsonObject myFriend(JsonObject other) {
        for (JsonElement row : api("v1/contacts/personal/friends/list", myToken()).getAsJsonArray()) {
            if (other.get("uid").equals(row.getAsJsonObject().get("friendsUid"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The token of the user signed in on this device (signing in here ends the sign-up's session). */
    protected static String myToken() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getString("user_login_token", null);
    }

    /** The row of a list that shows the text, scrolled into view as a user scrolls to it; null when none does. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (shown(list.getChildAt(c), text) != null) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    /** The shown view (of a screen's window) that holds the text, or null. */
    static TextView shown(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** One call to the gateway with the given token; returns its "data". */
    protected static JsonElement api(String path, String token, Object... keyValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add((String) keyValues[i], new com.google.gson.Gson().toJsonTree(keyValues[i + 1]));
        }
        Request.Builder req = new Request.Builder().url("http://127.0.0.1:" + port + "/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) {
            req.header("token", token);
        }
        try (okhttp3.Response res = new OkHttpClient().newCall(req.build()).execute()) {
            JsonObject out = JsonParser.parseString(res.body().string()).getAsJsonObject();
            assertEquals(out.toString(), 0, out.get("code").getAsInt());
            return out.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
