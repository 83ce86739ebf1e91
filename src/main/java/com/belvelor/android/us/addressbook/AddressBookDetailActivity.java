/*
 * Shows one user's profile card and opens other screens from it: chat, remark editing,
 * conversation settings, the user's releases, a friend request, and voice or video calls. initData
 * reads the target uid from the launching intent, sets up the swipe and touch listeners, and then
 * asks the presenter for that user's info. The screen is filled by either bindAddressBookEntity or
 * bindReleaseInfo, and the click handler uses addressBookEntity when it is set and falls back to
 * releaseInfo. The relationType saved on binding decides whether a call may start. A call first
 * passes a network check, a daily call-time check, a busy-call check and a runtime permission
 * request. callType is written by the voice and video clicks before checkPermissionsAndCall runs,
 * and it is read again in onRequestPermissionsResult, so it must be set before the request goes
 * out.
 */
package com.belvelor.android.us.addressbook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.baselibs.imageselector.utils.StringUtils;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.bean.PersonalFriendReleBean;
import com.belvelor.android.us.addressbook.present.AddressBookDetailPresent;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.user.LookUserHeaderActivity;
import com.belvelor.android.us.user.UserInfoActivity;
import com.belvelor.android.us.user.UserMyReleaseActivity;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.NetworkUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.android.us.widget.scroll.SwipeCallback;
import com.belvelor.android.us.widget.scroll.SwipeChild;

import io.rong.calllib.RongCallClient;

import java.util.ArrayList;
import java.util.List;

