// Replaces the gateway's IM notices: the custom messages (LDIM:PublicMsg, {"msgCode":..,"data":..}) that the server sends through the IM stand-in when money, friends, groups or followed accounts' posts change (and, sent for outside actors, membership and wallet opening).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The app learns of red packets, transfers, friend requests and group events only from these
 * notices, so each goes to both sides of a private conversation, or to every member of a group,
 * the actor included. The codes are those of the app's IMStatesManager; the JSON is Base64, as
 * the app's own custom messages are. The IM stand-in must run in this process.
 */
final class Push {

    private Push() {
    }

    /** To "to" in the name of "from", and back to "from". */
    static void user(String code, String from, String to, JsonObject data) {
        send(code, Conversation.ConversationType.PRIVATE, from, to, data);
    }

    /** To every member of the group, in the name of the actor. */
    static void group(String code, String groupId, String actor, JsonObject data) {
        send(code, Conversation.ConversationType.GROUP, actor, groupId, data);
    }

    /** The group notices' form: the actor (uid, name and, for settings and names, extra) and the users it acted on. */
    static JsonObject act(String actor, String extra, Iterable<String> targets) {
        JsonObject a = GatewayServer.obj("uid", actor, "name", Store.user(actor).username);
        if (extra != null) {
            a.addProperty("extra", extra);
        }
        JsonArray t = new JsonArray();
        for (String uid : targets) {
            t.add(GatewayServer.obj("uid", uid, "name", Store.user(uid).username));
        }
        JsonObject o = new JsonObject();
        o.add("actor", a);
        o.add("target", t);
        return o;
    }

    private static void send(String code, Conversation.ConversationType type, String from, String target, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("msgCode", code);
        o.add("data", data);
        try {
            IMServer.publish(from, type, target, "LDIM:PublicMsg",
                    Base64.getEncoder().encodeToString(o.toString().getBytes(StandardCharsets.UTF_8)), true);
        } catch (IllegalArgumentException e) {
            // the app has not registered its custom message in this process: nobody to tell
            GatewayServer.log("notice " + code + " not sent: " + e.getMessage());
        }
    }
}
