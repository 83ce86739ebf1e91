/*
 * Decides whether the user may go on to change their US account, showing the current account from
 * preferences and, for VIP users, the remaining change count that the presenter fetches.
 * showNewsAccountCount stores that count, and onClickView reads it later when the modify button is
 * tapped. Users who are not allowed through get a toast or a dialog instead of the verification
 * screen.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.user.bean.UserNewsAccountBean;
import com.belvelor.android.us.user.present.EditModifyAccountPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.core.PreferenceHelper;

//修改US号页面
public class ModifyAccountActivity extends XActivity<EditModifyAccountPresent> {;

    @BindView(R.id.userAccountName)
    TextView userAccountName;
    /**
     * Stays null when the "user_login_account" preference is absent, because it is passed as the
     * default; the label is then left as the layout sets it.
     */
    String loginAccount = null;
    @BindView(R.id.editNewsAcountLayout)
    LinearLayout editNewsAcountLayout;
    @BindView(R.id.editNewsAcountCount)
    TextView editNewsAcountCount;
    /**
     * Stays 0 until showNewsAccountCount runs with a non-null bean, and non-VIP users never fetch
     * it, so for them it stays 0.
     */
    int appCodeCount = 0;

    @Override
    public EditModifyAccountPresent createPresenter() {
        return new EditModifyAccountPresent();
    }

    /**
     * A null bean leaves both the stored count and the layout's visibility unchanged.
     */
    public void showNewsAccountCount(UserNewsAccountBean.NewsAccountBean newsAccountBean) {
        if (newsAccountBean != null) {
            appCodeCount = newsAccountBean.appCodeCount;
            if (appCodeCount > 0) {
                editNewsAcountLayout.setVisibility(View.VISIBLE);
                editNewsAcountCount.setText(appCodeCount + "次");
            } else {
                editNewsAcountLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both listener bodies are empty, so the buttons do nothing beyond what the dialog itself
     * does; isShow decides whether the sure button is visible.
     */
    public void showConfirmDialog(String msg, String cancel, String sure, boolean isShow) {
        ConfirmBaseDialog mConfirmDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
            }

            @Override
            public void onCancelClick(View v) {
            }

        });
        mConfirmDialog.setContent(msg, getResources().getColor(R.color.black));
        mConfirmDialog.setCancelButton(cancel, getResources().getColor(R.color.theme_commit));
        mConfirmDialog.setSureButtonWithVisibility(sure, getResources().getColor(R.color.light_red), isShow);
        mConfirmDialog.show();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loginAccount = PreferenceHelper.getInstance(activity)
                .getString("user_login_account", loginAccount);
        if (CommonUtils2.isVipActive(activity)) {
            getPresenter().findNewsAccountData();
        } else {
            editNewsAcountLayout.setVisibility(View.GONE);
        }
        if (loginAccount != null) {
            userAccountName.setText("US号：" + loginAccount);
        }
    }

    @OnClick
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cannclBack: //取消
                finish();
                break;
            case R.id.modifyAccount:
                // A VIP user with changes left goes straight to verification. Everyone else falls
                // under the yearly rule below, which also covers a VIP user whose count is 0.
                if (CommonUtils2.isVipActive(activity) && appCodeCount > 0) {
                    openActivity(ModifyAccountValidationActivity.class, null);
                    // Finishing here keeps this screen off the back stack behind the verification
                    // step.
                    finish();
                } else {
                    Long update_time = PreferenceHelper.getInstance(activity)
                            .getLong("appcode_update_time", 0l);
                    // Integer.parseInt throws NumberFormatException if formatYear returns anything
                    // but a plain integer string.
                    int yearNum = Integer.parseInt(CommonUtils2.formatYear(update_time));
                    int currentYear = Integer.parseInt(CommonUtils2.formatYear(System.currentTimeMillis()));
                    // A stored time of 0 means no change has been recorded, so access is granted
                    // at once. Otherwise the last change must fall in an earlier calendar year
                    // than now; a change earlier in the current year blocks the user.
                    if (update_time == 0 || yearNum < currentYear) {
                        openActivity(ModifyAccountValidationActivity.class, null);
                        finish();
                    } else {
                        // Blocked VIP users have used up their count, while non-VIP users hit the
                        // once-a-year limit, and each case gets its own message.
                        if (CommonUtils2.isVipActive(activity)) {
                            showToast(activity,"US号修改次数不足，无法修改");
                        } else {
                            showConfirmDialog("非会员用户每年只能修改一次US号", "知道了", "", false);
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.modify_account_activity_layout;
    }
}
