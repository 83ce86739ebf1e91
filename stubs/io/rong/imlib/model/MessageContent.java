// Stand-in for RongCloud IM's MessageContent: the body of a message, with extra and sender info.
package io.rong.imlib.model;

import java.io.Serializable;

public abstract class MessageContent implements Serializable {
    private String extra;
    private UserInfo userInfo;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
