/*
 * Keeps one lazily created instance that stores the host Android Application; init saves it and
 * then starts the IM client, and senders read it back through getIMApplication.
 */
package com.belvelor.android.us.im.main;

import android.app.Application;

import com.belvelor.android.us.im.mgr.YIMClientManager;
import com.belvelor.core.Logger;

public class IMApplication {
    private static IMApplication instance = null;
    private Application application = null;

    private static final String TAG = "IMApplication";

    private IMApplication() {}

    public static IMApplication getInstance() {
        if (null == instance) {
            synchronized (IMApplication.class) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (null == instance) {
                    instance = new IMApplication();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化IM客户端并注册回调
     */
    public void create() {
        Logger.log(TAG, "IM初始化");
        YIMClientManager manager = new YIMClientManager(application);
        manager.iMInit();                             //初始化IM
        manager.registerCallback();                   //注册回调
    }

    public Application getIMApplication() {
        return application;
    }

    public void init(Application app) {
        // Must be stored before create, which hands it to YIMClientManager.
        this.application = app;
        create();
    }
}
