/*
 * Account and security settings screen: a single click handler opens sub-screens, shows a toast,
 * or starts the logout and chat-clearing flows. Clearing takes two dialogs: a range picker turns
 * the chosen number of days into a cutoff time in milliseconds, then a confirm dialog passes that
 * cutoff to the presenter's msgSettingClear. Logout also asks for confirmation, then signs out of
 * the IM client and calls the presenter's loginOut. logout() blanks the stored login preferences,
 * finishes the tracked activities and opens the login screen.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.mvp.ActivityStack;
import com.belvelor.android.us.im.mgr.YIMClientManager;
import com.belvelor.android.us.user.present.UserSettingPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.clear.ClearSettingDialog;
import com.belvelor.android.us.widget.clear.model.ClearSettingItem;
import com.belvelor.core.PrefsUtils;
import com.belvelor.core.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 账号与安全
 */
public class UserSettingActivity extends XActivity<UserSettingPresent> {

    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @BindView(R.id.userAuxiliaryFunctions)
    LinearLayout userAuxiliaryFunctions;
    @BindView(R.id.line)
    View line;
    /**
     * Pattern keeps only the day, so formatting and then parsing today's date gives local
     * midnight, the point older ranges are counted back from.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

    @Override
    public UserSettingPresent createPresenter() {
        return new UserSettingPresent();
    }

    /**
     * 退出登录显示提示框
     */
    public void showLogoutDialog() {
        // Confirming signs out of the IM client before calling the presenter's loginOut; the
        // cancel callback does nothing here.
        ConfirmBaseDialog confirmDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                //退出登录
                YIMClientManager.rcIMLogout();
                getPresenter().loginOut();
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        confirmDialog.setContent("退出登录将无法收到好友消息,\n确定退出？", getResources().getColor(R.color.black));
        confirmDialog.setCancelButton("取消", getResources().getColor(R.color.black));
        confirmDialog.setSureButton("确定退出", getResources().getColor(R.color.theme_commit));
        confirmDialog.show();
    }

    /**
     * The builder is created once and reused on later opens; items, title, selection and listener
     * are set again on every showClearChatDialog call.
     */
    private ClearSettingDialog.Builder clearRangeDialog;

