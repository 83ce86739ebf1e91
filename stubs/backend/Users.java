// Replaces the gateway's user service: sign-up, sign-in, SMS codes, tokens, profile, QR codes, blacklist, collections, uploads.
package backend;

import backend.GatewayServer.Fail;
import backend.GatewayServer.Req;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.GatewayServer.obj;
import static backend.GatewayServer.prefixRoutes;
import static backend.GatewayServer.routes;

class Users {

    static final String BUCKET = "talktous";

    static void register() {
        routes.put("v1/users/centers/securityCode/sender", Users::sendCode);
        routes.put("v1/users/centers/securityCode/verify", q -> {
            checkCode(q.need("mobilePhone"), q.s("securityCode"), false);
            return null;
        });
        routes.put("v1/users/centers/login/password", Users::loginPassword);
        routes.put("v1/users/centers/login/securityCode", Users::loginCode);
        routes.put("v1/users/centers/register/phone", Users::registerPhone);
        routes.put("v1/users/centers/login/updatePasswordAndLogin", q -> {
            User u = Store.byPhone(q.need("mobilePhone"));
            if (u == null) {
                throw new Fail(2000, "该手机号未注册");
            }
            checkCode(u.phone, q.s("securityCode"), true);
            u.password = q.need("password");
            return null;
        });
        routes.put("v1/users/manager/personal/token/refresh", q -> {
            User u = q.me();
            return obj("token", Store.issueToken(u), "rcloudToken", u.uid);
        });
        routes.put("v1/users/manager/personal/token/logout", q -> {
            q.me();
            Store.tokens.remove(q.token);
            return null;
        });
        routes.put("v1/users/version/info", q -> obj("channel", q.s("channel"), "forceUpdate", 0, "reqVerStatus", 0,
                "funSwitchList", switches(), "version", q.s("version") == null ? "" : q.s("version"), "url", "", "describe", ""));
        routes.put("v1/users/centers/profilePhoto/uploadToken", q -> {
            // registration asks before the account exists (no uid, no token); an account's own upload needs its token
            if (q.any("uid") != null) {
                q.me();
            }
            // Real Alibaba Cloud OSS STS credentials are issued per request and expire; here the
            // key pair is the fixed text "local", the security token is only a fresh id, and the
            // endpoint is this server's own address with its trailing slash cut off, so the app's
            // uploads go to this process.
            String base = GatewayServer.base();
            return obj("accessKeyId", "local", "accessKeySecret", "local", "securityToken", Store.newId(),
                    "endpoint", base.substring(0, base.length() - 1), "bucketName", BUCKET, "keyFolder", "im/" + q.i("type", 1) + "/");
        });
        routes.put("v1/users/manager/personal/updater", Users::updateProfile);
        routes.put("v1/users/manager/personal/friends/updater", q -> {
            User me = q.me();
            for (String k : me.pattern.keySet()) {
                if (q.s(k) != null) {
                    me.pattern.put(k, q.s(k));
                }
            }
            return null;
        });
        routes.put("v1/users/manager/personal/appcode/updater", Users::updateAppcode);
        routes.put("v1/users/manager/personal/qrcode/reset", q -> {
            User me = q.me();
            Store.qrCodes.remove(me.qr);
            me.qr = newQr("u:" + me.uid);
            return obj("qrcode", qrUrl(me.qr), "uid", me.uid);
        });
        prefixRoutes.put("v1/users/qrcode/info", q -> {
            String owner = Store.qrCodes.get(q.tail);
            if (owner == null) {
                throw new Fail(2000, "此二维码已过期");
            }
            String[] p = owner.split(":");
            return "u".equals(p[0]) ? obj("uid", p[1], "type", 1) : obj("uid", p[2], "type", 2, "groupId", p[1]);
        });
        prefixRoutes.put("v1/users/manager/personal/details", q -> {
            q.me();
            User u = Store.user(q.tail);
            JsonObject pattern = new JsonObject();
            u.pattern.forEach((k, v) -> pattern.addProperty(k, num(v)));
            return obj("uid", u.uid, "username", u.username, "profilePhoto", u.avatar, "gender", Users.num(u.gender),
                    "region", u.region, "accountCode", u.appcode, "mobilePhone", u.phone, "qrCode", qrUrl(u.qr),
                    "status", 0, "validate", Users.num(u.validate), "friendsPattern", pattern);
        });
        routes.put("v1/users/background/photo/query", q -> obj("photoUrl", q.me().background));
        routes.put("v1/users/background/photo/upload", q -> {
            q.me().background = q.need("photoUrl");
            return null;
        });
        routes.put("v1/contacts/personal/blacklist/create", q -> {
            User me = q.me();
            me.blacklist.add(Store.user(q.need("blackUid")).uid);
            return null;
        });
        routes.put("v1/contacts/personal/blacklist/delete", q -> {
            q.me().blacklist.remove(q.need("blackUid"));
            return null;
        });
        prefixRoutes.put("v1/contacts/personal/blacklist/list", q -> {
            JsonArray out = new JsonArray();
            for (String uid : q.me().blacklist) {
                User u = Store.user(uid);
                out.add(obj("uid", u.uid, "username", u.username, "profilePhoto", u.avatar));
            }
            return out;
        });
        routes.put("v1/users/mark/add", Users::addMark);
        routes.put("v1/users/mark/query", Users::queryMarks);
        routes.put("v1/users/mark/delete", q -> {
            String id = q.need("msgId");
            q.me().marks.removeIf(m -> m.msgId.equals(id));
            return null;
        });
        routes.put("v1/users/help/feedback", q -> feedback(q, "feedback"));
        routes.put("v1/users/complaint/", q -> feedback(q, "complaint"));
        routes.put("v1/users/help/risk/tips", q -> obj("riskTipsWords", "", "riskWarnWords", ""));
        routes.put("v1/users/vip/detail/query", q -> {
            User me = q.me();
            // the app's notice: ordinary users may call 60 minutes a day (maxVideoCall is in seconds)
            return obj("accountUid", me.uid, "appCodeCount", 0, "maxVideoCall", 3600, "useVideoCall", 0, "expireTime", me.vipExpire,
                    "level", me.vipLevel, "appcodeUpdateTime", me.appcodeTime, "maxTransAmount", "0", "transAmount", "0");
        });
        routes.put("v1/users/alipay/oauth/sdk/code/get", q -> {
            // Alipay sign-in can't be had: the auth info names this user, and the Alipay stand-in refuses it.
            return obj("authInfo", "uid=" + q.me().uid);
        });
        routes.put("v1/users/alipay/oauth/bind", q -> {
            // an auth code comes only from the Alipay stand-in, which gives one only when a test's own call authorises
            User me = q.me();
            // the stand-in's auth code names the Alipay account it authorised
            me.alipayName = q.need("authCode");
            me.alipayBound = true;
            me.alipayBoundAt = me.alipayBoundAt != null ? me.alipayBoundAt : now();
            return null;
        });
        routes.put("v1/users/alipay/oauth/unbind", q -> {
            q.me().alipayBound = false;
            return null;
        });
        routes.put("v1/users/alipay/oauth/query", q -> obj("bind", q.me().alipayBound,
                "authInfo", q.me().alipayBoundAt == null ? null : obj("createTime", q.me().alipayBoundAt, "alipayUserName", q.me().alipayName)));
        routes.put("v1/contacts/chatMsg/msgSeq/detail", q -> obj("msgSeq", q.me().msgSeq));
        routes.put("v1/contacts/chatMsg/msgSeq/update", q -> {
            q.me().msgSeq = q.need("msgSeq");
            return null;
        });
        routes.put("v1/users/messages/pushMsg/register", q -> {
            q.me();
            return null;
        });
        // data is the folder the app uploads its log zip to
        routes.put("v1/users/gm/command/app/logs/task", q -> new JsonPrimitive("logs/" + q.me().uid + "/"));
        routes.put("v1/users/gm/command/logs/task/status/update", q -> {
            q.me();
            return null;
        });
        routes.put("v1/im/query_im_user_state", q -> {
            q.me();
            return null;
        });
    }

