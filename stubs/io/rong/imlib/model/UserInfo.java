// Stand-in for RongCloud IM's UserInfo: the sender's id, name and portrait carried in a message.
package io.rong.imlib.model;

import android.net.Uri;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private final String userId;
    private final String name;
    private final String portrait;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portrait = portraitUri == null ? null : portraitUri.toString();
    }

    public String getName() {
        return name;
    }
}
