/*
 * Keeps one shared ReceiverManager that holds the Application and a PushManager2 built from it,
 * with the store created only when setApplication is called.
 */
package com.belvelor.android.us.receiver.manager;

import android.app.Application;

import com.belvelor.android.us.receiver.push.PushManager2;

public class ReceiverManager {
    private static ReceiverManager instance;
    private Application application;

    private PushManager2 store;

    private ReceiverManager() {
    }

    private void initStore() {
        store = new PushManager2(application);
    }


    public static ReceiverManager getInstance() {
        if (instance == null) {
            synchronized (ReceiverManager.class) {
                if (instance == null) {
                    instance = new ReceiverManager();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Each call builds a new PushManager2 from the given application, replacing any earlier one;
     * before the first call both fields stay null.
     */
    public void setApplication(Application application) {
        this.application = application;
        initStore();
    }
}
