package com.belvelor.android.us.room.bean;

/**
 * Mutable holder that is not Serializable and has no declared constructor, so every field starts
 * as null or 0. Getters exist only for title, summary, lastTime, email, code, phone and address.
 * Every other field can be set but is not read back through this class.
 */
public class UserSessionBean {

    private String phone;

    private String title;

    private String summary;

    /**
     * lastTime and updateTime are separate longs. Setting one never updates the other.
     */
    private long lastTime;

    /**
     * count and unreadCount are separate ints. Setting one leaves the other unchanged.
     */
    private int count;

    private String subtitle;

    private String iconUrl;

    private String avatarUrl;

    private String address;

    private String extra;

    private long updateTime;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Fields are interleaved with setters. In Java an instance field is visible to every method
     * wherever it is declared, and with no initializers the placement has no effect.
     */
    private String alias;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    private String code;

    public void setAddress(String address) {
        this.address = address;
    }

    private int type;
    private String token;
    private int state;
    private int level;
    private String email;

    private String lastMessage;

    private int unreadCount;

    private String draft;

    private int pinned;

    private int muted;

    private int role;

    private int sortOrder;

    public void setDraft(String draft) {
        this.draft = draft;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    public void setMuted(int muted) {
        this.muted = muted;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Declared after setVersion, which still assigns it; see the note on field placement above.
     */
    private int version;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public long getLastTime() {
        return lastTime;
    }


    public String getEmail() {
        return email;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private int status;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }


    public void setLevel(int level) {
        this.level = level;
    }


    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }


    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public void setCode(String code) {
        this.code = code;
    }

}
