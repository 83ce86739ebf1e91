/*
 * Address book tab. initData sets up the adapter, layout manager and row clicks, then asks the
 * presenter to load; the presenter answers with showAddressBooks or showEmptyView. Both put the
 * three rows from fixedRows at the top. showAddressBooks also builds the letter index with an
 * offset of 3 and fills the side bar; showEmptyView adds a tip row and clears the index. openEntry
 * routes clicks: fixed rows are recognised by name with a null friendsUid, then official accounts,
 * then every other friend goes to the detail page. onResume redraws the list.
 */
package com.belvelor.android.us.addressbook.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecItemClick;

import com.belvelor.android.baselibs.mvp.XFragment;
import com.belvelor.android.us.addressbook.AddFriendsActivity;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.addressbook.MyGroupChatActivity;
import com.belvelor.android.us.addressbook.MySubscriptionActivity;
import com.belvelor.android.us.addressbook.NewFriendsActivity;
import com.belvelor.android.us.addressbook.OfficialNumberInfoActivity;
import com.belvelor.android.us.addressbook.SearchActivity;
import com.belvelor.android.us.addressbook.adapter.AddressBookAdapter;
import com.belvelor.android.us.addressbook.present.HomeBooksPresent;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.widget.addressbook.AddressBookLayout;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Address book tab. Three fixed rows (new friends, saved groups, followed subscriptions) head the
 * list; the friends follow in letter sections with the side letter index. With no friends a tip
 * row follows the fixed rows.
 */
public class HomeBooksFragment extends XFragment<HomeBooksPresent> {

    /**
     * These names are both the labels shown and the keys openEntry matches on.
     */
    private static final String NEW_FRIENDS = "新的朋友";
    private static final String SAVED_GROUPS = "已保存的群聊";
    private static final String MY_SUBSCRIPTIONS = "我关注的订阅号";

    @BindView(R.id.addressBookLayout)
    AddressBookLayout addressBookLayout;

    private AddressBookAdapter adapter;

    @Override
    public HomeBooksPresent createPresenter() {
        return new HomeBooksPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_books_fragment_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new AddressBookAdapter(getActivity());
        addressBookLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        addressBookLayout.setAdapter(adapter);
        // One click handler serves every row, and openEntry decides where each one goes.
        adapter.setRecItemClick(new RecItemClick<Object, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, Object model, int tag, RecyclerView.ViewHolder holder) {
                // The tip string added by showEmptyView is not an AddressBookEntity, so tapping it
                // does nothing.
                if (model instanceof AddressBookEntity) {
                    openEntry((AddressBookEntity) model);
                }
            }
        });
        // The list stays empty until the presenter calls showAddressBooks or showEmptyView.
        getPresenter().loadBooksData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The new-friends badge is read from preferences at bind time, so a return from the
        // new-friends screen redraws it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_search, R.id.iv_add})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // search_type 1 is the value this tab passes to SearchActivity.
                ActivityRouter.newIntent(getActivity()).to(SearchActivity.class).putInt("search_type", 1).launch();
                break;
            case R.id.iv_add:
                ActivityRouter.newIntent(getActivity()).to(AddFriendsActivity.class).launch();
                break;
        }
    }

    private void openEntry(AddressBookEntity entity) {
        String name = entity.getUsername();
        // The friendsUid check means a friend whose username equals one of the fixed labels still
        // opens their detail page. Fixed rows set only uid and username, so openEntry relies on
        // their friendsUid being null.
        if (NEW_FRIENDS.equals(name) && entity.getFriendsUid() == null) {
            ActivityRouter.newIntent(getActivity()).to(NewFriendsActivity.class).launch();
        } else if (SAVED_GROUPS.equals(name) && entity.getFriendsUid() == null) {
            // type 1 is the value this tab passes to MyGroupChatActivity.
            ActivityRouter.newIntent(getActivity()).to(MyGroupChatActivity.class).putInt("type", 1).launch();
        } else if (MY_SUBSCRIPTIONS.equals(name) && entity.getFriendsUid() == null) {
            ActivityRouter.newIntent(getActivity()).to(MySubscriptionActivity.class).launch();
        } else if (AddressBookUtils.isSpecialUid(entity.getFriendsUid())) {
            // Official accounts (uid 105...) have their own info page.
            ActivityRouter.newIntent(getActivity()).to(OfficialNumberInfoActivity.class)
                    .putString("uid", entity.getFriendsUid()).launch();
        } else {
            // Every remaining entity, including any with a null friendsUid that none of the fixed
            // names matched, opens the friend detail page.
            ActivityRouter.newIntent(getActivity()).to(AddressBookDetailActivity.class)
                    .putString("uid", entity.getFriendsUid()).launch();
        }
    }

    /**
     * The fixed rows carry the login uid, under which the adapter reads the new-friends count.
     */
    private List<Object> fixedRows() {
        // A new list each call, so callers can append to it freely.
        List<Object> rows = new ArrayList<>();
        String uid = getPresenter().getUid();
        // The order here is the order of the top three rows on screen.
        for (String name : new String[]{NEW_FRIENDS, SAVED_GROUPS, MY_SUBSCRIPTIONS}) {
            AddressBookEntity entity = new AddressBookEntity();
            entity.setUid(uid);
            entity.setUsername(name);
            rows.add(entity);
        }
        return rows;
    }

    public void showAddressBooks(List<AddressBookEntity> books) {
        List<Object> rows = fixedRows();
        // The friends start after the fixed rows, at position 3. The offset lets the letter map
        // point at positions in the combined list rather than in books.
        int offset = rows.size();
        rows.addAll(books);
        // The data is set before the index map so side-bar lookups match the rows now shown.
        adapter.setData(rows);
        // The map is built from books alone, since the fixed rows belong to no letter section.
        adapter.setIndexMap(AddressBookUtils.buildLetterIndexMap(books, offset));
        addressBookLayout.setSideBarData(AddressBookUtils.getLetterList(books));
    }

    public void showEmptyView() {
        List<Object> rows = fixedRows();
        // A plain string row stands for the empty state.
        rows.add("暂无好友");
        adapter.setData(rows);
        // An empty map means no letter key finds a position left over from an earlier list.
        adapter.setIndexMap(new HashMap<String, Integer>());
        // The side bar is cleared because there are no letter sections to jump to.
        addressBookLayout.clearSideBar();
    }
}
