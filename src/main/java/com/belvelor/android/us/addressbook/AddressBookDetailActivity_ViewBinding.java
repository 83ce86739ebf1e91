/*
 * Connects an AddressBookDetailActivity to its inflated layout. The constructor finds each
 * required id under the root view, casts it to the activity field's type where one exists, and
 * stores it on the activity. Twelve views get debouncing click listeners that all forward to the
 * activity's single OnClick method, which must branch on the view id. Two of those views, the
 * cancel and subscribe-layout views, have no activity field and exist only as click targets.
 * unbind removes all twelve listeners, drops the stored views, and may run only once.
 */
package com.belvelor.android.us.addressbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class AddressBookDetailActivity_ViewBinding<T extends AddressBookDetailActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as released.
     */
    protected T target;
    /**
     * One field for each of the twelve clickable views, kept only so unbind can detach their
     * listeners.
     */
    private View userAvatarView;
    private View copyPhoneView;
    private View addToBookView;
    private View remarkView;
    private View sendMessageView;
    private View sendVoiceView;
    private View sendVideoView;
    private View moreMenuView;
    private View baseInfoView;
    private View subscribeView;
    private View cancelView;
    private View toSubscribeView;

    public AddressBookDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Container layouts that are only looked up and type-checked; no listener is attached.
        target.friendFunctionLinear = Utils.findRequiredViewAsType(source, R.id.friendFunction, "field 'friendFunctionLinear'", LinearLayout.class);
        target.viewAll = Utils.findRequiredViewAsType(source, R.id.view_all, "field 'viewAll'", LinearLayout.class);
        // The description names both the field and the method, so a missing id produces an error
        // message naming both.
        view = Utils.findRequiredView(source, R.id.userAvatar, "field 'userAvatar' and method 'OnClick'");
        target.userAvatar = Utils.castView(view, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        // Stored for unbind; the listener below forwards the tap to OnClick.
        userAvatarView = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled.
        userAvatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Name, level icon, nickname and phone views are display-only.
        target.friendName = Utils.findRequiredViewAsType(source, R.id.friendName, "field 'friendName'", TextView.class);
        target.userLevelIcon = Utils.findRequiredViewAsType(source, R.id.userLevelIcon, "field 'userLevelIcon'", ImageView.class);
        target.friendNickName = Utils.findRequiredViewAsType(source, R.id.friendNickName, "field 'friendNickName'", TextView.class);
        target.friendPhoneNumber = Utils.findRequiredViewAsType(source, R.id.friendPhoneNumber, "field 'friendPhoneNumber'", TextView.class);

        // The copy view is both a field and a click target; its tap also goes to OnClick.
        view = Utils.findRequiredView(source, R.id.copyfriendPhoneNumber, "field 'copyfriendPhoneNumber' and method 'OnClick'");
        target.copyfriendPhoneNumber = Utils.castView(view, R.id.copyfriendPhoneNumber, "field 'copyfriendPhoneNumber'", TextView.class);
        copyPhoneView = view;
        copyPhoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // Address and photo views are display-only.
        target.friendAddress = Utils.findRequiredViewAsType(source, R.id.friendAddress, "field 'friendAddress'", TextView.class);
        target.ivFriendPhoto = Utils.findRequiredViewAsType(source, R.id.iv_friend_photo, "field 'ivFriendPhoto'", ImageView.class);
        // The add-to-address-book view is a TextView that also forwards taps to OnClick.
        view = Utils.findRequiredView(source, R.id.addToAddressBook, "field 'addToAddressBook' and method 'OnClick'");
        target.addToAddressBook = Utils.castView(view, R.id.addToAddressBook, "field 'addToAddressBook'", TextView.class);
        addToBookView = view;
        addToBookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // The remark row is bound as a RelativeLayout; if the layout uses another type, castView
        // throws with this description.
        view = Utils.findRequiredView(source, R.id.toSetRemarkBack, "field 'toSetRemarkBack' and method 'OnClick'");
        target.toSetRemarkBack = Utils.castView(view, R.id.toSetRemarkBack, "field 'toSetRemarkBack'", RelativeLayout.class);

        remarkView = view;
        remarkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // Bound as a plain View with no type check, so any view type under this id is accepted.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // The three send rows are LinearLayouts, and each forwards its tap to OnClick.
        view = Utils.findRequiredView(source, R.id.sendMessageLinear, "field 'sendMessageLinear' and method 'OnClick'");
        target.sendMessageLinear = Utils.castView(view, R.id.sendMessageLinear, "field 'sendMessageLinear'", LinearLayout.class);

        sendMessageView = view;
        sendMessageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sendVoiceLinear, "field 'sendVoiceLinear' and method 'OnClick'");

        target.sendVoiceLinear = Utils.castView(view, R.id.sendVoiceLinear, "field 'sendVoiceLinear'", LinearLayout.class);
        sendVoiceView = view;
        sendVoiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sendVideoLinear, "field 'sendVideoLinear' and method 'OnClick'");

        target.sendVideoLinear = Utils.castView(view, R.id.sendVideoLinear, "field 'sendVideoLinear'", LinearLayout.class);
        sendVideoView = view;
        sendVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The more-menu icon is bound as an ImageView and also forwards taps to OnClick.
        view = Utils.findRequiredView(source, R.id.moreRightMenu, "field 'moreRightMenu' and method 'OnClick'");

        target.moreRightMenu = Utils.castView(view, R.id.moreRightMenu, "field 'moreRightMenu'", ImageView.class);
        moreMenuView = view;
        moreMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        // The tip, content container and top background views are display-only.
        target.tvBlackFriendsTip = Utils.findRequiredViewAsType(source, R.id.tv_black_friends_tip, "field 'tvBlackFriendsTip'", TextView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
        // Like line, this is taken as a plain View with no cast.
        target.topBgView = Utils.findRequiredView(source, R.id.top_bg_view, "field 'topBgView'");
        // The field name baseInfoLayout differs from the id layout_baseinfo; the error text uses
        // the field name.
        view = Utils.findRequiredView(source, R.id.layout_baseinfo, "field 'baseInfoLayout' and method 'OnClick'");

        target.baseInfoLayout = Utils.castView(view, R.id.layout_baseinfo, "field 'baseInfoLayout'", RelativeLayout.class);
        baseInfoView = view;
        baseInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The subscribe icon is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.iv_friend_subscribe, "field 'ivFriendSubscribe' and method 'OnClick'");


        target.ivFriendSubscribe = Utils.castView(view, R.id.iv_friend_subscribe, "field 'ivFriendSubscribe'", ImageView.class);
        subscribeView = view;
        subscribeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // No activity field is assigned here; the view is held only in cancelView for its
        // listener.
        view = Utils.findRequiredView(source, R.id.cannclBack, "method 'OnClick'");
        cancelView = view;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // As with the cancel view, this layout is a click target only and has no activity field.
        view = Utils.findRequiredView(source, R.id.toSubsicribeLayout, "method 'OnClick'");
        toSubscribeView = view;
        toSubscribeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of failing on the nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the binding no longer holds the activity once unbind has
        // started.
        this.target = null;

        // Listeners are removed in the same order they were set, and each view reference is
        // dropped after its listener.
        userAvatarView.setOnClickListener(null);
        userAvatarView = null;
        copyPhoneView.setOnClickListener(null);
        copyPhoneView = null;
        addToBookView.setOnClickListener(null);
        addToBookView = null;
        remarkView.setOnClickListener(null);
        remarkView = null;
        sendMessageView.setOnClickListener(null);
        sendMessageView = null;
        sendVoiceView.setOnClickListener(null);
        sendVoiceView = null;
        sendVideoView.setOnClickListener(null);
        sendVideoView = null;
        moreMenuView.setOnClickListener(null);
        moreMenuView = null;
        baseInfoView.setOnClickListener(null);
        baseInfoView = null;
        subscribeView.setOnClickListener(null);
        subscribeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        toSubscribeView.setOnClickListener(null);
        toSubscribeView = null;
    }
}
