package com.belvelor.android.us.addressbook.present;

import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.us.addressbook.AddFriendsActivity;

/**
 * Presenter of the add-friends entry screen. The screen only opens other screens, so it makes no
 * requests of its own.
 */
public class AddFriendsPresent extends BasePresenter<AddFriendsActivity> {
}
