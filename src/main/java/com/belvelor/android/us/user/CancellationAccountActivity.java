/*
 * Account-cancellation screen with no presenter: the back control closes it, and the commit
 * control logs out of the IM client, clears PreferenceHelper data, finishes the tracked
 * activities, opens LoginActiivty and shows a toast.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.mvp.ActivityStack;
import com.belvelor.android.us.im.mgr.YIMClientManager;
import com.belvelor.core.PreferenceHelper;

public class CancellationAccountActivity extends XActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @OnClick({R.id.cannclBack, R.id.commit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.commit:
                // Session teardown runs first, and the login screen is opened only after
                // finishAllActivity, so it is not among the activities being finished.
                YIMClientManager.rcIMLogout();
                PreferenceHelper.getInstance(activity).clear();
                ActivityStack.getInstance().finishAllActivity();
                openActivity(LoginActiivty.class, null);
                showToast(activity, "审核已提交");
                break;
        }
    }

    @Override
    public Object createPresenter() {
        // Returning null means no presenter is attached, and this screen calls no presenter
        // methods.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cancellation_activity_layout;
    }
}
