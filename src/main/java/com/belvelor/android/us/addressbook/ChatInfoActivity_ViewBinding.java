/*
 * Connects the views of the chat info screen to ChatInfoActivity in the ButterKnife style. The
 * constructor looks up each view by id in source, casts it, stores it in a field of target, and
 * for the interactive ones attaches a DebouncingOnClickListener that forwards the click to
 * target.onClickView. Every view that gets a click listener is also kept in a private field here,
 * so that unbind can later detach the listener and drop the reference. The binding must be built
 * after the layout is inflated. unbind may run only once, and a second call throws
 * IllegalStateException.
 */
package com.belvelor.android.us.addressbook;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

import com.belvelor.android.ui.widget.MaxLimitRecyclerView;

/**
 * Generic over T so that a subclass of ChatInfoActivity can reuse the same binding. Fields on
 * target are assigned directly, so each bound field in the activity must be visible from this
 * package rather than private.
 */
public class ChatInfoActivity_ViewBinding<T extends ChatInfoActivity> implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, and unbind uses its
     * null value to detect a repeated call.
     */
    protected T target;

    /**
     * Each private View field below holds a view that received a click listener, kept only so that
     * unbind can clear that listener. Views bound without a click handler are not stored here.
     */
    private View viewUpgradeSupergroup;

    private View viewGroupViewMoreMembers;

    private View viewSearchChatRecord;

    private View viewOnScreenNames;

    private View viewDeleteMenuGroup;

    private View viewMuteNotifications;

    private View viewStickyOnTop;

    private View viewSaveToAddressBook;

    private View viewGroupDelete;

    private View viewGroupName;

    private View viewGroupQrCode;

    private View viewGroupAdmin;

    private View viewGroupNotice;

    private View viewMenuReport;

    private View viewGroupClear;

    private View viewMenuScreenshot;

    private View viewMuneMsgClear;

    private View viewSingleClear;

    private View viewBack;

    /**
     * Views are looked up in the order written. Utils.findRequiredView throws
     * IllegalStateException, naming the field and method from its description string, when an id
     * is missing. castView throws when the view is not of the requested class. So a layout change
     * that drops or retypes any of these ids stops binding at that point and leaves the later
     * fields unset.
     */
    public ChatInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each clickable entry follows the same steps: find the view, cast it and store it in
        // target, remember it here, then attach a listener. upgradeSupergroup is cast to TextView,
        // so the layout must declare a TextView or a subclass for that id.
        view = Utils.findRequiredView(source, R.id.upgradeSupergroup, "field 'upgradeSupergroup' and method 'onClickView'");
        target.upgradeSupergroup = Utils.castView(view, R.id.upgradeSupergroup, "field 'upgradeSupergroup'", TextView.class);
        viewUpgradeSupergroup = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances and turns it
        // back on with a post to the main thread. So two taps that arrive before that post runs,
        // even on different views of this screen, reach onClickView only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The same target.onClickView handles every clickable view here. The View passed
                // in is the only thing that tells it which one was tapped.
                target.onClickView(v);
            }
        });
        // Display-only views are fetched with findRequiredViewAsType, which does the lookup and
        // the cast in one call. They get no listener, so they are not stored for unbind.
        target.superGroupNameFlag = Utils.findRequiredViewAsType(source, R.id.superGroupFlag, "field 'superGroupNameFlag'", ImageView.class);
        // MaxLimitRecyclerView must match the class the layout declares for members_head,
        // otherwise the cast fails at bind time.
        target.m_oMembersHead = Utils.findRequiredViewAsType(source, R.id.members_head, "field 'm_oMembersHead'", MaxLimitRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.id_group_view_more_members, "field 'm_oGroupViewMoreMembers' and method 'onClickView'");
        target.m_oGroupViewMoreMembers = Utils.castView(view, R.id.id_group_view_more_members, "field 'm_oGroupViewMoreMembers'", ConstraintLayout.class);
        viewGroupViewMoreMembers = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.groupNoticeTitle = Utils.findRequiredViewAsType(source, R.id.id_group_notice_title, "field 'groupNoticeTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_search_chat_record, "field 'menuSearchChatRecord' and method 'onClickView'");
        target.menuSearchChatRecord = Utils.castView(view, R.id.menu_search_chat_record, "field 'menuSearchChatRecord'", ConstraintLayout.class);
        viewSearchChatRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.groupInfo = Utils.findRequiredViewAsType(source, R.id.id_group_info, "field 'groupInfo'", ConstraintLayout.class);
        // The cast class must match each entry's layout element. For example, onScreenNames and
        // menuGroupName are RelativeLayout while most rows here are ConstraintLayout.
        view = Utils.findRequiredView(source, R.id.id_on_screen_names, "field 'onScreenNames' and method 'onClickView'");
        target.onScreenNames = Utils.castView(view, R.id.id_on_screen_names, "field 'onScreenNames'", RelativeLayout.class);
        viewOnScreenNames = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.menuSaveToContacts = Utils.findRequiredViewAsType(source, R.id.id_menu_save_to_contacts, "field 'menuSaveToContacts'", ConstraintLayout.class);
        target.groupClear = Utils.findRequiredViewAsType(source, R.id.id_group_clear, "field 'groupClear'", ConstraintLayout.class);
        target.groupMuteNotification = Utils.findRequiredViewAsType(source, R.id.id_group_mute_notifications, "field 'groupMuteNotification'", ConstraintLayout.class);
        // deleteMenuGroup binds delete_menu_group_clear, while groupClear binds id_group_clear and
        // menuGroupClear binds menu_group_clear. These are three distinct ids, and of them only
        // deleteMenuGroup and menuGroupClear take clicks.
        view = Utils.findRequiredView(source, R.id.delete_menu_group_clear, "field 'deleteMenuGroup' and method 'onClickView'");
        target.deleteMenuGroup = Utils.castView(view, R.id.delete_menu_group_clear, "field 'deleteMenuGroup'", ConstraintLayout.class);
        viewDeleteMenuGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // contentRoot is the ScrollView with id scroll_view. The field name and the id differ, so
        // search by the id when tracing it in the layout.
        target.contentRoot = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'contentRoot'", ScrollView.class);
        target.groupNoticeContent = Utils.findRequiredViewAsType(source, R.id.id_group_notice_content, "field 'groupNoticeContent'", TextView.class);
        target.idGroupName = Utils.findRequiredViewAsType(source, R.id.id_group_name, "field 'idGroupName'", TextView.class);
        // The switches from here on get plain click listeners rather than checked-change
        // listeners. A Switch toggles its checked state before it calls its click listener, so
        // onClickView can read the new state from isChecked.
        view = Utils.findRequiredView(source, R.id.btn_mute_notifications, "field 'btnMuteNotifications' and method 'onClickView'");
        target.btnMuteNotifications = Utils.castView(view, R.id.btn_mute_notifications, "field 'btnMuteNotifications'", Switch.class);
        viewMuteNotifications = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sticky_on_top, "field 'btnStickyOnTop' and method 'onClickView'");
        target.btnStickyOnTop = Utils.castView(view, R.id.btn_sticky_on_top, "field 'btnStickyOnTop'", Switch.class);
        viewStickyOnTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save_to_address_book, "field 'btnSaveToAddressBook' and method 'onClickView'");
        target.btnSaveToAddressBook = Utils.castView(view, R.id.btn_save_to_address_book, "field 'btnSaveToAddressBook'", Switch.class);
        viewSaveToAddressBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_group_delete, "field 'menuGroupDelete' and method 'onClickView'");
        target.menuGroupDelete = Utils.castView(view, R.id.menu_group_delete, "field 'menuGroupDelete'", ConstraintLayout.class);
        viewGroupDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_group_name, "field 'menuGroupName' and method 'onClickView'");
        target.menuGroupName = Utils.castView(view, R.id.menu_group_name, "field 'menuGroupName'", RelativeLayout.class);
        viewGroupName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_group_qr_code, "field 'menuGroupQrCode' and method 'onClickView'");
        target.menuGroupQrCode = Utils.castView(view, R.id.menu_group_qr_code, "field 'menuGroupQrCode'", ConstraintLayout.class);
        viewGroupQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_group_admin, "field 'menuGroupAdmin' and method 'onClickView'");
        target.menuGroupAdmin = Utils.castView(view, R.id.menu_group_admin, "field 'menuGroupAdmin'", ConstraintLayout.class);
        viewGroupAdmin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_group_notice, "field 'menuGroupNotice' and method 'onClickView'");
        target.menuGroupNotice = Utils.castView(view, R.id.menu_group_notice, "field 'menuGroupNotice'", ConstraintLayout.class);
        viewGroupNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_menu_report, "field 'idMenuReport' and method 'onClickView'");
        target.idMenuReport = Utils.castView(view, R.id.id_menu_report, "field 'idMenuReport'", ConstraintLayout.class);
        viewMenuReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_group_clear, "field 'menuGroupClear' and method 'onClickView'");
        target.menuGroupClear = Utils.castView(view, R.id.menu_group_clear, "field 'menuGroupClear'", ConstraintLayout.class);
        viewGroupClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_menu_screenshot, "field 'btnMenuScreenshot' and method 'onClickView'");
        target.btnMenuScreenshot = Utils.castView(view, R.id.btn_menu_screenshot, "field 'btnMenuScreenshot'", Switch.class);
        viewMenuScreenshot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mune_msg_clear, "field 'btnMuneMsgClear' and method 'onClickView'");
        target.btnMuneMsgClear = Utils.castView(view, R.id.btn_mune_msg_clear, "field 'btnMuneMsgClear'", Switch.class);
        viewMuneMsgClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.clVipSettingMune = Utils.findRequiredViewAsType(source, R.id.cl_vip_setting_mune, "field 'clVipSettingMune'", ConstraintLayout.class);
        target.tvMuneMsgClearValue = Utils.findRequiredViewAsType(source, R.id.tv_mune_msg_clear_value, "field 'tvMuneMsgClearValue'", TextView.class);
        target.tvMenuScreenshotTip = Utils.findRequiredViewAsType(source, R.id.tv_menu_screenshot_tip, "field 'tvMenuScreenshotTip'", TextView.class);
        // menuScreenshotLine and membersHeadPadding are bound as plain View with findRequiredView
        // and no cast, so any view type in the layout satisfies them.
        target.menuScreenshotLine = Utils.findRequiredView(source, R.id.menu_screenshot_line, "field 'menuScreenshotLine'");
        target.clMuneMsgClear = Utils.findRequiredViewAsType(source, R.id.cl_mune_msg_clear, "field 'clMuneMsgClear'", ConstraintLayout.class);
        target.membersHeadPadding = Utils.findRequiredView(source, R.id.members_head_padding, "field 'membersHeadPadding'");
        view = Utils.findRequiredView(source, R.id.menu_single_clear, "field 'menuSingleClear' and method 'onClickView'");
        target.menuSingleClear = Utils.castView(view, R.id.menu_single_clear, "field 'menuSingleClear'", ConstraintLayout.class);
        viewSingleClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // btn_back has no field on the activity, only the click handler, so its description names
        // just the method. It is still kept in viewBack so that unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickView'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local and checked first, so a second unbind fails fast with
        // IllegalStateException instead of calling into views that were already set to null.
        // target is cleared before any listener is removed.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener set in the constructor is detached and the stored view dropped, so the
        // binding no longer holds on to the view tree through these fields.
        viewUpgradeSupergroup.setOnClickListener(null);
        viewUpgradeSupergroup = null;
        viewGroupViewMoreMembers.setOnClickListener(null);
        viewGroupViewMoreMembers = null;
        viewSearchChatRecord.setOnClickListener(null);
        viewSearchChatRecord = null;
        viewOnScreenNames.setOnClickListener(null);
        viewOnScreenNames = null;
        viewDeleteMenuGroup.setOnClickListener(null);
        viewDeleteMenuGroup = null;
        viewMuteNotifications.setOnClickListener(null);
        viewMuteNotifications = null;
        viewStickyOnTop.setOnClickListener(null);
        viewStickyOnTop = null;
        viewSaveToAddressBook.setOnClickListener(null);
        viewSaveToAddressBook = null;
        viewGroupDelete.setOnClickListener(null);
        viewGroupDelete = null;
        viewGroupName.setOnClickListener(null);
        viewGroupName = null;
        viewGroupQrCode.setOnClickListener(null);
        viewGroupQrCode = null;
        viewGroupAdmin.setOnClickListener(null);
        viewGroupAdmin = null;
        viewGroupNotice.setOnClickListener(null);
        viewGroupNotice = null;
        viewMenuReport.setOnClickListener(null);
        viewMenuReport = null;
        viewGroupClear.setOnClickListener(null);
        viewGroupClear = null;
        viewMenuScreenshot.setOnClickListener(null);
        viewMenuScreenshot = null;
        viewMuneMsgClear.setOnClickListener(null);
        viewMuneMsgClear = null;
        viewSingleClear.setOnClickListener(null);
        viewSingleClear = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
