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
}
