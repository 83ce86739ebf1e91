/*
 * Shows the toolbar plus-button popup with four entries and decides, before showing it, whether
 * the first entry (new group chat) is enabled. MorePopWindowBuilder.show runs an asynchronous
 * query. It first checks local address-book rows for the logged-in uid; when there are none, it
 * asks the server for one page of group chats. A non-empty result enables the entry, and a failed
 * query enables it too. showPopWindow then reuses or rebuilds the MorePopWindow and toggles it.
 * MorePopWindowCallback hears about show, dismiss and taps on the third entry.
 */
package com.belvelor.android.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.AddFriendsActivity;
import com.belvelor.android.us.addressbook.NewGroupChatActivity;
import com.belvelor.android.us.addressbook.bean.AllGroupChatBean;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.AddressBookEntity;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.user.ModifyQrCodeActivity;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顶部工具栏：+号功能
 */

public class MorePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Records whether the first entry was built clickable; the builder compares it to decide
     * whether a cached popup can be reused.
     */
    public boolean enabled;
    private Activity activity;
    ConstraintLayout itemTitle1;
    ConstraintLayout itemTitle2;
    ConstraintLayout itemTitle3;
    ConstraintLayout itemTitle4;
    /**
     * Told about taps on the third entry; may be null, and every use checks for that.
     */
    public MorePopWindowCallback listener;

    public MorePopWindow(Activity context, boolean showEnableChat, MorePopWindowCallback listener) {
        super();
        this.activity = context;
        this.enabled = showEnableChat;
        this.listener = listener;


        View view = LayoutInflater.from(context).inflate(R.layout.more_pop_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Gives the popup window a transparent background drawable, which leaves its look to the
        // inflated layout.
        Drawable drawable = context.getResources().getDrawable(android.R.color.transparent);
        setBackgroundDrawable(drawable);
        itemTitle1 = view.findViewById(R.id.cl_item_title_1);
        // When disabled, the first entry is dimmed to half opacity and its listener is removed, so
        // taps on it do nothing.
        if (!showEnableChat) {
            itemTitle1.setAlpha(0.5f);
            itemTitle1.setOnClickListener(null);
        } else {
            itemTitle1.setAlpha(1f);
            itemTitle1.setOnClickListener(this);
        }
        itemTitle2 = view.findViewById(R.id.cl_item_title_2);
        itemTitle2.setOnClickListener(this);
        itemTitle3 = view.findViewById(R.id.cl_item_title_3);
        itemTitle3.setOnClickListener(this);
        itemTitle4 = view.findViewById(R.id.cl_item_title_4);
        itemTitle4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //新群聊
            case R.id.cl_item_title_1: {
                ActivityRouter.with(activity).target(NewGroupChatActivity.class).start();
                dismiss();
                break;
            }
            //添加朋友
            case R.id.cl_item_title_2: {
                ActivityRouter.with(activity).target(AddFriendsActivity.class).start();
                dismiss();
                break;
            }
            // The third entry starts nothing itself: it hands its own view to the callback and
            // leaves the action to the caller.
            case R.id.cl_item_title_3: {
                if (listener != null) {
                    listener.onClick(itemTitle3);
                }
                dismiss();
                break;
            }
            //二维码名片
            case R.id.cl_item_title_4: {
                // Opens the QR-code screen with the extras type 1 and is_reset_qrcode 1.
                ActivityRouter.with(activity)
                        .putInt("type", 1)
                        .putInt("is_reset_qrcode", 1)
                        .target(ModifyQrCodeActivity.class)
                        .start();
                dismiss();
                break;
            }
            default: {

            }
        }
    }
    public static class MorePopWindowBuilder {
        private XActivity activity;
        private MorePopWindow popWindow;
        private MorePopWindowCallback listener;
        private View anchorView;
        @SuppressWarnings("unused")
        public MorePopWindowBuilder(XActivity activity) {
            this.activity = activity;
        }

        @SuppressLint("CheckResult")
        private void queryAndShow() {
        // Queries the address book for the current uid; the chain ends in one Boolean that decides
        // whether the new-group-chat entry is enabled.
        DatabaseManager
                    .getInstance()
                    .getAddressBookDao()
                    .findAllByUid(getLoginUid())
                    .map(new Function<List<AddressBookEntity>, Boolean>() {
                        @Override
                        public Boolean apply(List<AddressBookEntity> addressBookEntities) throws Exception {
                            // Any stored address-book row enables the entry without a network
                            // call.
                            return addressBookEntities.size() > 0;
                        }
                    })
                    .flatMap(new Function<Boolean, SingleSource<Boolean>>() {
                        @Override
                        public SingleSource<Boolean> apply(Boolean showEnableChatIcon) throws Exception {
                            if (!showEnableChatIcon) {
                                //本地读库后没有数据，从服务端查询群聊
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.putOpt("page", 1);
                                    jsonObject.putOpt("pageSize", 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                                // singleOrError turns the API stream into a Single that fails if
                                // the stream completes empty or emits more than one item; either
                                // failure reaches onError below.
                                return XApiManagers.getxApiServices()
                                        .getAllGroupChat(body)
                                        .compose(RxSchedulers.getScheduler())
                                        .map(new Function<AllGroupChatBean, Boolean>() {
                                            @Override
                                            public Boolean apply(AllGroupChatBean allGroupChatBean) throws Exception {
                                                // A null or empty data list keeps the entry
                                                // disabled.
                                                return allGroupChatBean.getData() != null
                                                        && allGroupChatBean.getData().size() > 0;
                                            }
                                        })
                                        .singleOrError();
                            } else {
                                // Local rows already prove there are contacts, so the result is
                                // true immediately.
                                return Single.just(true);
                            }
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(activity.bindLifecycle())
                    .subscribe(new BaseObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean showEnableChatIcon) {
                            // Runs on the main thread after observeOn, so the popup is built and
                            // shown from the UI thread.
                            showPopWindow(showEnableChatIcon);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log("MorePopWindow", "showMorePopWindow class = " + e.getClass() + ", message = " +
                                    e.getMessage());
                            // A failed query still shows the popup, with the first entry enabled,
                            // after logging the exception class and message.
                            showPopWindow(true);
                        }
                    });
        }

        @SuppressWarnings("unused")
        public String getLoginUid() {
            // Reads the stored login uid and falls back to an empty string when none is saved.
            return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
        }
        @SuppressWarnings("UnusedReturnValue")
        public MorePopWindowBuilder setListener(MorePopWindowCallback listener) {
            this.listener = listener;
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public MorePopWindowBuilder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }
        @SuppressWarnings("UnusedReturnValue")
        public MorePopWindowBuilder show() {
            queryAndShow();
            return this;
        }

        private void showPopWindow(boolean showEnableChatIcon) {
            // The enabled state is fixed at construction, so the popup is rebuilt when none exists
            // or when the cached one has the other state. A rebuilt popup forwards every dismissal
            // to the callback.
            if (popWindow == null || popWindow.enabled != showEnableChatIcon) {
                popWindow = new MorePopWindow(activity, showEnableChatIcon, listener);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.dismiss();
                        }
                    }
                });
            }
            // Acts as a toggle: a result that arrives while the popup is visible dismisses it
            // instead. When shown, it is placed at the top-right of the anchor's window, offset by
            // the dp_9 and dp_61 dimensions.
            if (!popWindow.isShowing()) {
                int x = activity.getResources().getDimensionPixelOffset(R.dimen.dp_9);
                int y = activity.getResources().getDimensionPixelOffset(R.dimen.dp_61);
                popWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, x, y);
            } else {
                popWindow.dismiss();
            }
            // onShow fires only when the popup ended up visible. Toggling it off is reported
            // through the dismiss listener instead.
            if (popWindow.isShowing()) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        }
    }


    /**
     * onClick receives the third entry's view; dismiss fires on every dismissal, including the one
     * that follows any entry tap.
     */
    public interface MorePopWindowCallback {
        void onShow();
        void dismiss();
        void onClick(View anchorView);
    }
}
