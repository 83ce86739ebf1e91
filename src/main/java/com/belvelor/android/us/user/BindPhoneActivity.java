/*
 * Shows the user's phone number and offers a way to change it. initData shows the number from the
 * phonenum extra. onResume reads user_login_phone from preferences each time the screen resumes,
 * so coming back from ChangePhoneActivity shows the number stored now.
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

public class BindPhoneActivity extends XActivity {

    @BindView(R.id.text_phone)
    TextView textPhone;

    String phoneNumber;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getExtras must not be null, so the screen needs the phonenum extra when it is opened.
        phoneNumber = getIntent().getExtras().getString("phonenum");
        textPhone.setText("你的手机号："+phoneNumber);
    }

    @OnClick
    public void onClickView(final View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.change_phone:
                Bundle bundle = new Bundle();
                // The number currently held is handed to ChangePhoneActivity under the same
                // phonenum key.
                bundle.putString("phonenum",phoneNumber);
                openActivity(ChangePhoneActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        phoneNumber = PreferenceHelper.getInstance(activity).getString("user_login_phone", "");
        textPhone.setText("你的手机号："+phoneNumber);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bind_phone_activity_layout;
    }
}
