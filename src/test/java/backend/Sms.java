package backend;

/** Test side of the gateway replacement: the user reading the SMS code that was sent to a phone. */
public class Sms {
    public static String code(String phone) {
        synchronized (Store.class) {
            return Store.smsCodes.get(phone);
        }
    }
}
