// Replaces the gateway's databases: the in-memory state of the gateway replacement (users, friends, groups, posts, money, OSS objects).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** All state lives here and dies with the process; GatewayServer runs each call under this class's lock. */
class Store {

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, User> tokens = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    /** QR code key to its owner: "u:uid" for a user card, "g:groupId:inviterUid" for a group invitation. */
    static final Map<String, String> qrCodes = new HashMap<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    static final List<Post> posts = new ArrayList<>();
    static final Map<String, Packet> packets = new HashMap<>();
    static final Map<String, Transfer> transfers = new LinkedHashMap<>();
    static final Map<String, String> merges = new HashMap<>();
    static final List<String> feedback = new ArrayList<>();
    static final Map<String, Blob> objects = new HashMap<>();
    /** The app's function switches, type to status (1 on): type 1 is the explore tab. */
    static final Map<Integer, Integer> switches = new LinkedHashMap<>(Map.of(1, 1));
    private static final Random random = new Random();
    private static long nextId = System.currentTimeMillis() % 100000 * 1000;

    static synchronized String newId() {
        return Long.toString(++nextId);
    }

    static String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static class User {
        String uid, phone, countryCode, password, username, avatar, region = "", background = "";
        String gender = "0", validate = "1", appcode, qr, msgSeq = "0";
        long appcodeTime;
        /** Who may find this user by app code, phone, group chat, QR code and card: "1" allows. */
        final Map<String, String> pattern = new LinkedHashMap<>();
        BigDecimal balance = BigDecimal.ZERO;
        int vipLevel;
        String vipExpire = "0";
        boolean alipayBound, walletOpen;
        /** Banned by the platform for breaking its usage rules: kept out of groups. */
        boolean banned;
        /** When an Alipay account was first bound, null before; the name of the last one bound. */
        String alipayBoundAt, alipayName;
        /** The subscription account this user runs, once created. */
        String subName, subPhoto, subAbout;
        int toSquare;
        boolean subTop;
        String lastReadPost = "";
        int friendVersion;
        final Map<String, Friend> friends = new LinkedHashMap<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final List<Request> requests = new ArrayList<>();
        final Set<String> following = new LinkedHashSet<>();
        final Map<String, Long> followTime = new HashMap<>();
        final List<Mark> marks = new ArrayList<>();

        User() {
            for (String k : new String[]{"applicationCode", "groupChat", "mobilePhone", "qrCard", "qrCode"}) {
                pattern.put(k, "1");
            }
        }
    }

    /** A row of the versioned friend list: opType 1 added, 2 changed, 3 deleted (kept so that syncs learn of it). */
    static class Friend {
        String uid, remark = "";
        int appendSource = 1, screenshot, clearMsg, version, opType = 1;
        boolean top, mute;

        boolean live() {
            return opType != 3;
        }
    }

    /** A friend request as its receiver sees it: status 1 waiting, 2 added. */
    static class Request {
        String from, message, remark;
        int appendSource, status = 1, version;
        long time = System.currentTimeMillis();
    }

    static class Mark {
        String msgId, content, origin, name;
        int type;
        long dataSize, time = System.currentTimeMillis();
    }

    static class Group {
        String id, name, notice = "", noticeTime = "", noticeUid = "", photo = "", owner, qr;
        long created = System.currentTimeMillis();
        /** 0 normal, 1 disbanded by the platform. */
        int version, vipLevel, status;
        String vipExpire = "";
        final Map<String, Member> members = new LinkedHashMap<>();
        final Set<String> black = new LinkedHashSet<>();
        final Set<String> redBlack = new LinkedHashSet<>();
        final Map<String, Integer> settings = new LinkedHashMap<>();
        final Set<String> topBy = new LinkedHashSet<>();
        final Set<String> muteBy = new LinkedHashSet<>();
        /** Members who keep the group in their address book list. */
        final Set<String> savedBy = new LinkedHashSet<>();

