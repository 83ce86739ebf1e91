/*
 * Shows five switches for the ways others may add the user and sends each change to
 * UserContactPresent. initData loads the saved FriendsPatternBean from preferences. Only when one
 * exists does initSwitches set each switch from its code and then attach the listeners, so those
 * first setChecked calls send nothing. Each listener calls updaterFriendsTypeData with the uid and
 * only its own code filled in, leaving the other four null. updateFriendsPattern writes one
 * changed code back into the bean by type index 0 to 4 and saves the bean under the key it was
 * read from.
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
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.user.bean.FriendsPatternBean;
import com.belvelor.android.us.user.present.UserContactPresent;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

public class UserContactInformationActivity extends XActivity<UserContactPresent> {

    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;

    @BindView(R.id.xxBindSwitch)
    Switch xxBindSwitch;

    @BindView(R.id.phoneBindSwitch)
    Switch phoneBindSwitch;

    @BindView(R.id.groupChatSwitch)
    Switch groupChatSwitch;

    @BindView(R.id.QrCodeSwitch)
    Switch QrCodeSwitch;

    @BindView(R.id.businessCardSwitch)
    Switch businessCardSwitch;
    @OnClick({R.id.cannclBack})
    public void onClickView(View view) {
        if (view.getId() == R.id.cannclBack) {
            finish();
        }
    }

    /**
     * Null when nothing is stored; updateFriendsPattern dereferences it, so it relies on a stored
     * pattern.
     */
    FriendsPatternBean friendsPattern;

    private void initSwitches() {
        // Only applicationCode gets a default; the other four codes are compared with equals below
        // and must be non-null.
        if (friendsPattern.applicationCode == null) {
            //0 不允许 1 允许 默认为1
            friendsPattern.applicationCode = "1";
        }

        // Any code other than "1", such as "0", shows the switch off.
        if (friendsPattern.applicationCode.equals("1")) {
            xxBindSwitch.setChecked(true);
        } else {
            xxBindSwitch.setChecked(false);
        }

        if (friendsPattern.mobilePhone.equals("1")) {
            phoneBindSwitch.setChecked(true);
        } else {
            phoneBindSwitch.setChecked(false);
        }



        if (friendsPattern.groupChat.equals("1")) {
            groupChatSwitch.setChecked(true);
        } else {
            groupChatSwitch.setChecked(false);
        }

        if (friendsPattern.qrCode.equals("1")) {
            QrCodeSwitch.setChecked(true);
        } else {
            QrCodeSwitch.setChecked(false);
        }


        if (friendsPattern.qrCard.equals("1")) {
            businessCardSwitch.setChecked(true);
        } else {
            businessCardSwitch.setChecked(false);
        }



        //XX 开关侦听
        xxBindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // The uid falls back to "0" when none is stored. The argument slots after the uid
                // follow the type order of updateFriendsPattern: application, phone, group chat,
                // QR code, card.
                Logger.log("talk", "当前开关状态 ：" + isCheck);
                if (isCheck) {
                    // For example, turning this switch on sends ("1", null, null, null, null)
                    // after the uid.
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), "1", null, null, null, null);
                } else {
                    // Turning it off sends "0" in the same slot.
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), "0", null, null, null, null);
                }
            }
        });

        //手机号是否允许添加
        phoneBindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {

                // Only the third argument is set here, which is the phone slot.
                if (isCheck) {
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), null, "1", null, null, null);
                } else {
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), null, "0", null, null, null);
                }
            }
        });

        //群聊添加 是否允许添加
        groupChatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Fourth slot, group chat; the other slots stay null.
                if (isCheck) {
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), null, null, "1", null, null);
                } else {
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), null, null, "0", null, null);
                }
            }
        });

        //二维码添加 是否允许添加
        QrCodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Fifth slot, QR code.
                if (isCheck) {
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), null, null, null, "1", null);
                } else {
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), null, null, null, "0", null);
                }
            }
        });


        //名片添加 是否允许添加
        businessCardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Sixth and last slot, card.
                if (isCheck) {
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), null, null, null, null, "1");
                } else {
                    getPresenter().updaterFriendsTypeData(PreferenceHelper.getInstance(activity).getString("user_login_uid", "0"), null, null, null, null, "0");
                }
            }
        });


    }


    @Override
    public void initData(Bundle savedInstanceState) {
        twinklingRefreshLayout.setPureScrollModeOn();
        //获取添加我的方式
         friendsPattern = (FriendsPatternBean) PreferenceHelper.getInstance(activity).getObject("user_login_friends_pattern");
        // Logs the bean itself, which may be null.
        Logger.log("talk", "添加我的方式 ：" + friendsPattern);

        // Without a stored pattern the switches keep their layout states and get no listeners, so
        // nothing is sent.
        if (friendsPattern != null) {

            initSwitches();

        }

    }

    @Override
    public UserContactPresent createPresenter() {
        return new UserContactPresent();
    }


    //type 0 XX添加 1手机号添加 2群聊添加 3二维码添加 4名片添加,  code 0 不允许 1 允许

    public void updateFriendsPattern(int type, String code) {
        // Type 0 maps to applicationCode and so on up to type 4 for qrCard; any other type changes
        // no field, but the bean is still saved.
        switch (type) {
            case 0:
                friendsPattern.applicationCode = code;
                break;

            case 1:
                friendsPattern.mobilePhone = code;
                break;

            case 2:
                friendsPattern.groupChat = code;
                break;
            case 3:
                friendsPattern.qrCode = code;
                break;

            case 4:
                friendsPattern.qrCard = code;
                break;

        }

        // Written through the app context under the same key initData reads, so the switches
        // reopen in the new state.
        PreferenceHelper.getInstance(BassApp.getAppContext()).putObject("user_login_friends_pattern", friendsPattern);
    }

    /**
     * Lets callers show a toast with only a message, using this activity as the context.
     */
    public void showToast(String msg) {
        showToast(activity, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_contact_information_activity_layout;
    }
}
