/*
 * Holds one contact entry as a mutable Serializable bean with a getter and a setter for every
 * field. Alongside the contact data, it carries list-display flags (checked state, sub-title
 * layout, other state) that the copy constructor and toString treat like any other field. The copy
 * constructor duplicates every field by value. Because each field is a primitive or a String, the
 * copy shares no mutable state with its source.
 */
package com.belvelor.android.us.room.entity;

import java.io.Serializable;

public class AddressBookEntity implements Serializable {

    /**
     * Defaults to 0 until set; the copy constructor carries it over, so a copy keeps the source's
     * id.
     */
    private int id;
    private String uid;   //用户ID
    private String appcode;   //应用标识码
    private int appendSource;   //添加来源
    private String friendsUid;   //好友用户ID
    private int opType;   //操作
    private String profilePhoto;   //头像
    private String region;   //地区
    private int relationTypes;   //关系
    private String remark;   //昵称
    /**
     * Set by both the single-argument and the five-argument constructor.
     */
    private String username;

    /**
     * MIGRATION_2_3 in DatabaseManager resets the version column of every address_book_data row to
     * 0.
     */
    private int version;   //版本号
    private String upinyin;   //拼音
    private String rpinyin;   //姓名拼音
    private String firstLetter;   //首字母
    private int gender;   //性别
    private boolean hasMuteFriends;   //消息免打扰
    private boolean hasTopFriends;   //会话置顶
    /**
     * The subscribe column of address_book_data is added by MIGRATION_7_8 with default 0, so rows
     * that existed before it read 0.
     */
    private int subscribe;
    /**
     * A String that stays null unless set; the sort_index column added by MIGRATION_1_2 is
     * likewise nullable text.
     */
    private String sortIndex;   //排序
    /**
     * The explicit false matches the Java default. setCheckedState and isCheckedState write and
     * read it, and toString and the copy constructor include it like the stored fields.
     */
    private boolean isCheckedState = false;    //是否选中
    private int otherState;    //其它状态
    /**
     * Only the five-argument constructor and setShowFuLayout change it from false.
     */
    private boolean isShowFuLayout = false;    //是否显示副标题布局
    private int msgClear;   //消息自动清理
    private int screenshot;   //截屏提醒
    private int vipLevel;   //vip

    /**
     * Leaves every int at 0, every String null and every boolean false.
     */
    public AddressBookEntity() {
    }

    /**
     * Sets only username; all other fields keep the same defaults as with the empty constructor.
     */
    public AddressBookEntity(String username) {
        this.username = username;
    }

    /**
     * Sets uid, username, upinyin, firstLetter and isShowFuLayout; every other field, including id
     * and rpinyin, keeps its default.
     */
    public AddressBookEntity(String uid, String username, String upinyin, String firstLetter, boolean isShowFuLayout) {
        this.uid = uid;
        this.username = username;
        this.upinyin = upinyin;
        this.firstLetter = firstLetter;
        this.isShowFuLayout = isShowFuLayout;
    }

    /**
     * Reads each field through its getter, so passing null throws NullPointerException. Every
     * field is listed here; a field added to the class must also be added here, or copies silently
     * get its default value.
     */
    public AddressBookEntity(AddressBookEntity entity){
        this.id = entity.getId();
        this.uid = entity.getUid();
        this.appcode = entity.getAppcode();
        this.appendSource = entity.getAppendSource();
        this.friendsUid = entity.getFriendsUid();
        this.opType = entity.getOpType();
        this.profilePhoto = entity.getProfilePhoto();
        this.region = entity.getRegion();
        this.relationTypes = entity.getRelationTypes();
        this.remark = entity.getRemark();
        this.username = entity.getUsername();
        this.version = entity.getVersion();
        this.upinyin = entity.getUpinyin();
        this.rpinyin = entity.getRpinyin();
        this.firstLetter = entity.getFirstLetter();
        this.gender = entity.getGender();
        this.hasMuteFriends = entity.isHasMuteFriends();
        this.hasTopFriends = entity.isHasTopFriends();
        this.subscribe = entity.getSubscribe();
        this.sortIndex = entity.getSortIndex();
        this.isCheckedState = entity.isCheckedState();
        this.otherState = entity.getOtherState();
        this.isShowFuLayout = entity.isShowFuLayout();
        this.msgClear = entity.getMsgClear();
        this.screenshot = entity.getScreenshot();
        this.vipLevel = entity.getVipLevel();
    }