public class AddressBookDetailActivity extends XActivity<AddressBookDetailPresent> implements View.OnTouchListener {
    /**
     * Uid taken from the intent's "uid" extra. It stays null when the intent has no extras. The
     * layout_baseinfo click compares it with the logged-in uid.
     */
    private String friendUid;
    /**
     * Taken from the intent's "appendSource" extra, defaulting to 1, and passed unchanged to the
     * friend-request screen.
     */
    private int appendSource;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.tv_black_friends_tip)
    public TextView tvBlackFriendsTip;
    @BindView(R.id.user_vip_level_icon)
    public ImageView userLevelIcon;
    @BindView(R.id.sendMessageLinear)
    public LinearLayout sendMessageLinear;
    @BindView(R.id.sendVoiceLinear)
    public LinearLayout sendVoiceLinear;
    @BindView(R.id.sendVideoLinear)
    public LinearLayout sendVideoLinear;
    @BindView(R.id.moreRightMenu)
    public ImageView moreRightMenu;
    @BindView(R.id.top_background)
    public View topBgView;
    @BindView(R.id.copyfriendPhoneNumber)
    public TextView copyfriendPhoneNumber;
    @BindView(R.id.toSetRemarkBack)
    public RelativeLayout toSetRemarkBack;
    @BindView(R.id.friend_function_linear)
    LinearLayout friendFunctionLinear;
    @BindView(R.id.view_all)
    LinearLayout viewAll;
    /**
     * Set only by bindReleaseInfo. It is the fallback data source in OnClick when
     * addressBookEntity is null.
     */
    private PersonalFriendReleBean.PersonalFriendReleInfo releaseInfo;
    /**
     * Set only by bindAddressBookEntity. The chat, remark, call and copy actions need it, and each
     * call path reads its friend uid.
     */
    private AddressBookEntity addressBookEntity;
    /**
     * Rebuilt on every checkPermissionsAndCall. It is used only to decide whether any permission
     * is still missing.
     */
    private List<String> permissionsToRequest = new ArrayList<String>();
    /**
     * 1 opens the capture screen in mode 1 and any other value opens it in mode 4. The voice click
     * sets it to 1 and the video click sets it to 2.
     */
    private int callType = 1;
    /**
     * The permission set for every call, voice or video alike. It is requested as a whole even
     * when only one entry is missing.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Copied from the bound entity and checked by both call buttons. It stays 0 until
     * bindAddressBookEntity runs.
     */
    private int relationType = 0;

    /**
     * Opens the full-size avatar viewer with the image URL under the key "userHeaderUrl". The
     * caller has already rejected empty URLs.
     */
    private void openUserHeader(String userHeader) {
        ActivityRouter.from(activity)
                .putString("userHeaderUrl", userHeader)
                .to(LookUserHeaderActivity.class).start();
    }

    /**
     * 检查相机、录音权限，已授予则发起语音或视频通话
     */
    protected void checkPermissionsAndCall() {

        // Cleared first so that results from an earlier check do not carry over and block a call
        // after the user has granted everything.
        permissionsToRequest.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(requiredPermissions[i]);
            }
        }
        if (permissionsToRequest.size() > 0) {
            // Request code 11007 must match the check in onRequestPermissionsResult. That method
            // is where the call starts once the user answers the dialog.
            ActivityCompat.requestPermissions(this, requiredPermissions,
                    11007);
        } else {
            // Everything is already granted, so the call opens here at once and
            // onRequestPermissionsResult is never reached. For example, callType 2 from the video
            // button gives mode 4.
            if (1 == callType) {
                MessageSender.openVideoCapture(AddressBookDetailActivity.this, addressBookEntity.getFriendsUid(), 1);
            } else {
                MessageSender.openVideoCapture(AddressBookDetailActivity.this, addressBookEntity.getFriendsUid(), 4);
            }
        }
    }

    /**
     * 显示通讯录好友数据
     */
    public void bindAddressBookEntity(final AddressBookEntity addressBookEntity) {
        // Sets the field first because OnClick and the permission callback read it later. The
        // field also makes OnClick prefer this data over releaseInfo.
        this.addressBookEntity = addressBookEntity;
        relationType = addressBookEntity.getRelationTypes();
        ImageLoader2.load(activity, userAvatar, addressBookEntity.getProfilePhoto(),
                R.mipmap.default_avatar, R.mipmap.default_avatar);
        // The title uses the remark when it is non-empty and otherwise the username. For example,
        // remark "" and username "Li" show "Li".
        if (TextUtils.isEmpty(addressBookEntity.getRemark())) {
            friendName.setText(CommonUtils2.keepAsIs(addressBookEntity.getUsername()));
        } else {
            friendName.setText(CommonUtils2.keepAsIs(addressBookEntity.getRemark()));
        }
        if (addressBookEntity.getUsername() != null) {
            friendNickName.setText("昵称：" + CommonUtils2.keepAsIs(addressBookEntity.getUsername()));
        } else {
            friendNickName.setText("昵称：");
        }
        if (addressBookEntity.getAppcode() != null) {
            friendPhoneNumber.setText("US号：" + addressBookEntity.getAppcode());
        } else {
            friendPhoneNumber.setText("US号：");
        }
        // A null region falls back to the fixed default text. An empty, non-null region is shown
        // as the bare label.
        if (addressBookEntity.getRegion() != null) {
            friendAddress.setText("地区：" + addressBookEntity.getRegion());
        } else {
            friendAddress.setText("地区：中国 大陆");
        }
        // 是否订阅
        if (addressBookEntity.getSubscribe() == 0) {
            ivFriendSubscribe.setImageResource(R.mipmap.subscribe_icon);
        } else {
            ivFriendSubscribe.setImageResource(R.mipmap.cancel_subscribe_icon);
        }
        // 设置性别头像
        if (addressBookEntity.getGender() == 0) {
            ivFriendPhoto.setImageResource(R.mipmap.male_icon);
        } else {
            ivFriendPhoto.setImageResource(R.mipmap.famale_icon);
        }
        // Levels 1 to 3 pick an icon. A level above 3 keeps the icon visible with whatever image
        // it already had, but still gets the gold name color.
        if (addressBookEntity.getVipLevel() > 0) { // 是vip
            userLevelIcon.setVisibility(View.VISIBLE);
            switch (addressBookEntity.getVipLevel()) {
                case 1:
                    userLevelIcon.setImageResource(R.mipmap.vip_gold_info_icon);
                    break;
                case 2:
                    userLevelIcon.setImageResource(R.mipmap.vip_platinum_info_icon);
                    break;
                case 3:
                    userLevelIcon.setImageResource(R.mipmap.vip_masonry_info_icon);
                    break;
            }
            friendName.setTextColor(Color.parseColor("#FFD29F36"));
        } else {
            userLevelIcon.setVisibility(View.GONE);
            friendName.setTextColor(Color.parseColor("#FF000000"));
        }
        friendNickName.setVisibility(View.VISIBLE);
        friendPhoneNumber.setVisibility(View.VISIBLE);
        // The copy button appears only when there is a US number to copy. bindReleaseInfo always
        // hides it.
        if (!TextUtils.isEmpty(addressBookEntity.getAppcode())) {
            copyfriendPhoneNumber.setVisibility(View.VISIBLE);
        } else {
            copyfriendPhoneNumber.setVisibility(View.GONE);
        }
        //判断是否为本人
        if (getPresenter().getUid().equals(addressBookEntity.getFriendsUid())) {
            // Viewing one's own card: only the message button is left. Remark, add, block tip,
            // both call buttons and the menu are hidden.
            toSetRemarkBack.setVisibility(View.GONE);
            line.setVisibility(View.INVISIBLE);
            addToAddressBook.setVisibility(View.GONE);
            tvBlackFriendsTip.setVisibility(View.GONE);
            friendFunctionLinear.setVisibility(View.VISIBLE);
            sendMessageLinear.setVisibility(View.VISIBLE);
            sendVoiceLinear.setVisibility(View.GONE);
            sendVideoLinear.setVisibility(View.GONE);
            moreRightMenu.setVisibility(View.GONE);
        } else {
            //拉黑标示
            boolean hasBlack = false;
            // Relation types 3, 4 and 5 all set hasBlack. They split again below because their
            // layouts differ.
            if (addressBookEntity.getRelationTypes() == 3 || addressBookEntity.getRelationTypes() == 4) {
                hasBlack = true;
            } else if (addressBookEntity.getRelationTypes() == 5) {
                hasBlack = true;
            }
            if (hasBlack) { // 拉黑
                // Types 3 and 4 keep messaging and the menu and show the block tip. The add button
                // and both call buttons are hidden.
                if (addressBookEntity.getRelationTypes() == 3 || addressBookEntity.getRelationTypes() == 4) {
                    toSetRemarkBack.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    addToAddressBook.setVisibility(View.GONE);
                    tvBlackFriendsTip.setVisibility(View.VISIBLE);
                    friendFunctionLinear.setVisibility(View.VISIBLE);
                    sendMessageLinear.setVisibility(View.VISIBLE);
                    sendVoiceLinear.setVisibility(View.GONE);
                    sendVideoLinear.setVisibility(View.GONE);
                    moreRightMenu.setVisibility(View.VISIBLE);
                } else {
                    // Type 5 hides the whole function row and shows the add button next to the
                    // block tip.
                    toSetRemarkBack.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    addToAddressBook.setVisibility(View.VISIBLE);
                    tvBlackFriendsTip.setVisibility(View.VISIBLE);
                    friendFunctionLinear.setVisibility(View.GONE);
                    sendMessageLinear.setVisibility(View.GONE);
                    sendVoiceLinear.setVisibility(View.GONE);
                    sendVideoLinear.setVisibility(View.GONE);
                    moreRightMenu.setVisibility(View.VISIBLE);
                }
            } else {
                // Not blocked: the function row is shown, but the message, voice and video buttons
                // keep whatever visibility they already had.
                toSetRemarkBack.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                addToAddressBook.setVisibility(View.GONE);
                tvBlackFriendsTip.setVisibility(View.GONE);
                friendFunctionLinear.setVisibility(View.VISIBLE);
                moreRightMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A single handler for every clickable view, chosen by view id. Each branch checks which of
     * the two bound data sources exists before using it.
     */
    @OnClick({R.id.sendVoiceLinear, R.id.sendVideoLinear, R.id.layout_baseinfo, R.id.toSubsicribeLayout,
            R.id.cannclBack, R.id.userAvatar, R.id.copyfriendPhoneNumber,
            R.id.toSetRemarkBack, R.id.sendMessageLinear, R.id.addToAddressBook, R.id.moreRightMenu})
    public void OnClick(View view) {
        String userHeader;
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.addToAddressBook:
                // Does nothing until bindReleaseInfo has run. The request screen gets the source
                // value from the intent and the release info's friend uid.
                if (releaseInfo != null) {
                    ActivityRouter.from(AddressBookDetailActivity.this).
                            putInt("appendSource", appendSource).
                            putString("friendsUid", releaseInfo.getFriendsUid()).
                            to(ApplyAddFriendActivity.class).start();
                }
                break;
            case R.id.toSubsicribeLayout:
                // Uses the entity's uid first and then the release info's uid. If neither is
                // bound, the screen is still opened, with a null uid.
                String subscribeUid = null;
                if(null != addressBookEntity){
                    subscribeUid = addressBookEntity.getFriendsUid();
                }else if(null != releaseInfo){
                    subscribeUid = releaseInfo.getFriendsUid();
                }
                ActivityRouter.from(activity).to(UserMyReleaseActivity.class)
                        .putString("subscribeUid",subscribeUid)
                        .start();
                break;
            case R.id.userAvatar:
                userHeader = "";
                // The avatar URL comes from whichever data source is bound. When neither is bound,
                // or the URL is empty, no viewer opens.
                if (addressBookEntity != null) {
                    userHeader = addressBookEntity.getProfilePhoto();
                } else {
                    if (releaseInfo != null) {
                        userHeader = releaseInfo.getProfilePhoto();
                    }
                }
                if (StringUtils.isNotEmpty(userHeader)) {
                    openUserHeader(userHeader);
                }
                break;
            case R.id.copyfriendPhoneNumber:
                // Reads addressBookEntity directly. Its button is shown only by
                // bindAddressBookEntity, and only when the US number is non-empty.
                if (!TextUtils.isEmpty(addressBookEntity.getAppcode())) {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", addressBookEntity.getAppcode()));
                    ToastUtils.show(AddressBookDetailActivity.this, "已复制");
                }
                break;
            case R.id.toSetRemarkBack:   //设置备注背景
                if (addressBookEntity != null) {
                    // activtySource 0 and the friend's uid as sessionId are passed with the
                    // current remark and username, so the remark screen can prefill them.
                    ActivityRouter.from(this)
                            .putInt("activtySource", 0)
                            .putString("sessionId", addressBookEntity.getFriendsUid())
                            .putString("remark", addressBookEntity.getRemark())
                            .putString("userName", addressBookEntity.getUsername())
                            .to(SettingRemarksActivity.class).start();

                }
                break;
            case R.id.sendMessageLinear:
                if (addressBookEntity != null) {
                    // chatType 1 opens a one-to-one chat. The friend's uid is passed as both
                    // chatId and firendId, and the title uses the same remark-else-username rule
                    // as the card.
                    ActivityRouter.from(AddressBookDetailActivity.this)
                            .putInt("chatType", 1)
                            .putString("chatId", addressBookEntity.getFriendsUid())
                            .putString("chatTitle", !TextUtils.isEmpty(addressBookEntity.getRemark()) ? addressBookEntity.getRemark() : addressBookEntity.getUsername())
                            .putString("chatPhoto", addressBookEntity.getProfilePhoto())
                            .putString("firendId", addressBookEntity.getFriendsUid())
                            .to(ChatActivity.class)
                            .start();
                }
                break;
            case R.id.sendVideoLinear:  //视频通话
                if (addressBookEntity != null) {
                    // Types 0 and 3 may call. Types 5 and 1 get the "not friends" toast, and any
                    // other value, such as 2 or 4, gets the "blocked by the other side" toast.
                    if (relationType == 0 || relationType == 3) {
                        // Set before the permission check because both checkPermissionsAndCall and
                        // the later permission callback read it to pick mode 4.
                        callType = 2;
                        if(NetworkUtils.isConnected(AddressBookDetailActivity.this)){
                            // Today's used call time is read from preferences under a key built by
                            // BassApp, and 0 means nothing is stored yet.
                            int dayCallTime = PreferenceHelper.from(BassApp.getAppContext()).getInt(BassApp.buildCallTimeKey(), 0);
                            /**
                             * 每日通话时长判断
                             */
                            boolean longEnough = CommonUtils2.isCallLongEnough(BassApp.getAppContext(), dayCallTime);
                            // The limit is used up. A stored VIP level above 0 gets an
                            // information-only dialog, and otherwise the dialog also offers the
                            // upgrade button.
                            if(longEnough){
                                if(PreferenceHelper.from(activity).getInt("open_user_vip_level",0) > 0){
                                    showVipDialog("您今日拨打语音/视频通话时长已用尽，明日可正常语音/视频通话","知道了","",false,1);
                                }else{
                                    showVipDialog("您今日拨打语音/视频通话时长已用尽，是否开通会员获取超长使用权","暂不开通","去开通",true,1);
                                }
                            }else{
                                // An active call session blocks a second call. The early return
                                // skips the permission request.
                                if (RongCallClient.getInstance().getCallSession() != null) {
                                    ToastUtils.show(activity, "您正在语音/视频通话中，不可拨打");
                                    return;
                                }
                                // 获取权限
                                checkPermissionsAndCall();
                            }
                        }else{
                            ToastUtils.show(activity,"网络异常，请先检查网络");
                        }

                    } else if (relationType == 5 || relationType == 1) {
                        ToastUtils.show(this, "你与对方不是好友关系，暂不支持此操作");
                    } else {
                        ToastUtils.show(this, "你已被对方拉黑，暂不支持此操作");
                    }


                }
                break;
            case R.id.sendVoiceLinear:  //语音通话
                if (addressBookEntity != null) {
                    // Same checks as the video branch. Only callType differs: it is 1 here, which
                    // later opens mode 1.
                    if (relationType == 0 || relationType == 3) {
                        callType = 1;
                        if(NetworkUtils.isConnected(AddressBookDetailActivity.this)){
                            int dayCallTime = PreferenceHelper.from(BassApp.getAppContext()).getInt(BassApp.buildCallTimeKey(), 0);
                            /**
                             * 每日通话时长判断
                             */
                            boolean longEnough = CommonUtils2.isCallLongEnough(BassApp.getAppContext(), dayCallTime);
                            if(longEnough){
                                if(PreferenceHelper.from(activity).getInt("open_user_vip_level",0) > 0){
                                    showVipDialog("您今日拨打语音/视频通话时长已用尽，明日可正常语音/视频通话","知道了","",false,1);
                                }else{
                                    showVipDialog("您今日拨打语音/视频通话时长已用尽，是否开通会员获取超长使用权","暂不开通","去开通",true,1);
                                }
                            }else{
                                if (RongCallClient.getInstance().getCallSession() != null) {
                                    ToastUtils.show(activity, "您正在语音/视频通话中，不可拨打");
                                    return;
                                }
                                // 获取权限
                                checkPermissionsAndCall();
                            }
                        }else{
                            ToastUtils.show(activity,"网络异常，请先检查网络");
                        }
                    } else if (relationType == 5 || relationType == 1) {
                        ToastUtils.show(this, "你与对方不是好友关系，暂不支持此操作");
                    } else {
                        ToastUtils.show(this, "你已被对方拉黑，暂不支持此操作");
                    }
                }
                break;
            case R.id.moreRightMenu://会话设置
                if (addressBookEntity != null) {
                    // hasBlack is true for relation types 3, 4 and 5. friend is always true on
                    // this path, because the entity exists only for contacts in the address book.
                    ActivityRouter.from(AddressBookDetailActivity.this)
                            .putInt("chat_type", 1)
                            .putString("userName", CommonUtils2.keepAsIs(addressBookEntity.getUsername()))
                            .putString("remark", CommonUtils2.keepAsIs(addressBookEntity.getRemark()))
                            .putString("cardCode", CommonUtils2.keepAsIs(addressBookEntity.getAppcode()))
                            .putString("sessionId", addressBookEntity.getFriendsUid())
                            .putString("userHeader", addressBookEntity.getProfilePhoto())
                            .putBoolean("hasBlack", (addressBookEntity.getRelationTypes() == 3
                                    || addressBookEntity.getRelationTypes() == 4
                                    || addressBookEntity.getRelationTypes() == 5) ? true : false)
                            .putBoolean("friend", true)
                            .to(DataSettingActivity.class)
                            .start();
                } else {

                    // The release-info fallback sends an empty remark and uses the info's own
                    // black and friend flags.
                    if (releaseInfo != null) {
                        ActivityRouter.from(AddressBookDetailActivity.this)
                                .putInt("chat_type", 1)
                                .putString("userName", CommonUtils2.keepAsIs(releaseInfo.getUsername()))
                                .putString("remark", "")
                                .putString("cardCode", CommonUtils2.keepAsIs(releaseInfo.getAccountCode()))
                                .putString("sessionId", releaseInfo.getFriendsUid())
                                .putString("userHeader", releaseInfo.getProfilePhoto())
                                .putBoolean("hasBlack", releaseInfo.getHasBlack())
                                .putBoolean("friend", releaseInfo.getHasFriend())
                                .to(DataSettingActivity.class)
                                .start();
                    }
                }
                break;
            case R.id.layout_baseinfo:
                // Opens the user's own profile screen only when the viewed uid equals the stored
                // login uid, which defaults to an empty string. Otherwise the tap does nothing.
                String myUid = PreferenceHelper.from(activity).getString("user_login_uid", "");
                if (friendUid.equals(myUid)) {
                    openActivity(UserInfoActivity.class, null);
                }
                break;
            default:
                break;
        }
    }


    @BindView(R.id.layout_baseinfo)
    public RelativeLayout baseInfoLayout;
    @BindView(R.id.contentContainer)
    public LinearLayout contentContainer;
    @BindView(R.id.userAvatar)
    public ImageView userAvatar;
    @BindView(R.id.user_name)
    public TextView friendName;
    @BindView(R.id.user_nickName)
    public TextView friendNickName;
    @BindView(R.id.user_phone_number)
    public TextView friendPhoneNumber;
    @BindView(R.id.friend_adress)
    public TextView friendAddress;
    @BindView(R.id.ivFriendSubscribe)
    public ImageView ivFriendSubscribe;
    @BindView(R.id.ivFriendPhoto)
    public ImageView ivFriendPhoto;
    @BindView(R.id.addToAddressBook)
    public TextView addToAddressBook;
    private ScrollTouchListener swipeBehavior;

    /**
     * Fills the card from release data. It shows no nickname, US number, remark or function row,
     * and leaves only the add button as an action.
     */
    public void bindReleaseInfo(PersonalFriendReleBean.PersonalFriendReleInfo releaseInfo) {
        this.releaseInfo = releaseInfo;
        ImageLoader2.load(activity, userAvatar, releaseInfo.getProfilePhoto(),
                R.mipmap.default_avatar, R.mipmap.default_avatar);
        friendName.setText(CommonUtils2.keepAsIs(releaseInfo.getUsername()));
        if (releaseInfo.getRegion() != null) {
            friendAddress.setText("地区：" + releaseInfo.getRegion());
        } else {
            friendAddress.setText("地区：中国 大陆");
        }
        // 是否订阅
        if (releaseInfo.getSubscribe() == 0) {
            ivFriendSubscribe.setImageResource(R.mipmap.subscribe_icon);
        } else {
            ivFriendSubscribe.setImageResource(R.mipmap.cancel_subscribe_icon);
        }
        // 设置性别头像
        if (releaseInfo.getGender() == 0) {
            ivFriendPhoto.setImageResource(R.mipmap.male_icon);
        } else {
            ivFriendPhoto.setImageResource(R.mipmap.famale_icon);
        }

        if (releaseInfo.getVipLevel() > 0) { // 是vip
            userLevelIcon.setVisibility(View.VISIBLE);
            switch (releaseInfo.getVipLevel()) {
                case 1:
                    userLevelIcon.setImageResource(R.mipmap.vip_gold_info_icon);
                    break;
                case 2:
                    userLevelIcon.setImageResource(R.mipmap.vip_platinum_info_icon);
                    break;
                case 3:
                    userLevelIcon.setImageResource(R.mipmap.vip_masonry_info_icon);
                    break;
            }
            friendName.setTextColor(Color.parseColor("#FFD29F36"));
        } else {
            userLevelIcon.setVisibility(View.GONE);
            friendName.setTextColor(Color.parseColor("#FF000000"));
        }

        // The visibilities are reset here because this layout differs from
        // bindAddressBookEntity's. Views that binding may have shown would otherwise stay visible.
        friendNickName.setVisibility(View.GONE);
        friendPhoneNumber.setVisibility(View.GONE);
        copyfriendPhoneNumber.setVisibility(View.GONE);
        addToAddressBook.setVisibility(View.VISIBLE);
        tvBlackFriendsTip.setVisibility(View.GONE);
        friendFunctionLinear.setVisibility(View.GONE);
        toSetRemarkBack.setVisibility(View.GONE);
        line.setVisibility(View.INVISIBLE);
        moreRightMenu.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initListeners() {
        // Attaches the over-scroll behavior to the content container. It is kept in swipeBehavior
        // because onTouch forwards events to it.
        swipeBehavior = RecyclerViewHelper.setUpOverScroll(contentContainer, 0);
        swipeBehavior.setSwipeCallback(new SwipeCallback() {
            @Override
            public void onSwipe(SwipeChild child, int action, float offset) {
                // Negative offsets come from scrolling the other way, and they leave the
                // background height unchanged.
                if (offset < 0) {
                    return;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBgView.getLayoutParams();
                // The top background grows to match the pull. For example, an offset of 40.6 gives
                // (int) 43.6 = 43 px, and an offset of 0 collapses it to 0.
                layoutParams.height = (offset > 0 ? (int) (offset + 3) : 0);
                topBgView.setLayoutParams(layoutParams);
            }
        });
        // Every clickable child forwards its touches to the swipe behavior too. Without this, a
        // drag that starts on these views would not move the container.
        userAvatar.setOnTouchListener(this);
        toSetRemarkBack.setOnTouchListener(this);
        addToAddressBook.setOnTouchListener(this);
        sendMessageLinear.setOnTouchListener(this);
        sendVoiceLinear.setOnTouchListener(this);
        sendVideoLinear.setOnTouchListener(this);
        baseInfoLayout.setOnTouchListener(this);
        ivFriendSubscribe.setOnTouchListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_book_detail;
    }

    @Override
    public AddressBookDetailPresent createPresenter() {
        return new AddressBookDetailPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without extras, friendUid stays null and appendSource stays 0, because the default of 1
        // applies only when a bundle exists.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendUid = bundle.getString("uid");
            appendSource = bundle.getInt("appendSource", 1);
        }
        // Listeners go first, so that swipeBehavior is set before any touch reaches onTouch.
        initListeners();
        getPresenter().getFriendsInfo(friendUid);
    }

    /**
     * 提示用户手动授予权限
     *
     * @param title   对话框标题
     * @param content 对话框内容
     */
    protected void showPermissionDeniedDialog(String title, String content) {
        // The positive button only closes the dialog. The negative button opens this app's system
        // details page, where permissions can be changed.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitleAndContent(title, content);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's package name points the settings intent at
                // this app's own details page.
                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Every caller here passes type 1, so the sure button opens the wallet screen with
     * web_load_type 1. isShowWaterMark is passed as the third argument of
     * setSureButtonWithVisibility and also picks the cancel color.
     */
    protected void showVipDialog(String content, String leftBtn, String rightBtn, boolean isShowWaterMark, final int type) {
        ConfirmBaseDialog vipDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                if (type == 1) { //去开通
                    ActivityRouter.from(activity)
                            .to(UserWalletActivity.class)
                            .putInt("web_load_type", 1)
                            .start();
                }
            }

            @Override
            public void onCancelClick(View v) {
            }
        });
        vipDialog.setContent(content, getResources().getColor(R.color.black));
        // For example, the non-VIP limit dialog passes true, giving a black cancel button and a
        // blue "去开通" sure button. The VIP one passes false and an empty sure label, with a blue
        // cancel button.
        if (isShowWaterMark) {
            vipDialog.setCancelButton(leftBtn, getResources().getColor(R.color.black));
        } else {
            vipDialog.setCancelButton(leftBtn, getResources().getColor(R.color.theme_blue));
        }
        if (type == 1) {
            vipDialog.setSureButtonWithVisibility(rightBtn, getResources().getColor(R.color.theme_blue), isShowWaterMark);
        } else {
            vipDialog.setSureButtonWithVisibility(rightBtn, getResources().getColor(R.color.black), isShowWaterMark);
        }
        vipDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code sent by checkPermissionsAndCall is handled here. Other request codes fall
        // through to the superclass alone.
        if (11007 == requestCode) {
            boolean containsPermanentDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                // Any denied entry marks the result as denied, whether or not a rationale may be
                // shown, so that no call starts below.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    containsPermanentDenied = true;
                }
                // 权限拒绝
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // For a denied permission, a true rationale result returns at once, with no
                    // dialog and no call. A false result shows the settings dialog.
                    boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);

                    if (rationale) {
                        return;
                    } else {
                        // The settings dialog appears once, for the first denial with no
                        // rationale, wherever it is in the results; no call starts.
                        showPermissionDeniedDialog("已禁用权限，请手动授予",
                                "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的相机或通话录音权限");
                        break;
                    }
                }
            }
            // The call starts only if nothing was denied. For example, results [GRANTED, GRANTED,
            // GRANTED] with callType 1 open mode 1. An empty results array skips the loop and also
            // starts the call.
            if (!containsPermanentDenied) {
                if (1 == callType) {
                    MessageSender.openVideoCapture(AddressBookDetailActivity.this, addressBookEntity.getFriendsUid(), 1);
                } else {
                    MessageSender.openVideoCapture(AddressBookDetailActivity.this, addressBookEntity.getFriendsUid(), 4);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, including after the settings
        // page or a launched screen returns.
        TimeUtil.syncServerDate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards every touch on the registered views to the swipe behavior, which initListeners
        // creates before any view is registered.
        swipeBehavior.onTouch(v, event);

        // Returning false leaves the event unconsumed, so the views still get their own click
        // handling and the OnClick handler still fires.
        return false;
    }
}