        Group() {
            for (String k : new String[]{"addFriend", "aliPay", "forbiddenWords", "receRedpacket", "screenshot"}) {
                settings.put(k, 0);
            }
        }
    }

    /** Category 0 member, 1 owner, 2 administrator; operateType 1 added, 2 changed, 3 gone (kept for syncs). */
    static class Member {
        String uid, alias = "";
        int appendSource = 1, category, version, operateType = 1;
    }

    /** A post of a subscription account; toSquare also shows it on the square. */
    static class Post {
        String id, uid, content;
        List<String> images = new ArrayList<>();
        long time = System.currentTimeMillis();
        boolean square;
    }

    static class Packet {
        String id, from, toUid, groupId, describe = "", type = "1";
        BigDecimal amount;
        int count = 1;
        boolean alipay, paid = true;
        final List<String> exclusive = new ArrayList<>();
        final List<BigDecimal> shares = new ArrayList<>();
        final Map<String, BigDecimal> got = new LinkedHashMap<>();
        final Map<String, Long> gotAt = new HashMap<>();
        long created = System.currentTimeMillis(), updated = created;
    }

    /** Status 10 waiting, 20 paid out, 30 returned, 40 timed out (plain) or revoke asked (guarantee), 50 revoked, 60 revoke refused. */
    static class Transfer {
        String id, from, to, groupId, describe = "", sourceImMsgId = "";
        BigDecimal amount;
        boolean guarantee;
        int status = 10;
        long created = System.currentTimeMillis(), updated = created;
    }

    static class Blob {
        final byte[] bytes;
        final String type;

        Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type == null ? "application/octet-stream" : type;
        }
    }

    static User user(String uid) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) {
            throw new GatewayServer.Fail(2000, "用户不存在");
        }
        return u;
    }

    /** The live friend row of a user for another, or null. */
    static Friend friend(User u, String other) {
        Friend f = u.friends.get(other);
        return f != null && f.live() ? f : null;
    }

    /** Records a change of a friend row under the user's next list version. */
    static Friend touch(User u, String other, int opType) {
        Friend f = u.friends.computeIfAbsent(other, k -> new Friend());
        f.uid = other;
        f.opType = opType;
        f.version = ++u.friendVersion;
        return f;
    }

    static User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    static String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.values().removeIf(x -> x == u);
        tokens.put(token, u);
        return token;
    }

    static String tokenOf(User u) {
        for (Map.Entry<String, User> e : tokens.entrySet()) {
            if (e.getValue() == u) {
                return e.getKey();
            }
        }
        return null;
    }

    static Group group(String id) {
        Group g = id == null ? null : groups.get(id);
        if (g == null) {
            throw new GatewayServer.Fail(60003, "群聊不存在");
        }
        return g;
    }

    /** The present member row of uid, or null. */
    static Member member(Group g, String uid) {
        Member m = g.members.get(uid);
        return m != null && m.operateType != 3 ? m : null;
    }

    /** Records a change of a member row under the group's next version. */
    static Member touch(Group g, String uid, int operateType) {
        Member m = g.members.computeIfAbsent(uid, k -> new Member());
        m.uid = uid;
        m.operateType = operateType;
        m.version = ++g.version;
        return m;
    }

    /** An uploaded object. Path-style uploads name the bucket first; the public address leaves it out. */
    static synchronized void putObject(String path, byte[] bytes, String type) {
        objects.put(path.startsWith(Users.BUCKET + "/") ? path.substring(Users.BUCKET.length() + 1) : path, new Blob(bytes, type));
    }

    static synchronized Blob getObject(String path) {
        Blob b = objects.get(path);
        return b != null ? b : objects.get(path.startsWith(Users.BUCKET + "/") ? path.substring(Users.BUCKET.length() + 1) : path);
    }

    /** Lets a test's own call put money into an account; nothing in the app's reach pays in. */
    static synchronized void credit(String uid, String amount) {
        User u = user(uid);
        u.balance = u.balance.add(new BigDecimal(amount));
    }
}
