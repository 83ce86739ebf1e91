/*
 * Pairs a list of BaseFileBean with an isShowRefresh flag that starts false. The list is null
 * until setList runs, and it is stored by reference, so later changes the caller makes to that
 * list are visible through getList.
 */
package com.belvelor.android.us.message.bean;

import java.util.List;

public class BaseFileBeanList {
    private boolean isShowRefresh = false;
    private List<BaseFileBean> list;

    public List<BaseFileBean> getList() {
        return list;
    }

    public boolean isShowRefresh() {
        return isShowRefresh;
    }

    public void setList(List<BaseFileBean> list) {
        this.list = list;
    }

    public void setShowRefresh(boolean showRefresh) {
        isShowRefresh = showRefresh;
    }
}
