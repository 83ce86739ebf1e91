package com.belvelor.android.us.message;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.belvelor.XActivity;
import com.belvelor.android.us.R;
import com.belvelor.android.us.im.logic.entity.PreSendMsgBean;
import com.belvelor.android.us.message.adapter.ChatRecordAdapter;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.MessageShowPopup;
import com.belvelor.android.us.widget.message.audio.AudioRecorder;
import com.belvelor.android.us.widget.message.emoji.EmojiBoard;
import com.belvelor.android.us.widget.text.ActionMenuController;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;
import media.audio.play.VoicePlayManager;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {

    @BindView(R.id.EL_emotion)
    protected EmojiBoard mElEmotion;
    @BindView(R.id.ll_chars_more)
    protected LinearLayout mChatBottomMoreLinear;
    @BindView(R.id.chat_RC_listview)
    protected RecyclerView mChatRecycleView;
    @BindView(R.id.message_unred_sum)
    protected TextView unredMessageSum;

    protected String chatId = "";
    protected ChatRecordAdapter chatAdapter;
    protected List<PreSendMsgBean> preSendMessages = new ArrayList<>();
    protected List<String> imagePaths = new ArrayList<>();
    protected MessageShowPopup messagePopup;
    protected AudioRecorder audioRecorder;
    protected MediaPlayer mediaPlayer;
    protected String alertMessage = "";
    protected MediaScannerConnection mediaScanner;
    protected ChatRecordEntity currentRecord;
    /**
     * The fixed seed yields the same sequence of random offsets in every instance.
     */
    protected Random random = new Random(25);
    protected String chatId2 = "123456";

    // 群成员管理权限
    protected int addFriendMode = 0;
    protected String addFriendDeniedTip = "";

    protected int defaultSendStatus = 0;

    protected int progress = 0;
    protected String alertText = "";
    protected boolean isOwner = false;
    protected boolean hasOwnerRight = false;

    protected boolean autoScroll = true;


    /**
     * Messages posted here are handled by this class's handleMessage, because the activity is its
     * Callback.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper(), this);
    protected LinearLayoutManager layoutManager;


    protected ActionMenuController.ActionMenuRequest chatCallback;

    protected AnimationDrawable playingAnim;

    /**
     * A long click resets the count to 0. Otherwise, a refresh adds one to the count read back
     * from the badge view's tag. A missing tag counts as 0, so the first refresh shows 1. The tag
     * must hold an Integer.
     */
    protected void updateUnreadBadge(boolean longClick, boolean refresh) {
        if (longClick) {
            setUnreadCount(0);
            mChatRecycleView.e1(0);
        } else if (refresh) {
            int count = 0;
            if (unredMessageSum.getTag() != null) {
                count = (Integer) unredMessageSum.getTag();
            }
            count++;
            setUnreadCount(count);
        }
    }

    /**
     * Every row whose transId matches is updated, and the presenter is called once per matching
     * row with chatId2, not chatId.
     */
    protected void updateEnvelopStatus(String envelopeId, int statusCode, String packetId) {
        if (chatAdapter != null) {
            for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
                if (!TextUtils.isEmpty(chatAdapter.getDataSource().get(i).getTransId()) && chatAdapter.getDataSource().get(i).getTransId().equals(envelopeId)) {
                    ChatRecordEntity chatRecordEntity = chatAdapter.getDataSource().get(i);
                    chatRecordEntity.setRedEnvelStatus(statusCode);
                    chatAdapter.updateElement(chatRecordEntity, i);
                    getPresenter().updateEnvelopState(statusCode, packetId, chatRecordEntity.getMsgId(), chatId2);
                }
            }
        }
    }

    protected void updateEnvelopStatusLocal(String envelopeId, int statusCode) {
        if (chatAdapter != null) {
            for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
                // Unlike the other envelope methods, this one only checks for null. An empty
                // transId therefore matches an empty envelopeId, and nothing is sent to the
                // presenter.
                if (chatAdapter.getDataSource().get(i).getTransId() != null && chatAdapter.getDataSource().get(i).getTransId().equals(envelopeId)) {
                    ChatRecordEntity chatRecordEntity = chatAdapter.getDataSource().get(i);
                    chatRecordEntity.setRedEnvelStatus(statusCode);
                    chatAdapter.updateElement(chatRecordEntity, i);
                }
            }
        }
    }

    public void checkScrollPosition() {
        // autoScroll turns on only when the layout manager reports 0, and only then is the badge
        // reset.
        if (layoutManager.U1() == 0) {
            autoScroll = true;
            setUnreadCount(0);
        } else {
            autoScroll = false;
        }
        Logger.debug("ChatBaseActivity", "isScroll = " + autoScroll);
    }

    /**
     * 更新所有得红包的状态
     */
    protected void updateAllEnvelopStatus(String envelopeId, int statusCode, String packetId) {
        // The presenter is called once, before the list is touched, even when chatAdapter is null.
        getPresenter().updateAllEnvelStates(statusCode, packetId, envelopeId, chatId2);

        if (chatAdapter != null) {
            for (int i = 0; i < chatAdapter.getDataSource().size(); i++) {
                if (!TextUtils.isEmpty(chatAdapter.getDataSource().get(i).getTransId()) && chatAdapter.getDataSource().get(i).getTransId().equals(envelopeId)) {
                    ChatRecordEntity chatRecordEntity = chatAdapter.getDataSource().get(i);
                    chatRecordEntity.setRedEnvelStatus(statusCode);
                    chatAdapter.updateElement(chatRecordEntity, i);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to launch FileChoiceActivity in the 10011 permission
        // branch.
        if (requestCode == 1) {
            if (data != null) {
                Serializable ser = data.getSerializableExtra("data");
                // The cast is unchecked. A null extra passes the cast and is caught by the check
                // that follows.
                final List<BaseFileBean> list = (ArrayList) ser;
                if (ser != null) {
                    // Both lists are cleared before refilling, so imagePaths holds only this pick,
                    // in the same order as list. If the list is empty, the method returns with
                    // both lists left empty.
                    preSendMessages.clear();
                    if (imagePaths == null) {
                        imagePaths = new ArrayList<>();
                    } else {
                        imagePaths.clear();
                    }
                    Logger.info("ChatBaseActivity", "onActivityResult 0x01 list = " + list.toString());
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // The local path wins when present; otherwise the network path is
                            // stored, even if that one is null.
                            if (list.get(i).getFileLocalPath() != null) {
                                imagePaths.add(list.get(i).getFileLocalPath());
                            } else {
                                imagePaths.add(list.get(i).getFileNetPath());
                            }
                            sendFileMessage(list.get(i));
                        }
                    } else {
                        return;
                    }
                    // 超过5个时，其余的延迟1秒再发送
                    if (list.size() > 5) {
                        for (int i = 0; i < 5; i++) {
                            // The id string is the current millis plus nextInt(10000), so it falls
                            // between millis and millis + 9999. For example, millis 1000 with a
                            // draw of 42 gives "1042".
                            sendPreparedMessage(i, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                        }
                        // This Handler is created here, not taken from delayHandler or the main
                        // handlers, so the removals in onDestroy do not cancel this delayed batch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = 5; j < list.size(); j++) {
                                    sendPreparedMessage(j, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                                }
                            }
                        }, 1000);
                    } else {
                        for (int j = 0; j < list.size(); j++) {
                            sendPreparedMessage(j, "" + (TimeUtil.getCurrentMillis() + random.nextInt(10000)), 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // audioRecorder is used without a null check, so it must be set before the activity can be
        // destroyed.
        audioRecorder.release(null);
        super.onDestroy();
        if (mediaScanner != null)
            mediaScanner.disconnect();
        if (delayHandler != null)
            delayHandler.removeCallbacksAndMessages(null);
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        if (mainHandler2 != null)
            mainHandler2.removeCallbacksAndMessages(null);
        VoicePlayManager.instance.release();
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onDestroy-------");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. Returning true keeps the default back handling from
        // running, so back only closes popups, panels and the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatCallback != null) {
                chatCallback.dismiss();
                chatCallback = null;
            }
            if (messagePopup != null && messagePopup.isShowing()) {
                messagePopup.dismiss();
            }
            mChatBottomMoreLinear.setVisibility(View.GONE);
            mElEmotion.setVisibility(View.GONE);
            hideKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Logger.debug("talk", "onPause");
        super.onPause();
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onPause-------");
    }

    Handler mainHandler2 = new Handler(Looper.getMainLooper());

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (11003 == requestCode) {
            boolean hasNoPermission = false;
            // An empty grantResults array leaves the flag false, so it is treated as granted and
            // the follow-up action runs. This holds in every branch below.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
            }
            if (hasNoPermission) {
                showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                        "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\u6216\u5f55\u97f3\u3001\u76f8\u518c\u6743\u9650");
            } else {
                openImagePicker();
            }

        } else if (11004 == requestCode) {
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
            }
            if (hasNoPermission) {
                showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                        "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\u6216\u5f55\u97f3\u3001\u76f8\u518c\u6743\u9650");
            } else {
                saveMsgMedia(currentRecord);
            }

        } else if (11006 == requestCode) {
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
            }
            if (hasNoPermission) {
                showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                        "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u5f55\u97f3\u6743\u9650");
            }
        } else if (10011 == requestCode) {
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
            }
            if (hasNoPermission) {
                showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                        "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u5f55\u97f3\u6743\u9650");
            } else {
                ActivityRouter.with(this)
                        .requestCode(1)
                        .to(FileChoiceActivity.class)
                        .launch();
            }
        } else if (11007 == requestCode) {
            // In this branch, the call menu is shown only when every entry was granted. A refused
            // permission that can still show a rationale returns at once, with no dialog. The
            // dialog appears only when the refused entry is the last one in the array.
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        return;
                    } else if (i == grantResults.length - 1) {
                        showPermissionDialog("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88",
                                "\u8bf7\u524d\u5f80 \u201c\u5e94\u7528\u4fe1\u606f\u201d - \u201c\u6743\u9650\u7ba1\u7406\u201d \u9009\u9879\u4e2d\uff0c\u5141\u8bb8US\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\u6216\u901a\u8bdd\u5f55\u97f3\u6743\u9650");
                    }
                }
            }
            if (!hasNoPermission) {
                showCallMenu();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onRestart-------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The server date is synced on each resume, before any work that uses TimeUtil.
        TimeUtil.syncServerDate();
        Logger.debug("talk", "onResume");
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onResume-------");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("talk", "onStart");
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onStart-------");
    }

    @Override
    protected void onStop() {
        Logger.debug("talk", "onStop");
        // Pending text is sent before super.onStop. Playback is stopped only while the voice
        // animation runs and the activity is not finishing.
        sendTextMessage();
        if (playingAnim != null && playingAnim.isRunning() && !isFinishing()) {
            if (mediaPlayer != null)
                mediaPlayer.stop();
        }
        super.onStop();
        Logger.debug("\u3010\u6c14\u6ce1\u9875\u751f\u547d\u5468\u671f\u3011=========================================", "-------------onStop-------");
    }

    private Handler delayHandler = new Handler();

    /**
     * 返回值true表示可以操作，否则设置对应的提示文案
     *
     * @param type 1 普通禁言，判断角色是否有权限
     *             2 抢红包，判断是否有满足条件
     *             3 加好友，判断角色是否有权限
     * @param role 为0时普通成员在模式2下不可加好友
     * @return
     */
    protected boolean canPerformAction(int type, int role) {
        // Each type reads its own mode field. Mode 0 allows everyone, 1 allows only the owner, and
        // 2 allows the owner or hasOwnerRight. For type 3, mode 2 also allows any non-zero role.
        boolean result;
        if (type == 1) {
            if (defaultSendStatus == 0) {
                result = true;
            } else if (defaultSendStatus == 1 && isOwner) {
                result = true;
            } else if (defaultSendStatus == 2 && (hasOwnerRight || isOwner)) {
                result = true;
            } else {
                // A refusal writes its text into a different field per type: alertMessage,
                // alertText or addFriendDeniedTip. A mode outside 0 to 2 is refused without new
                // text, so the previous text remains.
                if (defaultSendStatus == 1) {
                    alertMessage = "本群已设置全员禁言！";
                } else if (defaultSendStatus == 2) {
                    alertMessage = "本群已设置普通群成员禁言！";
                }
                result = false;
            }
        } else if (type == 2) {
            if (progress == 0) {
                result = true;
            } else if (progress == 1 && isOwner) {
                result = true;
            } else if (progress == 2 && (hasOwnerRight || isOwner)) {
                result = true;
            } else {
                if (progress == 1) {
                    alertText = "本群已设置仅群主可抢红包！";
                } else if (progress == 2) {
                    alertText = "本群已设置仅群主和管理员可抢红包！";
                }
                result = false;
            }
        } else if (type == 3) {
            if (addFriendMode == 0) {
                result = true;
            } else if (addFriendMode == 1 && isOwner) {
                result = true;
            } else if (addFriendMode == 2 && (hasOwnerRight || isOwner || role != 0)) {
                result = true;
            } else {
                if (addFriendMode == 1) {
                    addFriendDeniedTip = "本群已设置所有人不可互加好友";
                } else if (addFriendMode == 2) {
                    addFriendDeniedTip = "本群已设置普通群成员不可互加好友";
                }
                result = false;
            }
        } else {
            // Unknown types are always allowed.
            result = true;
        }
        return result;
    }
}
