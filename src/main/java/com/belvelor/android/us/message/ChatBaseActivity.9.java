package com.belvelor.android.us.message;

import android.annotation.SuppressLint;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import cn.com.talktous.R;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.SwitchFriendsActivity;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.money.SendAliPayRedEnvelopeActivity;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.user.MyCollectionActivity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.widget.chatmenu.ChatViewPager;
import com.belvelor.android.us.widget.chatmenu.MenuItem;
import com.belvelor.android.ui.widget.MessageShowPopup;
import com.belvelor.android.us.widget.message.emoji.EmojiBoard;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import io.rong.calllib.RongCallClient;
import java.util.ArrayList;
import java.util.List;

public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {

    /**
     * Gates video and wallet actions. 0 or 3 allows them, 6 gives the removed-from-group toast, 1
     * or 5 the not-friends toast, and any other value the blocked toast. It is also passed on as
     * friendStatus when picking a card.
     */
    protected int chatMode = 0;

    // 1: album, 2: camera
    protected int chatMode2 = 1;


    @BindView(R.id.chat_viewer)
    protected ChatViewPager chatViewPager;

    @BindView(R.id.el_emotion)
    protected EmojiBoard mElEmotion;

    @BindView(R.id.chat_bottom_more_linear)
    protected LinearLayout mChatBottomMoreLinear;

    protected MessageShowPopup messageShowPopup;
    protected MediaScannerConnection mediaScanner;
    protected List<String> imagePaths=new ArrayList<>();
    /**
     * Last mode passed to switchBottomPanel.
     */
    protected int panelState = 0;
    protected int chatType3 = 1;
    protected String chatId2 = "123456";
    protected String chatPhoto = "";
    protected String chatName = "哈喽Kiti";
    protected int chatLevel = 0;
    /**
     * Zero allows Alipay red packets; any other value shows the disabled dialog.
     */
    protected int aliPayStatus = 0;
    protected String alertMessage = "";
    protected String myUid = "";

    protected boolean isOwner = false;
    protected boolean hasOwnerRight = false;
    /**
     * Zero means the group is active; any other value blocks the red packet, transfer and card
     * actions.
     */
    protected int groupDissolved = 0;


    Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /**
     * A no-argument Handler binds to the looper of the creating thread, so the delayed runnables
     * posted from switchBottomPanel run on that thread.
     */
    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                String path = (String) msg.obj;
            }
        }
    };

    /**
     * Builds the bottom menu in display order. Example: a one-to-one chat with yourself where
     * neither uid is special, on a non-"us" channel with wallet status 0, gives album, camera,
     * card, Alipay red packet, file, collection, location.
     */
    public void initChatMenu() {
        List<MenuItem> menuItems = new ArrayList<>();
        if (chatType3 == 1) {

            menuItems.add(new MenuItem("相册", R.mipmap.chat_menu_picture));
            menuItems.add(new MenuItem("拍摄", R.mipmap.chat_menu_camera));
            // A special uid on either side drops video, the wallet items, card and the Alipay red
            // packet. Self-chat only drops video and the wallet items.
            if (!AddressBookUtils.isSpecialUid(chatId2) && !AddressBookUtils.isSpecialUid(myUid)) {
                if (!chatId2.equals(myUid)) {
                    menuItems.add(new MenuItem("视频通话", R.mipmap.chat_menu_video));
                    if (CommonUtils2.getChannelName(activity).equals("us")) {
                        menuItems.add(new MenuItem("U红包", R.mipmap.red_envelope_icon));
                        menuItems.add(new MenuItem("U转账", R.mipmap.transfer_msg_icon));
                        menuItems.add(new MenuItem("担保转账", R.mipmap.chat_guaranty_icon));
                    } else {
                        if (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1) {
                            menuItems.add(new MenuItem("U红包", R.mipmap.red_envelope_icon));
                            menuItems.add(new MenuItem("U转账", R.mipmap.transfer_msg_icon));
                            menuItems.add(new MenuItem("担保转账", R.mipmap.chat_guaranty_icon));
                        }
                    }


                }
                menuItems.add(new MenuItem("名片", R.mipmap.chat_menu_card));
                menuItems.add(new MenuItem("支付宝红包", R.mipmap.alipay_red_icon));
            }

        } else {

            menuItems.add(new MenuItem("相册", R.mipmap.chat_menu_picture));
            menuItems.add(new MenuItem("拍摄", R.mipmap.chat_menu_camera));
            if (CommonUtils2.getChannelName(activity).equals("us")) {
                menuItems.add(new MenuItem("U红包", R.mipmap.red_envelope_icon));
                menuItems.add(new MenuItem("U转账", R.mipmap.transfer_msg_icon));

            } else {
                if (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1) {
                    menuItems.add(new MenuItem("U红包", R.mipmap.red_envelope_icon));
                    menuItems.add(new MenuItem("U转账", R.mipmap.transfer_msg_icon));
                }
            }
            menuItems.add(new MenuItem("名片", R.mipmap.chat_menu_card));
            menuItems.add(new MenuItem("支付宝红包", R.mipmap.alipay_red_icon));
            // Same as channel "us" and (isOwner or hasOwnerRight); otherwise wallet status 1 plus
            // either flag is needed.
            if ((CommonUtils2.getChannelName(activity).equals("us") && isOwner) || (CommonUtils2.getChannelName(activity).equals("us") && hasOwnerRight)) {
                menuItems.add(new MenuItem("一键领取", R.mipmap.chat_key_to_get_icon));
            } else {
                if ((PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1 && isOwner) || (PreferenceHelper.getInstance(activity).getInt("user_login_wallet_status", 0) == 1 && hasOwnerRight)) {
                    menuItems.add(new MenuItem("一键领取", R.mipmap.chat_key_to_get_icon));
                }
            }


        }
        menuItems.add(new MenuItem("文件", R.mipmap.chat_menu_file));
        menuItems.add(new MenuItem("我的收藏", R.mipmap.chat_menu_collection));

        menuItems.add(new MenuItem("位置", R.mipmap.chat_menu_local));

        // Items are dispatched by comparing their title strings, so a title renamed in the list
        // above must be renamed here too, or the tap silently does nothing.
        chatViewPager.setMenuItems(menuItems, new ChatViewPager.OnMenuItemClickListener() {
            @Override
            public void onMenuItemSelected(MenuItem item) {
                // When canPerformAction(1, 0) is false, every item shows alertMessage instead of
                // acting, including file, location and collection.
                if (canPerformAction(1, 0)) {
                    if (item.getTitle().equals("相册")) {
                        // Album and camera both call checkPermissionsAndStart with code 1, so
                        // chatMode2 must be set before the call; it is the only thing telling the
                        // two apart.
                        chatMode2 = 1;
                        checkPermissionsAndStart(1, null);
                    } else if (item.getTitle().equals("拍摄")) {
                        chatMode2 = 2;
                        checkPermissionsAndStart(1, null);
                    } else if (item.getTitle().equals("视频通话")) {
                        if (chatMode == 0 || chatMode == 3) {

                            if (checkNetwork()) {
                                int callTime = PreferenceHelper.getInstance(BassApp.getAppContext())
                                        .getInt(BassApp.buildCallTimeKey(), 0);

                                boolean callLong = CommonUtils2.isCallLongEnough(BassApp.getAppContext(), callTime);

                                // Once today's call time is used up, no call starts. A VIP level
                                // above 0 gets a plain notice (type 0); others get an offer to
                                // open membership (type 1).
                                if (callLong) {
                                    if (PreferenceHelper.getInstance(activity).getInt("open_user_vip_level", 0) > 0) {
                                        //会员，仅提示
                                        showConfirmDialog(
                                                "您今日拨打语音/视频通话时长已用尽，明日可正常语音/视频通话",
                                                "知道了",
                                                "",
                                                false,
                                                "",
                                                "",
                                                0
                                        );
                                    } else {
                                        //非会员，提示是否开通会员
                                        showConfirmDialog(
                                                "您今日拨打语音/视频通话时长已用尽，是否开通会员获取超长使用权",
                                                "暂不开通",
                                                "去开通",
                                                true,
                                                "",
                                                "",
                                                1
                                        );
                                    }
                                } else {
                                    // A call session already in progress blocks a new one;
                                    // permissions are only requested when there is none.
                                    if (RongCallClient.getInstance().getCallSession() != null) {
                                        ToastUtils.showToast(activity, "您正在语音/视频通话中，不可拨打");
                                    }else{
                                        checkCameraAndAudioPermission();
                                    }
                                }
                            } else {
                                ToastUtils.showToast(activity, "网络异常，请先检查网络");
                            }

                        } else if (chatMode == 6) {
                            ToastUtils.showToast(activity, "你已被移除群聊，暂不支持此功能");
                        } else if (chatMode != 5 && chatMode != 1) {
                            ToastUtils.showToast(activity, "你已被对方拉黑，暂不支持此操作");
                        } else {
                            ToastUtils.showToast(activity, "你与对方不是好友关系，暂不支持此操作");
                        }

                    } else if (item.getTitle().equals("支付宝红包")) {
                        // Any nonzero aliPayStatus shows the disabled dialog. With 0, an Alipay
                        // binding stored under alipayLoginBind is still required, or the bind
                        // dialog opens.
                        if (aliPayStatus == 0) {
                            if (PreferenceHelper.getInstance(activity).getBoolean(CacheKeys.alipayLoginBind, false)) {
                                // Passed on as a string: "3" for one-to-one, "4" for group.
                                int restrictionType;
                                if (chatType3 == 1) {
                                    restrictionType = 3;//单聊
                                } else {
                                    restrictionType = 4;//群聊
                                }

                                ActivityRouter.from(ChatBaseActivity.this)
                                        .to(SendAliPayRedEnvelopeActivity.class)
                                        .putInt("chat_type", chatType3)
                                        .putString("chat_id", chatId2)
                                        .putString("chat_name", chatName)
                                        .putString("chat_photo", chatPhoto)
                                        .putInt("chat_level", chatLevel)
                                        .putString("restrictionType", String.valueOf(restrictionType))
                                        .launch();
                            } else {
                                showAlipayBindDialog();
                            }
                        } else {
                            showConfirmDialog(
                                    "本群已禁止使用支付宝红包",
                                    "知道了",
                                    "",
                                    false,
                                    "", "",
                                    0
                            );
                        }

                    } else if (item.getTitle().equals("U红包")) {
                        // A dissolved group blocks the action before chatMode is looked at, so the
                        // dissolved toast wins over every chatMode toast.
                        if (groupDissolved == 0) {
                            if (chatMode == 0 || chatMode == 3) {

                                // Payment page codes are "3" for a one-to-one red packet and "4"
                                // for a group one; transfers use "1" one-to-one, "5" guaranteed
                                // one-to-one and "2" for any group transfer.
                                if (chatType3 == 1) {

                                    openPaymentPage("3");

                                } else {

                                    openPaymentPage("4");

                                }

                            } else if (chatMode == 6) {
                                ToastUtils.showToast(activity, "你已被移除群聊，暂不支持此功能");
                            } else if (chatMode != 5 && chatMode != 1) {
                                ToastUtils.showToast(activity, "你已被对方拉黑，暂不支持此操作");
                            }else {
                                ToastUtils.showToast(activity, "你与对方不是好友关系，暂不支持此操作");
                            }
                        } else {
                            ToastUtils.showToast(activity, "该群已被解散");
                        }


                    } else if (item.getTitle().equals("U转账") || item.getTitle().equals("担保转账")) {

                        if (groupDissolved == 0) {
                            if (chatMode == 0 || chatMode == 3) {

                                if (chatType3 == 1) {
                                    if (item.getTitle().equals("担保转账")) {
                                        openPaymentPage("5");
                                    } else {
                                        openPaymentPage("1");
                                    }


                                } else {

                                    openPaymentPage("2");

                                }

                            } else if (chatMode == 6) {
                                ToastUtils.showToast(activity, "你已被移除群聊，暂不支持此功能");
                            } else if (chatMode != 5 && chatMode != 1) {
                                ToastUtils.showToast(activity, "你已被对方拉黑，暂不支持此操作");
                            }else {
                                ToastUtils.showToast(activity, "你与对方不是好友关系，暂不支持此操作");
                            }
                        } else {
                            ToastUtils.showToast(activity, "该群已被解散");
                        }

                    } else if (item.getTitle().equals("名片")) {

                        if (groupDissolved == 0) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("type", 3);
                            mBundle.putInt("from", 1);
                            mBundle.putString("sessionId", chatId2);
                            mBundle.putString("chatName", chatName);
                            mBundle.putString("chatHeader", chatPhoto);
                            mBundle.putInt("chatType", chatType3);
                            mBundle.putInt("friendStatus", chatMode);
                            mBundle.putString("title", "选择朋友");

                            openActivity(SwitchFriendsActivity.class, mBundle);
                        } else {
                            ToastUtils.showToast(activity, "该群已被解散");
                        }


                    } else if (item.getTitle().equals("一键领取")) {
                        // Unlike the wallet items, this is reachable regardless of chatMode or
                        // groupDissolved. The menu only offers it to owners or users with owner
                        // rights.
                        showClaimDialog();


                    } else if (item.getTitle().equals("文件")) {
                        // Files use code 3 and reset chatMode2 to 1, so a stale camera value from
                        // an earlier tap does not carry over.
                        chatMode2 = 1;
                        checkPermissionsAndStart(3, null);

                    } else if (item.getTitle().equals("位置")) {

                        openLocationPage();

                    } else if (item.getTitle().equals("我的收藏")) {

                        ActivityRouter.from(ChatBaseActivity.this).to(MyCollectionActivity.class).launch();


                    }
                } else {
                    showConfirmDialog(
                            alertMessage,
                            "知道了",
                            "",
                            false,
                            "",
                            "",
                            0
                    );

                }
            }
        });
    }

    /**
     * Only a non-null bean with a non-empty rate overwrites the stored value, so the last good
     * rate stays cached.
     */
    public void saveExchangeRate(BaseUserRoteModel.UserRateModelBean userRateModelBean) {
        //存储最近一次获取到的汇率
        if (userRateModelBean != null && !userRateModelBean.rate.isEmpty()) {
            PreferenceHelper.getInstance(activity).putString("record_latest_exchange_rate", userRateModelBean.rate);
        }
    }

    /**
     * panelState is recorded first, even for modes not handled below. Mode 0 closes everything, 1
     * opens the more panel, 4 opens the emoji board, 5 closes everything but passes false to
     * updateUnreadBadge, and any other mode closes both panels without touching the keyboard.
     */
    protected void switchBottomPanel(int mode) {

        panelState = mode;

        if (mode == 0) {

            hideKeyboard();

            mChatBottomMoreLinear.setVisibility(View.GONE);

            mElEmotion.setVisibility(View.GONE);

            updateUnreadBadge(true, false);
        } else if (mode == 1) {

            mElEmotion.setVisibility(View.GONE);
            hideKeyboard();

            // The panel is shown 100 ms after hideKeyboard() rather than immediately; the delayed
            // show does not look at panelState again.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatBottomMoreLinear.setVisibility(View.VISIBLE);
                    updateUnreadBadge(true, false);
                }
            }, 100);


        } else if (mode == 4) {
            // The more panel must be closed here because only one of the two panels is meant to be
            // visible after the switch.
            mElEmotion.setVisibility(View.GONE);
            mChatBottomMoreLinear.setVisibility(View.GONE);
            hideKeyboard();
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mElEmotion.setVisibility(View.VISIBLE);
                    updateUnreadBadge(true, false);
                }
            }, 100);


        } else if (mode == 5) {
            hideKeyboard();
            mChatBottomMoreLinear.setVisibility(View.GONE);
            mElEmotion.setVisibility(View.GONE);
            updateUnreadBadge(false, false);
        } else {

            mChatBottomMoreLinear.setVisibility(View.GONE);
            mElEmotion.setVisibility(View.GONE);
            updateUnreadBadge(true, false);
        }

    }



}
