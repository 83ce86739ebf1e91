/*
 * Wraps the list passed to the constructor, storing that same reference and returning it from
 * getSenderInfos.
 */
package com.belvelor.android.us.room.bean;

import java.util.List;

public class SenderInfoList {
    private List<SenderInfoBean> senderInfos;

    public SenderInfoList(List<SenderInfoBean> senderInfos) {
        this.senderInfos = senderInfos;
    }

    public List<SenderInfoBean> getSenderInfos() {
        return senderInfos;
    }
}
