package com.belvelor.android.us.message.bean;

import com.belvelor.android.us.room.entity.ChatRecordEntity;

import java.util.List;

/**
 * Both lists are null until set, and isShowRefresh starts false. Callers must null-check each list
 * separately.
 */
public class ChatRecordEntityList {
    private boolean isShowRefresh = false;
    private List<ChatRecordEntity> list1;
    private List<ChatRecordEntity> list2;

    public List<ChatRecordEntity> getList1() {
        return list1;
    }

    public List<ChatRecordEntity> getList2() {
        return list2;
    }

    public boolean isShowRefresh() {
        return isShowRefresh;
    }

    public void setList1(List<ChatRecordEntity> list1) {
        this.list1 = list1;
    }

    public void setList2(List<ChatRecordEntity> list2) {
        this.list2 = list2;
    }

    public void setShowRefresh(boolean showRefresh) {
        isShowRefresh = showRefresh;
    }
}
