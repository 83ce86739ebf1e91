/*
 * Bundles two lists of ChatRecordEntity, records and includedRecords, with a refresh flag that
 * starts false. Both lists are null until their setters run, and they are stored by reference, so
 * later changes the caller makes to those lists are visible here.
 */
package com.belvelor.android.us.message.bean;

import com.belvelor.android.us.room.entity.ChatRecordEntity;

import java.util.List;

public class ChatRecordEntityList {
    private boolean isShowRefresh = false;
    private List<ChatRecordEntity> records;
    /**
     * This list is kept separate from records; nothing in this class links, filters or merges the
     * two.
     */
    private List<ChatRecordEntity> includedRecords;

    public List<ChatRecordEntity> getRecords() {
        return records;
    }

    public List<ChatRecordEntity> getIncludedRecords() {
        return includedRecords;
    }

    public boolean isShowRefresh() {
        return isShowRefresh;
    }

    public void setRecords(List<ChatRecordEntity> records) {
        this.records = records;
    }

    public void setIncludedRecords(List<ChatRecordEntity> includedRecords) {
        this.includedRecords = includedRecords;
    }

    public void setShowRefresh(boolean showRefresh) {
        isShowRefresh = showRefresh;
    }
}
