// Stand-in for Rong push's PushNotificationMessage: the content of one push notification.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String pushContent;

    public PushNotificationMessage(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{" + pushContent + "}";
    }
}
