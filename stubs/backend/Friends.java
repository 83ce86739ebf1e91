// Replaces the gateway's contacts service: friends and their versioned list, friend requests, remarks, top/mute, search.
package backend;

import backend.GatewayServer.Fail;
import backend.GatewayServer.Req;
import backend.Store.Friend;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.GatewayServer.obj;
import static backend.GatewayServer.routes;

class Friends {

    /** Which add path each appendSource uses, as named in the user's friendsPattern. */
    private static final String[] SOURCE_PATTERN = {null, "applicationCode", "mobilePhone", "mobilePhone", "qrCode", "qrCard", "groupChat"};

    static void register() {
        routes.put("v1/contacts/personal/friends/list", Friends::list);
        routes.put("v1/contacts/personal/contacts/queryAccount", q -> relation(q.me(), Store.user(q.need("friendsUid"))));
        routes.put("v1/contacts/personal/newFriends/list", Friends::requests);
        routes.put("v1/contacts/personal/newFriends/append", Friends::apply);
        routes.put("v1/contacts/personal/friends/add", Friends::accept);
        routes.put("v1/contacts/personal/friends/delete", q -> {
            User me = q.me();
            if (Store.friend(me, q.need("friendsUid")) != null) {
                Store.touch(me, q.s("friendsUid"), 3);
            }
            return null;
        });
        routes.put("v1/contacts/personal/friends/update", q -> {
            mine(q).remark = q.s("remark") == null ? "" : q.s("remark");
            return null;
        });
        routes.put("v1/contacts/personal/topChat/update", q -> {
            mine(q).top = q.i("status", 0) == 1;
            return null;
        });
        routes.put("v1/contacts/personal/muteChat/update", q -> {
            mine(q).mute = q.i("status", 0) == 1;
            return null;
        });
        routes.put("v1/contacts/personal/vip/set", q -> {
            Friend f = mine(q);
            f.screenshot = q.i("screenshot", f.screenshot);
            f.clearMsg = q.i("clearMsg", f.clearMsg);
            return null;
        });
        routes.put("v1/contacts/personal/contacts/search", Friends::search);
        routes.put("v1/contacts/personal/personal/phoneList", q -> {
            User me = q.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : q.a("mobilePhones")) {
                String phone = e.getAsString().replaceAll("[^0-9]", "");
                User u = Store.byPhone(phone);
                if (u != null && u != me && "1".equals(u.pattern.get("mobilePhone"))) {
                    out.add(obj("uid", u.uid, "username", u.username, "profilePhoto", u.avatar, "mobilePhone", phone,
                            "hasFriend", Store.friend(me, u.uid) != null));
                }
            }
            return out;
        });
        routes.put("v1/users/sys/team/detail", q -> {
            User u = Store.user(q.need("friendsUid"));
            return obj("uid", u.uid, "username", u.subName != null ? u.subName : u.username,
                    "profilePhoto", u.subPhoto != null ? u.subPhoto : u.avatar, "accountCode", u.appcode,
                    "about", u.subAbout == null ? "" : u.subAbout, "category", u.subName != null ? "subscribe" : "user", "type", "1");
        });
    }

    /** The friend row of the signed-in user for friendsUid, marked changed for the next sync. */
    private static Friend mine(Req q) {
        User me = q.me();
        if (Store.friend(me, q.need("friendsUid")) == null) {
            throw new Fail(2000, "对方不是你的好友");
        }
        return Store.touch(me, q.s("friendsUid"), 2);
    }

    /** The rows changed after the client's version; a first sync (version 0) gets every live row. */
    private static JsonElement list(Req q) {
        User me = q.me();
        int version = q.i("version", 0);
        JsonArray out = new JsonArray();
        for (Friend f : me.friends.values()) {
            if (f.version > version && (version > 0 || f.live())) {
                out.add(row(me, f));
            }
        }
        return out;
    }

    /** A friend as AddressBookEntity reads it. */
    static JsonObject row(User me, Friend f) {
        User u = Store.user(f.uid);
        return obj("friendsUid", u.uid, "username", u.username, "profilePhoto", u.avatar, "region", u.region,
                "appcode", u.appcode, "gender", Users.num(u.gender), "remark", f.remark, "appendSource", f.appendSource,
                "opType", f.opType, "version", f.version, "relationTypes", 0, "hasTopFriends", f.top, "hasMuteFriends", f.mute,
                "subscribe", me.following.contains(u.uid) ? 1 : 0, "msgClear", f.clearMsg, "screenshot", f.screenshot,
                "vipLevel", u.vipLevel);
    }

    static JsonObject relation(User me, User u) {
        return obj("friendsUid", u.uid, "username", u.username, "profilePhoto", u.avatar, "region", u.region,
                "accountCode", u.appcode, "gender", Users.num(u.gender), "hasFriend", Store.friend(me, u.uid) != null,
                "hasBlack", me.blacklist.contains(u.uid), "relationTypes", 0, "subscribe", me.following.contains(u.uid) ? 1 : 0,
                "vipLevel", u.vipLevel);
    }

    private static JsonElement requests(Req q) {
        User me = q.me();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        JsonArray out = new JsonArray();
        for (int i = me.requests.size() - 1; i >= 0; i--) {
            Store.Request r = me.requests.get(i);
            User u = Store.user(r.from);
            out.add(obj("friendsUid", u.uid, "friendsUsername", u.username, "friendsProfilePhoto", u.avatar,
                    "friendsRemark", r.message, "appendSource", r.appendSource, "createTime", format.format(new Date(r.time)),
                    "gender", Users.num(u.gender), "region", u.region, "status", r.status, "opType", 1, "version", r.version));
        }
        return out;
    }

    /** A friend request to friendsUid, allowed only by the add path that user left open and not from a blocked user. */
    private static JsonElement apply(Req q) {
        User me = q.me();
        User to = Store.user(q.need("friendsUid"));
        if (to == me) {
            throw new Fail(2000, "不能添加自己为好友");
        }
        if (Store.friend(me, to.uid) != null && Store.friend(to, me.uid) != null) {
            throw new Fail(2000, "对方已是你的好友");
        }
        int source = q.i("appendSource", 1);
        String way = source > 0 && source < SOURCE_PATTERN.length ? SOURCE_PATTERN[source] : null;
        if (way != null && !"1".equals(to.pattern.get(way))) {
            throw new Fail(2000, "对方已关闭该添加方式");
        }
        if (to.blacklist.contains(me.uid)) {
            throw new Fail(2000, "对方拒绝了你的好友申请");
        }
        to.requests.removeIf(r -> r.from.equals(me.uid));
        Store.Request r = new Store.Request();
        r.from = me.uid;
        r.message = q.any("friendsRemark", "message", "content", "applyMessage");
        r.remark = q.any("remark", "remarkName");
        r.appendSource = source;
        r.version = to.requests.size() + 1;
        to.requests.add(r);
        if (Store.friend(to, me.uid) != null) {
            // still the other's friend: this side comes back at once
            befriend(me, to, source, r.remark);
            r.status = 2;
            Push.user("20102", to.uid, me.uid, obj("opUid", to.uid, "otUid", me.uid));
        } else {
            // otUid names the one asking: the receiver's "new friends" badge counts them
            Push.user("20101", me.uid, to.uid, obj("opUid", me.uid, "otUid", me.uid));
        }
        return null;
    }

    /** Accepts the request from friendsUid: each becomes the other's friend. */
    private static JsonElement accept(Req q) {
        User me = q.me();
        User from = Store.user(q.need("friendsUid"));
        Store.Request req = null;
        for (Store.Request r : me.requests) {
            if (r.from.equals(from.uid) && r.status == 1) {
                req = r;
            }
        }
        if (req == null) {
            throw new Fail(2000, "好友申请已过期");
        }
        req.status = 2;
        befriend(from, me, req.appendSource, req.remark);
        befriend(me, from, req.appendSource, q.s("remark"));
        Push.user("20102", me.uid, from.uid, obj("opUid", me.uid, "otUid", from.uid));
        return null;
    }

    private static void befriend(User u, User other, int source, String remark) {
        if (Store.friend(u, other.uid) == null) {
            Friend f = Store.touch(u, other.uid, 1);
            f.appendSource = source;
            f.remark = remark == null ? "" : remark;
            f.top = f.mute = false;
        }
    }

    /** Finds one user by app code or phone, each only where that user allows it. */
    private static JsonElement search(Req q) {
        User me = q.me();
        String text = q.need("searchText");
        for (User u : Store.users.values()) {
            boolean byCode = text.equals(u.appcode) && "1".equals(u.pattern.get("applicationCode"));
            boolean byPhone = text.equals(u.phone) && "1".equals(u.pattern.get("mobilePhone"));
            if (byCode || byPhone) {
                return obj("friendsUid", u.uid, "username", u.username, "profilePhoto", u.avatar, "region", u.region,
                        "accountCode", u.appcode, "gender", Users.num(u.gender), "hasFriend", Store.friend(me, u.uid) != null);
            }
        }
        throw new Fail(2000, "该用户不存在");
    }
}
