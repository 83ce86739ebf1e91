package backend;

/**
 * Test-side access to the backend replacement: what other users did on their own devices (accounts,
 * friendships, groups, square accounts), what reaches the user outside the app (the SMS the gateway
 * sent, money paid in from elsewhere), and what the gateway now holds.
 */
public final class People {

    private People() {
    }

    /** An account made on another phone; returns {uid, token}. */
    public static String[] open(String phone, String name) {
        synchronized (Store.class) {
            Store.User u = new Store.User();
            u.uid = Store.newId();
            u.phone = phone;
            u.countryCode = "86";
            u.username = name;
            u.avatar = "";
            u.appcode = "us" + u.uid;
            Store.users.put(u.uid, u);
            return new String[]{u.uid, Store.issueToken(u)};
        }
    }

    /** An account made on another phone; returns its uid. */
    public static String account(String phone, String name) {
        return open(phone, name)[0];
    }

    /** The service's own official account (its uid starts with 105), with what it says about itself; returns its uid. */
    public static String official(String phone, String name, String about) {
        synchronized (Store.class) {
            Store.User u = Store.users.remove(account(phone, name));
            u.uid = "105" + u.uid;
            u.subName = name;
            u.subAbout = about;
            Store.users.put(u.uid, u);
            return u.uid;
        }
    }

