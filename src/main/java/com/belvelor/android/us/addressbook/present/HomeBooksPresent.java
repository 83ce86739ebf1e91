/*
 * Loads the logged-in user's address book from the local database into the home fragment, keeping
 * only one live query at a time. loadBooksData starts that query and then broadcasts a
 * friends-list sync request. loadDBBooksData cancels the previous query and subscribes a new one.
 * The new query marks section headers through AddressBookUtils.updateShowFuLayout on a single
 * background thread, then delivers each list on the main thread until the fragment is destroyed.
 * The last non-empty list is kept for getData.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.error.VException;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.fragment.HomeBooksFragment;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

public class HomeBooksPresent extends BasePresenter2<HomeBooksFragment> {
    private static final String TAG = "HomeBooksPresent";
    /**
     * Holds the running query's subscription so the next loadDBBooksData can cancel it; it is
     * written in doOnSubscribe and read by the caller of loadDBBooksData, which is why it is
     * volatile.
     */
    private volatile Subscription mSubscription;
    /**
     * The last non-empty list delivered to the view; null before the first one, and left unchanged
     * when an empty list arrives.
     */
    private List<AddressBookEntity> data;
    public HomeBooksPresent() {
        super();
    }

    public List<AddressBookEntity> getData() {
        return data;
    }

    /**
     * 获取用户的id
     *
     * @return uid
     */
    public String getUid() {
        // Uses the fragment's context and defaults to an empty string, so an absent uid is caught
        // by the emptiness check either way.
        return PreferenceHelper.getInstance(getV().getContext()).getString("user_login_uid", "");
    }

    public void loadBooksData(){
        // The database query is subscribed before the sync broadcast is sent, so the stored list
        // is requested first.
        loadDBBooksData();
        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.SYNC_FRIENDS_LIST_ACTION", null);
    }

    public void loadDBBooksData() {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }
        // Cancelling the previous query stops it from delivering into the view alongside the new
        // one; on the first call this is still null.
        if (mSubscription != null) {
            mSubscription.cancel();
        }
        AddressBookDao addressBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (addressBookDao != null) {
            // The subscription is bound until the fragment's DESTROY event, so lists stop arriving
            // after the fragment is destroyed, even if the query is never cancelled.
            addressBookDao.observeAllByUid(uid)
                    .observeOn(Schedulers.single())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            // Stores the new upstream subscription for the cancel step of the next
                            // reload.
                            mSubscription = subscription;
                        }
                    })
                    .map(new Function<List<AddressBookEntity>, List<AddressBookEntity>>() {
                        @Override
                        public List<AddressBookEntity> apply(List<AddressBookEntity> list) throws Exception {
                            // Entries are changed in place before the list goes to the main
                            // thread, so the fragment receives them already marked.
                            AddressBookUtils.updateShowFuLayout(list);
                            return list;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new BaseDisposableObserver<List<AddressBookEntity>>() {
                        @Override
                        public void onNext(List<AddressBookEntity> addressBooks) {
                            if (addressBooks == null || addressBooks.size() <= 0) {
                                // An empty result shows the empty view but leaves data at the
                                // previous list.
                                getV().showEmptyView();
                                Logger.info(TAG, "loadDBBooksData list size = null");
                                return;
                            }
                            Logger.info(TAG, "loadDBBooksData list size = " + addressBooks.toString());
                            data = addressBooks;
                            getV().showAddressBooks(data);
                        }

                        @Override
                        public void onError(Throwable t) {
                            Logger.error(TAG, "loadDBBooksData = " + t.getMessage());
                            // VException errors are only logged and the current content stays; any
                            // other error switches the fragment to the empty view.
                            if (!(t instanceof VException)) {
                                getV().showEmptyView();
                            }
                        }
                    });
        }
    }
}
