package com.belvelor.android.us.widget.message.preview;

/**
 * Told when the user starts dragging a previewed picture, lets it go back, or drags it away.
 */
public interface TransferListener {
    void onTransferStart();

    void onFinish();

    void onTransferCancel();
}
