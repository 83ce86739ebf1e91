package backend;

/** Test-side access to the backend replacement: people who already hold an account, and the SMS a user reads. */
public final class People {

    private People() {
    }

    /** An account made on another phone; returns its uid. */
    public static String account(String phone, String name) {
        Store.User u = new Store.User();
        u.uid = Store.newId();
        u.phone = phone;
        u.countryCode = "86";
        u.username = name;
        u.avatar = "";
        u.appcode = "us" + u.uid;
        Store.users.put(u.uid, u);
        return u.uid;
    }

    /** Two accounts that have added each other. */
    public static void befriend(String a, String b) {
        Store.touch(Store.user(a), b, 1);
        Store.touch(Store.user(b), a, 1);
    }

    /** The SMS code last sent to phone. */
    public static String smsCode(String phone) {
        return Store.smsCodes.get(phone);
    }

    /** A group that owner made with the members, whose notice owner wrote (none when notice is empty); returns its id. */
    public static String group(String owner, String notice, String... members) {
        Store.Group g = new Store.Group();
        g.id = Store.newId();
        g.owner = owner;
        g.name = "Group " + g.id;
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

    public static String notice(String groupId) {
        return Store.group(groupId).notice;
    }
}