    public String getAppcode() {
        return appcode;
    }

    public int getAppendSource() {
        return appendSource;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getFriendsUid() {
        return friendsUid;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getMsgClear() {
        return msgClear;
    }

    public int getOpType() {
        return opType;
    }

    public int getOtherState() {
        return otherState;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getRegion() {
        return region;
    }

    public int getRelationTypes() {
        return relationTypes;
    }

    public String getRemark() {
        return remark;
    }

    public String getRpinyin() {
        return rpinyin;
    }

    public int getScreenshot() {
        return screenshot;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getUid() {
        return uid;
    }

    public String getUpinyin() {
        return upinyin;
    }

    public String getUsername() {
        return username;
    }

    public int getVersion() {
        return version;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isCheckedState() {
        return isCheckedState;
    }

    public boolean isHasMuteFriends() {
        return hasMuteFriends;
    }

    public boolean isHasTopFriends() {
        return hasTopFriends;
    }

    public boolean isShowFuLayout() {
        return isShowFuLayout;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setAppendSource(int appendSource) {
        this.appendSource = appendSource;
    }

    /**
     * The setter drops the is prefix, while the field and the getter keep it; setShowFuLayout
     * follows the same pattern.
     */
    public void setCheckedState(boolean checkedState) {
        isCheckedState = checkedState;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setFriendsUid(String friendsUid) {
        this.friendsUid = friendsUid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHasMuteFriends(boolean hasMuteFriends) {
        this.hasMuteFriends = hasMuteFriends;
    }

    public void setHasTopFriends(boolean hasTopFriends) {
        this.hasTopFriends = hasTopFriends;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgClear(int msgClear) {
        this.msgClear = msgClear;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setOtherState(int otherState) {
        this.otherState = otherState;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRelationTypes(int relationTypes) {
        this.relationTypes = relationTypes;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRpinyin(String rpinyin) {
        this.rpinyin = rpinyin;
    }

    public void setScreenshot(int screenshot) {
        this.screenshot = screenshot;
    }

    public void setShowFuLayout(boolean showFuLayout) {
        isShowFuLayout = showFuLayout;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpinyin(String upinyin) {
        this.upinyin = upinyin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // Lists all 26 fields in declaration order, UI flags included. String values are wrapped
        // in quotes, so a null String prints as 'null' and cannot be told apart from the text
        // null.
        return "AddressBookEntity{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", appcode='" + appcode + '\'' +
                ", appendSource=" + appendSource +
                ", friendsUid='" + friendsUid + '\'' +
                ", opType=" + opType +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", region='" + region + '\'' +
                ", relationTypes=" + relationTypes +
                ", remark='" + remark + '\'' +
                ", username='" + username + '\'' +
                ", version=" + version +
                ", upinyin='" + upinyin + '\'' +
                ", rpinyin='" + rpinyin + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", gender=" + gender +
                ", hasMuteFriends=" + hasMuteFriends +
                ", hasTopFriends=" + hasTopFriends +
                ", subscribe=" + subscribe +
                ", sortIndex='" + sortIndex + '\'' +
                ", isCheckedState=" + isCheckedState +
                ", otherState=" + otherState +
                ", isShowFuLayout=" + isShowFuLayout +
                ", msgClear=" + msgClear +
                ", screenshot=" + screenshot +
                ", vipLevel=" + vipLevel +
                '}';
    }
}
