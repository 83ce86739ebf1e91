package org.pelvolix.videoplayer;

/**
 * Told by DemoQSVideoView of its play status (DemoQSVideoView.STATE_*), of control events
 * (EVENT_CONTROL_CLICK with the clicked view's id) and of its window mode.
 */
public interface PlayListener {
    void onStatus(int status);

    void onEvent(int what, Integer... extra);

    void onMode(int mode);
}