    /** The app's function switches as the version answer lists them. */
    private static JsonArray switches() {
        JsonArray out = new JsonArray();
        Store.switches.forEach((type, status) -> out.add(obj("type", type, "status", status)));
        return out;
    }

    /** Issues a code for the phone and prints it to the log, which stands in for the SMS. */
    private static JsonElement sendCode(Req q) {
        String phone = q.need("mobilePhone");
        String strategy = q.s("strategy");
        if (("3".equals(strategy) || "4".equals(strategy)) && Store.byPhone(phone) == null) {
            throw new Fail(2000, "该手机号未注册");
        }
        if ("8".equals(strategy) && Store.byPhone(phone) != null) {
            throw new Fail(2000, "该手机号已注册");
        }
        String code = Store.newCode();
        Store.smsCodes.put(phone, code);
        GatewayServer.log("SMS code for " + phone + ": " + code);
        return null;
    }

    /** A wrong code answers 301; a used code is spent. */
    static void checkCode(String phone, String code, boolean spend) {
        if (code == null || !code.equals(Store.smsCodes.get(phone))) {
            throw new Fail(301, "验证码错误");
        }
        if (spend) {
            Store.smsCodes.remove(phone);
        }
    }

    private static JsonElement loginPassword(Req q) {
        User u = Store.byPhone(q.need("mobilePhone"));
        if (u == null || u.password == null || !u.password.equals(q.s("password"))) {
            throw new Fail(1006, "账号或密码错误");
        }
        return userItem(u, Store.issueToken(u));
    }

    private static JsonElement loginCode(Req q) {
        String phone = q.need("mobilePhone");
        if (q.s("securityCode") == null || !q.s("securityCode").equals(Store.smsCodes.get(phone))) {
            throw new Fail(301, "验证码错误");
        }
        User u = Store.byPhone(phone);
        if (u == null) {
            // the code stays valid for the registration that follows
            throw new Fail(5003, "该手机号未注册");
        }
        checkCode(phone, q.s("securityCode"), true);
        return userItem(u, Store.issueToken(u));
    }

