/*
 * Maps the numeric friend-source codes 1 to 6 to the explanation texts that say how the other side
 * added the user.
 */
package com.belvelor.android.us.utils;

public enum FriendSourceEnum {

    SEASRCH_ID(1,"对方通过搜索US号添加"),
    SEASRCH_PHONE(2,"对方通过搜索手机号添加"),
    SEASRCH_ADDRESS_BOOK(3,"对方通过手机通讯录添加"),
    SEASRCH_QRCODE(4,"对方通过二维码名片添加"),
    SEASRCH_SHARE(5,"对方通过名片分享添加"),
    SEASRCH_GROUP_CHAT(6,"对方通过群聊添加"),;

    private String explain;
    private int value;

    FriendSourceEnum(int value, String explain) {
        this.value = value;
        this.explain = explain;
    }
    /**
     * Scans values() in declaration order; for example 4 returns the QR-code card text, while a
     * code with no constant, such as 0 or 7, returns null, which callers must handle.
     */
    public static String getExplainText(int value) {

        FriendSourceEnum [] values =  values();
        for (FriendSourceEnum friendSourceEnum : values) {
            if (friendSourceEnum.getValue() == value){
                return friendSourceEnum.getExplain();
            }
        }
        return null;
    }

    public String getExplain() {
        return explain;
    }

    public int getValue() {
        return value;
    }
}
