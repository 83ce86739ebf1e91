// Stand-in for Xiaomi push's MiPushMessage: one pushed message's content.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
