/*
 * Runs the search screen's searches and hands their results to SearchActivity. Each method that
 * updates the view first reads the logged-in uid from preferences, and stops with a log line when
 * it is empty. searchAddressBooks, searchGroupChat, searchChatRecord and the four-argument
 * searchSingleChatHistory build RxJava Singles over the local DAOs, turn rows into result beans
 * and map DAO errors to empty lists. The callers zip or subscribe to those Singles, deliver on the
 * Android main thread under the view's lifecycle binding, and call a display or failure method.
 * When a row doesn't contain the typed text literally, textFilters, textFilter and matchStr decide
 * whether its toPinyin form matches.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.SearchActivity;
import com.belvelor.android.us.addressbook.bean.SearchChatContentResultBean;
import com.belvelor.android.us.addressbook.bean.SearchContactsResultBean;
import com.belvelor.android.us.addressbook.bean.SearchGroupChatResultBean;
import com.belvelor.android.us.addressbook.bean.SearchRangeFriendsBean;
import com.belvelor.android.us.addressbook.bean.SearchResultBean;
import com.belvelor.android.us.room.dao.AddressBookDao;
import com.belvelor.android.us.room.dao.ChatRecordDao;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.room.bean.SearchAllChatRecord;
import com.belvelor.android.us.room.bean.SearchAllChatRecordInfo;
import com.belvelor.android.us.room.bean.SearchAllGroupChatMemberInfo;
import com.belvelor.android.us.room.bean.SearchGroupChatMembersBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to SearchActivity through BasePresenter2. getV() supplies the Context for
 * preferences, the lifecycle transformer passed to compose, and every display callback. Besides
 * the two constants the class keeps no fields, so each search is independent and a repeated call
 * simply starts a new subscription.
 */
public class SearchPresent extends BasePresenter2<SearchActivity> {
    private static final String TAG = "SearchPresent";


    /**
     * 获取当前登录用户的uid
     */
    public String getUid() {
        // Gives null when no uid has been stored. Every caller tests the result with
        // TextUtils.isEmpty, which rejects both null and an empty string, so neither value ever
        // reaches a DAO query or the remote request.
        return PreferenceHelper.from(getV()).getString("user_login_uid", null);
    }

    /**
     * 全局搜索
     *
     * @param text 搜索内容
     */
    public void searchAllContent(final String text) {
        // Queries the three sources at once. The combined list holds at most three items per
        // source, in this order: contacts, then group chats, then chat records.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // Contacts and group chats load with no row limit but with folding on. When more than
        // three beans survive filtering, the third is flagged showMore, and that is the last item
        // subList keeps.
        Single<List<SearchContactsResultBean>> contactsResult = searchAddressBooks(uid, text, -1, true);
        Single<List<SearchGroupChatResultBean>> gcResult = searchGroupChat(uid, text, -1, true);
        // Chat records take a row limit of DEFAULT_LIMIT_NUM instead of a fold flag;
        // searchChatRecord decides showMore from that limit.
        Single<List<SearchChatContentResultBean>> contentResult = searchChatRecord(uid, text, DEFAULT_LIMIT_NUM);

        // zip emits only after all three Singles succeed. Each source already turns its own DAO
        // errors into an empty list, so one failing source leaves only its section empty rather
        // than failing the whole search.
        Single.zip(contactsResult, gcResult, contentResult, new Function3<List<SearchContactsResultBean>, List<SearchGroupChatResultBean>, List<SearchChatContentResultBean>, List<SearchResultBean>>() {
            @Override
            public List<SearchResultBean> apply(List<SearchContactsResultBean> contactsResultBeans,
                                                List<SearchGroupChatResultBean> groupChatResultBeans,
                                                List<SearchChatContentResultBean> contentResultBeans) throws Exception {
                List<SearchResultBean> list = new ArrayList<>();
                // The order of the addAll calls fixes the section order. Each section keeps the
                // showLabel flag its builder set on its first bean, because subList always keeps
                // index 0.
                if (contactsResultBeans.size() > 0) {
                    list.addAll(subList(contactsResultBeans));
                }
                if (groupChatResultBeans.size() > 0) {
                    list.addAll(subList(groupChatResultBeans));
                }
                if (contentResultBeans.size() > 0) {
                    list.addAll(subList(contentResultBeans));
                }
                return list;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindLifecycle())
                .subscribe(new BaseObserver<List<SearchResultBean>>() {
                    @Override
                    public void onSuccess(List<SearchResultBean> data) {
                        // An empty combined list means no source matched. The view gets the same
                        // clearViewStackAndShowFailure call as on an error, so "nothing found" and
                        // "failed" look the same on screen.
                        if (data.size() > 0) {
                            Logger.info(TAG, "全局查询成功 list = " + data.toString());
                            //返回查询数据
                            getV().showAllSearchResults(data);
                        } else {
                            Logger.info(TAG, "全局查询失败 list size = " + 0);
                            getV().clearViewStackAndShowFailure();
                        }
                    }

                    // Reached only for errors the per-source fallbacks don't catch, such as one
                    // thrown inside the zip function.
                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "全局查询失败 error = " + e.getMessage());
                        getV().clearViewStackAndShowFailure();
                    }
                });
    }

