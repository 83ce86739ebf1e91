/*
 * Response model whose "data" object is read directly into a GroupChatEntity, so it carries no
 * fields of its own.
 */
package com.belvelor.android.us.addressbook.bean;

import com.belvelor.android.us.room.entity.GroupChatEntity;
import com.belvelor.android.us.utils.BaseSuccessModel;

public class GroupChatInfoBean extends BaseSuccessModel {

    private GroupChatEntity data;

    public GroupChatEntity getData() {
        return data;
    }

    public void setData(GroupChatEntity data) {
        this.data = data;
    }
}
