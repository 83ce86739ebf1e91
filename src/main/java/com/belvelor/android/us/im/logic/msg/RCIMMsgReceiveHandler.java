/*
 * Takes each incoming RongCloud message, caches it through MsgCacheManager on the caller's thread,
 * then hands it to two worker threads. The notice thread sends a ring broadcast for each message
 * unless more offline packets are still coming. The message thread appends to bufferList and
 * either flushes at once or arms delayed flushes. The delayed flushes reach handleMessage on that
 * same thread, so the buffer paths shown all run there.
 */
package com.belvelor.android.us.im.logic.msg;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.belvelor.core.Logger;
import com.belvelor.android.us.im.logic.entity.RCIMMessage;
import com.belvelor.android.us.im.mgr.MsgCacheManager;

import io.rong.imlib.model.ReceivedProfile;

import java.util.ArrayList;
import java.util.List;

public class RCIMMsgReceiveHandler implements Handler.Callback {
    private static final String TAG = "RCIMMsgReceiveHandler";
    /**
     * what code for the 2-second flush of buffered offline messages.
     */
    private final static int HANDLER_PASS_ON_MESSAGES_WHAT = 1;
    /**
     * what code for the 6-second flush, which first appends an empty marker entry.
     */
    private final static int HANDLER_PASS_NOT_MESSAGES_WHAT = 2;

    private final Handler mMsgHandler;
    private final Handler mNoticeHandler;
    private final List<RCIMMessage> bufferList = new ArrayList<>();
    private final RCIMMsgDispatcher mDispatcher = new RCIMMsgDispatcher();

    /**
     * Each instance starts two HandlerThreads. Both Handlers use this object as their callback.
     */
    public RCIMMsgReceiveHandler() {
        HandlerThread mHandlerThread = new HandlerThread("rc_msg_handler_thread");
        mHandlerThread.start();
        this.mMsgHandler = new Handler(mHandlerThread.getLooper(), this);
        HandlerThread mNoticeHandlerThread = new HandlerThread("rc_notice_handler_thread");
        mNoticeHandlerThread.start();
        this.mNoticeHandler = new Handler(mNoticeHandlerThread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only mMsgHandler is sent these what codes. Runnables posted by post() run directly and
        // skip this callback.
        switch (msg.what) {
            case HANDLER_PASS_ON_MESSAGES_WHAT:
                Logger.info(TAG, "2秒倒计时结束，向业务层发送消息，消息数量 = "
                        + bufferList.size());
                sendMessagesToApp();
                break;
            case HANDLER_PASS_NOT_MESSAGES_WHAT:
                // The marker has a null message, left 0, no package and offline true, so receivers
                // can tell it from real entries. The log subtracts 1 so it counts only real
                // messages.
                RCIMMessage rcimMessage = new RCIMMessage(null, new ReceivedProfile(0, false, true));
                bufferList.add(rcimMessage);
                Logger.info(TAG, "6秒倒计时结束，向业务层发送空消息，纠正在线状态，消息数量 = "
                        + (bufferList.size() - 1));
                sendMessagesToApp();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 先缓存收到的消息，再分发给通知栏和业务层
     */
    public void post(final io.rong.imlib.model.Message message, final ReceivedProfile receivedProfile) {
        // The cache write happens before any thread hand-off. A failure is printed and ignored, so
        // the broadcasts still go out.
        try {
            Logger.info(TAG, "收到新消息，先缓存到本地 = "
                    + message.getMessageId());
            Logger.info(TAG, "收到新消息，先缓存到本地，本地数据 = "
                    + MsgCacheManager.getInstance().put(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNoticeHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        RCIMMessage rcimMessage = new RCIMMessage(message, receivedProfile);
                        // Skips the ring only for an offline message with more packets pending.
                        // For example, offline with left=3 is skipped, offline with left=0 and no
                        // package rings, and any online message rings.
                        if ((rcimMessage.isHasPackage() || rcimMessage.getLeft() != 0) && rcimMessage.isOffline()) {
                            return;
                        }
                        mDispatcher.notifyMessageSingleRing(rcimMessage);
                    }
                }
        );
        mMsgHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        RCIMMessage rcimMessage = new RCIMMessage(message, receivedProfile);
                        Logger.info(TAG, "【收到新消息】 " + message.toString());
                        bufferList.add(rcimMessage);
                        Logger.info(TAG, "【缓存池的消息数量】 " + bufferList.size());
                        if ((rcimMessage.isHasPackage() || rcimMessage.getLeft() != 0) && rcimMessage.isOffline()) {
                            // For example, the 11th buffered offline message triggers an immediate
                            // flush. Timers already queued stay queued and fire later.
                            if (bufferList.size() > 10) {  // 最大10条先发
                                Logger.info(TAG, "消息缓存池已满，向业务层发送消息，消息数量 = "
                                        + bufferList.size());
                                sendMessagesToApp();
                            } else { // 2秒倒计时
                                // The 2-second timer is not re-armed while pending, so the first
                                // message of a burst caps the wait at 2 seconds. The 6-second
                                // timer is re-armed on each offline message, so it fires 6 seconds
                                // after the last one. Even when the buffer is already empty it
                                // still broadcasts a batch holding only the marker.
                                if (!mMsgHandler.hasMessages(HANDLER_PASS_ON_MESSAGES_WHAT)) {
                                    mMsgHandler.sendEmptyMessageDelayed(HANDLER_PASS_ON_MESSAGES_WHAT, 2000L);
                                }
                                // 6秒倒计时
                                mMsgHandler.removeMessages(HANDLER_PASS_NOT_MESSAGES_WHAT);
                                mMsgHandler.sendEmptyMessageDelayed(HANDLER_PASS_NOT_MESSAGES_WHAT, 6000L);
                            }
                        } else {
                            // This branch covers online messages and the last offline packet. The
                            // buffer is flushed at once along with anything already queued, and
                            // pending timers are not cancelled.
                            Logger.info(TAG, "收到在线消息，向业务层发送消息，消息数量 = "
                                    + bufferList.size());
                            sendMessagesToApp();
                        }
                    }
                }
        );
    }

    /**
     * Copies and then clears the buffer, so later additions go into a fresh batch. An empty buffer
     * sends nothing.
     */
    public void sendMessagesToApp() {
        if (bufferList.size() > 0) {
            // 备份数据
            ArrayList<RCIMMessage> messages = new ArrayList<>(bufferList);
            bufferList.clear();
            mDispatcher.notifyMessageAll(messages);
        }
    }

}
