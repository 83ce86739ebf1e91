/*
 * Response model whose "data" array is read straight into AddressBookEntity objects, so the JSON
 * keys must match that entity's field names or annotations.
 */
package com.belvelor.android.us.addressbook.bean;

import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.util.List;

public class GoodFriendBean extends BaseSuccessModel {

    private List<AddressBookEntity> data;

    public List<AddressBookEntity> getData() {
        return data;
    }

    public void setData(List<AddressBookEntity> data) {
        this.data = data;
    }
}
