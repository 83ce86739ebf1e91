/*
 * Pairs a boolean flag with a text payload in a plain mutable object; the constructor sets both,
 * and the setters can replace either one.
 */
package com.belvelor.android.us.user.bean;

public class MessageEvent {
    private boolean type;
    private String contect;

    public MessageEvent(boolean type, String contect) {
        this.type = type;
        this.contect = contect;
    }

    public String getContect() {
        return contect;
    }

    public boolean getType() {
        return type;
    }

    public void setContect(String contect) {
        this.contect = contect;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
