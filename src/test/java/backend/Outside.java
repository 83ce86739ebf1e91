package backend;

/** What reaches the user outside the app: the SMS the gateway sent, and money paid in from elsewhere. */
public final class Outside {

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

    /** The account's nickname and gender as the gateway holds them. */
    public static String[] profile(String uid) {
        synchronized (Store.class) {
            Store.User u = Store.user(uid);
            return new String[]{u.username, u.gender};
        }
    }

    /** Whether the gateway holds a live sign-in token for the user. */
    public static boolean signedIn(String uid) {
        synchronized (Store.class) {
            return Store.tokens.values().stream().anyMatch(u -> u.uid.equals(uid));
        }
    }
}
