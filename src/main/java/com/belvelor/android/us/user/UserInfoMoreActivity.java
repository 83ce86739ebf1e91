/*
 * Shows the user's stored gender and region and opens the screens that edit them. initData fills
 * both labels from preferences, and onResume repeats the read so that changes made in
 * UserMoreGenderActivity or UserMoreAddressActivity appear on return. A sex value of "0" shows 男,
 * any other stored value shows 女, and no value hides the gender label.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.core.PreferenceHelper;

public class UserInfoMoreActivity extends XActivity {

    @BindView(R.id.userGender)
    TextView userGender;

    @BindView(R.id.userLocation)
    TextView userLocation;

    /**
     * Cached from preferences; both stay null until the matching key is stored.
     */
    String region = null;
    String sex = null;

    @Override
    public int getLayoutId() {
        return R.layout.user_info_more_activity_layout;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The current field value is the fallback, so a missing key leaves the layout's region
        // text.
        region = PreferenceHelper.getInstance(activity).getString("user_login_region", region);

        sex = PreferenceHelper.getInstance(activity).getString("user_login_sex", sex);

        if (region != null) {
            userLocation.setText(region);
        }

        if (sex != null) {
            // Only "0" maps to 男. For example, "1" or "2" both show 女.
            if (sex.equals("0")) {
                userGender.setText("男");
            } else {
                userGender.setText("女");
            }
        } else {
            // INVISIBLE keeps the label's space in the layout. onResume makes it visible again
            // once a gender is stored.
            userGender.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.cannclBack,
            R.id.userGenderLayout, R.id.userLoactionLayout
    })
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.userGenderLayout:
                /**
                 * 性别布局
                 */
                openActivity(UserMoreGenderActivity.class,
                        null);

                break;

            case R.id.userLoactionLayout:
                /**
                 * 地区详情布局
                 */
                openActivity(UserMoreAddressActivity.class,
                        null);

                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from an edit screen the values are read again; a removed key keeps the earlier
        // value, since the field is the fallback.
        region = PreferenceHelper.getInstance(activity).getString("user_login_region", region);

        sex = PreferenceHelper.getInstance(activity).getString("user_login_sex", sex);

        if (region != null) {
            userLocation.setText(region);
        }

        if (sex != null) {
            // Restores visibility that initData or an earlier resume may have set to INVISIBLE.
            userGender.setVisibility(View.VISIBLE);
            if (sex.equals("0")) {
                userGender.setText("男");
            } else {
                userGender.setText("女");
            }
        } else {
            userGender.setVisibility(View.INVISIBLE);
        }
    }
}