    /** Two accounts that have added each other: b accepted a's request, and the gateway tells both devices (20102). */
    public static void befriend(String a, String b) {
        synchronized (Store.class) {
            Store.touch(Store.user(a), b, 1);
            Store.touch(Store.user(b), a, 1);
            Push.user("20102", b, a, GatewayServer.obj("opUid", b, "otUid", a));
        }
        try {
            Thread.sleep(2); // what follows comes later than the notice: each has its own time
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The SMS code last sent to phone. */
    public static String smsCode(String phone) {
        synchronized (Store.class) {
            return Store.smsCodes.get(phone);
        }
    }

    public static void payIn(String uid, String amount) {
        synchronized (Store.class) {
            Store.credit(uid, amount);
        }
    }

    /** The gateway's clock moves on by hours: what it holds happened that much earlier; then its expiry runs. */
    public static void later(int hours) {
        synchronized (Store.class) {
            long ms = hours * 3600 * 1000L;
            for (Store.Packet p : Store.packets.values()) {
                p.created -= ms;
                p.updated -= ms;
            }
            for (Store.Transfer t : Store.transfers.values()) {
                t.created -= ms;
                t.updated -= ms;
            }
            Money.sweep();
        }
    }

    /** The account's nickname and gender as the gateway holds them. */
    public static String[] profile(String uid) {
        synchronized (Store.class) {
            Store.User u = Store.user(uid);
            return new String[]{u.username, u.gender};
        }
    }

    public static String balance(String uid) {
        synchronized (Store.class) {
            return Store.user(uid).balance.toPlainString();
        }
    }

    /** The id of the last red packet or transfer that uid sent. */
    public static String lastSent(String uid) {
        synchronized (Store.class) {
            String id = null;
            for (Store.Packet p : Store.packets.values()) {
                id = p.from.equals(uid) && (id == null || p.id.compareTo(id) > 0) ? p.id : id;
            }
            for (Store.Transfer t : Store.transfers.values()) {
                id = t.from.equals(uid) && (id == null || t.id.compareTo(id) > 0) ? t.id : id;
            }
            return id;
        }
    }

    /** A subscription account that uid opened on its own device, shown on the square. */
    public static void squareAccount(String uid, String name) {
        synchronized (Store.class) {
            Store.User u = Store.user(uid);
            u.subName = name;
            u.subPhoto = "";
            u.subAbout = "";
            u.toSquare = 1;
        }
    }

    /**
     * A group that owner made on its own device with the members, named name, whose notice owner
     * wrote (none when notice is empty); returns its id.
     */
    public static String group(String owner, String name, String notice, String... members) {
        synchronized (Store.class) {
            Store.Group g = new Store.Group();
            g.id = Store.newId();
            g.owner = owner;
            g.name = name;
            g.qr = Users.newQr("g:" + g.id + ":" + owner);
            Store.touch(g, owner, 1).category = 1;
            for (String m : members) {
                Store.touch(g, m, 1);
            }
            if (!notice.isEmpty()) {
                g.notice = notice;
                g.noticeTime = Users.now();
                g.noticeUid = owner;
            }
            Store.groups.put(g.id, g);
            io.rong.imlib.IMServer.joinGroup(g.id, g.members.keySet().toArray(new String[0]));
            return g.id;
        }
    }

    public static String notice(String groupId) {
        synchronized (Store.class) {
            return Store.group(groupId).notice;
        }
    }

    /** More of the account as the gateway holds it: friend verification, region, US code, phone. */
    public static String[] details(String uid) {
        synchronized (Store.class) {
            Store.User u = Store.user(uid);
            return new String[]{u.validate, u.region, u.appcode, u.phone};
        }
    }

    /** Whether others may add the user by way: applicationCode, mobilePhone, groupChat, qrCode, qrCard. */
    public static String findableBy(String uid, String way) {
        synchronized (Store.class) {
            return Store.user(uid).pattern.get(way);
        }
    }

    /** Whether the gateway holds a live sign-in token for the user. */
    public static boolean signedIn(String uid) {
        synchronized (Store.class) {
            return Store.tokens.values().stream().anyMatch(u -> u.uid.equals(uid));
        }
    }

    /** The last feedback or complaint the gateway received, with its sender and body. */
    public static String lastFeedback() {
        synchronized (Store.class) {
            return Store.feedback.isEmpty() ? null : Store.feedback.get(Store.feedback.size() - 1);
        }
    }

    /** The user's subscription account: name and description, or null before it is created. */
    public static String[] subscription(String uid) {
        synchronized (Store.class) {
            Store.User u = Store.user(uid);
            return u.subName == null ? null : new String[]{u.subName, u.subAbout};
        }
    }

    /** Whether the user's subscription account is listed on the square: 1 yes, 0 no. */
    public static int toSquare(String uid) {
        synchronized (Store.class) {
            return Store.user(uid).toSquare;
        }
    }

    /** The texts the user has released, oldest first. */
    public static java.util.List<String> releases(String uid) {
        synchronized (Store.class) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (Store.Post p : Store.posts) {
                if (p.uid.equals(uid)) {
                    out.add(p.content);
                }
            }
            return out;
        }
    }

    /** The address in the user's QR card, made as the owner's own device does when it holds none yet. */
    public static String qrCode(String uid) {
        synchronized (Store.class) {
            Store.User u = Store.user(uid);
            u.qr = u.qr != null ? u.qr : Users.newQr("u:" + uid);
            return Users.qrUrl(u.qr);
        }
    }

    /** An item uid collected from a chat, as the app's collect action sends it (1 image, 2 video, 3 file, 5 text). */
    public static void collect(String uid, String msgId, int type, String content, String origin, String name, long size) {
        synchronized (Store.class) {
            Store.Mark m = new Store.Mark();
            m.msgId = msgId;
            m.type = type;
            m.content = content;
            m.origin = origin;
            m.name = name;
            m.dataSize = size;
            Store.user(uid).marks.add(0, m);
        }
    }

    /** The msgIds of uid's collection, newest first. */
    public static java.util.List<String> collection(String uid) {
        synchronized (Store.class) {
            java.util.List<String> out = new java.util.ArrayList<>();
            Store.user(uid).marks.forEach(m -> out.add(m.msgId));
            return out;
        }
    }

    /** A file that another device uploaded; returns its address. */
    public static String upload(String path, byte[] bytes) {
        Store.putObject(path, bytes, "application/octet-stream");
        return GatewayServer.base() + path;
    }

    /** The bytes of an uploaded object whose key starts with prefix, or null. */
    public static byte[] uploaded(String prefix) {
        synchronized (Store.class) {
            return Store.objects.entrySet().stream().filter(e -> e.getKey().startsWith(prefix))
                    .map(e -> e.getValue().bytes).findFirst().orElse(null);
        }
    }

    public static boolean alipayBound(String uid) {
        synchronized (Store.class) {
            return Store.user(uid).alipayBound;
        }
    }

    /** uid follows the square account of account, as from uid's own device. */

    /**
     * A chat record that "from" merged on its own device and forwarded to "to": the gateway keeps
     * its content under a new merge id and the notice reaches "to" through the IM.
     */
    public static void forwardRecord(String from, String to, String title, String content) {
        String id;
        synchronized (Store.class) {
            id = Store.newId();
            Store.merges.put(id, content);
        }
        Push.user("110200", from, to, GatewayServer.obj("title", title, "chatId", from, "from", from, "mergeId", id, "msgClearFrequency", 0));
    }

    /** uid follows the square account of account, as from uid's own device. */
    public static void follow(String uid, String account) {
        synchronized (Store.class) {
            Store.user(uid).following.add(account);
            Store.user(uid).followTime.put(account, System.currentTimeMillis());
        }
    }

    /** The accounts uid follows. */
    public static java.util.Set<String> following(String uid) {
        synchronized (Store.class) {
            return new java.util.HashSet<>(Store.user(uid).following);
        }
    }

    /** A text that uid released from its own device. */
    public static void release(String uid, String text) {
        synchronized (Store.class) {
            Store.Post p = new Store.Post();
            p.id = Store.newId();
            p.uid = uid;
            p.content = text;
            Store.posts.add(p);
        }
    }

    /** The uids on uid's blacklist. */
    public static java.util.Set<String> blacklist(String uid) {
        synchronized (Store.class) {
            return new java.util.HashSet<>(Store.user(uid).blacklist);
        }
    }

    /** The address of the user's background picture as the gateway holds it. */
    public static String background(String uid) {
        synchronized (Store.class) {
            return Store.user(uid).background;
        }
    }

    /** A subscription account that uid opened on its own device, kept off the square's ranking. */
    public static void unlistedAccount(String uid, String name) {
        squareAccount(uid, name);
        synchronized (Store.class) {
            Store.user(uid).toSquare = 0;
        }
    }

    /** Whether uid is still a member of the group. */
    public static boolean inGroup(String groupId, String uid) {
        synchronized (Store.class) {
            return Store.member(Store.group(groupId), uid) != null;
        }
    }

    /** The platform disbands the group for breaking its rules. */
    public static void disband(String groupId) {
        synchronized (Store.class) {
            Groups.disband(Store.group(groupId));
        }
    }

    /** The platform bans the account for breaking its usage rules. */
    public static void ban(String uid) {
        synchronized (Store.class) {
            Store.user(uid).banned = true;
        }
    }

    /** Membership that uid paid for outside the app (a test's own call: in the app it stays unpaid), with its call minutes and expiry. */
    public static void grantVip(String uid, int level, int maxVideoCall, long expireTime) {
        synchronized (Store.class) {
            Store.User u = Store.user(uid);
            u.vipLevel = level;
            u.vipExpire = String.valueOf(expireTime);
            Push.user("30101", "0", uid, GatewayServer.obj("actor", GatewayServer.obj("level", level, "maxVideoCall", maxVideoCall, "expireTime", u.vipExpire)));
        }
    }

    /** uid opened the wallet on the wallet's web service; the gateway tells the device. */
    public static void openWallet(String uid) {
        synchronized (Store.class) {
            Store.user(uid).walletOpen = true;
            Push.user("30103", "0", uid, GatewayServer.obj("walletStatus", 1));
        }
    }
}
