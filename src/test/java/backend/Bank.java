package backend;

/**
 * Test-side access to the backend replacement for the wallet jobs: accounts, groups and square
 * accounts that other users made on their own devices, and what the gateway now holds.
 */
public class Bank {

    /** Registers a user and returns {uid, token}. */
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

    /** A group that owner made on its own device with the given members; returns its id. */
    public static String group(String owner, String name, String... members) {
        synchronized (Store.class) {
            Store.Group g = new Store.Group();
            g.id = Store.newId();
            g.owner = owner;
            g.name = name;
            Store.touch(g, owner, 1).category = 1;
            for (String uid : members) {
                Store.touch(g, uid, 1);
            }
            Store.groups.put(g.id, g);
            io.rong.imlib.IMServer.joinGroup(g.id, g.members.keySet().toArray(new String[0]));
            return g.id;
        }
    }
}
