// Replaces the gateway's group service: groups, members and their versioned list, owner, admins, notices, blacklists, settings.
package backend;

import backend.GatewayServer.Fail;
import backend.GatewayServer.Req;
import backend.Store.Group;
import backend.Store.Member;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imlib.IMServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.GatewayServer.obj;
import static backend.GatewayServer.prefixRoutes;
import static backend.GatewayServer.routes;

class Groups {

    static final int LIMIT = 500;
    /** The notice each told setting sends; extra carries its new value. */
    private static final Map<String, String> SETTING_NOTICES = new HashMap<>();

    static {
        SETTING_NOTICES.put("forbiddenWords", "20411");
        SETTING_NOTICES.put("addFriend", "20412");
        SETTING_NOTICES.put("receRedpacket", "20413");
    }

    static void register() {
        prefixRoutes.put("v1/contacts/mygroup/personal/list", q -> {
            User me = q.me();
            JsonArray out = new JsonArray();
            for (Group g : Store.groups.values()) {
                if (g.savedBy.contains(me.uid) && Store.member(g, me.uid) != null) {
                    out.add(obj("groupId", g.id, "groupName", g.name, "profilePhoto", g.photo, "uid", me.uid, "memberTotal", count(g)));
                }
            }
            return out;
        });
        routes.put("v1/contacts/mygroup/personal/myGroup", q -> {
            User me = q.me();
            List<Group> mine = new ArrayList<>();
            for (Group g : Store.groups.values()) {
                if (Store.member(g, me.uid) != null) {
                    mine.add(g);
                }
            }
            JsonArray out = new JsonArray();
            for (Group g : GatewayServer.page(mine, q, 20)) {
                out.add(obj("groupId", g.id, "groupName", g.name, "profilePhoto", g.photo, "memberTotal", count(g),
                        "hasTopGroup", g.topBy.contains(me.uid), "hasMuteGroup", g.muteBy.contains(me.uid), "operateType", 1, "version", g.version));
            }
            return out;
        });
        routes.put("v1/contacts/mygroup/personal/searchGroup", q -> {
            q.me();
            return null;
        });
        routes.put("v1/contacts/mygroup/topChat/update", q -> flag(q, mine(q).topBy, q.i("status", 0) == 1));
        routes.put("v1/contacts/mygroup/topChat/delete", q -> flag(q, mine(q).topBy, false));
        routes.put("v1/contacts/mygroup/muteChat/update", q -> flag(q, mine(q).muteBy, q.i("status", 0) == 1));
        routes.put("v1/contacts/mygroup/personal/saveGroup", q -> flag(q, mine(q).savedBy, q.i("status", 0) == 1));
        routes.put("v1/contacts/groupChat/members/createGroup", Groups::create);
        routes.put("v1/contacts/groupChat/info/query", q -> {
            Group g = mine(q);
            JsonObject o = info(g, q.me());
            JsonArray members = new JsonArray();
            int version = q.i("version", 0);
            for (Member m : g.members.values()) {
                if (m.version > version && (version > 0 || m.operateType != 3)) {
                    members.add(member(g, m));
                }
            }
            o.add("memberInfoList", members);
            JsonObject settings = new JsonObject();
            g.settings.forEach(settings::addProperty);
            o.add("mgrSettings", settings);
            o.add("vipInfo", obj("expireTime", g.vipExpire, "level", g.vipLevel));
            return o;
        });
        routes.put("v1/contacts/groupChat/info/queryBaseInfo", q -> info(mine(q), q.me()));
        routes.put("v1/contacts/groupChat/members/search", q -> {
            Group g = mine(q);
            JsonArray out = new JsonArray();
            for (Member m : g.members.values()) {
                if (m.operateType != 3) {
                    out.add(member(g, m));
                }
            }
            return out;
        });
        routes.put("v1/contacts/groupChat/info/notice", q -> {
            Group g = mine(q);
            User by = g.noticeUid.isEmpty() ? null : Store.users.get(g.noticeUid);
            return obj("groupId", g.id, "groupNotice", g.notice, "groupNoticeTime", g.noticeTime, "uid", g.noticeUid,
                    "username", by == null ? "" : by.username, "userPhoto", by == null ? "" : by.avatar);
        });
        routes.put("v1/contacts/groupChat/info/update", q -> {
            Group g = mine(q);
            String me = q.me().uid;
            if (q.s("groupName") != null) {
                g.name = q.s("groupName");
                Push.group("20405", g.id, me, Push.act(me, g.name, Collections.emptyList()));
            }
            if (q.s("groupNotice") != null) {
                manager(q, g);
                g.notice = q.s("groupNotice");
                g.noticeTime = Users.now();
                g.noticeUid = me;
                Push.group("20406", g.id, me, Push.act(me, null, Collections.emptyList()));
            }
            if (q.s("profilePhoto") != null) {
                g.photo = q.s("profilePhoto");
            }
            g.version++;
            return null;
        });
        routes.put("v1/contacts/groupChat/info/reset", q -> {
            Group g = mine(q);
            Store.qrCodes.remove(g.qr);
            g.qr = Users.newQr("g:" + g.id + ":" + q.me().uid);
            return obj("groupId", g.id, "groupQrCode", Users.qrUrl(g.qr));
        });
        routes.put("v1/contacts/groupChat/members/update", q -> {
            Group g = mine(q);
            Member m = Store.touch(g, q.me().uid, 2);
            if (q.s("remark") != null) {
                m.alias = q.s("remark");
            }
            return null;
        });
        routes.put("v1/contacts/groupChat/members/append", Groups::append);
        routes.put("v1/contacts/groupChat/members/delete", Groups::remove);
        routes.put("v1/contacts/groupChat/group/manager", q -> {
            Group g = mine(q);
            int action = q.i("action", 0);
            if (action != 0) {
                if (Store.member(g, q.me().uid).category != 1) {
                    throw new Fail(2000, "只有群主可以设置管理员");
                }
                List<String> made = new ArrayList<>();
                for (JsonElement e : q.a("memberIds")) {
                    if (Store.member(g, e.getAsString()) != null && !e.getAsString().equals(g.owner)) {
                        Store.touch(g, e.getAsString(), 2).category = action == 1 ? 2 : 0;
                        made.add(e.getAsString());
                    }
                }
                if (action == 1 && !made.isEmpty()) {
                    Push.group("20408", g.id, q.me().uid, Push.act(q.me().uid, null, made));
                }
            }
            JsonArray out = new JsonArray();
            for (Member m : g.members.values()) {
                if (m.operateType != 3 && m.category == 2) {
                    User u = Store.user(m.uid);
                    out.add(obj("uid", u.uid, "username", u.username, "profilePhoto", u.avatar));
                }
            }
            return out;
        });
        routes.put("v1/contacts/groupChat/owner/change", q -> {
            Group g = mine(q);
            Member me = Store.member(g, q.me().uid);
            Member to = Store.member(g, q.need("uid"));
            if (me.category != 1 || to == null) {
                throw new Fail(2000, "无法转让群主");
            }
            Store.touch(g, me.uid, 2).category = 0;
            Store.touch(g, to.uid, 2).category = 1;
            g.owner = to.uid;
            Push.group("20407", g.id, me.uid, Push.act(me.uid, null, Collections.singletonList(to.uid)));
            return null;
        });
        routes.put("v1/contacts/group/manager/black/action", q -> {
            Group g = mine(q);
            if (q.i("action", 0) == 1) {
                manager(q, g);
                for (JsonElement e : q.a("memberIds")) {
                    g.black.remove(e.getAsString());
                }
            }
            JsonArray out = new JsonArray();
            for (String uid : g.black) {
                User u = Store.user(uid);
                out.add(obj("uid", u.uid, "username", u.username, "profilePhoto", u.avatar));
            }
            return out;
        });
        routes.put("v1/contacts/group/manager/setting/update", q -> {
            Group g = mine(q);
            manager(q, g);
            for (String k : g.settings.keySet()) {
                if (q.s(k) != null) {
                    g.settings.put(k, q.i(k, 0));
                    if (SETTING_NOTICES.containsKey(k)) {
                        Push.group(SETTING_NOTICES.get(k), g.id, q.me().uid, Push.act(q.me().uid, String.valueOf(g.settings.get(k)), Collections.emptyList()));
                    }
                }
            }
            g.version++;
            return null;
        });
        routes.put("v1/contacts/group/manager/redpacket/black/create", q -> {
            Group g = mine(q);
            manager(q, g);
            for (JsonElement e : q.a("memberIds")) {
                g.redBlack.add(e.getAsString());
            }
            return null;
        });
        routes.put("v1/contacts/group/manager/redpacket/black/delete", q -> {
            Group g = mine(q);
            manager(q, g);
            for (JsonElement e : q.a("memberIds")) {
                g.redBlack.remove(e.getAsString());
            }
            return null;
        });
        routes.put("v1/contacts/group/manager/redpacket/black/list", q -> {
            Group g = mine(q);
            return obj("blackIds", GatewayServer.strings(g.redBlack));
        });
        routes.put("v1/contacts/group/vip/query", q -> {
            Group g = mine(q);
            return obj("groupId", g.id, "level", g.vipLevel, "expireTime", g.vipExpire, "buyTime", "", "maxManagerCount", 5,
                    "maxMemberCount", LIMIT, "maxTransAmount", 0, "transAmount", 0);
        });
        // Buying membership is a payment that can't be had here: it stays unpaid.
        routes.put("v1/contacts/group/vip/buy", q -> {
            mine(q);
            throw new Fail(9002, "支付未完成");
        });
        routes.put("v1/users/vip/buy", q -> {
            q.me();
            throw new Fail(9002, "支付未完成");
        });
    }

