/*
 * Serializable wrapper around a RongCloud Message plus three delivery flags copied from its
 * ReceivedProfile: packets left, whether a package follows, and whether delivery was offline.
 * RCIMMsgReceiveHandler builds these and RCIMMsgDispatcher puts them in broadcast Intents as
 * Serializable extras.
 */
package com.belvelor.android.us.im.logic.entity;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

import java.io.Serializable;

public class RCIMMessage implements Serializable {

    private Message message;    //消息实体，此实体包含RongCloud融云消息数据模型
    private int left;    //剩余的包
    private boolean hasPackage;    //是否携带包
    private boolean offline;    //是否是离线消息

    /**
     * Leaves message null, left at 0 and both flags false until the setters are used.
     */
    public RCIMMessage() {
    }

    /**
     * The flags are copied once here, so later changes to receivedProfile are not seen.
     * receivedProfile must be non-null, because its getters are called straight away.
     */
    public RCIMMessage(Message message, ReceivedProfile receivedProfile) {
        this.message = message;
        this.left = receivedProfile.getLeft();
        this.hasPackage = receivedProfile.hasPackage();
        this.offline = receivedProfile.isOffline();
    }

    public int getLeft() {
        return left;
    }

    public Message getMessage() {
        return message;
    }

    public boolean isHasPackage() {
        return hasPackage;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setHasPackage(boolean hasPackage) {
        this.hasPackage = hasPackage;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    @Override
    public String toString() {
        return "RCIMMessage{" +
                "message=" + message +
                ", left=" + left +
                ", hasPackage=" + hasPackage +
                ", offline=" + offline +
                '}';
    }
}