    private static JsonElement registerPhone(Req q) {
        String phone = q.need("mobilePhone");
        if (Store.byPhone(phone) != null) {
            throw new Fail(2000, "该手机号已注册");
        }
        checkCode(phone, q.s("securityCode"), true);
        User u = new User();
        u.uid = Store.newId();
        u.phone = phone;
        u.countryCode = q.s("countryCode") == null ? "86" : q.s("countryCode");
        u.password = q.s("password");
        u.username = q.s("username") == null ? phone : q.s("username");
        u.avatar = q.s("profilePhoto") == null ? "" : q.s("profilePhoto");
        u.gender = q.s("gender") == null ? "0" : q.s("gender");
        u.appcode = "us" + u.uid;
        u.qr = newQr("u:" + u.uid);
        Store.users.put(u.uid, u);
        return userItem(u, Store.issueToken(u));
    }

    /** The account as UserBean.UserItemBean reads it. Both IM tokens are the user id itself. */
    static JsonObject userItem(User u, String token) {
        JsonObject pattern = new JsonObject();
        u.pattern.forEach(pattern::addProperty);
        return obj("uid", u.uid, "username", u.username, "profilePhoto", u.avatar, "gender", u.gender,
                "mobilePhone", u.phone, "countryCode", u.countryCode, "region", u.region, "accountCode", u.appcode,
                "appcodeUpdateTime", u.appcodeTime, "qrCode", qrUrl(u.qr), "token", token, "rcloudToken", u.uid,
                "imToken", u.uid, "validate", u.validate, "walletStatus", u.walletOpen ? 1 : 0, "message", "",
                "friendsPattern", pattern, "vipInfo", obj("expireTime", u.vipExpire, "level", u.vipLevel));
    }

    private static JsonElement updateProfile(Req q) {
        User me = q.me();
        if (q.s("username") != null) {
            me.username = q.s("username");
        }
        if (q.s("profilePhoto") != null) {
            me.avatar = q.s("profilePhoto");
        }
        if (q.s("region") != null) {
            me.region = q.s("region");
        }
        if (q.s("gender") != null) {
            me.gender = q.s("gender");
        }
        if (q.s("validate") != null) {
            me.validate = q.s("validate");
        }
        return null;
    }

    /** Type 1 changes the app code, type 2 moves the account to a new phone; both spend that phone's code. */
    private static JsonElement updateAppcode(Req q) {
        User me = q.me();
        String phone = q.need("mobilePhone");
        checkCode(phone, q.s("securityCode"), true);
        if ("2".equals(q.s("type"))) {
            if (Store.byPhone(phone) != null) {
                throw new Fail(2000, "该手机号已注册");
            }
            me.phone = phone;
            if (q.s("countryCode") != null) {
                me.countryCode = q.s("countryCode");
            }
        } else {
            String code = q.need("appcode");
            for (User u : Store.users.values()) {
                if (u != me && code.equals(u.appcode)) {
                    throw new Fail(2000, "该号码已被使用");
                }
            }
            me.appcode = code;
            me.appcodeTime = System.currentTimeMillis();
        }
        return obj("updateTime", me.appcodeTime, "appcode", me.appcode, "mobilePhone", me.phone);
    }

    private static JsonElement addMark(Req q) {
        User me = q.me();
        if (me.marks.size() >= 1000) {
            throw new Fail(4113, "收藏空间已满");
        }
        Store.Mark m = new Store.Mark();
        m.msgId = q.need("msgId");
        m.type = q.i("type", 0);
        m.content = q.s("content");
        m.origin = q.s("origin");
        m.name = q.s("name");
        m.dataSize = q.i("dataSize", 0);
        me.marks.removeIf(x -> x.msgId.equals(m.msgId));
        me.marks.add(0, m);
        return null;
    }

    /** Type 0 lists all collections, newest first; another type lists only that kind. */
    private static JsonElement queryMarks(Req q) {
        int type = q.i("type", 0);
        List<Store.Mark> all = new ArrayList<>();
        for (Store.Mark m : q.me().marks) {
            if (type == 0 || m.type == type) {
                all.add(m);
            }
        }
        JsonArray data = new JsonArray();
        for (Store.Mark m : GatewayServer.page(all, q, 50)) {
            data.add(obj("msgId", m.msgId, "type", m.type, "content", m.content, "origin", m.origin, "name", m.name,
                    "markTime", m.time, "dataSize", m.dataSize));
        }
        return obj("total", all.size(), "data", data);
    }

    private static JsonElement feedback(Req q, String kind) {
        User me = q.me();
        Store.feedback.add(kind + " from " + me.uid + ": " + q.body);
        GatewayServer.log(kind + " from " + me.uid + ": " + q.body);
        return null;
    }

    /** A numeric setting kept as text ("0", "1", ...), 0 when it isn't a number. */
    static int num(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String newQr(String owner) {
        String key = Store.newId() + Store.newCode();
        Store.qrCodes.put(key, owner);
        return key;
    }

    /** A QR code holds the address the scanner asks for its owner. */
    static String qrUrl(String key) {
        return key == null ? "" : GatewayServer.base() + "v1/users/qrcode/info/" + key;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