    /** The group named by groupId, which the signed-in user must belong to (60003 otherwise). */
    static Group mine(Req q) {
        Group g = Store.group(q.need("groupId"));
        if (Store.member(g, q.me().uid) == null) {
            throw new Fail(60003, "你不是该群成员");
        }
        return g;
    }

    private static void manager(Req q, Group g) {
        if (Store.member(g, q.me().uid).category == 0) {
            throw new Fail(2000, "只有群主和管理员可以操作");
        }
    }

    private static JsonElement flag(Req q, java.util.Set<String> set, boolean on) {
        if (on) {
            set.add(q.me().uid);
        } else {
            set.remove(q.me().uid);
        }
        return null;
    }

    static int count(Group g) {
        int n = 0;
        for (Member m : g.members.values()) {
            n += m.operateType != 3 ? 1 : 0;
        }
        return n;
    }

    /** The group as GroupChatEntity reads it, with the user's own top/mute/save flags. */
    static JsonObject info(Group g, User me) {
        JsonObject o = obj("groupId", g.id, "groupName", g.name, "groupNotice", g.notice, "groupNoticeTime", g.noticeTime,
                "profilePhoto", g.photo, "uid", g.owner, "status", g.status, "limitNumber", LIMIT, "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(g.created)),
                "updateTime", String.valueOf(System.currentTimeMillis()), "hasTopGroup", g.topBy.contains(me.uid),
                "hasMuteGroup", g.muteBy.contains(me.uid), "hasSaveGroup", g.savedBy.contains(me.uid),
                "expireTime", g.vipExpire, "level", g.vipLevel);
        g.settings.forEach(o::addProperty);
        return o;
    }

