package com.belvelor.android.us.addressbook.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.addressbook.GroupAdminActivity;

/**
 * <p>discription：群管理</p>
 */
public class GroupAdminPresent extends BasePresenter2<GroupAdminActivity> {

}
