/*
 * Pairs a list of MyGroupChatEntity rows with a refresh flag; the list stays null until setList
 * stores the caller's reference, and the flag starts false.
 */
package com.belvelor.android.us.message.bean;

import com.belvelor.android.us.room.entity.MyGroupChatEntity;

import java.util.List;

public class MyGroupChatBeanResult {
    private List<MyGroupChatEntity> list;
    private boolean isShowRefresh = false;


    public List<MyGroupChatEntity> getList() {
        return list;
    }

    public boolean isShowRefresh() {
        return isShowRefresh;
    }

    public void setList(List<MyGroupChatEntity> list) {
        this.list = list;
    }

    public void setShowRefresh(boolean showRefresh) {
        this.isShowRefresh = showRefresh;
    }


}
