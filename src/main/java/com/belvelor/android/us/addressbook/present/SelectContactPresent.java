/*
 * Loads a contact list for the contact picker. An empty list is emitted and passed through
 * AddressBookUtils.updateAllPinyin on the IO scheduler. It is then delivered on the main thread to
 * setContactList, and the subscription is bound to the view's lifecycle.
 */
package com.belvelor.android.us.addressbook.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.addressbook.SelectContactActivity;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.subscribers.BlockingBaseSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectContactPresent extends BasePresenter2<SelectContactActivity> {
    public void loadFriendData(){
        // Flowable.just emits exactly one new, empty ArrayList, so updateAllPinyin receives a list
        // with no entries.
        Flowable.just(new ArrayList<AddressBookEntity>()).doOnNext(new Consumer<List<AddressBookEntity>>() {
            @Override
            public void accept(List<AddressBookEntity> datas) throws Exception {
                AddressBookUtils.updateAllPinyin(datas);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BlockingBaseSubscriber<List<AddressBookEntity>>() {
                    @Override
                    public void onNext(List<AddressBookEntity> addressBookEntities) {
                        getV().setContactList(addressBookEntities);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                });

    }

}
