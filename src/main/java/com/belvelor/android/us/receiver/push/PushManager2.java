/*
 * Sets up push handling as soon as it is constructed: the constructor calls init, which calls
 * setPushEnabled (currently empty) and then has NotificationHelper create the call notification
 * channel, on Android 8.0 and later only. It also holds a push SDK result callback whose methods
 * only log under the tag field. The status callbacks count a result as normal only when both code
 * and status are 0. Registration and unregistration count only code 0 as success, while push-time
 * and error results are logged unconditionally. No state is changed by any callback.
 */
package com.belvelor.android.us.receiver.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.belvelor.android.us.receiver.notification.NotificationHelper;
import com.belvelor.core.LogUtils;

/**
 * 用于OPPO移动推送
 */
public class PushManager2 {

    private Context context;

    /**
     * The context is stored before init runs because init passes it on; the channel therefore
     * exists as soon as the object is built.
     */
    public PushManager2(Context context) {
        this.context = context;
        init();
    }

    public void init(){
        setPushEnabled(true);
        NotificationHelper.createCallChannel(context);
    }

    /**
     * Field initializers, this one and mCallback included, run before the constructor body, so tag
     * is already set when init runs and when callbacks log.
     */
    private String tag = "JPushManager";

    /**
     * 设置推送是否开启，当前不执行任何操作
     *
     * @param enabled
     */
    public void setPushEnabled(boolean enabled) {
    }

    private ICallBackResultService mCallback = new ICallBackResultService() {

        @Override
        public void onGetPushStatus(final int code, int status) {

            // Both values must be 0; for example code 0 with status 1 is logged as an error.
            if (code == 0 && (status == 0)) {

                LogUtils.log(tag, "Push状态正常，code=" + code + ","
                        + "status=" + status);
            } else {
                LogUtils.log(tag, "Push状态错误，code=" + code + ","
                        + "status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(final int code, final int status) {

            if (code == 0 && (status == 0)) {
                LogUtils.log(tag, "通知状态正常，code=" + code + ","
                        + "status=" + status);

            } else {
                LogUtils.log(tag, "通知状态错误，code=" + code + ","
                        + "status=" + status);

            }
        }

        @Override
        public void onRegister(final int code, final String registerID) {
            // On failure the second argument is logged as the message instead of as a registration
            // id.
            if (code == 0) {

                LogUtils.log(tag, "注册成功，registerId:" + registerID);
            } else {
                LogUtils.log(tag, "注册失败，code=" + code + ",msg=" + registerID);

            }
        }

        @Override
        public void onUnRegister(final int code) {
            if (code == 0) {

                LogUtils.log(tag, "注销成功，code=" + code);
            } else {
                LogUtils.log(tag, "注销失败，code=" + code);

            }
        }

        @Override
        public void onSetPushTime(final int code, final String s) {
            // Logs the code and result with no success check.
            LogUtils.log(tag, "SetPushTime，code=" + code + ",result:" + s);
        }

        @Override
        public void onError(final int code, final String message) {
            // The message text is logged under the label status.
            LogUtils.log(tag, "onError，code=" + code + ",status=" + message);
        }
    };
}
