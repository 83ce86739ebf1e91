/*
 * Response model whose "data" array is read straight into MyGroupChatEntity objects; the list
 * stays null, not empty, when "data" is absent.
 */
package com.belvelor.android.us.addressbook.bean;

import com.belvelor.android.us.room.entity.MyGroupChatEntity;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.util.List;

public class MyGroupChatBean extends BaseSuccessModel {

    private List<MyGroupChatEntity> data;

    public List<MyGroupChatEntity> getData() {
        return data;
    }

    public void setData(List<MyGroupChatEntity> data) {
        this.data = data;
    }
}
