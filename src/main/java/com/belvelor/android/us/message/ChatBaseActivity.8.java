package com.belvelor.android.us.message;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import cn.com.talktous.R;
import com.belvelor.XActivity;
import com.belvelor.android.us.addressbook.adapter.AddressBookActions;
import com.belvelor.android.us.addressbook.adapter.FriendSelectAdapter;
import com.belvelor.android.us.message.present.ChatBasePresent;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.ui.widget.MessageShowPopup;
import com.belvelor.android.us.widget.message.AtPeoplePopWindow;
import com.belvelor.android.us.widget.message.VoiceConversationPopWindow;
import com.belvelor.android.us.widget.text.ActionMenuController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base screen for chat, holding the shared input box, the mention picker, and the permission and
 * tip dialogs. It also dismisses the text action menu on touch.
 */
public class ChatBaseActivity extends XActivity<ChatBasePresent> implements Handler.Callback {

    @BindView(R.id.chat_bottom_edittext)
    protected EditText mChatBottomEdittext;
    @BindView(R.id.view_all)
    protected RelativeLayout viewAll;

    protected List<AddressBookEntity> addressBookList = new ArrayList<>();

    protected ActionMenuController.ActionMenuRequest chatCallback;
    /**
     * Single add and remove calls are synchronized. Iterating over the list still needs a lock on
     * the list itself.
     */
    protected List<String> readMsgIds = Collections.synchronizedList(new ArrayList<String>());
    protected MediaScannerConnection mediaScanner;
    protected FriendSelectAdapter contactAdapter;     //@权限联系人列表
    protected AtPeoplePopWindow atPeoplePopWindow;//@权限界面
    protected String myUid = "";
    protected MessageShowPopup messagePopup;
    protected boolean isOwner = false;
    protected boolean hasOwnerRight = false;

    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                String targetMsgId = (String) msg.obj;
            }
        }
    };

    // 提示窗
    public void showTipDialog(String text) {
        BaseSureConfirmDialog mTipDialog = new BaseSureConfirmDialog(activity);
        mTipDialog.setContent(text, activity.getResources().getColor(R.color.black));
        mTipDialog.setSureButton("\u77e5\u9053\u4e86", activity.getResources().getColor(R.color.black));
        mTipDialog.show();
    }

    /**
     * Builds the mention picker from the group members and shows it at the bottom of viewAll.
     */
    protected void showMemberPicker(List<GroupChatMembersBean> data) {
        List<AddressBookEntity> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Leaves out the current user and any member whose operate type is 3.
            if (!TextUtils.equals(myUid, data.get(i).getUid()) && data.get(i).getOperateType() != 3) {
                AddressBookEntity entity = new AddressBookEntity();
                // A non-empty aremark wins over remark.
                entity.setRemark(!TextUtils.isEmpty(data.get(i).getAremark()) ? data.get(i).getAremark() : data.get(i).getRemark());
                entity.setUsername(data.get(i).getUsername());
                entity.setProfilePhoto(data.get(i).getProfilePhoto());
                entity.setFriendsUid(data.get(i).getUid());
                entity.setUid(myUid);
                list.add(entity);
            }
        }
        // Pinyin has to be filled in before sorting, because the sort reads getSortIndex.
        AddressBookUtils.updateAllPinyin(list);
        Collections.sort(list, new Comparator<AddressBookEntity>() {
            @Override
            public int compare(AddressBookEntity lhs, AddressBookEntity rhs) {
                return lhs.getSortIndex().compareTo(rhs.getSortIndex());
            }
        });
        // Runs after the sort, so it sees the final order.
        AddressBookUtils.updateShowFuLayout(list);
        // The list is refilled in place, so the same instance stays in this field and goes to the
        // adapter.
        if (addressBookList != null) {
            addressBookList.clear();
            addressBookList.addAll(list);
        }
        contactAdapter = new FriendSelectAdapter(this, 4);
        // Built from the sorted list, so the letter positions match the adapter rows.
        Map<String, Integer> map = AddressBookUtils.buildLetterIndexMap(addressBookList, 0);
        contactAdapter.setItems(addressBookList);
        contactAdapter.setIndexMap(map);
        atPeoplePopWindow = new AtPeoplePopWindow(this, contactAdapter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable mEditable = mChatBottomEdittext.getText();
                // Drops the last character of the input before the at-all label is appended.
                mEditable.delete(mEditable.length() - 1, mEditable.length());
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("@\u6240\u6709\u4eba ");
                // The label is 5 characters ("@", three characters, a trailing space), so 0..5
                // covers all of it.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The label string itself is attached as a span over the same range, marking the
                // text as one mention.
                builder.setSpan("@\u6240\u6709\u4eba ", 0, 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mChatBottomEdittext.append(builder);
                LinkedHashMap<String, String> contactMap;
                // The tag maps mention text to uid. It is created on first use and keeps insertion
                // order.
                if (mChatBottomEdittext.getTag() == null) {
                    contactMap = new LinkedHashMap<>();
                } else {
                    contactMap = (LinkedHashMap<String, String>) mChatBottomEdittext.getTag();
                }
                // The at-all mention is keyed to the fixed id "atAll_999999".
                contactMap.put("@\u6240\u6709\u4eba ", "atAll_999999");
                mChatBottomEdittext.setTag(contactMap);
                atPeoplePopWindow.dismiss();
            }
        }, new AddressBookActions.AddressBookClickListener() {
            @Override
            public void onAddressSelected(boolean isChecked, AddressBookEntity entity, int pos) {
                Editable mEditable = mChatBottomEdittext.getText();
                if (null != mEditable) {
                    // On empty input nothing is deleted or inserted, and the picker stays open.
                    if (mEditable.length() > 0) {
                        mEditable.delete(mEditable.length() - 1, mEditable.length());
                        // Falls back to the username when there is no remark. The trailing space
                        // is part of both the span and the map key.
                        String remark = "@" + (!TextUtils.isEmpty(entity.getRemark()) ? entity.getRemark() : entity.getUsername()) + " ";
                        int length = remark.length();
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(remark);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(remark, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mChatBottomEdittext.append(builder);
                        LinkedHashMap<String, String> contactMap;
                        if (mChatBottomEdittext.getTag() == null) {
                            contactMap = new LinkedHashMap<>();
                        } else {
                            contactMap = (LinkedHashMap<String, String>) mChatBottomEdittext.getTag();
                        }
                        // A second mention with the same text replaces the earlier uid.
                        contactMap.put(remark, entity.getFriendsUid());
                        mChatBottomEdittext.setTag(contactMap);
                        atPeoplePopWindow.dismiss();
                    }
                }
            }
        });
        // Only the owner, or a member with owner rights, sees the at-all entry.
        atPeoplePopWindow.setAtAllVisible(isOwner || hasOwnerRight);
        AtPeoplePopWindow.clearSearch();
        atPeoplePopWindow.showAtLocation(viewAll, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 弹框提示，可跳转到应用设置页
     */
    protected void showPermissionDialog(String permission, String message) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitleAndContent(permission, message);
        builder.setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI opens this app's own details page in system settings.
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On a down event, the menu is dismissed when isOutsideTouch returns false. The field
            // is then cleared so the dismiss runs only once.
            if ((chatCallback != null && !chatCallback.isOutsideTouch(ev))) {
                chatCallback.dismiss();
                chatCallback = null;
            }
        }
        // The event is always passed on, so the touch is not consumed.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 弹出弹框，显示期间窗口变暗
     */
    protected void showInputPopup(int input) {
        // Dims the window to 0.2. The dismiss listener restores it to 1.
        setWindowAlpha(.2f);
        VoiceConversationPopWindow popWindow = new VoiceConversationPopWindow(this, input);
        popWindow.toggle(viewAll);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }


}