    /** A member as GroupChatMembersEntity reads it; remark is the name the member uses in this group. */
    static JsonObject member(Group g, Member m) {
        User u = Store.user(m.uid);
        return obj("sessionId", g.id, "uid", u.uid, "username", u.username, "profilePhoto", u.avatar, "remark", m.alias,
                "gender", Users.num(u.gender), "region", u.region, "category", m.category, "appendSource", m.appendSource,
                "operateType", m.operateType, "dataVersion", m.version, "maxVersion", g.version, "groupLeader", g.owner,
                "vipLevel", u.vipLevel);
    }

    private static JsonElement create(Req q) {
        User me = q.me();
        Group g = new Group();
        g.id = Store.newId();
        g.owner = me.uid;
        g.photo = q.s("profilePhoto") == null ? "" : q.s("profilePhoto");
        Store.touch(g, me.uid, 1).category = 1;
        StringBuilder name = new StringBuilder(me.username);
        for (JsonElement e : q.a("members")) {
            User u = Store.user(e.getAsJsonObject().get("uid").getAsString());
            if (Store.member(g, u.uid) == null) {
                Store.touch(g, u.uid, 1).appendSource = e.getAsJsonObject().has("appendSource") ? e.getAsJsonObject().get("appendSource").getAsInt() : 1;
                if (name.length() < 20) {
                    name.append("、").append(u.username);
                }
            }
        }
        if (count(g) < 2) {
            throw new Fail(2000, "请选择群成员");
        }
        g.name = q.s("groupName") != null ? q.s("groupName") : name.toString();
        g.qr = Users.newQr("g:" + g.id + ":" + me.uid);
        Store.groups.put(g.id, g);
        List<String> invited = new ArrayList<>(g.members.keySet());
        IMServer.joinGroup(g.id, invited.toArray(new String[0]));
        invited.remove(me.uid);
        Push.group("20401", g.id, me.uid, Push.act(me.uid, null, invited));
        return obj("groupId", g.id, "groupName", g.name, "groupNotice", g.notice, "groupQrCode", Users.qrUrl(g.qr),
                "profilePhoto", g.photo, "status", 0, "uid", me.uid, "username", me.username);
    }

