package cn.com.talktous.money;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.core.PreferenceHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import backend.People;
import cn.com.talktous.AppTest;
import cn.com.talktous.R;

import static org.junit.Assert.assertEquals;

/** Base of the wallet job tests: two accounts, the first signed in with a credited balance. */
public abstract class MoneyTest extends AppTest {
    protected String[] me;
    protected String[] friend;

    protected void twoAccounts(String balance) {
        me = People.open("1380000" + (int) (Math.random() * 9000 + 1000), "Ann");
        friend = People.open("1390000" + (int) (Math.random() * 9000 + 1000), "Bob");
        backend.People.payIn(me[0], balance);
        signInAs(me);
    }

    /** Stands in for the splash (its tab index) and the login screen's onLoginSuccess (the account the requests carry). */
    public static void signInAs(String[] account) {
        BassApp.setSelectedIndex(0);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_login_uid", account[0]);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_login_token", account[1]);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString(CacheKeys.rcImToken, account[0]);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_login_app", true);
    }

    /** A wallet screen caches the exchange rate on its first open and shows the balance from the next one. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        start(cls, intent).finish();
        T activity = start(cls, intent);
        settle(700);
        return activity;
    }

    /** Types text into a field that a user can reach. */
    protected static void type(android.view.View field, String text) {
        inReach(field);
        ((android.widget.EditText) field).setText(text);
    }

    /** Home starts the IM client (the set-up the splash runs first), which from then on gets the gateway's notices. */
    protected static void imOnline() {
        BassApp.initThirdPartySdks();
        start(MainActiivty.class, new Intent().putExtra("mode", "start"));
        settle(1500);
    }

    /** What another user's app asks the gateway, with that user's token; returns its "data". */
    protected static JsonElement as(String[] account, String path, Object... keyValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add((String) keyValues[i], new com.google.gson.Gson().toJsonTree(keyValues[i + 1]));
        }
        Request req = new Request.Builder().url("http://127.0.0.1:" + port + "/" + path).header("token", account[1])
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (okhttp3.Response res = new OkHttpClient().newCall(req).execute()) {
            JsonObject out = JsonParser.parseString(res.body().string()).getAsJsonObject();
            assertEquals(out.toString(), 0, out.get("code").getAsInt());
            settle(1000);
            return out.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the chat with chatId (1 single, 2 group) as the conversation list does. */
    protected static ChatActivity chat(int chatType, String chatId, String title) {
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("chatType", chatType).putExtra("chatId", chatId)
                .putExtra("chatTitle", title).putExtra("chatPhoto", "").putExtra("firendId", chatId));
        settle(1500);
        return chat;
    }

    /** The records the chat shows, read back from the database as it opened. */
    protected static List<ChatRecordEntity> records(ChatActivity chat) {
        return ((ChatRecordAdapter) ((RecyclerView) chat.findViewById(R.id.chat_recycle_view)).getAdapter()).getDataSource();
    }

    /** Each record of the red packet or transfer transId, newest first as the chat holds them: its status and its text. */
    protected static String shown(List<ChatRecordEntity> records, String transId) {
        StringBuilder out = new StringBuilder();
        for (ChatRecordEntity r : records) {
            if (transId.equals(r.getTransId())) {
                out.append(r.getRedEnvelStatus()).append(' ').append(r.getMsgDody()).append("; ");
            }
        }
        return out.toString();
    }

    /** The message id of the bubble of transId: its first record, the last of the chat's list. */
    protected static String bubble(List<ChatRecordEntity> records, String transId) {
        String id = null;
        for (ChatRecordEntity r : records) {
            id = transId.equals(r.getTransId()) ? r.getMsgId() : id;
        }
        return id;
    }
}
