// Replaces the gateway's subscription and square service: subscription accounts, follows, posts, the square, merged forwards.
package backend;

import backend.GatewayServer.Fail;
import backend.GatewayServer.Req;
import backend.Store.Post;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.GatewayServer.obj;
import static backend.GatewayServer.routes;

class Square {

    static void register() {
        routes.put("v1/users/subscribe/account/info", q -> account(q.me(), account(q.need("accountUid"))));
        routes.put("v1/users/subscribe/create", q -> {
            User me = q.me();
            if (me.subName != null) {
                throw new Fail(1000, "你已创建过订阅号");
            }
            setAccount(q, me, q.need("username"));
            return account(me, me);
        });
        routes.put("v1/users/subscribe/personal/updater", q -> {
            setAccount(q, account(q.me().uid), q.s("username"));
            return null;
        });
        routes.put("v1/users/subscribe/v2/subscribe/list", q -> {
            User u = q.s("uid") != null ? Store.user(q.s("uid")) : q.me();
            q.me();
            List<String> ids = new ArrayList<>(u.following);
            JsonArray out = new JsonArray();
            for (String id : GatewayServer.page(ids, q, 30)) {
                out.add(follower(Store.user(id), u.followTime.get(id), true));
            }
            return obj("total", ids.size(), "data", out);
        });
        routes.put("v1/users/subscribe/v2/fans/list", q -> {
            User u = q.s("uid") != null ? Store.user(q.s("uid")) : q.me();
            q.me();
            List<User> fans = fans(u.uid);
            JsonArray out = new JsonArray();
            for (User f : GatewayServer.page(fans, q, 30)) {
                out.add(follower(f, f.followTime.get(u.uid), false));
            }
            return obj("total", fans.size(), "data", out);
        });
        routes.put("v1/users/subscribe/oper", q -> {
            User me = q.me();
            User acc = account(q.need("subscribeUid"));
            if (acc == me) {
                throw new Fail(4113, "不能关注自己");
            }
            if (q.i("type", 1) == 1) {
                me.following.add(acc.uid);
                me.followTime.put(acc.uid, System.currentTimeMillis());
            } else {
                me.following.remove(acc.uid);
            }
            return null;
        });
        routes.put("v1/users/subscribe/top/update", q -> {
            q.me().subTop = q.i("status", 0) == 1;
            return null;
        });
        routes.put("v1/users/subscribe/publish/msg", q -> publish(q, false));
        routes.put("v1/users/square/publish/msg", q -> publish(q, true));
        routes.put("v1/users/subscribe/delete/msg", Square::delete);
        routes.put("v1/users/square/delete/msg", Square::delete);
        routes.put("v1/users/subscribe/person/msg/list", q -> {
            q.me();
            String uid = q.need("subscribeUid");
            List<Post> list = new ArrayList<>();
            for (Post p : Store.posts) {
                if (p.uid.equals(uid)) {
                    list.add(0, p);
                }
            }
            return posts(q, list, null);
        });
        routes.put("v1/users/subscribe/msg/list", q -> {
            User me = q.me();
            String lastRead = me.lastReadPost;
            List<Post> feed = feed(me);
            if (!feed.isEmpty()) {
                me.lastReadPost = feed.get(0).id;
            }
            return posts(q, feed, lastRead);
        });
        routes.put("v1/users/subscribe/mysubscribe/msg/list", q -> posts(q, feed(q.me()), null));
        routes.put("v1/users/subscribe/clear/msg", q -> {
            User me = q.me();
            List<Post> feed = feed(me);
            me.lastReadPost = feed.isEmpty() ? me.lastReadPost : feed.get(0).id;
            return null;
        });
        routes.put("v1/users/subscribe/last/session/msg", q -> {
            User me = q.me();
            List<Post> feed = feed(me);
            if (feed.isEmpty()) {
                return obj("lastReadMsgId", me.lastReadPost, "top", me.subTop ? 1 : 0);
            }
            Post p = feed.get(0);
            User u = Store.user(p.uid);
            return obj("id", p.id, "uid", u.uid, "userName", u.subName, "profilePhoto", u.subPhoto, "icon", u.subPhoto,
                    "gender", Users.num(u.gender), "content", p.content, "createTime", p.time,
                    "lastReadMsgId", me.lastReadPost, "top", me.subTop ? 1 : 0);
        });
        routes.put("v1/users/subscribe/square/ranking/list", q -> {
            List<User> ranked = new ArrayList<>();
            for (User u : Store.users.values()) {
                if (u.subName != null && u.toSquare == 1) {
                    ranked.add(u);
                }
            }
            ranked.sort((a, b) -> fans(b.uid).size() - fans(a.uid).size());
            JsonArray out = new JsonArray();
            for (User u : ranked) {
                out.add(obj("accountUid", u.uid, "accountCode", u.appcode, "username", u.subName, "profilePhoto", u.subPhoto,
                        "description", u.subAbout));
            }
            return out;
        });
        routes.put("v1/contacts/youme/msg/merge/forward", q -> {
            q.me();
            if ("1".equals(q.s("action"))) {
                String id = Store.newId();
                Store.merges.put(id, q.need("content"));
                return obj("mergeId", id, "content", Store.merges.get(id));
            }
            String content = Store.merges.get(q.need("mergeId"));
            if (content == null) {
                throw new Fail(2000, "聊天记录不存在");
            }
            return obj("mergeId", q.s("mergeId"), "content", content);
        });
        routes.put("v1/users/explore/record/add", q -> {
            GatewayServer.log("explore click " + q.s("type") + " by " + q.me().uid);
            return null;
        });
    }

