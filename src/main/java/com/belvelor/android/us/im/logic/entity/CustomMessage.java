package com.belvelor.android.us.im.logic.entity;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The app's own message "LDIM:PublicMsg". Its content is the JSON body that the receive handlers
 * dispatch by msgCode, either plain or as Base64 text.
 */
@MessageTag("LDIM:PublicMsg")
public class CustomMessage extends MessageContent {
    private String content;

    public static CustomMessage obtain(String content) {
        CustomMessage message = new CustomMessage();
        message.content = content;
        return message;
    }

    public String getContent() {
        return content;
    }
}
