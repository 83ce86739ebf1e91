/*
 * Wraps EventBus's default bus as one shared instance whose register and unregister calls can be
 * repeated without error.
 */
package com.belvelor.lib.core.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus's default bus); registering twice is harmless.
 */
public class EventBusUtil {

    private static final EventBusUtil INSTANCE = new EventBusUtil();

    public static EventBusUtil getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so this check turns a repeated
        // call into a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
