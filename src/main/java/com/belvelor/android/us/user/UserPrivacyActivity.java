/*
 * Privacy screen with a friend-verification switch and a link to the blacklist. initData reads the
 * stored verification state ("1" means on) and sets the switch before attaching a listener. From
 * then on, each toggle sends the stored uid and "1" or "0" to UserPrivacyPresent.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belvelor.XActivity;
import com.belvelor.android.us.user.present.UserPrivacyPresent;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

/*=======================================================================
 *
 * 隐私界面
 *
 * =======================================================================
 */
public class UserPrivacyActivity extends XActivity<UserPrivacyPresent> {

    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;

    @BindView(R.id.friendVerificationSwitch)
    Switch friendVerificationSwitch;

    /**
     * Stays null if the preference has never been written, because it is also the default passed
     * to the lookup in initData.
     */
    String friendVerificationState = null;//好友验证

    @Override
    public int getLayoutId() {
        return R.layout.user_privacy_activity_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pure scroll mode lets the layout scroll and bounce without starting a refresh or
        // load-more.
        twinklingRefreshLayout.setPureScrollModeOn();

        //好友验证初始状态
        friendVerificationState = PreferenceHelper.getInstance(activity).getString("user_login_validate", friendVerificationState);

        initFriendVerificationSwitch();
    }

    @Override
    public UserPrivacyPresent createPresenter() {
        return new UserPrivacyPresent();
    }

    /**
     * 好友验证监听
     */
    private void initFriendVerificationSwitch(){
        Logger.log("talk", "获取好友验证状态 ："+friendVerificationState);

        // Only the exact string "1" turns the switch on; null or any other stored value leaves it
        // off.
        if("1".equals(friendVerificationState)){
            friendVerificationSwitch.setChecked(true);
        }else{
            friendVerificationSwitch.setChecked(false);
        }

        // The listener is attached after setChecked, so setting the initial state does not send an
        // update to the server.
        friendVerificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){//好友验证“开”
                    // Sends the stored uid, or "0" when none is stored, along with the new state
                    // as "1" or "0".
                    getPresenter().updaterUserInfoData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), "1");
                }else {//好友验证“关”
                    getPresenter().updaterUserInfoData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), "0");
                }
            }
        });
    }

    public void showMessage(String msg) {
        showToast(activity, msg);
    }

    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack://返回键
                finish();
                break;
            case R.id.blackListLayout://跳转到黑名单界面
                // Opens the blacklist screen with no extras.
                openActivity(UserBlackListActivity.class, null);
                break;
        }
    }
}
