package com.belvelor.android.us.widget.message.preview;

/**
 * How a TransferLayout shows its picture: DEFAULT fits it into the screen.
 */
public enum TransferMode {
    DEFAULT
}
