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

    /** The account as the gateway holds it: nickname, gender, friend verification, region, US code, phone. */
    public static String[] profile(String uid) {
        synchronized (Store.class) {
            Store.User u = Store.user(uid);
            return new String[]{u.username, u.gender, u.validate, u.region, u.appcode, u.phone};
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

    /** Whether the user's subscription account is listed on the square: 1 yes, 0 no. */
    public static int toSquare(String uid) {
        synchronized (Store.class) {
            return Store.user(uid).toSquare;
        }
    }
}