    /** The user who runs a subscription account (1000 when there is none). */
    private static User account(String uid) {
        User u = Store.user(uid);
        if (u.subName == null) {
            throw new Fail(1000, "订阅号不存在");
        }
        return u;
    }

    private static void setAccount(Req q, User u, String name) {
        if (name != null) {
            for (User other : Store.users.values()) {
                if (other != u && name.equals(other.subName)) {
                    throw new Fail(1000, "该名称已被使用");
                }
            }
            u.subName = name;
        }
        if (q.s("description") != null) {
            u.subAbout = q.s("description");
        }
        if (q.s("profilePhoto") != null) {
            u.subPhoto = q.s("profilePhoto");
        }
        u.subPhoto = u.subPhoto == null ? u.avatar : u.subPhoto;
        u.subAbout = u.subAbout == null ? "" : u.subAbout;
        u.toSquare = q.i("toSquare", u.toSquare);
    }

    private static JsonObject account(User me, User u) {
        return obj("accountUid", u.uid, "username", u.subName, "profilePhoto", u.subPhoto, "description", u.subAbout,
                "fansCount", fans(u.uid).size(), "newFansCount", 0, "subscribeCount", u.following.size(),
                "subscribe", me.following.contains(u.uid) ? 1 : 0, "toSquare", u.toSquare);
    }

    private static List<User> fans(String uid) {
        List<User> fans = new ArrayList<>();
        for (User u : Store.users.values()) {
            if (u.following.contains(uid)) {
                fans.add(u);
            }
        }
        return fans;
    }

    private static JsonObject follower(User u, Long since, boolean asAccount) {
        return obj("subscribeUid", u.uid, "username", asAccount ? u.subName : u.username,
                "profilePhoto", asAccount ? u.subPhoto : u.avatar, "description", asAccount ? u.subAbout : "",
                "gender", Users.num(u.gender), "createTime", since == null ? 0 : since,
                "isNewFans", since != null && System.currentTimeMillis() - since < 86400000L ? 1 : 0);
    }

    /** Posts of the accounts the user follows and the user's own, newest first. */
    private static List<Post> feed(User me) {
        List<Post> feed = new ArrayList<>();
        for (Post p : Store.posts) {
            if (me.following.contains(p.uid) || p.uid.equals(me.uid)) {
                feed.add(0, p);
            }
        }
        return feed;
    }

    private static JsonElement posts(Req q, List<Post> list, String lastRead) {
        JsonArray out = new JsonArray();
        for (Post p : GatewayServer.page(list, q, 50)) {
            User u = Store.user(p.uid);
            out.add(obj("id", p.id, "uid", u.uid, "userName", u.subName != null ? u.subName : u.username,
                    "profilePhoto", u.subPhoto != null ? u.subPhoto : u.avatar, "gender", Users.num(u.gender),
                    "content", p.content, "imageList", GatewayServer.strings(p.images), "createTime", p.time));
        }
        JsonObject o = obj("total", list.size(), "data", out);
        if (lastRead != null) {
            o.addProperty("lastReadMsgId", lastRead);
        }
        return o;
    }

    private static JsonElement publish(Req q, boolean square) {
        User me = account(q.me().uid);
        Post p = new Post();
        p.id = Store.newId();
        p.uid = me.uid;
        p.content = q.s("content") == null ? "" : q.s("content");
        for (JsonElement e : q.a("imageList")) {
            p.images.add(e.getAsString());
        }
        if (p.content.isEmpty() && p.images.isEmpty()) {
            throw new Fail(2000, "发布内容不能为空");
        }
        p.square = square;
        Store.posts.add(p);
        // each follower's subscription session hears of it (40102), and of its removal (30201)
        for (User fan : fans(me.uid)) {
            Push.user("40102", "0", fan.uid, obj("icon", me.subPhoto, "actor", obj("id", p.id, "uid", me.uid,
                    "userName", me.subName, "content", p.content, "createTime", p.time)));
        }
        return obj("msgId", p.id);
    }

    private static JsonElement delete(Req q) {
        User me = q.me();
        String id = q.any("msgId", "id", "releaseId");
        if (!Store.posts.removeIf(p -> p.id.equals(id) && p.uid.equals(me.uid))) {
            throw new Fail(2000, "该内容不存在");
        }
        for (User fan : fans(me.uid)) {
            Push.user("30201", "0", fan.uid, obj("actor", obj("id", id)));
        }
        return null;
    }
}