    /** Adds members invited by a member (inviterUid, or the caller); a blacklisted user can't come back. */
    private static JsonElement append(Req q) {
        User me = q.me();
        Group g = Store.group(q.need("groupId"));
        String inviter = q.s("inviterUid") != null ? q.s("inviterUid") : me.uid;
        if (Store.member(g, inviter) == null) {
            throw new Fail(20001, "邀请已失效");
        }
        List<String> uids = new ArrayList<>();
        List<String> banned = new ArrayList<>();
        for (JsonElement e : q.a("members")) {
            String uid = e.isJsonObject() ? e.getAsJsonObject().get("uid").getAsString() : e.getAsString();
            if (g.black.contains(uid)) {
                throw new Fail(20001, "你已被移出该群，无法加入");
            }
            (Store.user(uid).banned ? banned : uids).add(uid);
        }
        if (!banned.isEmpty()) {
            Push.group("20410", g.id, inviter, Push.act(inviter, null, banned));
        }
        if (count(g) + uids.size() > LIMIT) {
            throw new Fail(2000, "群成员已满");
        }
        List<String> added = new ArrayList<>();
        for (String uid : uids) {
            if (Store.member(g, uid) == null) {
                Member m = Store.touch(g, uid, 1);
                m.category = 0;
                m.alias = "";
                m.appendSource = uid.equals(me.uid) && !inviter.equals(me.uid) ? 2 : 1;
                added.add(uid);
            }
        }
        if (!added.isEmpty()) {
            IMServer.joinGroup(g.id, added.toArray(new String[0]));
            // one who came in by another's QR code joins alone, in the inviter's name
            boolean byQr = added.size() == 1 && added.get(0).equals(me.uid) && !inviter.equals(me.uid);
            Push.group(byQr ? "20409" : "20401", g.id, inviter, Push.act(inviter, null, added));
        }
        return null;
    }

    /** Removes membersUid: a member leaving alone, or managers removing others (setBlack keeps them out). */
    private static JsonElement remove(Req q) {
        User me = q.me();
        Group g = mine(q);
        Member mine = Store.member(g, me.uid);
        boolean black = "true".equals(q.s("setBlack")) || "1".equals(q.s("setBlack"));
        List<String> gone = new ArrayList<>();
        for (JsonElement e : q.a("membersUid")) {
            String uid = e.getAsString();
            Member m = Store.member(g, uid);
            if (m == null) {
                continue;
            }
            if (!uid.equals(me.uid) && (mine.category == 0 || m.category == 1 || (mine.category == 2 && m.category == 2))) {
                throw new Fail(2000, "无权移除该成员");
            }
            Store.touch(g, uid, 3);
            g.topBy.remove(uid);
            g.muteBy.remove(uid);
            g.savedBy.remove(uid);
            if (black && !uid.equals(me.uid)) {
                g.black.add(uid);
            }
            if (uid.equals(g.owner)) {
                handOver(g);
            }
            gone.add(uid);
        }
        // told before they leave the IM group: one who leaves tells the owner, removed ones hear it themselves
        if (!gone.isEmpty() && Store.groups.containsKey(g.id)) {
            if (gone.equals(Collections.singletonList(me.uid))) {
                Push.group("20402", g.id, me.uid, Push.act(me.uid, null, Collections.singletonList(g.owner)));
            } else {
                Push.group("20403", g.id, me.uid, Push.act(me.uid, null, gone));
            }
        }
        for (String uid : gone) {
            IMServer.quitGroup(g.id, uid);
        }
        return null;
    }

    /** The platform disbands a group that broke its rules; the members are told. */
    static void disband(Group g) {
        g.status = 1;
        g.version++;
        Push.group("20404", g.id, g.owner, Push.act(g.owner, null, Collections.emptyList()));
    }

    /** The owner left: the longest-standing member takes over, and a group nobody is left in ends. */
    private static void handOver(Group g) {
        for (Member m : g.members.values()) {
            if (m.operateType != 3) {
                Store.touch(g, m.uid, 2).category = 1;
                g.owner = m.uid;
                return;
            }
        }
        Store.groups.remove(g.id);
    }
}
