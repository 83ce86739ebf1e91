package com.belvelor.android.us;

import android.app.Application;
import android.content.Context;
import android.view.SurfaceView;

import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.database.ContextHolder;
import com.belvelor.android.us.im.main.IMApplication;
import com.belvelor.android.us.receiver.manager.ReceiverManager;
import com.belvelor.android.us.utils.AppLifecycleTracker;

/**
 * The application: holds the app context, the home tab shown last (-1 until the start screen
 * runs, so an activity restored into a new process knows to go back to the start) and the state
 * of the call in progress, which the call screen and its floating window share.
 */
public class BassApp extends Application {

    private static BassApp instance;

    /** Activities started and not stopped; 0 means the app is in the background. */
    public static int sessionCounter = 0;

    private static int selectedIndex = -1;

    private static int userType;
    private static int callMode;
    private static String targetId;
    private static String channelId;
    private static long callStartTime;
    private static int callDurationSeconds;
    private static String callTimeTag = "";
    private static SurfaceView largeVideoView;
    private static SurfaceView smallVideoView;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextHolder.getInstance().setContext(this);
        RxSchedulers.registerProvider(new AppHttpConfig(this));
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
    }

    public static Context getAppContext() {
        return instance;
    }


    /**
     * Starts the notification channels and the IM client; the start screen calls this once the
     * user has accepted the agreement.
     */
    public static void initThirdPartySdks() {
        ReceiverManager.getInstance().setApplication(instance);
        IMApplication.getInstance().init(instance);
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** The state of the call as the call screen sets it; the floating window reads it. */
    public static int getUserType() {
        return userType;
    }

    public static void setUserType(int type) {
        userType = type;
    }


    /** 1 for a voice call, else a video call. */
    public static int getCallMode() {
        return callMode;
    }

    public static void setCallMode(int mode) {
        callMode = mode;
    }

    public static String getTargetId() {
        return targetId;
    }

    public static void setTargetId(String id) {
        targetId = id;
    }


    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    /** When the call was answered, in seconds; 0 while none is. */
    public static long getCallStartTime() {
        return callStartTime;
    }

    public static void setCallStartTime(long seconds) {
        callStartTime = seconds;
    }


    /** The call time the user's level allows each day, in seconds. */
    public static int getCallDurationSeconds() {
        return callDurationSeconds;
    }

    public static void setCallDurationSeconds(int seconds) {
        callDurationSeconds = seconds;
    }

    /** The day (yyyyMMdd) the used call time counts for. */
    public static void setCallTimeTag(String tag) {
        callTimeTag = tag;
    }

    /** The preference key of the call time used on the current day. */
    public static String buildCallTimeKey() {
        return "call_time_" + callTimeTag;
    }

    public static SurfaceView getLargeVideoView() {
        return largeVideoView;
    }

    public static void setLargeVideoView(SurfaceView view) {
        largeVideoView = view;
    }

    public static SurfaceView getSmallVideoView() {
        return smallVideoView;
    }

    public static void setSmallVideoView(SurfaceView view) {
        smallVideoView = view;
    }

    /** The other side's video, shown large. */
    public static SurfaceView getRemoteVideoView() {
        return largeVideoView;
    }

    /** Forgets the ended call. */
    public static void clearCallInfo() {
        userType = 0;
        callMode = 0;
        targetId = null;
        channelId = null;
        callStartTime = 0;
        largeVideoView = null;
        smallVideoView = null;
    }
}