    /**
     * 显示删除记录时间选择框
     */
    public void showClearChatDialog() {
        if (clearRangeDialog == null) {
            clearRangeDialog = new ClearSettingDialog.Builder(this);
        }
        // Each item's id is a number of days back; 0 is the special case meaning all records up to
        // now.
        List<ClearSettingItem> list = new ArrayList<>();
        list.add(new ClearSettingItem("所有", 0));
        list.add(new ClearSettingItem("7日前", 7));
        list.add(new ClearSettingItem("一个月前", 30));
        list.add(new ClearSettingItem("三个月前", 90));
        list.add(new ClearSettingItem("半年前", 180));
        list.add(new ClearSettingItem("一年前", 365));
        // Index 1 preselects the seven-day entry.
        clearRangeDialog.setConfirmText("清理").setItems(list).setSelectedIndex(1).setTitle("选择将要清空聊天记录的时间范围").setListener(new ClearSettingDialog.ClearSettingListener() {

            @Override
            public void onConfirm(ClearSettingItem item) {
                if (item != null) {
                    // For id 0 the cutoff is the current instant, not midnight minus a day offset.
                    if (item.getId() == 0) {
                        long toTime = System.currentTimeMillis();
                        showConfirmDialog("将要删除所有的聊天记录，且不可恢复！", "取消", "清理", 1, true, true, toTime);
                    } else {
                        // The round trip through the day-only format drops the time of day, so
                        // 15:30 today becomes 00:00 today.
                        String today = dateFormat.format(new Date());
                        long toTime = 0;
                        try {
                            Date toDate = dateFormat.parse(today);
                            if (toDate != null) {
                                // For id 7: 7*24*60*60 = 604800 as an int, then times 1000L gives
                                // 604800000 ms, so the cutoff is midnight seven days ago; the int
                                // part stays small even for 365 (31536000).
                                toTime = toDate.getTime() - item.getId() * 24 * 60 * 60 * 1000L;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A cutoff still at 0 means parsing failed, and then no confirmation
                        // dialog is shown.
                        if (toTime != 0) {
                            showConfirmDialog("将要删除" + item.getTitle() + "的聊天记录，且不可恢复！", "取消", "清理", 1, true, true, toTime);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Puts the layout in its pure-scroll mode instead of its refresh behavior.
        twinklingRefreshLayout.setPureScrollModeOn();
    }

    /**
     * Shared confirm dialog: actionType chooses what the sure button does, and only 1 is handled,
     * forwarding clearAll and toTime to msgSettingClear. sureButtonShow controls whether the sure
     * button is visible.
     */
    public void showConfirmDialog(String content, String cancelText, String
            sureText, final int actionType, boolean sureButtonShow, final boolean clearAll, final long
                                          toTime) {
        ConfirmBaseDialog confirmDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                //actionType 1:消息设置中的清除聊天记录
                if (actionType == 1) {
                    getPresenter().msgSettingClear(clearAll, toTime);

                }
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        confirmDialog.setContent(content, getResources().getColor(R.color.black));
        confirmDialog.setCancelButton(cancelText, getResources().getColor(R.color.black));
        confirmDialog.setSureButtonWithVisibility(sureText, getResources().getColor(R.color.light_red), sureButtonShow);
        confirmDialog.show();
    }

    /**
     * 退出登录数据清空
     */
    public void logout() {
        // Sets the login flag to false and overwrites each stored account field with an empty
        // string; the keys themselves are not removed.
        PreferenceHelper.getInstance(activity).putBoolean("is_login_app", false);
        PreferenceHelper.getInstance(activity).putString("user_login_token", "");
        PreferenceHelper.getInstance(activity).putString("im_login_token", "");
        PreferenceHelper.getInstance(activity).putString("user_login_account", "");
        PreferenceHelper.getInstance(activity).putString("user_login_nickname", "");
        PreferenceHelper.getInstance(activity).putString("user_login_avatar", "");
        PreferenceHelper.getInstance(activity).putString("user_login_phone", "");
        PreferenceHelper.getInstance(activity).putString("user_login_sex", "");
        PreferenceHelper.getInstance(activity).putString("user_login_qrcode", "");
        PreferenceHelper.getInstance(activity).putString("user_login_uid", "");
        PreferenceHelper.getInstance(activity).putString("user_login_region", "");
        PreferenceHelper.getInstance(activity).putString("user_backgroud_avatar", "");
        PreferenceHelper.getInstance(activity).putString("user_login_validate", "");
        // Every activity tracked by ActivityStack is finished first, and the login screen is
        // opened afterwards.
        ActivityStack.getInstance().finishAllActivity();
        openActivity(LoginActiivty.class, null);

    }

    /**
     * One handler serves all the listed ids; the binding class sends each bound click here, and
     * the view's id picks the action.
     */
    @OnClick({R.id.cannclBack, R.id.loginOut, R.id.userBindWXLayout, R.id.userContactInformation, R.id.userPrivacyLayout,
            R.id.userClearChatRecordLayout, R.id.userCancellationAccountLayout, R.id.twinklingRefreshLayout, R.id.userAuxiliaryFunctions})
    public void onClickView(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.cannclBack:
                finish();
                break;
            case R.id.userAuxiliaryFunctions:
                openActivity(AuxiliaryFunctionsActivity.class, null);
                break;
            // 退出登录
            case R.id.loginOut:
                showLogoutDialog();
                break;
            // 绑定微信
            case R.id.userBindWXLayout:
                // Binding WeChat only shows a toast at this point.
                showToast(activity, "等待微信授权登录");
                break;
            // 联系方式
            case R.id.userContactInformation:
                openActivity(UserContactInformationActivity.class, null);
                break;
            // 账号与隐私
            case R.id.userPrivacyLayout:
                openActivity(UserPrivacyActivity.class, null);
                break;
            // 清除聊天记录
            case R.id.userClearChatRecordLayout:
                showClearChatDialog();
                break;
            // 注销账号
            case R.id.userCancellationAccountLayout:
                openActivity(CancellationAccountActivity.class, null);
                break;
            case R.id.twinklingRefreshLayout:
                // Tapping the scroll container shows the auxiliary-functions row and its divider
                // only when TimeUtil.allowLongBurst() returns true; nothing in this class hides
                // them again.
                if (TimeUtil.allowLongBurst()) {
                    userAuxiliaryFunctions.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_setting_activity_layout;
    }

}
