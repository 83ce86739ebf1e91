/*
 * Loads one conversation's chat records for a given member from the local database and rewrites
 * group @-mention messages into readable text. Each bracketed member id is replaced with that
 * member's display name. The query and rewriting run on the io scheduler, and results are
 * delivered on the main thread. A non-empty list goes to the view's showChatRecords; an empty list
 * or any error shows the empty tip instead.
 */
package com.belvelor.android.us.addressbook.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.addressbook.FindChatGroupMembersActivity;
import com.belvelor.android.us.room.bean.SenderInfoBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindChatGroupMembersPresent extends BasePresenter2<FindChatGroupMembersActivity> {

    private static final String TAG = "FindChatGroupMembersPresent";


    public String getUid() {

        return PreferenceHelper.from(getV()).getString("user_login_uid", null);
    }

    /**
     * sessionId is the conversation and uid is the member whose records are searched; both go to
     * findByConversationAndType together with the logged-in uid.
     */
    public void searchByUidChatRecord(final String sessionId, final String uid) {

        final String uidStr = getUid();

        if (TextUtils.isEmpty(uidStr)) {

            Logger.logDetail(TAG, "error uid is null");
            return;
        }

        DatabaseManager.getInstance().getChatRecordDao()
                .findByConversationAndType(uidStr, sessionId, uid)
                .flatMap(new Function<List<ChatRecordEntity>, SingleSource<List<ChatRecordEntity>>>() {
                    @Override
                    public SingleSource<List<ChatRecordEntity>> apply(List<ChatRecordEntity> records) throws Exception {

                        // Holds at most one entry, the sessionId, because the loop breaks at the
                        // first match. It only decides whether sender names must be looked up, and
                        // serves as the query argument.
                        List<String> groupSessionId = new ArrayList<>();

                        // A mention message is spotted by a substring test for both "content" and
                        // "ids" in the body, not by parsing it.
                        for (int i = 0; i < records.size(); i++) {

                            //@ 的消息json
                            if (!TextUtils.isEmpty(records.get(i).getMsgDody()) && records.get(i).getMsgDody().contains("content") && records.get(i).getMsgDody().contains("ids")) {

                                groupSessionId.add(sessionId);
                                break;
                            }

                        }

                        // When no record looks like a mention, the records pass through unchanged
                        // via Single.just and the sender-info query is skipped.
                        if (groupSessionId.size() > 0) {

                            // Fetches the sender info the logged-in user holds for this group
                            // session, then rewrites the records with it.
                            return DatabaseManager.getInstance().getGroupChatInfoDao()
                                    .querySenderInfos(uidStr, groupSessionId)

                                    .map(new Function<List<SenderInfoBean>, List<ChatRecordEntity>>() {
                                        @Override
                                        public List<ChatRecordEntity> apply(List<SenderInfoBean> senderInfoBeans) throws Exception {

                                            //填充群内@处的名字
                                            for (int i = 0; i < records.size(); i++) {

                                                ChatRecordEntity entity = records.get(i);
                                                if (!TextUtils.isEmpty(entity.getMsgDody()) && entity.getMsgDody().contains("content") && entity.getMsgDody().contains("ids")) {

                                                    JSONObject jsonObject;
                                                    try {
                                                        // A body that passes the substring test but is not
                                                        // valid JSON is left as it was.
                                                        jsonObject = new JSONObject(entity.getMsgDody());
                                                    } catch (JSONException e) {
                                                        // Not a JSON body: keep the raw text.
                                                        continue;
                                                    }
                                                    // Only type 1 bodies are rewritten; other types keep
                                                    // their raw body.
                                                    if (jsonObject.has("type") && jsonObject.optInt("type") == 1) {

                                                        // The expected shape is
                                                        // {"type":1,"content":...,"ids":{"data":{"receive_text":...,"at_id":[...]}}}.
                                                        JSONObject idsJSONObject = jsonObject.optJSONObject("ids");
                                                        String content = jsonObject.optString("content");

                                                        // If data or at_id is missing, or an id cannot be
                                                        // read, the exception is caught below and the body
                                                        // falls back to the plain content.
                                                        try {
                                                            JSONObject dataJSONObject = idsJSONObject.optJSONObject("data");

                                                            String receiveText = dataJSONObject.optString("receive_text");

                                                            JSONArray atIdsJSON = dataJSONObject.optJSONArray("at_id");

                                                            // For each mentioned id, the first sender info with
                                                            // the same session id and friendsUid supplies the
                                                            // name. Ids with no match keep their bracket token.
                                                            for (int j = 0; j < atIdsJSON.length(); j++) {

                                                                for (int k = 0; k < senderInfoBeans.size(); k++) {

                                                                    if (entity.getSessionId().equals(senderInfoBeans.get(k).getSessionId()) && atIdsJSON.getString(j).equals(senderInfoBeans.get(k).getFriendsUid())) {

                                                                        //依次优先用备注、名字显示
                                                                        String afriendsRemark = senderInfoBeans.get(k).getAremark();

                                                                        String friendsRemark = senderInfoBeans.get(k).getRemark();

                                                                        String afriendsUsername = senderInfoBeans.get(k).getAusername();

                                                                        String friendsUsername = senderInfoBeans.get(k).getUsername();


                                                                        // The name comes from the first non-empty of
                                                                        // aremark, remark, ausername, username, and stays ""
                                                                        // if all are empty, which removes the token.
                                                                        // Example: receive_text "hi [u7]", at_id ["u7"],
                                                                        // aremark empty and remark "Bob" gives "hi Bob".
                                                                        String name = "";
                                                                        if (!TextUtils.isEmpty(afriendsRemark)) {

                                                                            name = afriendsRemark;
                                                                        } else if (!TextUtils.isEmpty(friendsRemark)) {

                                                                            name = friendsRemark;
                                                                        } else if (!TextUtils.isEmpty(afriendsUsername)) {

                                                                            name = afriendsUsername;
                                                                        } else if (!TextUtils.isEmpty(friendsUsername)) {

                                                                            name = friendsUsername;
                                                                        }

                                                                        // String.replace swaps every occurrence of the
                                                                        // literal "[id]", so a member mentioned twice is
                                                                        // named twice.
                                                                        receiveText = receiveText.replace("[" + atIdsJSON.getString(j) + "]", name);

                                                                        break;
                                                                    }

                                                                }


                                                            }

                                                            // The body is replaced by receive_text even when no
                                                            // id matched.
                                                            entity.setMsgDody(receiveText);

                                                        } catch (Exception e) {
                                                            Logger.logDetail(TAG, "消息解析报错 idsJSONObject = " + idsJSONObject.toString());
                                                            // Falls back to the message's plain content when the
                                                            // mention data cannot be used.
                                                            entity.setMsgDody(content);

                                                        }
                                                    }
                                                }

                                            }

                                            return records;
                                        }
                                    });


                        } else {

                            return Single.just(records);
                        }


                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ChatRecordEntity>>() {
                    @Override
                    public void onError(Throwable throwable) {

                        // Catches failures of the database query or the rewriting; the view then
                        // shows the empty tip as if no records existed.
                        Logger.logDetail(TAG, "searchByUidChatRecord class = " + throwable.getClass() + ", message = " + throwable.getMessage());
                        getV().showEmptyTip();
                    }

                    @Override
                    public void onSuccess(List<ChatRecordEntity> chatRecordEntities) {

                        if (chatRecordEntities.size() > 0) {

                            getV().showChatRecords(chatRecordEntities);

                        } else {

                            getV().showEmptyTip();
                        }

                    }
                });
    }
}