    /**
     * 全局搜索联系人和群聊
     *
     * @param text 搜索内容
     */
    public void searchFriendsAndGCChat(final String text) {
        // Same flow as searchAllContent, but with two sources and folding off, so no bean is
        // flagged showMore. Each section is still cut to three items by subList, giving at most
        // six in total.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        Single.zip(searchAddressBooks(uid, text, -1, false), searchGroupChat(uid, text, -1, false),
                new BiFunction<List<SearchContactsResultBean>, List<SearchGroupChatResultBean>, List<SearchResultBean>>() {
                    @Override
                    public List<SearchResultBean> apply(List<SearchContactsResultBean> contactsResultBeans,
                                                        List<SearchGroupChatResultBean> groupChatResultBeans) throws Exception {
                        List<SearchResultBean> list = new ArrayList<>();
                        if (contactsResultBeans.size() > 0) {
                            list.addAll(subList(contactsResultBeans));
                        }
                        if (groupChatResultBeans.size() > 0) {
                            list.addAll(subList(groupChatResultBeans));
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindLifecycle())
                .subscribe(new BaseObserver<List<SearchResultBean>>() {
                    @Override
                    public void onSuccess(List<SearchResultBean> data) {
                        if (data.size() > 0) {
                            Logger.info(TAG, "全局查询成功 list = " + data.toString());
                            getV().showAllSearchResults(data);
                        } else {
                            Logger.info(TAG, "全局查询失败 list size = " + 0);
                            getV().clearViewStackAndShowFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "全局查询失败 error = " + e.getMessage());
                        getV().clearViewStackAndShowFailure();
                    }
                });
    }

    /**
     * Cuts a result section to its first three items. For a list of more than three, List.subList
     * returns a view backed by the original list, not a copy. A list of three or fewer, including
     * an empty one, is returned unchanged.
     */
    public <T extends List> T subList(T list) {
        if (list.size() > 3) {
            return (T) list.subList(0, 3);
        } else {
            return list;
        }
    }


    /**
     * Reports whether text matches the toPinyin array of input, starting the walk at every segment
     * index and not only at the first. For example, with segments {"ZHANG","SAN"} and text "san",
     * the walk fails at index 0 and matches at index 1. An input that yields no segments never
     * matches, because the loop never runs.
     */
    public boolean textFilter(String text, String input) {
        String[] inputs = AddressBookUtils.toPinyinArray(input);
        for (int i = 0; i < inputs.length; i++) {
            // 如果文本有一个文本匹配成功返回 true
            if (matchStr(text, inputs, i) != -1) return true;
        }
        return false;
    }

    /**
     * 字符串过滤
     *
     * @param text       要匹配的内容
     * @param inputs     input数组
     * @param inputIndex 匹配的下标
     * @return 匹配的下标
     */
    public int matchStr(String text, String[] inputs, final int inputIndex) {
        // Consumes each segment that the upper-cased text starts with, moving forward from
        // inputIndex, and returns the index where matching stopped, or -1. Only text is
        // upper-cased, so segments are compared exactly as given. Example with segments
        // {"ZHANG","SAN"}: "zhangs" consumes ZHANG and leaves "S", then recurses at index 1, where
        // "SAN" starts with "S", so it returns 1.
        String cText = text.toUpperCase();
        if (cText.startsWith(inputs[inputIndex])) {
            cText = cText.substring(inputs[inputIndex].length());
            // Recursion goes on only while text remains and another segment exists. If the
            // segments run out first, the current index is returned and any leftover text is
            // ignored. So "zhangsanfeng" against {"ZHANG","SAN"} consumes both segments and
            // returns 1, with "FENG" left over.
            if (cText.length() > 0 && inputIndex + 1 < inputs.length)
                return inputIndex + 1 < inputs.length ? matchStr(cText, inputs, inputIndex + 1) : -1;
            else return inputIndex;
        } else if (inputs[inputIndex].startsWith(cText)) {
            // Text that is a prefix of the current segment also matches, so a partly typed final
            // syllable passes. An empty text reaches this branch and matches any non-null segment,
            // since every string starts with "".
            return inputIndex;
        }
        return -1;
    }


    /**
     * 多条件过滤
     */
    public boolean textFilters(String text, List<JSONObject> arr) {
        // Returns true as soon as one rule passes both tests: its pinyin field contains text, and
        // textFilter matches text against the segments of its value. putOpt skips a null value, so
        // that key is absent and optString reads it back as an empty string. Such a rule then
        // fails the contains test for any non-empty text.
        for (int i = 0; i < arr.size(); i++) {
            JSONObject data = arr.get(i);
            String pinyin = data.optString("pinyin");
            String input = data.optString("value");
            // String.contains is case-sensitive, so text only passes when its case matches the
            // stored pinyin columns.
            if (pinyin.contains(text) && textFilter(text, input)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Row cap for the chat-record section of searchAllContent. It is one more than the three items
     * a section shows, so a fourth row can reveal that more exist; searchChatRecord only flags
     * showMore when more than three rows come back.
     */
    private final static int DEFAULT_LIMIT_NUM = 4;

    //全局搜索查询数据库联系人
    public Single<List<SearchContactsResultBean>> searchAddressBooks(final String uid,
                                                                     final String text,
                                                                     final int limit,
                                                                     final boolean isFold) {
        // Returns null instead of a Single when the address book DAO is unavailable. Otherwise the
        // Single subscribes on the io scheduler and never signals an error, since any failure
        // becomes an empty list. A limit of -1 is passed to the DAO as it is and disables the
        // early return below.
        AddressBookDao mAddBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (mAddBookDao != null) {
            return mAddBookDao.searchByKeyword(uid, "%" + text + "%", limit)
                    .flatMap(new Function<List<AddressBookEntity>, SingleSource<List<AddressBookEntity>>>() {
                        @Override
                        public SingleSource<List<AddressBookEntity>> apply(final List<AddressBookEntity> contactsResultBeans) throws Exception {
                            // Skips the second query when the literal query already filled a real
                            // limit, or when toPinyin returns text unchanged. In the second case
                            // the toPinyin pattern would equal the literal one and only repeat the
                            // first query.
                            if ((limit != -1 && contactsResultBeans.size() >= limit) || TextUtils.equals(text, AddressBookUtils.toPinyin(text))) {
                                return Single.just(contactsResultBeans);
                            }
                            // Second query using the toPinyin pattern and no limit. Its rows whose
                            // friendsUid was already found are removed, and the rest are appended,
                            // so literal matches stay first and no second-query row repeats a
                            // first-query friend.
                            return mAddBookDao.searchByKeyword(uid, "%" + AddressBookUtils.toPinyin(text) + "%", -1).map(new Function<List<AddressBookEntity>, List<AddressBookEntity>>() {
                                @Override
                                public List<AddressBookEntity> apply(List<AddressBookEntity> entities) throws Exception {
                                    // uidsList.contains compares with equals, so a friendsUid
                                    // matches whatever its type, and a null uid in both lists also
                                    // counts as a match.
                                    List<Object> uidsList = new ArrayList<>();
                                    for (int i = 0; i < contactsResultBeans.size(); i++) {
                                        uidsList.add(contactsResultBeans.get(i).getFriendsUid());
                                    }
                                    Iterator<AddressBookEntity> iterator = entities.iterator();
                                    while (iterator.hasNext()) {
                                        if (uidsList.contains(iterator.next().getFriendsUid())) {
                                            iterator.remove();
                                        }
                                    }
                                    // Mutates and returns the list emitted by the first query
                                    // rather than building a new one.
                                    contactsResultBeans.addAll(entities);
                                    return contactsResultBeans;
                                }
                            });
                        }
                    }).map(new Function<List<AddressBookEntity>, List<SearchContactsResultBean>>() {
                        @Override
                        public List<SearchContactsResultBean> apply(List<AddressBookEntity> list) throws Exception {
                            List<SearchContactsResultBean> beans = new ArrayList<>();
                            if (list.size() > 0) {
                                // index records whether any bean has been added, instead of
                                // testing i, so showLabel goes to the first row that survives the
                                // filter even when earlier rows were skipped by continue.
                                int index = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    String searchKey = "";
                                    JSONObject rule = null, ruls = null;
                                    // A literal substring match on remark or username keeps the
                                    // row, with searchKey set to the typed text. Otherwise the row
                                    // is kept only if the toPinyin form of text passes textFilters
                                    // against the remark rule or the username rule, so rows that
                                    // the LIKE queries returned can still be dropped here.
                                    if ((list.get(i).getRemark() != null && list.get(i).getRemark().contains(text))
                                            || list.get(i).getUsername() != null && list.get(i).getUsername().contains(text)) {
                                        searchKey = text;
                                    } else {
                                        searchKey = AddressBookUtils.toPinyin(text);
                                        rule = new JSONObject();
                                        rule.putOpt("pinyin", list.get(i).getRpinyin());
                                        rule.putOpt("value", list.get(i).getRemark());
                                        ruls = new JSONObject();
                                        ruls.putOpt("pinyin", list.get(i).getUpinyin());
                                        ruls.putOpt("value", list.get(i).getUsername());
                                        List<JSONObject> textfilter = new ArrayList<>();
                                        textfilter.add(rule);
                                        textfilter.add(ruls);
                                        if (!textFilters(searchKey, textfilter)) continue;
                                    }
                                    SearchContactsResultBean resultBean = new SearchContactsResultBean();
                                    resultBean.setUid(list.get(i).getUid());
                                    resultBean.setFriendsUid(list.get(i).getFriendsUid());
                                    resultBean.setUsername(list.get(i).getUsername());
                                    resultBean.setUpinyin(list.get(i).getUpinyin());
                                    resultBean.setProfilePhoto(list.get(i).getProfilePhoto());
                                    resultBean.setAppcode(list.get(i).getAppcode());
                                    resultBean.setRemark(list.get(i).getRemark());
                                    resultBean.setRpinyin(list.get(i).getRpinyin());
                                    // sourceText always holds what was typed, while text holds the
                                    // key that matched; the two differ whenever the row passed
                                    // only through the toPinyin path.
                                    resultBean.setSourceText(text);
                                    resultBean.setText(searchKey);
                                    resultBean.setShowMore(false);
                                    if (index == 0) {
                                        resultBean.setShowLabel(true);
                                        index = 1;
                                    } else {
                                        resultBean.setShowLabel(false);
                                    }
                                    beans.add(resultBean);
                                }
                                // With folding on, the flag goes on index 2, the last item subList
                                // keeps, and only when a fourth bean exists. For example, 5 beans
                                // flag beans.get(2), while 3 beans leave every flag false.
                                if (isFold && beans.size() > 3) {
                                    beans.get(2).setShowMore(true);
                                }
                            }
                            return beans;
                        }
                    }).onErrorReturn(new Function<Throwable, List<SearchContactsResultBean>>() {
                        // A failure in either query or in the mapping becomes an empty list. This
                        // is what lets the zip in searchAllContent still emit when the contact
                        // search fails.
                        @Override
                        public List<SearchContactsResultBean> apply(Throwable throwable) throws Exception {
                            return new ArrayList<>();
                        }
                    }).subscribeOn(Schedulers.io()).compose(getV().bindLifecycle());
        }
        return null;
    }

    /**
     * 查询用户信息
     */
    public void findSingleChatInfo(SearchGroupChatResultBean mes, int index) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        AddressBookDao mAddBookDao = DatabaseManager.getInstance().getAddressBookDao();
        if (mAddBookDao != null) {
            // Looks up the current user's address book entry for the clicked result's uid, then
            // hands the click to the view. The error path still calls handleGroupChatClick, with
            // null for the entity, so the click is handled whether or not the lookup succeeds.
            // When the DAO is unavailable, no callback runs at all.
            mAddBookDao.findByUidAndNumber(uid, mes.getUid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindLifecycle())
                    .subscribe(new BaseObserver<AddressBookEntity>() {
                        @Override
                        public void onSuccess(AddressBookEntity addressBookEntity) {
                            getV().handleGroupChatClick(mes, addressBookEntity, index);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.info(TAG, "findSingleChatInfo class = " + e.getClass() + "，error = " + e.getMessage());
                            getV().handleGroupChatClick(mes, null, index);
                        }
                    });
        }
    }

    //全局搜索查询群聊成员
    public Single<List<SearchGroupChatResultBean>> searchGroupChat(final String uid,
                                                                   final String text,
                                                                   final int limit,
                                                                   final boolean isFold) {
        // Same two-query shape as searchAddressBooks, but rows are identified by conversation
        // instead of friend uid. The first query takes both the literal and the toPinyin pattern
        // with the limit. Unlike the contact search, the second query runs whenever the limit
        // wasn't reached, even when toPinyin leaves text unchanged. Returns null when the DAO is
        // unavailable.
        GroupChatMembersDao mMessageListDao = DatabaseManager.getInstance().getMessageListDao();
        if (mMessageListDao != null) {
            // Computed once and reused in both queries and in the username and remark choices
            // further down.
            String pinyin = AddressBookUtils.toPinyin(text);
            return mMessageListDao.searchMembersByKeyword(uid, "%" + text + "%", "%" + pinyin + "%", limit)
                    .flatMap(new Function<List<SearchAllGroupChatMemberInfo>, SingleSource<List<SearchAllGroupChatMemberInfo>>>() {
                        @Override
                        public SingleSource<List<SearchAllGroupChatMemberInfo>> apply(final List<SearchAllGroupChatMemberInfo> searchAllGroupChatMemberInfos) throws Exception {
                            // The first result is kept as it is only when a real limit was set and
                            // filled; with -1 the second query always runs.
                            if (limit != -1 && searchAllGroupChatMemberInfos.size() >= limit) {
                                return Single.just(searchAllGroupChatMemberInfos);
                            }
                            return mMessageListDao.searchMembers(uid, "%" + pinyin + "%", -1).map(new Function<List<SearchAllGroupChatMemberInfo>, List<SearchAllGroupChatMemberInfo>>() {
                                @Override
                                public List<SearchAllGroupChatMemberInfo> apply(List<SearchAllGroupChatMemberInfo> entities) throws Exception {
                                    // A row is identified by its sessionId, or by its groupId when
                                    // the sessionId is empty. Second-query rows whose identity
                                    // already appears in the first result are removed before the
                                    // rest are appended.
                                    List<String> idList = new ArrayList<>();
                                    for (int i = 0; i < searchAllGroupChatMemberInfos.size(); i++) {
                                        idList.add(!TextUtils.isEmpty(searchAllGroupChatMemberInfos.get(i).getSessionId()) ? searchAllGroupChatMemberInfos.get(i).getSessionId() : searchAllGroupChatMemberInfos.get(i).getGroupId());
                                    }
                                    Iterator<SearchAllGroupChatMemberInfo> iterator = entities.iterator();
                                    while (iterator.hasNext()) {
                                        SearchAllGroupChatMemberInfo next = iterator.next();
                                        if (idList.contains(!TextUtils.isEmpty(next.getSessionId()) ? next.getSessionId() : next.getGroupId())) {
                                            iterator.remove();
                                        }
                                    }
                                    // Like the contact search, this appends to and returns the
                                    // first query's own list.
                                    searchAllGroupChatMemberInfos.addAll(entities);
                                    return searchAllGroupChatMemberInfos;
                                }
                            });
                        }
                    }).map(new Function<List<SearchAllGroupChatMemberInfo>, List<SearchGroupChatResultBean>>() {
                        @Override
                        public List<SearchGroupChatResultBean> apply(List<SearchAllGroupChatMemberInfo> list) throws Exception {
                            List<SearchGroupChatResultBean> beans = new ArrayList<>();
                            if (list.size() > 0) {
                                int index = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    String searchKey = "";
                                    // The same sessionId-or-groupId key drives the isRepeat check
                                    // and fills both sessionId and groupId on the bean.
                                    String sessionId = !TextUtils.isEmpty(list.get(i).getSessionId()) ? list.get(i).getSessionId() : list.get(i).getGroupId();
                                    JSONObject rule, ruls, ropt, opt;
                                    // A literal match on remark, aremark, username or ausername
                                    // keeps the row with searchKey set to text. Otherwise the
                                    // toPinyin key is tested against four rules built from those
                                    // same fields and their pinyin columns.
                                    if ((list.get(i).getRemark() != null && list.get(i).getRemark().contains(text))
                                            || (list.get(i).getAremark() != null && list.get(i).getAremark().contains(text))
                                            || (list.get(i).getUsername() != null && list.get(i).getUsername().contains(text))
                                            || (list.get(i).getAusername() != null && list.get(i).getAusername().contains(text))) {
                                        searchKey = text;
                                    } else {
                                        searchKey = AddressBookUtils.toPinyin(text);
                                        rule = new JSONObject();
                                        rule.putOpt("pinyin", list.get(i).getRpinyin());
                                        rule.putOpt("value", list.get(i).getRemark());
                                        ruls = new JSONObject();
                                        ruls.putOpt("pinyin", list.get(i).getArpinyin());
                                        ruls.putOpt("value", list.get(i).getAremark());
                                        ropt = new JSONObject();
                                        ropt.putOpt("pinyin", list.get(i).getUpinyin());
                                        ropt.putOpt("value", list.get(i).getUsername());

                                        opt = new JSONObject();
                                        opt.putOpt("pinyin", list.get(i).getAupinyin());
                                        opt.putOpt("value", list.get(i).getAusername());
                                        List<JSONObject> textfilter = new ArrayList<>();
                                        textfilter.add(rule);
                                        textfilter.add(ruls);
                                        textfilter.add(ropt);
                                        textfilter.add(opt);
                                        // When no member field matches, the row can still pass
                                        // through its group: the group name contains text, or
                                        // gpinyin contains the upper-cased text. Such a row gets
                                        // an empty searchKey and is dropped if a bean for the same
                                        // session already exists. A group found only by its name
                                        // therefore appears once, while member matches are never
                                        // deduplicated.
                                        if (!textFilters(searchKey, textfilter)) {
                                            if (list.get(i).getGroupName() == null || !list.get(i).getGroupName().contains(text)) {
                                                if (list.get(i).getGpinyin() == null || !list.get(i).getGpinyin().contains(text.toUpperCase())) {
                                                    continue;
                                                }
                                            }
                                            searchKey = "";
                                            // isRepeat only sees beans added before this row, so
                                            // which duplicate survives depends on the order of
                                            // rows from the DAO.
                                            if (isRepeat(beans, sessionId)) continue;
                                        }
                                    }
                                    SearchGroupChatResultBean resultBean = new SearchGroupChatResultBean();
                                    resultBean.setUid(list.get(i).getUid());
                                    resultBean.setSessionId(sessionId);
                                    // groupId gets the same chosen key as sessionId, so the two
                                    // fields are always equal on these beans.
                                    resultBean.setGroupId(sessionId);
                                    resultBean.setGroupIcon(list.get(i).getGroupIcon());
                                    resultBean.setMembersCount(list.get(i).getMembersCount());
                                    resultBean.setGroupName(list.get(i).getGroupName());
                                    resultBean.setGpinyin(list.get(i).getGpinyin());
                                    resultBean.setSourceText(text);
                                    resultBean.setText(searchKey);
                                    // The ausername/aupinyin pair is shown when it matches text or
                                    // the toPinyin key; otherwise the username/upinyin pair is
                                    // shown. If pinyin is empty, contains("") is true, so any
                                    // non-null aupinyin wins.
                                    if ((list.get(i).getAusername() != null && list.get(i).getAusername().contains(text))
                                            || (list.get(i).getAupinyin() != null && list.get(i).getAupinyin().contains(pinyin))) {
                                        resultBean.setUsername(list.get(i).getAusername());
                                        resultBean.setUpinyin(list.get(i).getAupinyin());
                                    } else {
                                        resultBean.setUsername(list.get(i).getUsername());
                                        resultBean.setUpinyin(list.get(i).getUpinyin());
                                    }
                                    // The remark choice runs the other way: remark/rpinyin is kept
                                    // when it matches, and aremark/arpinyin is the fallback.
                                    if ((list.get(i).getRemark() != null && list.get(i).getRemark().contains(text))
                                            || (list.get(i).getRpinyin() != null && list.get(i).getRpinyin().contains(pinyin))) {
                                        resultBean.setRemark(list.get(i).getRemark());
                                        resultBean.setRpinyin(list.get(i).getRpinyin());
                                    } else {
                                        resultBean.setRemark(list.get(i).getAremark());
                                        resultBean.setRpinyin(list.get(i).getArpinyin());
                                    }

                                    // aprofile_photo is preferred; profilePhoto is used only when
                                    // it is null or empty.
                                    if (!TextUtils.isEmpty(list.get(i).getAprofile_photo())) {
                                        resultBean.setProfilePhoto(list.get(i).getAprofile_photo());
                                    } else {
                                        resultBean.setProfilePhoto(list.get(i).getProfilePhoto());
                                    }
                                    resultBean.setShowMore(false);
                                    // As in the contact search, showLabel goes to the first bean
                                    // kept, which need not be row 0.
                                    if (index == 0) {
                                        resultBean.setShowLabel(true);
                                        index = 1;
                                    } else {
                                        resultBean.setShowLabel(false);
                                    }
                                    beans.add(resultBean);
                                }
                                // Folding uses the same rule as contacts: with four or more beans,
                                // the third is flagged showMore.
                                if (isFold && beans.size() > 3) {
                                    beans.get(2).setShowMore(true);
                                }
                            }
                            return beans;
                        }
                    }).onErrorReturn(new Function<Throwable, List<SearchGroupChatResultBean>>() {
                        @Override
                        public List<SearchGroupChatResultBean> apply(Throwable throwable) throws Exception {
                            return new ArrayList<>();
                        }
                    }).subscribeOn(Schedulers.io()).compose(getV().bindLifecycle());
        }
        return null;
    }


    /**
     * Linear scan over the beans built so far. TextUtils.equals treats two nulls as equal, so two
     * rows whose session key is null also count as a repeat.
     */
    public boolean isRepeat(List<SearchGroupChatResultBean> beans, String sessionId) {
        for (int i = 0; i < beans.size(); i++) {
            if (TextUtils.equals(beans.get(i).getSessionId(), sessionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 全局搜索查询聊天记录-
     * 1：调用数据库方法findSearchResults(uid, searchText, limit)，传入自定义封装参数(uid、filter、limit)
     * 2：return beans
     */
    public Single<List<SearchChatContentResultBean>> searchChatRecord(final String uid,
                                                                      final String text,
                                                                      final int limit) {
        // A single query with the literal pattern only, with no toPinyin pass and no filter, so
        // every row returned becomes a bean. Returns null when the DAO is unavailable.
        ChatRecordDao mChatRecordDao = DatabaseManager.getInstance().getChatRecordDao();
        if (mChatRecordDao != null) {
            return mChatRecordDao.findSearchResults(uid, "%" + text + "%", limit)
                    .map(new Function<List<SearchAllChatRecord>, List<SearchChatContentResultBean>>() {
                        @Override
                        public List<SearchChatContentResultBean> apply(List<SearchAllChatRecord> list) throws Exception {
                            List<SearchChatContentResultBean> beans = new ArrayList<>();
                            if (list.size() > 0) {
                                int index = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    SearchChatContentResultBean resultBean = new SearchChatContentResultBean();
                                    resultBean.setSessionId(list.get(i).getSessionId());
                                    // The title takes remark when it is non-empty and username
                                    // otherwise, passed through CommonUtils2.keepAsIs.
                                    String nickName = CommonUtils2.keepAsIs(TextUtils.isEmpty(list.get(i).getRemark()) ? list.get(i).getUsername() : list.get(i).getRemark());
                                    resultBean.setChatTitle(nickName);
                                    resultBean.setChatType(list.get(i).getChatType());
                                    resultBean.setChatIcon(list.get(i).getChatIcon());
                                    resultBean.setMsgDody(list.get(i).getMsgDody());
                                    resultBean.setMsgId(list.get(i).getMsgId());
                                    resultBean.setMsgTime(list.get(i).getMsgTime());
                                    resultBean.setMsgType(list.get(i).getMsgType());
                                    resultBean.setMsgState(list.get(i).getMsgState());
                                    resultBean.setSenderUid(list.get(i).getSenderUid());
                                    resultBean.setUid(list.get(i).getUid());
                                    resultBean.setCount(list.get(i).getCount());
                                    resultBean.setMembersCount(list.get(i).getPcount());
                                    resultBean.setText(text);
                                    // Folding here follows limit instead of a flag: a row is
                                    // flagged only when limit is set, more than three rows came
                                    // back, and this is row 2. For example, limit 4 with 4 rows
                                    // flags row 2, while limit -1, as used by
                                    // searchAllChatContent, flags none.
                                    if (limit == -1 || list.size() <= 3 || i != 2) {
                                        resultBean.setShowMore(false);
                                    } else {
                                        resultBean.setShowMore(true);
                                    }
                                    // No row is skipped in this loop, so this always marks row 0.
                                    if (index == 0) {
                                        resultBean.setShowLabel(true);
                                        index = 1;
                                    } else {
                                        resultBean.setShowLabel(false);
                                    }
                                    beans.add(resultBean);
                                }
                            }
                            return beans;
                        }
                    }).onErrorReturn(new Function<Throwable, List<SearchChatContentResultBean>>() {
                        @Override
                        public List<SearchChatContentResultBean> apply(Throwable throwable) throws Exception {
                            // As in the other builders, failures become an empty list, so the zip
                            // in searchAllContent still emits.
                            return new ArrayList<>();
                        }
                    }).subscribeOn(Schedulers.io()).compose(getV().bindLifecycle());
        }
        return null;
    }

    /**
     * 全局查询联系人
     *
     * @param text 搜索内容
     */
    public void searchAllContacts(final String text) {
        // Loads every matching contact, with no limit and no folding, and passes the list to
        // showSubResults. An empty result or an error is only logged, so the view keeps whatever
        // it was already showing.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // searchAddressBooks already subscribes on io and binds the lifecycle; this only moves
        // delivery to the main thread.
        searchAddressBooks(uid, text, -1, false)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindLifecycle())
                .subscribe(new BaseObserver<List<SearchContactsResultBean>>() {
                    @Override
                    public void onSuccess(List<SearchContactsResultBean> data) {
                        if (data.size() > 0) {
                            Logger.info(TAG, "全局查询联系人成功 list = " + data.toString());
                            //返回查询数据
                            getV().showSubResults(data);
                        } else {
                            Logger.info(TAG, "全局查询联系人失败 list size = " + 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "全局查询联系人失败 error = " + e.getMessage());
                    }
                });
    }

    /**
     * 全局查询群聊成员
     *
     * @param text 搜索内容
     */
    public void searchAllGroupChat(final String text) {
        // Same pattern as searchAllContacts, run over group chats, with empty or failed results
        // only logged.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // Passing limit -1 means the second, toPinyin-only query always runs, and folding off
        // means no bean is flagged showMore.
        searchGroupChat(uid, text, -1, false)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindLifecycle())
                .subscribe(new BaseObserver<List<SearchGroupChatResultBean>>() {
                    @Override
                    public void onSuccess(List<SearchGroupChatResultBean> data) {
                        if (data.size() > 0) {
                            Logger.info(TAG, "全局查询群聊成员成功 list = " + data.toString());
                            //将查询到的数据返回
                            getV().showSubResults(data);
                        } else {
                            Logger.info(TAG, "全局查询群聊成员失败 list size = " + 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "全局查询群聊成员失败 error = " + e.getMessage());
                    }
                });
    }

    /**
     * 全局查询聊天内容
     *
     * @param text 搜索内容
     */
    public void searchAllChatContent(final String text) {
        // With limit -1, searchChatRecord returns every match and flags none with showMore. As
        // with the other section loaders, empty or failed results are only logged.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        searchChatRecord(uid, text, -1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindLifecycle())
                .subscribe(new BaseObserver<List<SearchChatContentResultBean>>() {
                    @Override
                    public void onSuccess(List<SearchChatContentResultBean> resultBeans) {
                        if (resultBeans.size() > 0) {
                            Logger.info(TAG, "全局查询聊天记录成功 list = " + resultBeans.toString());
                            //返回查询数据
                            getV().showSubResults(resultBeans);
                        } else {
                            Logger.info(TAG, "全局查询聊天记录失败 list size = " + 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "全局查询聊天记录失败 error = " + e.getMessage());
                    }
                });
    }

    /**
     * 查询指定群聊中匹配的成员
     *
     * @param text      搜索内容
     * @param sessionId 会话id
     */
    public void findGroupChatMembers(final String text, final String sessionId) {
        // Searches the members of one conversation using only the toPinyin pattern, then keeps
        // rows that match literally or pass the four rules. Unlike searchGroupChat, there is no
        // group-name path and no showLabel or showMore. No matches and an error both call
        // showSearchFailureAgain. Nothing runs when the DAO is unavailable.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        GroupChatMembersDao mMessageListDao = DatabaseManager.getInstance().getMessageListDao();
        if (mMessageListDao != null) {
            final String filter = AddressBookUtils.toPinyin(text);
            mMessageListDao.findMemberStatus(uid, "%" + filter + "%", sessionId)
                    .map(new Function<List<SearchGroupChatMembersBean>, List<SearchGroupChatResultBean>>() {
                        @Override
                        public List<SearchGroupChatResultBean> apply(List<SearchGroupChatMembersBean> list) throws Exception {
                            List<SearchGroupChatResultBean> beans = new ArrayList<>();
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    JSONObject rule = null, ruls = null, ropt = null, opt = null;
                                    String searchKey = "";
                                    // A literal match on any of the four name fields keeps the row
                                    // with searchKey set to text. Otherwise the row has to pass
                                    // textFilters with the toPinyin key.
                                    if ((list.get(i).getRemark() != null && list.get(i).getRemark().contains(text))
                                            || (list.get(i).getAremark() != null && list.get(i).getAremark().contains(text))
                                            || (list.get(i).getAusername() != null && list.get(i).getAusername().contains(text))
                                            || (list.get(i).getUsername() != null && list.get(i).getUsername().contains(text))) {
                                        searchKey = text;
                                    } else {
                                        searchKey = filter;
                                        rule = new JSONObject();
                                        rule.putOpt("pinyin", list.get(i).getRpinyin());
                                        rule.putOpt("value", list.get(i).getRemark());
                                        ruls = new JSONObject();
                                        ruls.putOpt("pinyin", list.get(i).getArpinyin());
                                        ruls.putOpt("value", list.get(i).getAremark());
                                        ropt = new JSONObject();
                                        ropt.putOpt("pinyin", list.get(i).getAupinyin());
                                        ropt.putOpt("value", list.get(i).getAusername());
                                        opt = new JSONObject();
                                        opt.putOpt("pinyin", list.get(i).getUpinyin());
                                        opt.putOpt("value", list.get(i).getUsername());
                                        List<JSONObject> textfilter = new ArrayList<>();
                                        textfilter.add(rule);
                                        textfilter.add(ruls);
                                        textfilter.add(ropt);
                                        textfilter.add(opt);
                                        if (!textFilters(searchKey, textfilter)) continue;
                                    }
                                    // Besides names, the bean carries the member's guid and the
                                    // addFriend, forbiddenWords, receRedpacket and category
                                    // values, none of which the group-wide search copies.
                                    SearchGroupChatResultBean resultBean = new SearchGroupChatResultBean();
                                    resultBean.setUid(list.get(i).getUid());
                                    resultBean.setGuid(list.get(i).getGuid());
                                    resultBean.setSessionId(list.get(i).getSessionId());
                                    resultBean.setAddFriend(list.get(i).getAddFriend());
                                    resultBean.setForbiddenWords(list.get(i).getForbiddenWords());
                                    resultBean.setReceRedpacket(list.get(i).getReceRedpacket());
                                    resultBean.setCategory(list.get(i).getCategory());
                                    resultBean.setSourceText(text);
                                    resultBean.setText(searchKey);
                                    // The same choice as in searchGroupChat, with filter in place
                                    // of pinyin: ausername/aupinyin win when they match, and
                                    // remark wins over aremark when it matches.
                                    if ((list.get(i).getAusername() != null && list.get(i).getAusername().contains(text))
                                            || (list.get(i).getAupinyin() != null && list.get(i).getAupinyin().contains(filter))) {
                                        resultBean.setUsername(list.get(i).getAusername());
                                        resultBean.setUpinyin(list.get(i).getAupinyin());
                                    } else {
                                        resultBean.setUsername(list.get(i).getUsername());
                                        resultBean.setUpinyin(list.get(i).getUpinyin());
                                    }
                                    if ((list.get(i).getRemark() != null && list.get(i).getRemark().contains(text))
                                            || (list.get(i).getRpinyin() != null && list.get(i).getRpinyin().contains(filter))) {
                                        resultBean.setRemark(list.get(i).getRemark());
                                        resultBean.setRpinyin(list.get(i).getRpinyin());
                                    } else {
                                        resultBean.setRemark(list.get(i).getAremark());
                                        resultBean.setRpinyin(list.get(i).getArpinyin());
                                    }
                                    // Photo fallback as elsewhere: aprofilePhoto when it is
                                    // non-empty, otherwise profilePhoto.
                                    if (!TextUtils.isEmpty(list.get(i).getAprofilePhoto())) {
                                        resultBean.setProfilePhoto(list.get(i).getAprofilePhoto());
                                    } else {
                                        resultBean.setProfilePhoto(list.get(i).getProfilePhoto());
                                    }
                                    beans.add(resultBean);
                                }
                            }
                            return beans;
                        }
                    }).onErrorReturn(new Function<Throwable, List<SearchGroupChatResultBean>>() {
                        @Override
                        public List<SearchGroupChatResultBean> apply(Throwable throwable) throws Exception {
                            return new ArrayList<>();
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindLifecycle())
                    .subscribe(new BaseObserver<List<SearchGroupChatResultBean>>() {
                        @Override
                        public void onSuccess(List<SearchGroupChatResultBean> chatResultBeans) {
                            // The empty case calls the same view method as the error case below,
                            // so the view can't tell "no member matched" from "the query failed".
                            if (chatResultBeans.size() > 0) {
                                Logger.info(TAG, "查询群聊成员成功 list = " + chatResultBeans.toString());
                                getV().showGroupChatResults(chatResultBeans);
                            } else {
                                Logger.info(TAG, "查询群聊成员成功 list = " + 0);
                                getV().showSearchFailureAgain();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.info(TAG, "查询群聊成员失败 error = " + e.getMessage());
                            getV().showSearchFailureAgain();
                        }
                    });
        }
    }

    /**
     * 查询搜索结果所在会话的聊天记录
     *
     * @param resultBean 搜索结果
     */
    public void searchSingleChatHistory(SearchChatContentResultBean resultBean) {
        // Loads the messages of the conversation behind a chat-record result, using that result's
        // own text, sessionId and chatType. Both the result and the messages go to
        // showSingleChatHistory. Empty or failed results are only logged.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        // This check only skips the call; without a DAO, the four-argument overload would itself
        // return an empty list.
        if (DatabaseManager.getInstance().getChatRecordDao() != null) {
            searchSingleChatHistory(uid, resultBean.getText(), resultBean.getSessionId(), resultBean.getChatType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getV().bindLifecycle())
                    .subscribe(new BaseObserver<List<SearchChatContentResultBean>>() {
                        @Override
                        public void onSuccess(List<SearchChatContentResultBean> chatContentResultBeans) {
                            if (chatContentResultBeans.size() > 0) {
                                Logger.info(TAG, "查询单个会话聊天记录成功 list = " + chatContentResultBeans.toString());
                                getV().showSingleChatHistory(resultBean, chatContentResultBeans);
                            } else {
                                Logger.info(TAG, "查询单个会话聊天记录失败 list size = " + 0);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.info(TAG, "查询单个会话聊天记录失败 error = " + e.getMessage());
                        }
                    });
        }
    }

    /**
     * 查询指定会话的聊天记录
     *
     * @param text        过滤内容
     * @param sessionId   会话id
     * @param sessionType 会话类型
     */
    public void searchSingleChatHistory(String text, String sessionId, int sessionType) {
        // Runs the same query as the overload above, but results go to showChatContentResults, and
        // an empty list or an error calls showSearchFailure.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null");
            return;
        }
        searchSingleChatHistory(uid, text, sessionId, sessionType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindLifecycle())//绑定生命周期
                .subscribe(new BaseObserver<List<SearchChatContentResultBean>>() {
                    @Override
                    public void onSuccess(List<SearchChatContentResultBean> chatContentResultBeans) {
                        if (chatContentResultBeans.size() > 0) {
                            Logger.info(TAG, "查询单个会话聊天记录成功 list = " + chatContentResultBeans.toString());
                            getV().showChatContentResults(chatContentResultBeans);
                        } else {
                            Logger.info(TAG, "查询单个会话聊天记录失败 list size = " + 0);
                            getV().showSearchFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "查询单个会话聊天记录失败 error = " + e.getMessage());
                        getV().showSearchFailure();
                    }
                });
    }

    /**
     * Builds the Single that both entry overloads subscribe to. It sets no scheduler and no
     * lifecycle binding, so callers must add subscribeOn(io), main-thread delivery and
     * bindLifecycle. Without a DAO it returns an empty list rather than null. uid must be
     * non-null, because the second branch calls uid.equals.
     */
    public Single<List<SearchChatContentResultBean>> searchSingleChatHistory(final String uid,
                                                                             final String text,
                                                                             final String sessionId,
                                                                             final int sessionType) {
        ChatRecordDao rDao = DatabaseManager.getInstance().getChatRecordDao();
        if (rDao != null) {
            // sessionType 2 reads rows through countByConversation; any other value reads them
            // through findGroupRecords. Both branches map errors to an empty list and give each
            // bean this sessionType, the text unchanged, and showMore and showLabel both off.
            if (sessionType == 2) {
                return rDao.countByConversation(uid, "%" + text + "%", sessionId)
                        .map(list -> {
                            List<SearchChatContentResultBean> beans = new ArrayList<>();
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    SearchChatContentResultBean betBean = new SearchChatContentResultBean();
                                    betBean.setSessionId(list.get(i).getSessionId());
                                    betBean.setMsgDody(list.get(i).getMsgDody());
                                    betBean.setMsgId(list.get(i).getMsgId());
                                    betBean.setMsgTime(list.get(i).getMsgTime());
                                    betBean.setMsgType(list.get(i).getMsgType());
                                    betBean.setMsgState(list.get(i).getMsgState());
                                    betBean.setSenderUid(list.get(i).getSenderUid());
                                    betBean.setUid(list.get(i).getUid());
                                    // The title is the first non-empty value of remark, the
                                    // address book remark and username, falling back to the address
                                    // book username. The icon prefers the address book photo.
                                    if (!TextUtils.isEmpty(list.get(i).getRemark())) {
                                        betBean.setChatTitle(list.get(i).getRemark());
                                    } else if (!TextUtils.isEmpty(list.get(i).getAremark())) {
                                        betBean.setChatTitle(list.get(i).getAremark());
                                    } else if (!TextUtils.isEmpty(list.get(i).getUsername())) {
                                        betBean.setChatTitle(list.get(i).getUsername());
                                    } else {
                                        betBean.setChatTitle(list.get(i).getAusername());
                                    }

                                    if (!TextUtils.isEmpty(list.get(i).getAprofilePhoto())) {
                                        betBean.setChatIcon(list.get(i).getAprofilePhoto());
                                    } else {
                                        betBean.setChatIcon(list.get(i).getProfilePhoto());
                                    }
                                    betBean.setChatType(sessionType);
                                    betBean.setText(text);
                                    betBean.setShowMore(false);
                                    betBean.setShowLabel(false);
                                    beans.add(betBean);
                                }
                            }
                            return beans;
                        }).onErrorReturn(new Function<Throwable, List<SearchChatContentResultBean>>() {
                            @Override
                            public List<SearchChatContentResultBean> apply(Throwable throwable) throws Exception {
                                return new ArrayList<>();
                            }
                        });
            } else {
                return rDao.findGroupRecords(uid, "%" + text + "%", sessionId)
                        .map(new Function<List<SearchAllChatRecordInfo>, List<SearchChatContentResultBean>>() {
                            @Override
                            public List<SearchChatContentResultBean> apply(List<SearchAllChatRecordInfo> list) throws Exception {
                                List<SearchChatContentResultBean> beans = new ArrayList<>();
                                if (list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        SearchChatContentResultBean betBean = new SearchChatContentResultBean();
                                        betBean.setSessionId(list.get(i).getSessionId());
                                        betBean.setMsgDody(list.get(i).getMsgDody());
                                        betBean.setMsgId(list.get(i).getMsgId());
                                        betBean.setMsgTime(list.get(i).getMsgTime());
                                        betBean.setMsgType(list.get(i).getMsgType());
                                        betBean.setMsgState(list.get(i).getMsgState());
                                        betBean.setSenderUid(list.get(i).getSenderUid());
                                        betBean.setUid(list.get(i).getUid());
                                        // Messages whose sender is the current uid use the avatar
                                        // and nickname stored in preferences, each defaulting to
                                        // an empty string; the avatar is read through the
                                        // application context and the nickname through the view.
                                        // Other senders use the row's photo and its remark, or its
                                        // username when the remark is empty.
                                        if (uid.equals(betBean.getSenderUid())) {
                                            //自己
                                            betBean.setChatIcon(PreferenceHelper.from(BassApp.getAppContext()).getString("user_login_avatar", ""));
                                            betBean.setChatTitle(CommonUtils2.keepAsIs(PreferenceHelper.from(getV()).getString("user_login_nickname", "")));
                                        } else {
                                            //好友
                                            betBean.setChatIcon(list.get(i).getProfilePhoto());
                                            betBean.setChatTitle(!TextUtils.isEmpty(list.get(i).getRemark()) ? list.get(i).getRemark() : list.get(i).getUsername());
                                        }
                                        betBean.setChatType(sessionType);
                                        betBean.setText(text);
                                        betBean.setShowMore(false);
                                        betBean.setShowLabel(false);
                                        beans.add(betBean);
                                    }
                                }
                                return beans;
                            }
                        }).onErrorReturn(new Function<Throwable, List<SearchChatContentResultBean>>() {
                            @Override
                            public List<SearchChatContentResultBean> apply(Throwable throwable) throws Exception {
                                return new ArrayList<>();
                            }
                        });
            }
        }
        // Reached only when getChatRecordDao returns null.
        return Single.just(new ArrayList<>());
    }


    /**
     * 查询远端好友
     *
     * @param searchText 搜索内容
     */
    public void searchRangeFriends(String searchText) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "error uid is null ");
            return;
        }
        // showLoading is paired with hideSearchLoading in both onFail and onNext. The uid check above
        // returns before showLoading, so nothing is left showing.
        getV().showLoading();
        // The JSON body carries searchText and uid and is sent as application/json in UTF-8. A
        // JSONException is only printed, and the request is still sent with whatever keys were
        // added before it.
        OrderedJsonObject itemObject = new OrderedJsonObject();
        try {
            itemObject.put("searchText", searchText);
            itemObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), itemObject.toString());
        XFriendsApiManagers.getxFriendsApiManagers()
                .searchRangeFriends(body)
                .compose(RxSchedulers.getApiTransformer())
                .compose(RxSchedulers.getScheduler())
                .compose(getV().bindLifecycle())
                .subscribe(new ApiSubscriber<SearchRangeFriendsBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideSearchLoading();
                        Logger.error(TAG, "查询远端好友失败 ：" + error.getMessage());
                    }

                    @Override
                    public void onNext(SearchRangeFriendsBean response) {
                        getV().hideSearchLoading();
                        // A user counts as found only when statusCode is 0 and data is non-null.
                        // Any other response is logged with statusMsg, and after hiding the loader
                        // the view gets no further call.
                        if (response.statusCode == 0 && response.getData() != null) {
                            // The source is SEASRCH_ID when searchText exactly equals the found
                            // account's code (case-sensitive), and SEASRCH_PHONE for any other
                            // searchText that still returned a user. For example, typing the
                            // account code itself gives SEASRCH_ID. Its getValue() result is what
                            // openFriendDetail receives.
                            FriendSourceEnum sourceEnum = searchText.equals(response.getData().getAccountCode()) ? FriendSourceEnum.SEASRCH_ID : FriendSourceEnum.SEASRCH_PHONE;
                            int requestSource = sourceEnum.getValue();
                            getV().openFriendDetail(response.getData(), requestSource);
                        } else {
                            Logger.error(TAG, "查询远端好友失败 ：" + response.statusMsg);
                        }
                    }
                });
    }
}
